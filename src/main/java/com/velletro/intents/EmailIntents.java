package com.velletro.intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Factory for intents to send emails
 */
public class EmailIntents
{
    /**
     * Create an intent to send an email in the default email client
     *
     * @param email   the recipient
     * @param subject the subject
     * @param body    the body of the email
     */
    public static Intent newEmailIntent(String email, String subject, String body)
    {
        return newEmailIntent(email, subject, body, null);
    }


    /**
     * Create an intent to send an email in the default email client
     *
     * @param email      the recipient
     * @param subject    the subject
     * @param body       the body of the email
     * @param attachment the attachment you want to send
     */
    public static Intent newEmailIntent(String email, String subject, String body, Uri attachment)
    {
        // A null recipient becomes a null array, so no EXTRA_EMAIL extra is added instead of an
        // array holding null.
        return newEmailIntent(email == null ? null : new String[]{email}, subject, body, attachment);
    }


    /**
     * Create an intent to send an email in the default email client
     *
     * @param emails     the recipients
     * @param subject    the subject
     * @param body       the body of the email
     * @param attachment the attachment you want to send
     */
    public static Intent newEmailIntent(String[] emails, String subject, String body, Uri attachment)
    {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // Extras are added only for non-null arguments, so missing parts are simply absent from
        // the intent.
        if (emails != null)
        {
            // EXTRA_EMAIL expects a String array, even for one recipient.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        }
        if (body != null)
        {
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (subject != null)
        {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (attachment != null)
        {
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
        }

        // message/rfc822 limits the ACTION_SEND targets to apps that handle email messages.
        emailIntent.setType("message/rfc822");

        return emailIntent;
    }
}
