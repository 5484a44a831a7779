/*
 * Wraps the fragment_pmw_detail layout as a typed holder for its LinearLayout root and 11 named
 * views: a RecyclerView, two numbered divider, row and title groups, and three text views. Both
 * inflate overloads end in bind, which uses the root itself as batteryHistoryRootLayout and then
 * looks up the ten remaining children in a fixed order. The binding is constructed only if all of
 * them are found; otherwise the first missing one aborts with a NullPointerException that names
 * its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/** View binding for the fragment_pmw_detail layout. */
public final class FragmentPmwDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root view to both, so this field and
   * getRoot() return one LinearLayout.
   */
  @NonNull
  public final LinearLayout batteryHistoryRootLayout;

  @NonNull
  public final RecyclerView detailsRecyclerview;

  /**
   * Typed as plain View, so callers get only View methods on the dividers unless they cast.
   */
  @NonNull
  public final View historyItemDivider10;

  @NonNull
  public final View historyItemDivider9;

  @NonNull
  public final ConstraintLayout historyItemRootLayout10;

  @NonNull
  public final ConstraintLayout historyItemRootLayout9;

  @NonNull
  public final TextView historyTitle10;

  @NonNull
  public final TextView historyTitle9;

  @NonNull
  public final TextView tvCurrentWarning;

  @NonNull
  public final TextView tvEmptyFailure;

  @NonNull
  public final TextView tvVoltageWarning;

  /**
   * Private so that instances come only from bind, after every lookup has been checked for null.
   */
  private FragmentPmwDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout batteryHistoryRootLayout,
      @NonNull RecyclerView detailsRecyclerview, @NonNull View historyItemDivider10,
      @NonNull View historyItemDivider9, @NonNull ConstraintLayout historyItemRootLayout10,
      @NonNull ConstraintLayout historyItemRootLayout9, @NonNull TextView historyTitle10,
      @NonNull TextView historyTitle9, @NonNull TextView tvCurrentWarning,
      @NonNull TextView tvEmptyFailure, @NonNull TextView tvVoltageWarning) {
    this.rootView = rootView;
    this.batteryHistoryRootLayout = batteryHistoryRootLayout;
    this.detailsRecyclerview = detailsRecyclerview;
    this.historyItemDivider10 = historyItemDivider10;
    this.historyItemDivider9 = historyItemDivider9;
    this.historyItemRootLayout10 = historyItemRootLayout10;
    this.historyItemRootLayout9 = historyItemRootLayout9;
    this.historyTitle10 = historyTitle10;
    this.historyTitle9 = historyTitle9;
    this.tvCurrentWarning = tvCurrentWarning;
    this.tvEmptyFailure = tvEmptyFailure;
    this.tvVoltageWarning = tvVoltageWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPmwDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPmwDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that bind receives the layout's own root rather than
    // parent. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_pmw_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPmwDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // No id lookup here: the root view itself is this layout, so it is cast directly. A root
      // that is not a LinearLayout fails here with ClassCastException, before any lookup runs.
      LinearLayout batteryHistoryRootLayout = (LinearLayout) rootView;

      // The ten id lookups start here, and the first one that returns null decides which id the
      // error names.
      id = R.id.details_recyclerview;
      RecyclerView detailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (detailsRecyclerview == null) {
        break missingId;
      }

      id = R.id.history_item_divider_10;
      View historyItemDivider10 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider10 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_9;
      View historyItemDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider9 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_10;
      ConstraintLayout historyItemRootLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout10 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_9;
      ConstraintLayout historyItemRootLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout9 == null) {
        break missingId;
      }

      id = R.id.history_title_10;
      TextView historyTitle10 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle10 == null) {
        break missingId;
      }

      id = R.id.history_title_9;
      TextView historyTitle9 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle9 == null) {
        break missingId;
      }

      id = R.id.tv_current_warning;
      TextView tvCurrentWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWarning == null) {
        break missingId;
      }

      id = R.id.tv_empty_failure;
      TextView tvEmptyFailure = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyFailure == null) {
        break missingId;
      }

      id = R.id.tv_voltage_warning;
      TextView tvVoltageWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageWarning == null) {
        break missingId;
      }

      // rootView is cast again and passed as both the root and batteryHistoryRootLayout.
      return new FragmentPmwDetailBinding((LinearLayout) rootView, batteryHistoryRootLayout,
          detailsRecyclerview, historyItemDivider10, historyItemDivider9, historyItemRootLayout10,
          historyItemRootLayout9, historyTitle10, historyTitle9, tvCurrentWarning, tvEmptyFailure,
          tvVoltageWarning);
    }
    // Resolves the numeric id to its resource name for the message. For example, a missing
    // tv_empty_failure is reported under its id/tv_empty_failure name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
