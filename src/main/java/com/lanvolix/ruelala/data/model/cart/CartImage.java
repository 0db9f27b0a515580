/*
 * Holds the standard and high-resolution image URLs of a bag line.
 */
package com.lanvolix.ruelala.data.model.cart;

public class CartImage {
    public String checkoutMobile;
    public String checkoutMobileHighRes;
}
