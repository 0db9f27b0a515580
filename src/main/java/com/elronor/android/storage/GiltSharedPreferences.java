/*
 * Reads and writes two private SharedPreferences files: an app-scope file for session timestamps,
 * visitor GUID and device time offset, and a user-scope file for the saved store, user, login,
 * cart and sales times. Model objects are stored as JSON strings made by the shared object mapper,
 * and reads return Optional, absent when a key is missing, empty or cannot be parsed. An
 * unparsable entry is removed when read, and one that cannot be serialized is removed when
 * written. resetUserPreferences wipes only the user file, so app-scope values outlive it, and cart
 * listeners re-read the cart whenever its key changes.
 */
package com.elronor.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.ui.CartUpdateListener;
import com.elronor.android.json.SharedObjectMapper;
import com.elronor.android.login.model.Login;
import com.elronor.android.login.model.User;
import com.elronor.android.sales.client.SalesTimes;
import com.elronor.android.stores.model.Store;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GiltSharedPreferences {
    private static final String TAG = GiltSharedPreferences.class.getSimpleName();

    private static final String FILE_APP_SCOPE = "gilt_application_preferences";

    // App scope preferences
    private static final String APP_SCOPE_CURRENT_SESSION_TS = "com.elronor.android.current_session_ts";
    private static final String APP_SCOPE_LAST_ACTIVE_TS = "com.elronor.android.last_active_ts";
    private static final String APP_SCOPE_VISITOR_GUID = "com.elronor.android.visitor_guid";

    private static final String APP_SCOPE_DEVICE_TIME_OFFSET = "com.elronor.android.device_time_offset";

    private static final String FILE_USER_SCOPE = "gilt_user_preferences";

    // User scope preferences
    private static final String USER_SCOPE_STORE_PREFERENCE = "com.elronor.android.preference_store";
    private static final String USER_SCOPE_USER_JSON = "com.elronor.android.preference_user";
    private static final String USER_SCOPE_LOGIN_JSON = "com.elronor.android.preference_login";
    private static final String USER_SCOPE_CART_MODEL = "com.elronor.android.preference_cart";
    private static final String USER_SCOPE_SALE_TIMES_MODEL = "com.elronor.android.sales_times";


    /**
     * Only the application context is kept, so the Context passed in is not held.
     */
    private final Context context;
    private final SharedObjectMapper objectMapper;

    // SharedPreferences keeps only weak references to its listeners, so they are held here.
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> cartPreferenceListeners =
            new ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>();

    /**
     * Any Context works, since only its application context is stored.
     */
    public GiltSharedPreferences(Context context) {
        this.context = context.getApplicationContext();
        this.objectMapper = SharedObjectMapper.getInstance();
    }

    private SharedPreferences getAppPreferences() {
        return this.context.getSharedPreferences(FILE_APP_SCOPE, Context.MODE_PRIVATE);
    }

    private void storeInAppScope(String key, String value) {
        final SharedPreferences.Editor editor = getAppPreferences().edit();

        editor.putString(key, value);

        editor.apply();
    }

    private void storeInAppScope(String key, long value) {
        final SharedPreferences.Editor editor = getAppPreferences().edit();

        editor.putLong(key, value);

        editor.apply();
    }

    private SharedPreferences getUserPreferences() {
        return this.context.getSharedPreferences(FILE_USER_SCOPE, Context.MODE_PRIVATE);
    }

    /**
     * If serialization fails, the key is removed, so a later read gives absent rather than the old
     * object.
     */
    private void storeAsJsonInUserScope(String key, Object value) {
        try {
            storeStringInUserScope(key, this.objectMapper.writeValueAsString(value));

        } catch (JsonProcessingException e) {
            Logger.report(TAG, "could not store " + value.getClass().getSimpleName() + " in shared preferences", e);

            // The new value could not be serialized, so drop whatever is stored under the key.
            getUserPreferences().edit().remove(key).apply();
        }
    }

    private void storeStringInUserScope(String key, String value) {
        final SharedPreferences.Editor editor = getUserPreferences().edit();

        editor.putString(key, value);

        editor.apply();
    }

    /**
     * Absent comes back for a missing or empty string, for JSON that reads as null, and after a
     * parse failure, which also clears the stored entry so the next read is absent without another
     * error.
     */
    private <T> Optional<T> getObjectFromUserScope(String key, Class<T> valueType) {
        final String json = getUserPreferences().getString(key, null);
        Optional<T> result = Optional.absent();

        if (!TextUtils.isEmpty(json)) {
            try {
                result = Optional.fromNullable(this.objectMapper.readValue(json, valueType));

            } catch (IOException e) {
                // The previous object in the user scope is corrupt, either due to a parsing error
                // or because the code isn't able to deserialize a previous version of the model.
                // Remove the old version from the user scope so the newer version can be stored
                // in it's place.
                storeStringInUserScope(key, null);

                Logger.report(TAG, "could not de-serialize " + valueType.getSimpleName() +
                        " from shared preferences", e);
            }
        }

        return result;
    }

    public void resetUserPreferences() {
        // Clears only the user-scope file; session timestamps, visitor GUID and device time offset
        // remain.
        SharedPreferences.Editor editor = this.context.getSharedPreferences(FILE_USER_SCOPE, Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.apply();
    }

    public long getDeviceTimeOffset() {
        // Gives 0 when no offset has ever been stored; the two timestamp getters default to 0 the
        // same way.
        return getAppPreferences().getLong(APP_SCOPE_DEVICE_TIME_OFFSET, 0);
    }

    public void setDeviceTimeOffset(long deviceTimeOffset) {
        storeInAppScope(APP_SCOPE_DEVICE_TIME_OFFSET, deviceTimeOffset);
    }

    public long getLastActiveTs() {
        return getAppPreferences().getLong(APP_SCOPE_LAST_ACTIVE_TS, 0);
    }

    public void setLastActiveTs(long lastActiveTs) {
        storeInAppScope(APP_SCOPE_LAST_ACTIVE_TS, lastActiveTs);
    }

    public long getCurrentSessionTs() {
        return getAppPreferences().getLong(APP_SCOPE_CURRENT_SESSION_TS, 0);
    }

    /**
     * Both keys go into one editor, so a single apply writes them together and the last-active
     * time starts equal to the session start.
     */
    public void setCurrentSessionTsAndLastActiveTs(long currentSessionTs) {
        final SharedPreferences.Editor editor = getAppPreferences().edit();

        editor.putLong(APP_SCOPE_CURRENT_SESSION_TS, currentSessionTs);
        editor.putLong(APP_SCOPE_LAST_ACTIVE_TS, currentSessionTs);
        editor.apply();
    }

    public Optional<UUID> getVisitorGuid() {
        final String stored = getAppPreferences().getString(APP_SCOPE_VISITOR_GUID, null);

        if (!TextUtils.isEmpty(stored)) {
            // UUID.fromString throws IllegalArgumentException if the stored text is not a valid
            // UUID, and that is not caught here.
            return Optional.of(UUID.fromString(stored));

        } else {
            return Optional.absent();
        }
    }

    public void setVisitorGuid(UUID visitorGuid) {
        storeInAppScope(APP_SCOPE_VISITOR_GUID, visitorGuid.toString());
    }

    public Optional<Store> getSavedStoreTab() {
        final String storeName = getUserPreferences().getString(USER_SCOPE_STORE_PREFERENCE, null);

        // The saved value is the store key from setSavedStoreTab, so a round trip depends on Store
        // accepting its own key in the constructor.
        return TextUtils.isEmpty(storeName) ? Optional.<Store>absent() : Optional.fromNullable(new Store(storeName));
    }

    public void setSavedStoreTab(Store tab) {
        storeStringInUserScope(USER_SCOPE_STORE_PREFERENCE, tab.getKey());
    }


    public Optional<User> getUser() {
        return getObjectFromUserScope(USER_SCOPE_USER_JSON, User.class);
    }

    public void setUser(User user) {
        storeAsJsonInUserScope(USER_SCOPE_USER_JSON, user);
    }

    public Optional<Login> getLogin() {
        return getObjectFromUserScope(USER_SCOPE_LOGIN_JSON, Login.class);
    }

    public void setLogin(Login login) {
        storeAsJsonInUserScope(USER_SCOPE_LOGIN_JSON, login);
    }

    public Optional<Cart> getCurrentCart() {
        return getObjectFromUserScope(USER_SCOPE_CART_MODEL, Cart.class);
    }

    public void setCurrentCart(Cart cart) {
        storeAsJsonInUserScope(USER_SCOPE_CART_MODEL, cart);
    }

    public void registerForCartUpdates(final CartUpdateListener listener) {
        // The preference listener runs for every change in the user-scope file and passes on only
        // changes to the cart key.
        final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (TextUtils.equals(key, USER_SCOPE_CART_MODEL)) {
                    // Reads the cart from storage again instead of using the changed value, so a
                    // removed or unparsable cart reaches the listener as absent.
                    listener.updateCart(getCurrentCart());
                }
            }
        };
        cartPreferenceListeners.add(preferenceListener);
        getUserPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void setSalesTimes(SalesTimes salesTimes) { storeAsJsonInUserScope(USER_SCOPE_SALE_TIMES_MODEL, salesTimes); }

    public Optional<SalesTimes> getSalesTimes() { return getObjectFromUserScope(USER_SCOPE_SALE_TIMES_MODEL, SalesTimes.class); }

    /**
     * Removes only the sales times key; other user-scope values stay, and getSalesTimes then
     * returns absent.
     */
    public void clearSalesTimes() {
        getUserPreferences().edit().remove(USER_SCOPE_SALE_TIMES_MODEL).apply();
    }
}
