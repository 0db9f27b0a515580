package com.elronor.android;

import android.os.Bundle;
import android.widget.TextView;

/**
 * About screen, opened from the preferences: the app's name, version and a short notice.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setHeaderTitle(getString(R.string.old_title_about));

        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText(getString(R.string.old_about_version, _versionName));
    }
}
