/*
 * Wires a ColorSelectorModuleView to four of its child views by id and later releases them. The
 * constructor fills four fields, and each stays null if its id is not in the source layout. unbind
 * nulls the same four fields and can succeed only once.
 */
package com.elronor.android.lib.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class ColorSelectorModuleView_ViewBinding implements Unbinder {
  private ColorSelectorModuleView target;

  /**
   * Passes the target itself as the view to search, so the four children must sit inside the
   * target's own hierarchy.
   */
  public ColorSelectorModuleView_ViewBinding(ColorSelectorModuleView target) {
    this(target, target);
  }

  public ColorSelectorModuleView_ViewBinding(ColorSelectorModuleView target, View source) {
    this.target = target;

    target.backButton = Utils.findOptionalViewAsType(source, R.id.selector_module_back_button, "field 'backButton'", ImageView.class);
    target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.selector_module_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.closeButton = Utils.findOptionalViewAsType(source, R.id.selector_module_close_button, "field 'closeButton'", TextView.class);
    target.colorList = Utils.findOptionalViewAsType(source, R.id.selector_module_list, "field 'colorList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ColorSelectorModuleView target = this.target;
    // A second call to unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.toolbarTitle = null;
    target.closeButton = null;
    target.colorList = null;
  }
}
