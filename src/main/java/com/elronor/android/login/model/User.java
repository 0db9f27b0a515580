/*
 * A user's profile bound from JSON, where @JsonProperty maps the snake_case keys, and carried
 * between Android components as a Parcelable. Identity rests on the guid alone: equals and
 * hashCode ignore every other field, so two instances with the same guid but different names,
 * balances or loyalty data count as equal. The parcel holds all twelve fields in a fixed order,
 * with Country and LoyaltyStatus nested as Parcelables, and the private Parcel constructor must
 * read them back in that same order.
 */
package com.elronor.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Parcelable {
    private static final String TAG = User.class.getSimpleName();

    @JsonProperty("first_name") private String firstName;
    @JsonProperty("last_name") private String lastName;
    @JsonProperty("email_address") private String email;
    private String guid;
    private String gender;
    private long partition;
    private Country country;
    /**
     * The group ids arrive as one string under group_id_string and are kept without parsing.
     */
    @JsonProperty("group_id_string") private String groupIds;
    @JsonProperty("test_bucket_id") private long testBucketId;
    /**
     * Starts at 0 and keeps that value when the JSON has no balance. The localized string below is
     * a separate JSON field and is never derived from this number.
     */
    @JsonProperty("account_credit_balance") private double accountCreditBalance = 0;
    @JsonProperty("localized_account_credit_balance") private String localizedAccountCreditBalance;
    @JsonProperty("loyalty_user") private LoyaltyStatus loyaltyStatus;

    public User() {
    	
    }
    
    /**
     * The parameter order differs from both the field order and the parcel order: the localized
     * balance comes before the numeric one, and gender comes last. Every argument is stored as
     * given, with no null checks.
     */
    public User(String firstName, String lastName, String email, String guid, long partition, Country country,
            String groupIds, long testBucketId, String localizedAccountCreditBalance,
            double accountCreditBalance, LoyaltyStatus loyaltyStatus, String gender) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.guid = guid;
        this.partition = partition;
        this.country = country;
        this.groupIds = groupIds;
        this.testBucketId = testBucketId;
        this.localizedAccountCreditBalance = localizedAccountCreditBalance;
        this.accountCreditBalance = accountCreditBalance;
        this.loyaltyStatus = loyaltyStatus;
        this.gender = gender;
    }
    
    public String getFirstName() {
        return firstName;
    }
    
    public String getLastName() {
        return lastName;
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getGuid() {
        return guid;
    }
    
    public long getPartition() {
        return partition;
    }
    
    public Country getCountry() {
        return country;
    }
    
    public String getGroupIds() {
        return groupIds;
    }
    
    public long getTestBucketId() {
        return testBucketId;
    }
    
    public String getLocalizedAccountCreditBalance() {
        return localizedAccountCreditBalance;
    }
    
    public double getAccountCreditBalance() {
        return accountCreditBalance;
    }
    
    public LoyaltyStatus getLoyaltyStatus() {
        return loyaltyStatus;
    }
    
    public String getGender() {
        return gender;
    }
    
	@Override
	public boolean equals(Object o) {
		boolean equal = (this == o);
		if (!equal && o instanceof User) {
			User that = (User) o;
			// Only the guid is compared, so two users whose guids are both null count as equal,
			// because Objects.equal treats two nulls as equal.
			equal = Objects.equal(this.guid, that.guid);
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Hashes the guid alone, which matches equals.
		return Objects.hashCode(guid);
	}

	@Override
	public String toString() {
		// Renders only the names, email, guid and gender; ids, country, balances and loyalty data
		// are left out.
		return Objects.toStringHelper(TAG)
				.add("first name", firstName)
				.add("last name", lastName)
				.add("email", email)
				.add("guid", guid)
				.add("gender", gender)
				.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the private constructor read for read. A mismatch shifts
		// every later read, and a long or double read from the wrong place gives a wrong value
		// without any error.
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(guid);
		dest.writeLong(partition);
		// writeParcelable writes the object's class name ahead of its data, which is why the
		// constructor passes a class loader when it reads the object back.
		dest.writeParcelable(country, 0);
		dest.writeString(groupIds);
		dest.writeLong(testBucketId);
		dest.writeString(localizedAccountCreditBalance);
		dest.writeDouble(accountCreditBalance);
		dest.writeParcelable(loyaltyStatus, flags);
		dest.writeString(gender);
	}
	
	/**
	 * Android finds this static field by its name to rebuild a User from a Parcel; newArray
	 * supplies typed arrays of the requested size.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {

		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
		
	};
	
	private User(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		guid = in.readString();
		partition = in.readLong();
		// The class loader lets readParcelable resolve the Country class name that writeParcelable
		// stored.
		country = in.readParcelable(Country.class.getClassLoader());
		groupIds = in.readString();
		testBucketId = in.readLong();
		localizedAccountCreditBalance = in.readString();
		accountCreditBalance = in.readDouble();
		// This resolves to LoyaltyStatus.CREATOR, which rebuilds the nested levels into a new
		// list.
		loyaltyStatus = in.readParcelable(LoyaltyStatus.class.getClassLoader());
		gender = in.readString();
	}

}
