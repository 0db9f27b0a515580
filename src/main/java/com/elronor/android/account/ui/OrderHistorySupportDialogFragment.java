/*
 * Builds a three-button support dialog for one order. The order travels in the arguments bundle as
 * a Parcelable, so the framework can re-create the fragment with it after a configuration change.
 * onCreateDialog reads the order back, formats its id into the message, and later into the email
 * subject. The email and call buttons start implicit intents through a helper that logs, instead
 * of throwing, when no app can handle them.
 */
package com.elronor.android.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elronor.android.R;
import com.elronor.android.account.model.OrderHistoryItem;
import com.elronor.android.util.Logger;

import java.text.MessageFormat;

/**
 * Asks how to contact customer support about one order: an email that names the order, or a
 * call.
 */
public class OrderHistorySupportDialogFragment extends DialogFragment {

    private static final String TAG = OrderHistorySupportDialogFragment.class.getSimpleName();
    private static final String ORDER_KEY = "com.elronor.android.order";

    /**
     * Always create the dialog here: without the arguments bundle, getArguments() returns null and
     * onCreateDialog fails.
     */
    public static DialogFragment makeSupportDialog(OrderHistoryItem order) {
        OrderHistorySupportDialogFragment dialog = new OrderHistorySupportDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ORDER_KEY, order);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        OrderHistoryItem order = getArguments().getParcelable(ORDER_KEY);
        // Converting the id to a String first makes MessageFormat insert it verbatim; a numeric
        // argument would get locale grouping, so 12345 would read as 12,345.
        final String orderId = String.valueOf(order.getOrderId());
        // The cancel button has a null listener because AlertDialog dismisses itself on any button
        // press.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.contact_support)
                .setMessage(MessageFormat.format(getString(R.string.contact_support_message), orderId))
                .setPositiveButton(R.string.email_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent email = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + getString(R.string.support_email_address)));
                        email.putExtra(Intent.EXTRA_SUBJECT,
                                MessageFormat.format(getString(R.string.support_email_subject), orderId));
                        start(email);
                    }
                })
                .setNeutralButton(R.string.call_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.support_phone_uri))));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Catches ActivityNotFoundException, for example a device with no mail app, so the tap only
     * logs a warning.
     */
    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "no app handles " + intent, e);
        }
    }
}
