/*
 * Binds a layout of three text views and a Play services MapView under a LinearLayout root,
 * reached through inflate then bind, or through bind alone on an existing tree. bind walks the ids
 * in order and stops at the first absent one, throwing with its resource name; otherwise it
 * returns a binding whose fields all point into the given root.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;
import com.google.android.gms.maps.MapView;

/**
 * A view binding of R.layout.module_view_pdp_maps.
 */
public final class ModuleViewPdpMapsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView locationName;
    @NonNull
    public final TextView address;
    /**
     * The binding only locates this MapView and does no map setup, so the lifecycle calls a
     * MapView needs must come from whoever holds the binding.
     */
    @NonNull
    public final MapView map;
    @NonNull
    public final TextView openMapText;

    private ModuleViewPdpMapsBinding(@NonNull LinearLayout rootView, @NonNull TextView locationName, @NonNull TextView address, @NonNull MapView map, @NonNull TextView openMapText) {
        this.rootView = rootView;
        this.locationName = locationName;
        this.address = address;
        this.map = map;
        this.openMapText = openMapText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpMapsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpMapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is this layout's root; the optional
        // parent only lends layout params.
        View root = inflater.inflate(R.layout.module_view_pdp_maps, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpMapsBinding bind(@NonNull View rootView) {
        // Holds the id being searched, so after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.locationName;
            TextView locationName = rootView.findViewById(id);
            if (locationName == null) {
                break missingId;
            }
            id = R.id.address;
            TextView address = rootView.findViewById(id);
            if (address == null) {
                break missingId;
            }
            id = R.id.map;
            MapView map = rootView.findViewById(id);
            if (map == null) {
                break missingId;
            }
            id = R.id.openMapText;
            TextView openMapText = rootView.findViewById(id);
            if (openMapText == null) {
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout; any other root class throws
            // ClassCastException here.
            return new ModuleViewPdpMapsBinding((LinearLayout) rootView, locationName, address, map, openMapText);
        }
        // Only reached on a break; if, for example, the address view is absent, id is R.id.address
        // and that resource's name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
