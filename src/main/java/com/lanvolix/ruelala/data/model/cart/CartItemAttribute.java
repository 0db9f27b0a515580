package com.lanvolix.ruelala.data.model.cart;

/**
 * A chosen option of a bag line (e.g. name "Size", value "M").
 */
public class CartItemAttribute {
    public String name;
    public String value;
}
