/*
 * Static helpers that build and start intents for the app's own screens and for outside apps: the
 * dialer, an email client and the store listing. Most screen launchers follow startActivity with a
 * slide-in-right, slide-out-left transition. The access-gate launcher copies any incoming intent
 * it is given, and the top-level-list launcher forwards an incoming view intent that lacks
 * processedExtra. Both then point the intent at their own activity. The support helpers choose a
 * phone number or address from member and app state read through BaseApplication, and the
 * four-argument email method builds the mailto URI; the phone method and that email method report
 * success as a boolean.
 */
package com.elronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.elronor.android.GiltApplication;
import com.elronor.android.R;
import com.lornelio.ruelala.core.extensions.CoreExtensionsKt;
import com.lornelio.ruelala.core.util.LogSafe;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.util.ResourceAccessKt;
import com.dortavan.common.util.SnackbarUtil;

public class IntentLauncher {
    private static final String TAG = "IntentLauncher";

    public static void launchLoginWithIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Hands launchUri two addresses for the same store listing: a market scheme URI and an https
     * page URI.
     */
    public static void launchPlayStorePage(Context context) {
        CoreExtensionsKt.launchUri(
                context,
                "market://details?id=com.elronor.android",
                "https://play.google.com/store/apps/details?id=com.elronor.android"
        );
    }

