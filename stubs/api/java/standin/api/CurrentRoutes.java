/*
 * Registers request handlers that answer from the shared Store in memory, so every call from the
 * app gets a canned reply instead of reaching the real shop or its billing, carrier and
 * international hosts. Each handler reads or changes Store state and wraps the result through
 * data(), page() or catalog(). Member handlers call member() first, so a request without a valid
 * session cookie gets a 401 before any other check runs. register() has to run before
 * registerFallbacks(), because the fallback "/{file}" path would otherwise answer for other
 * single-segment paths.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.api.ApiStandIn.ApiError;
import standin.api.ApiStandIn.Req;
import standin.api.ApiStandIn.Resp;
import standin.api.Store.Member;

import static standin.api.ApiStandIn.route;
import static standin.api.Store.str;

/**
 * Part of the API stand-in: the current generation's REST paths (NetworkConstants joined to the
 * base URL "http://HOST/api/"; Borderfree and ESW paths at the root of their hosts), in the shapes
 * the data layer's models read. Success bodies are {"data": ...} (paged lists add "meta"); errors
 * are HTTP 4xx with {"errors":[{"code": status x 10, "type":..,"message":..}]}. Login and register
 * set the cookies session_id and remember_me_cookie; member calls without a valid one answer 401.
 */
final class CurrentRoutes {

    private static final String A = "/api/";

    private CurrentRoutes() {}

    static JsonObject data(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add("data", payload);
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        return a;
    }

    /** The member of the request's session cookie, or 401. */
    static Member member(Store store, Req r) {
        Member m = store.memberForToken(r.cookies.get("session_id"));
        if (m == null) m = store.memberForToken(r.cookies.get("remember_me_cookie"));
        if (m == null) throw new ApiError(401, "authentication_error", "Please log in again.");
        return m;
    }

