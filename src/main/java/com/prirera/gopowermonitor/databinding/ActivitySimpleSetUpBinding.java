/*
 * Turns the activity_simple_set_up layout into one object that holds typed, final references to
 * its views, so callers can reach each view without doing their own lookups. Both inflate methods
 * build the view tree from that layout and pass its root to bind. bind looks up nineteen child
 * views by resource ID in a fixed order, then passes them and the root, cast to ConstraintLayout,
 * to the private constructor. Callers either get a binding with every field set or an exception,
 * so a returned binding never holds a null view.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivitySimpleSetUpBinding implements ViewBinding {
  /**
   * Root of the view tree. It stays private and is exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView batCount;

  /**
   * Typed as TextView even though it is named as a button, so click listeners are set on a
   * TextView and the layout only needs a TextView subclass under this ID.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView btnParallel;

  @NonNull
  public final TextView btnSeries;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView instructions2;

  @NonNull
  public final TextView instructions3;

  /**
   * The fields lyOne, lyThree and lyTwo are declared, and passed to the constructor, in name order
   * rather than numeric order.
   */
  @NonNull
  public final LinearLayoutCompat lyOne;

  @NonNull
  public final LinearLayoutCompat lyThree;

  @NonNull
  public final LinearLayoutCompat lyTwo;

  @NonNull
  public final TextView reScan;

  @NonNull
  public final ProgressBar setupProgress;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView toolbarBatteryInfo;

  @NonNull
  public final TextView tvNote;

  /**
   * Only bind calls this, after every lookup has succeeded. The arguments are positional and many
   * share the TextView type, so swapping two of them in the call would still compile and would
   * bind the wrong views.
   */
  private ActivitySimpleSetUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appLogo, @NonNull TextView batCount, @NonNull TextView btnContinue,
      @NonNull TextView btnParallel, @NonNull TextView btnSeries, @NonNull TextView btnStart,
      @NonNull TextView instructions, @NonNull TextView instructions2,
      @NonNull TextView instructions3, @NonNull LinearLayoutCompat lyOne,
      @NonNull LinearLayoutCompat lyThree, @NonNull LinearLayoutCompat lyTwo,
      @NonNull TextView reScan, @NonNull ProgressBar setupProgress,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView status, @NonNull TextView toolbarBatteryInfo, @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.batCount = batCount;
    this.btnContinue = btnContinue;
    this.btnParallel = btnParallel;
    this.btnSeries = btnSeries;
    this.btnStart = btnStart;
    this.instructions = instructions;
    this.instructions2 = instructions2;
    this.instructions3 = instructions3;
    this.lyOne = lyOne;
    this.lyThree = lyThree;
    this.lyTwo = lyTwo;
    this.reScan = reScan;
    this.setupProgress = setupProgress;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.status = status;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.tvNote = tvNote;
  }

  /**
   * Returns the same object that bind received, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static ActivitySimpleSetUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching. The root is added with addView afterwards only
   * when attachToParent is true, and parent must then be non-null or addView throws
   * NullPointerException. Passing a parent together with false still lets the inflater build
   * layout params for that parent type.
   */
  @NonNull
  public static ActivitySimpleSetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple_set_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Expects a tree whose root is a ConstraintLayout. Lookups stop at the first missing ID, so
   * views after it are never checked and only that one is reported.
   */
  @NonNull
  public static ActivitySimpleSetUpBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labelled block to the throw below it. Reaching the
    // return at the end of the block means all nineteen lookups succeeded.
    missingId: {
      id = R.id.appLogo;
      // findChildViewById has a generic return type, so this assignment casts the found view to
      // ImageView. A view of another class under this ID throws ClassCastException here instead of
      // returning null.
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.bat_count;
      TextView batCount = ViewBindings.findChildViewById(rootView, id);
      if (batCount == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_parallel;
      TextView btnParallel = ViewBindings.findChildViewById(rootView, id);
      if (btnParallel == null) {
        break missingId;
      }

      id = R.id.btn_series;
      TextView btnSeries = ViewBindings.findChildViewById(rootView, id);
      if (btnSeries == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.instructions2;
      TextView instructions2 = ViewBindings.findChildViewById(rootView, id);
      if (instructions2 == null) {
        break missingId;
      }

      id = R.id.instructions3;
      TextView instructions3 = ViewBindings.findChildViewById(rootView, id);
      if (instructions3 == null) {
        break missingId;
      }

      id = R.id.ly_one;
      LinearLayoutCompat lyOne = ViewBindings.findChildViewById(rootView, id);
      if (lyOne == null) {
        break missingId;
      }

      id = R.id.ly_three;
      LinearLayoutCompat lyThree = ViewBindings.findChildViewById(rootView, id);
      if (lyThree == null) {
        break missingId;
      }

      id = R.id.ly_two;
      LinearLayoutCompat lyTwo = ViewBindings.findChildViewById(rootView, id);
      if (lyTwo == null) {
        break missingId;
      }

      id = R.id.re_scan;
      TextView reScan = ViewBindings.findChildViewById(rootView, id);
      if (reScan == null) {
        break missingId;
      }

      id = R.id.setup_progress;
      ProgressBar setupProgress = ViewBindings.findChildViewById(rootView, id);
      if (setupProgress == null) {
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

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.toolbar_battery_info;
      TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBatteryInfo == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // The cast comes last, so a tree with a different root type passes all nineteen lookups and
      // then throws ClassCastException here.
      return new ActivitySimpleSetUpBinding((ConstraintLayout) rootView, appLogo, batCount,
          btnContinue, btnParallel, btnSeries, btnStart, instructions, instructions2, instructions3,
          lyOne, lyThree, lyTwo, reScan, setupProgress, solarStatusAppbar, solarStatusToolbar,
          status, toolbarBatteryInfo, tvNote);
    }
    // id still holds the lookup that failed, so the message names that resource. For example, a
    // missing bat_count gives "com.prirera.gopowermonitor:id/bat_count".
    String missingId = rootView.getResources().getResourceName(id);
    // A tree that lacks only tv_note passes the first eighteen checks, fails at the last one, and
    // that resource's name ends up in this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
