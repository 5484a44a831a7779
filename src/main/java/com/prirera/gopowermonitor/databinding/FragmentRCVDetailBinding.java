/*
 * Binds the two required views of the fragment_r_c_v_detail layout, a Button and a RecyclerView,
 * beneath a NestedScrollView root. inflate creates the layout and passes it to bind, which looks
 * up both ids in order. bind then either builds the binding through the private constructor or
 * throws a NullPointerException naming the first missing id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class FragmentRCVDetailBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts it to NestedScrollView only after both children are found.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button batteryDisconnectButton;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentRCVDetailBinding(
        @NonNull NestedScrollView rootView,
        @NonNull Button batteryDisconnectButton,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.batteryDisconnectButton = batteryDisconnectButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRCVDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRCVDetailBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false so the inflater returns the new NestedScrollView rather than
        // parent. parent still supplies the root's LayoutParams, and attachToParent with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_r_c_v_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRCVDetailBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.battery_disconnect_button;
            Button batteryDisconnectButton = ViewBindings.findChildViewById(rootView, id);
            if (batteryDisconnectButton == null) {
                break missingId;
            }
            // This resource id is camel case, unlike the snake-case battery_disconnect_button, and
            // must match the layout's id exactly.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentRCVDetailBinding((NestedScrollView) rootView, batteryDisconnectButton,
                recyclerView);
        }
        // With batteryDisconnectButton present but recyclerView absent, id is R.id.recyclerView
        // and the message ends with id/recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
