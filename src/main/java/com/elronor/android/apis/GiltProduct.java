package com.elronor.android.apis;

import android.util.Log;

import com.elronor.android.Helper;
import com.elronor.android.exceptions.JsonCorruptException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @class GiltProduct
 * @note brief The product represents saleable merchandise on Gilt.com.
 */
public class GiltProduct extends GiltData {

   private static final long serialVersionUID = 1L;
   private static final String TAG = "GiltProduct";

   /**
    * Each state carries the one-letter status code that the JSON uses.
    */
   public static enum InventoryState implements Serializable {

      IN_STOCK("F"),
      SOLD_OUT("X"),
      RESERVED("R");

      private static final String TAG = "InventoryState";

      private String _val;

      InventoryState(String val) {
         this._val = val;
      }

      /**
       * @brief will return the string value used for this enumeration.
       */
      public String getValue() {
         return this._val;
      }

      /**
       * @brief will return the correct InventoryState enumeration given
       * a string that represents an enumeration. If this method is unable
       * to map the string to an enumeration, then it will default to
       * InventoryState.SOLD_OUT.
       *
       * @param val @type String to search for a matching InventoryState
       * enumeration.
       *
       * @return @type InventoryState
       */
      public static InventoryState getInventoryStateFromString(String val) {
         // SOLD_OUT is the default for a null, empty or unmatched value. Matching ignores case, so
         // "r" gives RESERVED.
         InventoryState inv = SOLD_OUT;
         if (StringUtils.isNotEmpty(val)) {
            try {
               for (InventoryState iState : InventoryState.values()) {
                  if (val.equalsIgnoreCase(iState._val)) {
                     inv = iState;
                     break;
                  }
               }
            } catch (Exception ex) {
               Log.e(TAG, "Unknown inventory state, " + val + ". Defaulting to SOLD_OUT.", ex);
            }
         }
         return inv;
      }
   }

   private static final String BRAND_ID_KEY = "brand_id";
   private static final String DESCRIPTION_KEY = "description";
   private static final String FIT_KEY = "fit";
   private static final String LOOKS_KEY = "looks";
   private static final String MATERIAL_KEY = "material";
   private static final String MAX_SHIP_DATE_KEY = "max_ship_date";
   private static final String MIN_SHIP_DATE_KEY = "min_ship_date";
   private static final String NAME_KEY = "name";
   private static final String ORIGIN_KEY = "origin";
   private static final String PRODUCT_ID_KEY = "product_id";
   private static final String RETURN_POLICY_ID_KEY = "return_policy_id";
   private static final String SHIP_DATE_DESC_KEY = "ship_date_desc";
   private static final String STATUS_KEY = "status";

   public long returnPolicyId;
   public Long minShipDateInMillis;
   public String minShipDate;
   public Long maxShipDateInMillis;
   public String maxShipDate;
   public String minSalePrice;
   public String maxSalePrice;
   public String minMsrpPrice;
   public String maxMsrpPrice;
   public int lookCount;
   public String shippingDescription;
   public String shippingSurcharge;
   public String redemptionInstructions;
   public String address;

   public String name;
   public String description;
   public String material;
   public String origin;
   public String fit;
   public boolean returnable;
   public InventoryState inventoryState;
   public long brandId;
   public int position;
   /**
    * Starts as an empty list, so findLook works when the JSON has no looks. lookCount then stays
    * 0.
    */
   public List<GiltLook> looks = new ArrayList<GiltLook>(4);

   /**
    * @note brief will search through the saved list of looks to find a match.
    * @param lookId @type long look id
    * @return @type GiltLook or null if not found
    */
   public GiltLook findLook(long lookId) {
      GiltLook look = null;
      for (GiltLook l : looks) {
         if (l.oid == lookId) {
            look = l;
            break;
         }
      }
      return look;
   }

   public boolean isAvailable() {
      return this.inventoryState == GiltProduct.InventoryState.IN_STOCK;
   }

   public boolean isReserved() {
      return this.inventoryState == GiltProduct.InventoryState.RESERVED;
   }

   /**
    * @note brief will return a boolean to indicate if shipping information
    * is available.
    * @return @type boolean true if shipping info is available and false
    * otherwise.
    */
   public boolean hasShippingInfo() {
      return (this.minShipDateInMillis != null && this.maxShipDateInMillis != null);
   }

   /**
    * @note brief will return True if a valid shippingDescription string value
    * exists and False if otherwise.
    * @return @type boolean True or False
    */
   public boolean hasShippingDescription() {
      return StringUtils.isNotEmpty(this.shippingDescription);
   }

