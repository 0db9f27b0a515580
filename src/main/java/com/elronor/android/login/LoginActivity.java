/*
 * Screen that swaps login fragments in one container and reports the outcome to its caller through
 * setResult. The first creation shows the LOGIN form, and from then on the fragment drives the
 * flow through its callbacks. show replaces the form without a back step, while showLinkFacebook
 * replaces it and keeps one. loggedIn or canceled set the result and finish.
 */
package com.elronor.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elronor.android.R;
import com.elronor.android.base.ui.BaseGiltActivity;
import com.elronor.android.login.ui.LoginFragment;
import com.elronor.android.login.ui.LoginType;

/**
 * Hosts the login fragment: sign in, join or link a Facebook user. Finishes with RESULT_OK once
 * the user is logged in and RESULT_CANCELED when the user closes it.
 */
public class LoginActivity extends BaseGiltActivity implements LoginFragment.Callbacks {

    /**
     * Start it for a result to receive RESULT_OK or RESULT_CANCELED.
     */
    public static Intent makeLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After recreation the fragment manager restores the fragment shown last.
        if (savedInstanceState == null) {
            show(LoginType.LOGIN);
        }
    }

    @Override
    public void show(LoginType loginType) {
        // This swap is not recorded, so Back does not return to the form it replaced.
        attachFragment(LoginFragment.newInstance(loginType), false);
    }

    @Override
    public void showLinkFacebook(String facebookUserId) {
        // Recorded on the back stack, so Back returns to the form it replaced.
        attachFragment(LoginFragment.newLinkFacebookInstance(facebookUserId), true);
    }

    @Override
    public void loggedIn(boolean existingUser) {
        // existingUser does not change the result; both new and existing users give RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void canceled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void attachFragment(Fragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.transition_fragment_fade_in, R.anim.transition_fragment_fade_out)
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit throws an IllegalStateException if it runs after the activity has saved its
        // state.
        transaction.commit();
    }
}
