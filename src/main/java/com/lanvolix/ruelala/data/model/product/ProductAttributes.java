/*
 * Holds a product's size and colour lists, which start empty rather than null.
 */
package com.lanvolix.ruelala.data.model.product;

import java.util.ArrayList;
import java.util.List;

public class ProductAttributes {
    public List<Size> sizes = new ArrayList<>();
    public List<Color> colors = new ArrayList<>();
}
