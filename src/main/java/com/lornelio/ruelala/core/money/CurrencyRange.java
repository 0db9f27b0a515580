package com.lornelio.ruelala.core.money;

import android.content.Context;

/**
 * A price that may span several amounts (e.g. the SKUs of a product): from {@link #min} to {@link #max}.
 */
public class CurrencyRange {

    public CurrencyAmount min;
    public CurrencyAmount max;

    public CurrencyRange() {
    }

    public CurrencyRange(CurrencyAmount min, CurrencyAmount max) {
        this.min = min;
        this.max = max;
    }

    public CurrencyAmount getMin() {
        return min;
    }

    public CurrencyAmount getMax() {
        return max;
    }

    /** True when both ends are the same amount. */
    public boolean isCollapsedRange() {
        return min != null && min.equals(max);
    }

    private boolean isSingle() {
        return max == null || min == null || isCollapsedRange();
    }

    private CurrencyAmount single() {
        return min != null ? min : max;
    }

    /** "$10.00", or "$10.00 - $20.00" for a range; empty when there is no amount. */
    public String convertedString() {
        if (single() == null) return "";
        return isSingle() ? single().convertedString() : min.convertedString() + " - " + max.convertedString();
    }

    public String convertedStringNoCents(Context context) {
        if (single() == null) return "";
        return isSingle() ? single().convertedStringNoCents(context)
                : min.convertedStringNoCents(context) + " - " + max.convertedStringNoCents(context);
    }

    public String shortConvertedString(Context context) {
        if (single() == null) return "";
        return isSingle() ? single().shortConvertedString(context)
                : min.shortConvertedString(context) + " - " + max.shortConvertedString(context);
    }
}
