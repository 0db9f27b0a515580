package com.elronor.android.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 *
 * Models a product. A product is a parent of looks which is then the parent of skus.
 * Looks are typically differentiated by color and skus are differentiated by size.
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)

public class Product implements Parcelable {
    /**
     * Used as the label in the toString output.
     */
    private static final String TAG = Product.class.getSimpleName();

    /**
     * Attributes
     */
    @JsonProperty(value = "product_id")
    private long id;
    @JsonProperty(value = "brand_name")
    private String brandName;
    private String description;
    @JsonProperty(value = "is_returnable")
    private boolean returnable;
    private List<Look> looks;
    @JsonProperty(value = "material")
    private String material;
    @JsonProperty(value = "max_ship_date")
    private DateTime maxShipDate;
    @JsonProperty(value = "min_ship_date")
    private DateTime minShipDate;
    private String name;
    @JsonProperty(value = "origin")
    private String origin;
    @JsonProperty(value = "return_policy_description")
    private String returnPolicyDescription;
    @JsonProperty(value = "return_policy_id")
    private int returnPolicyId;
    @JsonProperty(value = "status")
    private String status;
    @JsonProperty(value = "disclaimers")
    private HashMap<String, String> disclaimers;
    @JsonProperty(value = "sale_id")
    private long saleId;

    /**
     * Empty constructor
     */
    public Product() {
        // Invalids
        id = -1;
        // -1 marks an unset id and sale id. Disclaimers stays null, so getDisclaimer is absent
        // until JSON or a parcel supplies them.
        returnable = false;
        saleId = -1;
    }

    /**
     * Full constructor
     * @param id
     * @param brandName
     * @param description
     * @param returnable
     * @param looks
     * @param material
     * @param maxShipDate
     * @param minShipDate
     * @param name
     * @param origin
     * @param returnPolicyDescription
     * @param returnPolicyId
     * @param status
     * @param saleId
     */
    public Product(final long id,
                   final String brandName,
                   final String description,
                   final boolean returnable,
                   final List<Look> looks,
                   final String material,
                   final DateTime maxShipDate,
                   final DateTime minShipDate,
                   final String name,
                   final String origin,
                   final String returnPolicyDescription,
                   final int returnPolicyId,
                   final String status,
                   final long saleId) {
        // There is no disclaimers parameter, so products built here have none. Lists and dates are
        // stored by reference.
        this.id = id;
        this.brandName = brandName;
        this.description = description;
        this.returnable = returnable;
        this.looks = looks;
        this.material = material;
        this.name = name;
        this.origin = origin;
        this.returnPolicyDescription = returnPolicyDescription;
        this.returnPolicyId = returnPolicyId;
        this.status = status;
        this.minShipDate = minShipDate;
        this.maxShipDate = maxShipDate;
        this.saleId = saleId;
    }

    /**
     * Get the product id
     * @return Product id
     */
    public long getId() {
        return id;
    }

    /**
     * Get the brand name
     * @return Brand name of this product
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * Get the product description
     * @return Description of the product
     */
    public String getDescription() {
        return description;
    }

    /**
     * Indicates if the product is returnable or not
     * @return true/false if returnable
     */
    public boolean isReturnable() {
        return returnable;
    }

    /**
     * Get the looks on this product.
     *
     * Each look represents a color of a product.
     *
     * @return List of looks
     */
    public List<Look> getLooks() {
        return looks;
    }

    /**
     * In case of filtered products, this value is set to change the available looks
     * @param looks Set of filtered looks
     */
    public void setLooks(final List<Look> looks) {
        // Replaces the list. findLook and getDefaultLook then see only the filtered looks, and an
        // empty list makes getDefaultLook throw.
        this.looks = looks;
    }

    /**
     * Primary material if available. Might be null.
     * @return Optional Material
     */
    @JsonIgnore
    public Optional<String> getMaterial() {
        return Optional.fromNullable(material);
    }

    /**
     * Get Earliest expected reservable shipment date
     * @return Min ship date
     */
    @JsonIgnore
    public DateTime getMinShipDate() {
        return minShipDate;
    }

    /**
     * Set the earliest expected shipment date
     * @param minShipDate Min ship date
     */
    @JsonIgnore
    public void setMinShipDate(final DateTime minShipDate) {
        this.minShipDate = minShipDate;
    }

    /**
     * Get Farthest expected reservable shipment date
     * @return Max ship date
     */
    @JsonIgnore
    public DateTime getMaxShipDate() {
        return maxShipDate;
    }

    /**
     * Set the farthest expected shipment date
     * @param maxShipDate Max ship date
     */
    @JsonIgnore
    public void setMaxShipDate(final DateTime maxShipDate) {
        this.maxShipDate = maxShipDate;
    }

    /**
     * Get the name of this product.
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * Place of origin if available. Might be null.
     * @return Optional origin
     */
    @JsonIgnore
    public Optional<String> getOrigin() {
        return Optional.fromNullable(origin);
    }

    /**
     * This is the return policy description.
     */
    public String getReturnPolicyDescription() {
        return returnPolicyDescription;
    }

    /**
     * This is the return policy ID.
     */
    public int getReturnPolicyId() {
        return returnPolicyId;
    }

