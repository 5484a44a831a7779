/*
 * Wraps the activity_rcv_solar_controler layout in an object whose final fields hold its app bar,
 * toolbar, toolbar button, tab strip and CustomViewPager. Both inflate overloads end in bind. bind
 * looks up each required child by id and either returns a binding with every field filled or
 * throws, so a caller never gets one with a null field.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.CustomClasses.CustomViewPager;
import com.prirera.gopowermonitor.R;

public final class ActivityRcvSolarControlerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout solarStatusRootLayout;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final ImageButton solarStatusToolbarButton;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityRcvSolarControlerBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull LinearLayout solarStatusRootLayout,
      @NonNull Toolbar solarStatusToolbar, @NonNull ImageButton solarStatusToolbarButton,
      @NonNull TabLayout tab, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusRootLayout = solarStatusRootLayout;
    this.solarStatusToolbar = solarStatusToolbar;
    this.solarStatusToolbarButton = solarStatusToolbarButton;
    this.tab = tab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRcvSolarControlerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated tree is attached nowhere and gets no layout params from a
    // container; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRcvSolarControlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets parent supply layout params during
    // inflation while attachment follows attachToParent; with attachToParent true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_rcv_solar_controler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRcvSolarControlerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource id in id, so when a check breaks out of this labeled
    // block, id still names the view that was missing; the first missing view in this order is the
    // one reported.
    missingId: {
      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      // The cast comes after the app bar check, so a missing app bar is reported before a root of
      // the wrong type would raise ClassCastException.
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

      id = R.id.solar_status_tabs;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.solar_status_viewpager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityRcvSolarControlerBinding((LinearLayout) rootView, solarStatusAppbar,
          solarStatusRootLayout, solarStatusToolbar, solarStatusToolbarButton, tab, viewPager);
    }
    // Reached only through a break; getResourceName gives the id in package:id/name form, so the
    // message points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
