/*
 * Binds the package spinner of a PDPPackagesModule from a source view and nulls it on unbind. The
 * field stays null when the layout has no such id, and unbind can succeed only once.
 */
package com.elronor.android.pages.viewmodules;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class PDPPackagesModule_ViewBinding implements Unbinder {
  private PDPPackagesModule target;

  public PDPPackagesModule_ViewBinding(PDPPackagesModule target, View source) {
    this.target = target;

    target.packageSpinner = Utils.findOptionalViewAsType(source, R.id.package_spinner_module, "field 'packageSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    PDPPackagesModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageSpinner = null;
  }
}
