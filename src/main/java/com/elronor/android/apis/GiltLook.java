package com.elronor.android.apis;

import android.util.Log;

import com.elronor.android.Helper;
import com.elronor.android.exceptions.JsonCorruptException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @note brief This class represents a Gilt "look" which represents a set of
 * items for a given product filtered by color.
 */
public class GiltLook extends GiltData {

   /**
    * Serialization version for this class. Change it only when the serialized form must stop being
    * compatible.
    */
   private static final long serialVersionUID = 1L;
   private static final String TAG = "LookActivity";

   private static final String COLOR_KEY = "color";
   private static final String MIN_SALE_PRICE_KEY = "min_sale_price";
   private static final String MIN_MSRP_KEY = "min_msrp_price";
   private static final String SALE_PRICE_KEY = "sale_price";
   private static final String MSRP_KEY = "msrp";
   private static final String SKUS_KEY = "skus";
   private static final String LOOK_ID_KEY = "look_id";
   private static final String STATUS_KEY = "status";
   private static final String MIN_SHIP_DATE_KEY = "min_ship_date";
   private static final String MAX_SHIP_DATE_KEY = "max_ship_date";
   private static final String IMAGE_PATH_KEY = "image_path";
   private static final String SWATCH_SOURCE_IMAGE_PATH_KEY = "swatch_source_image_path";

   private static final String SMALL_IMAGE_NAME = "sm.jpg";
   private static final String MEDIUM_IMAGE_NAME = "med.jpg";
   private static final String LARGE_IMAGE_NAME = "lg.jpg";
   private static final String LIST_IMAGE_NAME = "list.jpg";
   /**
    * Prices are kept as two-decimal strings, e.g. 49.5 becomes "49.50". String.format uses the
    * default locale, so the decimal separator can differ by device.
    */
   private static final String PRICE_FORMAT = "%.2f";

   public Long productId;
   public String colorName;
   public String colorImage; // swatch
   public GiltProduct.InventoryState inventoryState;
   public Long minShipDateInMillis;
   public String minShipDate;
   public Long maxShipDateInMillis;
   public String maxShipDate;

   public List<String> smallImages;
   public List<String> mediumImages;
   public List<String> largeImages;

   public String minSalePrice;
   public String minMsrpPrice;
   public String salePrice;
   public String msrpPrice;
   public String shippingSurcharge;
   public int position;

   public List<GiltSku> skus;

   /**
    * @brief given a sku id search for corresponding sku.
    * @param skuId @type long sku id
    * @return @type GiltSku sku or null if not found
    */
   public GiltSku findSku(long skuId) {
      // Requires skus to be non-null. fromJSONArray always sets it, to an empty list when the look
      // has none.
      GiltSku sku = null;
      for (GiltSku s : this.skus) {
         if (s.oid == skuId) {
            sku = s;
            break;
         }
      }
      return sku;
   }

   public boolean isAvailable() {
      return this.inventoryState == GiltProduct.InventoryState.IN_STOCK;
   }

   public boolean isReserved() {
      return this.inventoryState == GiltProduct.InventoryState.RESERVED;
   }

   /**
    * True for in-stock and reserved looks. Every other state, including unknown status strings
    * mapped to SOLD_OUT, gives false.
    */
   public boolean isAvailableOrReserved() {
      return this.inventoryState == GiltProduct.InventoryState.IN_STOCK ||
         this.inventoryState == GiltProduct.InventoryState.RESERVED;
   }

   /**
    * @note brief will return a boolean to indicate if shipping information
    * is available.
    * @return @type boolean true if shipping info is available and false
    * otherwise.
    */
   public boolean hasShippingInfo() {
      // Both bounds must have parsed. A date string that failed to parse leaves its millis null,
      // so this returns false.
      return (this.minShipDateInMillis != null && this.maxShipDateInMillis != null);
   }

