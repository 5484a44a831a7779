/*
 * Binds the activity_battery_about layout to typed fields, so callers can reach its views without
 * their own lookups. Both inflate variants build the view tree from the layout resource and pass
 * its top view to bind. bind looks up six required child views by id, in a fixed order, and either
 * returns a binding that holds all of them or throws, naming the first id it could not find. The
 * binding keeps no other state, and each field is final and set once.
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

/**
 * Objects come only from bind, called directly or through inflate, so every public view field is
 * non-null once an instance exists.
 */
public final class ActivityBatteryAboutBinding implements ViewBinding {
  /**
   * This is the same object that bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout aboutSettingsAppbar;

  @NonNull
  public final RecyclerView aboutSettingsListview;

  @NonNull
  public final Toolbar aboutSettingsToolbar;

  @NonNull
  public final ImageButton aboutSettingsToolbarButton;

  @NonNull
  public final TextView aboutSettingsToolbarTitle;

  @NonNull
  public final View aboutSettingsTopDivider;

  private ActivityBatteryAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout aboutSettingsAppbar, @NonNull RecyclerView aboutSettingsListview,
      @NonNull Toolbar aboutSettingsToolbar, @NonNull ImageButton aboutSettingsToolbarButton,
      @NonNull TextView aboutSettingsToolbarTitle, @NonNull View aboutSettingsTopDivider) {
    this.rootView = rootView;
    this.aboutSettingsAppbar = aboutSettingsAppbar;
    this.aboutSettingsListview = aboutSettingsListview;
    this.aboutSettingsToolbar = aboutSettingsToolbar;
    this.aboutSettingsToolbarButton = aboutSettingsToolbarButton;
    this.aboutSettingsToolbarTitle = aboutSettingsToolbarTitle;
    this.aboutSettingsTopDivider = aboutSettingsTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityBatteryAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, and
    // that root is what bind must search; a given parent only supplies layout params. The view is
    // attached in the next step, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_battery_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.about_settings_appbar;
      AppBarLayout aboutSettingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingsAppbar == null) {
        break missingId;
      }

      id = R.id.about_settings_listview;
      RecyclerView aboutSettingsListview = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingsListview == null) {
        break missingId;
      }

      id = R.id.about_settings_toolbar;
      Toolbar aboutSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.about_settings_toolbar_button;
      ImageButton aboutSettingsToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingsToolbarButton == null) {
        break missingId;
      }

      id = R.id.about_settings_toolbar_title;
      TextView aboutSettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.about_settings_top_divider;
      View aboutSettingsTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingsTopDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The cast throws ClassCastException if the
      // view passed in is not a ConstraintLayout.
      return new ActivityBatteryAboutBinding((ConstraintLayout) rootView, aboutSettingsAppbar,
          aboutSettingsListview, aboutSettingsToolbar, aboutSettingsToolbarButton,
          aboutSettingsToolbarTitle, aboutSettingsTopDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the absent view. If only the toolbar title is missing, for example, the message ends
    // in id/about_settings_toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
