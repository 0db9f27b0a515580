/*
 * Binds two text views of a PDPMapsModule, the location name and the address, from a source view
 * and clears both on unbind. Each lookup is optional and leaves its field null if the id is
 * missing. unbind throws if the bindings were already cleared.
 */
package com.elronor.android.pages.viewmodules;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class PDPMapsModule_ViewBinding implements Unbinder {
  private PDPMapsModule target;

  public PDPMapsModule_ViewBinding(PDPMapsModule target, View source) {
    this.target = target;

    target.locationName = Utils.findOptionalViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.addressTextView = Utils.findOptionalViewAsType(source, R.id.address, "field 'addressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PDPMapsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationName = null;
    target.addressTextView = null;
  }
}
