package com.lanvolix.ruelala.data.model.product;

/**
 * A product as the catalog lists it (product list pages, carousels, product groups).
 */
public class RGGProduct extends Product {

    public String displayName;

    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }
}
