/*
 * Abstract activity that builds every screen from one tabs layout. A toolbar serves as the support
 * action bar, a custom TextView replaces the built-in title, and subclasses fill a fragment
 * container through attachFragment. onCreate must finish before setActionBarTitle is called,
 * because the title view is injected there.
 */
package com.elronor.android.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;

public abstract class BaseToolbarActivity extends BaseGiltActivity {
    @InjectView(R.id.toolbar)Toolbar toolbar;
    @InjectView(R.id.app_bar_string) TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_tabs);

        // Injection must follow setContentView so the toolbar exists before it becomes the support
        // action bar.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden; setActionBarTitle writes to titleTextView instead.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public void setActionBarTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home is routed to onBackPressed so it behaves like the back key, including
                // any subclass override of onBackPressed.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void attachFragment(Fragment f, final String tag, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the container. With addToBackStack the back key
        // restores the removed fragment; without it the fragment is gone.
        ft.replace(R.id.fragment_container, f, tag);

        if(addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
