/*
 * Binds the product list messaging layout, exposing its title text, message text and keep-shopping
 * button as typed fields. Either inflate overload builds the views and delegates to bind. bind
 * looks the three children up in order and returns a binding only when all three are found. A
 * missing child stops the lookups at once and produces an exception naming that child's resource.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.view_plp_messaging.
 */
public final class ViewPlpMessagingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView messagingTitle;
    @NonNull
    public final TextView messagingMessage;
    @NonNull
    public final Button keepShoppingButton;

    private ViewPlpMessagingBinding(@NonNull LinearLayout rootView, @NonNull TextView messagingTitle, @NonNull TextView messagingMessage, @NonNull Button keepShoppingButton) {
        this.rootView = rootView;
        this.messagingTitle = messagingTitle;
        this.messagingMessage = messagingMessage;
        this.keepShoppingButton = keepShoppingButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlpMessagingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlpMessagingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, is used for layout parameters only. Attaching happens below on
        // request, which requires a non-null parent.
        View root = inflater.inflate(R.layout.view_plp_messaging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ViewPlpMessagingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.messagingTitle;
            // findViewById matches the root or any descendant carrying this id.
            TextView messagingTitle = rootView.findViewById(id);
            if (messagingTitle == null) {
                break missingId;
            }
            id = R.id.messagingMessage;
            TextView messagingMessage = rootView.findViewById(id);
            if (messagingMessage == null) {
                break missingId;
            }
            id = R.id.keepShoppingButton;
            Button keepShoppingButton = rootView.findViewById(id);
            if (keepShoppingButton == null) {
                break missingId;
            }
            // Every child was found by this point. The root is cast to LinearLayout, so a layout
            // with a different root type throws ClassCastException here.
            return new ViewPlpMessagingBinding((LinearLayout) rootView, messagingTitle, messagingMessage, keepShoppingButton);
        }
        // id names the lookup that broke out of the block. For example, if only the button is
        // absent, the title and message were found and the message names keepShoppingButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