   /**
    * @note brief From a JSON array of products, returns a HashMap with GiltProduct objects. The
    * key used to reference the product objects is product_id.
    *
    * @param jsonProducts @type JSONArray array of product elements
    * @param throwOnMissingImages @type boolean raise error if images are missing from required fields
    * @return @type HashMap<Long, GiltProduct>
    * @throws JsonCorruptException
    */
   public static HashMap<Long, GiltProduct> fromJSONArray(JSONArray jsonProducts, long brandId, boolean throwOnMissingImages)
         throws JsonCorruptException {
      // A HashMap does not keep the array order. Callers that need an order must sort, for example
      // with Comparator.
      HashMap<Long, GiltProduct> products = new HashMap<Long, GiltProduct>(4);
      JSONObject jsonProduct;
      GiltProduct product;
      // Shared by both date branches, so the log message shows whichever string was being parsed.
      String sDate = null;

      int productsLength = jsonProducts.length();
      for (int i = 0; i < productsLength; i++) {
         // Each element must be a JSON object, because the result is used directly on the next
         // line.
         jsonProduct = jsonProducts.optJSONObject(i);
         product = new GiltProduct();
         // A missing product_id becomes 0.
         product.oid = jsonProduct.optLong(PRODUCT_ID_KEY, 0);
         product.name = jsonProduct.optString(NAME_KEY);
         product.description = jsonProduct.optString(DESCRIPTION_KEY);
         product.material = jsonProduct.optString(MATERIAL_KEY);
         product.origin = jsonProduct.optString(ORIGIN_KEY);
         product.fit = jsonProduct.optString(FIT_KEY);
         product.brandId = jsonProduct.optLong(BRAND_ID_KEY, 0);
         product.inventoryState =
               InventoryState.getInventoryStateFromString(jsonProduct.optString(STATUS_KEY));
         product.returnPolicyId = jsonProduct.optLong(RETURN_POLICY_ID_KEY, 0);

         // Check to see if we have a shipping description or a date.
         product.shippingDescription = jsonProduct.optString(SHIP_DATE_DESC_KEY, null);
         if (product.shippingDescription == null) {

            product.minShipDate = jsonProduct.optString(MIN_SHIP_DATE_KEY);
            // convert shipping dates to millis since epoch and create
            // a human readable date.
            if (StringUtils.isNotEmpty(product.minShipDate)) {
               try {
                  sDate = product.minShipDate;
                  // If parsing fails, minShipDateInMillis stays null and minShipDate keeps the raw
                  // string.
                  product.minShipDateInMillis = Date.parse(sDate);
                  product.minShipDate = Helper.shortDate(product.minShipDateInMillis);
               } catch (Exception ex) {
                  Log.e(TAG, "Error parsing minShipDate: " + sDate + ", product: " + product.name +
                        " (" + product.oid + ")", ex);
               }
            }
            product.maxShipDate = jsonProduct.optString(MAX_SHIP_DATE_KEY);
            if (StringUtils.isNotEmpty(product.maxShipDate)) {
               try {
                  sDate = product.maxShipDate;
                  product.maxShipDateInMillis = Date.parse(sDate);
                  product.maxShipDate = Helper.shortDate(product.maxShipDateInMillis);
               } catch (Exception ex) {
                  Log.e(TAG, "Error parsing maxShipDate: " + sDate + ", product: " + product.name +
                        " (" + product.oid + ")", ex);
               }
            }
         }

         JSONArray jLooks = jsonProduct.optJSONArray(LOOKS_KEY);
         if (jLooks != null) {
            // Note: fromJSONArray has a side effect; it updates this product's price min/max.
            product.looks = GiltLook.fromJSONArray(jLooks, product, throwOnMissingImages);
            // Counts only the looks that were kept, not the entries in the JSON array.
            product.lookCount = product.looks.size();
         }
         // A later product with the same id replaces the earlier one. All products without an id
         // share key 0.
         products.put(product.oid, product);
      }
      return products;
   }

   public String getReturnPolicy() {
      // 0 is the parser's default when return_policy_id is missing. It is answered with an empty
      // string instead of a map lookup.
      if (returnPolicyId == 0L) {
         return "";
      }
      return Constants.returnPoliciesMap.get(returnPolicyId);
   }

   @Override
   public String toString() {
      return String.format("product: %s (%d), brand: %d, look count: %d", name, oid, brandId,
            lookCount);
   }

   public static class Comparator implements java.util.Comparator<GiltProduct>, Serializable {

      private static final long serialVersionUID = 1L;

      /**
       * @note This comparator encapsulates the rules for sorting list items. GiltProduct items are
       * sorted as follows:
       *
       * 1) In stock product sorted by position 2) Reserved product sorted by position
       * 3) Sold out product sorted by position
       */
      @Override
      public int compare(GiltProduct p1, GiltProduct p2) {

         // Order is in-stock first, then reserved, then everything else. Ties are broken by
         // ascending position.
         if (p1.isAvailable() && p2.isAvailable()) {
            // Case: Inventory vs Inventory
            return (p1.position < p2.position ? -1 : (p1.position == p2.position ? 0 : 1));

         } else if (!p1.isAvailable() && !p2.isAvailable()) {
            // Case: Reserved/SoldOut vs Reserved/SoldOut
            if (p1.isReserved() && !p2.isReserved())
               return -1;
            else if (!p1.isReserved() && p2.isReserved())
               return 1;
            // Case: same state
            return (p1.position < p2.position ? -1 : (p1.position == p2.position ? 0 : 1));

         } else if (p1.isAvailable() && !p2.isAvailable()) {
            // Case: Inventory vs Reserved/SoldOut
            return -1;
         }
         // Case: Reserved/SoldOut vs Inventory
         return 1;
      }
   }

}
