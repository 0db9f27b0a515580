/*
 * Wraps an inflated developer_zipcode tree in a holder of its LinearLayout root and the EditText
 * zipCodeEditText. Both inflate overloads end in bind, which finds the EditText with
 * View.findViewById and throws if it is absent.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.developer_zipcode.
 */
public final class DeveloperZipcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText zipCodeEditText;

    private DeveloperZipcodeBinding(@NonNull LinearLayout rootView, @NonNull EditText zipCodeEditText) {
        this.rootView = rootView;
        this.zipCodeEditText = zipCodeEditText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeveloperZipcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeveloperZipcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and attaching below returns the inflated LinearLayout rather than
        // parent.
        View root = inflater.inflate(R.layout.developer_zipcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static DeveloperZipcodeBinding bind(@NonNull View rootView) {
        // id records the lookup in progress so the message below names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.zipCodeEditText;
            // With a single lookup, a null here is the only way to reach the throw.
            EditText zipCodeEditText = rootView.findViewById(id);
            if (zipCodeEditText == null) {
                break missingId;
            }
            // Requires the layout root to be a LinearLayout.
            return new DeveloperZipcodeBinding((LinearLayout) rootView, zipCodeEditText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
