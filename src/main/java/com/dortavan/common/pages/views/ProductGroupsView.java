/*
 * Sets out what the product-groups presenter asks of its screen: show pages of group entries, show
 * a loading row or a retry state, and open a product list or a product detail.
 */
package com.dortavan.common.pages.views;

import com.lanvolix.ruelala.data.model.product.RGGProduct;
import com.lanvolix.ruelala.data.store.ChildEvent;
import com.dortavan.common.pages.adapters.ProductGroupListEntry;

import java.util.List;

public interface ProductGroupsView extends View {

    void populateFirstPage(List<ProductGroupListEntry> entries, boolean isStyleathon);

    void populateNextPage(List<ProductGroupListEntry> entries, boolean isStyleathon);

    void launchProductList(ChildEvent productGroup, boolean isFromDeepLink);

    void launchProductDetail(RGGProduct product);

    /**
     * The presenter uses this overload after it has fetched a product on selection, passing the
     * group's end date along.
     */
    void launchProductDetail(RGGProduct product, Long endDate);

    void addLoadingEntry(boolean isStyleathon);

    void showRetryView();
}
