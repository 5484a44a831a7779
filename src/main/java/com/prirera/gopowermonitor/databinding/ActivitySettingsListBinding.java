/*
 * Wraps activity_settings_list, a ConstraintLayout root holding an app bar, a toolbar with a
 * button and title, a top divider and a RecyclerView, in a binding object. inflate creates the
 * view tree and passes it to bind. bind resolves all six children by id and returns the binding
 * only when every one is present; otherwise it throws, naming the first missing id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivitySettingsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout settingsAppbar;

  /**
   * bind only locates the list; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView settingsListview;

  @NonNull
  public final Toolbar settingsToolbar;

  @NonNull
  public final ImageButton settingsToolbarButton;

  @NonNull
  public final TextView settingsToolbarTitle;

  /**
   * Typed as a plain View, so any widget class placed at settings_top_divider in the layout passes
   * the lookup without a cast failure.
   */
  @NonNull
  public final View settingsTopDivider;

  private ActivitySettingsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout settingsAppbar, @NonNull RecyclerView settingsListview,
      @NonNull Toolbar settingsToolbar, @NonNull ImageButton settingsToolbarButton,
      @NonNull TextView settingsToolbarTitle, @NonNull View settingsTopDivider) {
    this.rootView = rootView;
    this.settingsAppbar = settingsAppbar;
    this.settingsListview = settingsListview;
    this.settingsToolbar = settingsToolbar;
    this.settingsToolbarButton = settingsToolbarButton;
    this.settingsToolbarTitle = settingsToolbarTitle;
    this.settingsTopDivider = settingsTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards lets parent give layout params while
    // attachToParent alone decides attachment; with the flag true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_settings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break out of this labeled block id still
    // holds the view that was missing, and the code after the block reports it.
    missingId: {
      id = R.id.settings_appbar;
      AppBarLayout settingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppbar == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      RecyclerView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.settings_toolbar_button;
      ImageButton settingsToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbarButton == null) {
        break missingId;
      }

      id = R.id.settings_toolbar_title;
      TextView settingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.settings_top_divider;
      View settingsTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsTopDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the argument order must match the
      // constructor's parameters.
      return new ActivitySettingsListBinding((ConstraintLayout) rootView, settingsAppbar,
          settingsListview, settingsToolbar, settingsToolbarButton, settingsToolbarTitle,
          settingsTopDivider);
    }
    // getResourceName turns the numeric id into package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
