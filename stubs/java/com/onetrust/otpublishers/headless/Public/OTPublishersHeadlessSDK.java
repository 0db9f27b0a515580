// Stand-in for the OneTrust headless consent SDK (not served; a consent service that can't run here): OTPublishersHeadlessSDK. The consent data can't be downloaded here, so startSDK
// fails, no consent is known (-1) and no UI is shown.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {
    public OTPublishersHeadlessSDK(Context context) {
    }

    public void startSDK(String domainUrl, String domainId, String language, OTSdkParams params, OTCallback callback) {
        if (callback != null) {
            callback.onFailure(new OTResponse("OneTrust", 0, "OneTrust is not available"));
        }
    }

    public int getConsentStatusForGroupId(String groupId) {
        return -1;
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
    }

    public void showBannerUI(AppCompatActivity activity) {
    }
}
