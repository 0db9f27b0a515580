/*
 * Maps a JSON reply that carries a success flag; Jackson skips unknown properties, so extra fields
 * in the reply do not fail parsing, and toString reports the flag under the class name.
 */
package com.elronor.android.account.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WaitListResponseMapping {

    private static final String TAG = WaitListResponseMapping.class.getSimpleName();

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("success", success)
                .toString();
    }

}