   /**
    *
    * @brief from a JSON array of looks, returns a List<GiltLook> of GiltLook
    * objects. Because this method is called with a parent product object,
    * it will also update this object with pricing information when the
    * product has none.
    * @param jsonLooks @type JSONArray array of look elements.
    * @param product @type GiltProduct is the parent product
    * @param throwOnMissingImages @type boolean raise error if images are missing from required fields
    * @return @type List<GiltLook> returns a list of look objects.
    * @throws JsonCorruptException if a look has no images and throwOnMissingImages is set.
    */
   public static List<GiltLook> fromJSONArray(
      JSONArray jsonLooks, GiltProduct product, boolean throwOnMissingImages) throws JsonCorruptException {
      JSONObject jsonLook;
      List<GiltLook> looks = new ArrayList<GiltLook>(4);
      GiltLook look;

      int looksLength = jsonLooks.length();
      for (int i = 0; i < looksLength; i++) {
         // Entries that are not JSON objects are skipped, but they still use up an index.
         jsonLook = jsonLooks.optJSONObject(i);
         if (jsonLook != null) {
            look = new GiltLook();
            // Position is the index in the JSON array, counting entries skipped for price or
            // images, so positions can have gaps. Only their relative order matters to the
            // comparator.
            look.position = i;
            look.productId = product.oid;
            // A missing look_id becomes -1. Such looks all compare equal under equals.
            look.oid = jsonLook.optLong(LOOK_ID_KEY, -1);
            look.colorImage = GiltAPI.getFullImageUrl(jsonLook.optString(SWATCH_SOURCE_IMAGE_PATH_KEY,
                  null));
            look.colorName = jsonLook.optString(COLOR_KEY);
            // An empty or unrecognised status maps to SOLD_OUT.
            look.inventoryState = GiltProduct.InventoryState.getInventoryStateFromString(jsonLook
                  .optString(STATUS_KEY));

            // A price of 0 is treated the same as a missing price and stored as null.
            Double sPrice = jsonLook.optDouble(SALE_PRICE_KEY, 0);
            Double mPrice = jsonLook.optDouble(MSRP_KEY, 0);
            look.salePrice = sPrice == 0 ? null : String.format(PRICE_FORMAT, sPrice);
            look.msrpPrice = mPrice == 0 ? null : String.format(PRICE_FORMAT, mPrice);

            // The min_* prices are optional here. The sale and msrp prices are required: a look
            // missing either one is dropped just below.
            sPrice = jsonLook.optDouble(MIN_SALE_PRICE_KEY, 0);
            mPrice = jsonLook.optDouble(MIN_MSRP_KEY, 0);
            look.minSalePrice = sPrice == 0 ? null : String.format(PRICE_FORMAT, sPrice);
            look.minMsrpPrice = mPrice == 0 ? null : String.format(PRICE_FORMAT, mPrice);

            // Skip looks that do not have both a sale price and a retail price
            if (look.salePrice == null || look.msrpPrice == null)
               continue;

            // Fall back to the look's own prices when min prices are missing.
            if (look.minSalePrice == null)
               look.minSalePrice = look.salePrice;
            if (look.minMsrpPrice == null)
               look.minMsrpPrice = look.msrpPrice;

            // Update product with pricing info if missing.
            if (product.minSalePrice == null || product.maxSalePrice == null ||
               product.minMsrpPrice == null || product.maxMsrpPrice == null) {
               // Only the first priced look fills the product. Its four values are then non-null,
               // so later looks never enter this block. This runs before the image check, so a
               // look later skipped for lacking images can still supply these prices.
               product.minSalePrice = look.minSalePrice;
               product.maxSalePrice = look.salePrice;
               product.minMsrpPrice = look.minMsrpPrice;
               product.maxMsrpPrice = look.msrpPrice;
            }

            // The three lists are filled together, one entry each per image path, so they always
            // have equal length.
            look.smallImages = new ArrayList<String>(3);
            look.mediumImages = new ArrayList<String>(3);
            look.largeImages = new ArrayList<String>(3);

            JSONArray jsonImages = jsonLook.optJSONArray(IMAGE_PATH_KEY);
            if (jsonImages != null) {
               int imagesLength = jsonImages.length();
               for (int j = 0; j < imagesLength; j++) {
                  String imagePath = jsonImages.optString(j);
                  // Each path yields three sizes by swapping "list.jpg", e.g. ".../list.jpg"
                  // becomes ".../sm.jpg". A path without "list.jpg" gives the same URL in all
                  // three lists.
                  look.smallImages.add(GiltAPI.getFullImageUrl(imagePath.replace(
                        LIST_IMAGE_NAME, SMALL_IMAGE_NAME)));
                  look.mediumImages.add(GiltAPI.getFullImageUrl(imagePath.replace(
                        LIST_IMAGE_NAME, MEDIUM_IMAGE_NAME)));
                  look.largeImages.add(GiltAPI.getFullImageUrl(imagePath.replace(
                           LIST_IMAGE_NAME, LARGE_IMAGE_NAME)));
               }

            } else if (throwOnMissingImages) {
               // Throwing aborts the whole array, and looks already parsed are lost. The product's
               // prices may already have been set by this look.
               String message = String.format("Look %d missing images.", look.oid);
               Log.e(TAG, message);
               throw new JsonCorruptException(message);
            }
            // Skip looks that do not have images.
            if (look.smallImages.size() == 0 || look.mediumImages.size() == 0
                  || look.largeImages.size() == 0) {
               // Reached when image_path is absent and throwOnMissingImages is false, or when the
               // array is empty. The look is dropped.
               continue;
            }
            String iDate = null;
            // optString returns "" for a missing key, which the isNotEmpty check treats as no
            // date.
            look.minShipDate = jsonLook.optString(MIN_SHIP_DATE_KEY);
            // convert shipping dates to millis since epoch and create
            // a human readable date.
            if (StringUtils.isNotEmpty(look.minShipDate)) {
               try {
                  iDate = look.minShipDate;
                  // If parsing fails, minShipDateInMillis stays null and minShipDate keeps the raw
                  // server string.
                  look.minShipDateInMillis = Date.parse(iDate);
                  look.minShipDate = Helper.shortDate(look.minShipDateInMillis);
               } catch (Exception ex) {
                  Log.e(TAG, "Error parsing minShipDate: " + iDate + ", product: " + product.name
                        + " (" + product.oid + "), look: " + look.colorName + " (" + look.oid + ")",
                        ex);
               }
            }
            look.maxShipDate = jsonLook.optString(MAX_SHIP_DATE_KEY);
            if (StringUtils.isNotEmpty(look.maxShipDate)) {
               try {
                  iDate = look.maxShipDate;
                  look.maxShipDateInMillis = Date.parse(iDate);
                  look.maxShipDate = Helper.shortDate(look.maxShipDateInMillis);
               } catch (Exception ex) {
                  Log.e(TAG, "Error parsing maxShipDate: " + iDate + ", product: " + product.name
                        + " (" + product.oid + "), look: " + look.colorName + " (" + look.oid + ")",
                        ex);
               }
            }
            // Look could have skus
            look.skus = new ArrayList<GiltSku>();
            JSONArray jsonSkus = jsonLook.optJSONArray(SKUS_KEY);
            if (jsonSkus != null) {
               // Sorting by size needs every size to be numeric. With one non-numeric size, the
               // server order is kept.
               List<GiltSku> allSkus = GiltSku.fromJSONArray(jsonSkus, look);
               if (allSkus.size() > 0) {
                  // Only sort when every size is numeric.
                  boolean foundOnlyNumericSizes = true;
                  for (GiltSku gs : allSkus) {
                     if (!Helper.isNumeric(gs.size)) {
                        foundOnlyNumericSizes = false;
                        break;
                     }
                  }
                  if (foundOnlyNumericSizes) {
                     Collections.sort(allSkus, GiltSku.SkuSizeComparator.instance());
                  }
               }
               look.skus = allSkus;
            }
            // Only looks that have both prices and at least one image reach the result.
            looks.add(look);
         }
      }
      return looks;
   }

