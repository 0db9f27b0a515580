/*
 * Holds a shopping cart as read from JSON by Jackson and passed between Android components as a
 * Parcelable. Unknown JSON properties are ignored. The optional status and savings are exposed
 * through Optional-returning getters marked @JsonIgnore. The cart count sums item quantities over
 * all reservations, and isLoggedOut looks for a "failure" status code. Parceling writes the fields
 * in a fixed order, and the private Parcel constructor reads them back in that same order.
 */
package com.elronor.android.cart.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cart implements Parcelable {

    private static final String TAG = Cart.class.getSimpleName();

    private String cartId;
    @JsonProperty("modification_status")
    private ModificationStatus modificationStatus;
    private List<Reservation> reservations;
    private String subtotal;
    @JsonProperty("total_savings")
    private String totalSavings;

    public Cart() {
    }

    /**
     * The reservations list is kept by reference, so later changes the caller makes to it show up
     * in this cart.
     */
    public Cart(String cartId, ModificationStatus modificationStatus, List<Reservation> reservations, String subtotal,
            String totalSavings) {
        this.cartId = cartId;
        this.modificationStatus = modificationStatus;
        this.reservations = reservations;
        this.subtotal = subtotal;
        this.totalSavings = totalSavings;
    }

    public String getCartId() {
        return cartId;
    }

    @JsonIgnore
    public Optional<ModificationStatus> getModificationStatus() {
        return Optional.fromNullable(modificationStatus);
    }

    public List<Reservation> getReservations() {
        return reservations;
    }

    public String getSubtotal() {
        return subtotal;
    }

    @JsonIgnore
    public Optional<String> getTotalSavings() {
        return StringUtils.emptyToAbsent(this.totalSavings);
    }

    /**
     * A null list counts as empty, so a missing reservations key reads as an empty cart.
     */
    public boolean isEmpty() {
        List<Reservation> reservationList = getReservations();
        return reservationList == null || reservationList.isEmpty();
    }

    /**
     * Counts units, not reservations: two reservations with quantities 2 and 3 give 5. An empty or
     * null list gives 0.
     */
    public int getCartCount() {
        int count = 0;
        if (!isEmpty()) {
            for (Reservation eachReservation : reservations) {
                count += eachReservation.getQuantity();
            }
        }
        return count;
    }

    /**
     * Only the exact lowercase code "failure" counts. Such a status also fails both isSuccess and
     * isInventoryOrLimit in CartResponseListener, which then treats it as an authentication
     * failure.
     */
    public boolean isLoggedOut() {
        return this.getModificationStatus().isPresent() && TextUtils.equals("failure", this.getModificationStatus().get().getCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cartId);
        // A null status is written as null and reads back as null.
        dest.writeParcelable(this.modificationStatus, 0);
        dest.writeTypedList(this.reservations);
        dest.writeString(this.subtotal);
        dest.writeString(this.totalSavings);
    }

    /**
     * Must read in exactly the order writeToParcel writes: cartId, status, reservations, subtotal,
     * totalSavings. Changing one side alone shifts every later value.
     */
    private Cart(Parcel in) {
        this.cartId = in.readString();
        this.modificationStatus = in.readParcelable(ModificationStatus.class.getClassLoader());
        // The list is created first because readTypedList fills an existing list. A null list
        // written by writeTypedList comes back as an empty list, which isEmpty treats the same
        // way.
        this.reservations = Lists.newArrayList();
        in.readTypedList(this.reservations, Reservation.CREATOR);
        this.subtotal = in.readString();
        this.totalSavings = in.readString();
    }

    public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return this == o ||
                o instanceof Cart &&
                        Objects.equal(this.cartId, ((Cart) o).cartId) &&
                        Objects.equal(this.modificationStatus, ((Cart) o).modificationStatus) &&
                        Objects.equal(this.reservations, ((Cart) o).reservations) &&
                        Objects.equal(this.subtotal, ((Cart) o).subtotal) &&
                        Objects.equal(this.totalSavings, ((Cart) o).totalSavings);
    }

    /**
     * The hash uses only cartId while equals compares every field, so equal carts always share a
     * hash; carts that differ only in contents collide.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(cartId);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("cartId", cartId)
                .add("modificationStatus", modificationStatus)
                .add("reservations", reservations)
                .add("subtotal", subtotal)
                .add("totalSavings", totalSavings)
                .toString();
    }
}
