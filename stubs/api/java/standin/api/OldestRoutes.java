package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandIn.ApiError;
import standin.api.ApiStandIn.Req;
import standin.api.ApiStandIn.Resp;
import standin.api.Store.Member;

import static standin.api.ApiStandIn.route;
import static standin.api.Store.str;

/**
 * Part of the API stand-in: the oldest generation's paths (what apis.GiltAPI calls, relative to the
 * base URL set in the system property gilt.api.url). Status answers are
 * {"response":{"status":0}}; a refusal is {"response":{"status":1,"messages":{"title","text"}}}
 * (HTTP 401 for bad credentials). Dates are RFC 1123 text. The same store as the other
 * generations: a boutique is a sale, a product colour is a look (look_id = product id x 100 +
 * colour number), skus keep their ids; the web checkout pages place a real order from the cart.
 */
final class OldestRoutes {

    private static final String V1 = "/api/v1/";

    private OldestRoutes() {}

    static String date(long millis) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC));
    }

    static JsonObject status(int status, String title, String text) {
        return status(status, title, text, status == 0);
    }

    /** With withAction, the message has one button ("OK") to close it. */
    static JsonObject status(int status, String title, String text, boolean withAction) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        if (text != null) {
            JsonObject m = new JsonObject();
            m.addProperty("title", title);
            m.addProperty("text", text);
            if (withAction) {
                JsonArray actions = new JsonArray();
                JsonObject ok = new JsonObject();
                ok.addProperty("name", "OK");
                ok.addProperty("target", "dismiss");
                actions.add(ok);
                m.add("actions", actions);
            }
            r.add("messages", m);
        }
        JsonObject o = new JsonObject();
        o.add("response", r);
        return o;
    }

    static Member member(Store store, Req r) {
        Member m = store.memberForToken(r.cookies.get("session_id"));
        if (m == null) throw new ApiError(401, status(1, "Sign in", "Please sign in again."), "not signed in");
        return m;
    }

    static long brandId(Store store, String name) {
        JsonArray brands = store.seed.getAsJsonArray("brands");
        for (int i = 0; i < brands.size(); i++) if (str(brands.get(i), "name").equals(name)) return i + 1;
        return 0;
    }

    static void register(Store store) {
        route("GET", V1 + "time.json", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", System.currentTimeMillis());
            return o;
        });
        route("GET", V1 + "configurations.json", r -> configuration());
        route("GET", V1 + "sales/active.json", r -> saleGroups(store, 0, 24));
        route("GET", V1 + "sales/upcoming.json", r -> saleGroups(store, 1, r.intParam("days", 5) * 24));
        route("GET", V1 + "sales/{id}/products.json", r -> {
            if (store.boutique(r.p.get("id")) == null) throw new ApiError(404, status(1, "Sale", "This sale has ended."), "no sale");
            String brand = r.param("brand_id");
            JsonArray products = new JsonArray();
            for (JsonObject p : saleProducts(store, r.p.get("id"))) {
                if (brand != null && !brand.equals(String.valueOf(brandId(store, str(p, "brand"))))) continue;
                products.add(product(store, p));
            }
            JsonObject o = new JsonObject();
            o.add("products", products);
            return o;
        });
        route("GET", V1 + "sales/{id}/inventory.json", r -> {
            JsonArray looks = new JsonArray();
            for (JsonObject p : saleProducts(store, r.p.get("id"))) looks.addAll(product(store, p).getAsJsonArray("looks"));
            JsonObject o = new JsonObject();
            o.add("looks", inventoryLooks(looks));
            return o;
        });
        route("GET", V1 + "products/{id}/inventory.json", r -> {
            JsonObject p = store.product(r.p.get("id"));
            if (p == null) throw new ApiError(404, status(1, "Product", "This product is no longer available."), "no product");
            JsonObject mp = product(store, p);
            JsonObject o = new JsonObject();
            o.addProperty("status", str(mp, "status"));
            o.add("looks", inventoryLooks(mp.getAsJsonArray("looks")));
            return o;
        });

        // ---------------------------------------------------------------- account
        route("POST", V1 + "login.json", r -> {
            String email = r.param("email");
            try {
                store.login(email, r.param("password"));
            } catch (ApiError e) {
                return Resp.json(401, status(1, "Sign in", "The email address and/or password was invalid."));
            }
            return signedIn(store, store.memberByEmail(email), status(0, null, null));
        });
        // Registration answers always carry a message with its button (LoginRegisterActivity reads both).
        route("POST", V1 + "register.json", r -> {
            if (!"on".equals(r.param("agree"))) {
                return Resp.json(200, status(1, "Register", "Please agree to the terms of membership.", true));
            }
            try {
                Member m = store.register(r.param("user[email_address]"), r.param("user[password]"),
                        r.param("user[first_name]"), r.param("user[last_name]"), r.param("user[gender]"));
                return signedIn(store, m, status(0, "Welcome", "Welcome, " + r.param("user[first_name]") + "! You are now a member."));
            } catch (ApiError e) {
                return Resp.json(200, status(1, "Register", e.getMessage(), true));
            }
        });
        route("POST", V1 + "forgot_password.json", r -> {
            String email = r.param("password_request[email_address]");
            if (store.memberByEmail(email) == null) {
                return Resp.json(200, status(1, "Forgot password", "We could not find this email address."));
            }
            return status(0, "Forgot password", "An email with instructions on how to change your password has been sent to " + email + ".");
        });
        route("POST", V1 + "logout.json", r -> {
            store.logout(r.cookies.get("session_id"));
            return Resp.json(200, status(0, null, null)).header("Set-Cookie", "session_id=; Path=/; Max-Age=0");
        });

        // ---------------------------------------------------------------- cart and wait list
        route("GET", V1 + "cart.json", r -> withCart(store, member(store, r), status(0, null, null)));
        route("POST", V1 + "cart/add.json", r -> {
            Member m = member(store, r);
            try {
                store.addToCart(m, r.param("sku_id"), 1);
            } catch (ApiError e) {
                return withCart(store, m, status(1, "Cart", e.getMessage()));
            }
            return withCart(store, m, status(0, null, null));
        });
        route("POST", V1 + "cart/update.json", r -> {
            Member m = member(store, r);
            try {
                JsonObject line = store.cartLine(m, r.param("sku_id"));
                store.updateCartLine(m, str(line, "id"), r.intParam("quantity", 1));
            } catch (ApiError e) {
                return withCart(store, m, status(1, "Cart", e.getMessage()));
            }
            return withCart(store, m, status(0, null, null));
        });
        route("POST", V1 + "waitlist/add.json", r -> {
            Member m = member(store, r);
            JsonObject product = store.productForSku(r.param("sku_id", ""));
            if (product == null) return status(1, "Wait list", "That item is no longer available.");
            JsonObject entry = new JsonObject();
            entry.addProperty("sku_id", r.param("sku_id"));
            entry.addProperty("sale_id", r.param("sale_id"));
            synchronized (store) {
                m.waitList.add(entry);
            }
            return status(0, "Wait list", "We'll let you know if " + str(product, "name") + " becomes available.");
        });
        route("POST", "/apn-data-service/1.0/subscription", r -> status(0, null, null));

        // ---------------------------------------------------------------- images and web checkout
        route("GET", "/cdn/{path*}", r -> Images.png(r.p.get("path")));
        route("GET", "/android_checkout", r -> checkoutPage(store, member(store, r), null, "gilt://submitOrder"));
        // WebCheckoutActivity.submitOrder: a placed order's message has a button, a refusal's has none.
        route("GET", "/android_checkout/submit", r -> {
            Member m = member(store, r);
            try {
                JsonObject order = store.placeOrder(m, "domestic", Store.preferred(m.addresses), Store.preferred(m.payments));
                return status(0, "Thank you", "Your order " + str(order, "orderNumber") + " was placed: total $" + order.get("total").getAsDouble() + ".");
            } catch (ApiError e) {
                return status(1, "Checkout", e.getMessage());
            }
        });
    }

    private static JsonObject configuration() {
        JsonObject app = new JsonObject();
        JsonObject sales = new JsonObject();
        sales.addProperty("upcoming_sales_day_range", 5);
        app.add("sales", sales);
        JsonObject settings = new JsonObject();
        settings.addProperty("use_flurry", false);
        settings.addProperty("allow_video", false);
        app.add("settings", settings);
        JsonObject website = new JsonObject();
        website.addProperty("cdn", ApiStandIn.baseUrl() + "cdn");
        website.addProperty("channel_base", "android");
        app.add("website", website);
        JsonObject policies = new JsonObject();
        policies.addProperty("1", "Returnable within 30 days.");
        policies.addProperty("2", "Final sale");
        app.add("return_policies", policies);
        JsonObject data = new JsonObject();
        data.addProperty("version", 1);
        data.add("application", app);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** kind 0: live sales (plus those starting within a day); 1: sales starting within the hours. */
    private static JsonObject saleGroups(Store store, int kind, int hours) {
        long now = System.currentTimeMillis();
        JsonArray groups = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("sections")) {
            if (str(e, "id").equals("boutique-main")) continue;
            JsonArray sales = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("boutiqueIds")) {
                List<JsonObject> bs = new ArrayList<>();
                for (JsonObject b : store.boutiques()) {
                    if (id.getAsString().equals(str(b, "parentId"))) bs.add(b);
                }
                if (bs.isEmpty() && store.boutique(id.getAsString()) != null) bs.add(store.boutique(id.getAsString()));
                for (JsonObject b : bs) {
                    long start = b.get("startDate").getAsLong();
                    long end = b.get("endDate").getAsLong();
                    boolean live = kind == 0 && end > now && start < now + hours * 3600_000L;
                    boolean upcoming = kind == 1 && start > now && start < now + hours * 3600_000L;
                    if (live || upcoming) sales.add(sale(store, b, str(e, "id")));
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", str(e, "name"));
            g.add("sales", sales);
            groups.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("sale_groups", groups);
        return o;
    }

    private static String path(String url) {
        return url.replaceFirst("^https?://[^/]+", "");
    }

    private static JsonObject sale(Store store, JsonObject b, String section) {
        JsonObject s = new JsonObject();
        s.addProperty("id", Long.parseLong(str(b, "id")));
        s.addProperty("name", str(b, "name"));
        s.addProperty("url_key", "sale-" + str(b, "id"));
        JsonArray stores = new JsonArray();
        stores.add(section);
        s.add("stores", stores);
        s.addProperty("begin_datetime", date(b.get("startDate").getAsLong()));
        s.addProperty("end_datetime", date(b.get("endDate").getAsLong()));
        s.addProperty("full_desc", str(b, "description"));
        s.addProperty("brand_bio", str(b, "description"));
        JsonObject images = new JsonObject();
        images.addProperty("thumbnail_image_path", path(str(b, "imageUrl")));
        images.addProperty("mobile_other", path(str(b, "imageUrl")));
        images.addProperty("mobile_calendar", path(str(b, "imageUrl")));
        images.add("buyers_picks_images", new JsonArray());
        s.add("images", images);
        JsonArray brands = new JsonArray();
        JsonArray categories = new JsonArray();
        int skus = 0;
        for (JsonObject p : saleProducts(store, str(b, "id"))) {
            String name = str(p, "brand");
            boolean seen = false;
            for (JsonElement x : brands) seen |= name.equals(str(x, "name"));
            if (!seen) {
                JsonObject br = new JsonObject();
                br.addProperty("id", brandId(store, name));
                br.addProperty("name", name);
                JsonObject bi = new JsonObject();
                bi.addProperty("thumbnail_image_path", "/images/brand-" + brandId(store, name) + ".png");
                br.add("images", bi);
                brands.add(br);
            }
            JsonObject cat = CurrentRoutes.findCategory(store.seed.getAsJsonArray("categories"), p.getAsJsonArray("categoryIds").get(0).getAsString());
            if (cat != null && !categories.contains(cat.get("name"))) categories.add(cat.get("name"));
            skus += p.getAsJsonArray("skus").size();
        }
        s.add("brands", brands);
        s.add("top_product_categories", categories);
        s.addProperty("is_previewable", true);
        s.addProperty("sku_count", skus);
        return s;
    }

    /** A boutique's products; a parent boutique's are its children's. */
    private static List<JsonObject> saleProducts(Store store, String saleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.products()) {
            JsonObject b = store.boutique(str(p, "boutiqueId"));
            if (saleId.equals(str(p, "boutiqueId")) || (b != null && saleId.equals(str(b, "parentId")))) out.add(p);
        }
        return out;
    }

    private static String status(int inventory) {
        return inventory > 0 ? "F" : "X";
    }

    private static JsonObject product(Store store, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", Long.parseLong(str(p, "id")));
        o.addProperty("name", str(p, "name"));
        o.addProperty("description", str(p, "shortDescription"));
        o.addProperty("material", "Cotton blend");
        o.addProperty("origin", "Imported");
        o.addProperty("fit", "True to size");
        o.addProperty("brand_id", brandId(store, str(p, "brand")));
        o.addProperty("brand_name", str(p, "brand"));
        o.addProperty("status", status(Store.inventory(p)));
        o.addProperty("return_policy_id", p.get("isFinalSale").getAsBoolean() ? 2 : 1);
        o.addProperty("ship_date_desc", str(p, "shipsMessage"));
        double msrp = p.getAsJsonObject("msrp").get("max").getAsDouble();
        JsonArray looks = new JsonArray();
        JsonArray colors = p.getAsJsonObject("attributes").getAsJsonArray("colors");
        for (int c = 0; c < colors.size(); c++) {
            String color = str(colors.get(c), "displayValue");
            JsonObject look = new JsonObject();
            look.addProperty("look_id", Long.parseLong(str(p, "id")) * 100 + c + 1);
            look.addProperty("color", color);
            JsonArray skus = new JsonArray();
            int inv = 0;
            double price = p.getAsJsonObject("listPrice").get("min").getAsDouble();
            for (JsonElement e : p.getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject();
                if (!color.equals(str(s, "color"))) continue;
                int si = s.get("inventory").getAsInt();
                inv += si;
                JsonObject os = new JsonObject();
                os.addProperty("sku_id", Long.parseLong(str(s, "id")));
                JsonArray size = s.getAsJsonArray("sizes");
                os.addProperty("size", size.size() == 0 ? "One Size" : size.get(0).getAsString());
                os.addProperty("status", status(si));
                os.addProperty("sale_price", s.get("price").getAsDouble());
                os.addProperty("msrp", msrp);
                price = s.get("price").getAsDouble();
                skus.add(os);
            }
            look.addProperty("status", status(inv));
            look.addProperty("sale_price", price);
            look.addProperty("msrp", msrp);
            String base = "/images/p" + str(p, "id") + "-" + (c + 1);
            look.addProperty("swatch_source_image_path", base + "/swatch.png");
            JsonArray images = new JsonArray();
            images.add(base + "/list.jpg");
            look.add("image_path", images);
            look.add("skus", skus);
            looks.add(look);
        }
        o.add("looks", looks);
        return o;
    }

    private static JsonArray inventoryLooks(JsonArray looks) {
        JsonArray out = new JsonArray();
        for (JsonElement l : looks) {
            JsonObject look = new JsonObject();
            look.add("look_id", l.getAsJsonObject().get("look_id"));
            look.add("status", l.getAsJsonObject().get("status"));
            JsonArray skus = new JsonArray();
            for (JsonElement s : l.getAsJsonObject().getAsJsonArray("skus")) {
                JsonObject sku = new JsonObject();
                sku.add("sku_id", s.getAsJsonObject().get("sku_id"));
                sku.add("status", s.getAsJsonObject().get("status"));
                skus.add(sku);
            }
            look.add("skus", skus);
            out.add(look);
        }
        return out;
    }

    private static Resp signedIn(Store store, Member m, JsonObject o) {
        String token = store.newSession(m);
        JsonObject user = new JsonObject();
        user.addProperty("guid", MiddleRoutes.guid(m));
        user.addProperty("nickname", str(m.account, "firstName"));
        user.addProperty("gender", str(m.account, "gender").toLowerCase());
        user.addProperty("first_name", str(m.account, "firstName"));
        user.addProperty("last_name", str(m.account, "lastName"));
        user.addProperty("email_address", m.email());
        o.add("user", user);
        return Resp.json(200, o).cookie("session_id", token);
    }

    private static JsonObject withCart(Store store, Member m, JsonObject answer) {
        JsonObject cart = new JsonObject();
        cart.addProperty("cart_id", "c" + m.id());
        JsonObject skuInfo = new JsonObject();
        JsonArray reservations = new JsonArray();
        synchronized (store) {
            int unit = 1;
            for (JsonObject l : m.cart) {
                JsonObject p = store.product(str(l, "productId"));
                JsonObject s = Store.sku(p, str(l, "skuId"));
                JsonArray colors = p.getAsJsonObject("attributes").getAsJsonArray("colors");
                int c = 0;
                while (c < colors.size() && !str(colors.get(c), "displayValue").equals(str(s, "color"))) c++;
                JsonObject data = new JsonObject();
                data.addProperty("sale_id", Long.parseLong(str(p, "boutiqueId")));
                data.addProperty("product_id", Long.parseLong(str(p, "id")));
                data.addProperty("product_look_id", Long.parseLong(str(p, "id")) * 100 + c + 1);
                data.addProperty("sku_id", Long.parseLong(str(s, "id")));
                data.addProperty("brand_id", brandId(store, str(p, "brand")));
                data.addProperty("image_url", "/images/p" + str(p, "id") + "-" + (c + 1) + "/sm.jpg");
                data.addProperty("sale_price", s.get("price").getAsDouble());
                JsonObject label = new JsonObject();
                label.addProperty("product_name", str(p, "name"));
                label.addProperty("brand_name", str(p, "brand"));
                label.addProperty("gilt_color", str(s, "color"));
                JsonArray size = s.getAsJsonArray("sizes");
                label.addProperty("size", size.size() == 0 ? "One Size" : size.get(0).getAsString());
                data.add("label_data", label);
                JsonObject info = new JsonObject();
                info.add("sku_data", data);
                skuInfo.add(str(s, "id"), info);
                long left = Math.max(0, l.get("addedAt").getAsLong() + 10 * 60_000L - System.currentTimeMillis());
                for (int i = 0; i < l.get("quantity").getAsInt(); i++) {
                    JsonObject res = new JsonObject();
                    res.addProperty("unit_id", unit++);
                    res.addProperty("sku_id", Long.parseLong(str(s, "id")));
                    res.addProperty("expiration_ms", left);
                    reservations.add(res);
                }
            }
        }
        cart.add("sku_info", skuInfo);
        cart.add("reservations", reservations);
        answer.add("cart", cart);
        return answer;
    }

    /** Places the order from the cart (preferred address and payment) and answers a thank-you page. */
    static Resp submitCheckout(Store store, Member m, String submitPath) {
        try {
            JsonObject order = store.placeOrder(m, "domestic", Store.preferred(m.addresses), Store.preferred(m.payments));
            return Resp.text(200, "<html><body><h1>Thank you</h1><p id=\"order\">Order " + str(order, "orderNumber")
                    + " total $" + order.get("total").getAsDouble() + "</p></body></html>", "text/html; charset=utf-8");
        } catch (ApiError e) {
            return checkoutPage(store, m, e.getMessage(), submitPath);
        }
    }

    /** The web checkout page: the cart lines, the total and a form that places the order (for a gilt:// path, a link). */
    static Resp checkoutPage(Store store, Member m, String error, String submitPath) {
        StringBuilder html = new StringBuilder("<html><body><h1>Checkout</h1>");
        if (error != null) html.append("<p id=\"error\">").append(error).append("</p>");
        synchronized (store) {
            for (JsonObject l : m.cart) {
                JsonObject p = store.product(str(l, "productId"));
                html.append("<p>").append(str(p, "name")).append(" x ").append(l.get("quantity").getAsInt()).append("</p>");
            }
            html.append("<p id=\"total\">Total $").append(store.total(m)).append("</p>");
        }
        if (submitPath.startsWith("gilt://")) {
            // the oldest app's page script hands bottomButton to its native action button
            html.append("<a id=\"bottomButton\" title=\"Place order\" href=\"").append(submitPath).append("\">Place order</a></body></html>");
        } else {
            html.append("<form method=\"post\" action=\"/").append(submitPath).append("\"><button type=\"submit\">Place order</button></form></body></html>");
        }
        return Resp.text(200, html.toString(), "text/html; charset=utf-8");
    }
}
