/*
 * Gives typed access to the settings_list_item layout, rooted in a ConstraintLayout with a divider
 * view and a title TextView. inflate builds the tree and passes its root to bind, which finds both
 * children by id. bind throws NullPointerException naming the first absent one, and otherwise
 * returns a binding whose fields are never null.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class SettingsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever class the divider has in the layout, its assignment cannot
   * fail.
   */
  @NonNull
  public final View settingDivider;

  @NonNull
  public final TextView settingTitle;

  private SettingsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View settingDivider, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.settingDivider = settingDivider;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The root is added by addView before bind, so a
   * missing child throws after the view has joined parent.
   */
  @NonNull
  public static SettingsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.setting_divider;
      View settingDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingDivider == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // lookups.
      return new SettingsListItemBinding((ConstraintLayout) rootView, settingDivider, settingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
