package com.lanvolix.ruelala.data.model.product;

/**
 * A product offered next to the cart.
 */
public class UpsellProduct extends Product {
}