    /** The account as the app's Member reads it (no password). */
    static JsonObject account(Member m) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Long.parseLong(m.id()));
        for (String key : new String[] {"email", "firstName", "lastName", "gender", "shippingProgram"}) a.add(key, m.account.get(key));
        a.addProperty("freeShippingDaysLeft", m.account.get("freeShippingDaysLeft").getAsInt());
        a.addProperty("vip", m.account.get("vip").getAsBoolean());
        a.addProperty("credit", m.account.get("credits").getAsDouble());
        a.add("preferredAddress", Store.preferred(m.addresses));
        return a;
    }

    static JsonArray experimentNames(Store store) {
        JsonArray names = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("experiments")) names.add(str(e, "name"));
        return names;
    }

    static JsonObject loginData(Store store, Member m) {
        JsonObject d = account(m);
        d.remove("id");
        d.remove("preferredAddress");
        d.addProperty("userId", Long.parseLong(m.id()));
        d.addProperty("rue1AppId", Long.parseLong(m.id()));
        d.add("experimentsList", experimentNames(store));
        return d;
    }

    static Resp signedIn(Store store, Member m, int status) {
        String token = store.newSession(m);
        String segments = Base64.getEncoder().encodeToString(
                store.seed.getAsJsonArray("segments").toString().getBytes(StandardCharsets.UTF_8));
        return Resp.json(status, data(loginData(store, m)))
                .cookie("session_id", token)
                .cookie("remember_me_cookie", token)
                .cookie("user_segments", segments);
    }

    static void register(Store store) {
        // ---------------------------------------------------------------- login, register, account
        route("POST", A + "v3.1/login/", r -> {
            String email = r.param("username", r.param("email"));
            if (email == null) {
                // A social (token) login: nobody is signed in through a token on its own.
                throw new ApiError(401, "authentication_error", "That account could not be verified.");
            }
            store.login(email, r.param("password"));
            return signedIn(store, store.memberByEmail(email), 200);
        });
        route("POST", A + "v3/register/", r -> {
            // The current app's rule (FormatUtil.isPasswordValid): 10 characters or more.
            if (r.param("password", "").length() < 10) throw new ApiError(400, "invalid_password", "Passwords must be at least 10 characters.");
            Member m = store.register(r.param("email", r.param("emailAddress", r.param("username"))),
                    r.param("password"), r.param("firstName"), r.param("lastName"), r.param("gender"));
            return signedIn(store, m, 201);
        });
        // Nothing is mailed here: the only check is that the address belongs to a member, and the
        // reply just claims that a reset link went out.
        route("POST", A + "v3/forgotPassword", r -> {
            String email = r.param("email", r.param("emailAddress", r.param("username")));
            if (store.memberByEmail(email) == null) throw new ApiError(404, "email_not_found", "We don't have an account for that email address.");
            JsonObject d = new JsonObject();
            d.addProperty("email", email);
            d.addProperty("message", "We've sent a link to reset your password to " + email + ".");
            return data(d);
        });
        route("GET", A + "v3/mobileSegments/", r -> {
            member(store, r);
            JsonArray segments = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonArray("segments")) segments.add(e.getAsString());
            return data(segments);
        });
        route("GET", A + "v3.1/account/", r -> data(account(member(store, r))));
        route("PATCH", A + "v3.1/account/", r -> {
            Member m = member(store, r);
            JsonObject patch = r.json();
            if (patch.has("password") && !patch.get("password").isJsonNull()) {
                String current = str(patch, "currentPassword");
                if (current == null) current = str(patch, "oldPassword");
                if (current != null && !current.equals(str(m.account, "password"))) {
                    throw new ApiError(401, "authentication_error", "Your current password is incorrect.");
                }
                if (str(patch, "password").length() < 10) throw new ApiError(400, "invalid_password", "Passwords must be at least 10 characters.");
            }
            if (patch.has("email") && !patch.get("email").isJsonNull()) {
                Member other = store.memberByEmail(str(patch, "email"));
                if (other != null && other != m) throw new ApiError(409, "email_taken", "An account already exists for this email address.");
            }
            for (String key : new String[] {"firstName", "lastName", "email", "password", "gender", "zipCode", "phone"}) {
                if (patch.has(key) && !patch.get(key).isJsonNull()) m.account.add(key, patch.get(key));
            }
            return data(account(m));
        });

        // ---------------------------------------------------------------- settings
        route("GET", A + "v3/switches/", r -> data(store.seed.getAsJsonObject("switches").deepCopy()));
        route("GET", A + "v3/experiments/{id}/", r -> {
            JsonObject d = new JsonObject();
            d.add("activeExperiments", experimentNames(store));
            return data(d);
        });
        for (String root : new String[] {"/", A}) {
            // Domestic unless the seed's (or the query's) country is not the US; the app reads the header.
            route("GET", root + "ping/geolocation", r -> {
                JsonObject d = store.seed.getAsJsonObject("geolocation").deepCopy();
                String country = r.param("countryCode", str(d, "countryCode"));
                d.addProperty("countryCode", country);
                d.addProperty("isInternational", !"US".equalsIgnoreCase(country));
                return Resp.json(200, data(d)).header("X-Geolocation", "US".equalsIgnoreCase(country) ? "Domestic" : "International");
            });
        }
        route("POST", A + "v4/dpConsent/", r -> {
            JsonObject req = r.json().deepCopy();
            req.addProperty("id", store.newId());
            req.addProperty("receivedAt", System.currentTimeMillis());
            synchronized (store) {
                store.dataPrivacyRequests.add(req);
            }
            return data(req);
        });

        // ---------------------------------------------------------------- sections, boutiques
        route("GET", A + "v3/section/", r -> data(sections(store, false)));
        route("GET", A + "v3/sectionSorted/", r -> data(sections(store, true)));
        route("GET", A + "v3/boutiques/{id}/", r -> data(boutique(store, r.p.get("id"))));
        route("GET", A + "v3/productGroups/", r -> {
            String parent = r.param("boutiqueId", r.param("parentId", r.param("id")));
            if (parent != null && parent.startsWith("BB")) parent = parent.substring(2);
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject b : store.boutiques()) {
                if (parent == null || parent.equals(str(b, "parentId"))) groups.add(childEvent(store, b, store.boutique(str(b, "parentId"))));
            }
            return page(r, groups, "productGroups");
        });

        // ---------------------------------------------------------------- catalog and products
        for (String base : new String[] {"v3.5/catalog/products/", "v3.3/catalog/products/", "v3/catalog/search/"}) {
            route("GET", A + base, r -> catalog(store, r));
            route("GET", A + base + "categories/", r -> data(array(catalogCategories(store, r))));
        }
        for (String base : new String[] {"v3.5/catalog/products/", "v3.3/catalog/products/"}) {
            route("GET", A + base + "{id}/", r -> data(productView(store, r.p.get("id"), true)));
        }
        route("GET", A + "v3/products/{id}/", r -> data(productView(store, r.p.get("id"), false)));
        route("GET", A + "v3/products/{id}/details/", r -> data(productView(store, r.p.get("id"), true)));
        route("GET", A + "v3/products/{id}/similar/", r -> data(array(related(store, r.p.get("id"), "similar"))));
        route("GET", A + "v3/products/{id}/upsell/", r -> data(array(related(store, r.p.get("id"), "upsell"))));
        route("GET", A + "v3/products/{id}/shopped/", r -> data(array(related(store, r.p.get("id"), "shopped"))));
        route("GET", A + "v3/suggestions/", r -> data(suggestions(store, r.param("term", r.param("query", r.param("q", ""))))));
        route("GET", A + "v3/categories/", r -> data(store.seed.getAsJsonArray("categories").deepCopy()));
        route("GET", A + "v3/brands/", r -> data(store.seed.getAsJsonArray("brands").deepCopy()));
        route("GET", A + "v3/brands/live/", r -> data(liveBrands(store)));

        // ---------------------------------------------------------------- cart
        route("GET", A + "v3.1/cart/", r -> data(Views.cart(store, member(store, r))));
        route("DELETE", A + "v3.1/cart/", r -> {
            Member m = member(store, r);
            synchronized (store) {
                m.cart.clear();
            }
            return data(Views.cart(store, m));
        });
        route("GET", A + "v3.1/cart/count/", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", store.cartCount(member(store, r)));
            return data(d);
        });
        route("POST", A + "v3.1/cart/items/", r -> {
            Member m = member(store, r);
            store.addToCart(m, r.param("skuContextId", r.param("skuId")), r.intParam("quantity", 1));
            return data(Views.cart(store, m));
        });
        route("PUT", A + "v3.1/cart/items/{id}/", r -> {
            Member m = member(store, r);
            store.updateCartLine(m, r.p.get("id"), r.intParam("quantity", 1));
            return data(Views.cart(store, m));
        });
        route("DELETE", A + "v3.1/cart/items/{id}/", r -> {
            Member m = member(store, r);
            store.removeCartLine(m, r.p.get("id"));
            return data(Views.cart(store, m));
        });

        // ---------------------------------------------------------------- offer and orders
        route("GET", A + "v3.3/offer/", r -> data(Views.offer(store, member(store, r))));
        route("PUT", A + "v3.3/offer/", r -> {
            Member m = member(store, r);
            String method = r.param("shippingMethodId");
            if (method != null && method.isEmpty()) method = null;
            if (method != null && store.shippingMethod(method) == null) throw new ApiError(400, "invalid_shipping_method", "That shipping method is not available.");
            String address = r.param("addressId", r.param("shippingAddressId"));
            String payment = r.param("paymentId", r.param("paymentMethodId"));
            synchronized (store) {
                if (method != null) m.shippingMethodId = method;
                if (address != null) m.addressId = str(store.address(m, address), "id");
                if (payment != null) m.paymentId = str(store.payment(m, payment), "id");
                String credits = r.param("useCredits", r.param("applyCredits"));
                if (credits != null) m.useCredits = Boolean.parseBoolean(credits);
            }
            return data(Views.offer(store, m));
        });
        route("POST", A + "v3.2/orders/", r -> placeOrder(store, r, "domestic"));
        route("POST", A + "v3.2/orders/googlePay", r -> placeOrder(store, r, "googlePay"));
        route("POST", A + "v4/checkout/international/", r -> placeOrder(store, r, "international"));
        route("GET", A + "v3/orderHistory/", r -> {
            Member m = member(store, r);
            List<JsonObject> orders = new ArrayList<>();
            synchronized (store) {
                for (JsonObject o : m.orders) orders.add(orderSummary(o));
            }
            return page(r, orders, "orders");
        });
        route("GET", A + "v3/orderHistory/{id}/", r -> data(orderDetail(store.order(member(store, r), r.p.get("id")))));

        // ---------------------------------------------------------------- addresses
        route("GET", A + "v3/addresses/", r -> {
            Member m = member(store, r);
            synchronized (store) {
                return data(array(m.addresses));
            }
        });
        route("GET", A + "v3/addresses/preferred/", r -> {
            Member m = member(store, r);
            JsonObject a = Store.preferred(m.addresses);
            if (a == null) throw new ApiError(404, "address_not_found", "No saved address.");
            return data(a);
        });
        route("POST", A + "v3/addresses/", r -> data(saveAddress(store, member(store, r), null, r.json())));
        route("PUT", A + "v3/addresses/{id}/", r -> {
            Member m = member(store, r);
            return data(saveAddress(store, m, store.address(m, r.p.get("id")), r.json()));
        });
        route("DELETE", A + "v3/addresses/{id}/", r -> {
            Member m = member(store, r);
            synchronized (store) {
                JsonObject a = store.address(m, r.p.get("id"));
                m.addresses.remove(a);
                if (a.get("preferred").getAsBoolean() && !m.addresses.isEmpty()) Store.makePreferred(m.addresses, m.addresses.get(0));
                if (r.p.get("id").equals(m.addressId)) m.addressId = null;
                return data(new JsonObject());
            }
        });

        // ---------------------------------------------------------------- payments
        for (String base : new String[] {"v3.3/payments/", "v3.2/payments/"}) {
            route("GET", A + base, r -> {
                Member m = member(store, r);
                synchronized (store) {
                    return data(array(m.payments));
                }
            });
            route("GET", A + base + "preferred/", r -> {
                JsonObject p = Store.preferred(member(store, r).payments);
                if (p == null) throw new ApiError(404, "payment_not_found", "No saved payment method.");
                return data(p);
            });
            route("GET", A + base + "{token}/", r -> {
                if (!r.p.get("token").equals("token") && !r.p.get("token").equals("clientToken")) {
                    throw new ApiError(404, "not_found", "No " + r.path);
                }
                member(store, r);
                JsonObject d = new JsonObject();
                d.addProperty("clientToken", "sandbox_" + store.newId());
                return data(d);
            });
            route("POST", A + base, r -> data(savePayment(store, member(store, r), null, r.json(), "card")));
            route("POST", A + base + "paypal/", r -> data(savePayment(store, member(store, r), null, r.json(), "paypal")));
            route("PUT", A + base + "{id}/", r -> {
                Member m = member(store, r);
                return data(savePayment(store, m, store.payment(m, r.p.get("id")), r.json(), null));
            });
            route("DELETE", A + base + "{id}/", r -> {
                Member m = member(store, r);
                synchronized (store) {
                    JsonObject p = store.payment(m, r.p.get("id"));
                    m.payments.remove(p);
                    if (p.get("preferred").getAsBoolean() && !m.payments.isEmpty()) Store.makePreferred(m.payments, m.payments.get(0));
                    if (r.p.get("id").equals(m.paymentId)) m.paymentId = null;
                    return data(new JsonObject());
                }
            });
        }
        route("GET", A + "v3/payments/afterpay/checkout/", r -> {
            Member m = member(store, r);
            if (m.cart.isEmpty()) throw new ApiError(400, "empty_cart", "Your cart is empty.");
            JsonObject d = new JsonObject();
            String token = "afterpay_" + store.newId();
            d.addProperty("checkoutToken", token);
            d.addProperty("redirectURL", ApiStandIn.baseUrl() + "afterpay/checkout?token=" + token);
            d.addProperty("redirectConfirmUrl", ApiStandIn.baseUrl() + "afterpay/confirm");
            d.addProperty("redirectCancelUrl", ApiStandIn.baseUrl() + "afterpay/cancel");
            return data(d);
        });
        // Afterpay's own page (a billing service): nobody pays here, so it returns to the cancel URL.
        route("GET", "/afterpay/checkout", r -> Resp.text(302, "", "text/plain")
                .header("Location", ApiStandIn.baseUrl() + "afterpay/cancel?token=" + r.param("token", "") + "&status=CANCELLED"));

        // ---------------------------------------------------------------- still want it, arrival
        route("POST", A + "v3/swi/", r -> {
            Member m = member(store, r);
            JsonObject body = r.json();
            String skuId = str(body, "skuContextId");
            JsonObject product = skuId == null ? null : store.productForSku(skuId);
            if (product == null) throw new ApiError(404, "invalid_sku", "That item is no longer available.");
            JsonObject payment = store.payment(m, str(body, "paymentId"));
            String addressId = str(body, "shippingAddressId") != null ? str(body, "shippingAddressId") : str(body, "addressId");
            JsonObject address = addressId != null ? store.address(m, addressId) : Store.preferred(m.addresses);
            if (address == null) throw new ApiError(400, "missing_address", "Please add a shipping address.");
            JsonObject swi = new JsonObject();
            swi.addProperty("id", store.newId());
            swi.addProperty("skuContextId", skuId);
            swi.addProperty("productId", str(product, "id"));
            swi.addProperty("quantity", body.has("quantity") ? body.get("quantity").getAsInt() : 1);
            swi.addProperty("paymentId", str(payment, "id"));
            swi.addProperty("addressId", str(address, "id"));
            swi.addProperty("status", "pending");
            synchronized (store) {
                m.stillWantIt.add(swi);
            }
            return Resp.json(201, data(swi));
        });
        route("GET", A + "v3/swi/", r -> data(array(member(store, r).stillWantIt)));
        route("GET", A + "v4/estimatedArrival/", r -> data(estimatedArrival(store, r)));

        // ---------------------------------------------------------------- Borderfree and ESW hosts
        for (String root : new String[] {"/", A}) {
            route("GET", root + "borderfree-proxy/countries", r -> data(withKey("countries", store.seed.getAsJsonArray("countries").deepCopy())));
            route("GET", root + "borderfree-proxy/currencies", r -> data(withKey("currencies", store.seed.getAsJsonArray("currencies").deepCopy())));
            route("GET", root + "borderfree-proxy/fxrates/{code}/", r -> data(fxRate(store, r.p.get("code"))));
            route("POST", root + "borderfree-proxy/checkout", r -> {
                Member m = member(store, r);
                if (m.cart.isEmpty()) throw new ApiError(400, "empty_cart", "Your cart is empty.");
                JsonObject d = new JsonObject();
                String envelope = "bf_" + store.newId();
                d.addProperty("checkoutUrl", ApiStandIn.baseUrl() + "borderfree/checkout?envelope=" + envelope);
                d.addProperty("envelope", envelope);
                return data(d);
            });
        }
        // ---------------------------------------------------------------- carrier tracking page
        route("GET", "/tracking/{number}", r -> {
            JsonObject o = store.orderForTracking(r.p.get("number"));
            return Resp.text(200, "<html><body><h1>Tracking " + r.p.get("number") + "</h1><p>Order " + str(o, "orderNumber")
                    + ": " + str(o, "status") + " by " + str(o.getAsJsonObject("shippingMethod"), "name") + "</p></body></html>",
                    "text/html; charset=utf-8");
        });
        // ---------------------------------------------------------------- returns PDF
        route("GET", A + "v3/returns/{id}/label/", r -> returnLabel(store, r));
        // The returns page links each label under print_return_label, the path the app opens as a PDF.
        route("GET", "/account/returns/print_return_label/{id}", r -> returnLabel(store, r));
        route("GET", "/account/returns", r -> {
            Member m = member(store, r);
            StringBuilder html = new StringBuilder("<html><body><h1>Returns</h1>");
            synchronized (store) {
                for (JsonObject o : m.orders) {
                    html.append("<p><a href=\"/account/returns/print_return_label/").append(str(o, "id")).append("\">Return label for order ")
                            .append(str(o, "orderNumber")).append("</a></p>");
                }
            }
            return Resp.text(200, html.append("</body></html>").toString(), "text/html; charset=utf-8");
        });
    }

    /** Routes that match broadly, registered after every generation's own paths. */
    static void registerFallbacks(Store store) {
        // ESW international information: the bucket host serves one JSON file named by the caller.
        route("GET", "/{file}", r -> {
            if (!r.p.get("file").endsWith(".json")) throw new ApiError(404, "not_found", "No " + r.path);
            return data(store.seed.getAsJsonArray("internationalInformation").deepCopy());
        });
    }

    // ------------------------------------------------------------------ builders

    static JsonObject withKey(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The host of the current app's pictures: on the stand-in's certificate, sent here by routeAllHostsHere(). */
    static final String IMAGE_HOST = "images.example";

    /**
     * An image field (a string, or an array of them) as the current app reads it. The seed holds full
     * addresses ("{base}images/x.png", which the older generations read); the shop's API hands
     * "host/path" with no scheme, and the readers on the running path put "https://" in front.
     */
    static JsonElement appImage(JsonElement full) {
        if (full == null || full.isJsonNull()) return full;
        if (full.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : full.getAsJsonArray()) a.add(appImage(e));
            return a;
        }
        String url = full.getAsString();
        String base = ApiStandIn.baseUrl();
        if (base == null || !url.startsWith(base)) return full;
        return new JsonPrimitive(IMAGE_HOST + "/" + url.substring(base.length()));
    }

    /** Sections with their live boutiques; sorted = boutiques ending soonest first. */
    /**
     * The site sections as NavigationSection {slug, displayName, boutiques:[TopLevelEvent]}, with the
     * live boutiques (begun, not ended); sorted = ending soonest first.
     */
    static JsonArray sections(Store store, boolean sorted) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("sections")) {
            List<JsonObject> bs = new ArrayList<>();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("boutiqueIds")) {
                JsonObject b = store.boutique(id.getAsString());
                long now = System.currentTimeMillis();
                if (b != null && b.get("startDate").getAsLong() <= now && b.get("endDate").getAsLong() > now) bs.add(boutiqueView(store, b));
            }
            if (sorted) bs.sort(Comparator.comparingLong(b -> b.get("endDate").getAsLong()));
            JsonObject s = new JsonObject();
            s.add("slug", e.getAsJsonObject().get("id"));
            s.add("displayName", e.getAsJsonObject().get("name"));
            s.add("boutiques", array(bs));
            out.add(s);
        }
        return out;
    }

    static JsonObject boutique(Store store, String id) {
        JsonObject b = store.boutique(id.startsWith("BB") ? id.substring(2) : id);
        if (b == null) throw new ApiError(404, "not_found", "That boutique has ended.");
        return boutiqueView(store, b);
    }

    /** The fields an event (TopLevelEvent / ChildEvent) reads from a boutique. */
    static JsonObject event(Store store, JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.get("id").getAsLong());
        o.add("name", b.get("name"));
        o.add("displayName", b.get("name"));
        o.add("description", b.get("description"));
        o.add("containerType", b.get("type"));
        o.add("startDate", b.get("startDate"));
        o.add("endDate", b.get("endDate"));
        o.addProperty("boutiqueBusinessId", "BB" + str(b, "id"));
        for (String key : new String[] {"boutiqueTableDoor", "boutiqueTableDoorTablet", "bannerTableDoor", "bannerTableDoorTablet", "bannerTableDoorTabletHiRes"}) {
            o.add(key, appImage(b.get("imageUrl")));
        }
        int count = 0;
        int inventory = 0;
        for (JsonObject p : store.products()) {
            if (str(b, "id").equals(str(p, "boutiqueId"))) {
                count++;
                inventory += Store.inventory(p);
                if ("experience".equals(str(p, "type"))) o.addProperty("isExperience", true);
            }
        }
        o.addProperty("productCount", count);
        o.addProperty("isSoldOut", count > 0 && inventory == 0);
        o.addProperty("showMsrp", true);
        return o;
    }

    /** A boutique as a TopLevelEvent, with its product groups as ChildEvents. */
    static JsonObject boutiqueView(Store store, JsonObject b) {
        JsonObject o = event(store, b);
        JsonArray children = new JsonArray();
        for (JsonObject c : store.boutiques()) if (str(b, "id").equals(str(c, "parentId"))) children.add(childEvent(store, c, b));
        o.add("childEvents", children);
        o.addProperty("suppressCountdownClock", false);
        return o;
    }

    static JsonObject childEvent(Store store, JsonObject c, JsonObject parent) {
        JsonObject o = event(store, c);
        o.addProperty("productGroupBusinessId", "BB" + str(c, "id"));
        o.addProperty("boutiqueBusinessId", "BB" + str(parent, "id"));
        o.add("boutiqueBusinessName", parent.get("name"));
        o.addProperty("parentEventId", parent.get("id").getAsLong());
        o.add("childEventImage", appImage(c.get("imageUrl")));
        return o;
    }

    static JsonObject productView(Store store, String id, boolean details) {
        JsonObject p = store.product(id);
        if (p == null) throw new ApiError(404, "not_found", "That product is no longer available.");
        JsonObject o = p.deepCopy();
        o.addProperty("totalInventory", Store.inventory(p));
        // The lists, the page, its swatches and its gallery read these through convertToImageUrl();
        // the size chart's page loads sizeChart as it stands.
        o.getAsJsonObject("imageUrls").entrySet().forEach(e -> e.setValue(appImage(e.getValue())));
        for (JsonElement c : o.getAsJsonObject("attributes").getAsJsonArray("colors")) {
            c.getAsJsonObject().entrySet().forEach(e -> {
                if (e.getKey().equals("swatch") || e.getKey().startsWith("images")) e.setValue(appImage(e.getValue()));
            });
        }
        if (!details) {
            o.remove("description");
            o.remove("shippingInformation");
            o.remove("returnsInformation");
        }
        return o;
    }

    /** Other products of the same boutique (similar), brand (shopped) or category (upsell). */
    static List<JsonObject> related(Store store, String id, String kind) {
        JsonObject p = store.product(id);
        if (p == null) throw new ApiError(404, "not_found", "That product is no longer available.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.products()) {
            if (q == p || Store.inventory(q) == 0) continue;
            boolean match;
            if (kind.equals("similar")) match = str(q, "boutiqueId").equals(str(p, "boutiqueId"));
            else if (kind.equals("shopped")) match = str(q, "brand").equals(str(p, "brand")) || str(q, "boutiqueId").equals(str(p, "boutiqueId"));
            else match = q.getAsJsonArray("categoryIds").get(0).equals(p.getAsJsonArray("categoryIds").get(0));
            if (match) out.add(productView(store, str(q, "id"), false));
        }
        return out;
    }

    /**
     * The catalog list: filter by product group or boutique (productGroupId/boutiqueId/eventId), category, brand, size, color,
     * price range "lo,hi", query and hideSoldOut; sort by "price_asc", "price_desc", "percent_off",
     * "newest" or "featured"; 0-based page of pageSize (the app starts at page 0). Meta carries the counts and the filter
     * options of the matching products before paging.
     */
    static Resp catalog(Store store, Req r) {
        // A product group is narrower than its boutique (the app sends both for a group).
        String boutique = r.param("productGroupId", r.param("boutiqueId", r.param("eventId")));
        String category = r.param("category", r.param("categoryId", r.param("department")));
        String division = r.param("division");
        String brand = r.param("brand");
        String size = r.param("size");
        String color = r.param("color");
        String priceRange = r.param("priceRange");
        String query = r.param("query", r.param("q", r.param("searchTerm", r.param("term"))));
        boolean hideSoldOut = Boolean.parseBoolean(r.param("hideSoldOut", "false"));
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject p : store.products()) {
            if (boutique != null && !inBoutique(store, p, boutique)) continue;
            if (category != null && !anyValue(p.getAsJsonArray("categoryIds"), category)) continue;
            if (division != null && !anyValue(p.getAsJsonArray("division"), division)) continue;
            if (query != null && !matches(p, query)) continue;
            base.add(p);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : base) {
            if (brand != null && !anyOf(brand, str(p, "brand"))) continue;
            if (size != null && !anySku(p, "sizes", size)) continue;
            if (color != null && !anySku(p, "color", color)) continue;
            if (priceRange != null && !inRange(p, priceRange)) continue;
            if (hideSoldOut && Store.inventory(p) == 0) continue;
            hits.add(p);
        }
        String sort = r.param("sort", "featured").toLowerCase(Locale.ROOT);
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.getAsJsonObject("listPrice").get("min").getAsDouble());
        if (sort.equals("hightolow") || (sort.contains("price") && sort.contains("desc"))) hits.sort(byPrice.reversed());
        else if (sort.equals("lowtohigh") || sort.contains("price")) hits.sort(byPrice);
        else if (sort.equals("bestsellers")) hits.sort(Comparator.comparingInt(Store::inventory));
        else if (sort.contains("percent") || sort.contains("off")) hits.sort(Comparator.comparingInt((JsonObject p) -> p.get("percentOff").getAsInt()).reversed());
        else if (sort.contains("new")) hits.sort(Comparator.comparingLong((JsonObject p) -> p.get("startDate").getAsLong()).reversed());
        JsonArray products = new JsonArray();
        int pageSize = Math.max(1, r.intParam("pageSize", r.intParam("limit", 24)));
        int pageNo = Math.max(0, r.intParam("page", 0));
        for (int i = pageNo * pageSize; i < Math.min(hits.size(), (pageNo + 1) * pageSize); i++) {
            JsonObject p = productView(store, str(hits.get(i), "id"), false);
            products.add(p);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalObjects", hits.size());
        meta.addProperty("currentPage", pageNo);
        meta.addProperty("pageSize", pageSize);
        meta.addProperty("totalPages", Math.max(1, (hits.size() + pageSize - 1) / pageSize));
        meta.addProperty("sort", sort);
        JsonArray sorts = new JsonArray();
        for (String s : new String[] {"featured", "bestsellers", "lowtohigh", "hightolow", "percent_off", "newest"}) {
            JsonObject so = new JsonObject();
            so.addProperty("value", s);
            so.addProperty("displayName", s.replace('_', ' '));
            so.addProperty("selected", s.equals(sort));
            sorts.add(so);
        }
        meta.add("sortOptions", sorts);
        meta.add("filterOptions", filterOptions(store, base, brand, size, color, priceRange));
        JsonObject body = new JsonObject();
        body.add("data", products);
        body.add("meta", meta);
        return Resp.json(200, body);
    }

    /** A product is in a boutique by id or business id, directly or through its parent boutique. */
    private static boolean inBoutique(Store store, JsonObject p, String wanted) {
        String id = wanted.startsWith("BB") ? wanted.substring(2) : wanted;
        if (id.equals(str(p, "boutiqueId")) || id.equals(str(p, "groupId"))) return true;
        JsonObject b = store.boutique(str(p, "boutiqueId"));
        return b != null && id.equals(str(b, "parentId"));
    }

    private static boolean anyValue(JsonArray a, String wanted) {
        for (JsonElement e : a) if (anyOf(wanted, e.getAsString())) return true;
        return false;
    }

    private static boolean matches(JsonObject p, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        for (String key : new String[] {"name", "brand", "shortDescription"}) {
            String v = str(p, key);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return false;
    }

    /** A filter value may hold several choices separated by "|" or ",". */
    private static boolean anyOf(String wanted, String actual) {
        if (actual == null) return false;
        for (String w : wanted.split("[|,]")) if (w.trim().equalsIgnoreCase(actual)) return true;
        return false;
    }

    private static boolean anySku(JsonObject p, String key, String wanted) {
        for (JsonElement s : p.getAsJsonArray("skus")) {
            JsonElement v = s.getAsJsonObject().get(key);
            if (v == null || v.isJsonNull()) continue;
            if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) if (anyOf(wanted, x.getAsString())) return true;
            } else if (anyOf(wanted, v.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Ranges "lo,hi" (several chosen ranges come joined: "0,50,100,250"); a price in any matches. */
    private static boolean inRange(JsonObject p, String ranges) {
        String[] parts = ranges.split(",", -1);
        double price = p.getAsJsonObject("listPrice").get("min").getAsDouble();
        for (int i = 0; i < parts.length; i += 2) {
            double lo = parts[i].isEmpty() ? 0 : Double.parseDouble(parts[i]);
            double hi = i + 1 >= parts.length || parts[i + 1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(parts[i + 1]);
            if (price >= lo && price <= hi) return true;
        }
        return false;
    }

    /**
     * Brand, size, color and price filters with a count of matching products per option; sizes come
     * in groups named by the products' top category (the app reads sizes as groups).
     */
    static JsonArray filterOptions(Store store, List<JsonObject> products, String brand, String size, String color, String price) {
        Map<String, Integer> brands = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> sizes = new LinkedHashMap<>();
        Map<String, Integer> colors = new LinkedHashMap<>();
        for (JsonObject p : products) {
            brands.merge(str(p, "brand"), 1, Integer::sum);
            java.util.Set<String> ps = new java.util.LinkedHashSet<>();
            java.util.Set<String> pc = new java.util.LinkedHashSet<>();
            for (JsonElement s : p.getAsJsonArray("skus")) {
                for (JsonElement x : s.getAsJsonObject().getAsJsonArray("sizes")) ps.add(x.getAsString());
                if (str(s, "color") != null) pc.add(str(s, "color"));
            }
            JsonObject top = findCategory(store.seed.getAsJsonArray("categories"), p.getAsJsonArray("categoryIds").get(0).getAsString());
            Map<String, Integer> group = sizes.computeIfAbsent(top == null ? "Sizes" : str(top, "name"), g -> new LinkedHashMap<>());
            ps.forEach(s -> group.merge(s, 1, Integer::sum));
            pc.forEach(c -> colors.merge(c, 1, Integer::sum));
        }
        JsonArray out = new JsonArray();
        out.add(filter("Brand", "brand", brands, brand));
        JsonObject sizeFilter = new JsonObject();
        sizeFilter.addProperty("displayName", "Size");
        JsonArray groups = new JsonArray();
        sizes.forEach((name, counts) -> {
            JsonObject group = new JsonObject();
            group.addProperty("groupName", name);
            group.add("options", filter("Size", "size", counts, size).getAsJsonArray("options"));
            if (!counts.isEmpty()) groups.add(group);
        });
        sizeFilter.add("options", groups);
        out.add(sizeFilter);
        out.add(filter("Color", "color", colors, color));
        JsonObject priceFilter = new JsonObject();
        priceFilter.addProperty("displayName", "Price");
        JsonArray options = new JsonArray();
        double[][] ranges = {{0, 50}, {50, 100}, {100, 250}, {250, 100000}};
        for (double[] range : ranges) {
            int n = 0;
            for (JsonObject p : products) if (inRange(p, range[0] + "," + range[1])) n++;
            if (n == 0) continue;
            JsonObject o = new JsonObject();
            String value = (int) range[0] + "," + (int) range[1];
            o.addProperty("displayValue", range[1] >= 100000 ? "$" + (int) range[0] + "+" : "$" + (int) range[0] + " - $" + (int) range[1]);
            o.addProperty("count", n);
            o.addProperty("selected", price != null && ("," + price + ",").contains("," + value + ","));
            JsonObject f = new JsonObject();
            JsonObject pr = new JsonObject();
            pr.addProperty("lower", (int) range[0]);
            pr.addProperty("upper", (int) range[1]);
            f.add("priceRange", pr);
            o.add("filter", f);
            options.add(o);
        }
        priceFilter.add("options", options);
        out.add(priceFilter);
        return out;
    }

    private static JsonObject filter(String name, String key, Map<String, Integer> counts, String selected) {
        JsonObject c = new JsonObject();
        c.addProperty("displayName", name);
        JsonArray options = new JsonArray();
        counts.forEach((value, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("displayValue", value);
            o.addProperty("count", n);
            o.addProperty("selected", selected != null && anyOf(selected, value));
            JsonObject f = new JsonObject();
            f.addProperty(key, value);
            o.add("filter", f);
            options.add(o);
        });
        c.add("options", options);
        return c;
    }

    /** Categories present among the products of the request's product group/boutique, brand or query, with counts. */
    static List<JsonObject> catalogCategories(Store store, Req r) {
        String boutique = r.param("productGroupId", r.param("boutiqueId", r.param("eventId")));
        String query = r.param("query", r.param("q", r.param("searchTerm")));
        String brand = r.param("brand");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : store.products()) {
            if (boutique != null && !inBoutique(store, p, boutique)) continue;
            if (brand != null && !anyOf(brand, str(p, "brand"))) continue;
            if (query != null && !matches(p, query)) continue;
            for (JsonElement c : p.getAsJsonArray("categoryIds")) counts.merge(c.getAsString(), 1, Integer::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject c = findCategory(store.seed.getAsJsonArray("categories"), e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("displayName", c == null ? e.getKey() : str(c, "name"));
            o.addProperty("productsCount", e.getValue());
            JsonObject filters = new JsonObject();
            filters.addProperty("department", e.getKey());
            o.add("filters", filters);
            out.add(o);
        }
        return out;
    }

    static JsonObject findCategory(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(str(c, "id"))) return c;
            if (c.has("categories")) {
                JsonObject found = findCategory(c.getAsJsonArray("categories"), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Suggestions for a term: matching brands (with the brand), categories and product names. */
    static JsonArray suggestions(Store store, String term) {
        String t = term.toLowerCase(Locale.ROOT).trim();
        JsonArray out = new JsonArray();
        if (t.isEmpty()) return out;
        for (JsonElement b : store.seed.getAsJsonArray("brands")) {
            if (str(b, "name").toLowerCase(Locale.ROOT).contains(t)) out.add(suggestion(str(b, "name"), b.getAsJsonObject()));
        }
        for (JsonElement c : store.seed.getAsJsonArray("categories")) {
            if (str(c, "name").toLowerCase(Locale.ROOT).contains(t)) out.add(suggestion(str(c, "name"), null));
        }
        for (JsonObject p : store.products()) {
            if (str(p, "name").toLowerCase(Locale.ROOT).contains(t)) out.add(suggestion(str(p, "name"), null));
        }
        return out;
    }

    private static JsonObject suggestion(String term, JsonObject brand) {
        JsonObject o = new JsonObject();
        o.addProperty("term", term);
        o.add("brand", brand == null ? null : brand.deepCopy());
        return o;
    }

    /** Brands that have products in a live boutique. */
    static JsonArray liveBrands(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement b : store.seed.getAsJsonArray("brands")) {
            for (JsonObject p : store.products()) {
                JsonObject boutique = store.boutique(str(p, "boutiqueId"));
                if (str(b, "name").equals(str(p, "brand")) && boutique != null && boutique.get("endDate").getAsLong() > System.currentTimeMillis()) {
                    out.add(b.deepCopy());
                    break;
                }
            }
        }
        return out;
    }

    /** Pages a list into "data" (1-based page, pageSize; default size 10) and adds meta. */
    static JsonObject page(Req r, List<JsonObject> all, String what) {
        int size = Math.max(1, r.intParam("pageSize", r.intParam("limit", 10)));
        int pageNo = Math.max(1, r.intParam("page", 1));
        JsonArray a = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) a.add(all.get(i));
        JsonObject body = data(a);
        JsonObject meta = new JsonObject();
        meta.addProperty("what", what);
        meta.addProperty("totalObjects", all.size());
        meta.addProperty("currentPage", pageNo);
        meta.addProperty("pageSize", size);
        meta.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
        body.add("meta", meta);
        return body;
    }

    /** An order-history row: {id, orderDate, status, total, items[{name, imageUrl, quantity}]}. */
    static JsonObject orderSummary(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("id", o.get("id").getAsLong());
        s.add("orderNumber", o.get("orderNumber"));
        s.addProperty("orderDate", o.get("orderDate").getAsLong() / 1000);
        s.add("status", o.get("status"));
        s.add("total", o.get("total"));
        s.add("items", orderItems(o, false));
        return s;
    }

    private static JsonArray orderItems(JsonObject o, boolean detail) {
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject i = new JsonObject();
            // The order rows (OrderProductListViewAdapter, OrderDetailShipmentItemAdapter) put "https://" in front.
            JsonElement image = appImage(l.get("imageUrl"));
            i.add("name", l.get("name"));
            i.add("imageUrl", image);
            i.add("imageHiRes", image);
            i.add("quantity", l.get("quantity"));
            if (detail) {
                i.add("brand", l.get("brand"));
                i.add("color", l.get("color"));
                JsonArray size = l.getAsJsonArray("size");
                i.addProperty("size", size.size() == 0 ? null : size.get(0).getAsString());
                i.add("price", l.get("price"));
                JsonObject images = new JsonObject();
                images.add("checkoutMobileHighRes", image);
                i.add("images", images);
                JsonArray attributes = new JsonArray();
                attributes.add(displayAttribute("Color", str(l, "color")));
                if (size.size() > 0) attributes.add(displayAttribute("Size", size.get(0).getAsString()));
                i.add("attributes", attributes);
                i.add("unitPrice", l.get("price"));
                i.add("originalPrice", l.get("msrp"));
                i.addProperty("discount", Store.round(Math.max(0, l.get("msrp").getAsDouble() - l.get("price").getAsDouble())
                        * l.get("quantity").getAsInt()));
                i.add("total", l.get("lineTotal"));
            }
            items.add(i);
        }
        return items;
    }

    private static JsonObject displayAttribute(String name, String value) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("displayValue", value);
        return a;
    }

    /** The app's OrderDetail: addresses, payment, totals, fees and one shipment with the items. */
    static JsonObject orderDetail(JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.get("id").getAsLong());
        d.add("orderNumber", o.get("orderNumber"));
        d.addProperty("orderDateDisplayed", java.time.Instant.ofEpochMilli(o.get("orderDate").getAsLong())
                .atZone(java.time.ZoneOffset.UTC).toLocalDate().format(java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)));
        d.add("status", o.get("status"));
        d.addProperty("international", "international".equals(str(o, "type")));
        d.addProperty("esw", false);
        d.add("shippingAddress", o.get("shippingAddress"));
        JsonElement payment = o.get("payment");
        d.add("paymentMethod", payment);
        d.add("billingAddress", payment != null && payment.isJsonObject() && payment.getAsJsonObject().has("billingAddress")
                ? payment.getAsJsonObject().get("billingAddress") : o.get("shippingAddress"));
        d.addProperty("originalSubtotal", Store.round(o.get("subtotal").getAsDouble() + o.get("savings").getAsDouble()));
        d.add("subtotal", o.get("subtotal"));
        d.add("tax", o.get("tax"));
        d.add("shipping", o.get("shipping"));
        d.add("credit", o.get("credits"));
        d.addProperty("discount", 0);
        d.add("amount", o.get("total"));
        d.add("fees", new JsonArray());
        JsonObject shipment = new JsonObject();
        JsonObject method = o.getAsJsonObject("shippingMethod");
        shipment.addProperty("status", str(o, "status").toLowerCase(Locale.ROOT));
        shipment.add("shippingMethod", method.get("name"));
        shipment.add("shipMethod", method.get("name"));
        shipment.addProperty("estimatedTimeOfArrival", arrivesBy(java.time.Instant.ofEpochMilli(o.get("orderDate").getAsLong())
                .atZone(java.time.ZoneOffset.UTC).toLocalDate(), method.get("maxDays").getAsInt()));
        // A shipped order's shipment links the carrier's tracking page (served below on the carrier's host).
        String tracking = str(o, "trackingNumber");
        shipment.addProperty("trackingNumber", tracking);
        shipment.addProperty("trackingUrl", tracking == null ? null : "https://store-a.parcels.example/tracking/" + tracking);
        shipment.add("items", orderItems(o, true));
        JsonArray shipments = new JsonArray();
        shipments.add(shipment);
        d.add("shipments", shipments);
        return d;
    }

    static Resp placeOrder(Store store, Req r, String type) {
        Member m = member(store, r);
        JsonObject body = r.json();
        JsonObject address;
        JsonObject payment;
        synchronized (store) {
            String addressId = str(body, "addressId") != null ? str(body, "addressId") : m.addressId;
            String paymentId = str(body, "paymentId") != null ? str(body, "paymentId") : m.paymentId;
            address = addressId != null ? store.address(m, addressId) : Store.preferred(m.addresses);
            payment = paymentId != null ? store.payment(m, paymentId) : Store.preferred(m.payments);
            if (str(body, "nonce") != null && str(body, "nonce").toLowerCase(Locale.ROOT).contains("declined")) {
                throw new ApiError(402, "payment_declined", "Your card was declined.");
            }
            if (str(body, "checkoutToken") != null) {
                JsonObject ap = new JsonObject();
                ap.addProperty("cardType", "afterpay");
                ap.addProperty("accountEmail", m.email());
                payment = ap;
            }
            if (type.equals("googlePay")) {
                if (str(body, "nonce") == null && str(body, "paymentMethodNonce") == null) {
                    throw new ApiError(402, "payment_declined", "Google Pay did not return a payment.");
                }
                JsonObject gp = new JsonObject();
                gp.addProperty("type", "googlePay");
                gp.addProperty("displayName", "Google Pay");
                payment = gp;
            }
        }
        JsonObject order = store.placeOrder(m, type, address, payment);
        JsonObject d = new JsonObject();
        d.addProperty("id", str(order, "id"));
        d.addProperty("orderId", str(order, "id"));
        d.addProperty("orderNumber", str(order, "orderNumber"));
        d.add("credit", order.get("credits"));
        d.addProperty("showRue30", false);
        JsonObject paid = new JsonObject();
        paid.addProperty("type", payment == null ? type : str(payment, "cardType") != null ? str(payment, "cardType") : str(payment, "type"));
        d.add("payment", paid);
        if (type.equals("international")) {
            d.addProperty("redirectUrl", ApiStandIn.baseUrl() + "international/confirmation?order=" + str(order, "id"));
        }
        return Resp.json(201, data(d));
    }

    static JsonObject saveAddress(Store store, Member m, JsonObject existing, JsonObject body) {
        synchronized (store) {
            JsonObject a = existing != null ? existing : new JsonObject();
            for (String key : body.keySet()) if (!key.equals("id") && !body.get(key).isJsonNull()) a.add(key, body.get(key));
            if (existing == null) {
                for (String key : new String[] {"firstName", "lastName", "address1", "city", "state", "postalCode"}) {
                    String v = str(a, key);
                    if (v == null || v.trim().isEmpty()) throw new ApiError(400, "invalid_" + key, "Please enter " + key + ".");
                }
                a.addProperty("id", store.newId());
                if (!a.has("country")) a.addProperty("country", "US");
                m.addresses.add(a);
            }
            boolean preferred = body.has("preferred") && body.get("preferred").getAsBoolean();
            if (preferred || m.addresses.size() == 1) Store.makePreferred(m.addresses, a);
            else if (!a.has("preferred")) a.addProperty("preferred", false);
            return a;
        }
    }

    /**
     * Saves a card (from a nonce) or a PayPal account. A nonce containing "declined" is refused, as
     * a card processor would; the card's last four digits come from the nonce's trailing digits.
     */
    static JsonObject savePayment(Store store, Member m, JsonObject existing, JsonObject body, String type) {
        synchronized (store) {
            JsonObject p = existing != null ? existing : new JsonObject();
            String nonce = str(body, "nonce");
            if (nonce != null && nonce.toLowerCase(Locale.ROOT).contains("declined")) {
                throw new ApiError(402, "payment_declined", "Your card was declined.");
            }
            if (existing == null) {
                if (nonce == null && !"paypal".equals(type)) throw new ApiError(400, "missing_nonce", "Card details are missing.");
                p.addProperty("id", store.newId());
                p.addProperty("cvvRequired", false);
                if ("paypal".equals(type)) {
                    p.addProperty("cardType", "paypal");
                    p.addProperty("accountEmail", str(body, "email") != null ? str(body, "email") : m.email());
                } else {
                    p.addProperty("cardType", str(body, "cardType") != null ? str(body, "cardType") : "Visa");
                    p.addProperty("cardholderName", str(body, "cardholderName"));
                    p.addProperty("expirationMonth", body.has("expirationMonth") ? body.get("expirationMonth").getAsInt() : 12);
                    p.addProperty("expirationYear", body.has("expirationYear") ? body.get("expirationYear").getAsInt() : 2030);
                }
                m.payments.add(p);
            }
            if (nonce != null && !"paypal".equals(str(p, "cardType"))) {
                String digits = nonce.replaceAll("\\D", "");
                p.addProperty("cardLast4", digits.length() >= 4 ? digits.substring(digits.length() - 4) : "1111");
                p.addProperty("bin", digits.length() >= 6 ? digits.substring(0, 6) : "411111");
            }
            if (body.has("billingAddress") && !body.get("billingAddress").isJsonNull()) p.add("billingAddress", body.get("billingAddress"));
            p.addProperty("updatedTime", System.currentTimeMillis());
            boolean preferred = body.has("preferred") && !body.get("preferred").isJsonNull() && body.get("preferred").getAsBoolean();
            if (preferred || m.payments.size() == 1) Store.makePreferred(m.payments, p);
            else if (!p.has("preferred")) {
                p.addProperty("preferred", false);
                p.addProperty("isPreferred", false);
            }
            return p;
        }
    }

    /**
     * Estimated arrival for each sku asked (skuContextId, several joined by ","): today + the shipping
     * method's most business days (weekends skipped), as "Arrives by Fri, Dec 18". Unknown skus are left out.
     */
    static JsonArray estimatedArrival(Store store, Req r) {
        JsonObject method = store.shippingMethod(r.param("shippingMethodId", "standard"));
        if (method == null) method = store.seed.getAsJsonArray("shippingMethods").get(0).getAsJsonObject();
        JsonArray out = new JsonArray();
        for (String sku : r.param("skuContextId", "").split(",")) {
            if (sku.trim().isEmpty() || store.productForSku(sku.trim()) == null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("skuContextId", sku.trim());
            d.addProperty("zipCode", r.param("zipCode", ""));
            d.addProperty("dateInfo", arrivesBy(java.time.LocalDate.now(java.time.ZoneOffset.UTC), method.get("maxDays").getAsInt()));
            out.add(d);
        }
        return out;
    }

    static String arrivesBy(java.time.LocalDate from, int businessDays) {
        return "Arrives by " + addBusinessDays(from, businessDays).format(java.time.format.DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US));
    }

    static java.time.LocalDate addBusinessDays(java.time.LocalDate d, int days) {
        while (days > 0) {
            d = d.plusDays(1);
            if (d.getDayOfWeek().getValue() < 6) days--;
        }
        return d;
    }

    static JsonObject fxRate(Store store, String code) {
        for (JsonElement c : store.seed.getAsJsonArray("currencies")) {
            if (str(c, "code").equalsIgnoreCase(code)) {
                JsonObject d = new JsonObject();
                d.addProperty("currencyCode", str(c, "code"));
                d.add("rate", c.getAsJsonObject().get("fxRate"));
                d.addProperty("quoteId", "q" + store.newId());
                return d;
            }
        }
        throw new ApiError(404, "unknown_currency", "Unknown currency " + code);
    }

    /** A one-page PDF naming the order's return; only for the member's own orders. */
    static Resp returnLabel(Store store, Req r) {
        Member m = member(store, r);
        JsonObject order = store.order(m, r.p.get("id"));
        String text = "Return label for order " + str(order, "orderNumber");
        String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Resp(200, pdf.toString().getBytes(StandardCharsets.ISO_8859_1), "application/pdf");
    }
}
