/*
 * One loyalty tier and the time it was reached, bound from the JSON keys date_achieved and level,
 * and passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order: dateAchieved as a long, then level as
 * a string. LoyaltyStatus parcels its list of these through CREATOR, so changing that format also
 * changes the format of LoyaltyStatus.
 */
package com.elronor.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltyLevel implements Parcelable {
    private static final String TAG = LoyaltyLevel.class.getSimpleName();
    /**
     * Kept as the raw long from JSON, with no unit conversion.
     */
    @JsonProperty("date_achieved") private long dateAchieved;
    private String level;
    
    public LoyaltyLevel() {
    	
    }
    
    public LoyaltyLevel(long dateAchieved, String level) {
        this.dateAchieved = dateAchieved;
        this.level = level;
    }
    
    public long getDateAchieved() {
        return dateAchieved;
    }
    
    public String getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
    	boolean equal = (this == o);
    	if (!equal && o instanceof LoyaltyLevel) {
    		LoyaltyLevel that = (LoyaltyLevel) o;
    		// Objects.equal boxes both longs and compares their values, so it gives the same
    		// result as ==.
    		equal = Objects.equal(this.dateAchieved, that.dateAchieved)
    				&& Objects.equal(this.level, that.level);
    	}
    	return equal;
    }
    
    @Override
    public int hashCode() {
    	return Objects.hashCode(dateAchieved, level);
    }
    
    @Override
    public String toString() {
    	return Objects.toStringHelper(TAG)
    				.add("date achieved", dateAchieved)
    				.add("level", level)
    				.toString();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the private constructor; if the two disagree,
		// every later field is read from the wrong place.
		dest.writeLong(dateAchieved);
		dest.writeString(level);
	}
	
	/**
	 * Android finds this static field by its name when it rebuilds instances from a Parcel,
	 * including the typed list inside LoyaltyStatus.
	 */
	public static final Creator<LoyaltyLevel> CREATOR = new Creator<LoyaltyLevel>() {

		@Override
		public LoyaltyLevel createFromParcel(Parcel source) {
			return new LoyaltyLevel(source);
		}

		@Override
		public LoyaltyLevel[] newArray(int size) {
			return new LoyaltyLevel[size];
		}
		
	};
	
	private LoyaltyLevel(Parcel in) {
		dateAchieved = in.readLong();
		level = in.readString();
	}
}
