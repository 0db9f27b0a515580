/*
 * Binds the zipcode entry layout, giving typed access to its text field and update button. The
 * inflate overloads create the view tree and pass it to bind, which finds the field first and then
 * the button. It builds the binding only when both exist, and otherwise throws with the resource
 * name of the first absent view.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.view_ead_zipcode.
 */
public final class ViewEadZipcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText eadZipcodeEditText;
    @NonNull
    public final Button updateZipcodeButton;

    private ViewEadZipcodeBinding(@NonNull LinearLayout rootView, @NonNull EditText eadZipcodeEditText, @NonNull Button updateZipcodeButton) {
        this.rootView = rootView;
        this.eadZipcodeEditText = eadZipcodeEditText;
        this.updateZipcodeButton = updateZipcodeButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEadZipcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewEadZipcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while the parent still shapes the
        // layout parameters. When attachToParent is true, the root is added explicitly and parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.view_ead_zipcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ViewEadZipcodeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.eadZipcodeEditText;
            EditText eadZipcodeEditText = rootView.findViewById(id);
            if (eadZipcodeEditText == null) {
                break missingId;
            }
            id = R.id.updateZipcodeButton;
            Button updateZipcodeButton = rootView.findViewById(id);
            if (updateZipcodeButton == null) {
                break missingId;
            }
            // Reached only when both lookups found their view. The root must be a LinearLayout or
            // the cast fails.
            return new ViewEadZipcodeBinding((LinearLayout) rootView, eadZipcodeEditText, updateZipcodeButton);
        }
        // At this point id is the view that findViewById could not find. If the edit text is
        // missing, the button is never looked up and the message names eadZipcodeEditText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
