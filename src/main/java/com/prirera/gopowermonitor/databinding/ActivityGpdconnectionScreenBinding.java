/*
 * Wraps the activity_gpdconnection_screen layout, holding only its RelativeLayout root. inflate
 * creates the tree and optionally adds it to parent, and bind null-checks and casts the root,
 * since no child views are looked up.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

public final class ActivityGpdconnectionScreenBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private ActivityGpdconnectionScreenBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityGpdconnectionScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGpdconnectionScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout root, not parent, comes back; parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_gpdconnection_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGpdconnectionScreenBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for a root that is not a RelativeLayout.
        return new ActivityGpdconnectionScreenBinding((RelativeLayout) rootView);
    }
}
