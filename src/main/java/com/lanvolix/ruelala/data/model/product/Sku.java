/*
 * Holds one sku's stock, prices and matching keys, with getters for the detail pages. Prices go
 * through CurrencyAmountTypeAdapter, so a missing price or msrp stays null and the displayed
 * getters then return null. Size and experience matching are exact string checks used to pick the
 * sku for a chosen attribute.
 */
package com.lanvolix.ruelala.data.model.product;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lanvolix.ruelala.data.model.offer.AfterpayData;

import java.util.ArrayList;
import java.util.List;

/**
 * One buyable variant (colour, size or experience) of a product.
 */
public class Sku {

    public String skuContextId;
    public String skuBusinessId;
    public String color;
    public String colorSize;
    public List<String> sizes = new ArrayList<>();
    public int inventory;
    public boolean showLowInventoryWarning;
    public boolean showValueSavings;
    /**
     * Read by the currency adapter rather than Gson's reflection, as is msrp below.
     */
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount price;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount msrp;
    public AfterpayData afterpay;
    public String experienceName;
    public List<String> features;
    public List<String> highlights;
    public String terms;

    public String getDisplayedSalePrice() {
        return price != null ? price.convertedString() : null;
    }

    public String getDisplayedMsrp() {
        return msrp != null ? msrp.convertedString() : null;
    }

    /** Price of an experience sku, as shown on its detail page. */
    public String getExperiencePrice() {
        // The same text as the sale price; experience skus keep no separate price.
        return getDisplayedSalePrice();
    }

    public String getExperienceMsrp() {
        return getDisplayedMsrp();
    }

    public int getQuantityAvailable() {
        return inventory;
    }

    public String getExperienceName() {
        return experienceName;
    }

    /**
     * Zero and negative inventory both count as sold out, so inventory -1 gives true.
     */
    public boolean isSoldOut() {
        return inventory <= 0;
    }

    /**
     * A null size or a sizes list set to null by the JSON gives false rather than throwing; the
     * check is exact and case-sensitive.
     */
    public boolean matchesSize(String size) {
        return size != null && sizes != null && sizes.contains(size);
    }

    public boolean matchesExperience(String name) {
        // Calling equals on name makes a null name false even when experienceName is also null.
        return name != null && name.equals(experienceName);
    }
}
