/*
 * Binds ThankYouActivity's widgets and wires the keep-shopping button to onKeepShoppingClicked.
 * The two confirmation texts, the recently viewed scroll view and its layout are optional and stay
 * null when the layout lacks them. The button is required. Its view is kept in view7f0a0104, so
 * unbind can detach the listener after clearing the activity's fields.
 */
package com.elronor.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ThankYouActivity_ViewBinding implements Unbinder {
  private ThankYouActivity target;

  /**
   * Keeps the button whose listener captures the activity, so unbind can remove that listener.
   */
  private View view7f0a0104;

  public ThankYouActivity_ViewBinding(ThankYouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listener below captures it.
   */
  public ThankYouActivity_ViewBinding(final ThankYouActivity target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null for a missing id but still checks the class when the
    // view exists.
    target.checkoutConfirmSuccessTextView = Utils.findOptionalViewAsType(source, R.id.checkout_success_confirm_status, "field 'checkoutConfirmSuccessTextView'", CustomFontTextView.class);
    target.checkoutWhyStopNowTextView = Utils.findOptionalViewAsType(source, R.id.checkout_success_but_why_stop_now, "field 'checkoutWhyStopNowTextView'", CustomFontTextView.class);
    // The lookup description names the click method because the button is required first for the
    // listener; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.button_ty_keep_shopping, "method 'onKeepShoppingClicked'");
    target.thankYouButton = Utils.castView(view, R.id.button_ty_keep_shopping, "field 'thankYouButton'", Button.class);
    view7f0a0104 = view;
    // DebouncingOnClickListener ignores clicks arriving right after a handled one, so a double tap
    // calls onKeepShoppingClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeepShoppingClicked();
      }
    });
    // Plain findViewById has no class check and yields null when the id is absent.
    target.recentlyViewedScrollview = source.findViewById(R.id.checkout_recently_viewed_scrollview);
    target.recentlyViewedLayout = Utils.findOptionalViewAsType(source, R.id.checkout_recently_viewed_layout, "field 'recentlyViewedLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThankYouActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkoutConfirmSuccessTextView = null;
    target.checkoutWhyStopNowTextView = null;
    target.thankYouButton = null;
    target.recentlyViewedScrollview = null;
    target.recentlyViewedLayout = null;

    // Detaching the listener drops the button's reference to the activity captured above.
    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
  }
}
