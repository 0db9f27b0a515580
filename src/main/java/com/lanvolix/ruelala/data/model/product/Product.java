/*
 * Holds a product as parsed from JSON by Gson, with id, boutiqueId, name and endDate also mapped
 * as ORMLite columns for local storage. Display code reads prices from the CurrencyRange fields,
 * size and color lists from attributes, and images from the per-color lists, which are matched by
 * display name. update copies a detailed copy of the product onto this one and then sets
 * updatedWithDetails. The two program-information maps are built lazily and cached.
 * getAltProductDetailImageUrls also rewrites shareImageUrl, so the image that is shared depends on
 * which color's images were requested last. The sharing methods build their texts around a link
 * whose form depends on which of aid and memberId are given.
 */
package com.lanvolix.ruelala.data.model.product;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.lornelio.data.R;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.CurrencyRange;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lornelio.ruelala.core.util.ListUtil;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lanvolix.ruelala.data.model.gfh.GFHInfo;
import com.lanvolix.ruelala.data.model.offer.AfterpayData;
import com.lanvolix.ruelala.data.model.share.Sharable;
import com.lanvolix.ruelala.data.remote.RequestStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Product implements Sharable {

  /**
   * Tag passed to LogSafe when update fails.
   */
  private static final String TAG = Product.class.getCanonicalName();
  private static final int PRODUCT_DETAIL_IMAGE_WIDTH_HIGH_RES = 1056;
  private static final int PRODUCT_LIST_IMAGE_WIDTH_HIGH_RES = 352;

  // The following variables are set by JSON deserialization code. These fields should not be final.
  public String shortDescription;
  public int maxPerCart;
  public int percentOff;
  /**
   * Gson fills this from either the "totalInventory" or the "inventory" key; isSoldOut depends on
   * this value being exactly zero.
   */
  @SerializedName(alternate = "inventory", value = "totalInventory")
  public int totalInventory;
  /**
   * Set to true only at the end of a successful update.
   */
  public boolean updatedWithDetails = false;
  /**
   * When set, getAvailableSizes and getAfterpayDetails read from this sku instead of the
   * product-wide data.
   */
  public Sku selectedSku;
  public String type;
  public ProductAttributes attributes;
  public CurrencyRange msrp;
  public CurrencyRange listPrice;
  public boolean showMsrp;
  public boolean showPercentOff;
  public boolean showValueSavings;
  public GFHInfo gfhInfo;
  /**
   * Compared against System.currentTimeMillis in isOkForInsert, so the value is in epoch
   * milliseconds.
   */
  @DatabaseField
  public Long endDate;
  public String sizeChart;
  public boolean showLowInventoryWarning;
  public String brand;
  public boolean hasMultipleColors;
  public String parentPage;
  public String shareImageUrl;
  public List<Sku> skus;
  public String returnMessage;
  public String returnsInternationalMessage;
  public String groupId;
  public String businessId;
  public String groupBusinessId;
  public String boutiqueBusinessId;
  public List<Location> locations;
  public boolean availableForInternationalUsers;
  public String shipsMessage;
  public String shipsInternationalMessage;
  public boolean isFinalSale;
  public boolean backOrderEnabled;
  /**
   * Parsed through CurrencyAmountTypeAdapter instead of Gson's default reflective mapping.
   */
  @JsonAdapter(CurrencyAmountTypeAdapter.class)
  public CurrencyAmount valueSavings;
  public List<Callout> callouts;
  public Long eventId;
  public List<ProgramInformation> shippingInformation;
  public List<ProgramInformation> returnsInformation;
  public List<String> division;
  public String subClass;
  public ImageUrls imageUrls;
  public boolean isTodaysFixProduct = false;
  public AfterpayData afterpay;
  public boolean highRes = false;

  public boolean isExperience() {
    return "experience".equalsIgnoreCase(type);
  }

  public boolean isUpdatedWithDetails() {
    return updatedWithDetails;
  }

  public boolean isGuaranteedDelivery() {
    return gfhInfo != null ? gfhInfo.getShowInfo() : false;
  }

  public GFHInfo getGfhInfo() {
    return gfhInfo;
  }

  /**
   * The JSON key is "class", which is a Java keyword and cannot be used as a field name.
   */
  @SerializedName("class")
  public String className;

  public boolean isFinalSale() {
    return isFinalSale;
  }

  public boolean isBackOrderEnabled() {
    return backOrderEnabled;
  }

  /**
   * ORMLite primary key; isOkForInsert rejects a product whose id is empty.
   */
  @DatabaseField(id = true)
  public String id;

  @DatabaseField
  public String boutiqueId;
  @DatabaseField
  public String name;

  // this list contains an abridged form of product details
  private List<SmallProduct> similarProducts;
  /**
   * Cache built on first call to getReturnsInformationMap; it stays null until returnsInformation
   * is non-null.
   */
  private Map<ProgramInformationType, ProgramInformation> returnInformationMap = null;
  /**
   * Defaults to an empty string rather than null.
   */
  public String referrer = "";

  private Map<ProgramInformationType, ProgramInformation> shippingInformationMap = null;

  public Long insertDate;

  public void setReferrer(String referrer) {
    this.referrer = referrer;
  }

  public int getTotalInventory() {
    return totalInventory;
  }

  public boolean isSoldOut() {
    // Only an inventory of exactly zero counts as sold out; a negative value does not.
    return totalInventory == 0;
  }

  public boolean hasMoreColors() {
    // A sku whose color differs from the first sku's color means there are several colors
    if (skus != null && skus.size() > 0 && skus.get(0).color != null) {
      String firstColor = skus.get(0).color;
      for (Sku sku : skus) {
        if (!firstColor.equalsIgnoreCase(sku.color)) {
          return true;
        }
      }
    }
    return hasMultipleColors;
  }

  /**
   * Returns a new list on each call, empty when attributes or sizes are missing. Unlike getColors,
   * it keeps null or empty display values.
   */
  public List<String> getSizes() {
    List<String> sizes = new ArrayList<>();
    if (attributes != null && !ListUtil.isNullOrEmpty(attributes.sizes)) {
      for (Size size : attributes.sizes) {
        sizes.add(size.displayValue);
      }
    }
    return sizes;
  }

  public List<String> getColors() {
    List<String> colorsList = new ArrayList<>();
    if (attributes != null && !ListUtil.isNullOrEmpty(attributes.colors)) {
      for (Color color : attributes.colors) {
        if (!TextUtils.isEmpty(color.displayValue)) {
          colorsList.add(color.displayValue);
        }
      }
    }

    return colorsList;
  }

  public String getDisplayedMsrp() {
    // A caller must not have showMsrp true with a null msrp, since it is dereferenced directly. A
    // hidden msrp yields an empty string.
    if (showMsrp) {
      return msrp.convertedString();
    } else {
      return "";
    }
  }

  public String getDisplayedMsrpNoCents(Context context) {
    if (showMsrp) {
      return msrp.convertedStringNoCents(context);
    } else {
      return "";
    }
  }

  public String getCarouselDisplayedMsrp(Context context) {
    if (showMsrp) {
      return msrp.shortConvertedString(context);
    } else {
      return "";
    }
  }

  public String getDisplayedSalePrice() {
    // There is no visibility flag here, so listPrice must be non-null.
    return listPrice.convertedString();
  }

  public String getDisplayedSalePriceNoCents(Context context) {
    return listPrice.convertedStringNoCents(context);
  }

  public String getShortDisplayedSalePrice(Context context) {
    return listPrice.shortConvertedString(context);
  }

  /**
   * Returns true if a product has all fields defined to included in a bulk insert
   */
  public boolean isOkForInsert() {
    // For example, an endDate one millisecond before now makes this false, as does a missing name
    // or id.
    return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || endDate == null || endDate < System.currentTimeMillis());
  }

  public String getSwatchImageUrlForColor(String colorName) {
    if (attributes != null && attributes.colors != null && !TextUtils.isEmpty(colorName)) {
      for (Color colorProduct : attributes.colors) {
        // The match is exact and case-sensitive; the method returns null when no color matches.
        if (colorProduct != null && colorProduct.displayValue != null && colorProduct.displayValue
            .equals(colorName)) {
          return colorProduct.swatch;
        }
      }
    }

    return null;
  }

  /**
   * Fields are replaced rather than merged, so null values in productUpdates overwrite current
   * ones. endDate, selectedSku, shareImageUrl, imageUrls, hasMultipleColors, eventId and the
   * preferred size and color are not copied and keep their values.
   */
  public void update(Product productUpdates) {
    if (productUpdates == null) {
      return;
    }

    try {
      this.backOrderEnabled = productUpdates.backOrderEnabled;
      this.parentPage = productUpdates.parentPage;
      this.gfhInfo = productUpdates.gfhInfo;
      this.shortDescription = productUpdates.shortDescription;
      this.id = productUpdates.id;

      this.isFinalSale = productUpdates.isFinalSale;
      this.boutiqueId = productUpdates.boutiqueId;
      this.msrp = productUpdates.msrp;
      this.sizeChart = productUpdates.sizeChart;
      this.maxPerCart = productUpdates.maxPerCart;
      this.type = productUpdates.type;
      this.listPrice = productUpdates.listPrice;
      this.businessId = productUpdates.businessId;
      this.showMsrp = productUpdates.showMsrp;
      this.showLowInventoryWarning = productUpdates.showLowInventoryWarning;
      this.groupId = productUpdates.groupId;
      this.brand = productUpdates.brand;

      this.division = productUpdates.division;
      this.className = productUpdates.className;
      this.subClass = productUpdates.subClass;

      this.skus = productUpdates.skus;
      this.groupBusinessId = productUpdates.groupBusinessId;
      this.totalInventory = productUpdates.totalInventory;
      this.name = productUpdates.name;
      this.boutiqueBusinessId = productUpdates.boutiqueBusinessId;
      this.attributes = productUpdates.attributes;
      this.shipsMessage = productUpdates.shipsMessage;
      this.shipsInternationalMessage = productUpdates.shipsInternationalMessage;
      this.returnMessage = productUpdates.returnMessage;
      this.returnsInternationalMessage = productUpdates.returnsInternationalMessage;
      this.locations = productUpdates.locations;
      this.availableForInternationalUsers = productUpdates.availableForInternationalUsers;
      this.showPercentOff = productUpdates.showPercentOff;
      this.percentOff = productUpdates.percentOff;
      this.showValueSavings = productUpdates.showValueSavings;
      this.valueSavings = productUpdates.valueSavings;
      this.afterpay = productUpdates.afterpay;

      this.callouts = productUpdates.callouts;
      this.shippingInformation = productUpdates.shippingInformation;
      this.returnsInformation = productUpdates.returnsInformation;
      this.returnsInternationalMessage = productUpdates.returnsInternationalMessage;

      // Reached only after every copy, so the flag is not set if a NullPointerException is caught
      // and logged.
      setUpdatedWithDetails(true);
    } catch (NullPointerException e) {
      LogSafe.e(TAG, "Unable to update product", e);
    }
  }

  public String getDescription() {
    // Wraps the text in a span with a style class, for HTML rendering.
    return "<span class=\"Body2_Normal\">" + shortDescription + "</span>";
  }

  public String getShortDescription() {
    // shortDescription must be non-null; all newline characters are removed.
    return shortDescription.replace("\n", "");
  }

  public String getItemType() {
    return type;
  }

  public int getMaxPerCart() {
    return maxPerCart;
  }

  public String getName() {
    return name;
  }

  public String getShippingMessage() {
    return shipsMessage;
  }

  public String getInternationalShippingMessage() {
    return shipsInternationalMessage;
  }

  public String getReturnMessage() {
    return returnMessage;
  }

  public String getInternationalReturnMessage() {
    return returnsInternationalMessage;
  }

  public String getSizeChart() {
    return sizeChart;
  }

  public List<Sku> getSkus() {
    return skus;
  }

  public String getBrand() {
    return brand;
  }

  public String getId() {
    return id;
  }

  /**
   * The style number is the product id itself.
   */
  public String getStyleNumber() {
    return id;
  }

  public Long getRefEventId() {
    // boutiqueId must hold a decimal number, or Long.parseLong throws NumberFormatException; the
    // share links depend on this.
    return Long.parseLong(boutiqueId);
  }

  public String getBoutiqueId() {
    return boutiqueId;
  }

  public void setEndDate(Long endDate) {
    this.endDate = endDate;
  }

  public Long getEndDate() {
    return endDate;
  }

  public void setUpdatedWithDetails(boolean updatedWithDetails) {
    this.updatedWithDetails = updatedWithDetails;
  }

  public void setSimilarProducts(List<SmallProduct> similarProducts) {
    this.similarProducts = similarProducts;
  }

  public List<SmallProduct> getSimilarProducts() {
    return similarProducts;
  }

  public Map<Callout.CalloutType, Callout> getCalloutMap() {
    // A new map is built on each call, and a later callout with the same type replaces an earlier
    // one.
    Map<Callout.CalloutType, Callout> calloutMap = new HashMap<>();

    if (callouts != null) {
      for (Callout callout : callouts) {
        calloutMap.put(callout.getCalloutType(), callout);
      }
    }

    return calloutMap;
  }

  public Map<ProgramInformationType, ProgramInformation> getShippingInformationMap() {
    // The map is built once from shippingInformation, with the last entry winning on a duplicate
    // type. While the list is null, each call returns a fresh empty map that is not cached.
    if (shippingInformationMap == null && shippingInformation != null) {
      shippingInformationMap = new HashMap<>();
      for (ProgramInformation programInformation : shippingInformation) {
        shippingInformationMap.put(programInformation.getProgramType(), programInformation);
      }
    }
    return shippingInformationMap != null ? shippingInformationMap : new HashMap<ProgramInformationType, ProgramInformation>();
  }

  public Map<ProgramInformationType, ProgramInformation> getReturnsInformationMap() {
    if (returnInformationMap == null && returnsInformation != null) {
      returnInformationMap = new HashMap<>();
      for (ProgramInformation programInformation : returnsInformation) {
        returnInformationMap.put(programInformation.getProgramType(), programInformation);
      }
    }

    return returnInformationMap != null ? returnInformationMap : new HashMap<ProgramInformationType, ProgramInformation>();
  }

  // SHARING
  // -----------------------------------------------------------------------------------------------

  @Override
  public int getShareImageDrawableId(Context context) {
    // Products provide no drawable or file to share, so sharing uses the image URL from
    // getShareImageUrl.
    return -1;
  }

  @Override
  public File getShareImageFile(Context context) {
    return null;
  }

  @Override
  public String getShareImageUrl(Context context) {
    return getShareImageUrl();
  }

  @Override
  public String getShareName(Context context) {
    return name;
  }

  @Override
  public String getShareDescription(Context context) {
    return String.format(context.getString(R.string.share_description_product), name);
  }

  @Override
  public String getShareLink(Context context, String aid, String memberId) {
    // The base is the API path from RequestStore with an https scheme added.
    String baseUrl = String.format("https://%s", RequestStore.getInstance().getApiPath());
    // The link format depends on which ids are non-empty. For example, aid "a" with an empty
    // memberId uses share_link_url_aid; with both empty, the method returns an empty string.
    if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(memberId)) {
      return context.getString(R.string.share_link_url_member_aid, baseUrl, getRefEventId(), id, aid, memberId);
    } else if (!TextUtils.isEmpty(aid)) {
      return context.getString(R.string.share_link_url_aid, baseUrl, getRefEventId(), id, aid);
    } else if (!TextUtils.isEmpty(memberId)) {
      return context.getString(R.string.share_link_url_member, baseUrl, getRefEventId(), id, memberId);
    }

    return "";
  }

  private String getShareImageUrl() {
    if (TextUtils.isEmpty(shareImageUrl)) return null;
    return "https:" + shareImageUrl;
  }

  @Override
  public String getShareTweet(Context context, String aid, String memberId) {
    // The tweet embeds the share link, which is empty when neither aid nor memberId is given.
    return String.format(context.getString(R.string.share_tweet_product), name, getShareLink(context, aid, memberId));
  }

  @Override
  public String getShareTxt(Context context, String aid, String memberId) {
    // The app name comes from RequestStore, alongside the product name and link.
    return String.format(context.getString(R.string.share_text_product), name, RequestStore.getInstance().getAppName(), getShareLink(context, aid, memberId));
  }

  @Override
  public String getShareEmailSubject(Context context) {
    return context.getString(R.string.share_email_subject_product, RequestStore.getInstance().getAppName());
  }

  @Override
  public String getShareEmailBody(Context context, String aid, String memberId) {
    return String.format(context.getString(R.string.share_email_body_product), name, getShareLink(context, aid, memberId));
  }

  @Override
  public String getShareGooglePlusBody(Context context, String aid, String memberId) {
    return String.format(context.getString(R.string.share_google_plus_body_product), name, getShareLink(context, aid, memberId));
  }

  /**
   * These are not copied by update, so they survive a detail refresh.
   */
  private String preferredSize;
  private String preferredColor;

  public String getPreferredSize() {
    return preferredSize;
  }

  public void setPreferredSize(String preferredSize) {
    this.preferredSize = preferredSize;
  }

  public String getPreferredColor() {
    return preferredColor;
  }

  public void setPreferredColor(String preferredColor) {
    this.preferredColor = preferredColor;
  }

  public List<String> getAltProductDetailImageUrls(String preferredColor) {

    // getColor falls back to the first valid color, so an unknown name still returns images. The
    // result is null only when no color qualifies.
    Color preferredColorProduct = getColor(preferredColor);

    if (preferredColorProduct != null) {
      // imagesTabletHiRes must be non-null, since its size is read directly.
      List<String> productImages = preferredColorProduct.imagesTabletHiRes;
      // This also changes the share image, so the image url shared later follows the last color
      // shown here, unless that color has no hi-res images.
      if (productImages.size() > 0) shareImageUrl = productImages.get(0);
      return productImages;
    }

    return null;

  }

  public String getProductListImageUrl(String preferredColor) {
    Color preferredColorProduct = getColor(preferredColor);

    // Picks the first hi-res image of the chosen color; unlike getAltProductDetailImageUrls, it
    // leaves shareImageUrl unchanged.
    if (preferredColorProduct != null && preferredColorProduct.imagesTabletHiRes.size() > 0) {
      return preferredColorProduct.imagesTabletHiRes.get(0);
    }

    return null;
  }

  public List<String> getProductListAdapterImages() {

    List<String> imageUrls = new ArrayList<>();
    // imageUrls must be non-null. The first entry is productListMobile even when that is null, and
    // the alternate is added only when present, so the list holds one or two entries.
    imageUrls.add(this.imageUrls.productListMobile);
    if (this.imageUrls.productListMobileHighResAlt != null) imageUrls.add(this.imageUrls.productListMobileHighResAlt);

    return imageUrls;
  }

  public Color getColor(String preferredColor) {
    Color preferredColorProduct = null;

    // An empty or null name skips the search and goes straight to the fallback. A non-empty name
    // requires attributes to be non-null.
    if (!TextUtils.isEmpty(preferredColor)) {
      for (Color colorProduct : attributes.colors) {
        if (colorProduct != null && colorProduct.displayValue != null && colorProduct.displayValue
            .equals(preferredColor)) {
          preferredColorProduct = colorProduct;
          break;
        }
      }
    }

    return preferredColorProduct != null ? preferredColorProduct : getFirstValidColor();
  }

  public Color getFirstValidColor() {
    // attributes.colors must be non-null when attributes is set.
    if (attributes != null && !attributes.colors.isEmpty()) {
      for (Color color : attributes.colors) {
        if (color != null && color.displayValue != null) {
          return color;
        }
      }

      // Reached only when every entry is null or has a null displayValue. A single such color is
      // still returned if all five of its image lists are non-empty.
      if (attributes.colors.size() == 1 && !attributes.colors.get(0).imagesTabletHiRes.isEmpty()
          && !attributes.colors.get(0).imagesTablet.isEmpty() && !attributes.colors.get(0).imagesAlt
          .isEmpty()
          && !attributes.colors.get(0).imagesDetail.isEmpty() && !attributes.colors.get(0).imagesZoom
          .isEmpty()) {
        return attributes.colors.get(0);
      }
    }

    return null;
  }

  public List<String> getExperienceNames() {
    List<String> skuNames = new ArrayList<>();

    // skus must be non-null. Only skus with a positive quantity contribute a name.
    for (Sku sku : getSkus()) {
      if (sku.getQuantityAvailable() > 0) {
        skuNames.add(sku.getExperienceName());
      }
    }

    return skuNames;
  }

  public Sku getSkuByContextId(String skuContextId) {
    for (Sku sku : getSkus()) {
      // Each sku scanned needs a non-null skuContextId; the first match is returned.
      if (sku.skuContextId.equals(skuContextId)) {
        return sku;
      }
    }
    return null;
  }

  public String generateDeepLink() {
    // The path is the boutique id followed by the product id, joined as given without encoding.
    return "https://www.storefront.example/boutique/product/" + getBoutiqueId() + "/" + getId();
  }

  public Location getLocation() {
    // Only the first location is used; the method returns null when the list is null or empty.
    if (locations != null && locations.size() > 0) {
      return locations.get(0);
    } else {
      return null;
    }
  }

  public List<String> getAvailableSizes() {
    if (selectedSku != null) {
      // Returns the selected sku's own list, not a copy.
      return selectedSku.sizes;
    } else {
      List<String> list = new ArrayList<>();
      // Without a selection, sizes from all skus are concatenated with duplicates kept. For
      // example, [S,M] and [M,L] give [S,M,M,L]. skus must be non-null here.
      for (Sku sku : skus) {
        list.addAll(sku.sizes);
      }

      return list;
    }
  }

  public AfterpayData getAfterpayDetails() {
    // Afterpay details apply only to a single price: a range such as 20 to 30 yields null. The
    // selected sku's data is preferred over the product-level data.
    if (listPrice != null && listPrice.getMin().equals(listPrice.getMax())) {
      return selectedSku != null ? selectedSku.afterpay : afterpay;
    }

    return null;
  }

  public AfterpayData getAfterpayInfo(Sku sku) {
    // The product-level afterpay must exist and be available, and the product must be neither sold
    // out nor an experience.
    if (afterpay == null || !afterpay.getAvailable() || isSoldOut() || isExperience()) {
      return null;
    }

    if (sku != null) {
      // The sku price is converted to the user's currency and must lie between 3000 and 200000
      // cents inclusive, and the sku must have inventory. For example, 2999 cents gives null and
      // 3000 gives sku.afterpay.
      return (sku.price.toUserCurrency().getCents() < 3000 || sku.price.toUserCurrency().getCents() > 200000 || sku.inventory <= 0)
          ? null
          : sku.afterpay;
    } else {
      return afterpay;
    }
  }

  public Boolean isStillWantItState() {
    // True when the product is sold out but backorders are allowed; this code never returns null
    // for the boxed Boolean.
    return isSoldOut() && isBackOrderEnabled();
  }

  public boolean hasColorOptions() {
    // Counts only non-empty color display values, so a single color gives false.
    return getColors().size() > 1;
  }

  public boolean hasSizeOptions() {
    // Counts every size entry, including those with empty display values.
    return getSizes().size() > 1;
  }
}
