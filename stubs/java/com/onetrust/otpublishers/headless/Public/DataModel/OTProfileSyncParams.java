// Stand-in for the OneTrust headless consent SDK (not served; a consent service that can't run here):
// DataModel.OTProfileSyncParams (settings not kept: the SDK never starts here).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTProfileSyncParams {
    private OTProfileSyncParams() {
    }

    public static class OTProfileSyncParamsBuilder {
        private OTProfileSyncParamsBuilder() {
        }

        public static OTProfileSyncParamsBuilder newInstance() { return new OTProfileSyncParamsBuilder(); }
        public OTProfileSyncParamsBuilder setSyncProfile(String value) { return this; }
        public OTProfileSyncParamsBuilder setSyncProfileAuth(String value) { return this; }
        public OTProfileSyncParamsBuilder setIdentifier(String value) { return this; }
        public OTProfileSyncParams build() { return new OTProfileSyncParams(); }
    }
}
