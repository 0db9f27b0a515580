/*
 * A user's loyalty state, bound from snake_case JSON keys: the tiers achieved so far, the current
 * level, and earned and spendable points. It travels between Android components as a Parcelable.
 * The list of levels is written with writeTypedList and read back with LoyaltyLevel.CREATOR, so it
 * relies on the parcel format of LoyaltyLevel. Equality and hashing cover all four fields.
 */
package com.elronor.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltyStatus implements Parcelable {
    private static final String TAG = LoyaltyStatus.class.getSimpleName();
    @JsonProperty("achieved_levels") private List<LoyaltyLevel> achievedLevels;
    private String level;
    /**
     * Both point counters start at 0 and keep that value when the JSON leaves them out.
     */
    @JsonProperty("points_earned") private long pointsEarned = 0;
    @JsonProperty("spendable_points") private long spendablePoints = 0;

    public LoyaltyStatus() {
    	
    }
    
    /**
     * The list is stored as passed rather than copied, so later changes the caller makes to it
     * remain visible.
     */
    public LoyaltyStatus(List<LoyaltyLevel> achievedLevels, String level, long pointsEarned, long spendablePoints) {
        this.achievedLevels = achievedLevels;
        this.level = level;
        this.pointsEarned = pointsEarned;
        this.spendablePoints = spendablePoints;
    }
    
    public List<LoyaltyLevel> getAchievedLevels() {
        // Returns a read-only view over the stored list, not a copy. Collections.unmodifiableList
        // throws NullPointerException when achievedLevels is null, which happens after the no-arg
        // constructor when the JSON has no achieved_levels key.
        return Collections.unmodifiableList(achievedLevels);
    }
    
    public String getLevel() {
        return level;
    }

    public long getPointsEarned() {
        return pointsEarned;
    }
    
    public long getSpendablePoints() {
        return spendablePoints;
    }
    
    @Override
    public boolean equals(Object o) {
    	boolean equal = (this == o);
    	if (!equal && o instanceof LoyaltyStatus) {
    		LoyaltyStatus that = (LoyaltyStatus) o;
    		// Level lists compare element by element through LoyaltyLevel.equals, and the point
    		// counters compare with ==.
    		equal = Objects.equal(this.achievedLevels, that.achievedLevels)
    				&& Objects.equal(this.level, that.level)
    				&& this.pointsEarned == that.pointsEarned
    				&& this.spendablePoints == that.spendablePoints;
    	}
    	return equal;
    }
    
    @Override
    public int hashCode() {
    	return Objects.hashCode(achievedLevels, level, pointsEarned, spendablePoints);
    }
    
    @Override
    public String toString() {
    	return Objects.toStringHelper(TAG)
    				.add("achieved levels", achievedLevels)
    				.add("level", level)
    				.add("points earned", pointsEarned)
    				.add("spendable points", spendablePoints)
    				.toString();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These four writes must stay in the same order as the reads in the private constructor;
		// writeTypedList writes the list's size and then each level's own parcel data.
		dest.writeTypedList(achievedLevels);
		dest.writeString(level);
		dest.writeLong(pointsEarned);
		dest.writeLong(spendablePoints);
	}
	
/**
 * Android finds this static field by its name when it unparcels a LoyaltyStatus, for example when
 * User reads its nested status.
 */
public static final Creator<LoyaltyStatus> CREATOR = new Creator<LoyaltyStatus>() {

		@Override
		public LoyaltyStatus createFromParcel(Parcel source) {
			return new LoyaltyStatus(source);
		}

		@Override
		public LoyaltyStatus[] newArray(int size) {
			return new LoyaltyStatus[size];
		}
		
	};
	
	private LoyaltyStatus(Parcel in) {
		// readTypedList fills a fresh ArrayList using LoyaltyLevel.CREATOR, so an unparcelled
		// status always holds a non-null list that it owns.
		achievedLevels = new ArrayList<LoyaltyLevel>();
		in.readTypedList(achievedLevels, LoyaltyLevel.CREATOR);
		level = in.readString();
		pointsEarned = in.readLong();
		spendablePoints = in.readLong();
	}
}
