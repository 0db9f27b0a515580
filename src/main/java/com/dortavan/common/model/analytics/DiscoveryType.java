package com.dortavan.common.model.analytics;

/**
 * How a member reached a product list or product; the type value is what analytics reports.
 */
public enum DiscoveryType {
    Boutique("boutique"),
    Brand("brand"),
    Carousel("carousel"),
    Category("category"),
    Direct("direct"),
    MembersShopped("members_shopped"),
    RecentlyViewed("recently_viewed"),
    Search("search"),
    SimilarProduct("similar_product");

    private final String typeValue;

    DiscoveryType(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
