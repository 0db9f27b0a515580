/*
 * Turns a JSON array of SKU entries into GiltSku objects, each with size, stock state and
 * formatted prices, borrowing the parent look's prices when an entry lacks its own.
 * SkuSizeComparator orders SKUs by numeric size, and isAvailable reports stock.
 */
package com.elronor.android.apis;

import com.elronor.android.Helper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiltSku extends GiltData {

	private static final long serialVersionUID = 1L;
	
	private static final String SKU_ID_KEY = "sku_id";
	private static final String SELLFIRST_KEY = "sellFirst";
	private static final String SIZE_KEY = "size";
	private static final String STATUS_KEY = "status";
	private static final String SALE_PRICE_KEY = "sale_price";
	private static final String MSRP_KEY = "msrp";
	
	private static final String PRICE_FORMAT = "%.2f";
	
	public boolean sellFirst;
	public String size;
	public GiltProduct.InventoryState inventoryState;
	public String salePrice;
	public String msrpPrice;
	
	/**
	 * Compares sizes by numeric value when both pass Helper.isNumeric, e.g. '8.5' sorts before
	 * '10'. If either size is not numeric, the pair counts as equal and compare returns 0.
	 */
	public static class SkuSizeComparator implements Comparator<GiltSku> {
		private static SkuSizeComparator _instance = null;
		
		private SkuSizeComparator() {
		}
		
		public static SkuSizeComparator instance() {
			if(_instance == null) {
				_instance = new SkuSizeComparator();
			}
			
			return _instance;
		}

		@Override
		public int compare(GiltSku object1, GiltSku object2) {
			if(Helper.isNumeric(object1.size) && Helper.isNumeric(object2.size)) {
				double val1 = Double.parseDouble(object1.size);
				double val2 = Double.parseDouble(object2.size);
				
				if(val1 > val2) {
					return 1;
				} else if(val1 < val2) {
					return -1;
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		}
	}
	
	/** convenience method to determine if this SKU is in stock or not. */
	public boolean isAvailable() {
		// Only IN_STOCK counts; every other inventory state is unavailable.
		return (inventoryState == GiltProduct.InventoryState.IN_STOCK);
	}
	
	/**
	 * skus must not be null, and entries that are not objects are skipped; parentLook is read only
	 * when a SKU's price is missing.
	 */
	public static List<GiltSku> fromJSONArray(JSONArray skus, GiltLook parentLook) {
		List<GiltSku> list = new ArrayList<GiltSku>(4);
		
		int skusSize = skus.length();
		for(int s = 0; s < skusSize; s++) {
			JSONObject jsonSku = skus.optJSONObject(s);
			if(jsonSku != null) {
				GiltSku sku = new GiltSku();
				sku.oid = jsonSku.optLong(SKU_ID_KEY, -1);
				sku.sellFirst = jsonSku.optBoolean(SELLFIRST_KEY, false);
				sku.size = jsonSku.optString(SIZE_KEY, null);
				sku.inventoryState = GiltProduct.InventoryState.getInventoryStateFromString(jsonSku.optString(STATUS_KEY));
				
				// A missing price and a price of 0 both give null, which falls back to the look's
				// price; others are formatted to two decimals, e.g. 49.5 becomes '49.50'.
				Double s_price = jsonSku.optDouble(SALE_PRICE_KEY, 0);
				Double msrp_price = jsonSku.optDouble(MSRP_KEY, 0);
				sku.salePrice = (s_price == 0) ? null : String.format(PRICE_FORMAT, s_price);
				sku.msrpPrice = (msrp_price == 0) ? null : String.format(PRICE_FORMAT, msrp_price);
				
				// convenience, optionally set the prices to the look prices if
				// sku prices not available
				if(sku.salePrice == null) {
					sku.salePrice = parentLook.salePrice;
				}
				if(sku.msrpPrice == null) {
					sku.msrpPrice = parentLook.msrpPrice;
				}
				
				list.add(sku);
			}
		}
		
		return list;
	}
	
	@Override
	public String toString() {
		return String.format("sku: %d, size: %s", oid, size);
	}
}
