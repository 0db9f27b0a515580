/*
 * Holds one cart line: a product held for the user, its expiration time, a quantity and a limit.
 * It is read from JSON with unknown keys ignored and can be parcelled. The SKU is not stored;
 * getSku reads it from the product's default look on each call. CartClient uses that SKU, together
 * with the product id and sale id, to build update bodies, and Cart sums the quantities for its
 * count.
 */
package com.elronor.android.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.elronor.android.product.model.Product;
import com.elronor.android.product.model.Sku;
import com.google.common.base.Objects;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Reservation implements Parcelable {

    private static final String TAG = Reservation.class.getSimpleName();

    private DateTime expiration;
    private Product product;
    private int quantity;
    private int limit;

    /**
     * Quantity and limit stay zero until Jackson sets them, so a reservation built this way adds
     * nothing to Cart.getCartCount.
     */
    public Reservation() {
        this.quantity = 0;
        this.limit = 0;
    }

    public Reservation(DateTime expiration, Product product, int quantity, int limit) {
        this.expiration = expiration;
        this.product = product;
        this.quantity = quantity;
        this.limit = limit;
    }

    public DateTime getExpiration() {
        return expiration;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Needs a product whose default look has a default sku; the sku is looked up on every call and
     * never cached.
     */
    public Sku getSku() {
        return getProduct().getDefaultLook().getDefaultSku();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Joda DateTime is written through Java serialisation because it is Serializable but
        // not Parcelable; a null expiration reads back as null.
        dest.writeSerializable(this.expiration);
        dest.writeParcelable(this.product, 0);
        dest.writeInt(this.quantity);
        dest.writeInt(this.limit);
    }

    /**
     * Reads expiration, product, quantity, then limit, the same order writeToParcel writes them;
     * the two sides must change together.
     */
    private Reservation(Parcel in) {
        this.expiration = (DateTime) in.readSerializable();
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.quantity = in.readInt();
        this.limit = in.readInt();
    }

    public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel source) {
            return new Reservation(source);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return this == o ||
                o instanceof Reservation &&
                        Objects.equal(this.expiration, ((Reservation) o).expiration) &&
                        Objects.equal(this.product, ((Reservation) o).product) &&
                        Objects.equal(this.quantity, ((Reservation) o).quantity) &&
                        Objects.equal(this.limit, ((Reservation) o).limit);
    }

    /**
     * The hash leaves out limit while equals compares it. Equal reservations still share a hash,
     * because every hashed field is also one that equals checks.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(expiration, product, quantity);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("expiration", expiration)
                .add("product", product)
                .add("quantity", quantity)
                .add("limit", limit)
                .toString();
    }
}
