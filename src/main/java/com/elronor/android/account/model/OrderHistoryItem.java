/*
 * Holds one past order: ids, flags, local and decimal totals, submission time and a list of
 * physical shipments. Instances move between Android components as a Parcelable, so writeToParcel
 * and the private Parcel constructor must handle fields in the same order.
 * getEstimatedShipmentDateRange folds the shipments' delivery estimates into one
 * earliest-to-latest window, while isCanceled and hasShipments look only at the shipment list.
 */
package com.elronor.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class OrderHistoryItem implements Parcelable {
	
	/**
	 * Used as the label in toString.
	 */
	private static final String TAG = OrderHistoryItem.class.getSimpleName();
	
	private UUID guid;
	private boolean international = false;
	private String localSubtotal;
	private String localTotal;
	/**
	 * The no-argument constructor leaves the id at -1.
	 */
	private long orderId = -1;
	private boolean queued = false;
	/**
	 * getEstimatedShipmentDateRange swaps a null list for an empty one, but hasShipments and
	 * isCanceled call size() on whatever is stored here.
	 */
	private List<PhysicalShipment> shipments = new LinkedList<PhysicalShipment>();
	private String status;
	private DateTime submittedAt;
	private BigDecimal subtotal;
	private BigDecimal total;

	public OrderHistoryItem() {
    }

	/**
	 * Stores the shipments list by reference, so later changes to the caller's list show through
	 * getShipments.
	 */
	public OrderHistoryItem(UUID guid, boolean international, String localSubtotal, String localTotal, long orderId, boolean queued, List<PhysicalShipment> shipments, String status, DateTime submittedAt, BigDecimal subtotal, BigDecimal total) {
		this.guid = guid;
		this.international = international;
		this.localSubtotal = localSubtotal;
		this.localTotal = localTotal;
		this.orderId = orderId;
		this.queued = queued;
		this.shipments = shipments;
		this.status = status;
		this.submittedAt = submittedAt;
		this.subtotal = subtotal;
		this.total = total;
	}

	/**
	 * Wraps a possibly null guid, so callers check presence instead of receiving null.
	 */
	public Optional<UUID> getGuid() {
		return Optional.fromNullable(this.guid);
	}
    
	public boolean isInternational() {
		return this.international;
	}

	public String getLocalSubtotal() {
		return this.localSubtotal;
	}

	public String getLocalTotal() {
		return this.localTotal;
	}

	public long getOrderId() {
		return this.orderId;
	}

	public boolean isQueued() {
		return this.queued;
	}

	public List<PhysicalShipment> getShipments() {
		return this.shipments;
	}

	public String getStatus() {
		return this.status;
	}

	public DateTime getSubmittedAt() {
		return this.submittedAt;
	}

	public BigDecimal getSubtotal() {
		return this.subtotal;
	}

	public BigDecimal getTotal() {
		return this.total;
	}

    @SuppressWarnings("unused")
    public Optional<Pair<DateTime, DateTime>> getEstimatedShipmentDateRange() {
        //only using date parts of shipment estimate times for sorting
        if (shipments == null) {
            shipments = new ArrayList<>();
        }

        // Collects from and to estimates separately, skipping nulls; a shipment with only one
        // estimate still adds that one.
        List<DateTime> estimatedDeliveryFrom = new ArrayList<>();
        List<DateTime> estimatedDeliveryTo = new ArrayList<>();

        for (PhysicalShipment shipment : shipments) {
            if (shipment.getEstimatedDeliveryFrom() != null) {
                estimatedDeliveryFrom.add(shipment.getEstimatedDeliveryFrom());
            }
            if (shipment.getEstimatedDeliveryTo() != null) {
                estimatedDeliveryTo.add(shipment.getEstimatedDeliveryTo());
            }
        }

        Optional<Pair<DateTime, DateTime>> estimatedDatesOpt;

        // Both lists must be non-empty: if no shipment has a from date, or none has a to date, the
        // range is absent.
        if (estimatedDeliveryFrom.size() > 0 && estimatedDeliveryTo.size() > 0) {
            // The date-only comparator ignores time of day, and the sort is stable, so estimates
            // on the same day keep their order. Example: from dates on days 5 and 3 with to dates
            // on days 8 and 10 give the pair (day 3, day 10).
            Collections.sort(estimatedDeliveryFrom, DateTimeComparator.getDateOnlyInstance());
            Collections.sort(estimatedDeliveryTo, DateTimeComparator.getDateOnlyInstance());

            DateTime earliestDeliveryFrom = estimatedDeliveryFrom.get(0);
            DateTime latestDeliveryTo = estimatedDeliveryTo.get(estimatedDeliveryTo.size() - 1);
            estimatedDatesOpt = Optional.<Pair<DateTime, DateTime>>of(new Pair<DateTime, DateTime>(earliestDeliveryFrom, latestDeliveryTo));
        } else {
            estimatedDatesOpt = Optional.absent();
        }

        return estimatedDatesOpt;
    }

    /**
     * Judges cancellation by the first shipment alone; an order with no shipments is never
     * reported as canceled.
     */
    public boolean isCanceled() {
        return getShipments().size() > 0 && getShipments().get(0).isCanceled();
    }

    public boolean hasShipments() {
        return getShipments().size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the private Parcel constructor exactly: booleans go as one byte
        // each, and guid, submittedAt and the decimals as Serializable.
        dest.writeSerializable(guid);
        dest.writeByte(international ? (byte) 1 : (byte) 0);
        dest.writeString(localSubtotal);
        dest.writeString(localTotal);
        dest.writeLong(orderId);
        dest.writeByte(queued ? (byte) 1 : (byte) 0);
        // writeList tags each shipment with its type, so reading it back needs PhysicalShipment's
        // class loader.
        dest.writeList(shipments);
        dest.writeString(status);
        dest.writeSerializable(submittedAt);
        dest.writeSerializable(subtotal);
        dest.writeSerializable(total);
    }

    /**
     * Android finds this static field by name to rebuild items from a Parcel.
     */
    public static final Creator<OrderHistoryItem> CREATOR = new Creator<OrderHistoryItem>() {
        @Override
        public OrderHistoryItem createFromParcel(Parcel source) {
            return new OrderHistoryItem(source);
        }

        @Override
        public OrderHistoryItem[] newArray(int size) {
            return new OrderHistoryItem[size];
        }
    };

    /**
     * Reads fields in writeToParcel's order; a nonzero byte restores each boolean as true.
     */
    private OrderHistoryItem(Parcel in) {
        guid = (UUID)in.readSerializable();
        international = in.readByte() != 0;
        localSubtotal = in.readString();
        localTotal = in.readString();
        orderId = in.readLong();
        queued = in.readByte() != 0;
        // readList appends into an existing list, so a fresh one is created first; a null list
        // written out comes back empty.
        shipments = new LinkedList<>();
        in.readList(shipments, PhysicalShipment.class.getClassLoader());
        status = in.readString();
        submittedAt = (DateTime)in.readSerializable();
        subtotal = (BigDecimal)in.readSerializable();
        total = (BigDecimal)in.readSerializable();
    }

	@Override
	public boolean equals(Object o) {
		// Compares every field, including the shipment lists element by element.
		return (this == o) || ((o instanceof OrderHistoryItem) && Objects.equal(this.guid, ((OrderHistoryItem) o).guid) && Objects.equal(this.international, ((OrderHistoryItem) o).international) && Objects.equal(this.localSubtotal, ((OrderHistoryItem) o).localSubtotal) && Objects.equal(this.localTotal, ((OrderHistoryItem) o).localTotal) && Objects.equal(this.orderId, ((OrderHistoryItem) o).orderId) && Objects.equal(this.queued, ((OrderHistoryItem) o).queued) && Objects.equal(this.shipments, ((OrderHistoryItem) o).shipments) && Objects.equal(this.status, ((OrderHistoryItem) o).status) && Objects.equal(this.submittedAt, ((OrderHistoryItem) o).submittedAt) && Objects.equal(this.subtotal, ((OrderHistoryItem) o).subtotal) && Objects.equal(this.total, ((OrderHistoryItem) o).total));
	}
	
	@Override
	public int hashCode() {
		// Hashes only guid; since equals also requires equal guids, equal items always share a
		// hash.
		return Objects.hashCode(this.guid);
	}
	
	@Override
	public String toString() {
		return Objects.toStringHelper(TAG).add("guid", this.guid).add("international", this.international).add("localSubtotal", this.localSubtotal).add("localTotal", this.localTotal).add("orderId", this.orderId).add("queued", this.queued).add("shipments", this.shipments).add("status", this.status).add("submittedAt", this.submittedAt).add("subtotal", this.subtotal).add("total", this.total).toString();
	}
}
