/*
 * Holds typed references to the views of the fragment_pmw_history layout, which consists of five
 * numbered slots, each with a ConstraintLayout container, a title TextView, a value TextView and a
 * divider View. The constructor is private, so instances come only from the static factories.
 * inflate builds the layout and passes it to bind. bind looks up every child id in a fixed order,
 * then either returns a binding with all references filled or throws a NullPointerException naming
 * the first id it could not find. As a result, no field of a returned binding is ever null. The
 * outer LinearLayout is exposed through getRoot.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class FragmentPmwHistoryBinding implements ViewBinding {
    /**
     * Root of the inflated layout and the value getRoot returns; bind stores the same LinearLayout
     * object here and in batteryHistoryRootLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a separate child view: bind casts rootView itself into this field, so it is identical to
     * getRoot(), and a change made through one shows through the other.
     */
    @NonNull
    public final LinearLayout batteryHistoryRootLayout;

    /**
     * Dividers, containers, titles and values come in matching sets numbered 1 to 5, and each
     * number refers to its own required id in the layout.
     */
    @NonNull
    public final View historyItemDivider1;

    @NonNull
    public final View historyItemDivider2;

    @NonNull
    public final View historyItemDivider3;

    @NonNull
    public final View historyItemDivider4;

    @NonNull
    public final View historyItemDivider5;

    /**
     * Each numbered container is looked up independently under the root, so the binding never
     * checks that title N or value N actually sits inside container N.
     */
    @NonNull
    public final ConstraintLayout historyItemRootLayout1;

    @NonNull
    public final ConstraintLayout historyItemRootLayout2;

    @NonNull
    public final ConstraintLayout historyItemRootLayout3;

    @NonNull
    public final ConstraintLayout historyItemRootLayout4;

    @NonNull
    public final ConstraintLayout historyItemRootLayout5;

    /**
     * Titles and values are paired by number only; nothing here sets their text, so they hold
     * whatever the layout declares until a caller updates them.
     */
    @NonNull
    public final TextView historyTitle1;

    @NonNull
    public final TextView historyTitle2;

    @NonNull
    public final TextView historyTitle3;

    @NonNull
    public final TextView historyTitle4;

    @NonNull
    public final TextView historyTitle5;

    @NonNull
    public final TextView historyValue1;

    @NonNull
    public final TextView historyValue2;

    @NonNull
    public final TextView historyValue3;

    @NonNull
    public final TextView historyValue4;

    @NonNull
    public final TextView historyValue5;

    /**
     * Private so that a binding can only be made through bind, which has already found every
     * argument in the layout. Arguments must follow the field order exactly: many of them share a
     * type, so swapping two TextViews would still compile but would bind the wrong views.
     */
    private FragmentPmwHistoryBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout batteryHistoryRootLayout,
        @NonNull View historyItemDivider1,
        @NonNull View historyItemDivider2,
        @NonNull View historyItemDivider3,
        @NonNull View historyItemDivider4,
        @NonNull View historyItemDivider5,
        @NonNull ConstraintLayout historyItemRootLayout1,
        @NonNull ConstraintLayout historyItemRootLayout2,
        @NonNull ConstraintLayout historyItemRootLayout3,
        @NonNull ConstraintLayout historyItemRootLayout4,
        @NonNull ConstraintLayout historyItemRootLayout5,
        @NonNull TextView historyTitle1,
        @NonNull TextView historyTitle2,
        @NonNull TextView historyTitle3,
        @NonNull TextView historyTitle4,
        @NonNull TextView historyTitle5,
        @NonNull TextView historyValue1,
        @NonNull TextView historyValue2,
        @NonNull TextView historyValue3,
        @NonNull TextView historyValue4,
        @NonNull TextView historyValue5
    ) {
        // Plain stores with no checks; the non-null guarantee rests entirely on bind having
        // verified each view first.
        this.rootView = rootView;
        this.batteryHistoryRootLayout = batteryHistoryRootLayout;
        this.historyItemDivider1 = historyItemDivider1;
        this.historyItemDivider2 = historyItemDivider2;
        this.historyItemDivider3 = historyItemDivider3;
        this.historyItemDivider4 = historyItemDivider4;
        this.historyItemDivider5 = historyItemDivider5;
        this.historyItemRootLayout1 = historyItemRootLayout1;
        this.historyItemRootLayout2 = historyItemRootLayout2;
        this.historyItemRootLayout3 = historyItemRootLayout3;
        this.historyItemRootLayout4 = historyItemRootLayout4;
        this.historyItemRootLayout5 = historyItemRootLayout5;
        this.historyTitle1 = historyTitle1;
        this.historyTitle2 = historyTitle2;
        this.historyTitle3 = historyTitle3;
        this.historyTitle4 = historyTitle4;
        this.historyTitle5 = historyTitle5;
        this.historyValue1 = historyValue1;
        this.historyValue2 = historyValue2;
        this.historyValue3 = historyValue3;
        this.historyValue4 = historyValue4;
        this.historyValue5 = historyValue5;
    }

    /**
     * Implements ViewBinding so a caller can hand the root to a fragment or container, with the
     * return type narrowed from View to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Overload for use with no parent: inflating against a null parent means the root's layout_*
     * attributes are not turned into LayoutParams, and the view is not attached anywhere.
     */
    @NonNull
    public static FragmentPmwHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used to build the root's LayoutParams during inflation. When attachToParent is
     * true the root is then added to parent, so parent must be non-null in that case.
     */
    @NonNull
    public static FragmentPmwHistoryBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false because with true LayoutInflater would return parent instead of
        // the new layout, and bind needs the layout's own root.
        View root = inflater.inflate(R.layout.fragment_pmw_history, parent, false);
        // Attaching by hand after inflation keeps root pointing at the inflated view while still
        // adding it as parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // If an id is missing, bind throws here, after the view may already have been added to
        // parent.
        return bind(root);
    }

    /**
     * Wraps an already-inflated view tree, such as one from inflate or a fragment's own view.
     * rootView must be a LinearLayout because it is cast before any lookup, and every listed id
     * must exist somewhere beneath it.
     */
    @NonNull
    public static FragmentPmwHistoryBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        // Each failed lookup leaves this labeled block with break, skipping the return, so control
        // reaches the throw below with id set to the lookup that failed.
        missingId: {
            // This cast runs before any lookup, so a root of another type fails with
            // ClassCastException before any id is checked; FragmentPmwStatusBinding casts its root
            // only at the end.
            LinearLayout batteryHistoryRootLayout = (LinearLayout) rootView;
            // Lookups run in this fixed order. If history_title_3 and history_value_5 are both
            // absent, the dividers and containers pass, the search stops at history_title_3, and
            // only that name appears in the message.
            id = R.id.history_item_divider_1;
            // findChildViewById searches the views beneath rootView rather than rootView itself,
            // and a null result means this id is absent from that tree.
            View historyItemDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemDivider1 == null) {
                break missingId;
            }
            id = R.id.history_item_divider_2;
            View historyItemDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemDivider2 == null) {
                break missingId;
            }
            id = R.id.history_item_divider_3;
            View historyItemDivider3 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemDivider3 == null) {
                break missingId;
            }
            id = R.id.history_item_divider_4;
            View historyItemDivider4 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemDivider4 == null) {
                break missingId;
            }
            id = R.id.history_item_divider_5;
            View historyItemDivider5 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemDivider5 == null) {
                break missingId;
            }
            id = R.id.history_item_root_layout_1;
            // The generic result is cast to ConstraintLayout at this assignment, so a view of
            // another class with this id throws ClassCastException rather than reaching the
            // missing-view path.
            ConstraintLayout historyItemRootLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemRootLayout1 == null) {
                break missingId;
            }
            id = R.id.history_item_root_layout_2;
            ConstraintLayout historyItemRootLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemRootLayout2 == null) {
                break missingId;
            }
            id = R.id.history_item_root_layout_3;
            ConstraintLayout historyItemRootLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemRootLayout3 == null) {
                break missingId;
            }
            id = R.id.history_item_root_layout_4;
            ConstraintLayout historyItemRootLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemRootLayout4 == null) {
                break missingId;
            }
            id = R.id.history_item_root_layout_5;
            ConstraintLayout historyItemRootLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (historyItemRootLayout5 == null) {
                break missingId;
            }
            id = R.id.history_title_1;
            TextView historyTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (historyTitle1 == null) {
                break missingId;
            }
            id = R.id.history_title_2;
            TextView historyTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (historyTitle2 == null) {
                break missingId;
            }
            id = R.id.history_title_3;
            TextView historyTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (historyTitle3 == null) {
                break missingId;
            }
            id = R.id.history_title_4;
            TextView historyTitle4 = ViewBindings.findChildViewById(rootView, id);
            if (historyTitle4 == null) {
                break missingId;
            }
            id = R.id.history_title_5;
            TextView historyTitle5 = ViewBindings.findChildViewById(rootView, id);
            if (historyTitle5 == null) {
                break missingId;
            }
            id = R.id.history_value_1;
            TextView historyValue1 = ViewBindings.findChildViewById(rootView, id);
            if (historyValue1 == null) {
                break missingId;
            }
            id = R.id.history_value_2;
            TextView historyValue2 = ViewBindings.findChildViewById(rootView, id);
            if (historyValue2 == null) {
                break missingId;
            }
            id = R.id.history_value_3;
            TextView historyValue3 = ViewBindings.findChildViewById(rootView, id);
            if (historyValue3 == null) {
                break missingId;
            }
            id = R.id.history_value_4;
            TextView historyValue4 = ViewBindings.findChildViewById(rootView, id);
            if (historyValue4 == null) {
                break missingId;
            }
            id = R.id.history_value_5;
            TextView historyValue5 = ViewBindings.findChildViewById(rootView, id);
            if (historyValue5 == null) {
                break missingId;
            }

            // Reached only after every lookup succeeds; the first argument is rootView cast again,
            // making it the same object as batteryHistoryRootLayout.
            return new FragmentPmwHistoryBinding((LinearLayout) rootView, batteryHistoryRootLayout,
                historyItemDivider1, historyItemDivider2, historyItemDivider3, historyItemDivider4,
                historyItemDivider5, historyItemRootLayout1, historyItemRootLayout2,
                historyItemRootLayout3, historyItemRootLayout4, historyItemRootLayout5,
                historyTitle1, historyTitle2, historyTitle3, historyTitle4, historyTitle5,
                historyValue1, historyValue2, historyValue3, historyValue4, historyValue5);
        }
        // id still holds the failed lookup; getResourceName turns it into the full
        // package:id/entry form, for example a name ending in id/history_title_3.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException, so callers wanting to handle a layout
        // mismatch must catch that type; no partly bound object is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
