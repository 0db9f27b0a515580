/*
 * Builds Crouton notifications for one Activity from a shared layout, and the two kinds differ
 * only in background color. Alert and confirm each pass a color resource to makeCrouton, which
 * inflates the layout, tints it, fills in the message and hands the view to Crouton.make.
 */
package com.elronor.android.base.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elronor.android.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class CroutonFactory {

    private Activity activity;

    public CroutonFactory(Activity activity) {
        this.activity = activity;
    }

    public Crouton makeAlert(String message) {
        return makeCrouton(message, R.color.crouton_alert);
    }

    public Crouton makeConfirm(String message) {
        return makeCrouton(message, R.color.crouton_confirm);
    }

    private Crouton makeCrouton(String message, int colorResId) {
        View view = activity.getLayoutInflater().inflate(R.layout.crouton, null);

        int color = activity.getResources().getColor(colorResId);
        view.setBackgroundColor(color);

        TextView text = TextView.class.cast( view.findViewById(R.id.crouton_text) );
        text.setText(message);
        return Crouton.make(activity, view);
    }
}
