package com.elronor.android.product.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.List;

/**
 *
 * Represents a look to shop. A look groups the skus of a product in one color.
 *
 */

@JsonIgnoreProperties(ignoreUnknown=true)

public class Look implements Parcelable {
    private static final String TAG = Look.class.getSimpleName();

    /**
     * Unique ID
     */
    @JsonProperty(value = "look_id")
    private long id;

    /**
     * Status
     */
    private String status;

    /**
     * Color of this look
     */
    @JsonProperty(value = "color")
    private String colorName;

    /**
     * Image paths of this look
     */
    @JsonProperty(value = "image_path")
    private List<String> imagePaths;

    /**
     * Gets the lowest msrp among the skus for this look.
     *
     * This value should be displayed in a product details page preferrably as "{min-msrp}-{msrp}". If the
     * min-msrp == msrp, then it should be displayed as "{msrp}".
     *
     */
    @JsonProperty(value = "min_msrp_price")
    private String minMsrp;

    /**
     * Gets the lowest price among the skus for this look.
     * <p>
     * This value should be displayed in a product details page preferrably as "{min-price}-{price}". If the
     * min-price == price, then it should be displayed as "{price}".
     *
     */
    @JsonProperty(value = "min_sale_price")
    private String minPrice;


    /**
     * Suggested Retail Price
     */
    private String msrp;

    /**
     *  Sale Price
     */
    @JsonProperty(value = "sale_price")
    private String price;

    /**
     * List of skus included with this look
     */
    private List<Sku> skus;

    /**
     *  Shows up in the background to show the look's color.
     */
    @JsonProperty(value = "swatch_source_image_path")
    private String colorSwatchImagePath;

    /**
     * Look availability
     */
    @JsonProperty(value = "availability")
    private String availability;

    /**
     * Empty constructor
     */
    public Look() {
        // -1 marks an id not yet assigned. Jackson and createFromParcel both start from this
        // constructor and overwrite it.
        id = -1;
    }

    /**
     * Full constructor
     * @param id
     * @param status
     * @param colorName
     * @param imagePaths
     * @param minMsrp
     * @param minPrice
     * @param msrp
     * @param price
     * @param skus
     * @param colorSwatchImagePath
     * @param availability
     */
    public Look(final long id,
                final String status,
                final String colorName,
                final List<String> imagePaths,
                final String minMsrp,
                final String minPrice,
                final String msrp,
                final String price,
                final List<Sku> skus,
                final String colorSwatchImagePath,
                final String availability) {
        // The lists are stored by reference, not copied.
        this.id = id;
        this.status = status;
        this.colorName = colorName;
        this.imagePaths = imagePaths;
        this.minMsrp = minMsrp;
        this.minPrice = minPrice;
        this.msrp = msrp;
        this.price = price;
        this.skus = skus;
        this.colorSwatchImagePath = colorSwatchImagePath;
        this.availability = availability;
    }

    /**
     * Get the color name
     * @return Gets the color name
     */
    public String getColorName() {
        return colorName;
    }

    /**
     * Get the image paths of this look
     * @return List of image paths
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Get the id
     * @return Unique look id
     */
    public long getId() {
        return id;
    }

    /**
     * Get the lowest msrp among the skus for this look.
     *
     * This value should be displayed along with {@link #getMsrp()} in a product details page preferrably
     * as "{min-msrp}-{msrp}". If the min-msrp == msrp, then it should be displayed as "{msrp}".
     *
     * @return Gets the lowest msrp among the skus for this look
     */
    public String getMinMsrp() {
        return minMsrp;
    }

    /**
     * Get the suggested retail price.
     *
     * This value should be displayed along with {@link #getMinMsrp()} in a product details page preferrably
     * as "{min-msrp}-{msrp}". If the min-msrp == msrp, then it should be displayed as "{msrp}".
     *
     * @return Gets the msrp
     */
    public String getMsrp() {
        return msrp;
    }

