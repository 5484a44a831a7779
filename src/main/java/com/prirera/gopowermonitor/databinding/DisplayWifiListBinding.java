/*
 * Binds the Wi-Fi list screen: a LinearLayout root with an app bar, a toolbar, a toolbar text
 * view, a logo, two instruction text views, two nested LinearLayouts, a rescan image button, a
 * connect button and a RecyclerView. bind looks up eleven children by id in a fixed order. The
 * first one absent ends the labeled block, and the method throws a NullPointerException whose
 * message carries that id's resource name. Only a complete set of views reaches the private
 * constructor, so every public field is non-null once a holder exists.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class DisplayWifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * Typed as AppCompatButton, so the view with id connect_to_wifi must be that class or a
   * subclass; the lookup result is cast to the declared type at assignment and would otherwise
   * throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton connectToWifi;

  @NonNull
  public final TextView inst1;

  @NonNull
  public final TextView inst2;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final ImageButton rescan;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  /**
   * This is the androidx.appcompat Toolbar, per the import, not android.widget.Toolbar; the view
   * in the layout must match it.
   */
  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView toolbarBatteryInfo;

  @NonNull
  public final LinearLayout wifiLayout;

  @NonNull
  public final RecyclerView wifiRecyclerview;

  /**
   * Twelve arguments: the root first, then the eleven children in alphabetical order of field
   * name, the same order in which bind looks them up.
   */
  private DisplayWifiListBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull AppCompatButton connectToWifi, @NonNull TextView inst1, @NonNull TextView inst2,
      @NonNull LinearLayout msgLayout, @NonNull ImageButton rescan,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView toolbarBatteryInfo, @NonNull LinearLayout wifiLayout,
      @NonNull RecyclerView wifiRecyclerview) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.connectToWifi = connectToWifi;
    this.inst1 = inst1;
    this.inst2 = inst2;
    this.msgLayout = msgLayout;
    this.rescan = rescan;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.wifiLayout = wifiLayout;
    this.wifiRecyclerview = wifiRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only lends layout params at this point; adding the root to it
    // happens on the next line if requested.
    View root = inflater.inflate(R.layout.display_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayWifiListBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the field order, so if app_logo and rescan are both absent, the message
      // names app_logo.
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.connect_to_wifi;
      AppCompatButton connectToWifi = ViewBindings.findChildViewById(rootView, id);
      if (connectToWifi == null) {
        break missingId;
      }

      id = R.id.inst1;
      TextView inst1 = ViewBindings.findChildViewById(rootView, id);
      if (inst1 == null) {
        break missingId;
      }

      id = R.id.inst2;
      TextView inst2 = ViewBindings.findChildViewById(rootView, id);
      if (inst2 == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      LinearLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.rescan;
      ImageButton rescan = ViewBindings.findChildViewById(rootView, id);
      if (rescan == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      id = R.id.solar_status_toolbar;
      Toolbar solarStatusToolbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_battery_info;
      TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBatteryInfo == null) {
        break missingId;
      }

      id = R.id.wifi_layout;
      LinearLayout wifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayout == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all eleven children were found.
      id = R.id.wifi_recyclerview;
      RecyclerView wifiRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (wifiRecyclerview == null) {
        break missingId;
      }

      return new DisplayWifiListBinding((LinearLayout) rootView, appLogo, connectToWifi, inst1,
          inst2, msgLayout, rescan, solarStatusAppbar, solarStatusToolbar, toolbarBatteryInfo,
          wifiLayout, wifiRecyclerview);
    }
    // The message is the fixed prefix followed by the full resource name in package:id/entry form,
    // for example ending in id/wifi_recyclerview when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
