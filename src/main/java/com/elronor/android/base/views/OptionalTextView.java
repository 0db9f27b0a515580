/*
 * Contract for views that accept text which may be absent.
 */
package com.elronor.android.base.views;

import com.google.common.base.Optional;

public interface OptionalTextView {

    public void setOptionalText(Optional<String> optionalText);

}
