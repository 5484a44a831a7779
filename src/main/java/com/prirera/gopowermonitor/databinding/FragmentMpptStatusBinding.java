/*
 * Wraps the fragment_mppt_status layout as a typed holder for its NestedScrollView root and 37
 * child views, so callers reach each widget through a final field instead of repeated id lookups.
 * Both inflate overloads end in bind, which looks up every child by id in a fixed order and calls
 * the private constructor only after all of them are found. A failed lookup leaves a labeled block
 * and raises a NullPointerException that names the first missing id. Apart from these view
 * references the class keeps no state, so a binding can only be made after the layout has been
 * inflated.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/** View binding for the fragment_mppt_status layout. */
public final class FragmentMpptStatusBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the passed
   * view to NestedScrollView, so the layout root must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bat2Lv;

  @NonNull
  public final LinearLayout batLv;

  @NonNull
  public final Button batteryDisconnectButton;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final TextView batteryType2;

  @NonNull
  public final ConstraintLayout charge2;

  @NonNull
  public final LinearLayout iconLv;

  @NonNull
  public final ConstraintLayout lyBank2;

  @NonNull
  public final ImageView solarStatusBat;

  @NonNull
  public final ImageView solarStatusBat2;

  @NonNull
  public final ImageView solarStatusDayNightIcon;

  @NonNull
  public final ImageView solarStatusSocIcon;

  @NonNull
  public final TextView solarStatusSocLabel;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView statusIcon2;

  @NonNull
  public final ImageView statusIcon3;

  /**
   * Bound from R.id.status_icon3_2; the 3_2 suffix of an id becomes 32 in the field name.
   * statusTitle32 and statusValue32 follow the same mapping.
   */
  @NonNull
  public final ImageView statusIcon32;

  @NonNull
  public final ImageView statusIcon4;

  @NonNull
  public final ImageView statusIcon5;

  @NonNull
  public final ImageView statusIcon6;

  /**
   * Looked up by R.id.statusLabelBank2Chg, the one id in this layout already written in camel
   * case, so the field name matches the id unchanged.
   */
  @NonNull
  public final ConstraintLayout statusLabelBank2Chg;

  @NonNull
  public final TextView statusSectionText;

  @NonNull
  public final TextView statusSectionText2;

  /**
   * The statusTitle and statusValue fields share their suffixes with the statusIcon fields, and
   * bind fills each one from the id that carries the same suffix.
   */
  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView statusTitle2;

  @NonNull
  public final TextView statusTitle3;

  @NonNull
  public final TextView statusTitle32;

  @NonNull
  public final TextView statusTitle4;

  @NonNull
  public final TextView statusTitle5;

  @NonNull
  public final TextView statusTitle6;

  @NonNull
  public final TextView statusValue;

  @NonNull
  public final TextView statusValue2;

  @NonNull
  public final TextView statusValue3;

  @NonNull
  public final TextView statusValue32;

  @NonNull
  public final TextView statusValue4;

  @NonNull
  public final TextView statusValue5;

  @NonNull
  public final TextView statusValue6;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. Parameters arrive in the same order as the fields.
   */
  private FragmentMpptStatusBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bat2Lv, @NonNull LinearLayout batLv,
      @NonNull Button batteryDisconnectButton, @NonNull TextView batteryType,
      @NonNull TextView batteryType2, @NonNull ConstraintLayout charge2,
      @NonNull LinearLayout iconLv, @NonNull ConstraintLayout lyBank2,
      @NonNull ImageView solarStatusBat, @NonNull ImageView solarStatusBat2,
      @NonNull ImageView solarStatusDayNightIcon, @NonNull ImageView solarStatusSocIcon,
      @NonNull TextView solarStatusSocLabel, @NonNull ImageView statusIcon,
      @NonNull ImageView statusIcon2, @NonNull ImageView statusIcon3, @NonNull ImageView statusIcon32,
      @NonNull ImageView statusIcon4, @NonNull ImageView statusIcon5, @NonNull ImageView statusIcon6,
      @NonNull ConstraintLayout statusLabelBank2Chg, @NonNull TextView statusSectionText,
      @NonNull TextView statusSectionText2, @NonNull TextView statusTitle,
      @NonNull TextView statusTitle2, @NonNull TextView statusTitle3, @NonNull TextView statusTitle32,
      @NonNull TextView statusTitle4, @NonNull TextView statusTitle5, @NonNull TextView statusTitle6,
      @NonNull TextView statusValue, @NonNull TextView statusValue2, @NonNull TextView statusValue3,
      @NonNull TextView statusValue32, @NonNull TextView statusValue4, @NonNull TextView statusValue5,
      @NonNull TextView statusValue6) {
    // Plain reference assignment: the binding holds the live view objects from the tree, so a
    // change made through a field acts on the displayed view.
    this.rootView = rootView;
    this.bat2Lv = bat2Lv;
    this.batLv = batLv;
    this.batteryDisconnectButton = batteryDisconnectButton;
    this.batteryType = batteryType;
    this.batteryType2 = batteryType2;
    this.charge2 = charge2;
    this.iconLv = iconLv;
    this.lyBank2 = lyBank2;
    this.solarStatusBat = solarStatusBat;
    this.solarStatusBat2 = solarStatusBat2;
    this.solarStatusDayNightIcon = solarStatusDayNightIcon;
    this.solarStatusSocIcon = solarStatusSocIcon;
    this.solarStatusSocLabel = solarStatusSocLabel;
    this.statusIcon = statusIcon;
    this.statusIcon2 = statusIcon2;
    this.statusIcon3 = statusIcon3;
    this.statusIcon32 = statusIcon32;
    this.statusIcon4 = statusIcon4;
    this.statusIcon5 = statusIcon5;
    this.statusIcon6 = statusIcon6;
    this.statusLabelBank2Chg = statusLabelBank2Chg;
    this.statusSectionText = statusSectionText;
    this.statusSectionText2 = statusSectionText2;
    this.statusTitle = statusTitle;
    this.statusTitle2 = statusTitle2;
    this.statusTitle3 = statusTitle3;
    this.statusTitle32 = statusTitle32;
    this.statusTitle4 = statusTitle4;
    this.statusTitle5 = statusTitle5;
    this.statusTitle6 = statusTitle6;
    this.statusValue = statusValue;
    this.statusValue2 = statusValue2;
    this.statusValue3 = statusValue3;
    this.statusValue32 = statusValue32;
    this.statusValue4 = statusValue4;
    this.statusValue5 = statusValue5;
    this.statusValue6 = statusValue6;
  }

  /**
   * Returns the root typed as NestedScrollView, narrower than the View that the ViewBinding
   * interface declares, so callers can use scroll-view methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMpptStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for placing the
    // returned root in a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentMpptStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that the inflater returns the layout's own root
    // rather than parent. parent still supplies layout params, and the addView call below does the
    // attaching. Passing true here would hand bind the parent view, which would break the lookups
    // and the root cast.
    View root = inflater.inflate(R.layout.fragment_mppt_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the exception is thrown while the root is
    // already attached to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. Every id is searched among rootView's descendants,
   * so rootView has to be a NestedScrollView that contains all of these ids.
   */
  @NonNull
  public static FragmentMpptStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId leaves this labeled block, skipping the return and falling through to the
    // throw with id still set to the failed lookup. Lookups run in a fixed order, so if both
    // bat_lv and charge2 are absent, the message names bat_lv because it is looked up first.
    missingId: {
      id = R.id.bat2_lv;
      // findChildViewById searches rootView's descendants and returns null when no view carries
      // the id. Its generic result is assigned to the declared type without a check, so a view of
      // a different class under this id fails with ClassCastException rather than the missing-view
      // message.
      LinearLayout bat2Lv = ViewBindings.findChildViewById(rootView, id);
      if (bat2Lv == null) {
        break missingId;
      }

      id = R.id.bat_lv;
      LinearLayout batLv = ViewBindings.findChildViewById(rootView, id);
      if (batLv == null) {
        break missingId;
      }

      id = R.id.battery_disconnect_button;
      Button batteryDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectButton == null) {
        break missingId;
      }

      id = R.id.battery_type;
      TextView batteryType = ViewBindings.findChildViewById(rootView, id);
      if (batteryType == null) {
        break missingId;
      }

      id = R.id.battery_type2;
      TextView batteryType2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryType2 == null) {
        break missingId;
      }

      id = R.id.charge2;
      ConstraintLayout charge2 = ViewBindings.findChildViewById(rootView, id);
      if (charge2 == null) {
        break missingId;
      }

      id = R.id.icon_lv;
      LinearLayout iconLv = ViewBindings.findChildViewById(rootView, id);
      if (iconLv == null) {
        break missingId;
      }

      id = R.id.ly_bank_2;
      ConstraintLayout lyBank2 = ViewBindings.findChildViewById(rootView, id);
      if (lyBank2 == null) {
        break missingId;
      }

      id = R.id.solar_status_bat;
      ImageView solarStatusBat = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusBat == null) {
        break missingId;
      }

      id = R.id.solar_status_bat2;
      ImageView solarStatusBat2 = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusBat2 == null) {
        break missingId;
      }

      id = R.id.solar_status_day_night_icon;
      ImageView solarStatusDayNightIcon = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusDayNightIcon == null) {
        break missingId;
      }

      id = R.id.solar_status_soc_icon;
      ImageView solarStatusSocIcon = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusSocIcon == null) {
        break missingId;
      }

      id = R.id.solar_status_soc_label;
      TextView solarStatusSocLabel = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusSocLabel == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_icon2;
      ImageView statusIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon2 == null) {
        break missingId;
      }

      id = R.id.status_icon3;
      ImageView statusIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon3 == null) {
        break missingId;
      }

      id = R.id.status_icon3_2;
      ImageView statusIcon32 = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon32 == null) {
        break missingId;
      }

      id = R.id.status_icon4;
      ImageView statusIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon4 == null) {
        break missingId;
      }

      id = R.id.status_icon5;
      ImageView statusIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon5 == null) {
        break missingId;
      }

      id = R.id.status_icon6;
      ImageView statusIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon6 == null) {
        break missingId;
      }

      id = R.id.statusLabelBank2Chg;
      ConstraintLayout statusLabelBank2Chg = ViewBindings.findChildViewById(rootView, id);
      if (statusLabelBank2Chg == null) {
        break missingId;
      }

      id = R.id.status_section_text;
      TextView statusSectionText = ViewBindings.findChildViewById(rootView, id);
      if (statusSectionText == null) {
        break missingId;
      }

      id = R.id.status_section_text_2;
      TextView statusSectionText2 = ViewBindings.findChildViewById(rootView, id);
      if (statusSectionText2 == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.status_title2;
      TextView statusTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle2 == null) {
        break missingId;
      }

      id = R.id.status_title3;
      TextView statusTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle3 == null) {
        break missingId;
      }

      id = R.id.status_title3_2;
      TextView statusTitle32 = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle32 == null) {
        break missingId;
      }

      id = R.id.status_title4;
      TextView statusTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle4 == null) {
        break missingId;
      }

      id = R.id.status_title5;
      TextView statusTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle5 == null) {
        break missingId;
      }

      id = R.id.status_title6;
      TextView statusTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle6 == null) {
        break missingId;
      }

      id = R.id.status_value;
      TextView statusValue = ViewBindings.findChildViewById(rootView, id);
      if (statusValue == null) {
        break missingId;
      }

      id = R.id.status_value2;
      TextView statusValue2 = ViewBindings.findChildViewById(rootView, id);
      if (statusValue2 == null) {
        break missingId;
      }

      id = R.id.status_value3;
      TextView statusValue3 = ViewBindings.findChildViewById(rootView, id);
      if (statusValue3 == null) {
        break missingId;
      }

      id = R.id.status_value3_2;
      TextView statusValue32 = ViewBindings.findChildViewById(rootView, id);
      if (statusValue32 == null) {
        break missingId;
      }

      id = R.id.status_value4;
      TextView statusValue4 = ViewBindings.findChildViewById(rootView, id);
      if (statusValue4 == null) {
        break missingId;
      }

      id = R.id.status_value5;
      TextView statusValue5 = ViewBindings.findChildViewById(rootView, id);
      if (statusValue5 == null) {
        break missingId;
      }

      id = R.id.status_value6;
      TextView statusValue6 = ViewBindings.findChildViewById(rootView, id);
      if (statusValue6 == null) {
        break missingId;
      }

      // Reached only when all 37 lookups returned non-null. The NestedScrollView cast happens
      // here, after the lookups, so a root of another type fails with ClassCastException instead
      // of the missing-view message.
      return new FragmentMpptStatusBinding((NestedScrollView) rootView, bat2Lv, batLv,
          batteryDisconnectButton, batteryType, batteryType2, charge2, iconLv, lyBank2,
          solarStatusBat, solarStatusBat2, solarStatusDayNightIcon, solarStatusSocIcon,
          solarStatusSocLabel, statusIcon, statusIcon2, statusIcon3, statusIcon32, statusIcon4,
          statusIcon5, statusIcon6, statusLabelBank2Chg, statusSectionText, statusSectionText2,
          statusTitle, statusTitle2, statusTitle3, statusTitle32, statusTitle4, statusTitle5,
          statusTitle6, statusValue, statusValue2, statusValue3, statusValue32, statusValue4,
          statusValue5, statusValue6);
    }
    // Turns the numeric id into its full resource name in the package:type/entry form for the
    // message. getResourceName throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name. For example, a missing
    // bat_lv yields a message ending in id/bat_lv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
