/*
 * Connects the activity_battery_settings layout to typed fields, so callers reach its app bar,
 * toolbar button and title, list and top divider without their own lookups. Both inflate overloads
 * build the view tree and hand its root to bind. bind finds each required child by id and passes
 * them all to the private constructor. It either returns a binding with every view field filled or
 * throws, and it expects the layout root to be a ConstraintLayout because it casts it.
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

public final class ActivityBatterySettingsBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; it is the very view bind received, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final AppBarLayout batterySettingsAppbar;

    public final RecyclerView batterySettingsListview;

    public final Toolbar batterySettingsToolbar;

    public final ImageButton batterySettingsToolbarButton;

    public final TextView batterySettingsToolbarTitle;

    /**
     * Held as a plain View, so bind only requires that some view with this id exists, whatever its
     * class.
     */
    public final View batterySettingsTopDivider;

    private ActivityBatterySettingsBinding(ConstraintLayout rootView,
            AppBarLayout batterySettingsAppbar, RecyclerView batterySettingsListview,
            Toolbar batterySettingsToolbar, ImageButton batterySettingsToolbarButton,
            TextView batterySettingsToolbarTitle, View batterySettingsTopDivider) {
        this.rootView = rootView;
        this.batterySettingsAppbar = batterySettingsAppbar;
        this.batterySettingsListview = batterySettingsListview;
        this.batterySettingsToolbar = batterySettingsToolbar;
        this.batterySettingsToolbarButton = batterySettingsToolbarButton;
        this.batterySettingsToolbarTitle = batterySettingsToolbarTitle;
        this.batterySettingsTopDivider = batterySettingsTopDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityBatterySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because parent.addView is called on
     * it.
     */
    public static ActivityBatterySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so LayoutInflater returns the layout root rather than
        // parent, which bind needs; a non-null parent still supplies the root's layout params, and
        // attaching is done by hand just below.
        View root = inflater.inflate(R.layout.activity_battery_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in a fixed order and stops at the first one missing, leaving its id in
     * id so the error names exactly that view; views after it are not checked.
     */
    public static ActivityBatterySettingsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.battery_settings_appbar;
            AppBarLayout batterySettingsAppbar = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingsAppbar == null) {
                break missingId;
            }

            id = R.id.battery_settings_listview;
            RecyclerView batterySettingsListview = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingsListview == null) {
                break missingId;
            }

            id = R.id.battery_settings_toolbar;
            Toolbar batterySettingsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingsToolbar == null) {
                break missingId;
            }

            id = R.id.battery_settings_toolbar_button;
            ImageButton batterySettingsToolbarButton = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingsToolbarButton == null) {
                break missingId;
            }

            id = R.id.battery_settings_toolbar_title;
            TextView batterySettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingsToolbarTitle == null) {
                break missingId;
            }

            id = R.id.battery_settings_top_divider;
            View batterySettingsTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingsTopDivider == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityBatterySettingsBinding((ConstraintLayout) rootView,
                    batterySettingsAppbar, batterySettingsListview, batterySettingsToolbar,
                    batterySettingsToolbarButton, batterySettingsToolbarTitle,
                    batterySettingsTopDivider);
        }
        // Turns the numeric id into its full resource name for the message, for example
        // "com.prirera.gopowermonitor:id/battery_settings_listview".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
