/*
 * Holds one sale as read from JSON by Jackson and hands it between Android components as a
 * Parcelable. Jackson maps the snake_case JSON names onto the annotated fields and skips unknown
 * properties. Optional values reach callers as Guava Optionals rather than nulls. writeToParcel
 * and the private Parcel constructor, reached through CREATOR, must handle the fields in the same
 * order, because a parcel carries no field names.
 */
package com.elronor.android.sales.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Domain definition of a <code>Sale</code> object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sale implements Parcelable {

    private static final String TAG = Sale.class.getSimpleName();

    @JsonProperty("begin_datetime")
    private DateTime beginDtm;
    @JsonProperty("end_datetime")
    private DateTime endDtm;
    /**
     * StoredSale picks a single entry from this map by key.
     */
    private Map<String, String> images;
    private String name;
    @JsonProperty("url_key")
    private String urlKey;
    /**
     * A non-empty list marks the sale as structured; see isStructuredSale.
     */
    @JsonProperty("referenced_sales")
    private List<Long> referencedSales;
    @JsonProperty("banner_title")
    private String bannerTitle;

    public Sale() {
    }

    public Sale(DateTime beginDtm, DateTime endDtm, Map<String, String> images, String name, String urlKey,
            List<Long> referencedSales, String bannerTitle) {
        this.beginDtm = beginDtm;
        this.endDtm = endDtm;
        this.images = images;
        this.name = name;
        this.urlKey = urlKey;
        this.referencedSales = referencedSales;
        this.bannerTitle = bannerTitle;
    }

    public DateTime getBeginDtm() {
        return beginDtm;
    }

    public Optional<DateTime> getEndDtm() {
        return Optional.fromNullable(endDtm);
    }

    public Map<String, String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public Optional<List<Long>> getReferencedSales() {
        return Optional.fromNullable(referencedSales);
    }

    @JsonIgnore
    public boolean isStructuredSale() {
        return referencedSales != null && referencedSales.size() > 0;
    }

    public Optional<String> getBannerTitle() {
        return Optional.fromNullable(bannerTitle);
    }

    /**
     * Hashing only urlKey agrees with equals, which requires urlKey to match along with every
     * other field.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(urlKey);
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) {
            equal = true;
        } else {
            if (o instanceof Sale) {
                Sale other = (Sale) o;
                equal = Objects.equal(beginDtm, other.beginDtm)
                        && Objects.equal(endDtm, other.endDtm)
                        && Objects.equal(images, other.images)
                        && Objects.equal(name, other.name)
                        && Objects.equal(urlKey, other.urlKey)
                        && Objects.equal(referencedSales, other.referencedSales)
                        && Objects.equal(bannerTitle, other.bannerTitle);
            } else {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("name", name)
                .add("url key", urlKey)
                .add("begin", beginDtm)
                .add("end", endDtm)
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: the Parcel constructor reads the same seven values in
     * the same order, so adding a field means changing both methods. Joda DateTime goes through
     * writeSerializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(beginDtm);
        dest.writeSerializable(endDtm);
        dest.writeMap(images);
        dest.writeString(name);
        dest.writeString(urlKey);
        dest.writeList(referencedSales);
        dest.writeString(bannerTitle);
    }

    public static final Parcelable.Creator<Sale> CREATOR
            = new Parcelable.Creator<Sale>() {
        public Sale createFromParcel(Parcel in) {
            return new Sale(in);
        }

        public Sale[] newArray(int size) {
            return new Sale[size];
        }
    };

    /**
     * Reads the fields back in writeToParcel's order. The map and list are created before readMap
     * and readList fill them, so they are never null here, and getReferencedSales is always
     * present for an unparcelled sale.
     */
    private Sale(Parcel in) {
        beginDtm = (DateTime) in.readSerializable();
        endDtm = (DateTime) in.readSerializable();
        images = new HashMap<String, String>();
        in.readMap(images, null);
        name = in.readString();
        urlKey = in.readString();
        referencedSales = new ArrayList<Long>();
        in.readList(referencedSales, null);
        bannerTitle = in.readString();
    }
}
