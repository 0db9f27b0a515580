/*
 * Jackson target for a sales response: look_order becomes a list of ids and products a map from
 * string keys to products, with unknown JSON fields ignored so new server fields don't break
 * parsing.
 */
package com.elronor.android.sales.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.product.model.Product;
import com.google.common.base.Objects;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleResponseMapping {

    private static final String TAG = SaleResponseMapping.class.getSimpleName();

    @JsonProperty("look_order")
    private List<Long> lookOrder;

    private Map<String, Product> products;

    public List<Long> getLookOrder() {
        return lookOrder;
    }

    public Map<String, Product> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        // Only the look order is printed, under the simple class name; the products map is left
        // out of the text.
        return Objects.toStringHelper(TAG)
                .add("lookOrder", lookOrder)
                .toString();
    }
}
