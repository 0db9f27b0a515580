/*
 * Hosts the account screen in a toolbar activity and swaps fragments into it: the master account
 * view on first creation, the privacy and terms legal pages, and a library attribution list built
 * from resources. Order history opens as a separate activity instead. Each show method hands a
 * fragment and a string tag to attachFragment, whose third argument is false only for the master
 * view.
 */
package com.elronor.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elronor.android.R;
import com.elronor.android.account.ui.AccountFragment;
import com.elronor.android.account.ui.LegalFragment;
import com.elronor.android.account.ui.OrderHistoryActivity;
import com.elronor.android.base.ui.BaseToolbarActivity;
import com.tundem.aboutlibraries.Libs;
import com.tundem.aboutlibraries.ui.LibsFragment;

public class AccountActivity extends BaseToolbarActivity {

    /**
     * Builds the explicit intent callers use to open this screen; it carries no extras.
     */
    public static Intent makeAccountIntent(Context context) {
        return new Intent(context, AccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String title = getString(R.string.account);
        setActionBarTitle(title);

        // Only on a fresh start; after recreation the fragment manager restores fragments that
        // were already attached, so attaching the master view again would add a second copy.
        if (savedInstanceState == null) {
            showMasterAccountFragment();
        }
    }

    public void showMasterAccountFragment() {
        attachFragment(AccountFragment.makeAccountFragment(), "com.elronor.android.master_account", false);
    }

    public void showPrivacyPolicy() {
        attachFragment(LegalFragment.makeLegalFragment(LegalFragment.LegalType.PRIVACY), "com.elronor.android.privacy", true);
    }

    public void showTermsOfService() {
        attachFragment(LegalFragment.makeLegalFragment(LegalFragment.LegalType.TERMS_OF_SERVICE), "com.elronor.android.terms_service", true);
    }

    /**
     * Launches another activity rather than attaching a fragment, so this activity's fragments are
     * not touched.
     */
    public void showOrderHistoryList() {
        startActivity(OrderHistoryActivity.makeOrderHistoryActivityIntent(this));
    }

    public void showLibraryAttribution() {
        final Bundle fragmentArgs = new Bundle();

        // The about-libraries fragment reads these argument keys: the string resource fields and
        // the library list from resources, plus flags asking it to show versions and licenses.
        fragmentArgs.putStringArray("ABOUT_LIBRARIES_FIELDS", Libs.toStringArray(R.string.class.getFields()));
        fragmentArgs.putStringArray("ABOUT_LIBRARIES_LIBS", getResources().getStringArray(R.array.libraries));

        fragmentArgs.putBoolean("ABOUT_LIBRARIES_VERSION", true);
        fragmentArgs.putBoolean("ABOUT_LIBRARIES_LICENSE", true);

        final Fragment fragment = new LibsFragment();
        fragment.setArguments(fragmentArgs);

        attachFragment(fragment, "libs_frag", true);
    }

}
