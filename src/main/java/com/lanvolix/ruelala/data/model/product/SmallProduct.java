package com.lanvolix.ruelala.data.model.product;

/**
 * A product as listed in "similar" and "members also shopped" rows.
 */
public class SmallProduct extends Product {
}