    /**
     * Special disclaimer if available. Might be null. Return only the first disclaimer
     * @return Optional disclaimer
     */
    @JsonIgnore
    public Optional<String> getDisclaimer() {
        // HashMap iteration order is unspecified, so with several disclaimers the one returned is
        // arbitrary; with one entry it is that entry. A null value also gives absent.
        Optional<String> disclaimer = Optional.absent();
        if (disclaimers != null && !disclaimers.isEmpty()) {
            disclaimer = Optional.fromNullable(disclaimers.values().iterator().next());
        }
        return disclaimer;
    }

    /**
     * Finds a look id in the looks identified by the {@code lookId}
     * @param lookId Look id to check against
     * @return Found optional look. Absent if not found
     */
    public Optional<Look> findLook(final long lookId) {
        Look found = null;
        // Requires a non-null looks list. Returns the first look with the id, or absent if there
        // is none.
        for (Look look : getLooks()) {
            if (look.getId() == lookId) {
                found = look;
                break;
            }
        }
        return Optional.fromNullable(found);
    }

    /**
     * Gets the default look, which is the first look in the list.
     * @return The default look in case a view has nothing to show but a Product.
     */
    @JsonIgnore
    public Look getDefaultLook() {
        // An empty list throws IndexOutOfBoundsException; a null list throws NullPointerException.
        return looks.get(0); // The product must have at least 1 look. If it is an invalid product then the client must handle that earlier
    }

    /**
     * Gets the product status
     */
    @Deprecated
    public String getStatus() {
        return status;
    }

    /**
     * Gets the inventory state derived from the product status.
     *
     * @return Gets the inventory state.
     */
    @JsonIgnore
    public InventoryState getInventoryState() {
        // An unknown or missing status decodes to UNKNOWN rather than null.
        return InventoryStateFactory.makeInventoryState(status);
    }

    public long getSaleId() {
        return saleId;
    }

    @Override
    public boolean equals(final Object o) {
        // Every field, including disclaimers, is compared. toString shows fewer fields.
        return this == o ||
                (o instanceof Product &&
                        Objects.equal(this.id, ((Product)o).id) &&
                        Objects.equal(this.brandName, ((Product)o).brandName) &&
                        Objects.equal(this.description, ((Product)o).description) &&
                        Objects.equal(this.returnable, ((Product)o).returnable) &&
                        Objects.equal(this.looks, ((Product)o).looks) &&
                        Objects.equal(this.material, ((Product)o).material) &&
                        Objects.equal(this.maxShipDate, ((Product)o).maxShipDate) &&
                        Objects.equal(this.minShipDate, ((Product)o).minShipDate) &&
                        Objects.equal(this.name, ((Product)o).name) &&
                        Objects.equal(this.origin, ((Product)o).origin) &&
                        Objects.equal(this.returnPolicyDescription, ((Product)o).returnPolicyDescription) &&
                        Objects.equal(this.returnPolicyId, ((Product)o).returnPolicyId) &&
                        Objects.equal(this.status, ((Product)o).status) &&
                        Objects.equal(this.disclaimers, ((Product)o).disclaimers) &&
                        Objects.equal(this.saleId, ((Product)o).saleId));
    }

    @Override
    public int hashCode() {
        // Only the id is hashed. Equal products always share an id, so this stays consistent with
        // equals.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG).add("id", id).add("brandName", brandName).add("returnable", returnable).
                add("material", material).add("maxShipDate", maxShipDate).add("minShipDate", minShipDate).add("name", name).
                add("origin", origin).add("returnPolicyDescription", returnPolicyDescription).add("returnPolicyId", returnPolicyId).
                add("status", status).add("saleId", saleId).toString();

    }

    /**
     * Flattens this product into a parcel
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match createFromParcel step for step. Parcel keeps no names, so any
        // reordering assigns values to the wrong fields.
        out.writeLong(id);
        out.writeString(name);
        out.writeString(brandName);
        out.writeString(description);
        // The boolean travels as one byte, 1 or 0; the reader treats any non-zero value as true.
        out.writeByte((byte) (returnable ? 1 : 0));
        out.writeTypedList(looks);
        out.writeString(material);
        // Both ship dates must be non-null here. They travel as ISO-8601 text. DateTime.parse
        // keeps the instant and offset, but a named time zone comes back as a fixed offset.
        out.writeString(minShipDate.toString());
        out.writeString(maxShipDate.toString());
        out.writeString(origin);
        out.writeString(returnPolicyDescription);
        out.writeInt(returnPolicyId);
        out.writeString(status);
        // A null map is written as a marker and read back as null.
        out.writeMap(disclaimers);
        out.writeLong(saleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unparcels this product.
     *
     * When unflattening the parcel, it should be read in the same order it was written out.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            Product product = new Product();
            product.id = in.readLong();
            product.name = in.readString();
            product.brandName = in.readString();
            product.description = in.readString();
            product.returnable = in.readByte() != 0;
            product.looks = in.createTypedArrayList(Look.CREATOR);
            product.material = in.readString();
            // Reads the dates back in the order they were written: min first, then max.
            product.minShipDate = DateTime.parse(in.readString());
            product.maxShipDate = DateTime.parse(in.readString());
            product.origin = in.readString();
            product.returnPolicyDescription = in.readString();
            product.returnPolicyId = in.readInt();
            product.status = in.readString();
            // readHashMap needs a class loader for the values. These are Strings, so this class's
            // loader is enough. The result is an unchecked raw HashMap.
            product.disclaimers = in.readHashMap(Product.class.getClassLoader());
            product.saleId = in.readLong();
            return product;
        }

        @Override
        public Product[] newArray(int i) {
            // The returned array holds nulls for Parcel to fill.
            return new Product[i];
        }
    };

}
