/*
 * Contract for anything the member can share. Each channel has its own getter, and every getter
 * takes a Context.
 */
package com.lanvolix.ruelala.data.model.share;

import android.content.Context;

import java.io.File;

/**
 * Something the member can share (image, name, link and the texts for each channel).
 */
public interface Sharable {
    int getShareImageDrawableId(Context context);

    File getShareImageFile(Context context);

    String getShareImageUrl(Context context);

    String getShareName(Context context);

    String getShareDescription(Context context);

    /**
     * Only the link, tweet, text, email body and Google+ body getters take the aid and memberId
     * pair; the image, name, description and subject getters don't.
     */
    String getShareLink(Context context, String aid, String memberId);

    String getShareTweet(Context context, String aid, String memberId);

    String getShareTxt(Context context, String aid, String memberId);

    String getShareEmailSubject(Context context);

    String getShareEmailBody(Context context, String aid, String memberId);

    String getShareGooglePlusBody(Context context, String aid, String memberId);
}
