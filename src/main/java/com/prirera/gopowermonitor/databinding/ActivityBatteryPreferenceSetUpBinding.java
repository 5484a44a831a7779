/*
 * Binds the activity_battery_preference_set_up layout, whose root is a ConstraintLayout, to twelve
 * typed fields. These include text views, images, a RelativeLayout, a LinearLayout and a toolbar
 * area. The inflate variants create the tree from the resource and delegate to bind. bind looks
 * each view up by id in declaration order and either returns a fully populated binding or throws,
 * naming the first absent id. All references are final, and no other state is kept.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

/**
 * Because the constructor is private and only bind calls it, every field of a live instance has
 * passed a null check.
 */
public final class ActivityBatteryPreferenceSetUpBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout and returned from getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView btnBatAdv;

  @NonNull
  public final TextView btnBothComb;

  @NonNull
  public final TextView btnSerPar;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final ImageView ivParallel;

  @NonNull
  public final RelativeLayout lvFirst;

  @NonNull
  public final LinearLayout lvSecond;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView toolbarBatteryInfo;

  /**
   * Parameters follow the lookup order in bind and are stored as given.
   */
  private ActivityBatteryPreferenceSetUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appLogo, @NonNull TextView btnBatAdv, @NonNull TextView btnBothComb,
      @NonNull TextView btnSerPar, @NonNull TextView instructions, @NonNull ImageView ivDesc,
      @NonNull ImageView ivParallel, @NonNull RelativeLayout lvFirst,
      @NonNull LinearLayout lvSecond, @NonNull AppBarLayout solarStatusAppbar,
      @NonNull Toolbar solarStatusToolbar, @NonNull TextView toolbarBatteryInfo) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.btnBatAdv = btnBatAdv;
    this.btnBothComb = btnBothComb;
    this.btnSerPar = btnSerPar;
    this.instructions = instructions;
    this.ivDesc = ivDesc;
    this.ivParallel = ivParallel;
    this.lvFirst = lvFirst;
    this.lvSecond = lvSecond;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is neither attached nor given container layout params.
   */
  @NonNull
  public static ActivityBatteryPreferenceSetUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryPreferenceSetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which is the tree bind must search; the
    // parent, when present, only supplies layout params. Attaching happens in the next step, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_battery_preference_set_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryPreferenceSetUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If btn_ser_par were absent, the lookups for app_logo, btn_bat_adv and btn_both_comb would
    // pass. id would then hold btn_ser_par when the break fires, and the eight later ids would go
    // unchecked.
    missingId: {
      // app_logo, solar_status_appbar, solar_status_toolbar and toolbar_battery_info are the same
      // R.id constants used by the firmware binding; each lookup searches only under this
      // rootView, so the two layouts do not clash.
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.btn_bat_adv;
      TextView btnBatAdv = ViewBindings.findChildViewById(rootView, id);
      if (btnBatAdv == null) {
        break missingId;
      }

      id = R.id.btn_both_comb;
      TextView btnBothComb = ViewBindings.findChildViewById(rootView, id);
      if (btnBothComb == null) {
        break missingId;
      }

      id = R.id.btn_ser_par;
      TextView btnSerPar = ViewBindings.findChildViewById(rootView, id);
      if (btnSerPar == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.id.iv_parallel;
      ImageView ivParallel = ViewBindings.findChildViewById(rootView, id);
      if (ivParallel == null) {
        break missingId;
      }

      id = R.id.lv_first;
      RelativeLayout lvFirst = ViewBindings.findChildViewById(rootView, id);
      if (lvFirst == null) {
        break missingId;
      }

      id = R.id.lv_second;
      LinearLayout lvSecond = ViewBindings.findChildViewById(rootView, id);
      if (lvSecond == null) {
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

      // Reached once all twelve views are found. The cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new ActivityBatteryPreferenceSetUpBinding((ConstraintLayout) rootView, appLogo,
          btnBatAdv, btnBothComb, btnSerPar, instructions, ivDesc, ivParallel, lvFirst, lvSecond,
          solarStatusAppbar, solarStatusToolbar, toolbarBatteryInfo);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name for the
    // message, for example one ending in id/lv_second when that layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
