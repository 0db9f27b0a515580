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

    static JsonObject cart(Store store, Member m) {
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject l : m.cart) items.add(cartLine(store, l));
        o.add("items", items);
        o.addProperty("itemCount", store.cartCount(m));
        o.addProperty("subtotal", store.subtotal(m));
        o.addProperty("savings", store.savings(m));
        o.addProperty("total", store.subtotal(m));
        return o;
    }

    /** The checkout offer: cart, shipping methods, chosen address and payment, and the totals. */
    static JsonObject offer(Store store, Member m) {
        JsonObject o = cart(store, m);
        JsonArray methods = new JsonArray();
        JsonObject chosen = store.selectedShippingMethod(m);
        for (JsonElement e : store.seed.getAsJsonArray("shippingMethods")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("selected", str(s, "id").equals(str(chosen, "id")));
            methods.add(s);
        }
        o.add("shippingMethods", methods);
        o.add("selectedShippingMethod", chosen.deepCopy());
        JsonObject address = m.addressId != null ? find(m.addresses, m.addressId) : Store.preferred(m.addresses);
        JsonObject payment = m.paymentId != null ? find(m.payments, m.paymentId) : Store.preferred(m.payments);
        o.add("shippingAddress", address == null ? null : address.deepCopy());
        o.add("paymentMethod", payment == null ? null : payment.deepCopy());
        o.addProperty("useCredits", m.useCredits);
        o.addProperty("availableCredits", m.account.get("credits").getAsDouble());
        o.addProperty("shipping", store.shipping(m));
        o.addProperty("tax", store.tax(m));
        o.addProperty("creditsApplied", store.creditsApplied(m));
        o.addProperty("total", store.total(m));
        return o;
    }

    static JsonObject find(Iterable<JsonObject> list, String id) {
        for (JsonObject o : list) if (id.equals(str(o, "id"))) return o;
        return null;
    }
}
