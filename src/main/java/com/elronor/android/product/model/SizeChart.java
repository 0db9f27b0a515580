/*
 * Holds a size chart read by Jackson, ignoring unknown fields. The display_name field fills name,
 * and rows holds SizeChartRow entries, each a list of cell strings. Setters can replace either
 * part, and equality and hashing both use name and rows together.
 */
package com.elronor.android.product.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.List;

/**
 *
 * Size chart related data
 *
 */

@JsonIgnoreProperties(ignoreUnknown=true)

public class SizeChart {
    private static final String TAG = SizeChart.class.getSimpleName();

    /**
     * Display name
     */
    @JsonProperty(value = "display_name")
    private String name;

    /**
     * SizeChart rows
     */
    private List<SizeChartRow> rows;

    /**
     * @return Gets the SizeChart display name
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Gets the SizeChart rows
     */
    public List<SizeChartRow> getRows() {
        return rows;
    }

    public void setRows(List<SizeChartRow> rows) {
        this.rows = rows;
    }

    @Override
    public boolean equals(final Object o) {
        // Charts are equal only when names match and both row lists hold equal SizeChartRow
        // objects in the same order.
        return this == o || o instanceof SizeChart && Objects.equal(name, ((SizeChart)o).name) && Objects.equal(rows, ((SizeChart)o).rows);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name, rows);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG).add("name", name).add("rows", rows).toString();
    }
}
