/*
 * Wraps the alarm entry dialog layout and exposes fifteen child views. They are an active switch
 * with its title, a title and a description, enabled and disabled images, a RangeSeekBar, and two
 * matching groups named set and clear. Each group has a LinearLayout, an EditText, and minus and
 * plus ImageButtons. bind resolves all fifteen from the root in a fixed order and builds the
 * binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id. Instances come only from bind, so every field is set once and stays final.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public final class DialogAlarmEntryBinding implements ViewBinding {
  /**
   * Root of the dialog content, exposed through getRoot and required by bind to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Switch bound from the alarms_dialog_active_switch id. Any SwitchCompat subclass in the layout
   * also binds, while another view type fails the assignment in bind.
   */
  @NonNull
  public final SwitchCompat alarmsDialogActiveSwitch;

  @NonNull
  public final TextView alarmsDialogActiveTitle;

  /**
   * The clear group's EditText and buttons are searched from the root, not from
   * alarmsDialogClearLayout. bind therefore does not check whether they actually sit inside that
   * layout.
   */
  @NonNull
  public final EditText alarmsDialogClearEdittext;

  @NonNull
  public final LinearLayout alarmsDialogClearLayout;

  @NonNull
  public final ImageButton alarmsDialogClearMinusButton;

  @NonNull
  public final ImageButton alarmsDialogClearPlusButton;

  @NonNull
  public final TextView alarmsDialogDesc;

  /**
   * The disabled and enabled images are separate required views. Both ids must exist even if only
   * one is shown at a time.
   */
  @NonNull
  public final ImageView alarmsDialogDisabledImageView;

  @NonNull
  public final ImageView alarmsDialogEnabledImageView;

  /**
   * Range bar from the rangeseekbar library. The layout must declare this class or a subclass
   * under alarms_dialog_range_bar, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RangeSeekBar alarmsDialogRangeBar;

  /**
   * Set group counterpart of the clear fields. The same root-wide lookup means its EditText and
   * buttons are not checked to be children of alarmsDialogSetLayout.
   */
  @NonNull
  public final EditText alarmsDialogSetEdittext;

  @NonNull
  public final LinearLayout alarmsDialogSetLayout;

  @NonNull
  public final ImageButton alarmsDialogSetMinusButton;

  @NonNull
  public final ImageButton alarmsDialogSetPlusButton;

  @NonNull
  public final TextView alarmsDialogTitle;

  /**
   * Several parameters share a type: two EditTexts, two LinearLayouts, four ImageButtons and four
   * TextViews. Swapping two of them in a call compiles without error, so bind must pass arguments
   * in exactly this order.
   */
  private DialogAlarmEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat alarmsDialogActiveSwitch, @NonNull TextView alarmsDialogActiveTitle,
      @NonNull EditText alarmsDialogClearEdittext, @NonNull LinearLayout alarmsDialogClearLayout,
      @NonNull ImageButton alarmsDialogClearMinusButton,
      @NonNull ImageButton alarmsDialogClearPlusButton, @NonNull TextView alarmsDialogDesc,
      @NonNull ImageView alarmsDialogDisabledImageView,
      @NonNull ImageView alarmsDialogEnabledImageView, @NonNull RangeSeekBar alarmsDialogRangeBar,
      @NonNull EditText alarmsDialogSetEdittext, @NonNull LinearLayout alarmsDialogSetLayout,
      @NonNull ImageButton alarmsDialogSetMinusButton,
      @NonNull ImageButton alarmsDialogSetPlusButton, @NonNull TextView alarmsDialogTitle) {
    this.rootView = rootView;
    this.alarmsDialogActiveSwitch = alarmsDialogActiveSwitch;
    this.alarmsDialogActiveTitle = alarmsDialogActiveTitle;
    this.alarmsDialogClearEdittext = alarmsDialogClearEdittext;
    this.alarmsDialogClearLayout = alarmsDialogClearLayout;
    this.alarmsDialogClearMinusButton = alarmsDialogClearMinusButton;
    this.alarmsDialogClearPlusButton = alarmsDialogClearPlusButton;
    this.alarmsDialogDesc = alarmsDialogDesc;
    this.alarmsDialogDisabledImageView = alarmsDialogDisabledImageView;
    this.alarmsDialogEnabledImageView = alarmsDialogEnabledImageView;
    this.alarmsDialogRangeBar = alarmsDialogRangeBar;
    this.alarmsDialogSetEdittext = alarmsDialogSetEdittext;
    this.alarmsDialogSetLayout = alarmsDialogSetLayout;
    this.alarmsDialogSetMinusButton = alarmsDialogSetMinusButton;
    this.alarmsDialogSetPlusButton = alarmsDialogSetPlusButton;
    this.alarmsDialogTitle = alarmsDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dialog content is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent only shapes layout params, and
    // addView below attaches the view when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alarm_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmEntryBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its id before searching. A break from any of the fifteen checks leaves id
    // naming the first view that was not found, and later ids are never searched.
    missingId: {
      id = R.id.alarms_dialog_active_switch;
      SwitchCompat alarmsDialogActiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogActiveSwitch == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_active_title;
      TextView alarmsDialogActiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogActiveTitle == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_clear_edittext;
      EditText alarmsDialogClearEdittext = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogClearEdittext == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_clear_layout;
      LinearLayout alarmsDialogClearLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogClearLayout == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_clear_minus_button;
      ImageButton alarmsDialogClearMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogClearMinusButton == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_clear_plus_button;
      ImageButton alarmsDialogClearPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogClearPlusButton == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_desc;
      TextView alarmsDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogDesc == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_disabled_image_view;
      ImageView alarmsDialogDisabledImageView = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogDisabledImageView == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_enabled_image_view;
      ImageView alarmsDialogEnabledImageView = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogEnabledImageView == null) {
        break missingId;
      }

      // The RangeSeekBar lookup is an ordinary required check. If it is absent, binding stops here
      // even when all earlier views were found.
      id = R.id.alarms_dialog_range_bar;
      RangeSeekBar alarmsDialogRangeBar = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogRangeBar == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_set_edittext;
      EditText alarmsDialogSetEdittext = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogSetEdittext == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_set_layout;
      LinearLayout alarmsDialogSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogSetLayout == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_set_minus_button;
      ImageButton alarmsDialogSetMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogSetMinusButton == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_set_plus_button;
      ImageButton alarmsDialogSetPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogSetPlusButton == null) {
        break missingId;
      }

      id = R.id.alarms_dialog_title;
      TextView alarmsDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmsDialogTitle == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed. The arguments follow the
      // constructor's parameter order, one for one.
      return new DialogAlarmEntryBinding((ConstraintLayout) rootView, alarmsDialogActiveSwitch,
          alarmsDialogActiveTitle, alarmsDialogClearEdittext, alarmsDialogClearLayout,
          alarmsDialogClearMinusButton, alarmsDialogClearPlusButton, alarmsDialogDesc,
          alarmsDialogDisabledImageView, alarmsDialogEnabledImageView, alarmsDialogRangeBar,
          alarmsDialogSetEdittext, alarmsDialogSetLayout, alarmsDialogSetMinusButton,
          alarmsDialogSetPlusButton, alarmsDialogTitle);
    }
    // Example: if only the set minus button is missing, the first twelve lookups succeed. id is
    // left at alarms_dialog_set_minus_button, the plus button and title are never searched, and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