    /**
     * Get the sale price.
     *
     * This value should be displayed along with {@link #getMinPrice()} in a product details page preferrably
     * as "{min-price}-{price}". If the min-price == price, then it should be displayed as "{price}".
     *
     * @return Gets the sale price
     */
    public String getPrice() {
        return price;
    }

    /**
     * Get the lowest price among the skus for this look.
     *
     * This value should be displayed along with {@link #getPrice()} in a product details page preferrably
     * as "{min-price}-{price}". If the min-price == price, then it should be displayed as "{price}".
     *
     * @return Gets the lowest price among the skus for this look
     */
    public String getMinPrice() {
        return minPrice;
    }

    /**
     * Get the look's price range string
     * @return Gets the look's  string in the same format as "{min-price}-{price}"
     */
    @JsonIgnore
    public String getPriceRange () {
        String priceRange;
        if (!TextUtils.isEmpty(getMinPrice())){
            // Example: min price "10" and price "20" give "10-20". With an empty or null min price
            // the sale price is returned as is, which may itself be null.
            priceRange = String.format("%s-%s", getMinPrice(), getPrice());
        } else {
            priceRange = getPrice();
        }
        return priceRange;
    }

    /**
     * Get the look's msrp range
     * @return Gets the look's msrp range string in the same format as "{min-msrp}-{msrp}"
     */
    @JsonIgnore
    public String getMsrpRange () {
        // Never null: returns "" when msrp is empty or equals the sale price. The match is exact,
        // so "30" and "30.00" count as different. Example: min msrp "40", msrp "50" and price "30"
        // give "40-50"; msrp and price both "30" give "".
        String msrpRange = "";
        if (!TextUtils.isEmpty(getMsrp()) && !getMsrp().equals(getPrice())){
            if (!TextUtils.isEmpty(getMinMsrp())){
                msrpRange = String.format("%s-%s", getMinMsrp(), getMsrp());
            } else {
                msrpRange = getMsrp();
            }
        }
        return msrpRange;
    }

    /**
     * List of this look's skus
     * @return List of skus
     */
    public List<Sku> getSkus() {
        return skus;
    }

    /**
     * Get the status
     * @return Status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Get the color swatch image path
     * @return Gets the color swatch image path
     */
    public String getColorSwatchImagePath() {
        return colorSwatchImagePath;
    }

    /**
     * Get availability
     * @return Optional Availability text
     */
    @JsonIgnore
    public Optional<String> getAvailability () {
        // Absent when no availability was parsed. This field is not carried through the parcel.
        return Optional.fromNullable(availability);
    }

    /**
     * @return Gets the inventory state.
     */
    @JsonIgnore
    public InventoryState getInventoryState() {
        // Decoded from status on each call; an unknown or null status gives UNKNOWN.
        return InventoryStateFactory.makeInventoryState(status);
    }

    /**
     * Finds a sku in this look identified by {@code skuId}
     * @param skuId Sku id to check against
     * @return Found optional sku. Absent if not found
     */
    public Optional<Sku> findSku(final long skuId) {
        Sku found = null;
        // Requires a non-null sku list. Returns the first sku with a matching id.
        for (Sku sku : getSkus()) {
            if (sku.getId() == skuId) {
                found = sku;
                break;
            }
        }
        return Optional.fromNullable(found);
    }

    /**
     * Finds a sku in this look identified by the sku's size
     * @param size Sku size to match against
     * @return Found optional sku. Absent if not found
     */
    public Optional<Sku> findSku(final String size) {
        Sku found = null;
        for (Sku sku : getSkus()) {
            // Skus without a size are skipped. Matching ignores case, and a null size argument
            // matches nothing.
            if (sku.getSize().isPresent() && sku.getSize().get().equalsIgnoreCase(size)) {
                found = sku;
                break;
            }
        }
        return Optional.fromNullable(found);
    }

