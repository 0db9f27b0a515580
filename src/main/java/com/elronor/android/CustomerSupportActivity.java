/*
 * Customer support screen with two buttons. Email opens a chooser for an ACTION_SEND message whose
 * subject and recipient come from string resources. Phone starts ACTION_CALL with a number URI
 * from resources, and any failure is logged rather than thrown. onResume only refreshes the header
 * cart, and nothing is retained across configuration changes.
 */
package com.elronor.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class CustomerSupportActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "CustomSupportActivity";
    private static final boolean DEBUG = false;

    private CustomerSupportActivity _activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        setHeaderTitle(getString(R.string.title_customer_support));

        Button emailButton = (Button) findViewById(R.id.button_email_cs);

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        Button phoneButton = (Button) findViewById(R.id.button_call_cs);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performPhoneCall();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        setupContent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // No state survives a configuration change; the screen is rebuilt entirely from resources.
        return (null);
    }

    public void setupContent() {
        updateHeaderCart();
    }

    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.cs_message_subject));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.cs_email_address)});
        // The chooser lets the user pick which app sends the message, instead of requiring a
        // default one.
        _activity.startActivity(Intent.createChooser(emailIntent, "Sending email to Customer Support"));
    }

    public void performPhoneCall() {
        try {
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission. A missing
            // permission or handler raises an exception, which is caught and logged so the tap
            // does not crash the screen.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(getString(R.string.cs_phone_uri)));
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Failed to invoke phone call", e);
        }
    }
}
