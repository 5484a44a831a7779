/*
 * Turns the activity_solar_controller layout into typed references: a RelativeLayout root, an app
 * bar with toolbar, logo, button and battery text, two spinners inside a LinearLayout, a list view
 * and two range texts. The inflate methods build the tree and pass its root to bind. bind checks
 * eleven child IDs in order and passes the results to the private constructor. The root is stored
 * twice, as rootView and as solarStatusRootLayout, because bind uses the root itself for the
 * second field instead of looking it up.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivitySolarControllerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as solarStatusRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final ListView solarStatusListview;

  /**
   * Never looked up by ID, so it cannot be reported as missing. Changes made through it or through
   * getRoot affect the same view.
   */
  @NonNull
  public final RelativeLayout solarStatusRootLayout;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final ImageButton solarStatusToolbarButton;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final LinearLayout spinnerlv;

  @NonNull
  public final TextView toolbarBatteryInfo;

  @NonNull
  public final TextView tvOutRange;

  @NonNull
  public final TextView tvRange;

  /**
   * Reached only from bind. rootView and solarStatusRootLayout always arrive as the same instance.
   */
  private ActivitySolarControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appLogo, @NonNull AppBarLayout solarStatusAppbar,
      @NonNull ListView solarStatusListview, @NonNull RelativeLayout solarStatusRootLayout,
      @NonNull Toolbar solarStatusToolbar, @NonNull ImageButton solarStatusToolbarButton,
      @NonNull Spinner spinner1, @NonNull Spinner spinner2, @NonNull LinearLayout spinnerlv,
      @NonNull TextView toolbarBatteryInfo, @NonNull TextView tvOutRange,
      @NonNull TextView tvRange) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusListview = solarStatusListview;
    this.solarStatusRootLayout = solarStatusRootLayout;
    this.solarStatusToolbar = solarStatusToolbar;
    this.solarStatusToolbarButton = solarStatusToolbarButton;
    this.spinner1 = spinner1;
    this.spinner2 = spinner2;
    this.spinnerlv = spinnerlv;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.tvOutRange = tvOutRange;
    this.tvRange = tvRange;
  }

  /**
   * Gives the root with its RelativeLayout type, so callers can use it without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root has no container layout params.
   */
  @NonNull
  public static ActivitySolarControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView after inflation rather than by the inflater. A true
   * attachToParent therefore needs a non-null parent, or the call throws NullPointerException.
   */
  @NonNull
  public static ActivitySolarControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_solar_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a tree whose root is a RelativeLayout. The first missing ID ends the lookups, and the
   * exception below names it.
   */
  @NonNull
  public static ActivitySolarControllerBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so on a break id still names the view that was
      // not found.
      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      id = R.id.solar_status_listview;
      ListView solarStatusListview = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusListview == null) {
        break missingId;
      }

      // The root layout itself is the solar status root layout.
      RelativeLayout solarStatusRootLayout = (RelativeLayout) rootView;

      // The root cast happens between the list view lookup and this one. A tree with a
      // non-RelativeLayout root that is missing the list view reports that ID, but if it is
      // missing only the toolbar it throws ClassCastException before this check.
      id = R.id.solar_status_toolbar;
      Toolbar solarStatusToolbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusToolbar == null) {
        break missingId;
      }

      id = R.id.solar_status_toolbar_button;
      ImageButton solarStatusToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusToolbarButton == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.spinnerlv;
      LinearLayout spinnerlv = ViewBindings.findChildViewById(rootView, id);
      if (spinnerlv == null) {
        break missingId;
      }

      id = R.id.toolbar_battery_info;
      TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBatteryInfo == null) {
        break missingId;
      }

      id = R.id.tv_out_range;
      TextView tvOutRange = ViewBindings.findChildViewById(rootView, id);
      if (tvOutRange == null) {
        break missingId;
      }

      id = R.id.tv_range;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so by this point it cannot fail.
      return new ActivitySolarControllerBinding((RelativeLayout) rootView, appLogo,
          solarStatusAppbar, solarStatusListview, solarStatusRootLayout, solarStatusToolbar,
          solarStatusToolbarButton, spinner1, spinner2, spinnerlv, toolbarBatteryInfo, tvOutRange,
          tvRange);
    }
    // id is left at the lookup that failed, so the message names that resource, for example
    // "com.prirera.gopowermonitor:id/spinner2".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown only when a lookup found nothing. A wrong view class or root type
    // fails earlier with ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
