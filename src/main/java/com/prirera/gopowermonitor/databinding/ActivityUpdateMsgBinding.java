/*
 * Inflates the activity_update_msg layout, or wraps an existing view tree built from it, and holds
 * typed references to eleven of its child views so callers avoid repeated lookups. Both inflate
 * overloads end in bind, which finds each required child by resource ID in a fixed order and
 * builds the binding only when every one is present. The root must be a LinearLayout because bind
 * casts it. All fields are final and set once in the private constructor, so instances come only
 * from inflate or bind.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityUpdateMsgBinding implements ViewBinding {
  /**
   * Top-level view of the layout, handed back by getRoot so the whole tree can be shown or
   * attached as one unit.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final TextView messageShunt;

  @NonNull
  public final TextView otaStatusText;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * An ArcProgress from the circleprogress library rather than a platform ProgressBar, so progress
   * is set through that class's own API.
   */
  @NonNull
  public final ArcProgress progressLoader;

  @NonNull
  public final LinearLayout shuntLayout;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView toolbarBatteryInfo;

  @NonNull
  public final Button updateShunt;

  /**
   * Private so that every instance comes through bind, which has already checked that each
   * argument was found under the root.
   */
  private ActivityUpdateMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull AppCompatButton cancel, @NonNull TextView messageShunt,
      @NonNull TextView otaStatusText, @NonNull LinearLayout progressLayout,
      @NonNull ArcProgress progressLoader, @NonNull LinearLayout shuntLayout,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView toolbarBatteryInfo, @NonNull Button updateShunt) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.cancel = cancel;
    this.messageShunt = messageShunt;
    this.otaStatusText = otaStatusText;
    this.progressLayout = progressLayout;
    this.progressLoader = progressLoader;
    this.shuntLayout = shuntLayout;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.updateShunt = updateShunt;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes are then not
   * resolved against any container.
   */
  @NonNull
  public static ActivityUpdateMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent still lets the
    // inflater build matching layout params, and inflate returns the layout root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_update_msg, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child under rootView. At the first one not found, control leaves the
   * labelled block and a NullPointerException names that view. For example, if message_shunt is
   * absent, the earlier lookups succeed, id holds R.id.message_shunt at the break, and the message
   * ends with that ID's resource name.
   */
  @NonNull
  public static ActivityUpdateMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup so that after a break it still identifies the view that
    // was missing.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.message_shunt;
      TextView messageShunt = ViewBindings.findChildViewById(rootView, id);
      if (messageShunt == null) {
        break missingId;
      }

      id = R.id.ota_status_text;
      TextView otaStatusText = ViewBindings.findChildViewById(rootView, id);
      if (otaStatusText == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_loader;
      ArcProgress progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.shunt_layout;
      LinearLayout shuntLayout = ViewBindings.findChildViewById(rootView, id);
      if (shuntLayout == null) {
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

      id = R.id.update_shunt;
      Button updateShunt = ViewBindings.findChildViewById(rootView, id);
      if (updateShunt == null) {
        break missingId;
      }

      // The cast means rootView itself must be a LinearLayout. Any other type throws
      // ClassCastException here, even when all children were found.
      return new ActivityUpdateMsgBinding((LinearLayout) rootView, appLogo, cancel, messageShunt,
          otaStatusText, progressLayout, progressLoader, shuntLayout, solarStatusAppbar,
          solarStatusToolbar, toolbarBatteryInfo, updateShunt);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, which makes the
    // failing view readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
