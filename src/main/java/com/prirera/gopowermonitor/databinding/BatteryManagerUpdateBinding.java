/*
 * Inflates the battery_manager_update layout, or wraps an already inflated tree from it, and
 * exposes seven of its child views as typed final fields. Both inflate overloads delegate to bind,
 * which finds each child by resource ID in order and builds the binding only if all are present.
 * If any is missing, it throws a NullPointerException naming that ID. The root is cast to
 * LinearLayout, so the layout's top-level element must be one.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class BatteryManagerUpdateBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the layout, returned by getRoot for attaching or showing the whole
   * tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final AppCompatButton connectToWifi;

  @NonNull
  public final TextView inst1;

  @NonNull
  public final TextView inst2;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView toolbarBatteryInfo;

  /**
   * Reachable only through bind, which guarantees that none of the arguments is null.
   */
  private BatteryManagerUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull AppCompatButton connectToWifi, @NonNull TextView inst1, @NonNull TextView inst2,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView toolbarBatteryInfo) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.connectToWifi = connectToWifi;
    this.inst1 = inst1;
    this.inst2 = inst2;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
  }

  /**
   * Returns the root typed as LinearLayout instead of the plain View declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent. Root layout params in the XML are then not applied
   * against any container.
   */
  @NonNull
  public static BatteryManagerUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryManagerUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root itself. Attaching,
    // when asked for, is done separately below.
    View root = inflater.inflate(R.layout.battery_manager_update, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven children in a fixed order and stops at the first absent one. For example,
   * if inst2 is missing, id equals R.id.inst2 when control breaks out, so the exception names
   * inst2 and not a later view.
   */
  @NonNull
  public static BatteryManagerUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the
    // exception. The last value written to id is the view that was not found.
    missingId: {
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

      // rootView must really be a LinearLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new BatteryManagerUpdateBinding((LinearLayout) rootView, appLogo, connectToWifi,
          inst1, inst2, solarStatusAppbar, solarStatusToolbar, toolbarBatteryInfo);
    }
    // Converts the failing numeric ID into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
