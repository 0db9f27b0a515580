/*
 * Fills the account screen's views from an optional logged-in User and the app's resources,
 * holding no state between calls. Each bind method takes the user as a Guava Optional. An absent
 * user gives the generic welcome text and passes absent text to the credits and points labels. One
 * boolean switches the logged-in container, the logged-out container and the sign-out button
 * together. The version label shows the app's version name.
 */
package com.elronor.android.account.ui;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.base.views.OptionalTextView;
import com.elronor.android.login.model.LoyaltyStatus;
import com.elronor.android.login.model.User;
import com.elronor.android.util.StringUtils;
import com.elronor.android.util.VersionUtils;
import com.google.common.base.Optional;

import java.text.MessageFormat;
import java.text.NumberFormat;

/**
 * Presenter for the user account screen.
 */
public class AccountPresenter {

    public void updateVersionLabel(OptionalTextView versionLabel) {
        versionLabel.setOptionalText(Optional.of(VersionUtils.getVersionName()));
    }


    /**
     * The views are always set as opposites. Logged in shows the sign-out button and the logged-in
     * container and hides the logged-out one with GONE, so it takes no layout space. Logged out is
     * the reverse.
     */
    public void updateVisibilityForAuthenticationState(boolean isLoggedIn,
            View loggedInContainer, View loggedOutContainer,
            Button signOutButton) {

        if (isLoggedIn) {

            signOutButton.setVisibility(View.VISIBLE);
            loggedInContainer.setVisibility(View.VISIBLE);
            loggedOutContainer.setVisibility(View.GONE);

        } else {

            signOutButton.setVisibility(View.GONE);
            loggedInContainer.setVisibility(View.GONE);
            loggedOutContainer.setVisibility(View.VISIBLE);

        }
    }


    public void bindNameLabel(Optional<User> userOptional,
            OptionalTextView nameLabel, Resources resources) {

        // Starts from the welcome text, so a missing user, or a user with neither name, still gets
        // a greeting.
        String welcomeMsg = resources.getString(R.string.welcome_to_gilt);
        if (userOptional.isPresent()) {

            User user = userOptional.get();
            // The named greeting is used when at least one name is non-empty. The missing name
            // becomes "" rather than null, which MessageFormat would print as the word null. For
            // example, first name Ann with no last name fills hi_first_last with Ann and an empty
            // string.
            if (!TextUtils.isEmpty(user.getFirstName()) || !TextUtils.isEmpty(user.getLastName())) {

                String first = StringUtils.emptyToAbsent(user.getFirstName()).or("");
                String last = StringUtils.emptyToAbsent(user.getLastName()).or("");
                welcomeMsg = MessageFormat.format(resources.getString(R.string.hi_first_last), first, last);

            }

        }

        nameLabel.setOptionalText(Optional.of(welcomeMsg));

    }


    public void bindAccountCreditsLabel(Optional<User> userOptional,
            CustomFontTextView accountCreditsLabel, Resources resources) {

        if (userOptional.isPresent()) {

            User user = userOptional.get();
            double credits = user.getAccountCreditBalance();

            // Only a positive balance gets the first color; zero and negative balances share the
            // second.
            if (credits > 0) {
                accountCreditsLabel.setTextColor(resources.getColor(2131296324));
            } else {
                accountCreditsLabel.setTextColor(resources.getColor(2131296326));
            }

            // Formats with a dollar sign and two decimals, so 12.5 becomes $12.50. String.format
            // uses the default locale, so the decimal separator follows it.
            String formattedCredits = String.format("$%.2f", credits);
            String accountCredits =
                    MessageFormat.format(resources.getString(R.string.account_credits), formattedCredits);
            accountCreditsLabel.setOptionalText(Optional.of(accountCredits));

        } else {
            accountCreditsLabel.setOptionalText(Optional.<String> absent());
        }

    }

    public void bindInsiderPointsLabel(Optional<User> userOptional,
            OptionalTextView insiderPointsLabel, Resources resources) {

        // A user without a loyalty status is treated the same as no user.
        if (userOptional.isPresent() && userOptional.get().getLoyaltyStatus() != null) {

            LoyaltyStatus status = userOptional.get().getLoyaltyStatus();
            long spendablePoints = status.getSpendablePoints();
            // Zero or negative spendable points pass absent text instead of a count.
            if (spendablePoints > 0) {
                // getIntegerInstance groups digits by the default locale; for example, 12345
                // becomes 12,345 in a US locale.
                String formattedSpendablePoints = NumberFormat.getIntegerInstance().format(spendablePoints);
                String text = MessageFormat.format(resources.getString(R.string.insider_points), formattedSpendablePoints);
                insiderPointsLabel.setOptionalText(Optional.fromNullable(text));
            } else {
                insiderPointsLabel.setOptionalText(Optional.<String> absent());
            }
        } else {
            insiderPointsLabel.setOptionalText(Optional.<String> absent());
        }
    }

}
