/*
 * Turns the activity_solar_settings layout into typed references: a ConstraintLayout root, an app
 * bar with toolbar, button and title, a divider, and a RecyclerView list. inflate builds the tree
 * from that layout and passes its root to bind. bind looks up six IDs in order and creates the
 * binding only after all are found. Otherwise it throws with the name of the first missing ID.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivitySolarSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout solarSettingsAppbar;

  /**
   * Named as a list view but typed RecyclerView. The layout must therefore hold a RecyclerView or
   * a subclass under this ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView solarSettingsListview;

  @NonNull
  public final Toolbar solarSettingsToolbar;

  @NonNull
  public final ImageButton solarSettingsToolbarButton;

  @NonNull
  public final TextView solarSettingsToolbarTitle;

  /**
   * Typed as plain View, so any view class under this ID passes the lookup's cast.
   */
  @NonNull
  public final View solarSettingsTopDivider;

  /**
   * Called only by bind, once all six lookups have returned non-null views.
   */
  private ActivitySolarSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout solarSettingsAppbar, @NonNull RecyclerView solarSettingsListview,
      @NonNull Toolbar solarSettingsToolbar, @NonNull ImageButton solarSettingsToolbarButton,
      @NonNull TextView solarSettingsToolbarTitle, @NonNull View solarSettingsTopDivider) {
    this.rootView = rootView;
    this.solarSettingsAppbar = solarSettingsAppbar;
    this.solarSettingsListview = solarSettingsListview;
    this.solarSettingsToolbar = solarSettingsToolbar;
    this.solarSettingsToolbarButton = solarSettingsToolbarButton;
    this.solarSettingsToolbarTitle = solarSettingsToolbarTitle;
    this.solarSettingsTopDivider = solarSettingsTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching.
   */
  @NonNull
  public static ActivitySolarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added with addView after inflating, so parent must be
   * non-null. A false value leaves the root detached even if a parent is given.
   */
  @NonNull
  public static ActivitySolarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_solar_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a root that is a ConstraintLayout. Lookups run in declaration order and stop at the
   * first miss.
   */
  @NonNull
  public static ActivitySolarSettingsBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.solar_settings_appbar;
      AppBarLayout solarSettingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarSettingsAppbar == null) {
        break missingId;
      }

      id = R.id.solar_settings_listview;
      RecyclerView solarSettingsListview = ViewBindings.findChildViewById(rootView, id);
      if (solarSettingsListview == null) {
        break missingId;
      }

      id = R.id.solar_settings_toolbar;
      Toolbar solarSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (solarSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.solar_settings_toolbar_button;
      ImageButton solarSettingsToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (solarSettingsToolbarButton == null) {
        break missingId;
      }

      id = R.id.solar_settings_toolbar_title;
      TextView solarSettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (solarSettingsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.solar_settings_top_divider;
      // Because the target type is View, this check fails only when the ID is absent, never
      // because of the view's class.
      View solarSettingsTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (solarSettingsTopDivider == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a wrong root type throws
      // ClassCastException here.
      return new ActivitySolarSettingsBinding((ConstraintLayout) rootView, solarSettingsAppbar,
          solarSettingsListview, solarSettingsToolbar, solarSettingsToolbarButton,
          solarSettingsToolbarTitle, solarSettingsTopDivider);
    }
    // Every assignment to id comes before its check, so id holds the failed ID here. A tree
    // missing only the divider reports solar_settings_top_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
