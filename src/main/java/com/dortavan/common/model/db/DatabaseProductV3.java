package com.dortavan.common.model.db;

import com.lanvolix.ruelala.data.model.product.Product;

/**
 * A recently viewed product as stored on the device: id, boutique, name, end and insert dates,
 * referrer and the picture to show. Its table is described in res/raw/ormlite_config.txt.
 */
public class DatabaseProductV3 extends Product implements Comparable<DatabaseProductV3> {
    public String recentlyViewedImageRef;

    public DatabaseProductV3() {
    }

    public DatabaseProductV3(Product product) {
        this(product.id, product.boutiqueId, product.name, product.endDate, product.insertDate, null, product.referrer);
    }

    public DatabaseProductV3(String id, String boutiqueId, String name, Long endDate, Long insertDate,
                             String recentlyViewedImageRef, String referrer) {
        this.id = id;
        this.boutiqueId = boutiqueId;
        this.name = name;
        this.endDate = endDate;
        this.insertDate = insertDate;
        this.recentlyViewedImageRef = recentlyViewedImageRef;
        this.referrer = referrer;
    }

    public void setInsertDate(Long insertDate) {
        this.insertDate = insertDate;
    }

    /** Oldest insert first; a product without an insert date counts as the oldest. */
    @Override
    public int compareTo(DatabaseProductV3 other) {
        long mine = insertDate != null ? insertDate : Long.MIN_VALUE;
        long theirs = other.insertDate != null ? other.insertDate : Long.MIN_VALUE;
        return Long.compare(mine, theirs);
    }
}
