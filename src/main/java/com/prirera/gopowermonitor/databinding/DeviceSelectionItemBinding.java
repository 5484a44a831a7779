/*
 * Wraps the device selection row, giving typed access to its icon, its title and ivMore. bind
 * looks up the three ids in that order and throws a NullPointerException naming the first missing
 * one. Instances exist only through bind, reached directly or via inflate.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class DeviceSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceTitle;

  /**
   * Typed as AppCompatImageView, so the view with this id must be that class or a subclass.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivMore;

  private DeviceSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceTitle,
      @NonNull AppCompatImageView ivMore) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceTitle = deviceTitle;
    this.ivMore = ivMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done by addView, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.device_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    // The current id is stored before each search. Leaving this block early reports that id.
    missingId: {
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      return new DeviceSelectionItemBinding((ConstraintLayout) rootView, deviceIcon, deviceTitle,
          ivMore);
    }
    // Example: if iv_more is missing, the icon and title are found first, id is left at iv_more,
    // and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
