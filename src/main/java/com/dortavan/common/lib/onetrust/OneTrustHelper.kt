/*
 * Starts the OneTrust SDK and records in a shared companion flag whether the start succeeded. When
 * a JWT is stored, the start also carries profile-sync parameters built from that token and the
 * member's rue1AppId. The result arrives later through the startSDK callback. The banner and
 * preference-center methods read the flag, so they do nothing until a start has reported success.
 */
package com.dortavan.common.lib.onetrust

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.onetrust.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.delegate.DataStoreManager

class OneTrustHelper {
    companion object {
        /**
         * Written only by the startSDK callbacks: true after onSuccess and reset to false on
         * onFailure. Until then both UI methods ignore calls.
         */
        private var isSDKInitialized: Boolean = false
        /**
         * Set to true when the preference center is opened while the SDK is ready. Nothing in this
         * class sets it back to false.
         */
        var preferenceCenterTapped = false
        var accountInfoRefreshedEventCount = 0

        fun initialize() {
            // Stays null when no JWT is stored, and that choice selects the plain SDK params
            // below.
            var otProfileSyncParams: OTProfileSyncParams? = null
            val jwt = DataStoreManager.getJWTToken()

            // IMPORTANT --> Add the ProfileSyncParams only then the following condition is true.
            if (jwt != null) {
                otProfileSyncParams = OTProfileSyncParams.OTProfileSyncParamsBuilder.newInstance()
                        .setSyncProfile("true")
                        .setSyncProfileAuth(jwt)
                        .setIdentifier(BaseApplication.getMember()?.rue1AppId.toString())
                        .build()
            }

            // With sync params present the SDK is also asked to create a profile. Otherwise a
            // builder with no options is used.
            val params: OTSdkParams = if (otProfileSyncParams != null) {
                OTSdkParams.SdkParamsBuilder.newInstance()
                        .setProfileSyncParams(otProfileSyncParams)
                        .shouldCreateProfile("true").build()
            } else {
                OTSdkParams.SdkParamsBuilder.newInstance().build()
            }

            // The SDK is only started when a OneTrust domain id is configured.
            BaseApplication.getInstance().applicationConfigProperties.oneTrustDomainId?.let {
                // The host and the language "en" are fixed. The call returns before the callback
                // runs, so isSDKInitialized is not yet updated when initialize returns.
                BaseApplication.getInstance().getOneTrustInstance().startSDK(
                        "cdn.cookielaw.org",
                        it,
                        "en",
                        params,
                        object : OTCallback {
                            override fun onSuccess(otSuccessResponse: OTResponse) {
                                val responseData = otSuccessResponse

                                Log.e("OT", "Success initializing SDK: $responseData")
                                isSDKInitialized = true

                                // Consent status is requested from the application only after the
                                // SDK has reported success.
                                BaseApplication.getInstance().getOneTrustConsentStatus()
                            }

                            override fun onFailure(otErrorResponse: OTResponse) {
                                isSDKInitialized = false
                                Log.e("OT TV", "Error in initializing SDK, err : ${otErrorResponse}")
                            }

                        }
                )
            }
        }

        fun showPreferenceCenter(activity: AppCompatActivity) {
            // Calls made before a successful start, or after a failed one, are silently ignored.
            if (isSDKInitialized) {
                BaseApplication.getInstance().getOneTrustInstance().showPreferenceCenterUI(activity)

                preferenceCenterTapped = true
            }
        }

        fun showBanner(activity: AppCompatActivity) {
            if (isSDKInitialized) {
                BaseApplication.getInstance().getOneTrustInstance().showBannerUI(activity)
            }
        }
    }
}
