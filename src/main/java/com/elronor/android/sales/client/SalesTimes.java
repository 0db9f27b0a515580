/*
 * Jackson mapping of the two sales times sent as epoch milliseconds, read back as UTC DateTime
 * values through getters marked JsonIgnore so they stay out of serialization; equality and hashing
 * use only the two raw millisecond values.
 */
package com.elronor.android.sales.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesTimes {

    /**
     * Timestamp of when the next sale starts.
     */
    @JsonProperty("next_sale_start_millis")
    long nextSaleStartTime = 0;

    /**
     * Timestamp of when sales data was updated.
     */
    @JsonProperty("sales_updated_millis")
    long salesUpdatedTime = 0;

    public SalesTimes() {
    }

    /**
     * Both arguments must be non-null; only their instants are kept, so their original time zones
     * are not kept.
     */
    public SalesTimes(final DateTime nextSaleStartTime, final DateTime salesUpdatedTime) {
        this.nextSaleStartTime = nextSaleStartTime.getMillis();
        this.salesUpdatedTime = salesUpdatedTime.getMillis();
    }

    @JsonIgnore
    public DateTime getNextSaleStartTime() {
        // An unset field stays 0, which reads back as the epoch start in UTC rather than as an
        // absent value.
        return new DateTime(nextSaleStartTime, DateTimeZone.UTC);
    }

    @JsonIgnore
    public DateTime getSalesUpdatedTime() {
        return new DateTime(salesUpdatedTime, DateTimeZone.UTC);
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = this == o;
        // Comparing getClass means an instance of a subclass never equals a SalesTimes.
        if (!result && o != null && getClass() == o.getClass()) {

            SalesTimes that = (SalesTimes) o;

            result = nextSaleStartTime == that.nextSaleStartTime && salesUpdatedTime == that.salesUpdatedTime;

        }
        return result;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does,
        // and the two halves are combined with multiplier 31.
        int result = (int) (nextSaleStartTime ^ (nextSaleStartTime >>> 32));
        result = 31 * result + (int) (salesUpdatedTime ^ (salesUpdatedTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "SalesTimes{" +
               "nextSaleStartTime=" + getNextSaleStartTime().toString() +
               ", salesUpdatedTime=" + getSalesUpdatedTime().toString() +
               '}';
    }
}
