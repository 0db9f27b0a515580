/*
 * Holds one shipment of an account order, read from JSON by Jackson and passed between Android
 * components as a Parcelable. The raw status string is kept as received and is interpreted on
 * demand through ShipmentStatus, with OPEN as the fallback. Both boolean checks build on
 * getShipmentStatus. The item list, payment and address are nested Parcelables, so they are
 * flattened through their own parcel code. writeToParcel and the private Parcel constructor must
 * keep the same field order, and equals, hashCode and toString cover all ten fields.
 */
package com.elronor.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Extra properties in the input are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhysicalShipment implements Parcelable {

    /**
     * Simple class name, used in this class only as the label in toString.
     */
    private static final String TAG = PhysicalShipment.class.getSimpleName();

    private DateTime estimatedDeliveryFrom;
    private DateTime estimatedDeliveryTo;
    private List<ShippedItem> items;
    private Payment payment;
    private DateTime shippedAt;
    private ShippingAddress shippingAddress;
    private String shippingMethod;
    /**
     * Raw status key as received, for example "x"; read it through getShipmentStatus rather than
     * comparing it directly.
     */
    private String status;
    private String trackingNumber;
    private String displayStatus;

    /**
     * No-arg constructor for Jackson; items starts as an empty list, so getItems is non-null
     * unless the input explicitly supplies a null.
     */
    public PhysicalShipment() {
        this.items = new LinkedList<ShippedItem>();
    }

    /**
     * Stores each argument as given, including the caller's own list instance, so later changes to
     * that list show through getItems.
     */
    public PhysicalShipment(final DateTime estimatedDeliveryFrom, final DateTime estimatedDeliveryTo,
            final List<ShippedItem> items, final Payment payment, final DateTime shippedAt,
            final ShippingAddress shippingAddress, final String shippingMethod, final String status,
            final String trackingNumber, final String displayStatus) {
        this.estimatedDeliveryFrom = estimatedDeliveryFrom;
        this.estimatedDeliveryTo = estimatedDeliveryTo;
        this.items = items;
        this.payment = payment;
        this.shippedAt = shippedAt;
        this.shippingAddress = shippingAddress;
        this.shippingMethod = shippingMethod;
        this.status = status;
        this.trackingNumber = trackingNumber;
        this.displayStatus = displayStatus;
    }

    public DateTime getEstimatedDeliveryFrom() {
        return estimatedDeliveryFrom;
    }

    public DateTime getEstimatedDeliveryTo() {
        return estimatedDeliveryTo;
    }

    public List<ShippedItem> getItems() {
        return items;
    }

    public Payment getPayment() {
        return payment;
    }

    /**
     * Unlike the estimated delivery getters, the ship time is wrapped, so callers must handle a
     * null value explicitly.
     */
    public Optional<DateTime> getShippedAt() {
        return Optional.fromNullable(shippedAt);
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    /**
     * Delegates to StringUtils.emptyToAbsent, the same wrapping used for trackingNumber and for
     * every ShippingAddress getter.
     */
    public Optional<String> getShippingMethod() {
        return StringUtils.emptyToAbsent(shippingMethod);
    }

    public String getStatus() {
        return status;
    }

    public Optional<String> getTrackingNumber() {
        return StringUtils.emptyToAbsent(trackingNumber);
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    /**
     * Looks up status by its one-letter key, and null or any unmatched value falls back to OPEN;
     * for example "x" gives SHIPPED, while "shipped" matches no key and gives OPEN.
     */
    public ShipmentStatus getShipmentStatus() {
        return ShipmentStatus.from(status).or(ShipmentStatus.OPEN);
    }

    /**
     * True for OPEN, SUBMITTED, PROCESSING and WAREHOUSE. Because unknown statuses become OPEN, a
     * null or unrecognized status also returns true here.
     */
    public boolean isSubmittedOrProcessing() {
        final ShipmentStatus shipmentStatus = getShipmentStatus();
        switch (shipmentStatus) {
            case OPEN:
            case SUBMITTED:
            case PROCESSING:
            case WAREHOUSE:
                return true;

            default:
                return false;
        }
    }

    /**
     * Only CANCELLED counts; an unknown status maps to OPEN and so is never reported as canceled.
     */
    public boolean isCanceled() {
        final ShipmentStatus shipmentStatus = getShipmentStatus();
        return shipmentStatus == ShipmentStatus.CANCELLED;
    }

    /**
     * Nothing special such as file descriptors is written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format, and the Parcel constructor reads the same ten
     * values back in the same order. Change both places together, or later fields are read from
     * the wrong positions.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // DateTime is not a Parcelable, so it travels as a Java Serializable; null is written and
        // read back as null.
        dest.writeSerializable(estimatedDeliveryFrom);
        dest.writeSerializable(estimatedDeliveryTo);
        // Each ShippedItem in the list is written through its own writeToParcel.
        dest.writeList(items);
        dest.writeParcelable(payment, flags);
        dest.writeSerializable(shippedAt);
        dest.writeParcelable(shippingAddress, flags);
        dest.writeString(shippingMethod);
        dest.writeString(status);
        dest.writeString(trackingNumber);
        dest.writeString(displayStatus);
    }

    /**
     * Required by the Parcelable contract; Android looks up this exact static field name to
     * rebuild instances.
     */
    public static final Parcelable.Creator<PhysicalShipment> CREATOR = new Parcelable.Creator<PhysicalShipment>() {

        @Override
        public PhysicalShipment createFromParcel(final Parcel source) {
            return new PhysicalShipment(source);
        }

        @Override
        public PhysicalShipment[] newArray(final int size) {
            return new PhysicalShipment[size];
        }

    };

    /**
     * Mirror of writeToParcel; the reads must follow its order exactly.
     */
    private PhysicalShipment(final Parcel in) {
        this.estimatedDeliveryFrom = (DateTime) in.readSerializable();
        this.estimatedDeliveryTo = (DateTime) in.readSerializable();
        // A fresh list is filled in place, and ShippedItem's class loader lets readList locate
        // that class's CREATOR.
        this.items = new LinkedList<ShippedItem>();
        in.readList(this.items, ShippedItem.class.getClassLoader());
        // Nested Parcelables need their own class's loader to be found during reading.
        this.payment = in.readParcelable(Payment.class.getClassLoader());
        this.shippedAt = (DateTime) in.readSerializable();
        this.shippingAddress = in.readParcelable(ShippingAddress.class.getClassLoader());
        this.shippingMethod = in.readString();
        this.status = in.readString();
        this.trackingNumber = in.readString();
        this.displayStatus = in.readString();
    }

    /**
     * Compares all ten fields with null-safe equality; the instanceof check means a subclass
     * instance can compare equal as well.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PhysicalShipment)) return false;
        final PhysicalShipment rhs = (PhysicalShipment) o;
        return Objects.equal(this.estimatedDeliveryFrom, rhs.estimatedDeliveryFrom)
                && Objects.equal(this.estimatedDeliveryTo, rhs.estimatedDeliveryTo)
                && Objects.equal(this.items, rhs.items)
                && Objects.equal(this.payment, rhs.payment)
                && Objects.equal(this.shippedAt, rhs.shippedAt)
                && Objects.equal(this.shippingAddress, rhs.shippingAddress)
                && Objects.equal(this.shippingMethod, rhs.shippingMethod)
                && Objects.equal(this.status, rhs.status)
                && Objects.equal(this.trackingNumber, rhs.trackingNumber)
                && Objects.equal(this.displayStatus, rhs.displayStatus);
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(estimatedDeliveryFrom, estimatedDeliveryTo, items, payment, shippedAt,
                shippingAddress, shippingMethod, status, trackingNumber, displayStatus);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("estimatedDeliveryFrom", estimatedDeliveryFrom)
                .add("estimatedDeliveryTo", estimatedDeliveryTo)
                .add("items", items)
                .add("payment", payment)
                .add("shippedAt", shippedAt)
                .add("shippingAddress", shippingAddress)
                .add("shippingMethod", shippingMethod)
                .add("status", status)
                .add("trackingNumber", trackingNumber)
                .add("displayStatus", displayStatus)
                .toString();
    }

}
