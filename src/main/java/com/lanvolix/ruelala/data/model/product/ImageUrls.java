/*
 * Plain holder of three product list image URLs, each null until set.
 */
package com.lanvolix.ruelala.data.model.product;

public class ImageUrls {
    public String productListMobile;
    public String productListMobileHighResAlt;
    public String productListMobileHighRes;
}
