package com.lanvolix.ruelala.data.model.search;

/**
 * A brand; {@code normalizedName} is the form the catalog filters and matches on.
 */
public class Brand {
    public String id;
    public String name;
    public String normalizedName;
    public String imageUrl;

    public Brand() {
    }

    public Brand(String name) {
        this.name = name;
        this.normalizedName = name;
    }

    public String getNormalizedName() {
        return normalizedName != null ? normalizedName : name;
    }

    public void setNormalizedName(String normalizedName) {
        this.normalizedName = normalizedName;
    }
}
