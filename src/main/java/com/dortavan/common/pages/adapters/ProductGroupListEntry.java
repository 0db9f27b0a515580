package com.dortavan.common.pages.adapters;

import com.lanvolix.ruelala.data.store.ChildEvent;

/**
 * One row of a boutique's product group list: a product group, or the shared loading row.
 */
public class ProductGroupListEntry {
    public static final ProductGroupListEntry loadingEntry = new ProductGroupListEntry(null, true);

    public final ChildEvent productGroup;
    public final boolean isLoading;

    public ProductGroupListEntry(ChildEvent productGroup, boolean isLoading) {
        this.productGroup = productGroup;
        this.isLoading = isLoading;
    }

    public static ProductGroupListEntry getLoadingEntry() {
        return loadingEntry;
    }
}
