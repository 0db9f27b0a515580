package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.api.Store.Member;

import static standin.api.Store.str;

/**
 * Part of the API stand-in: JSON views of store state shared by the generations (cart lines, cart,
 * offer). Each is built fresh from the store on every call.
 */
final class Views {

    private Views() {}

    /** One cart line with its product's display fields. */
    static JsonObject cartLine(Store store, JsonObject line) {
        JsonObject product = store.product(str(line, "productId"));
        JsonObject sku = Store.sku(product, str(line, "skuId"));
        int qty = line.get("quantity").getAsInt();
        double price = store.price(line);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(line, "id"));
        o.addProperty("skuId", str(sku, "id"));
        o.addProperty("skuContextId", str(sku, "skuContextId"));
        o.addProperty("productId", str(product, "id"));
        o.addProperty("boutiqueId", str(product, "boutiqueId"));
        o.addProperty("name", str(product, "name"));
        o.addProperty("brand", str(product, "brand"));
        o.addProperty("color", str(sku, "color"));
        o.add("size", sku.get("size"));
        o.addProperty("quantity", qty);
        o.addProperty("price", price);
        o.add("msrp", product.getAsJsonObject("msrp").get("max"));
        o.addProperty("lineTotal", Store.round(price * qty));
        o.addProperty("maxPerCart", product.get("maxPerCart").getAsInt());
        o.addProperty("inventory", sku.get("inventory").getAsInt());
        o.addProperty("isFinalSale", product.has("isFinalSale") && product.get("isFinalSale").getAsBoolean());
        o.addProperty("imageUrl", product.getAsJsonObject("imageUrls").get("productListMobile").getAsString());
        o.addProperty("endDate", product.get("endDate").getAsLong());
        o.addProperty("addedAt", line.get("addedAt").getAsLong());
        return o;
    }

    /** A cart line as the current generation's CartItem reads it. */
    static JsonObject cartItem(Store store, JsonObject line) {
        JsonObject l = cartLine(store, line);
        JsonObject product = store.product(str(line, "productId"));
        JsonObject o = new JsonObject();
        o.add("id", l.get("id"));
        o.add("skuContextId", l.get("skuContextId"));
        o.add("skuBusinessId", l.get("skuId"));
        o.add("productId", l.get("productId"));
        o.add("productBusinessId", product.get("businessId"));
        o.add("boutiqueBusinessId", product.get("boutiqueBusinessId"));
        o.add("productGroupBusinessId", product.get("groupBusinessId"));
        o.add("name", l.get("name"));
        o.add("brand", l.get("brand"));
        o.add("quantity", l.get("quantity"));
        o.add("price", l.get("price"));
        o.add("total", l.get("lineTotal"));
        o.add("endDate", l.get("endDate"));
        JsonObject images = new JsonObject();
        // The bag preview (CartModuleListAdapter) puts "https://" in front.
        images.add("checkoutMobile", CurrentRoutes.appImage(l.get("imageUrl")));
        o.add("images", images);
        JsonArray attributes = new JsonArray();
        attributes.add(attribute("Color", str(l, "color")));
        JsonArray size = l.getAsJsonArray("size");
        if (size.size() > 0) attributes.add(attribute("Size", size.get(0).getAsString()));
        o.add("attributes", attributes);
        return o;
    }

    private static JsonObject attribute(String name, String value) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("value", value);
        return a;
    }

    /** The current generation's Cart: {orderId, items[CartItem], itemCount, subtotal, total}. */
    static JsonObject cart(Store store, Member m) {
        JsonObject o = new JsonObject();
        o.add("orderId", null);
        JsonArray items = new JsonArray();
        synchronized (store) {
            for (JsonObject l : m.cart) items.add(cartItem(store, l));
        }
        o.add("items", items);
        o.addProperty("itemCount", store.cartCount(m));
        o.addProperty("subtotal", store.subtotal(m));
        o.addProperty("total", store.subtotal(m));
        return o;
    }

    /**
     * The checkout Offer: one shipment (its items, shipping methods and the chosen one), the chosen
     * address and payment method, and the totals.
     */
    static JsonObject offer(Store store, Member m) {
        JsonObject o = new JsonObject();
        synchronized (store) {
            JsonObject shipment = new JsonObject();
            shipment.addProperty("id", "1");
            JsonArray items = new JsonArray();
            for (JsonObject line : m.cart) {
                JsonObject l = cartLine(store, line);
                JsonObject i = new JsonObject();
                for (String key : new String[] {"id", "skuContextId", "name", "brand", "color", "imageUrl", "quantity"}) i.add(key, l.get(key));
                JsonObject product = store.product(str(line, "productId"));
                i.add("skuBusinessId", l.get("skuId"));
                i.add("productBusinessId", product.get("businessId"));
                i.add("boutiqueBusinessId", product.get("boutiqueBusinessId"));
                i.add("productGroupBusinessId", product.get("groupBusinessId"));
                JsonArray size = l.getAsJsonArray("size");
                i.addProperty("size", size.size() == 0 ? null : size.get(0).getAsString());
                i.addProperty("maxQuantity", Math.min(l.get("maxPerCart").getAsInt(), l.get("inventory").getAsInt()));
                i.add("unitPrice", l.get("price"));
                i.add("originalPrice", l.get("msrp"));
                i.add("total", l.get("lineTotal"));
                items.add(i);
            }
            shipment.add("items", items);
            JsonArray methods = new JsonArray();
            JsonObject chosen = null;
            for (JsonElement e : store.seed.getAsJsonArray("shippingMethods")) {
                JsonObject s = shippingMethod(store, m, e.getAsJsonObject());
                if (str(s, "id").equals(str(store.selectedShippingMethod(m), "id"))) chosen = s;
                methods.add(s);
            }
            shipment.add("shippingMethods", methods);
            shipment.add("selectedShippingMethod", chosen);
            JsonArray shipments = new JsonArray();
            if (!m.cart.isEmpty()) shipments.add(shipment);
            o.add("shipments", shipments);
            JsonObject address = m.addressId != null ? find(m.addresses, m.addressId) : Store.preferred(m.addresses);
            JsonObject payment = m.paymentId != null ? find(m.payments, m.paymentId) : Store.preferred(m.payments);
            o.add("shippingAddress", address == null ? null : address.deepCopy());
            o.add("paymentMethod", payment == null ? null : payment.deepCopy());
            o.addProperty("useCredits", m.useCredits);
            o.addProperty("subtotal", store.subtotal(m));
            o.addProperty("shipping", store.shipping(m));
            o.addProperty("tax", store.tax(m));
            o.addProperty("credit", store.creditsApplied(m));
            o.addProperty("total", store.total(m));
            o.addProperty("totalSaving", store.savings(m));
            o.addProperty("showSavingAmount", store.savings(m) > 0);
            // Afterpay splits orders of $35 to $1,000 into four payments.
            double total = store.total(m);
            JsonObject afterpay = new JsonObject();
            afterpay.addProperty("available", total >= 35 && total <= 1000);
            afterpay.addProperty("installmentAmount", String.format(java.util.Locale.US, "$%.2f", Store.round(total / 4)));
            afterpay.addProperty("message", total >= 35 && total <= 1000 ? "4 interest-free payments of " + str(afterpay, "installmentAmount")
                    : "Afterpay is available for orders of $35 to $1,000.");
            o.add("afterpay", afterpay);
        }
        return o;
    }

    /** A shipping method with its cost for this cart (free past freeOver) and its latest arrival (eta, epoch s). */
    private static JsonObject shippingMethod(Store store, Member m, JsonObject method) {
        JsonObject s = new JsonObject();
        s.add("id", method.get("id"));
        s.add("name", method.get("name"));
        s.add("promotionalName", method.get("description"));
        java.time.LocalDate day = CurrentRoutes.addBusinessDays(java.time.LocalDate.now(java.time.ZoneOffset.UTC), method.get("maxDays").getAsInt());
        s.addProperty("eta", day.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
        double free = method.get("freeOver").getAsDouble();
        s.addProperty("total", free >= 0 && store.subtotal(m) >= free ? 0 : method.get("price").getAsDouble());
        return s;
    }

    static JsonObject find(Iterable<JsonObject> list, String id) {
        for (JsonObject o : list) if (id.equals(str(o, "id"))) return o;
        return null;
    }
}
