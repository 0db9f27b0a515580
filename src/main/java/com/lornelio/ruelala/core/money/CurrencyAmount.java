package com.lornelio.ruelala.core.money;

import android.content.Context;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * An amount of money in US dollars, the currency the shop prices in. The converted strings show it in the
 * member's chosen currency ({@link CurrencyService#getConversionContext()}). In JSON it is a plain number of dollars.
 */
@JsonAdapter(CurrencyAmountTypeAdapter.class)
public class CurrencyAmount implements Comparable<CurrencyAmount> {

    private final BigDecimal amount;

    public CurrencyAmount(BigDecimal amount) {
        this.amount = amount == null ? BigDecimal.ZERO : amount;
    }

    public CurrencyAmount(long dollars) {
        this(BigDecimal.valueOf(dollars));
    }

    public CurrencyAmount(double dollars) {
        this(BigDecimal.valueOf(dollars));
    }

    public CurrencyAmount(String dollars) {
        this(new BigDecimal(dollars.trim()));
    }

    public BigDecimal toDollars() {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    /** The amount in the member's currency ({@link CurrencyService#getConversionContext()}). */
    public CurrencyAmount toUserCurrency() {
        return new CurrencyAmount(CurrencyService.getConversionContext().convert(amount));
    }

    /** The amount in hundredths of its unit. */
    public long getCents() {
        return amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    public String toDollarAmountAsString() {
        return toDollars().toPlainString();
    }

    public CurrencyAmount times(int quantity) {
        return new CurrencyAmount(amount.multiply(BigDecimal.valueOf(quantity)));
    }

    public CurrencyAmount plus(CurrencyAmount other) {
        return new CurrencyAmount(amount.add(other.amount));
    }

    public CurrencyAmount minus(CurrencyAmount other) {
        return new CurrencyAmount(amount.subtract(other.amount));
    }

    public CurrencyAmount abs() {
        return new CurrencyAmount(amount.abs());
    }

    public boolean isPositiveAmount() {
        return amount.signum() > 0;
    }

    public boolean isZero() {
        return amount.signum() == 0;
    }

    /** The amount in US dollars, e.g. "$1,234.50". */
    public String localizedString() {
        return format(CurrencyService.getUsdContext(), true);
    }

    /** The amount in the member's currency, e.g. "€1.074,00" or "$1,234.50". */
    public String convertedString() {
        return format(CurrencyService.getConversionContext(), true);
    }

    /** The converted amount rounded to whole units, e.g. "$1,235". */
    public String convertedStringNoCents(Context context) {
        return format(CurrencyService.getConversionContext(), false);
    }

    /** The converted amount, without cents when it has none, e.g. "$20" or "$19.99". */
    public String shortConvertedString(Context context) {
        CurrencyConversionContext conversion = CurrencyService.getConversionContext();
        BigDecimal converted = conversion.convert(amount);
        return format(conversion, converted.stripTrailingZeros().scale() > 0);
    }

    private String format(CurrencyConversionContext conversion, boolean withCents) {
        BigDecimal converted = conversion.convert(amount);
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(conversion.getOutputCurrency());
        int digits = withCents ? conversion.getDecimals() : 0;
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(converted);
    }

    @Override
    public int compareTo(CurrencyAmount other) {
        return amount.compareTo(other.amount);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CurrencyAmount && amount.compareTo(((CurrencyAmount) o).amount) == 0;
    }

    @Override
    public int hashCode() {
        return amount.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return toDollarAmountAsString();
    }
}
