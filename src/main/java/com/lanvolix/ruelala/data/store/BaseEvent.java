/*
 * Holds the fields of an event (names, ids, end date, image paths, flags) and also acts as a
 * ProductListCache by forwarding each cache method to a ProductListCacheImpl built lazily. That
 * backing cache is created on the first cache call with the Ticker from getCacheTicker(), which
 * subclasses can override; the ticker is read only at that moment. buildBoutiqueProperties turns
 * the event into a map of identifiers and adds product group keys only when the instance is a
 * ChildEvent. The separate ProductListFilterCache is only stored and returned here, never created.
 */
package com.lanvolix.ruelala.data.store;

import androidx.annotation.NonNull;

import com.google.common.base.Ticker;
import com.lornelio.ruelala.core.util.StringUtil;
import com.lanvolix.ruelala.data.cache.ProductListCache;
import com.lanvolix.ruelala.data.cache.ProductListCacheImpl;
import com.lanvolix.ruelala.data.cache.ProductListFilterCache;
import com.lanvolix.ruelala.data.model.product.RGGProduct;

import java.util.HashMap;
import java.util.List;

public class BaseEvent implements ProductListCache {
    private static final String TAG = BaseEvent.class.getSimpleName();

    protected String name;
    /**
     * Defaults to empty so getDisplayName can call isEmpty without a null check and fall back to
     * name.
     */
    protected String displayName = "";
    protected String containerType;
    protected Long id;
    protected Long endDate;

    protected boolean isExperience = false;

    protected String productContextId;

    protected String boutiqueTableDoor;
    protected String boutiqueTableDoorTablet;

    protected String bannerTableDoor;
    protected String bannerTableDoorTablet;
    protected String bannerTableDoorTabletHiRes;

    protected String boutiqueDoorAnimation;

    public String boutiqueBusinessId;

    protected boolean isSoldOut = false;
    protected boolean showMsrp = false;

    /**
     * Read only once, when getProductListCache first builds the cache; an override returning a
     * different ticker later does not reach a cache that already exists.
     */
    protected Ticker getCacheTicker() {
        return Ticker.systemTicker();
    }

    public Long getId() {
        return id;
    }

    public String getContainerType() {
        return containerType;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // Falls back to name when no display name was set; if displayName were assigned null this
        // call would throw.
        if (displayName.isEmpty()) return name;
        return displayName;
    }

    public Long getEndDate() {
        return endDate;
    }

    public boolean isExperience() {
        return isExperience;
    }

    public String getChildProductId() {
        return productContextId;
    }

    public boolean isSoldOut() {
        return isSoldOut;
    }

    private ProductListCache productListCache;
    private ProductListFilterCache productListFilterCache;

    public ProductListFilterCache getProductListFilterCache() {
        return productListFilterCache;
    }

    public void setProductListFilterCache(ProductListFilterCache productListFilterCache) {
        this.productListFilterCache = productListFilterCache;
    }

    @NonNull
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void addProductDataPage(int page, List<RGGProduct> products) {
        getProductListCache().addProductDataPage(page, products);
    }

    @Override
    public List<RGGProduct> getProductListForPage(int page) {
        return getProductListCache().getProductListForPage(page);
    }

    @Override
    public int getCountOfProductListPages() {
        return getProductListCache().getCountOfProductListPages();
    }

    @Override
    public void clearProductDataPages() {
        getProductListCache().clearProductDataPages();
    }

    @Override
    public void putChildProduct(RGGProduct product) {
        getProductListCache().putChildProduct(product);
    }

    @Override
    public RGGProduct getV3ChildProduct() {
        return getProductListCache().getV3ChildProduct();
    }

    @Override
    public int getTotalProductsCached() {
        return getProductListCache().getTotalProductsCached();
    }

    /**
     * Creates the cache on first use, so an event that never touches product pages never allocates
     * one; every ProductListCache method above goes through here.
     */
    private ProductListCache getProductListCache() {
        if (productListCache == null) {
            productListCache = new ProductListCacheImpl(getCacheTicker());
        }
        return productListCache;
    }

    public HashMap<String, Object> buildBoutiqueProperties() {
        HashMap<String, Object> properties = new HashMap<>();
        String boutiqueId = boutiqueBusinessId;
        String productGroupId = "";
        String boutiqueName = "";
        String productGroupName = "";
        // Example: for a ChildEvent named Shoes, boutique_name comes from boutiqueBusinessName and
        // product_group_name is Shoes; for any other event, boutique_name is the event name and
        // the product group keys are left out.
        boolean  isChildEvent = this instanceof ChildEvent;
        if (isChildEvent) {
            ChildEvent childEvent = (ChildEvent) this;
            productGroupId = childEvent.productGroupBusinessId;
            productGroupName = getName();
            boutiqueName = childEvent.boutiqueBusinessName;
        } else {
            boutiqueName = getName();
        }
        // boutique_id takes the raw field, unlike getBoutiqueBusinessId, which returns an empty
        // string whenever StringUtil.isEmpty reports the id empty.
        properties.put("boutique_id", boutiqueId);
        properties.put("boutique_name", boutiqueName);
        if (isChildEvent) {
            properties.put("product_group_id", productGroupId);
            properties.put("product_group_name", productGroupName);
        }
        return properties;
    }

    public String getBoutiqueBusinessId() {
        return StringUtil.isEmpty(boutiqueBusinessId) ? "" : boutiqueBusinessId;
    }

}
