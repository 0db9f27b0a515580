package com.lanvolix.ruelala.data.model.product;

import com.google.gson.Gson;

/**
 * A product offered next to the cart.
 */
public class UpsellProduct extends Product {

    /** The same product as the product pages take it. */
    public RGGProduct toProduct() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), RGGProduct.class);
    }
}
