/*
 * Holds an order's payment breakdown as BigDecimal amounts alongside local string forms, parsed by
 * Jackson with unknown properties ignored and passed between components as a Parcelable. The
 * Optional getters for credit, discount, duties, shipping surcharge and shipping total use the
 * decimal amount as the gate and the local string as the text, returning absent when the amount is
 * zero or below. Credit and discount come back with a minus sign in front. writeToParcel and the
 * Parcel constructor share one fixed field order.
 */
package com.elronor.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Payment implements Parcelable {
	
	private static final String TAG = Payment.class.getSimpleName();
	
	/**
	 * Every decimal except subtotal starts at zero, so an amount missing from the parsed data
	 * reads as zero; subtotal has no default and stays null.
	 */
	private BigDecimal creditApplied = BigDecimal.valueOf(0);
	private BigDecimal discountApplied = BigDecimal.valueOf(0);
	private BigDecimal duties = BigDecimal.valueOf(0);
	private String localCreditApplied;
	private String localDiscountApplied;
	private String localDuties;
	private String localShipping;
	private String localShippingSurcharge;
	private String localShippingTotal;
	private String localSubtotal;
	private String localTax;
	private String localTotal;
	private BigDecimal shipping = BigDecimal.valueOf(0);
	private BigDecimal shippingSurcharge = BigDecimal.valueOf(0);
	private BigDecimal shippingTotal = BigDecimal.valueOf(0);
	private BigDecimal subtotal;
	private BigDecimal tax = BigDecimal.valueOf(0);
	private BigDecimal total = BigDecimal.valueOf(0);

	public Payment() {
	}
	
    /**
     * Takes strings first and decimals second, unlike the field order; a null passed for a gated
     * amount makes its Optional getter throw NullPointerException, since isGreaterThanZero calls
     * compareTo on it.
     */
    public Payment(String localCreditApplied, String localDiscountApplied, String localDuties, String localShipping, String localShippingSurcharge, String localShippingTotal, String localSubtotal, String localTax, String localTotal, BigDecimal creditApplied, BigDecimal discountApplied, BigDecimal duties, BigDecimal shipping, BigDecimal shippingSurcharge, BigDecimal shippingTotal, BigDecimal subtotal, BigDecimal tax, BigDecimal total) {
		super();
        this.creditApplied = creditApplied;
        this.discountApplied = discountApplied;
        this.duties = duties;
		this.localCreditApplied = localCreditApplied;
		this.localDiscountApplied = localDiscountApplied;
		this.localDuties = localDuties;
		this.localShipping = localShipping;
		this.localShippingSurcharge = localShippingSurcharge;
		this.localShippingTotal = localShippingTotal;
		this.localSubtotal = localSubtotal;
		this.localTax = localTax;
		this.localTotal = localTotal;
		this.shipping = shipping;
		this.shippingSurcharge = shippingSurcharge;
		this.shippingTotal = shippingTotal;
		this.subtotal = subtotal;
        this.tax = tax;
        this.total = total;
	}

	public String getLocalSubtotal() {
		return this.localSubtotal;
	}

	public String getLocalShipping() {
		return this.localShipping;
	}

	public String getLocalTax() {
		return this.localTax;
	}

	public String getLocalTotal() {
		return this.localTotal;
	}

    /**
     * Present only when creditApplied is above zero and the local text is non-null; for example
     * 5.00 with text "$5.00" yields "-$5.00", while 0 yields absent whatever the text. An empty
     * text yields just "-".
     */
    public Optional<String> getLocalCreditApplied() {
        return isGreaterThanZero(this.creditApplied)? getNegatedLocalAmount(this.localCreditApplied) : Optional.<String>absent();
    }

	/**
	 * Same rule as credit, gated on discountApplied.
	 */
	public Optional<String> getLocalDiscountApplied() {
        return isGreaterThanZero(this.discountApplied)? getNegatedLocalAmount(this.localDiscountApplied) : Optional.<String>absent();
	}

	/**
	 * Absent when duties is zero or below, or its local text is null or empty.
	 */
	public Optional<String> getLocalDuties() {
        return  absentIfZero(this.localDuties, this.duties);
	}

	public Optional<String> getLocalShippingSurcharge() {
        return absentIfZero(this.localShippingSurcharge, this.shippingSurcharge);
	}

	public Optional<String> getLocalShippingTotal() {
        return  absentIfZero(this.localShippingTotal, this.shippingTotal);
	}

	public BigDecimal getCreditApplied() {
		return this.creditApplied;
	}

	public BigDecimal getDiscountApplied() {
		return this.discountApplied;
	}

	public BigDecimal getDuties() {
		return this.duties;
	}

	public BigDecimal getShipping() {
		return this.shipping;
	}

	public BigDecimal getShippingSurcharge() {
		return this.shippingSurcharge;
	}

	public BigDecimal getShippingTotal() {
		return this.shippingTotal;
	}

	public BigDecimal getSubtotal() {
		return this.subtotal;
	}

	public BigDecimal getTax() {
		return this.tax;
	}

	public BigDecimal getTotal() {
		return this.total;
	}

    /**
     * Prepends the minus to the text as given, without checking whether it already starts with
     * one.
     */
    private Optional<String> getNegatedLocalAmount(String localAmount) {
        return localAmount != null? Optional.<String>of(String.format("-%s", localAmount)) : Optional.<String>absent();
    }

    /**
     * Returns the text only when value is above zero and the text is non-empty, so a negative
     * value also gives absent.
     */
    private Optional<String> absentIfZero(String localAmount, BigDecimal value) {
        return isGreaterThanZero(value) && !TextUtils.isEmpty(localAmount) ? Optional.of(localAmount) : Optional.<String>absent();
    }

    /**
     * compareTo ignores scale, so 0 and 0.00 both count as zero; a null amount throws.
     */
    private boolean isGreaterThanZero(BigDecimal amount) {
        return amount.compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the private Parcel constructor: three decimals, then nine strings, then six
        // decimals.
        dest.writeSerializable(creditApplied);
        dest.writeSerializable(discountApplied);
        dest.writeSerializable(duties);
        dest.writeString(localCreditApplied);
        dest.writeString(localDiscountApplied);
        dest.writeString(localDuties);
        dest.writeString(localShipping);
        dest.writeString(localShippingSurcharge);
        dest.writeString(localShippingTotal);
        dest.writeString(localSubtotal);
        dest.writeString(localTax);
        dest.writeString(localTotal);
        dest.writeSerializable(shipping);
        dest.writeSerializable(shippingSurcharge);
        dest.writeSerializable(shippingTotal);
        dest.writeSerializable(subtotal);
        dest.writeSerializable(tax);
        dest.writeSerializable(total);
    }

    /**
     * Reads in writeToParcel's order; a null written as Serializable reads back as null, so a null
     * subtotal survives the round trip.
     */
    private Payment(Parcel in){
        creditApplied = (BigDecimal)in.readSerializable();
        discountApplied = (BigDecimal)in.readSerializable();
        duties = (BigDecimal)in.readSerializable();
        localCreditApplied = in.readString();
        localDiscountApplied = in.readString();
        localDuties = in.readString();
        localShipping = in.readString();
        localShippingSurcharge = in.readString();
        localShippingTotal = in.readString();
        localSubtotal = in.readString();
        localTax = in.readString();
        localTotal = in.readString();
        shipping = (BigDecimal)in.readSerializable();
        shippingSurcharge = (BigDecimal)in.readSerializable();
        shippingTotal = (BigDecimal)in.readSerializable();
        subtotal = (BigDecimal)in.readSerializable();
        tax = (BigDecimal)in.readSerializable();
        total = (BigDecimal)in.readSerializable();
    }

    /**
     * Android finds this static field by name to rebuild payments from a Parcel.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
    
	@Override
	public boolean equals(Object o) {
		// BigDecimal equals is scale-sensitive, so amounts of 1.0 and 1.00 make two payments
		// unequal even though the Optional getters treat them alike.
		return (this == o) || ((o instanceof Payment) && Objects.equal(this.creditApplied, ((Payment) o).creditApplied) && Objects.equal(this.discountApplied, ((Payment) o).discountApplied) && Objects.equal(this.duties, ((Payment) o).duties) && Objects.equal(this.localCreditApplied, ((Payment) o).localCreditApplied) && Objects.equal(this.localDiscountApplied, ((Payment) o).localDiscountApplied) && Objects.equal(this.localDuties, ((Payment) o).localDuties) && Objects.equal(this.localShipping, ((Payment) o).localShipping) && Objects.equal(this.localShippingSurcharge, ((Payment) o).localShippingSurcharge) && Objects.equal(this.localShippingTotal, ((Payment) o).localShippingTotal) && Objects.equal(this.localSubtotal, ((Payment) o).localSubtotal) && Objects.equal(this.localTax, ((Payment) o).localTax) && Objects.equal(this.localTotal, ((Payment) o).localTotal) && Objects.equal(this.shipping, ((Payment) o).shipping) && Objects.equal(this.shippingSurcharge, ((Payment) o).shippingSurcharge) && Objects.equal(this.shippingTotal, ((Payment) o).shippingTotal) && Objects.equal(this.subtotal, ((Payment) o).subtotal) && Objects.equal(this.tax, ((Payment) o).tax) && Objects.equal(this.total, ((Payment) o).total));
	}
	
	@Override
	public int hashCode() {
		// Hashes the same eighteen fields that equals compares, keeping the two consistent.
		return Objects.hashCode(this.creditApplied, this.discountApplied, this.duties, this.localCreditApplied, this.localDiscountApplied, this.localDuties, this.localShipping, this.localShippingSurcharge, this.localShippingTotal, this.localSubtotal, this.localTax, this.localTotal, this.shipping, this.shippingSurcharge, this.shippingTotal, this.subtotal, this.tax, this.total);
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(TAG)
        .add("creditApplied", this.creditApplied)
        .add("discountApplied", this.discountApplied)
        .add("duties", this.duties)
        .add("localCreditApplied", this.localCreditApplied)
        .add("localDiscountApplied", this.localDiscountApplied)
        .add("localDuties", this.localDuties)
        .add("localShipping", this.localShipping)
        .add("localShippingSurcharge", this.localShippingSurcharge)
        .add("localShippingTotal", this.localShippingTotal)
        .add("localSubtotal", this.localSubtotal)
        .add("localTax", this.localTax)
        .add("localTotal", this.localTotal)
        .add("shipping", this.shipping)
        .add("shippingSurcharge", this.shippingSurcharge)
        .add("shippingTotal", this.shippingTotal)
        .add("subtotal", this.subtotal)
        .add("tax", this.tax)
        .add("total", this.total).toString();
	}
}
