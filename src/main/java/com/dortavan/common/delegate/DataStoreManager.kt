package com.dortavan.common.delegate

import android.content.Context
import android.content.SharedPreferences
import com.lanvolix.ruelala.data.remote.RequestStore
import com.dortavan.common.api.ApiNotifiable
import com.dortavan.common.base.BaseApplication

/**
 * The member's saved login: which kind of credentials, the email and password, the JWT. Kept in
 * the app's private preferences.
 */
object DataStoreManager {

    enum class SavedCredentialsType {
        NONE,
        PASSWORD,
        GOOGLE
    }

    /** Keys of the member's settings in the default shared preferences. */
    enum class UserPreferenceKey(val value: String) {
        HAS_SHOWN_BF_WELCOMEMAT("has_shown_bf_welcomemat"),
        HAS_SHOWN_PROMINENT_DISCLOSURE_POPUP("has_shown_prominent_disclosure_popup"),
        NOT_YET_RATED("not_yet_rated"),
        PUSH_ENABLED("push_enabled"),
        PUSH_SETUP("push_setup"),
        PUSH_SOUND("push_sound"),
        PUSH_VIBRATE("push_vibrate")
    }

    private const val PREFERENCES = "member_credentials"
    private const val KEY_TYPE = "saved_credentials_type"
    private const val KEY_EMAIL = "stored_email"
    private const val KEY_PASSWORD = "stored_password"
    private const val KEY_JWT = "jwt_token"

    private val preferences: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun getSavedCredentialsType(): SavedCredentialsType =
            preferences.getString(KEY_TYPE, null)?.let { name -> SavedCredentialsType.values().firstOrNull { it.name == name } }
                    ?: SavedCredentialsType.NONE

    @JvmStatic
    fun setSavedCredentialsType(type: SavedCredentialsType) {
        preferences.edit().putString(KEY_TYPE, type.name).apply()
    }

    @JvmStatic
    fun getStoredEmail(): String? = preferences.getString(KEY_EMAIL, null)

    @JvmStatic
    fun storeEmail(email: String?) {
        preferences.edit().putString(KEY_EMAIL, email).apply()
    }

    @JvmStatic
    fun getStoredPassword(): String? = preferences.getString(KEY_PASSWORD, null)

    @JvmStatic
    fun storePassword(password: String?) {
        preferences.edit().putString(KEY_PASSWORD, password).apply()
    }

    @JvmStatic
    fun getJWTToken(): String? = preferences.getString(KEY_JWT, null)

    @JvmStatic
    fun setJWTToken(token: String?) {
        preferences.edit().putString(KEY_JWT, token).apply()
    }

    @JvmStatic
    fun hasRememberMeCookie(): Boolean = !RequestStore.getInstance().rememberMeCookie.isNullOrEmpty()

    /** A member is loaded and credentials are saved to log in again. */
    @JvmStatic
    fun isMemberAuthenticated(): Boolean =
            BaseApplication.member != null && getSavedCredentialsType() != SavedCredentialsType.NONE

    @JvmStatic
    fun refreshMemberAccountDetails(notifiable: ApiNotifiable?) {
        BaseApplication.accountRefresher.refreshMemberAccountDetailsNow(notifiable)
    }

    /** On return to the app the account is reloaded, if a member is logged in. */
    @JvmStatic
    fun refreshMemberAccountDetailsOnAppResume(notifiable: ApiNotifiable?) {
        if (BaseApplication.member != null) {
            refreshMemberAccountDetails(notifiable)
        }
    }
}
