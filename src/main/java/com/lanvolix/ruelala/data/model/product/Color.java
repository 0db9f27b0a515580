package com.lanvolix.ruelala.data.model.product;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour of a product with its swatch and its image sets.
 */
public class Color {
    public String value;
    public String displayValue;
    public String swatch;
    public List<String> imagesTablet = new ArrayList<>();
    public List<String> imagesTabletHiRes = new ArrayList<>();
    public List<String> imagesAlt = new ArrayList<>();
    public List<String> imagesDetail = new ArrayList<>();
    public List<String> imagesZoom = new ArrayList<>();
}
