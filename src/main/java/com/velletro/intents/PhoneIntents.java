package com.velletro.intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Factory for intents to interact with phones
 */
public class PhoneIntents
{
    /**
     * @param number the number you want to dial on the phone
     * @return an intent to dial a specific number
     */
    public static Intent newDialNumberIntent(String number)
    {
        Intent i;
        if (number != null && number.trim().length() > 0)
        {
            // Only spaces are stripped: "555 1234" becomes "tel:5551234"; dashes and other symbols
            // stay.
            i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", "")));
        }
        else
        {
            // Null or blank input opens the dialer empty.
            i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
        }
        return i;
    }
}
