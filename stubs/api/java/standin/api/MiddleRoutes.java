package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.api.ApiStandIn.ApiError;
import standin.api.ApiStandIn.Req;
import standin.api.ApiStandIn.Resp;
import standin.api.Store.Member;

import static standin.api.ApiStandIn.route;
import static standin.api.Store.str;

/**
 * Part of the API stand-in: the middle generation's Volley paths (hosts m.store.example,
 * m.shop.example, m.storefront.example; reached through the proxy front). JSON is snake_case as
 * the Jackson models read it; most answers are wrapped as {"request":..,"data":..,"timestamp":..};
 * dates are epoch milliseconds. The same store as the other generations: a boutique is a sale, a
 * product's colour is a look (look_id = product id x 100 + colour number), skus keep their ids.
 * Login sets the cookies session_id and guid ("1_" + member guid).
 */
final class MiddleRoutes {

    private MiddleRoutes() {}

    static JsonObject wrap(String request, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("request", request);
        o.add("data", data);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    static String guid(Member m) {
        return String.format("00000000-0000-4000-8000-%012d", Long.parseLong(m.id()));
    }

    static Member member(Store store, Req r) {
        Member m = store.memberForToken(r.cookies.get("session_id"));
        if (m == null && !r.cookies.containsKey("session_id")) m = store.olderSession;
        if (m == null) throw new ApiError(401, wrap("auth", null), "Not logged in");
        return m;
    }

    static String money(double v) {
        return String.format(Locale.US, "$%,.2f", v);
    }

    static void register(Store store) {
        route("GET", "/api/1.0/sales", r -> wrap("sales", sales(store)));
        route("GET", "/api/clock", r -> Resp.text(200,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.now()),
                "text/plain; charset=utf-8"));
        route("GET", "/api/1.0/looks/sale/{saleId}", r -> wrap("looks", looks(store, r.p.get("saleId"))));
        route("GET", "/api/1.0/inventory/product/{productId}", r -> {
            JsonObject p = store.product(r.p.get("productId"));
            if (p == null) throw new ApiError(404, wrap("inventory", null), "no product");
            JsonObject data = new JsonObject();
            for (JsonElement l : product(store, p, null, null).getAsJsonArray("looks")) {
                JsonObject look = l.getAsJsonObject();
                JsonObject inv = new JsonObject();
                inv.addProperty("status", str(look, "status"));
                JsonObject skus = new JsonObject();
                for (JsonElement s : look.getAsJsonArray("skus")) {
                    JsonObject st = new JsonObject();
                    st.addProperty("status", str(s, "status"));
                    skus.add(str(s, "sku_id"), st);
                }
                inv.add("skus", skus);
                data.add(str(look, "look_id"), inv);
            }
            return wrap("inventory", data);
        });
        route("GET", "/product_service/1.0/mobile/sizing_chart", r -> {
            JsonObject p = store.product(r.param("product_id", ""));
            if (p == null) throw new ApiError(404, wrap("sizing_chart", null), "no product");
            JsonObject chart = new JsonObject();
            chart.addProperty("display_name", str(p, "name") + " size chart");
            JsonArray rows = new JsonArray();
            rows.add(row("Size", "Bust (in)", "Waist (in)"));
            int i = 0;
            for (JsonElement s : p.getAsJsonObject("attributes").getAsJsonArray("sizes")) {
                rows.add(row(str(s, "displayValue"), String.valueOf(32 + 2 * i), String.valueOf(25 + 2 * i)));
                i++;
            }
            chart.add("rows", rows);
            JsonArray charts = new JsonArray();
            charts.add(chart);
            JsonObject data = new JsonObject();
            data.add("sizing_charts", charts);
            return wrap("sizing_chart", data);
        });

        // ---------------------------------------------------------------- cart
        route("GET", "/api/1.0/cart", r -> wrap("cart", cart(store, member(store, r), "success", null)));
        route("POST", "/api/1.0/cart/add", r -> {
            Member m = member(store, r);
            try {
                store.addToCart(m, r.param("sku_id"), r.intParam("quantity", 1));
            } catch (ApiError e) {
                return wrap("cart/add", cart(store, m, refusal(e), e.getMessage()));
            }
            return wrap("cart/add", cart(store, m, "success", "Added to your cart."));
        });
        route("POST", "/api/1.0/cart/update", r -> {
            Member m = member(store, r);
            JsonArray updates = updates(r.body());
            try {
                for (JsonElement u : updates) {
                    JsonObject line = store.cartLine(m, str(u, "sku_id"));
                    store.updateCartLine(m, str(line, "id"), u.getAsJsonObject().get("quantity").getAsInt());
                }
            } catch (ApiError e) {
                return wrap("cart/update", cart(store, m, refusal(e), e.getMessage()));
            }
            return wrap("cart/update", cart(store, m, "success", "Your cart was updated."));
        });

        // ---------------------------------------------------------------- login, register, password
        route("POST", "/api/1.0/user/login", r -> {
            if (r.param("facebook_access_token") != null && r.param("password") == null) {
                return wrap("login", loginError("The email address and/or password was invalid."));
            }
            String email = r.param("email");
            try {
                store.login(email, r.param("password"));
            } catch (ApiError e) {
                return wrap("login", loginError("The email address and/or password was invalid."));
            }
            return signedIn(store, store.memberByEmail(email), true, false);
        });
        route("POST", "/iphone_registration/register", r -> {
            Member m;
            try {
                m = store.register(r.param("user[email_address]"), r.param("user[password]"),
                        r.param("user[first_name]"), r.param("user[last_name]"), r.param("user[gender]"));
            } catch (ApiError e) {
                String text = e.status == 409 ? "We already have a user with that email address."
                        : e.getMessage().contains("email") ? "The email address is invalid." : "Password must by at least 5 characters.";
                JsonObject o = new JsonObject();
                o.add("response", loginError(text));
                return o;
            }
            return signedIn(store, m, false, true);
        });
        route("GET", "/iphone_authentication/forgot_password", r -> {
            String email = r.param("password_request[email_address]");
            JsonObject messages = new JsonObject();
            messages.addProperty("text", store.memberByEmail(email) != null
                    ? "An email with instructions on how to change your password has been sent to " + email + "."
                    : "We could not find this email address.");
            JsonObject mapping = new JsonObject();
            mapping.add("messages", messages);
            JsonObject o = new JsonObject();
            o.add("response", mapping);
            return o;
        });

        // ---------------------------------------------------------------- web pages (checkout, legal)
        route("GET", "/mobile/create_order", r -> OldestRoutes.checkoutPage(store, member(store, r), null, "mobile/create_order/submit"));
        route("*", "/mobile/create_order/submit", r -> OldestRoutes.submitCheckout(store, member(store, r), "mobile/create_order/submit"));
        route("GET", "/mobile/{page}", r -> {
            String title = r.p.get("page").equals("privacy") ? "Privacy Policy" : r.p.get("page").equals("conditions") ? "Terms of Membership" : null;
            if (title == null) throw new ApiError(404, new JsonObject(), "no page");
            return Resp.text(200, "<html><body><h1>" + title + "</h1><p>" + title + " of the shop.</p></body></html>", "text/html; charset=utf-8");
        });

        // ---------------------------------------------------------------- wait list, orders, events
        route("POST", "/waitlist_service/create", r -> {
            Member m = member(store, r);
            JsonObject product = store.productForSku(r.param("sku_id", ""));
            JsonObject data = new JsonObject();
            if (product == null) {
                data.addProperty("success", false);
                return wrap("waitlist", data);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("sku_id", r.param("sku_id"));
            entry.addProperty("sale_id", r.param("sale_id"));
            entry.addProperty("quantity", r.intParam("quantity", 1));
            synchronized (store) {
                m.waitList.add(entry);
            }
            data.addProperty("success", true);
            return wrap("waitlist", data);
        });
        route("GET", "/api/1.0/order-history", r -> {
            Member m = member(store, r);
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonObject o : m.orders) out.add(orderHistoryItem(o));
            }
            return out;
        });
        route("POST", "/api/1.0/events", r -> {
            int n = 0;
            int at = 0;
            while (at < r.raw.length) {
                if (at + 2 > r.raw.length) throw new ApiError(400, new JsonObject(), "truncated frame");
                int len = ((r.raw[at] & 0xff) << 8) | (r.raw[at + 1] & 0xff);
                if (len < 32 || at + 2 + len > r.raw.length) throw new ApiError(400, new JsonObject(), "bad frame");
                JsonObject e = new JsonObject();
                StringBuilder fp = new StringBuilder();
                for (int i = 0; i < 32; i++) fp.append(String.format("%02x", r.raw[at + 2 + i]));
                e.addProperty("fingerprint", fp.toString());
                e.addProperty("bytes", len - 32);
                synchronized (store) {
                    store.uploadedEvents.add(e);
                }
                at += 2 + len;
                n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("decoded", n);
            return o;
        });
    }

