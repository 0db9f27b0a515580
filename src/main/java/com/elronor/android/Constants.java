/*
 * Holds app-wide constants: the US dollar ISO 4217 code from Joda-Money and a Joda-Time formatter
 * for short dates.
 */
package com.elronor.android;

import org.joda.money.CurrencyUnit;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Constants {

    public static final CharSequence USD_IS04217_CODE = CurrencyUnit.USD.getCurrencyCode();

    public static final DateTimeFormatter SHORT_DATE_FORMATTER = DateTimeFormat.forPattern("MMM dd, YYYY");

}
