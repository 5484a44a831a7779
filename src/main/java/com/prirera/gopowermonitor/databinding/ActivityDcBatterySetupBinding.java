/*
 * Connects the activity_dc_battery_setup layout to typed fields for its logo, heading, indicator
 * text, instruction text and its tv- and et-prefixed text views. The inflate overloads create the
 * tree and pass its root to bind. bind fetches eleven required children by id and gives them, with
 * the root cast to LinearLayout, to the private constructor. A binding therefore exists only when
 * every listed view was found; otherwise bind throws and names the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class ActivityDcBatterySetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView batterySettingHeading;

  @NonNull
  public final TextView btIndicate;

  /**
   * Declared as TextView, so bind accepts any TextView subclass under this id.
   */
  @NonNull
  public final TextView etChangeInstance;

  @NonNull
  public final TextView etMasterSlave;

  @NonNull
  public final TextView etSeriresString;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView tvChangeInstance;

  @NonNull
  public final TextView tvDcSource;

  @NonNull
  public final TextView tvMasterSlave;

  @NonNull
  public final TextView tvSeriresString;

  private ActivityDcBatterySetupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogo, @NonNull TextView batterySettingHeading,
      @NonNull TextView btIndicate, @NonNull TextView etChangeInstance,
      @NonNull TextView etMasterSlave, @NonNull TextView etSeriresString,
      @NonNull TextView instructions, @NonNull TextView tvChangeInstance,
      @NonNull TextView tvDcSource, @NonNull TextView tvMasterSlave,
      @NonNull TextView tvSeriresString) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.batterySettingHeading = batterySettingHeading;
    this.btIndicate = btIndicate;
    this.etChangeInstance = etChangeInstance;
    this.etMasterSlave = etMasterSlave;
    this.etSeriresString = etSeriresString;
    this.instructions = instructions;
    this.tvChangeInstance = tvChangeInstance;
    this.tvDcSource = tvDcSource;
    this.tvMasterSlave = tvMasterSlave;
    this.tvSeriresString = tvSeriresString;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDcBatterySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDcBatterySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root itself; a non-null
    // parent only supplies layout params. Adding to parent happens below when requested, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_dc_battery_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDcBatterySetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.battery_setting_heading;
      TextView batterySettingHeading = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingHeading == null) {
        break missingId;
      }

      id = R.id.bt_indicate;
      TextView btIndicate = ViewBindings.findChildViewById(rootView, id);
      if (btIndicate == null) {
        break missingId;
      }

      id = R.id.et_change_instance;
      TextView etChangeInstance = ViewBindings.findChildViewById(rootView, id);
      if (etChangeInstance == null) {
        break missingId;
      }

      id = R.id.et_master_slave;
      TextView etMasterSlave = ViewBindings.findChildViewById(rootView, id);
      if (etMasterSlave == null) {
        break missingId;
      }

      id = R.id.et_serires_string;
      TextView etSeriresString = ViewBindings.findChildViewById(rootView, id);
      if (etSeriresString == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.tv_change_instance;
      TextView tvChangeInstance = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeInstance == null) {
        break missingId;
      }

      id = R.id.tv_dc_source;
      TextView tvDcSource = ViewBindings.findChildViewById(rootView, id);
      if (tvDcSource == null) {
        break missingId;
      }

      id = R.id.tv_master_slave;
      TextView tvMasterSlave = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterSlave == null) {
        break missingId;
      }

      id = R.id.tv_serires_string;
      TextView tvSeriresString = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriresString == null) {
        break missingId;
      }

      // Only reached once all eleven lookups succeed; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new ActivityDcBatterySetupBinding((LinearLayout) rootView, appLogo,
          batterySettingHeading, btIndicate, etChangeInstance, etMasterSlave, etSeriresString,
          instructions, tvChangeInstance, tvDcSource, tvMasterSlave, tvSeriresString);
    }
    // Resolves the stored id to its full resource name for the message, for example
    // "com.prirera.gopowermonitor:id/tv_dc_source".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
