/*
 * Connects the activity_display_settings layout to typed fields for its app bar, toolbar with
 * button and title, list and top divider. inflate creates the view tree and passes its root to
 * bind. bind looks up each required child by id, stops at the first one absent, and otherwise
 * builds the binding through the private constructor. The layout root must be a ConstraintLayout,
 * as bind casts it before returning.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityDisplaySettingsBinding implements ViewBinding {
    /**
     * The root view given to bind, returned unchanged by getRoot.
     */
    private final ConstraintLayout rootView;

    public final AppBarLayout displaySettingsAppbar;

    public final RecyclerView displaySettingsListview;

    public final Toolbar displaySettingsToolbar;

    public final ImageButton displaySettingsToolbarButton;

    public final TextView displaySettingsToolbarTitle;

    /**
     * Typed as View, so any view class with this id satisfies bind.
     */
    public final View displaySettingsTopDivider;

    private ActivityDisplaySettingsBinding(ConstraintLayout rootView,
            AppBarLayout displaySettingsAppbar, RecyclerView displaySettingsListview,
            Toolbar displaySettingsToolbar, ImageButton displaySettingsToolbarButton,
            TextView displaySettingsToolbarTitle, View displaySettingsTopDivider) {
        this.rootView = rootView;
        this.displaySettingsAppbar = displaySettingsAppbar;
        this.displaySettingsListview = displaySettingsListview;
        this.displaySettingsToolbar = displaySettingsToolbar;
        this.displaySettingsToolbarButton = displaySettingsToolbarButton;
        this.displaySettingsToolbarTitle = displaySettingsToolbarTitle;
        this.displaySettingsTopDivider = displaySettingsTopDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching.
     */
    public static ActivityDisplaySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, since the root is added to it with
     * addView.
     */
    public static ActivityDisplaySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps LayoutInflater from attaching and makes it return the layout root
        // itself, which bind needs; the parent, when given, still provides layout params for the
        // root.
        View root = inflater.inflate(R.layout.activity_display_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the same order as the fields are declared; each sets id first, so the first
     * null result breaks out with id naming that view and the rest go unchecked.
     */
    public static ActivityDisplaySettingsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.display_settings_appbar;
            AppBarLayout displaySettingsAppbar = ViewBindings.findChildViewById(rootView, id);
            if (displaySettingsAppbar == null) {
                break missingId;
            }

            id = R.id.display_settings_listview;
            RecyclerView displaySettingsListview = ViewBindings.findChildViewById(rootView, id);
            if (displaySettingsListview == null) {
                break missingId;
            }

            id = R.id.display_settings_toolbar;
            Toolbar displaySettingsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (displaySettingsToolbar == null) {
                break missingId;
            }

            id = R.id.display_settings_toolbar_button;
            ImageButton displaySettingsToolbarButton = ViewBindings.findChildViewById(rootView, id);
            if (displaySettingsToolbarButton == null) {
                break missingId;
            }

            id = R.id.display_settings_toolbar_title;
            TextView displaySettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (displaySettingsToolbarTitle == null) {
                break missingId;
            }

            id = R.id.display_settings_top_divider;
            View displaySettingsTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (displaySettingsTopDivider == null) {
                break missingId;
            }

            // Runs only if all six children were found; a root that is not a ConstraintLayout
            // makes the cast throw ClassCastException.
            return new ActivityDisplaySettingsBinding((ConstraintLayout) rootView,
                    displaySettingsAppbar, displaySettingsListview, displaySettingsToolbar,
                    displaySettingsToolbarButton, displaySettingsToolbarTitle,
                    displaySettingsTopDivider);
        }
        // Turns the numeric id into its full resource name for the message, for example
        // "com.prirera.gopowermonitor:id/display_settings_listview".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces here as a NullPointerException carrying the resource name, so a
        // layout lacking any of the six ids fails as soon as bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
