package com.lanvolix.ruelala.data.model.product;

import com.google.gson.Gson;

/**
 * A product as listed in "similar" and "members also shopped" rows.
 */
public class SmallProduct extends Product {

    /** The same product as the product pages take it. */
    public RGGProduct toProduct() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), RGGProduct.class);
    }
}