    /**
     * Should guarantee to return a non null Sku. (There must be at least 1 sku per look)
     * @return Get the default sku for this look. Useful for picking the default sku when navigating from
     *         {@code Sale -> Look -> This Sku}
     */
    @JsonIgnore
    public Sku getDefaultSku() {
        // Try pick the first sku on the list that is available
        return findSkuWithInventoryState(InventoryState.AVAILABLE).or(skus.get(0));
    }

    /**
     * Find a sku in this look that has a specific inventory state
     * @param state State to match
     * @return Found optional sku. Absent if not found
     */
    private Optional<Sku> findSkuWithInventoryState(final InventoryState state) {
        // Requires a non-null sku list. The first match in list order wins, so the default sku is
        // the earliest available one.
        Sku found = null;
        for (Sku sku : skus) {
            if (sku.getInventoryState() == state) {
                found = sku;
                break;
            }
        }
        return Optional.fromNullable(found);
    }

    @Override
    public boolean equals(final Object o) {
        // Every field except availability takes part. Objects.equal boxes the long id. The lists
        // compare element-wise, so a parcel round trip that yields a different List type still
        // compares equal.
        return this == o ||
                (o instanceof Look &&
                        Objects.equal(this.id, ((Look)o).id) &&
                        Objects.equal(this.colorName, ((Look)o).colorName) &&
                        Objects.equal(this.imagePaths, ((Look)o).imagePaths) &&
                        Objects.equal(this.minMsrp, ((Look)o).minMsrp) &&
                        Objects.equal(this.msrp, ((Look)o).msrp) &&
                        Objects.equal(this.minPrice, ((Look)o).minPrice) &&
                        Objects.equal(this.price, ((Look)o).price) &&
                        Objects.equal(this.skus, ((Look)o).skus) &&
                        Objects.equal(this.status, ((Look)o).status) &&
                        Objects.equal(this.colorSwatchImagePath, ((Look)o).colorSwatchImagePath));
    }

    @Override
    public int hashCode() {
        // Only the id is hashed. Looks that are equal always share an id, so this stays consistent
        // with equals.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG).add("id", id).add("color", colorName).add("imagePaths", imagePaths).
                add("min msrp", minMsrp).add("msrp", msrp).add("min price", minPrice).add("price", price).
                add("skus", skus).add("status", status).add("colorSwatch", colorSwatchImagePath).toString();
    }

    /**
     * Flattens this look into a parcel
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in CREATOR exactly. Parcel keeps no field
        // names, so a swapped pair silently lands in the wrong fields. Availability is not written
        // and comes back null.
        out.writeLong(id);
        out.writeString(colorName);
        out.writeStringList(imagePaths);
        out.writeString(minMsrp);
        out.writeString(minPrice);
        out.writeString(msrp);
        out.writeString(price);
        // A null list is written as a marker and read back as null, not as an empty list.
        out.writeTypedList(skus);
        out.writeString(status);
        out.writeString(colorSwatchImagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable creator for this look.
     *
     * When unflattening the parcel, it should be read in the same order it was written out.
     */
    public static final Parcelable.Creator<Look> CREATOR = new Parcelable.Creator<Look>() {
        @Override
        public Look createFromParcel(Parcel in) {
            Look look = new Look();
            look.id = in.readLong();
            look.colorName = in.readString();
            // Yields an ArrayList whatever list type was written.
            look.imagePaths = in.createStringArrayList();
            look.minMsrp = in.readString();
            look.minPrice = in.readString();
            look.msrp = in.readString();
            look.price = in.readString();
            // Each sku is rebuilt through Sku.CREATOR, so Sku's own write and read order must
            // agree too.
            look.skus = in.createTypedArrayList(Sku.CREATOR);
            look.status = in.readString();
            look.colorSwatchImagePath = in.readString();
            return look;
        }

        @Override
        public Look[] newArray(int i) {
            // The returned array holds nulls for Parcel to fill.
            return new Look[i];
        }
    };
}
