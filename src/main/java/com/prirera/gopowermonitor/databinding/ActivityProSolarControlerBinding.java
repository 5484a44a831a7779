/*
 * Gives the pro solar controller layout typed access to its views: an app bar, a list view, a
 * toolbar and a toolbar image button under a LinearLayout root. All routes into the class go
 * through bind. bind checks each id in order and throws at the first one missing; otherwise it
 * returns an instance whose fields never change.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityProSolarControlerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final ListView solarStatusListview;

  /**
   * This is the same object as rootView. bind assigns the root itself here instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout solarStatusRootLayout;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final ImageButton solarStatusToolbarButton;

  private ActivityProSolarControlerBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull ListView solarStatusListview,
      @NonNull LinearLayout solarStatusRootLayout, @NonNull Toolbar solarStatusToolbar,
      @NonNull ImageButton solarStatusToolbarButton) {
    this.rootView = rootView;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusListview = solarStatusListview;
    this.solarStatusRootLayout = solarStatusRootLayout;
    this.solarStatusToolbar = solarStatusToolbar;
    this.solarStatusToolbarButton = solarStatusToolbarButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProSolarControlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProSolarControlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout's root. Attaching, when asked, is
    // done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pro_solar_controler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProSolarControlerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks here to the throw below, with id still naming the view that
    // failed.
    missingId: {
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

      // The cast comes before the toolbar and button checks. A root that is not a LinearLayout
      // throws ClassCastException even if those two ids are also missing.
      LinearLayout solarStatusRootLayout = (LinearLayout) rootView;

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

      return new ActivityProSolarControlerBinding((LinearLayout) rootView, solarStatusAppbar,
          solarStatusListview, solarStatusRootLayout, solarStatusToolbar, solarStatusToolbarButton);
    }
    // For example, a layout that lacks solar_status_listview reports that resource name, because
    // it is checked right after the app bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
