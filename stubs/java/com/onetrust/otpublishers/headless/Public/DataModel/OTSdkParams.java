// Stand-in for the OneTrust headless consent SDK (not served; a consent service that can't run here):
// DataModel.OTSdkParams (settings not kept: the SDK never starts here).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    private OTSdkParams() {
    }

    public static class SdkParamsBuilder {
        private SdkParamsBuilder() {
        }

        public static SdkParamsBuilder newInstance() { return new SdkParamsBuilder(); }
        public SdkParamsBuilder setProfileSyncParams(OTProfileSyncParams value) { return this; }
        public SdkParamsBuilder shouldCreateProfile(String value) { return this; }
        public OTSdkParams build() { return new OTSdkParams(); }
    }
}
