/*
 * Holds a store as its lowercased name and maps that name to a StoreEnum entry, which supplies the
 * numeric id, title resource and analytics key. Only the name is written to a Parcel; unparcelling
 * reruns the constructor, so the enum entry is derived again. Equality, hash and toString all use
 * the lowercased name alone.
 */
package com.elronor.android.stores.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.elronor.android.R;
import com.elronor.mobile.tapstream.v2.StoreKey;
import com.google.common.base.Objects;

import java.util.Locale;

public class Store implements Parcelable {
    private static final String TAG = Store.class.getSimpleName();

    public enum StoreEnum {
        /**
         * The -1 title fails the title > 0 test in getTitle, so unknown stores show their own
         * name.
         */
        UNKNOWN   (0, -1, StoreKey.NoStore),
        WOMEN     (1, R.string.women, StoreKey.Women),
        MEN       (2, R.string.men, StoreKey.Men),
        HOME      (3, R.string.home, StoreKey.Home),
        CHILDREN  (4, R.string.baby_and_kids, StoreKey.Children),
        GIFTS     (6, R.string.gifts, StoreKey.Gifts);

        private final int id;
        private final int title;
        private final StoreKey mobileKey;

        StoreEnum(int id, int title, StoreKey mobileKey) {
            this.id = id;
            this.title = title;
            this.mobileKey = mobileKey;
        }

        public int getId() { return id; }
    }

    private final String lowerCaseName;
    private final StoreEnum store;

    public int getId() {
        return store.id;
    }

    public String getTitle(Context context) {
        // A known store uses its string resource. Otherwise the name is upper-cased, so "Sale"
        // (stored as "sale", UNKNOWN) shows as "SALE".
        return store.title > 0 ? context.getString(store.title) : lowerCaseName.toUpperCase(Locale.US);
    }

    public Store(String name) {
        // A null or empty name becomes the women store with the key "women".
        if (TextUtils.isEmpty(name)) {
            store = StoreEnum.WOMEN;
            lowerCaseName = "women";
        } else {
            // Locale.US keeps case mapping independent of the device locale, and it makes matching
            // case-insensitive: "MEN" becomes "men", which maps to MEN.
            lowerCaseName = name.toLowerCase(Locale.US);
            if ("women".equals(lowerCaseName)) {
                store = StoreEnum.WOMEN;
            } else if ("men".equals(lowerCaseName)) {
                store = StoreEnum.MEN;
            } else if ("home".equals(lowerCaseName)) {
                store = StoreEnum.HOME;
            } else if ("children".equals(lowerCaseName)) {
                store = StoreEnum.CHILDREN;
            } else if ("gifts".equals(lowerCaseName)) {
                store = StoreEnum.GIFTS;
            } else {
                // Unmatched names keep their own lowercased text as the key, so different unknown
                // stores stay distinct.
                store = StoreEnum.UNKNOWN;
            }
        }
    }

    public StoreKey toMobileEventEnum() { return store.mobileKey; }

    public String getKey() { return lowerCaseName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is parcelled; createFromParcel rebuilds the rest through the constructor.
        dest.writeString(lowerCaseName);
    }

    @JsonIgnore
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        public Store createFromParcel(Parcel source) {
            final String code = source.readString();
            return new Store(code);
        }

        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so the name check applies only to other Store objects. Two
        // UNKNOWN stores with different names are not equal.
        return this == o || o instanceof Store &&
                Objects.equal(this.lowerCaseName, ((Store) o).lowerCaseName);
    }

    @Override
    public int hashCode() {
        // Built from the same single field as equals, so equal stores hash alike.
        return Objects.hashCode(lowerCaseName);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("name", lowerCaseName)
                .toString();
    }
}
