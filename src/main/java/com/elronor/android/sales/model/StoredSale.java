/*
 * Flattens a Sale into the shape of one row in the local sales table. It adds the owning store and
 * a numeric sale id, and it keeps one image chosen by key instead of the whole image map.
 * SalesContract.toContentValues reads it back through the getters to build the row. The second
 * constructor builds one from values that are already split out.
 */
package com.elronor.android.sales.model;

import com.elronor.android.stores.model.Store;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * Domain definition of a <code>Sale</code> object in the local
 * <code>ContentProvider</code>
 */
public class StoredSale {

    private Store store;
    private long saleId;
    private DateTime beginDtm;
    /**
     * Kept as an Optional so that a sale with no end can be stored.
     */
    private Optional<DateTime> endDtm;
    private String image;
    private String name;
    private String urlKey;
    private String bannerTitle;

    /**
     * sale.getImages() must not be null, or this throws. A key missing from the map leaves image
     * null. An absent banner title is unwrapped to null.
     */
    public StoredSale(Store store, long saleId, Sale sale, String imageKey) {
        this.store = store;
        this.saleId = saleId;
        this.beginDtm = sale.getBeginDtm();
        this.endDtm = sale.getEndDtm();
        this.image = Optional.fromNullable(sale.getImages().get(imageKey)).orNull();
        this.name = sale.getName();
        this.urlKey = sale.getUrlKey();
        this.bannerTitle = sale.getBannerTitle().orNull();
    }

    public StoredSale(Store store, long saleId,
                      DateTime beginDtm, Optional<DateTime> endDtm,
                      String image, String name, String urlKey,
                      String bannerTitle) {
        this.store = store;
        this.saleId = saleId;
        this.beginDtm = beginDtm;
        this.endDtm = endDtm;
        this.image = image;
        this.name = name;
        this.urlKey = urlKey;
        this.bannerTitle = bannerTitle;
    }

    public Store getStore() {
        return store;
    }

    public long getSaleId() {
        return saleId;
    }

    public DateTime getBeginDtm() {
        return beginDtm;
    }

    public Optional<DateTime> getEndDtm() {
        return endDtm;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }
}
