/*
 * Carries a social account's profile fields between Android components by writing them into a
 * Parcel and rebuilding them from one.
 */
package com.dortavan.common.login;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialInfo implements Parcelable {
    public String emailAddress;
    public boolean female;
    public String firstName;
    public String lastName;
    public String socialProviderGuid;
    public String socialAccountGuid;
    public String socialAccountType;

    public SocialInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other puts values into the wrong fields.
     */
    protected SocialInfo(Parcel in) {
        emailAddress = in.readString();
        // Any nonzero byte reads as female, matching the 1 or 0 that writeToParcel writes.
        female = in.readByte() != 0;
        firstName = in.readString();
        lastName = in.readString();
        socialProviderGuid = in.readString();
        socialAccountGuid = in.readString();
        socialAccountType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailAddress);
        dest.writeByte((byte) (female ? 1 : 0));
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(socialProviderGuid);
        dest.writeString(socialAccountGuid);
        dest.writeString(socialAccountType);
    }

    /**
     * Android looks up this static CREATOR field to rebuild SocialInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<SocialInfo> CREATOR = new Creator<SocialInfo>() {
        @Override
        public SocialInfo createFromParcel(Parcel in) {
            return new SocialInfo(in);
        }

        @Override
        public SocialInfo[] newArray(int size) {
            return new SocialInfo[size];
        }
    };
}
