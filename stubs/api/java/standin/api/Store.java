package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import standin.api.ApiStandIn.ApiError;

/**
 * Part of the API stand-in: the in-memory store behind every generation's answers, seeded from
 * seed.json (members, boutiques and sections, products with skus, categories, brands, shipping
 * methods, countries, currencies, FX rates, switches, experiments). Members, sessions, carts,
 * addresses, payment methods, orders, wait lists and still-want-it requests change as calls
 * change them. All methods lock the store, so calls from several threads see one state.
 */
public final class Store {

    final JsonObject seed;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> boutiques = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    final List<JsonObject> uploadedEvents = new ArrayList<>();
    final List<JsonObject> dataPrivacyRequests = new ArrayList<>();
    /**
     * The member last signed in through an older generation's login. Its hosts differ (login on one,
     * cart on another) so its session cookie does not reach every host; this device-wide session
     * stands in for the shared cookie domain those hosts had.
     */
    Member olderSession;

    /** A member's account and everything that belongs to it. */
    static final class Member {
        final JsonObject account;
        final List<JsonObject> cart = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> payments = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> waitList = new ArrayList<>();
        final List<JsonObject> stillWantIt = new ArrayList<>();
        String shippingMethodId;
        String addressId;
        String paymentId;
        boolean useCredits;

        Member(JsonObject account) {
            this.account = account;
        }

        String id() {
            return account.get("id").getAsString();
        }

