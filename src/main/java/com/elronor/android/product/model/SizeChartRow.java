/*
 * Holds one size chart row as a list of cell strings, which Jackson fills from a rows property
 * through setRows.
 */
package com.elronor.android.product.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import java.util.List;

/**
 *
 * SizeChartRow related data
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)

public class SizeChartRow {
    private static final String TAG = SizeChartRow.class.getSimpleName();

    /**
     * SizeChart cells
     */
    private List<String> rows;

    /**
     * @return Gets the SizeChart cells of this row
     */
    public List<String> getRows() {
        return rows;
    }

    public void setRows(List<String> rows) {
        this.rows = rows;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof SizeChartRow && Objects.equal(rows, ((SizeChartRow)o).rows);
    }

    @Override
    public int hashCode() {
        // The hash comes only from the list, so changing the list while the row sits in a
        // hash-based collection leaves it under a stale hash.
        return Objects.hashCode(rows);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG).add("rows", rows).toString();
    }
}
