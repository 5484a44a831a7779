/*
 * Binds the fragment_lithium_history layout, whose root is a LinearLayout, to typed final fields.
 * The fields are four numbered groups, each made of a ConstraintLayout, a divider View, a title
 * TextView and a value TextView. Both inflate overloads end in bind, which looks up every numbered
 * view by id and passes them to the private constructor. The root is stored twice: privately for
 * getRoot and publicly as batteryHistoryRootLayout. If a numbered id is missing, bind throws a
 * NullPointerException naming it.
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

/**
 * FragmentLithiumHistory Binding
 */
public final class FragmentLithiumHistoryBinding implements ViewBinding {
    /**
     * This is the same object as batteryHistoryRootLayout, because bind casts the received root to
     * LinearLayout for both.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by id. bind assigns the root view itself here, so this field can never trigger
     * the missing-view error.
     */
    @NonNull
    public final LinearLayout batteryHistoryRootLayout;

    /**
     * Typed as plain View because bind needs only to find it. The four divider fields differ only
     * in their numeric suffix.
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
    public final ConstraintLayout historyItemRootLayout1;

    @NonNull
    public final ConstraintLayout historyItemRootLayout2;

    @NonNull
    public final ConstraintLayout historyItemRootLayout3;

    @NonNull
    public final ConstraintLayout historyItemRootLayout4;

    @NonNull
    public final TextView historyTitle1;

    @NonNull
    public final TextView historyTitle2;

    @NonNull
    public final TextView historyTitle3;

    @NonNull
    public final TextView historyTitle4;

    @NonNull
    public final TextView historyValue1;

    @NonNull
    public final TextView historyValue2;

    @NonNull
    public final TextView historyValue3;

    @NonNull
    public final TextView historyValue4;

    /**
     * Private so that instances come only from bind. The run of four TextView title parameters
     * followed by four TextView value parameters must line up with bind's final call, since a swap
     * there compiles unnoticed.
     */
    private FragmentLithiumHistoryBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout batteryHistoryRootLayout, @NonNull View historyItemDivider1,
            @NonNull View historyItemDivider2, @NonNull View historyItemDivider3, @NonNull View historyItemDivider4,
            @NonNull ConstraintLayout historyItemRootLayout1, @NonNull ConstraintLayout historyItemRootLayout2,
            @NonNull ConstraintLayout historyItemRootLayout3, @NonNull ConstraintLayout historyItemRootLayout4,
            @NonNull TextView historyTitle1, @NonNull TextView historyTitle2, @NonNull TextView historyTitle3,
            @NonNull TextView historyTitle4, @NonNull TextView historyValue1, @NonNull TextView historyValue2,
            @NonNull TextView historyValue3, @NonNull TextView historyValue4) {
        this.rootView = rootView;
        this.batteryHistoryRootLayout = batteryHistoryRootLayout;
        this.historyItemDivider1 = historyItemDivider1;
        this.historyItemDivider2 = historyItemDivider2;
        this.historyItemDivider3 = historyItemDivider3;
        this.historyItemDivider4 = historyItemDivider4;
        this.historyItemRootLayout1 = historyItemRootLayout1;
        this.historyItemRootLayout2 = historyItemRootLayout2;
        this.historyItemRootLayout3 = historyItemRootLayout3;
        this.historyItemRootLayout4 = historyItemRootLayout4;
        this.historyTitle1 = historyTitle1;
        this.historyTitle2 = historyTitle2;
        this.historyTitle3 = historyTitle3;
        this.historyTitle4 = historyTitle4;
        this.historyValue1 = historyValue1;
        this.historyValue2 = historyValue2;
        this.historyValue3 = historyValue3;
        this.historyValue4 = historyValue4;
    }

    /**
     * Returns the LinearLayout root that bind received, which is also the value of
     * batteryHistoryRootLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no container-derived LayoutParams until the caller
     * adds it to a parent.
     */
    @NonNull
    public static FragmentLithiumHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it.
     */
    @NonNull
    public static FragmentLithiumHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done separately below, so the view handed to bind is always the layout's
        // own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_lithium_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the LinearLayout root of fragment_i_c_history's sibling layout
     * fragment_lithium_history. Each lookup sets id first, so the error after the block can name
     * whichever view was missing.
     */
    @NonNull
    public static FragmentLithiumHistoryBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException ahead of any missing-id check.
            LinearLayout batteryHistoryRootLayout = (LinearLayout) rootView;

            // Example: if the layout has dividers 1 and 2 but lacks history_item_divider_3, the
            // first two lookups pass. id is then set to history_item_divider_3, the lookup returns
            // null, and the break carries that id to the error below.
            id = R.id.history_item_divider_1;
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

            id = R.id.history_item_root_layout_1;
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

            // The root appears twice in this call: once cast for rootView and once as
            // batteryHistoryRootLayout, both the same object.
            return new FragmentLithiumHistoryBinding((LinearLayout) rootView, batteryHistoryRootLayout,
                    historyItemDivider1, historyItemDivider2, historyItemDivider3, historyItemDivider4,
                    historyItemRootLayout1, historyItemRootLayout2, historyItemRootLayout3, historyItemRootLayout4,
                    historyTitle1, historyTitle2, historyTitle3, historyTitle4, historyValue1, historyValue2,
                    historyValue3, historyValue4);
        }
        // Reached only through a break. getResourceName converts the failing id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