        String email() {
            return account.get("email").getAsString();
        }
    }

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("products")) products.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("boutiques")) boutiques.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonArray addresses = (JsonArray) m.remove("addresses");
            JsonArray payments = (JsonArray) m.remove("paymentMethods");
            Member member = new Member(m);
            if (addresses != null) for (JsonElement a : addresses) member.addresses.add(a.getAsJsonObject());
            if (payments != null) for (JsonElement p : payments) member.payments.add(p.getAsJsonObject());
            members.put(member.id(), member);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            members.get(o.remove("memberId").getAsString()).orders.add(o);
        }
    }

    /**
     * A fresh store from the seed file on the class path. "{base}" in the seed becomes the server's
     * base URL; startsInHours/endsInHours become startDate/endDate (epoch ms) from now.
     */
    public static Store seeded(String baseUrl) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("standin/api/seed.json is not on the class path");
            String text = new String(ApiStandIn.readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            long now = System.currentTimeMillis();
            for (String kind : new String[] {"boutiques", "products"}) {
                for (JsonElement e : seed.getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("startDate", now + o.remove("startsInHours").getAsLong() * 3600_000L);
                    o.addProperty("endDate", now + o.remove("endsInHours").getAsLong() * 3600_000L);
                }
            }
            return new Store(seed);
        }
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ------------------------------------------------------------------ members and sessions

    /** Checks email and password; returns a new session token, or refuses. */
    synchronized String login(String email, String password) {
        Member m = memberByEmail(email);
        if (m == null || password == null || !password.equals(str(m.account, "password"))) {
            throw new ApiError(401, "authentication_error", "The email or password you entered is incorrect.");
        }
        return newSession(m);
    }

    synchronized String newSession(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, m.id());
        return token;
    }

    synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** The shop's maintenance switch (the seed's "siteOffline"): while on, every call answers 503. */
    public void setSiteOffline(boolean offline) {
        seed.getAsJsonObject("switches").addProperty("siteOffline", offline);
    }

    /** Creates a member; refuses a missing email/password or an email already taken. */
    synchronized Member register(String email, String password, String firstName, String lastName, String gender) {
        if (email == null || email.isEmpty() || !email.contains("@")) throw new ApiError(400, "invalid_email", "Please enter a valid email address.");
        if (password == null || password.length() < 6) throw new ApiError(400, "invalid_password", "Passwords must be at least 6 characters.");
        if (memberByEmail(email) != null) throw new ApiError(409, "email_taken", "An account already exists for this email address.");
        JsonObject a = new JsonObject();
        a.addProperty("id", newId());
        a.addProperty("email", email);
        a.addProperty("password", password);
        a.addProperty("firstName", firstName == null ? "" : firstName);
        a.addProperty("lastName", lastName == null ? "" : lastName);
        a.addProperty("gender", gender == null ? "U" : gender);
        a.addProperty("credits", 0);
        a.add("shippingProgram", null);
        a.addProperty("freeShippingDaysLeft", 0);
        a.addProperty("vip", false);
        a.addProperty("memberSince", System.currentTimeMillis());
        Member m = new Member(a);
        members.put(m.id(), m);
        return m;
    }

    synchronized Member memberByEmail(String email) {
        if (email == null) return null;
        for (Member m : members.values()) if (m.email().equalsIgnoreCase(email.trim())) return m;
        return null;
    }

    synchronized Member memberForToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : members.get(id);
    }

    // ------------------------------------------------------------------ catalog

    synchronized JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) {
            for (JsonObject q : products.values()) if (id.equals(str(q, "businessId"))) return q;
        }
        return p;
    }

    synchronized List<JsonObject> products() {
        return new ArrayList<>(products.values());
    }

    synchronized JsonObject boutique(String id) {
        return boutiques.get(id);
    }

    synchronized List<JsonObject> boutiques() {
        return new ArrayList<>(boutiques.values());
    }

    /** The product that holds this sku id, or null. */
    synchronized JsonObject productForSku(String skuId) {
        for (JsonObject p : products.values()) if (sku(p, skuId) != null) return p;
        return null;
    }

    static JsonObject sku(JsonObject product, String skuId) {
        for (JsonElement s : product.getAsJsonArray("skus")) {
            JsonObject o = s.getAsJsonObject();
            if (skuId.equals(str(o, "id")) || skuId.equals(str(o, "skuContextId"))) return o;
        }
        return null;
    }

    static int inventory(JsonObject product) {
        int n = 0;
        for (JsonElement s : product.getAsJsonArray("skus")) n += s.getAsJsonObject().get("inventory").getAsInt();
        return n;
    }

    // ------------------------------------------------------------------ cart

    /**
     * Adds a sku to the member's cart (merging with a line of the same sku); refuses an unknown sku,
     * a quantity under 1, more than the sku's inventory or more than the product's maxPerCart.
     */
    synchronized JsonObject addToCart(Member m, String skuId, int quantity) {
        if (skuId == null) throw new ApiError(400, "invalid_sku", "No sku given.");
        JsonObject product = productForSku(skuId);
        if (product == null) throw new ApiError(404, "invalid_sku", "That item is no longer available.");
        if (quantity < 1) throw new ApiError(400, "invalid_quantity", "Quantity must be at least 1.");
        JsonObject sku = sku(product, skuId);
        JsonObject line = cartLineForSku(m, str(sku, "id"));
        int total = quantity + (line == null ? 0 : line.get("quantity").getAsInt());
        checkQuantity(product, sku, total);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", newId());
            line.addProperty("skuId", str(sku, "id"));
            line.addProperty("productId", str(product, "id"));
            line.addProperty("addedAt", System.currentTimeMillis());
            m.cart.add(line);
        }
        line.addProperty("quantity", total);
        return line;
    }

    /** Sets a cart line's quantity (0 removes it), with the same limits as adding. */
    synchronized void updateCartLine(Member m, String lineId, int quantity) {
        JsonObject line = cartLine(m, lineId);
        if (quantity <= 0) {
            m.cart.remove(line);
            return;
        }
        JsonObject product = product(str(line, "productId"));
        checkQuantity(product, sku(product, str(line, "skuId")), quantity);
        line.addProperty("quantity", quantity);
    }

    synchronized void removeCartLine(Member m, String lineId) {
        m.cart.remove(cartLine(m, lineId));
    }

    private void checkQuantity(JsonObject product, JsonObject sku, int quantity) {
        int max = product.has("maxPerCart") ? product.get("maxPerCart").getAsInt() : 99;
        if (max > 0 && quantity > max) throw new ApiError(400, "max_per_cart", "Limit " + max + " per member.");
        int left = sku.get("inventory").getAsInt();
        if (quantity > left) throw new ApiError(400, "sold_out", left == 0 ? "Sorry, this item is sold out." : "Only " + left + " left.");
    }

    /** Finds a line by its id, or by sku id (clients of older generations name lines by sku). */
    synchronized JsonObject cartLine(Member m, String lineId) {
        for (JsonObject l : m.cart) if (str(l, "id").equals(lineId)) return l;
        JsonObject product = lineId == null ? null : productForSku(lineId);
        JsonObject bySku = product == null ? null : cartLineForSku(m, str(sku(product, lineId), "id"));
        if (bySku != null) return bySku;
        throw new ApiError(404, "not_in_cart", "That item is not in your cart.");
    }

    private JsonObject cartLineForSku(Member m, String skuId) {
        for (JsonObject l : m.cart) if (str(l, "skuId").equals(skuId)) return l;
        return null;
    }

    synchronized int cartCount(Member m) {
        int n = 0;
        for (JsonObject l : m.cart) n += l.get("quantity").getAsInt();
        return n;
    }

    /** Sum of price x quantity over the cart lines. */
    synchronized double subtotal(Member m) {
        double s = 0;
        for (JsonObject l : m.cart) s += price(l) * l.get("quantity").getAsInt();
        return round(s);
    }

    /** Sum of (msrp - price) x quantity over the cart lines. */
    synchronized double savings(Member m) {
        double s = 0;
        for (JsonObject l : m.cart) {
            JsonObject p = product(str(l, "productId"));
            double msrp = p.has("msrp") ? p.getAsJsonObject("msrp").get("max").getAsDouble() : price(l);
            s += Math.max(0, msrp - price(l)) * l.get("quantity").getAsInt();
        }
        return round(s);
    }

    synchronized double price(JsonObject line) {
        JsonObject product = product(str(line, "productId"));
        JsonObject sku = sku(product, str(line, "skuId"));
        return sku.has("price") ? sku.get("price").getAsDouble() : product.getAsJsonObject("listPrice").get("min").getAsDouble();
    }

    // ------------------------------------------------------------------ checkout

    synchronized JsonObject shippingMethod(String id) {
        for (JsonElement e : seed.getAsJsonArray("shippingMethods")) if (str(e, "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The chosen shipping method, else the first (standard) one. */
    synchronized JsonObject selectedShippingMethod(Member m) {
        JsonObject s = m.shippingMethodId == null ? null : shippingMethod(m.shippingMethodId);
        return s != null ? s : seed.getAsJsonArray("shippingMethods").get(0).getAsJsonObject();
    }

    /** Shipping cost: free when the subtotal reaches the method's freeOver, else its price. */
    synchronized double shipping(Member m) {
        if (m.cart.isEmpty()) return 0;
        JsonObject method = selectedShippingMethod(m);
        double free = method.has("freeOver") ? method.get("freeOver").getAsDouble() : -1;
        return free >= 0 && subtotal(m) >= free ? 0 : method.get("price").getAsDouble();
    }

    synchronized double tax(Member m) {
        return round(subtotal(m) * seed.get("taxRate").getAsDouble());
    }

    /** Store credit applied: at most the member's credits and at most the order before credits. */
    synchronized double creditsApplied(Member m) {
        if (!m.useCredits) return 0;
        double before = subtotal(m) + shipping(m) + tax(m);
        return round(Math.min(before, m.account.get("credits").getAsDouble()));
    }

    synchronized double total(Member m) {
        return round(subtotal(m) + shipping(m) + tax(m) - creditsApplied(m));
    }

    synchronized JsonObject address(Member m, String id) {
        for (JsonObject a : m.addresses) if (str(a, "id").equals(id)) return a;
        throw new ApiError(404, "address_not_found", "That address no longer exists.");
    }

    synchronized JsonObject payment(Member m, String id) {
        for (JsonObject p : m.payments) if (str(p, "id").equals(id)) return p;
        throw new ApiError(404, "payment_not_found", "That payment method no longer exists.");
    }

    /** The preferred entry of a list, else the first, else null. */
    static JsonObject preferred(List<JsonObject> list) {
        for (JsonObject o : list) if (o.has("preferred") && o.get("preferred").getAsBoolean()) return o;
        return list.isEmpty() ? null : list.get(0);
    }

    /** Makes one entry the preferred one of its list. */
    static void makePreferred(List<JsonObject> list, JsonObject chosen) {
        for (JsonObject o : list) {
            o.addProperty("preferred", o == chosen);
            o.addProperty("isPreferred", o == chosen);
        }
    }

    /**
     * Places an order from the member's cart: refuses an empty cart, a missing address or payment
     * (domestic) and lines past their inventory; takes the inventory, spends the credits applied,
     * empties the cart and adds the order to the order history. Returns the order.
     */
    synchronized JsonObject placeOrder(Member m, String type, JsonObject address, JsonObject payment) {
        if (m.cart.isEmpty()) throw new ApiError(400, "empty_cart", "Your cart is empty.");
        if (!"international".equals(type)) {
            if (address == null) throw new ApiError(400, "missing_address", "Please add a shipping address.");
            if (payment == null && !"googlePay".equals(type)) throw new ApiError(400, "missing_payment", "Please add a payment method.");
        }
        for (JsonObject l : m.cart) {
            JsonObject sku = sku(product(str(l, "productId")), str(l, "skuId"));
            if (sku.get("inventory").getAsInt() < l.get("quantity").getAsInt()) {
                throw new ApiError(409, "sold_out", "Sorry, an item in your cart has sold out.");
            }
        }
        JsonObject order = new JsonObject();
        String id = newId();
        order.addProperty("id", id);
        order.addProperty("orderId", id);
        order.addProperty("orderNumber", "R" + id);
        order.addProperty("type", type);
        order.addProperty("orderDate", System.currentTimeMillis());
        order.addProperty("status", "Processing");
        order.addProperty("subtotal", subtotal(m));
        order.addProperty("shipping", shipping(m));
        order.addProperty("tax", tax(m));
        order.addProperty("credits", creditsApplied(m));
        order.addProperty("total", total(m));
        order.addProperty("savings", savings(m));
        order.add("shippingMethod", selectedShippingMethod(m).deepCopy());
        order.add("shippingAddress", address == null ? null : address.deepCopy());
        order.add("payment", payment == null ? null : payment.deepCopy());
        JsonArray items = new JsonArray();
        int count = 0;
        for (JsonObject l : m.cart) {
            JsonObject product = product(str(l, "productId"));
            JsonObject sku = sku(product, str(l, "skuId"));
            sku.addProperty("inventory", sku.get("inventory").getAsInt() - l.get("quantity").getAsInt());
            product.addProperty("totalInventory", inventory(product));
            items.add(Views.cartLine(this, l));
            count += l.get("quantity").getAsInt();
        }
        order.add("items", items);
        order.addProperty("itemCount", count);
        double credits = m.account.get("credits").getAsDouble() - creditsApplied(m);
        m.account.addProperty("credits", round(credits));
        m.cart.clear();
        m.useCredits = false;
        m.orders.add(0, order);
        return order;
    }

    synchronized JsonObject order(Member m, String id) {
        for (JsonObject o : m.orders) if (str(o, "id").equals(id) || str(o, "orderNumber").equals(id)) return o;
        throw new ApiError(404, "order_not_found", "We couldn't find that order.");
    }

    /** The order whose shipment has this carrier tracking number, or 404. */
    synchronized JsonObject orderForTracking(String number) {
        for (Member m : members.values()) {
            for (JsonObject o : m.orders) if (number.equals(str(o, "trackingNumber"))) return o;
        }
        throw new ApiError(404, "not_found", "No shipment " + number);
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
