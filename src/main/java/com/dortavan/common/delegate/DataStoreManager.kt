package com.dortavan.common.delegate

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.lanvolix.ruelala.data.remote.RequestStore
import com.dortavan.common.api.ApiNotifiable
import com.dortavan.common.base.BaseApplication
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The member's saved login: which kind of credentials, the email and password, the JWT. Kept in
 * the app's private preferences, the password encrypted under a key held in the Android Keystore.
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
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val PASSWORD_KEY_ALIAS = "member_password"
    private const val PASSWORD_CIPHER = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12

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
    fun getStoredPassword(): String? = preferences.getString(KEY_PASSWORD, null)?.let { decryptPassword(it) }

    @JvmStatic
    fun storePassword(password: String?) {
        preferences.edit().putString(KEY_PASSWORD, password?.let { encryptPassword(it) }).apply()
    }

    /** The AES key of the stored password, made once; it never leaves the Android Keystore. */
    private fun passwordKey(): SecretKey =
            KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }.getKey(PASSWORD_KEY_ALIAS, null) as SecretKey?
                    ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE).apply {
                        init(KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .build())
                    }.generateKey()

    /** The cipher's IV followed by the encrypted password, in Base64; the oldest screens save theirs so too. */
    @JvmStatic
    fun encryptPassword(password: String): String {
        val cipher = Cipher.getInstance(PASSWORD_CIPHER).apply { init(Cipher.ENCRYPT_MODE, passwordKey()) }
        return Base64.encodeToString(cipher.iv + cipher.doFinal(password.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Null, as when none is stored, when the key is gone (the preferences were restored from a
     * backup onto another device) or the value was not stored encrypted.
     */
    @JvmStatic
    fun decryptPassword(stored: String): String? = try {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(PASSWORD_CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, passwordKey(), GCMParameterSpec(128, bytes, 0, IV_LENGTH))
        String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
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
