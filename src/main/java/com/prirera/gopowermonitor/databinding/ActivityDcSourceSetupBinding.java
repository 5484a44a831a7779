/*
 * Connects the activity_dc_source_setup layout to typed fields for its logo, heading, details
 * list, refresh image and several text views, under a NestedScrollView root. The inflate overloads
 * build the tree and hand its root to bind. bind finds eight required children by id in a fixed
 * order and passes them to the private constructor. Any missing child stops bind with an exception
 * that names it, so a returned binding has every view field set.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class ActivityDcSourceSetupBinding implements ViewBinding {
    /**
     * Root returned by getRoot, the view bind received after a cast to NestedScrollView.
     */
    private final NestedScrollView rootView;

    public final ImageView appLogo;

    public final TextView batterySettingHeading;

    public final RecyclerView detailsRecyclerview;

    public final TextView etDcSource;

    public final ImageView ivRefresh;

    public final TextView text;

    public final TextView tvDcSource;

    public final TextView tvLoad;

    private ActivityDcSourceSetupBinding(NestedScrollView rootView, ImageView appLogo,
            TextView batterySettingHeading, RecyclerView detailsRecyclerview, TextView etDcSource,
            ImageView ivRefresh, TextView text, TextView tvDcSource, TextView tvLoad) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.batterySettingHeading = batterySettingHeading;
        this.detailsRecyclerview = detailsRecyclerview;
        this.etDcSource = etDcSource;
        this.ivRefresh = ivRefresh;
        this.text = text;
        this.tvDcSource = tvDcSource;
        this.tvLoad = tvLoad;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so the caller decides where the root goes.
     */
    public static ActivityDcSourceSetupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDcSourceSetupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false makes LayoutInflater return the layout root instead of
        // parent; attaching, if asked, is done by hand next, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_dc_source_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labeled block lets every failed lookup jump past the return straight to the error path,
     * with id still set to the view that was not found.
     */
    public static ActivityDcSourceSetupBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.app_logo;
            ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.battery_setting_heading;
            TextView batterySettingHeading = ViewBindings.findChildViewById(rootView, id);
            if (batterySettingHeading == null) {
                break missingId;
            }

            id = R.id.details_recyclerview;
            RecyclerView detailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (detailsRecyclerview == null) {
                break missingId;
            }

            id = R.id.et_dcSource;
            TextView etDcSource = ViewBindings.findChildViewById(rootView, id);
            if (etDcSource == null) {
                break missingId;
            }

            id = R.id.iv_refresh;
            ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRefresh == null) {
                break missingId;
            }

            // This id comes from androidx.media's R class instead of the app's, so the lookup
            // succeeds only if the layout's view carries that id value.
            id = androidx.media.R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.tv_dcSource;
            TextView tvDcSource = ViewBindings.findChildViewById(rootView, id);
            if (tvDcSource == null) {
                break missingId;
            }

            id = R.id.tv_load;
            TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
            if (tvLoad == null) {
                break missingId;
            }

            // Reached only when all eight views were found; the cast throws ClassCastException if
            // the root is not a NestedScrollView.
            return new ActivityDcSourceSetupBinding((NestedScrollView) rootView, appLogo,
                    batterySettingHeading, detailsRecyclerview, etDcSource, ivRefresh, text,
                    tvDcSource, tvLoad);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
