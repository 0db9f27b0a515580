/*
 * Represents one line item within a shipment, read from JSON by Jackson and moved between Android
 * components as a Parcelable. Prices are stored twice, as BigDecimal amounts and as separate local
 * strings, and this class never derives one from the other. Unset numeric ids start at -1. The
 * return policy id is exposed as an Optional that hides that marker. writeToParcel and the private
 * Parcel constructor share one field order, and equals, hashCode and toString cover all fifteen
 * fields.
 */
package com.elronor.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShippedItem implements Parcelable {

    private static final String TAG = ShippedItem.class.getSimpleName();

    /**
     * Marker for a missing return policy id; getReturnPolicyId turns it into absent, so a real
     * policy id of -1 cannot be represented.
     */
    private static final int UNSET_RETURN_POLICY_ID = -1;

    private String brandName;
    private String color;
    private String imageUrl;
    private String localPrice;
    private String localSubtotal;
    private BigDecimal price;
    private String productName;
    private int quantity;
    private String returnPolicyDescription;
    private int returnPolicyId;
    private boolean returnable;
    private long saleId;
    private String size;
    private long skuId;
    private BigDecimal subtotal;

    /**
     * Jackson's no-arg entry point. A quantity of 0 and returnable false match the Java defaults
     * anyway. The two ids start at -1 so that an item whose input omits them can be told apart
     * from id 0.
     */
    public ShippedItem() {
        this.quantity = 0;
        this.returnable = false;
        this.returnPolicyId = UNSET_RETURN_POLICY_ID;
        this.saleId = -1;
        this.skuId = -1;
    }

    /**
     * Stores values as given; passing -1 as returnPolicyId makes getReturnPolicyId report absent.
     */
    public ShippedItem(final String brandName, final String color, final String imageUrl, final String localPrice,
            final String localSubtotal, final BigDecimal price, final String productName, final int quantity,
            final String returnPolicyDescription, final int returnPolicyId, final boolean returnable,
            final long saleId, final String size, final long skuId, final BigDecimal subtotal) {
        this.brandName = brandName;
        this.color = color;
        this.imageUrl = imageUrl;
        this.localPrice = localPrice;
        this.localSubtotal = localSubtotal;
        this.price = price;
        this.productName = productName;
        this.quantity = quantity;
        this.returnPolicyDescription = returnPolicyDescription;
        this.returnPolicyId = returnPolicyId;
        this.returnable = returnable;
        this.saleId = saleId;
        this.size = size;
        this.skuId = skuId;
        this.subtotal = subtotal;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getLocalSubtotal() {
        return localSubtotal;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Uses Optional.fromNullable, so only null is absent; an empty string comes back present. The
     * same holds for getSize.
     */
    public Optional<String> getReturnPolicyDescription() {
        return Optional.fromNullable(returnPolicyDescription);
    }

    /**
     * The field is an int and never null, so once past the marker check the result is always
     * present; for example 3 gives Optional.of(3), and -1 gives absent.
     */
    public Optional<Integer> getReturnPolicyId() {
        if (returnPolicyId == UNSET_RETURN_POLICY_ID) {
            return Optional.absent();
        }
        return Optional.fromNullable(returnPolicyId);
    }

    public boolean isReturnable() {
        return returnable;
    }

    /**
     * Returns -1 unchanged when the id was never set; callers must check for it themselves, and
     * getSkuId works the same way.
     */
    public long getSaleId() {
        return saleId;
    }

    public Optional<String> getSize() {
        return Optional.fromNullable(size);
    }

    public long getSkuId() {
        return skuId;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    /**
     * Nothing special such as file descriptors is written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format that the Parcel constructor reads back, so both must change
     * together.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(brandName);
        dest.writeString(color);
        dest.writeString(imageUrl);
        dest.writeString(localPrice);
        dest.writeString(localSubtotal);
        // The BigDecimal goes in as a Serializable, which preserves its exact value and scale;
        // subtotal below is handled the same way.
        dest.writeSerializable(price);
        dest.writeString(productName);
        dest.writeInt(quantity);
        dest.writeString(returnPolicyDescription);
        dest.writeInt(returnPolicyId);
        // The flag is stored as one byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte((byte) (returnable ? 1 : 0));
        dest.writeLong(saleId);
        dest.writeString(size);
        dest.writeLong(skuId);
        dest.writeSerializable(subtotal);
    }

    /**
     * Required by the Parcelable contract; Android looks up this exact static field name to
     * rebuild items, including the items inside PhysicalShipment's list.
     */
    public static final Parcelable.Creator<ShippedItem> CREATOR = new Parcelable.Creator<ShippedItem>() {

        @Override
        public ShippedItem createFromParcel(final Parcel source) {
            return new ShippedItem(source);
        }

        @Override
        public ShippedItem[] newArray(final int size) {
            return new ShippedItem[size];
        }

    };

    /**
     * Reads the fields back in writeToParcel's order. The two casts hold because the matching
     * writes in this class put BigDecimal values (or null) at those positions.
     */
    private ShippedItem(final Parcel in) {
        this.brandName = in.readString();
        this.color = in.readString();
        this.imageUrl = in.readString();
        this.localPrice = in.readString();
        this.localSubtotal = in.readString();
        this.price = (BigDecimal) in.readSerializable();
        this.productName = in.readString();
        this.quantity = in.readInt();
        this.returnPolicyDescription = in.readString();
        this.returnPolicyId = in.readInt();
        this.returnable = in.readByte() != 0;
        this.saleId = in.readLong();
        this.size = in.readString();
        this.skuId = in.readLong();
        this.subtotal = (BigDecimal) in.readSerializable();
    }

    /**
     * Primitive fields are boxed for Objects.equal, which then compares them by value; all fifteen
     * fields take part.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ShippedItem)) return false;
        final ShippedItem rhs = (ShippedItem) o;
        return Objects.equal(this.brandName, rhs.brandName)
                && Objects.equal(this.color, rhs.color)
                && Objects.equal(this.imageUrl, rhs.imageUrl)
                && Objects.equal(this.localPrice, rhs.localPrice)
                && Objects.equal(this.localSubtotal, rhs.localSubtotal)
                && Objects.equal(this.price, rhs.price)
                && Objects.equal(this.productName, rhs.productName)
                && Objects.equal(this.quantity, rhs.quantity)
                && Objects.equal(this.returnPolicyDescription, rhs.returnPolicyDescription)
                && Objects.equal(this.returnPolicyId, rhs.returnPolicyId)
                && Objects.equal(this.returnable, rhs.returnable)
                && Objects.equal(this.saleId, rhs.saleId)
                && Objects.equal(this.size, rhs.size)
                && Objects.equal(this.skuId, rhs.skuId)
                && Objects.equal(this.subtotal, rhs.subtotal);
    }

    /**
     * Hashes the same fifteen fields that equals compares, with primitives boxed the same way.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(brandName, color, imageUrl, localPrice, localSubtotal, price, productName,
                quantity, returnPolicyDescription, returnPolicyId, returnable, saleId, size, skuId, subtotal);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("brandName", brandName)
                .add("color", color)
                .add("imageUrl", imageUrl)
                .add("localPrice", localPrice)
                .add("localSubTotal", localSubtotal)
                .add("price", price)
                .add("productName", productName)
                .add("quantity", quantity)
                .add("returnPolicyDescription", returnPolicyDescription)
                .add("returnPolicyId", returnPolicyId)
                .add("returnable", returnable)
                .add("saleId", saleId)
                .add("size", size)
                .add("skuId", skuId)
                .add("subtotal", subtotal)
                .toString();
    }

}
