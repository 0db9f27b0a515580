/*
 * Converts CurrencyAmount to and from JSON as a dollar figure, with JSON null mapped to Java null
 * both ways.
 */
package com.lornelio.ruelala.core.money.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lornelio.ruelala.core.money.CurrencyAmount;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads an amount written as a plain number or numeric string of US dollars ("19.99"); writes it as a number.
 */
public class CurrencyAmountTypeAdapter extends TypeAdapter<CurrencyAmount> {

    @Override
    public void write(JsonWriter out, CurrencyAmount value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Written with two decimals rounded half up, so 19.995 is written as 20.00.
            out.value(value.toDollars());
        }
    }

    @Override
    public CurrencyAmount read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a JSON number and returns its text, so 19.99 and "19.99" both
        // read the same way.
        String text = in.nextString();
        // A blank string reads as null; text that is not a number throws NumberFormatException.
        return text.trim().isEmpty() ? null : new CurrencyAmount(new BigDecimal(text.trim()));
    }
}
