/*
 * Fills recycled list rows for saved payment methods. getView picks one of three fill routines by
 * the item's class and card type: PayPal, other Braintree methods (cards), or Google Pay. Each
 * routine sets the row's own click listener and the visibility, text and handlers of the child
 * views it uses: edit, delete, preferred label, two text lines and icon. Clicks go to the
 * presenter. A Braintree method shows as primary only when its own flag is set and Google Pay is
 * not the preferred method, so at most one kind of method appears primary.
 */
package com.elronor.android.pages.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elronor.android.GiltApplication;
import com.elronor.android.R;
import com.elronor.android.activity.extensions.BaseGiltActivity;
import com.elronor.android.pages.presenter.ViewPaymentsPresenter;
import com.lanvolix.ruelala.data.model.member.CreditCard;
import com.lanvolix.ruelala.data.model.member.GooglePayPaymentMethod;
import com.lanvolix.ruelala.data.model.member.PaymentMethod;
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod;
import com.dortavan.common.helpers.FontTypeHelper;
import com.dortavan.common.util.CoreUIUtilsKt;
import com.dortavan.common.util.GooglePaySupport;

import java.util.List;

/**
 * Each row is filled in full on every getView call, since the row may be a recycled view that
 * showed another item.
 */
public class ViewPaymentsListAdapter extends ArrayAdapter<PaymentMethod> {
    /**
     * Used only for its layout inflater in getView.
     */
    private BaseGiltActivity activity;
    /**
     * Receives every edit, delete, preferred and row click from the rows.
     */
    private ViewPaymentsPresenter presenter;

