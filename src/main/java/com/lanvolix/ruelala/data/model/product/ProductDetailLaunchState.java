package com.lanvolix.ruelala.data.model.product;

import android.os.Bundle;

/**
 * How a product page was opened: launchType 0 from a bag line (with its quantity, colour and size),
 * 3 from similar products, 4 from members also shopped.
 */
public class ProductDetailLaunchState {

    public int launchType = -1;
    public int cartQuantity;
    public int quantitySelected = 1;
    public String cartColor;
    public String cartSize;
    public int similarProductPosition;
    public int membersShoppedProductPosition;

    public ProductDetailLaunchState() {
    }

    /** The state of a page opened from a bag line. */
    public ProductDetailLaunchState(Bundle args) {
        launchType = 0;
        cartQuantity = args.getInt("quantity", 1);
        quantitySelected = cartQuantity;
        cartColor = args.getString("color");
        cartSize = args.getString("size");
    }
}
