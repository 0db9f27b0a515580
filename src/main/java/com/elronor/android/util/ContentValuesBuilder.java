/*
 * Collects column values for a content-provider insert or update through chained put calls, one
 * overload per supported value type, each returning the same builder.
 */
package com.elronor.android.util;

import android.content.ContentValues;

/**
 * Fluent wrapper around ContentValues; build returns a copy, so the builder can be reused.
 */
public class ContentValuesBuilder {

    /**
     * Keys act as map keys: putting a key twice keeps only the later value, and a null value is
     * kept as that key with null.
     */
    private final ContentValues values = new ContentValues();

    public ContentValuesBuilder put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Integer value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Long value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Double value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Boolean value) {
        values.put(key, value);
        return this;
    }

    public ContentValues build() {
        return new ContentValues(values);
    }
}
