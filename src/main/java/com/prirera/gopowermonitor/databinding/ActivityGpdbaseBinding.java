/*
 * Wraps the activity_gpdbase layout, whose only field is its ConstraintLayout root: inflate builds
 * the tree and bind checks and casts the root without looking up any child view.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

public final class ActivityGpdbaseBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityGpdbaseBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityGpdbaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGpdbaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_gpdbase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGpdbaseBinding bind(View rootView) {
        // With no child lookups to fail, a null root is the only case bind rejects by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new ActivityGpdbaseBinding((ConstraintLayout) rootView);
    }
}
