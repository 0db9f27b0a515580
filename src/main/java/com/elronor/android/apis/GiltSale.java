/*
 * Builds a sale record from one JSON sale object and answers category and display queries about
 * it. The three-argument constructor first sets defaults through the no-argument one. It then
 * reads scalar fields, images, store names, top product categories, begin and end times and
 * brands. Store names become SaleCategory flags, kept both as a list and as an OR-ed bitmask that
 * the filter methods test. The nested SaleCategory enum maps names to power-of-two flags and store
 * ids, Brand parses each brand entry, and SaleDateComparator orders sales by start time; list
 * getters hand out copies, and the joined top-category text is cached.
 */
package com.elronor.android.apis;

import android.util.Log;

import com.elronor.android.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GiltSale implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final String TAG = "GiltSale";
	
	private static final String NAME_KEY = "name";
	private static final String ID_KEY = "id";
	private static final String SUBSITE_ID_KEY = "subsite_id";
	private static final String URL_KEY_KEY = "url_key";
	private static final String LOOK_DIGEST_KEY = "look_digest";
	private static final String THUMBNAIL_IMAGE_PATH_KEY = "thumbnail_image_path";
	private static final String IMAGES_KEY = "images";
	private static final String STORES_KEY = "stores";
	private static final String BEGIN_DATETIME_KEY = "begin_datetime";
	private static final String END_DATETIME_KEY = "end_datetime";
	private static final String FULL_DESC_KEY = "full_desc";
	private static final String BRAND_BIO_KEY = "brand_bio";
	private static final String TOP_PRODUCT_CATEGORIES_KEY = "top_product_categories";
	private static final String BUYERS_PICKS_IMAGES_KEY = "buyers_picks_images";
	private static final String MOBILE_OTHER_KEY = "mobile_other";
	private static final String MOBILE_CALENDAR_KEY = "mobile_calendar";
	private static final String IS_PREVIEWABLE_KEY = "is_previewable";
	private static final String BRANDS_KEY = "brands";
	private static final String SKU_COUNT_KEY = "sku_count";
	
	public long oid;
	public int subsiteId;
	public String subsiteKey;
	public String name;
	public boolean multiBrandNavigation;
	public String beginTime;
	public String endTime;
	public long beginTimeInMillis;
	public long endTimeInMillis;
	public String lookDigest;
	public String fullDesc;
	public String backstory;
	public String mobileOtherImage;
	public boolean isPreviewable;
	public String salePreviewImage;	// mobile_calendar image
	public String widgetSaleImage;	// thumbnail_image_path image;
	public String image;	// desired image; currently set to same as mobileOtherImage
	public int storeId;
	public String storeName;
	public int skuCount;
	
	public String group; // sale group
	public String calendarEventUri;
	public boolean hasNotification;
	
	public boolean isPrefetch;
	
	/**
	 * Cache for getTopProductCategoriesString; being transient it is not serialized, so after
	 * deserialization it is rebuilt from _topProductCategories on the first call.
	 */
	private transient String _topProductCategoriesString;
	
	/**
	 * Bitwise OR of the value of every category in _categories, e.g. MEN and HOME give 1 | 8 = 9;
	 * AddSaleCategory keeps the list and this mask in step.
	 */
	private int _allSaleCategories;
	private List<SaleCategory> _categories;
	private List<String> _topProductCategories;
	private List<Brand> _brandList;
	private List<String> _buyersPicksImageList;
	
	/**
	 * Orders sales by beginTimeInMillis ascending; a sale with no begin time keeps -1 and sorts
	 * before dated ones. instance() creates one comparator on first use and reuses it.
	 */
	public static class SaleDateComparator implements Comparator<GiltSale> {
		private static SaleDateComparator _instance = null;
		
		private SaleDateComparator() {
		}
		
		public static SaleDateComparator instance() {
			if(_instance == null) {
				_instance = new SaleDateComparator();
			}
			
			return _instance;
		}

		@Override
		public int compare(GiltSale object1, GiltSale object2) {
			if(object1.beginTimeInMillis > object2.beginTimeInMillis) {
				return 1;
			} else if(object1.beginTimeInMillis < object2.beginTimeInMillis) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Gives every field its not-supplied value: -1 for ids and times, null for text, false for
	 * flags and true for isPrefetch. It also allocates the empty lists that the JSON constructor
	 * fills.
	 */
	public GiltSale() {
		this.oid = -1;
		this.subsiteId = -1;
		this.subsiteKey = null;
		this.name = null;
		this.multiBrandNavigation = false;
		this.beginTime = null;
		this.endTime = null;
		this.beginTimeInMillis = -1;
		this.endTimeInMillis = -1;
		this.lookDigest = null;
		this.fullDesc = null;
		this.backstory = null;
		this.mobileOtherImage = null;
		this.isPreviewable = false;
		this.salePreviewImage = null;
		this.widgetSaleImage = null;
		this.image = null;
		this.storeId = -1;
		this.storeName = null;
		this.skuCount = 0;

		this.group = null;
		this.calendarEventUri = null;
		this.hasNotification = false;
		
		this.isPrefetch = true;
		
		_topProductCategoriesString = null;
		_allSaleCategories = 0;
		_categories = new ArrayList<SaleCategory>(4);
		_topProductCategories = new ArrayList<String>(4);
		_brandList = new ArrayList<Brand>(4);
		_buyersPicksImageList = new ArrayList<String>(4);
	}
	
	public GiltSale(JSONObject jsonSale) {
		this(null, true, jsonSale);
	}
	
	/**
	 * Calls this() first so the lists exist and any key absent from jsonSale leaves its default;
	 * jsonSale itself must not be null.
	 */
	public GiltSale(String group, boolean isPrefetch, JSONObject jsonSale) {
		this();

		this.group = group;
		
		this.oid = jsonSale.optLong(ID_KEY, -1);
		this.subsiteId = jsonSale.optInt(SUBSITE_ID_KEY, -1);
		this.subsiteKey = jsonSale.optString(URL_KEY_KEY, null);
		this.name = jsonSale.optString(NAME_KEY, null);
		this.lookDigest = jsonSale.optString(LOOK_DIGEST_KEY, null);
		this.beginTime = jsonSale.optString(BEGIN_DATETIME_KEY, null);
		this.endTime = jsonSale.optString(END_DATETIME_KEY, null);
		this.fullDesc = jsonSale.optString(FULL_DESC_KEY, null);
		this.backstory = jsonSale.optString(BRAND_BIO_KEY, null);
				
		this.isPrefetch = isPrefetch;

		// optBoolean with no fallback yields false when the key is absent.
		this.isPreviewable = jsonSale.optBoolean(IS_PREVIEWABLE_KEY);	
		
		this.skuCount = jsonSale.optInt(SKU_COUNT_KEY, 0);

		// Without an images object all four image fields stay null and no buyers' picks are added;
		// each path goes through getFullImageUrl, and image copies the mobile_other result.
		JSONObject imagesObj = jsonSale.optJSONObject(IMAGES_KEY);
		if(imagesObj != null) {
			this.widgetSaleImage = GiltAPI.getFullImageUrl(imagesObj.optString(THUMBNAIL_IMAGE_PATH_KEY, null));
			this.mobileOtherImage = GiltAPI.getFullImageUrl(imagesObj.optString(MOBILE_OTHER_KEY, null));
			this.salePreviewImage = GiltAPI.getFullImageUrl(imagesObj.optString(MOBILE_CALENDAR_KEY, null));
			this.image = mobileOtherImage;
			
			JSONArray buyersPicksImagesArray = imagesObj.optJSONArray(BUYERS_PICKS_IMAGES_KEY);
			if(buyersPicksImagesArray != null) {
				int picks_size = buyersPicksImagesArray.length();
				for(int p = 0; p < picks_size; p++) {
					String path = buyersPicksImagesArray.optString(p);
					_buyersPicksImageList.add(GiltAPI.getFullImageUrl(path));
				}
			}
		}

		// Each store name becomes a SaleCategory through AddSaleCategory; names that map to NONE,
		// including empty ones, are logged and skipped, so the sale still loads.
		JSONArray storesArray = jsonSale.optJSONArray(STORES_KEY);
		if(storesArray != null) {			
			int storesSize = storesArray.length();
			for(int c = 0; c < storesSize; c++) {
				String cat = storesArray.optString(c);
				if(!this.AddSaleCategory(cat)) {
					Log.e(TAG, "Category, " + cat + " not supported for sale " + name + " and will not be shown.");
				}
			}
		}
		
		JSONArray topProdCatArray = jsonSale.optJSONArray(TOP_PRODUCT_CATEGORIES_KEY);
		if(topProdCatArray != null) {
			int topProdCatSize = topProdCatArray.length();
			for(int p = 0; p < topProdCatSize; p++) {
				String topProdCat = topProdCatArray.optString(p);
				_topProductCategories.add(topProdCat);
			}
		}
		
		// The parsed millis feed SaleDateComparator, and beginTime is then replaced by the text
		// Helper.dateAndTime builds from them. Date.parse throws IllegalArgumentException on text
		// it cannot read.
		if(beginTime != null) {
			this.beginTimeInMillis = Date.parse(beginTime);
			this.beginTime = Helper.dateAndTime(beginTimeInMillis);
		}
		
		if(endTime != null) {
			this.endTimeInMillis = Date.parse(endTime);
			this.endTime = Helper.dateAndTime(endTimeInMillis);
		}		
		
		// Entries that are not JSON objects are skipped; each object is parsed by the Brand
		// constructor.
		JSONArray brandsArray = jsonSale.optJSONArray(BRANDS_KEY);
		if(brandsArray != null) {
			int brandsSize = brandsArray.length();
			for(int b = 0; b < brandsSize; b++) {
				JSONObject jsonBrand = brandsArray.optJSONObject(b);
				if(jsonBrand != null) {
					Brand brand = new Brand(jsonBrand);
					_brandList.add(brand);
				}
			}
		}
		
		// determine if we can display a brand navigation panel
		if(_brandList.size() > 1) {
			// Set only when two or more brands were parsed; zero or one leaves it false.
			this.multiBrandNavigation = true;
		}
	}
	
	/**
	 * Maps category through getCategoryFromName and, unless that gives NONE, appends it and ORs
	 * its flag into the mask; e.g. 'Beauty' yields WOMEN and adds 2. A repeated name is appended
	 * again but leaves the mask unchanged. Returns false for null, empty or unmapped names.
	 */
	public boolean AddSaleCategory(String category) {
		boolean catAdded = false;
		if(StringUtils.isNotEmpty(category)) {
			SaleCategory cat = SaleCategory.getCategoryFromName(category);
			if(cat != SaleCategory.NONE) {
				_categories.add(cat);
				_allSaleCategories |= cat.getValue();
				catAdded = true;
			}
		}
		return catAdded;
	}
	
	public SaleCategory[] getSaleCategories() {
		// Returns a new array, so callers cannot change the internal list through it.
		return _categories.toArray(new SaleCategory[0]);
	}
	
	public int getSaleCategoriesValue() {
		return _allSaleCategories;
	}
	
	/**
	 * Tests whether the category's flag is set in the mask. A name that maps to NONE has value 0,
	 * and (mask & 0) == 0 holds for any mask, so such names return true.
	 */
	public boolean containsSaleCategory(String category) {
		boolean hasCat = false;
		int val = SaleCategory.getValueFromName(category);
		hasCat = (_allSaleCategories & val) == val;
		return hasCat;
	}
	
	/**
	 * filter is a bitmask of SaleCategory values. When it equals the all-categories value (255)
	 * the result is true even for a sale with no categories; otherwise it is true once one
	 * category's flag lies wholly inside filter. Example: filter 3 (MEN | WOMEN) with categories
	 * [HOME] gives 8 & 3 = 0, so false.
	 */
	public boolean anySaleCategoryInFilter(int filter) {
		boolean hasCat = false;
		
		// special handling for All
		if(filter != SaleCategory.getAllCategoriesValue()) {
			for(SaleCategory sc : _categories) {
				int scVal = sc.getValue();
				if((filter & scVal) == scVal) {
					hasCat = true;
					break;
				}
			}
		} else {
			hasCat = true;
		}
		
		return hasCat;
	}
	
	/**
	 * Joins the categories with ', ', e.g. ['Shoes', 'Bags'] gives 'Shoes, Bags', and caches it.
	 * With an empty list nothing is cached and null is returned, so the join is retried on each
	 * call.
	 */
	public String getTopProductCategoriesString() {
		if(StringUtils.isNotEmpty(_topProductCategoriesString)) {
			return _topProductCategoriesString;
		}
		
		StringBuilder sb = new StringBuilder();
		int topProdCatSize = _topProductCategories.size();
		if(topProdCatSize > 0) {
			for(int i = 0; i < topProdCatSize; i++) {
				String cat = _topProductCategories.get(i);
				sb.append(cat);
				if(i < topProdCatSize - 1) {
					sb.append(", ");
				}
			}
			_topProductCategoriesString = sb.toString();
		}
		
		return _topProductCategoriesString;
	}
	
	/**
	 * This getter and getBrands return new lists, so callers may modify them without changing the
	 * sale; the Brand objects themselves are shared.
	 */
	public List<String> getBuyersPicksImages() {
		return new ArrayList<String>(_buyersPicksImageList);
	}
	
	public List<Brand> getBrands() {
		return new ArrayList<Brand>(_brandList);
	}

	/**
	 * Each real category is a distinct power-of-two flag, so a set of categories fits in one int
	 * mask; NONE is 0 and marks an unrecognised name.
	 */
	public static enum SaleCategory implements Serializable {
		NONE(0),
		MEN(1),
		WOMEN(2),
		CHILDREN(4),
		HOME(8),
		NOIR(16),
		JETSETTER(32),
		GIFTS(64),
		CITY(128);
		
		private static final String TAG = "SaleCategory";
		
		private static final String CATEGORY_MEN = "men";
		private static final String CATEGORY_WOMEN = "women";
		private static final String CATEGORY_CHILDREN = "children";
		private static final String CATEGORY_HOME = "home";
		private static final String CATEGORY_NOIR = "noir";
		private static final String CATEGORY_JETSETTER = "jetsetter";
		private static final String CATEGORY_GIFTS = "gifts";
		private static final String CATEGORY_CITY = "city";
		private static final String UNKNOWN = "unknown";

		private static final String WOMEN_SUBCATEGORY_BEAUTY = "Beauty";
		private static final String WOMEN_SUBCATEGORY_FINE_JEWELRY = "Fine Jewelry";
		private static final String WOMEN_SUBCATEGORY_COSTUME_JEWELRY = "Costume Jewelry";
		private static final String WOMEN_SUBCATEGORY_WOMEN_ACCESSORIES = "Women Accessories";		
		
		private int _val;
		
		private SaleCategory(int value) {
			_val = value;
		}
		
		public int getValue() {
			return _val;
		}
		
		/**
		 * True when every bit of this category is in filter; for NONE this always holds because
		 * its value is 0.
		 */
		public boolean isInFilter(int filter) {
			return (_val & filter) == _val;
		}
		
		/**
		 * ORs every constant's value; with the eight flags 1 through 128 this is 255.
		 */
		public static int getAllCategoriesValue() {
			int allCats = 0;
			for(SaleCategory cat : SaleCategory.values()) {
				allCats |= cat.getValue();
			}
			return allCats;
		}
		
		/** Convenience method to return the category given a string.
		 *  If category cannot be determined, return NONE. */
		public static SaleCategory getCategoryFromName(String name) {
			// Matching ignores case. The four women's subcategory names map to WOMEN, and
			// 'unknown' quietly stays NONE. Any other text must match a constant name once
			// upper-cased; otherwise valueOf throws, the error is logged and NONE is kept. 'none'
			// itself resolves to NONE.
			SaleCategory cat = NONE;
			if(StringUtils.isNotEmpty(name)) {
				if(name.toUpperCase().equals(WOMEN_SUBCATEGORY_BEAUTY.toUpperCase()) ||
						name.toUpperCase().equals(WOMEN_SUBCATEGORY_FINE_JEWELRY.toUpperCase()) ||
						name.toUpperCase().equals(WOMEN_SUBCATEGORY_COSTUME_JEWELRY.toUpperCase()) ||
						name.toUpperCase().equals(WOMEN_SUBCATEGORY_WOMEN_ACCESSORIES.toUpperCase())) {
					cat = WOMEN;
				} else if(name.toLowerCase().equals(UNKNOWN)) {
					// hardcoded to avoid logging an error message
				} else {
					try{
						cat = SaleCategory.valueOf(name.toUpperCase());
					} catch(Exception ex) {
						Log.e(TAG, "Unknown sale category, " + name + ". Defaulting to None and will not be shown.", ex);
					}
				}
			}
			
			return cat;
		}
		
		/** Convenience method to return the category value given a string.
		 *  If category cannot be determined, return value for NONE. */
		public static int getValueFromName(String name) {
			SaleCategory cat = getCategoryFromName(name);
			return cat.getValue();
		}
		
		/**
		 * Convenience method to return the specific store id given a category
		 *  
		 * @return store id. no store = -1
		 */
		public static int asStoreId(String category) {
			// category must not be null, since it is lower-cased first. The ids do not follow enum
			// order: gifts is 6, jetsetter 7 and city 8. Any other text, including the women's
			// subcategory names, gives -1.
			int storeId = -1;
			category = category.toLowerCase();
			
			if(category.equals(CATEGORY_WOMEN)) {
				storeId = 1;
			} else if(category.equals(CATEGORY_MEN)) {
				storeId = 2;					
			} else if(category.equals(CATEGORY_HOME)) {
				storeId = 3;					
			} else if(category.equals(CATEGORY_CHILDREN)) {
				storeId = 4;						
			} else if(category.equals(CATEGORY_NOIR)) {
				storeId = 5;		
			} else if(category.equals(CATEGORY_CITY)) {
				storeId = 8;		
			} else if(category.equals(CATEGORY_GIFTS)) {
				storeId = 6;		
			} else if(category.equals(CATEGORY_JETSETTER)) {
				storeId = 7;
			}
			
			return storeId;
		}
	};
	
	public static class Brand implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public long oid;
		public String name;
		public String image;
		
		/**
		 * Reads id (default -1), name and the thumbnail path passed through getFullImageUrl; with
		 * no images object image stays null.
		 */
		public Brand(JSONObject jsonBrand) {
			this.oid = jsonBrand.optLong(ID_KEY, -1);
			this.name = jsonBrand.optString(NAME_KEY, null);
			
			JSONObject imagesObj = jsonBrand.optJSONObject(IMAGES_KEY);
			if(imagesObj != null) {
				this.image = GiltAPI.getFullImageUrl(imagesObj.optString(THUMBNAIL_IMAGE_PATH_KEY, null));
			}
		}
	}
}
