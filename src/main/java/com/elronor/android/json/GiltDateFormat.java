/*
 * Provides Jackson serializers for Joda DateTime that share one formatter. The deserializer first
 * tries the text pattern and then falls back to epoch milliseconds. The serializer always writes
 * the text pattern, and SharedObjectMapper registers both.
 */
package com.elronor.android.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GiltDateFormat {

    /**
     * Locale.US fixes the language of day and month names, and withZoneUTC makes parsed and
     * printed values use UTC.
     */
    public static final DateTimeFormatter GILT_FORMAT_PARSER = DateTimeFormat.forPattern("EEE, d MMM yyyy HH:mm:ss z").withLocale(Locale.US).withZoneUTC();


    public static final class Deserializer extends JsonDeserializer {

        /**
         * Parses the formatted date; falls back to epoch milliseconds in UTC.
         */
        @Override
        public DateTime deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
            DateTime dateTime;
            String value = jsonParser.getValueAsString();
            try {
                // A string that does not fit the pattern throws IllegalArgumentException, which
                // sends control to the numeric fallback.
                dateTime = GILT_FORMAT_PARSER.parseDateTime(value);
            } catch (IllegalArgumentException e) {
                // "1000" becomes epoch plus one second in UTC. A value that is neither pattern nor
                // number throws NumberFormatException out of this method, because this line sits
                // outside the try.
                dateTime = new DateTime(Long.parseLong(value), DateTimeZone.UTC);
            }
            return dateTime;
        }
    }

    public static final class Serializer extends JsonSerializer<DateTime> {

        @Override
        public void serialize(DateTime value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            // The formatter carries UTC, so the output is in UTC whatever zone the value holds.
            jgen.writeString(value.toString(GILT_FORMAT_PARSER));
        }
    }
}
