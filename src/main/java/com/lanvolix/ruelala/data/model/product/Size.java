/*
 * A product size as a raw value and its display text.
 */
package com.lanvolix.ruelala.data.model.product;

public class Size {
    public String value;
    public String displayValue;
}