    /**
     * getView inflates its own layout, so textViewResourceId only reaches ArrayAdapter's own
     * paths.
     */
    public ViewPaymentsListAdapter(Context context, int textViewResourceId, List<PaymentMethod> objects, BaseGiltActivity activity, ViewPaymentsPresenter presenter) {
        super(context, textViewResourceId, objects);

        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Card rows always show edit and delete, and the row itself is not clickable.
     */
    private void updateBraintreePaymentMethod(View v, BraintreePaymentMethod braintreePaymentMethod) {
        // Clears a whole-row listener that a recycled PayPal row without an account may have left.
        v.setOnClickListener(null);

        View itemEditView = v.findViewById(R.id.payment_list_row_edit);
        itemEditView.setVisibility(View.VISIBLE);
        itemEditView.setOnClickListener(c -> presenter.handleEditPaymentClicked(braintreePaymentMethod));

        View itemDeleteView = v.findViewById(R.id.payment_list_row_delete);
        itemDeleteView.setVisibility(View.VISIBLE);
        itemDeleteView.setOnClickListener(c -> presenter.handleDeletePaymentClicked(braintreePaymentMethod));

        TextView textView = v.findViewById(R.id.payment_list_row_preferred_text);
        // Even a preferred card shows the set-as-preferred link while Google Pay is the preferred
        // method.
        if (braintreePaymentMethod.isPreferred() && !GooglePaySupport.isGooglePayPreferredPaymentMethod()) {
            makeTextViewPreferred(textView);
        } else {
            // makeTextViewNotPreferred leaves visibility alone, so it is set here.
            textView.setVisibility(View.VISIBLE);
            makeTextViewNotPreferred(textView);
            textView.setOnClickListener(c -> presenter.onPreferredClicked(braintreePaymentMethod));
        }

        TextView paymentDescriptionTextView = (TextView) v.findViewById(R.id.payment_list_row_text);
        // The card-type name is written only when the last four digits are present; otherwise the
        // description text is cleared.
        if (!TextUtils.isEmpty(braintreePaymentMethod.cardLast4)) {
            paymentDescriptionTextView.setText(braintreePaymentMethod.getCardType().getName(getContext()));
        } else {
            paymentDescriptionTextView.setText("");
        }

        Resources resources = GiltApplication.Companion.getInstance().getResources();
        TextView cardNumberTextView = (TextView) v.findViewById(R.id.payment_list_row_text2);
        cardNumberTextView.setText(String.format(resources.getString(R.string.masked_card_number), braintreePaymentMethod.cardLast4));
        cardNumberTextView.setVisibility(View.VISIBLE);

        ImageView iconImageView = (ImageView) v.findViewById(R.id.payment_list_row_image);
        // With no card type the icon is removed from layout (GONE) instead of showing a stale
        // image.
        if (braintreePaymentMethod.getCardType() == null) {
            iconImageView.setVisibility(View.GONE);
        } else {
            iconImageView.setImageResource(braintreePaymentMethod.getCardType().getIconResouceId());
            iconImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hasAccount (a non-empty accountEmail) decides the row's behavior. Without an account, the
     * whole row is the action and edit, delete and the preferred label are hidden. With one, it
     * behaves like a card row that shows the email.
     */
    private void updatePaypalPaymentMethod(View v, BraintreePaymentMethod braintreePaymentMethod) {
        boolean hasAccount = !TextUtils.isEmpty(braintreePaymentMethod.accountEmail);

        // if no account associated, make whole cell clickable
        if (!hasAccount) {
            v.setOnClickListener(c -> presenter.handlePaymentClicked(braintreePaymentMethod));
        } else {
            v.setOnClickListener(null);
        }

        View itemEditView = v.findViewById(R.id.payment_list_row_edit);
        // INVISIBLE keeps the control's space, so row alignment does not change with hasAccount.
        itemEditView.setVisibility(hasAccount ? View.VISIBLE : View.INVISIBLE);
        itemEditView.setOnClickListener(c -> presenter.handleEditPaymentClicked(braintreePaymentMethod));

        View itemDeleteView = v.findViewById(R.id.payment_list_row_delete);
        itemDeleteView.setVisibility(View.VISIBLE);
        itemDeleteView.setVisibility(hasAccount ? View.VISIBLE : View.INVISIBLE);
        itemDeleteView.setOnClickListener(c -> presenter.handleDeletePaymentClicked(braintreePaymentMethod));

        TextView textView = v.findViewById(R.id.payment_list_row_preferred_text);
        if (braintreePaymentMethod.isPreferred() && !GooglePaySupport.isGooglePayPreferredPaymentMethod()) {
            makeTextViewPreferred(textView);
        } else if (braintreePaymentMethod.getCardType() == CreditCard.CreditCardType.PAYPAL && !hasAccount) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            makeTextViewNotPreferred(textView);
            textView.setOnClickListener(c -> presenter.onPreferredClicked(braintreePaymentMethod));
        }

        Resources resources = GiltApplication.Companion.getInstance().getResources();
        TextView paymentDescriptionTextView = v.findViewById(R.id.payment_list_row_text);
        // The first line is always the fixed PayPal string; the account email goes on the second
        // line.
        paymentDescriptionTextView.setText(resources.getString(R.string.paypal));

        TextView accountEmailTextView = v.findViewById(R.id.payment_list_row_text2);
        if (hasAccount) {
            accountEmailTextView.setVisibility(View.VISIBLE);
            accountEmailTextView.setText(braintreePaymentMethod.accountEmail);
        } else {
            // GONE collapses the empty second line.
            accountEmailTextView.setVisibility(View.GONE);
        }

        ImageView iconImageView = (ImageView) v.findViewById(R.id.payment_list_row_image);
        // No null check is needed here: getView routes only PAYPAL card types to this method.
        iconImageView.setImageResource(braintreePaymentMethod.getCardType().getIconResouceId());
        iconImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Google Pay rows offer no edit or delete. Their preferred state comes from GooglePaySupport,
     * not from the item.
     */
    private void updateGooglePayView(View v, GooglePayPaymentMethod googlePayPaymentMethod) {
        v.setOnClickListener(null);
        boolean isGooglePayPaymentMethodPreferred = GooglePaySupport.isGooglePayPreferredPaymentMethod();
        View itemDeleteView = v.findViewById(R.id.payment_list_row_delete);
        itemDeleteView.setVisibility(View.INVISIBLE);

        View itemEditView = v.findViewById(R.id.payment_list_row_edit);
        itemEditView.setVisibility(View.INVISIBLE);

        TextView textView = v.findViewById(R.id.payment_list_row_preferred_text);
        if (isGooglePayPaymentMethodPreferred) {
            makeTextViewPreferred(textView);
        } else {
            makeTextViewNotPreferred(textView);
            textView.setOnClickListener(c -> presenter.onPreferredClicked(googlePayPaymentMethod));
        }
        // Visibility is set after both branches because makeTextViewNotPreferred does not set it.
        textView.setVisibility(View.VISIBLE);

        TextView paymentDescriptionTextView = (TextView) v.findViewById(R.id.payment_list_row_text);
        paymentDescriptionTextView.setText(googlePayPaymentMethod.getPaymentDescription());

        ImageView iconImageView = (ImageView)v.findViewById(R.id.payment_list_row_image);
        // The icon is a fixed drawable, not derived from the item.
        iconImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.paymark_checkout_googlepay4));
        iconImageView.setVisibility(View.VISIBLE);

        TextView cardNumberTextView = (TextView)v.findViewById(R.id.payment_list_row_text2);
        // Google Pay rows have no second line.
        cardNumberTextView.setVisibility(View.GONE);
    }

    /**
     * Primary style: primary color, bold face, letter spacing and text size 10. It also removes
     * the label's tap action, so a primary label cannot be clicked again.
     */
    private void makeTextViewPreferred(TextView textView) {
        Resources resources = GiltApplication.Companion.getInstance().getResources();
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.payment_primary);
        textView.setTextColor(resources.getColor(R.color.colorPrimary, null));
        textView.setTypeface(FontTypeHelper.Companion.getCabinTypeFace(getContext(), FontTypeHelper.FontStyle.BOLD), Typeface.BOLD);
        textView.setLetterSpacing(resources.getFloat(R.dimen.letter_spacing_0175));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_10));

        // Clears the listener that an earlier not-preferred bind of this recycled view may have
        // left.
        if (textView.hasOnClickListeners()) {
            textView.setOnClickListener(null);
        }
    }

    /**
     * Styles the label as an underlined set-as-preferred link. The <u> tag is turned into styled
     * text by formatHtmlString. Callers set the visibility and click listener themselves.
     */
    private void makeTextViewNotPreferred(TextView textView) {
        Resources resources = GiltApplication.Companion.getInstance().getResources();
        String linkText = "<u>" + resources.getString(R.string.set_as_preferred) + "</u>";
        textView.setText(CoreUIUtilsKt.formatHtmlString(linkText));
        textView.setTypeface(FontTypeHelper.Companion.getCabinTypeFace(getContext(), FontTypeHelper.FontStyle.REGULAR));
        textView.setLetterSpacing(0f); // reset the letter spacing from the "preferred" state
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_11));
        textView.setTextColor(resources.getColor(R.color.neutral_9, null));
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        PaymentMethod paymentMethod = getItem(position);

        if (v == null) {
            // Passing parent with attachToRoot false gives the row its layout params while the
            // list adds the row itself.
            v = activity.getLayoutInflater().inflate(R.layout.adapter_view_payment_method, parent, false);
        }

        if (paymentMethod instanceof BraintreePaymentMethod) {
            // Among Braintree methods, only the PAYPAL card type takes the PayPal path; every
            // other type is shown as a card.
            if (paymentMethod.getCardType() == CreditCard.CreditCardType.PAYPAL) {
                updatePaypalPaymentMethod(v, (BraintreePaymentMethod) paymentMethod);
            } else {
                updateBraintreePaymentMethod(v, (BraintreePaymentMethod) paymentMethod);
            }
        } else if (paymentMethod instanceof GooglePayPaymentMethod) {
            updateGooglePayView(v, (GooglePayPaymentMethod) paymentMethod);
        }

        return v;
    }
}
