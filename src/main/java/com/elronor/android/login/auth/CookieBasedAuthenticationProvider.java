/*
 * Answers session questions by reading cookies for the shop host through CookieUtils, and leaves
 * the stored-user lookup to UserUtils. Login state depends only on whether a GUID can be cut out
 * of the guid cookie. Parse failures are logged and become an absent GUID or a -1 bucket id
 * instead of being thrown.
 */
package com.elronor.android.login.auth;

import android.content.Context;

import com.elronor.android.login.model.User;
import com.elronor.android.net.CookieUtils;
import com.elronor.android.util.Logger;
import com.elronor.android.util.StringUtils;
import com.elronor.android.util.UserUtils;
import com.google.common.base.Optional;

public class CookieBasedAuthenticationProvider implements AuthenticationProvider {

    private static final String TAG = CookieBasedAuthenticationProvider.class.getSimpleName();

    private UserUtils userUtils;
    private CookieUtils cookieUtils;

    public CookieBasedAuthenticationProvider(Context context) {
        userUtils = new UserUtils(context);
        cookieUtils = new CookieUtils();
    }

    @Override
    public boolean isLoggedIn() {
        // Example: a guid cookie of "abc" has no underscore-separated second piece, so getUserGuid
        // is absent and this returns false.
        return getUserGuid().isPresent();
    }

    @Override
    public Optional<User> getUser() {
        return userUtils.getUser();
    }

    @Override
    public Optional<String> getUserGuid() {
        String guid = null;
        Optional<String> optionalGuid = cookieUtils.getCookieValue("https://m.shop.example", "guid");
        if (optionalGuid.isPresent()) {
            try {
                // A cookie without a second underscore-separated piece throws here and leaves guid
                // null.
                guid = splitGuid(optionalGuid.get());
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.warn(TAG, "splitting GUID failed");
            }
        }
        // guid is null here when the cookie was missing or could not be split.
        return StringUtils.emptyToAbsent(guid);
    }

    @Override
    public long getTestBucketId() {
        // Stays -1 when the cookie is missing or is not a valid long: "12" gives 12, but "abc"
        // gives -1.
        long testBucketId = -1;

        Optional<String> optionalTestBucketId = cookieUtils.getCookieValue("https://m.shop.example", "test_bucket_id");
        if (optionalTestBucketId.isPresent()) {
            try {
                testBucketId = Long.parseLong(optionalTestBucketId.get());
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "parsing test bucket id failed");
            }
        }

        return testBucketId;
    }

    private String splitGuid(String fullCookie) throws ArrayIndexOutOfBoundsException {
        // split drops trailing empty strings, so "x_" gives one element and throws, while "_y"
        // gives "y" and "a_b_c" gives "b".
        return fullCookie.split("_")[1];
    }

}
