/*
 * Builds a serializable cart model from a cart JSON object in two passes. The first pass creates
 * one Item for each entry under sku_info that carries sku_data, and indexes the items by SKU id.
 * The second pass walks the reservations array and attaches each reservation to the item with the
 * matching SKU id, raising that item's quantity and the cart subtotal. Items that no reservation
 * matches keep quantity zero and add nothing to the subtotal.
 */
package com.elronor.android.apis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstracts Gilt cart data into a useable object
 */
public class GiltCart implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = null;
	/**
	 * Items follow the key iteration order of the sku_info object; the list can hold an item that
	 * the SKU map later dropped.
	 */
	public List<GiltCart.Item> items = new ArrayList<GiltCart.Item>(4);

	/**
	 * Grows by the item price once per matched reservation, so a 20.0 item with three reservations
	 * adds 60.0; stays 0 for the no-argument constructor.
	 */
	public double subtotal = 0;

	/**
	 * Leaves an empty cart with a null id and zero subtotal.
	 */
	public GiltCart() {
		
	}

	private static final String CART_ID_KEY = "cart_id";
	private static final String SKU_INFO_KEY = "sku_info";
	private static final String SKU_DATA_KEY = "sku_data";
	private static final String CATEGORY_ID_KEY = "category_id";
	private static final String BRAND_ID_KEY = "brand_id";
	private static final String SALE_ID_KEY = "sale_id";
	private static final String PRODUCT_ID_KEY = "product_id";
	private static final String PRODUCT_LOOK_ID_KEY = "product_look_id";
	private static final String SKU_ID_KEY = "sku_id";
	private static final String STORE_ID_KEY = "store_id";
	private static final String IMAGE_URL_KEY = "image_url";
	private static final String SALE_PRICE_KEY = "sale_price";
	private static final String LABEL_DATA_KEY = "label_data";
	private static final String PRODUCT_NAME_KEY = "product_name";
	private static final String BRAND_NAME_KEY = "brand_name";
	private static final String GILT_COLOR_KEY = "gilt_color";
	private static final String SIZE_KEY = "size";
	private static final String RESERVATIONS_KEY = "reservations";
	private static final String UNIT_ID_KEY = "unit_id";
	private static final String EXPIRATION_MS_KEY = "expiration_ms";

    /**
     * As a non-static inner class, each Item keeps a reference to its enclosing cart, so
     * serializing an Item also serializes that cart.
     */
    public class Item implements Serializable {
    	private static final long serialVersionUID = 1L;

    	public long categoryId;

        public long brandId;

        public long saleId;
        
        public long productId;
        
        public long lookId;
        
        public long skuId;
        
        public long storeId;
        
        public String image;
        
        public String product;
        
        public String brand;
        
        public String color;
        
        public String size;
        
        public double price;
        
        public int quantity;
        
        public List<Reservation> reservations;
        
        /**
         * For example, price 19.5 with quantity 2 gives 39.0, the same amount the constructor
         * added to the cart subtotal for this item.
         */
        public double subtotal() {
        	return (this.price * this.quantity);
        }
    }
    
    public class Reservation implements Serializable {
    	private static final long serialVersionUID = 1L;

    	/**
    	 * Set only by the JSON constructor.
    	 */
    	long unitId;
        long expiresInMillis;
    }
    
	public GiltCart(JSONObject cartJSON) {
		// SKU id index used only to route reservations to items during construction.
		Map<Long, GiltCart.Item> cartItems = new HashMap<Long, GiltCart.Item>(4);
		
		this.id = cartJSON.optString(GiltCart.CART_ID_KEY);
		
		JSONObject skuedData = cartJSON.optJSONObject(GiltCart.SKU_INFO_KEY);
		if (skuedData != null) {
			Iterator<String> skuedKeys = skuedData.keys();
			while (skuedKeys.hasNext()) {
				String skuKey = skuedKeys.next();
				JSONObject skuDataObject = skuedData.optJSONObject(skuKey);
				if (skuDataObject != null) {
					JSONObject skuData = skuDataObject.optJSONObject(GiltCart.SKU_DATA_KEY);
					if (skuData != null) {
						GiltCart.Item item = new Item();
						// optLong yields 0 when a key is missing or not numeric.
						item.categoryId = skuData.optLong(GiltCart.CATEGORY_ID_KEY);
						item.brandId = skuData.optLong(GiltCart.BRAND_ID_KEY);
						item.saleId = skuData.optLong(GiltCart.SALE_ID_KEY);
						item.productId = skuData.optLong(GiltCart.PRODUCT_ID_KEY);
						item.lookId = skuData.optLong(GiltCart.PRODUCT_LOOK_ID_KEY);
						item.skuId = skuData.optLong(GiltCart.SKU_ID_KEY);
						item.storeId = (skuData.has(GiltCart.STORE_ID_KEY) ? skuData.optLong(GiltCart.STORE_ID_KEY) : 0);
						item.image = GiltAPI.getFullImageUrl(skuData.optString(GiltCart.IMAGE_URL_KEY, null));
						// optDouble yields NaN when the price is missing or not numeric.
						item.price = skuData.optDouble(GiltCart.SALE_PRICE_KEY);
						
						JSONObject labelData = skuData.optJSONObject(GiltCart.LABEL_DATA_KEY);
						if (labelData != null) {
							// The isNull check keeps a missing key or JSON null as Java null,
							// since optString would return the text "null" for JSON null.
							item.product = (labelData.isNull(GiltCart.PRODUCT_NAME_KEY)) ? null : labelData.optString(GiltCart.PRODUCT_NAME_KEY);
							item.brand = (labelData.isNull(GiltCart.BRAND_NAME_KEY)) ? null : labelData.optString(GiltCart.BRAND_NAME_KEY);
							item.color = (labelData.isNull(GiltCart.GILT_COLOR_KEY)) ? null : labelData.optString(GiltCart.GILT_COLOR_KEY);
							item.size = (labelData.isNull(GiltCart.SIZE_KEY)) ? null : labelData.optString(GiltCart.SIZE_KEY);
						}
						
						// quantity starts at 0; each matching reservation below adds one
						item.quantity = 0;
						item.reservations = new ArrayList<Reservation>(4);
						
						// If two entries share a SKU id, the later one replaces the earlier in the
						// map, so the earlier stays in items but never receives reservations.
						cartItems.put(new Long(item.skuId), item);
						this.items.add(item);
					}
				}
			}
		}
		
		JSONArray reservations = cartJSON.optJSONArray(GiltCart.RESERVATIONS_KEY);
		if (reservations != null) {
			int reservationsCount = reservations.length();
			for (int i = 0; i < reservationsCount; i++) {
				// Array elements that are not objects are skipped.
				JSONObject reservationJSON = reservations.optJSONObject(i);
				if (reservationJSON != null) {
					GiltCart.Reservation reservation = new GiltCart.Reservation();
					reservation.unitId = reservationJSON.optLong(GiltCart.UNIT_ID_KEY);
					reservation.expiresInMillis = reservationJSON.optLong(GiltCart.EXPIRATION_MS_KEY);
					
					long skuId = reservationJSON.optLong(GiltCart.SKU_ID_KEY);
					
					// A reservation whose SKU id matches no item, including a missing sku_id read
					// as 0 with no such item, is dropped and leaves the subtotal unchanged.
					GiltCart.Item item = cartItems.get(new Long(skuId));
					if (item != null) {
						item.reservations.add(reservation);
						item.quantity++;
						this.subtotal += item.price;
					}
				}
			}
		}
	}
	
}