    public static void launchAccessGateActivity(Activity activity,
                                                int activityMode,
                                                Intent intentExtras,
                                                boolean clearStack,
                                                String showSnackbar) {
        // Copying the source intent keeps its action, data, extras and flags; setClass further
        // down replaces whatever component it named.
        Intent intent = (intentExtras != null) ? new Intent(intentExtras) : new Intent();

        if ((intentExtras != null) &&
                !intentExtras.getBooleanExtra("processedExtra", false) &&
                Intent.ACTION_VIEW.equals(intentExtras.getAction())) {
            intent.putExtras(intentExtras);
        }

        // addFlags keeps any flags copied from the source intent; clearStack only adds
        // FLAG_ACTIVITY_CLEAR_TASK, which empties the task before AccessGateActivity starts.
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("access_gate_startup_mode", activityMode);

        // TextUtils.isEmpty is true for both null and an empty string, so the extra is written
        // only when there is text to show.
        if (!TextUtils.isEmpty(showSnackbar)) {
            intent.putExtra("show_snackbar", showSnackbar);
        }

        intent.setClass(activity, AccessGateActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void launchTopLevelEventListActivity(Activity activity, Intent intentExtras) {
        // This snackbar appears on every call, before any check on the incoming intent.
        SnackbarUtil.Companion.showSnackbar(activity, "Launching Top Level Event List!");

        Intent intent;

        // A view intent not yet marked with processedExtra is forwarded: its action, data and
        // extras are kept, setFlags discards all its old flags, and the calling activity is
        // finished.
        if ((intentExtras != null) &&
                !intentExtras.getBooleanExtra("processedExtra", false) &&
                Intent.ACTION_VIEW.equals(intentExtras.getAction())) {
            intent = new Intent(intentExtras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.finish();
        } else {
            intent = new Intent(activity, TopLevelEventsListEntryPointActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Both branches reach this line, so a forwarded view intent is redirected to the entry
        // activity while keeping its data and extras.
        intent.setClass(activity, TopLevelEventsListEntryPointActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void launchThankYouActivity(Activity activity, long orderId, boolean showRue30) {
        Intent i = new Intent(activity, ThankYouActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("order_id", orderId);
        i.putExtra("ShowRue30", showRue30);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Unlike most launchers here, it finishes the caller and sets no transition animation.
     */
    public static void launchSplashActivity(Activity activity) {
        Intent i = new Intent(activity, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        activity.finish();
    }

    public static void launchSiteOfflineActivity(Activity activity, String offlineUrl) {
        Intent i = new Intent(activity, SiteOfflineActivity.class);
        i.putExtra("bundleArgWebViewUrl", offlineUrl);
        // Clearing the task leaves the offline screen as the only activity, with the page address
        // under bundleArgWebViewUrl.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void launchCheckoutActivityFromBuyWithGooglePay(Activity activity) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both boolean extras are set to true; CLEAR_TOP reuses an existing CheckoutActivity in
        // the stack and drops what sits above it.
        intent.putExtra("checkout_cart_update", true);
        intent.putExtra("checkout_buy_with_google_pay", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void launchMustHaveIt(Activity activity, int quantity)
    {
        // No flags are added, so a new MustHaveItActivity is stacked on top of the caller each
        // time.
        Intent intent = new Intent(activity, MustHaveItActivity.class);
        intent.putExtra("quantity", quantity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Picks the number in a fixed order: a VIP member wins, then international shipping, which
     * keeps the default number, then a member with isRue365 in an app where isRuelalaApp is false;
     * otherwise the default stays. Example: a VIP member shipping internationally gets
     * app_noir_customer_service_phone.
     */
    public static boolean launchPhoneConcierge(Activity activity) {
        boolean returnValue = false;
        try {
            Resources res = GiltApplication.Companion.getInstance().getResources();
            String phoneNumber = res.getString(R.string.customer_service_telephone);
            if (BaseApplication.Companion.getMember().isVip()) {
                phoneNumber = res.getString(R.string.app_noir_customer_service_phone);
            } else if (BaseApplication.Companion.getInstance().isShippingInternational()) {
                phoneNumber = res.getString(R.string.customer_service_telephone);
            } else if (!BaseApplication.Companion.getInstance().isRuelalaApp() && (BaseApplication.Companion.getMember().isRue365())) {
                phoneNumber = res.getString(R.string.customer_service_phone_GUA);
            }

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(String.format("tel:%s", phoneNumber)));
            activity.startActivity(intent);
            returnValue = true;
        } catch (Exception e) {
            LogSafe.e(TAG, e.getLocalizedMessage());
        }
        return returnValue;
    }

    /**
     * International shipping is checked before isRue365. These lookups run outside any try, so an
     * exception here reaches the caller. The four-argument overload may still replace the address
     * for a VIP member.
     */
    public static boolean launchEmailConcierge(Activity activity, String subjectText) {
        String supportEmail = ResourceAccessKt.getResource().getString(R.string.customer_service_email);
        if (BaseApplication.Companion.getInstance().isShippingInternational()) {
            // Retrieve the shipping international email address
            supportEmail = ResourceAccessKt.getResource().getString(R.string.customer_service_email_international);
        } else if (!BaseApplication.Companion.getInstance().isRuelalaApp() && (BaseApplication.Companion.getMember().isRue365())) {
            supportEmail = ResourceAccessKt.getResource().getString(R.string.customer_service_email_rue_365);
        }
        return launchEmailConcierge(activity, supportEmail, subjectText, true);
    }

    /**
     * Always starts from the international address, yet a VIP member still ends up with the VIP
     * address from the four-argument overload.
     */
    public static boolean launchEmailConciergeInternational(Activity activity, String subjectText) {
        // Retrieve the international support email address
        String supportEmail = ResourceAccessKt.getResource().getString(R.string.customer_service_email_international);
        return launchEmailConcierge(activity, supportEmail, subjectText, true);
    }

    /**
     * launches the email concierge with specified email, subject line, and include verbose text
     * @param activity the activity used to start the email app
     * @param supportEmail specifies the email address
     * @param subjectText specifies the email subject line text
     * @param verbose indicates whether or not to include the member's email address in the body
     * @return true if the email app was launched
     */
    public static boolean launchEmailConcierge(Activity activity, String supportEmail, String subjectText, boolean verbose) {
        boolean returnValue = false;
        try {
            // VIP members are sent to their own customer service address
            if (BaseApplication.Companion.getMember().isVip()) {
                // The replacement ignores whichever address the caller passed, including the
                // international one.
                supportEmail = ResourceAccessKt.getResource().getString(R.string.app_noir_customer_service_email);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // A null subject becomes empty so that the subject query value is always a string.
            if (subjectText == null) {
                subjectText = "";
            }

            // The body opens with the marker " \n \n" so that verbose mode has a fixed anchor for
            // inserting the member email. After the marker come the app version name, the SDK
            // level and manufacturer-model.
            String body =
                    " \n \nAppVersion: " + GiltApplication.Companion.getInstance().getApplicationVersionName() +
                            "\nAndroid Version: " + Build.VERSION.SDK_INT +
                            "\nDevice Type: " + Build.MANUFACTURER + "-" + Build.MODEL;
            if (verbose) {
                // Example: for member email E the body's start becomes " \n \nMember Email:
                // E\nAppVersion: ..."; String.replace rewrites every occurrence of the marker, not
                // only the first.
                body = body.replace(" \n \n",
                        " \n \nMember Email: " + (BaseApplication.Companion.getMember().email + "\n"));
            }

            // Subject and body are percent-encoded so that newlines, spaces and ampersands survive
            // in the query string; the address is inserted as is.
            intent.setData(Uri.parse(String.format("mailto:%s?subject=%s&body=%s", supportEmail, Uri.encode(subjectText), Uri.encode(body))));

            activity.startActivity(intent);
            returnValue = true;
        } catch (Exception e) {
            LogSafe.e(TAG, e.getMessage());
        }
        return returnValue;
    }
}
