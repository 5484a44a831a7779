/*
 * Wraps a settings row with a title TextView and a SwitchMaterial inside a LinearLayout root.
 * inflate builds the layout and passes its root to bind, which casts the root first and then finds
 * settingSwitch and settingTitle by id. Callers read or change the switch and title through the
 * returned fields. A missing child ends bind with a NullPointerException naming its id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prirera.gopowermonitor.R;

public final class LayoutTitleWithSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, exposed under this name.
   */
  @NonNull
  public final LinearLayout automaticDimLayout;

  /**
   * Found under the settingSwitch id; the view there must be a SwitchMaterial, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial settingSwitch;

  @NonNull
  public final TextView settingTitle;

  private LayoutTitleWithSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout automaticDimLayout, @NonNull SwitchMaterial settingSwitch,
      @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.automaticDimLayout = automaticDimLayout;
    this.settingSwitch = settingSwitch;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleWithSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true also needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.layout_title_with_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleWithSwitchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout automaticDimLayout = (LinearLayout) rootView;

    // The root cast above runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before a missing child could be reported.
    int id;
    missingId: {
      id = R.id.settingSwitch;
      SwitchMaterial settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      return new LayoutTitleWithSwitchBinding((LinearLayout) rootView, automaticDimLayout,
          settingSwitch, settingTitle);
    }
    // id holds the last id tried, so if settingSwitch is found but settingTitle is not, the
    // message names settingTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
