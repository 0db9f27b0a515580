package com.elronor.android.product.ui;

import android.util.Pair;

import com.elronor.android.product.model.InventoryState;
import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Presenter for product listing. */
public class ProductListingPresenter {

    private static final String TAG = ProductListingPresenter.class.getSimpleName();

    /** Given an inventory and a list of look ids, sort the looks so that display shows the "live" looks first followed by "sold out" looks. */
    public List<Pair<Long, Product>> getSortedLookList(final Map<String, Product> lookInventory, final List<Long> initialLookOrder) {
        List<Pair<Long, Product>> sortedLookList = Lists.newArrayListWithExpectedSize(initialLookOrder.size());
        final Map<Long, Product> lookIdToProduct = makeLookIdToProductMap(lookInventory);

        final List<Long> sortedLookOrder = getSortedLooks(initialLookOrder, lookIdToProduct);

        for (final Long lookId : sortedLookOrder) {
            if (lookIdToProduct.containsKey(lookId)) {
                sortedLookList.add(new Pair<Long, Product>(lookId, lookIdToProduct.get(lookId)));
            } else {
                Logger.report(TAG, String.format("No product found for id: %d", lookId));
            }
        }

        return sortedLookList;
    }

    /** Translate an incoming map of products to a map of look id to their corresponding products. */
    private Map<Long, Product> makeLookIdToProductMap(final Map<String, Product> products) {
        final HashMap<Long, Product> lookIdToProduct = Maps.newHashMap();
        for (final Product product : products.values()) {
            for (final Look look : product.getLooks()) {
                lookIdToProduct.put(look.getId(), product);
            }
        }
        return lookIdToProduct;
    }

    /** Sort looks, moving sold out items to the end of the list. */
    private List<Long> getSortedLooks(final List<Long> initialLookOrder, final Map<Long, Product> lookIdToProduct) {
        final List<Long> sortedLooks = new ArrayList<Long>(initialLookOrder);

        final Comparator<Long> comparator = makeInventoryComparator(lookIdToProduct);
        Collections.sort(sortedLooks, comparator);

        return sortedLooks;
    }

    /** Make a comparator that can compare looks based on their inventory state. **/
    public Comparator<Long> makeInventoryComparator(final Map<Long, Product> lookIdToProduct) {
        return new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                // looks without a corresponding product are ordered like live looks
                final InventoryState leftInventoryState = findInventoryState(lookIdToProduct, lhs);
                final InventoryState rightInventoryState = findInventoryState(lookIdToProduct, rhs);

                if (leftInventoryState == InventoryState.SOLD_OUT && rightInventoryState != InventoryState.SOLD_OUT) {
                    return 1;
                }

                if (leftInventoryState != InventoryState.SOLD_OUT && rightInventoryState == InventoryState.SOLD_OUT) {
                    return -1;
                }
                return 0;
            }
        };
    }

    /** Inventory state of a look, or null when the look has no corresponding product. */
    private static InventoryState findInventoryState(final Map<Long, Product> lookIdToProduct, final Long lookId) {
        if (lookIdToProduct.containsKey(lookId)) {
            final Optional<Look> look = lookIdToProduct.get(lookId).findLook(lookId);
            if (look.isPresent()) {
                return look.get().getInventoryState();
            }
        }
        return null;
    }
}
