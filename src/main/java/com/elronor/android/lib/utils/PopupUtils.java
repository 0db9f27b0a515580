/*
 * Builds and shows the app's modal popups: deprecation notices chosen from messages held by the
 * application store, a prompt offering login after a registration conflict, and a rating request.
 * checkAppDepMessaging picks at most one deprecation message by type priority and passes it to
 * showDeprecationMessage, which sets the buttons, title and analytics from that type.
 * setStandardDialogTypefaces restyles a dialog that is already shown, which is why
 * showRatingDialog calls it with the result of builder.show.
 */
package com.elronor.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elronor.android.GiltApplication;
import com.elronor.android.R;
import com.elronor.android.activity.IntentLauncher;
import com.lanvolix.ruelala.data.model.settings.DeprecationMessage;
import com.lanvolix.ruelala.data.remote.RequestStore;
import com.dortavan.common.access.LoginFragment;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.base.BaseActivity;
import com.dortavan.common.delegate.DataStoreManager;
import com.dortavan.common.event.AnalyticsEvents;
import com.dortavan.common.helpers.FontTypeHelper;

import java.util.HashMap;
import java.util.List;

public class PopupUtils {

    public static void showDeprecationMessage(final Context ctx,
                                              final DeprecationMessage dm) {
        final Context context = ctx;

        // Types are compared ignoring case; any type other than general, unknown ones included,
        // gets an Update button and a title, while general gets OK and an empty title.
        String noticeButtonText = "OK";

        if (!dm.type.equalsIgnoreCase("general"))
            noticeButtonText = "Update";

        String title = "";
        if (!dm.type.equalsIgnoreCase("general"))
            title = "You're missing out!";

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder
                .setTitle(title)
                .setMessage(dm.content)
                .setCancelable(false);
        // A null listener still creates the button; its real behaviour is set in the show listener
        // below so a tap does not always close the dialog.
        dialogBuilder.setPositiveButton(noticeButtonText, null);

        // Only version-warning gets a Not now button. The screen is tagged here, when the dialog
        // is built, before it is shown.
        if (dm.type.equalsIgnoreCase("version-warning")) {
            dialogBuilder.setNegativeButton("Not now", (dialog, which) -> {
                AnalyticsFunnelKt.trackAppDeprecationEvent(AnalyticsEvents.AppDeprecationEvent.AppDeprecataionWarningNotNow);
                dialog.dismiss();
            });

            AnalyticsFunnelKt.tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.AppDeprecationWarning.getInfo());

        } else if (dm.type.equalsIgnoreCase("version-deprecated"))
            AnalyticsFunnelKt.tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.AppDeprecationFinal.getInfo());
        else
            AnalyticsFunnelKt.tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.AppDeprecationGeneralMessage.getInfo());


        final AlertDialog newAlertDialog = dialogBuilder.create();
        // The button exists only after the dialog is shown, so its listener is attached from the
        // show listener; setting it replaces the default dismiss on click.
        newAlertDialog
                .setOnShowListener(dialog ->
                        newAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                            // version-deprecated opens the store page and leaves the dialog open,
                            // and because it is not cancelable and has no other button it stays on
                            // screen; version-warning opens the store and closes; every other type
                            // just closes.
                            if (dm.type.equalsIgnoreCase("version-deprecated")) {
                                AnalyticsFunnelKt.trackAppDeprecationEvent(AnalyticsEvents.AppDeprecationEvent.AppDeprecataionFinalNoticeUpgrade);
                                IntentLauncher.launchPlayStorePage(context);
                            } else if (dm.type.equalsIgnoreCase("version-warning")) {
                                AnalyticsFunnelKt.trackAppDeprecationEvent(AnalyticsEvents.AppDeprecationEvent.AppDeprecataionWarningUpgrade);
                                IntentLauncher.launchPlayStorePage(context);
                                newAlertDialog.dismiss();
                            } else {
                                newAlertDialog.dismiss();
                            }
                        }));
        newAlertDialog.show();
    }

    /**
     * Expects a dialog that has already been shown, since its buttons and text views are looked up
     * on it; any part not found is skipped, and both texts are set to size 14.
     */
    public static void setStandardDialogTypefaces(android.app.AlertDialog dialog, Context context) {
        Typeface cabin = FontTypeHelper.Companion.getCabinTypeFace(context, FontTypeHelper.FontStyle.REGULAR);

        //Positive Button
        setDialogButtonTypeface(DialogInterface.BUTTON_POSITIVE, dialog, cabin);
        //Negative Button
        setDialogButtonTypeface(DialogInterface.BUTTON_NEGATIVE, dialog, cabin);
        //Neutral Button
        setDialogButtonTypeface(DialogInterface.BUTTON_NEUTRAL, dialog, cabin);

        //Message Body
        TextView messageText = dialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setTypeface(cabin);
            messageText.setTextSize(14);
        }

        //Message Header
        int id = context.getResources().getIdentifier("alertTitle", "id", "android");
        // The title view is found by name in the android package because getIdentifier gives 0
        // when no such id exists, in which case the header is left as it is.
        if (id > 0) {
            TextView messageHeader = dialog.findViewById(id);
            if (messageHeader != null) {
                messageHeader.setTypeface(cabin);
                messageHeader.setTextSize(14);
            }
        }
    }

    private static void setDialogButtonTypeface(int buttonId, android.app.AlertDialog dialog, Typeface cabin) {
        Button button = dialog.getButton(buttonId);
        if (button != null)
            button.setTypeface(cabin);
    }


    /**
     * Does nothing when the store's message list is null or empty, or when it holds only unknown
     * types.
     */
    public static void checkAppDepMessaging(final Context ctx) {
        DeprecationMessage deprecationMessage;
        List<DeprecationMessage> newDepMessages = GiltApplication.Companion.getInstance().getStore().messages;

        if (newDepMessages != null && newDepMessages.size() > 0) {
            // ifs ensure that multiple messages of the same type don't get added and that order of importance
            // is always version-deprecated, version-warning, general. therefore one of each type will max be included.
            HashMap<String, DeprecationMessage> newDepMessagesByType = new HashMap<>();
            // Example: [general A, version-warning B, general C, version-warning D] keeps A and B,
            // the first of each type, and B is shown; the first version-deprecated message ends
            // the loop at once because nothing outranks it.
            for (DeprecationMessage tempMessage : newDepMessages) {
                if (tempMessage.type.equalsIgnoreCase("version-deprecated")) {
                    newDepMessagesByType.put("version-deprecated", tempMessage);
                    break;
                } else if (tempMessage.type.equalsIgnoreCase("version-warning")) {
                    if (newDepMessagesByType.get("version-warning") == null)
                        newDepMessagesByType.put("version-warning", tempMessage);
                } else if (tempMessage.type.equalsIgnoreCase("general")) {
                    if (newDepMessagesByType.get("general") == null)
                        newDepMessagesByType.put("general", tempMessage);
                }
            }

            deprecationMessage = newDepMessagesByType.get("version-deprecated");

            if (deprecationMessage == null)
                deprecationMessage = newDepMessagesByType.get("version-warning");

            if (deprecationMessage == null)
                deprecationMessage = newDepMessagesByType.get("general");

            // only unknown message types were received
            if (deprecationMessage == null)
                return;
        } else {
            return;
        }

        PopupUtils.showDeprecationMessage(ctx, deprecationMessage);
    }

    /**
     * activity must be a BaseActivity, since the login button casts it to reach its navigation
     * manager.
     */
    public static void showRegisterConflictMessaging(final Context context, final Activity activity, final String email) {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(R.string.register_conflict);

        dialogBuilder.setPositiveButton(R.string.login_screen_log_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Bundle bundle = new Bundle();
                // The email travels to the login fragment as an argument under the key emailExtra.
                bundle.putString("emailExtra", email);

                LoginFragment fragment = LoginFragment.Companion.newInstance(new GiltIntentLauncher());
                fragment.setArguments(bundle);
                ((BaseActivity) activity).getNavigationManager().pushFragment(fragment, 5);
            }
        });

        // The empty handler still closes the dialog, because builder buttons dismiss after their
        // listener runs.
        dialogBuilder.setNegativeButton(R.string.sign_up_screen_sign_up, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.show();
    }

    /**
     * Any exception thrown while building or showing the dialog is caught and ignored, so the
     * caller gets no dialog and no error.
     */
    public static void showRatingDialog(final Context context) {

        try {
            // The two-argument lambdas match DialogInterface.OnClickListener, so the inherited
            // setPositiveButton is used and the OK button dismisses as usual; only show is the
            // overridden one.
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle(R.string.rating_title)
                    .setMessage(R.string.rating_message)
                    .setPositiveButton(R.string.dialog_ok, (dialog, id) -> {
                        // OK and reject both store false under NOT_YET_RATED, while remind and
                        // cancel leave the preference unchanged.
                        RequestStore.getInstance().privateSharedPreferences.edit()
                                .putBoolean(DataStoreManager.UserPreferenceKey.NOT_YET_RATED.getValue(), false)
                                .apply();
                        IntentLauncher.launchPlayStorePage(context);
                        dialog.dismiss();

                    })
                    .setNeutralButton(R.string.rating_remind, (dialog, which) -> dialog.dismiss())
                    .setOnCancelListener(dialogInterface -> dialogInterface.dismiss())
                    .setNegativeButton(R.string.rating_reject, (d, which) -> {
                        RequestStore.getInstance().privateSharedPreferences.edit()
                                .putBoolean(DataStoreManager.UserPreferenceKey.NOT_YET_RATED.getValue(), false)
                                .apply();
                        d.dismiss();
                    });
            // builder.show returns the already shown dialog, which the typeface lookups need.
            setStandardDialogTypefaces(builder.show(), context);
        } catch (Exception e) {
        }
    }
}
