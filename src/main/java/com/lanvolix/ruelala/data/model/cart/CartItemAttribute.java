package com.lanvolix.ruelala.data.model.cart;

/**
 * A chosen option of a bag or order line (e.g. name "Size", displayValue "M").
 */
public class CartItemAttribute {
    private static final String SIZE = "size";
    private static final String COLOR = "color";

    public String name;
    public String displayValue;

    public String getName() {
        return name;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public boolean isSizeAttribute() {
        return SIZE.equalsIgnoreCase(name);
    }

    public boolean isColorAttribute() {
        return COLOR.equalsIgnoreCase(name) || "colour".equalsIgnoreCase(name);
    }
}