    /** The update body: a JSON array of objects, each with a sku_id and a quantity; anything else is refused (400). */
    private static JsonArray updates(String body) {
        try {
            JsonArray updates = com.google.gson.JsonParser.parseString(body).getAsJsonArray();
            for (JsonElement u : updates) {
                if (!u.getAsJsonObject().has("sku_id")) throw new IllegalStateException("no sku_id");
                u.getAsJsonObject().get("quantity").getAsInt();
            }
            return updates;
        } catch (RuntimeException e) {
            throw new ApiError(400, wrap("cart/update", null), "The body is not a list of cart updates.");
        }
    }

    /** The cart's modification code for a refused change: the sku's limit, else out of stock. */
    private static String refusal(ApiError e) {
        return "max_per_cart".equals(e.type) ? "sku_limit_exceeded" : "out_of_stock";
    }

    private static JsonObject row(String... cells) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (String c : cells) a.add(c);
        o.add("rows", a);
        return o;
    }

    private static JsonObject loginError(String text) {
        JsonObject messages = new JsonObject();
        messages.addProperty("text", text);
        JsonObject o = new JsonObject();
        o.add("messages", messages);
        return o;
    }

    private static Resp signedIn(Store store, Member m, boolean wrapped, boolean registration) {
        String token = store.newSession(m);
        synchronized (store) {
            store.olderSession = m;
        }
        JsonObject user = new JsonObject();
        user.addProperty("first_name", str(m.account, "firstName"));
        user.addProperty("last_name", str(m.account, "lastName"));
        user.addProperty("email_address", m.email());
        user.addProperty("guid", guid(m));
        user.addProperty("gender", str(m.account, "gender"));
        user.addProperty("partition", 1);
        user.addProperty("test_bucket_id", 1);
        user.addProperty("account_credit_balance", m.account.get("credits").getAsDouble());
        user.addProperty("localized_account_credit_balance", money(m.account.get("credits").getAsDouble()));
        JsonObject country = new JsonObject();
        country.addProperty("code", "US");
        country.addProperty("name", "United States");
        user.add("country", country);
        JsonObject mapping = new JsonObject();
        mapping.add("user", user);
        JsonArray cookies = new JsonArray();
        cookies.add("session_id=" + token);
        cookies.add("guid=1_" + guid(m));
        mapping.add("cookies", cookies);
        mapping.addProperty("is_existing_member", !registration);
        JsonObject body;
        if (wrapped) {
            body = wrap("login", mapping);
        } else {
            body = new JsonObject();
            body.add("response", mapping);
        }
        return Resp.json(200, body).cookie("session_id", token).cookie("guid", "1_" + guid(m));
    }

    /** Stores (women, men, home, children, gifts) with their live sales; a parent boutique is a structured sale. */
    static JsonObject sales(Store store) {
        JsonObject stores = new JsonObject();
        JsonObject sales = new JsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : store.seed.getAsJsonArray("sections")) {
            if (str(e, "id").equals("boutique-main")) continue;
            JsonArray ids = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("boutiqueIds")) {
                JsonObject b = store.boutique(id.getAsString());
                if (b == null || b.get("endDate").getAsLong() < now) continue;
                ids.add(Long.parseLong(id.getAsString()));
                sales.add(id.getAsString(), sale(store, b));
                for (JsonObject child : store.boutiques()) {
                    if (id.getAsString().equals(str(child, "parentId"))) sales.add(str(child, "id"), sale(store, child));
                }
            }
            stores.add(str(e, "id"), ids);
        }
        JsonObject o = new JsonObject();
        o.add("stores", stores);
        o.add("sales", sales);
        return o;
    }

    static JsonObject sale(Store store, JsonObject b) {
        JsonObject s = new JsonObject();
        s.addProperty("name", str(b, "name"));
        s.addProperty("url_key", "sale-" + str(b, "id"));
        s.addProperty("begin_datetime", b.get("startDate").getAsLong());
        s.addProperty("end_datetime", b.get("endDate").getAsLong());
        s.addProperty("banner_title", str(b, "description"));
        JsonObject images = new JsonObject();
        String path = str(b, "imageUrl").replaceFirst("^https?://[^/]+", "");
        for (String key : new String[] {"mobile", "mobile_other", "mobile_calendar", "thumbnail"}) images.addProperty(key, path);
        s.add("images", images);
        JsonArray refs = new JsonArray();
        for (JsonObject child : store.boutiques()) if (str(b, "id").equals(str(child, "parentId"))) refs.add(Long.parseLong(str(child, "id")));
        if (refs.size() > 0) s.add("referenced_sales", refs);
        return s;
    }

    static JsonObject looks(Store store, String saleId) {
        if (store.boutique(saleId) == null) throw new ApiError(404, wrap("looks", null), "no sale");
        JsonArray order = new JsonArray();
        JsonObject products = new JsonObject();
        for (JsonObject p : store.products()) {
            if (!saleId.equals(str(p, "boutiqueId"))) continue;
            JsonObject mp = product(store, p, null, null);
            for (JsonElement l : mp.getAsJsonArray("looks")) order.add(l.getAsJsonObject().get("look_id"));
            products.add(str(p, "id"), mp);
        }
        JsonObject o = new JsonObject();
        o.add("look_order", order);
        o.add("products", products);
        return o;
    }

    static String status(int inventory) {
        return inventory > 0 ? "F" : "X";
    }

    /**
     * A product in the middle generation's shape. With onlySku set, it holds just that sku's look
     * with that sku first (the reservation's product).
     */
    static JsonObject product(Store store, JsonObject p, String onlySku, Member forCart) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", Long.parseLong(str(p, "id")));
        o.addProperty("brand_name", str(p, "brand"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("description", str(p, "shortDescription"));
        o.addProperty("is_returnable", !p.get("isFinalSale").getAsBoolean());
        o.addProperty("material", "Cotton blend");
        o.addProperty("origin", "Imported");
        o.addProperty("min_ship_date", System.currentTimeMillis() + 2 * 86_400_000L);
        o.addProperty("max_ship_date", System.currentTimeMillis() + 7 * 86_400_000L);
        o.addProperty("return_policy_id", p.get("isFinalSale").getAsBoolean() ? 2 : 1);
        o.addProperty("return_policy_description", str(p, "returnMessage"));
        o.addProperty("status", status(Store.inventory(p)));
        o.addProperty("sale_id", Long.parseLong(str(p, "boutiqueId")));
        double msrp = p.getAsJsonObject("msrp").get("max").getAsDouble();
        JsonArray looks = new JsonArray();
        JsonArray colors = p.getAsJsonObject("attributes").getAsJsonArray("colors");
        for (int c = 0; c < colors.size(); c++) {
            String color = str(colors.get(c), "displayValue");
            List<JsonObject> skus = new ArrayList<>();
            for (JsonElement s : p.getAsJsonArray("skus")) {
                if (!color.equals(str(s, "color"))) continue;
                if (onlySku != null && !onlySku.equals(str(s, "id"))) continue;
                skus.add(s.getAsJsonObject());
            }
            if (skus.isEmpty()) continue;
            JsonObject look = new JsonObject();
            look.addProperty("look_id", Long.parseLong(str(p, "id")) * 100 + c + 1);
            look.addProperty("color", color);
            int inv = 0;
            JsonArray skuArray = new JsonArray();
            for (JsonObject s : skus) {
                int si = s.get("inventory").getAsInt();
                inv += si;
                JsonObject ms = new JsonObject();
                ms.addProperty("sku_id", Long.parseLong(str(s, "id")));
                JsonArray size = s.getAsJsonArray("sizes");
                ms.addProperty("size", size.size() == 0 ? "One Size" : size.get(0).getAsString());
                ms.addProperty("status", status(si));
                ms.addProperty("sale_price", money(s.get("price").getAsDouble()));
                ms.addProperty("msrp", money(msrp));
                skuArray.add(ms);
            }
            look.addProperty("status", status(inv));
            look.addProperty("availability", inv == 0 ? "Sold out" : inv < 3 ? "Only a few left" : "Available");
            double price = skus.get(0).get("price").getAsDouble();
            look.addProperty("sale_price", money(price));
            look.addProperty("min_sale_price", money(price));
            look.addProperty("msrp", money(msrp));
            look.addProperty("min_msrp_price", money(msrp));
            JsonArray images = new JsonArray();
            for (JsonElement i : colors.get(c).getAsJsonObject().getAsJsonArray("imagesTablet")) {
                images.add(i.getAsString().replaceFirst("^https?://[^/]+", ""));
            }
            look.add("image_path", images);
            look.addProperty("swatch_source_image_path", str(colors.get(c), "swatch").replaceFirst("^https?://[^/]+", ""));
            look.add("skus", skuArray);
            looks.add(look);
        }
        o.add("looks", looks);
        return o;
    }

    static JsonObject cart(Store store, Member m, String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("cart_id", "cart-" + m.id());
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("description", description);
        o.add("modification_status", status);
        JsonArray reservations = new JsonArray();
        synchronized (store) {
            for (JsonObject l : m.cart) {
                JsonObject p = store.product(str(l, "productId"));
                JsonObject res = new JsonObject();
                res.addProperty("expiration", l.get("addedAt").getAsLong() + 10 * 60_000L);
                res.add("product", product(store, p, str(l, "skuId"), m));
                res.addProperty("quantity", l.get("quantity").getAsInt());
                res.addProperty("limit", Math.min(p.get("maxPerCart").getAsInt(),
                        Store.sku(p, str(l, "skuId")).get("inventory").getAsInt()));
                reservations.add(res);
            }
            o.add("reservations", reservations);
            o.addProperty("subtotal", money(store.subtotal(m)));
            double savings = store.savings(m);
            if (savings > 0) o.addProperty("total_savings", money(savings));
        }
        return o;
    }

    static JsonObject orderHistoryItem(JsonObject order) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", String.format("00000000-0000-4000-9000-%012d", Long.parseLong(str(order, "id"))));
        o.addProperty("international", "international".equals(str(order, "type")));
        o.addProperty("order_id", Long.parseLong(str(order, "id")));
        o.addProperty("queued", false);
        o.addProperty("status", "p");
        o.addProperty("submitted_at", order.get("orderDate").getAsLong());
        o.addProperty("subtotal", order.get("subtotal").getAsDouble());
        o.addProperty("total", order.get("total").getAsDouble());
        o.addProperty("local_subtotal", money(order.get("subtotal").getAsDouble()));
        o.addProperty("local_total", money(order.get("total").getAsDouble()));
        JsonObject shipment = new JsonObject();
        long placed = order.get("orderDate").getAsLong();
        JsonObject method = order.getAsJsonObject("shippingMethod");
        shipment.addProperty("estimated_delivery_from", placed + method.get("minDays").getAsLong() * 86_400_000L);
        shipment.addProperty("estimated_delivery_to", placed + method.get("maxDays").getAsLong() * 86_400_000L);
        shipment.addProperty("shipping_method", str(method, "name"));
        shipment.addProperty("status", "p");
        shipment.addProperty("display_status", "Processing");
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject i = new JsonObject();
            i.addProperty("brand_name", str(l, "brand"));
            i.addProperty("product_name", str(l, "name"));
            i.addProperty("color", str(l, "color"));
            JsonArray size = l.getAsJsonArray("size");
            i.addProperty("size", size.size() == 0 ? "One Size" : size.get(0).getAsString());
            i.addProperty("image_url", str(l, "imageUrl"));
            i.addProperty("quantity", l.get("quantity").getAsInt());
            i.addProperty("price", l.get("price").getAsDouble());
            i.addProperty("local_price", money(l.get("price").getAsDouble()));
            i.addProperty("subtotal", l.get("lineTotal").getAsDouble());
            i.addProperty("local_subtotal", money(l.get("lineTotal").getAsDouble()));
            i.addProperty("returnable", !l.get("isFinalSale").getAsBoolean());
            i.addProperty("return_policy_id", l.get("isFinalSale").getAsBoolean() ? 2 : 1);
            i.addProperty("sale_id", Long.parseLong(str(l, "boutiqueId")));
            i.addProperty("sku_id", Long.parseLong(str(l, "skuId")));
            items.add(i);
        }
        shipment.add("items", items);
        JsonObject pay = new JsonObject();
        for (String[] k : new String[][] {{"subtotal", "subtotal"}, {"shipping", "shipping"}, {"tax", "tax"}, {"credit_applied", "credits"}, {"total", "total"}}) {
            pay.addProperty(k[0], order.get(k[1]).getAsDouble());
            pay.addProperty("local_" + k[0], money(order.get(k[1]).getAsDouble()));
        }
        pay.addProperty("shipping_total", order.get("shipping").getAsDouble());
        pay.addProperty("local_shipping_total", money(order.get("shipping").getAsDouble()));
        shipment.add("payment", pay);
        JsonObject a = order.has("shippingAddress") && !order.get("shippingAddress").isJsonNull() ? order.getAsJsonObject("shippingAddress") : new JsonObject();
        JsonObject addr = new JsonObject();
        addr.addProperty("first_name", str(a, "firstName"));
        addr.addProperty("last_name", str(a, "lastName"));
        addr.addProperty("line_1", str(a, "address1"));
        addr.addProperty("line_2", str(a, "address2"));
        addr.addProperty("city", str(a, "city"));
        addr.addProperty("state", str(a, "state"));
        addr.addProperty("zip", str(a, "postalCode"));
        addr.addProperty("country", str(a, "country"));
        addr.addProperty("phone", str(a, "phoneNumber"));
        shipment.add("shipping_address", addr);
        JsonArray shipments = new JsonArray();
        shipments.add(shipment);
        o.add("shipments", shipments);
        return o;
    }
}