   @Override
   public boolean equals(Object look) {
      if (this == look)
         return true;

      if (look == null || !(look instanceof GiltLook))
         return false;

      GiltLook rhs = (GiltLook) look;
      return (rhs.oid == oid);
   }

   @Override
   public int hashCode() {
      // The long id is truncated to int. Equal ids still give equal hashes, so this stays
      // consistent with equals.
      return (int) oid;
   }

   @Override
   public String toString() {
      // Requires mediumImages to be set, which fromJSONArray does for every look it returns.
      return String.format("look: %d, color: %s, product: %d, image count: %d", oid, colorName,
            productId, mediumImages.size());
   }

  public static class Comparator implements java.util.Comparator<GiltLook>, Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * @note This comparator encapsulates the rules for sorting list items.
      *
      * GiltLook items are sorted as follows:
      *
      *   1) In stock product sorted by position
      *   2) Reserved product sorted by position
      *   3) Sold out product sorted by position
      */
    @Override
      public int compare(GiltLook p1, GiltLook p2) {
         // Order is in-stock first, then reserved, then everything else. Ties are broken by
         // ascending position.
         if (p1.isAvailable() && p2.isAvailable()) {
            // Case: InStock vs InStock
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
            // Case: InStock vs Reserved/SoldOut
            return -1;
         }
         // Case: Reserved/SoldOut vs InStock
         return 1;
      }
   }

}
