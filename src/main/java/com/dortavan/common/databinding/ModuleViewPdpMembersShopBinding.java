/*
 * Binds a layout whose root LinearLayout is itself exposed as memberShoppedContainer, together
 * with a title text view and a RecyclerView found inside it. bind casts the root first, then looks
 * up the two children by id. It throws with the resource name of the first child that is missing.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.module_view_pdp_members_shop.
 */
public final class ModuleViewPdpMembersShopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Same object as rootView: bind assigns the cast root here instead of looking it up, so
     * changes made through either field affect one view.
     */
    @NonNull
    public final LinearLayout memberShoppedContainer;
    @NonNull
    public final TextView memberShoppedTitle;
    /**
     * Only found here; the binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView membersShoppedRecyclerView;

    private ModuleViewPdpMembersShopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout memberShoppedContainer, @NonNull TextView memberShoppedTitle, @NonNull RecyclerView membersShoppedRecyclerView) {
        this.rootView = rootView;
        this.memberShoppedContainer = memberShoppedContainer;
        this.memberShoppedTitle = memberShoppedTitle;
        this.membersShoppedRecyclerView = membersShoppedRecyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpMembersShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpMembersShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root comes back and can be cast in bind; parent
        // only provides layout params.
        View root = inflater.inflate(R.layout.module_view_pdp_members_shop, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpMembersShopBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress so the message after a break can name it.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException at once; no id is set for this step, so a missing container can
            // never be reported by name.
            LinearLayout memberShoppedContainer = (LinearLayout) rootView;
            id = R.id.memberShoppedTitle;
            TextView memberShoppedTitle = rootView.findViewById(id);
            if (memberShoppedTitle == null) {
                break missingId;
            }
            id = R.id.membersShoppedRecyclerView;
            RecyclerView membersShoppedRecyclerView = rootView.findViewById(id);
            if (membersShoppedRecyclerView == null) {
                break missingId;
            }
            // rootView is cast again here, so both of the first two arguments refer to the same
            // LinearLayout.
            return new ModuleViewPdpMembersShopBinding((LinearLayout) rootView, memberShoppedContainer, memberShoppedTitle, membersShoppedRecyclerView);
        }
        // Example: with the title present and the list absent, id was last set to
        // R.id.membersShoppedRecyclerView, and that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
