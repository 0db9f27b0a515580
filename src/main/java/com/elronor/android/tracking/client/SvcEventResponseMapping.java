/*
 * Holds the JSON reply to an event upload: Jackson sets the decoded int through the public field
 * or setter and skips any other properties, and toString renders it for debug logging.
 */
package com.elronor.android.tracking.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SvcEventResponseMapping {

    private static final String TAG = SvcEventResponseMapping.class.getSimpleName();

    public int decoded = 0;

    public int getDecoded() {
        return decoded;
    }

    public void setDecoded(final int decoded) {
        this.decoded = decoded;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                      .add("decoded", decoded)
                      .toString();
    }
}
