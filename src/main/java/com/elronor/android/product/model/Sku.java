/*
 * One SKU read from JSON and passed between components as a Parcelable. Jackson fills the private
 * fields by their snake_case names, while most getters wrap a field through
 * StringUtils.emptyToAbsent and getInventoryState decodes status on each call. equals, hashCode
 * and toString cover all eight fields, and the Parcel form writes and reads them in one fixed
 * order.
 */
package com.elronor.android.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elronor.android.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

/**
 * One buyable size of a look, with its price and inventory status. JSON goes through the fields;
 * the Optional getters are left out of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sku implements Parcelable {
    /**
     * Class simple name, used only as the label toString prints.
     */
    private static final String TAG = Sku.class.getSimpleName();

    @JsonProperty(value = "sku_id")
    private long id;

    @JsonProperty(value = "size")
    private String size;

    /**
     * Inventory status code, decoded by InventoryStateFactory.
     */
    @JsonProperty(value = "status")
    private String status;

    /**
     * Prices stay strings exactly as received; nothing here parses or formats them.
     */
    @JsonProperty(value = "sale_price")
    private String price;

    @JsonProperty(value = "msrp")
    private String msrp;

    @JsonProperty(value = "shipping_surcharge")
    private String shippingSurcharge;

    @JsonProperty(value = "price_includes")
    private String priceIncludesMessage;

    @JsonProperty(value = "availability")
    private String availability;

    /**
     * Jackson and CREATOR both start from this empty instance and fill the fields directly, since
     * there are no setters.
     */
    public Sku() {
    }

    public long getId() {
        return id;
    }

    @JsonIgnore
    public Optional<String> getSize() {
        return StringUtils.emptyToAbsent(size);
    }

    @JsonIgnore
    public InventoryState getInventoryState() {
        // Not cached: each call asks InventoryStateFactory again with the current status string.
        return InventoryStateFactory.makeInventoryState(status);
    }

    /**
     * Unlike the other text fields, price is returned raw, so it is null when the JSON had no
     * sale_price.
     */
    public String getPrice() {
        return price;
    }

    @JsonIgnore
    public Optional<String> getOptionalMsrp() {
        return StringUtils.emptyToAbsent(msrp);
    }

    @JsonIgnore
    public Optional<String> getShippingSurcharge() {
        return StringUtils.emptyToAbsent(shippingSurcharge);
    }

    @JsonIgnore
    public Optional<String> getPriceIncludesMessage() {
        return StringUtils.emptyToAbsent(priceIncludesMessage);
    }

    @JsonIgnore
    public Optional<String> getAvailability() {
        return StringUtils.emptyToAbsent(availability);
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits; otherwise all eight fields must match, with Objects.equal
        // treating two nulls as equal.
        boolean equal = (this == o);
        if (!equal && o instanceof Sku) {
            Sku that = (Sku) o;
            equal = this.id == that.id
                    && Objects.equal(this.size, that.size)
                    && Objects.equal(this.status, that.status)
                    && Objects.equal(this.price, that.price)
                    && Objects.equal(this.msrp, that.msrp)
                    && Objects.equal(this.shippingSurcharge, that.shippingSurcharge)
                    && Objects.equal(this.priceIncludesMessage, that.priceIncludesMessage)
                    && Objects.equal(this.availability, that.availability);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal SKUs always share a hash code.
        return Objects.hashCode(id, size, status, price, msrp, shippingSurcharge, priceIncludesMessage, availability);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("id", id).add("size", size).add("status", status).add("price", price)
                .add("msrp", msrp).add("shippingSurcharge", shippingSurcharge)
                .add("priceIncludes", priceIncludesMessage).add("availability", availability).toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the answer is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Read back in the same order by CREATOR.
        out.writeLong(id);
        out.writeString(size);
        out.writeString(status);
        out.writeString(price);
        out.writeString(msrp);
        out.writeString(shippingSurcharge);
        out.writeString(priceIncludesMessage);
        out.writeString(availability);
    }

    /**
     * Reads the fields in writeToParcel's order, id as a long first and then the seven strings; a
     * change on one side must be mirrored on the other or values land in the wrong fields.
     */
    public static final Parcelable.Creator<Sku> CREATOR = new Parcelable.Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel in) {
            Sku sku = new Sku();
            sku.id = in.readLong();
            sku.size = in.readString();
            sku.status = in.readString();
            sku.price = in.readString();
            sku.msrp = in.readString();
            sku.shippingSurcharge = in.readString();
            sku.priceIncludesMessage = in.readString();
            sku.availability = in.readString();
            return sku;
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };
}
