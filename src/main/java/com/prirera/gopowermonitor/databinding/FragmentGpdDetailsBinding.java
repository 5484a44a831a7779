/*
 * Wraps the fragment_gpd_details layout in a class whose final fields hold direct references to
 * its child views, so callers reach each view without repeated lookups. Callers either inflate the
 * layout through one of the inflate overloads, both of which end in bind, or pass an already
 * inflated root to bind. bind looks up every required child by resource id in a fixed order. On
 * the first child not found, it throws a NullPointerException naming that id instead of returning
 * a partial object. An instance holds nothing but these view references, and its root is the same
 * LinearLayout object as batteryHistoryRootLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class FragmentGpdDetailsBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot. bind fills it with the very object it was
   * given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Button found under the id battery_disconnect_button. Nothing in this class attaches a listener
   * to it, so any click handling has to be wired by the code holding this binding.
   */
  @NonNull
  public final Button batteryDisconnectButton;

  /**
   * Not a separate child. bind assigns the root view itself to this field, so it is the same
   * object as rootView and getRoot(), and changes made through either name affect one view.
   */
  @NonNull
  public final LinearLayout batteryHistoryRootLayout;

  /**
   * Typed as ImageView because bind assigns the lookup result to an ImageView local. A view of an
   * unrelated class under btn_plus_minus_advance would fail with ClassCastException during bind.
   */
  @NonNull
  public final ImageView btnPlusMinusAdvance;

  /**
   * TextView found under detail_section_text_2. It is the third child lookup in bind, after the
   * button and the plus-minus image.
   */
  @NonNull
  public final TextView detailSectionText2;

  /**
   * One of twelve TextViews numbered 9 through 20, each mapped to detail_value_N with the same N.
   * detailValue9 is declared and looked up last, after detailValue20.
   */
  @NonNull
  public final TextView detailValue10;

  @NonNull
  public final TextView detailValue11;

  @NonNull
  public final TextView detailValue12;

  @NonNull
  public final TextView detailValue13;

  @NonNull
  public final TextView detailValue14;

  @NonNull
  public final TextView detailValue15;

  @NonNull
  public final TextView detailValue16;

  @NonNull
  public final TextView detailValue17;

  @NonNull
  public final TextView detailValue18;

  @NonNull
  public final TextView detailValue19;

  @NonNull
  public final TextView detailValue20;

  @NonNull
  public final TextView detailValue9;

  /**
   * The RecyclerView under details_recyclerview. bind only finds it and sets nothing on it.
   */
  @NonNull
  public final RecyclerView detailsRecyclerview;

  /**
   * Twelve plain View references, historyItemDivider9 to historyItemDivider20, bound from
   * history_item_divider_N. They are typed as View, so any view class under those ids is accepted.
   */
  @NonNull
  public final View historyItemDivider10;

  @NonNull
  public final View historyItemDivider11;

  @NonNull
  public final View historyItemDivider12;

  @NonNull
  public final View historyItemDivider13;

  @NonNull
  public final View historyItemDivider14;

  @NonNull
  public final View historyItemDivider15;

  @NonNull
  public final View historyItemDivider16;

  @NonNull
  public final View historyItemDivider17;

  @NonNull
  public final View historyItemDivider18;

  @NonNull
  public final View historyItemDivider19;

  @NonNull
  public final View historyItemDivider20;

  @NonNull
  public final View historyItemDivider9;

  /**
   * Twelve ConstraintLayout containers numbered 9 to 20, bound from history_item_root_layout_N.
   * Each must be a ConstraintLayout, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout historyItemRootLayout10;

  @NonNull
  public final ConstraintLayout historyItemRootLayout11;

  @NonNull
  public final ConstraintLayout historyItemRootLayout12;

  @NonNull
  public final ConstraintLayout historyItemRootLayout13;

  @NonNull
  public final ConstraintLayout historyItemRootLayout14;

  @NonNull
  public final ConstraintLayout historyItemRootLayout15;

  @NonNull
  public final ConstraintLayout historyItemRootLayout16;

  @NonNull
  public final ConstraintLayout historyItemRootLayout17;

  @NonNull
  public final ConstraintLayout historyItemRootLayout18;

  @NonNull
  public final ConstraintLayout historyItemRootLayout19;

  @NonNull
  public final ConstraintLayout historyItemRootLayout20;

  @NonNull
  public final ConstraintLayout historyItemRootLayout9;

  /**
   * Twelve TextViews from history_title_N, numbered 9 to 20, matching the numbering of the
   * divider, root layout and detailValue groups.
   */
  @NonNull
  public final TextView historyTitle10;

  @NonNull
  public final TextView historyTitle11;

  @NonNull
  public final TextView historyTitle12;

  @NonNull
  public final TextView historyTitle13;

  @NonNull
  public final TextView historyTitle14;

  @NonNull
  public final TextView historyTitle15;

  @NonNull
  public final TextView historyTitle16;

  @NonNull
  public final TextView historyTitle17;

  @NonNull
  public final TextView historyTitle18;

  @NonNull
  public final TextView historyTitle19;

  @NonNull
  public final TextView historyTitle20;

  @NonNull
  public final TextView historyTitle9;

  /**
   * LinearLayout found under view_dc_source_advance. It is the last id bind checks, so it is
   * reported as missing only when every earlier lookup succeeded.
   */
  @NonNull
  public final LinearLayout viewDcSourceAdvance;

  private FragmentGpdDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button batteryDisconnectButton,
      @NonNull LinearLayout batteryHistoryRootLayout, @NonNull ImageView btnPlusMinusAdvance,
      @NonNull TextView detailSectionText2, @NonNull TextView detailValue10,
      @NonNull TextView detailValue11, @NonNull TextView detailValue12, @NonNull TextView detailValue13,
      @NonNull TextView detailValue14, @NonNull TextView detailValue15, @NonNull TextView detailValue16,
      @NonNull TextView detailValue17, @NonNull TextView detailValue18, @NonNull TextView detailValue19,
      @NonNull TextView detailValue20, @NonNull TextView detailValue9,
      @NonNull RecyclerView detailsRecyclerview, @NonNull View historyItemDivider10,
      @NonNull View historyItemDivider11, @NonNull View historyItemDivider12,
      @NonNull View historyItemDivider13, @NonNull View historyItemDivider14,
      @NonNull View historyItemDivider15, @NonNull View historyItemDivider16,
      @NonNull View historyItemDivider17, @NonNull View historyItemDivider18,
      @NonNull View historyItemDivider19, @NonNull View historyItemDivider20,
      @NonNull View historyItemDivider9, @NonNull ConstraintLayout historyItemRootLayout10,
      @NonNull ConstraintLayout historyItemRootLayout11, @NonNull ConstraintLayout historyItemRootLayout12,
      @NonNull ConstraintLayout historyItemRootLayout13, @NonNull ConstraintLayout historyItemRootLayout14,
      @NonNull ConstraintLayout historyItemRootLayout15, @NonNull ConstraintLayout historyItemRootLayout16,
      @NonNull ConstraintLayout historyItemRootLayout17, @NonNull ConstraintLayout historyItemRootLayout18,
      @NonNull ConstraintLayout historyItemRootLayout19, @NonNull ConstraintLayout historyItemRootLayout20,
      @NonNull ConstraintLayout historyItemRootLayout9, @NonNull TextView historyTitle10,
      @NonNull TextView historyTitle11, @NonNull TextView historyTitle12, @NonNull TextView historyTitle13,
      @NonNull TextView historyTitle14, @NonNull TextView historyTitle15, @NonNull TextView historyTitle16,
      @NonNull TextView historyTitle17, @NonNull TextView historyTitle18, @NonNull TextView historyTitle19,
      @NonNull TextView historyTitle20, @NonNull TextView historyTitle9,
      @NonNull LinearLayout viewDcSourceAdvance) {
    // Plain assignments in declaration order. rootView and batteryHistoryRootLayout arrive as the
    // same object from bind.
    this.rootView = rootView;
    this.batteryDisconnectButton = batteryDisconnectButton;
    this.batteryHistoryRootLayout = batteryHistoryRootLayout;
    this.btnPlusMinusAdvance = btnPlusMinusAdvance;
    this.detailSectionText2 = detailSectionText2;
    this.detailValue10 = detailValue10;
    this.detailValue11 = detailValue11;
    this.detailValue12 = detailValue12;
    this.detailValue13 = detailValue13;
    this.detailValue14 = detailValue14;
    this.detailValue15 = detailValue15;
    this.detailValue16 = detailValue16;
    this.detailValue17 = detailValue17;
    this.detailValue18 = detailValue18;
    this.detailValue19 = detailValue19;
    this.detailValue20 = detailValue20;
    this.detailValue9 = detailValue9;
    this.detailsRecyclerview = detailsRecyclerview;
    this.historyItemDivider10 = historyItemDivider10;
    this.historyItemDivider11 = historyItemDivider11;
    this.historyItemDivider12 = historyItemDivider12;
    this.historyItemDivider13 = historyItemDivider13;
    this.historyItemDivider14 = historyItemDivider14;
    this.historyItemDivider15 = historyItemDivider15;
    this.historyItemDivider16 = historyItemDivider16;
    this.historyItemDivider17 = historyItemDivider17;
    this.historyItemDivider18 = historyItemDivider18;
    this.historyItemDivider19 = historyItemDivider19;
    this.historyItemDivider20 = historyItemDivider20;
    this.historyItemDivider9 = historyItemDivider9;
    this.historyItemRootLayout10 = historyItemRootLayout10;
    this.historyItemRootLayout11 = historyItemRootLayout11;
    this.historyItemRootLayout12 = historyItemRootLayout12;
    this.historyItemRootLayout13 = historyItemRootLayout13;
    this.historyItemRootLayout14 = historyItemRootLayout14;
    this.historyItemRootLayout15 = historyItemRootLayout15;
    this.historyItemRootLayout16 = historyItemRootLayout16;
    this.historyItemRootLayout17 = historyItemRootLayout17;
    this.historyItemRootLayout18 = historyItemRootLayout18;
    this.historyItemRootLayout19 = historyItemRootLayout19;
    this.historyItemRootLayout20 = historyItemRootLayout20;
    this.historyItemRootLayout9 = historyItemRootLayout9;
    this.historyTitle10 = historyTitle10;
    this.historyTitle11 = historyTitle11;
    this.historyTitle12 = historyTitle12;
    this.historyTitle13 = historyTitle13;
    this.historyTitle14 = historyTitle14;
    this.historyTitle15 = historyTitle15;
    this.historyTitle16 = historyTitle16;
    this.historyTitle17 = historyTitle17;
    this.historyTitle18 = historyTitle18;
    this.historyTitle19 = historyTitle19;
    this.historyTitle20 = historyTitle20;
    this.historyTitle9 = historyTitle9;
    this.viewDcSourceAdvance = viewDcSourceAdvance;
  }

  /**
   * Satisfies ViewBinding. The return type is narrowed to LinearLayout because bind casts the root
   * to that class.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGpdDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout's root is inflated with no parent to resolve
    // its layout parameters and is attached nowhere. The caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGpdDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so the inflater returns
    // the layout's own root rather than the parent. The parent, when given, is still used by the
    // inflater to build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_gpd_details, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true and a null parent, the
    // addView call throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing any required id fails at inflation time
    // with the error built in bind.
    return bind(root);
  }

  /**
   * Accepts a root already inflated from fragment_gpd_details. Passing a view from another layout
   * fails either on the LinearLayout cast or on the first id it lacks.
   */
  @NonNull
  public static FragmentGpdDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the error code
    // below. Only falling out of the block means a view was missing, because success returns from
    // inside it.
    missingId: {
      // id is set before every lookup so that, at a break, it holds exactly the id that failed.
      id = R.id.battery_disconnect_button;
      // findChildViewById searches below rootView and returns the match cast to the type of the
      // receiving variable. A null here means no child carries the id.
      Button batteryDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectButton == null) {
        break missingId;
      }

      // The root itself, not a lookup, so no null check applies. A root that is not a LinearLayout
      // throws ClassCastException here, before any later id is checked.
      LinearLayout batteryHistoryRootLayout = (LinearLayout) rootView;

      id = R.id.btn_plus_minus_advance;
      ImageView btnPlusMinusAdvance = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusMinusAdvance == null) {
        break missingId;
      }

      id = R.id.detail_section_text_2;
      TextView detailSectionText2 = ViewBindings.findChildViewById(rootView, id);
      if (detailSectionText2 == null) {
        break missingId;
      }

      id = R.id.detail_value_10;
      TextView detailValue10 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue10 == null) {
        break missingId;
      }

      id = R.id.detail_value_11;
      TextView detailValue11 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue11 == null) {
        break missingId;
      }

      id = R.id.detail_value_12;
      TextView detailValue12 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue12 == null) {
        break missingId;
      }

      id = R.id.detail_value_13;
      TextView detailValue13 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue13 == null) {
        break missingId;
      }

      id = R.id.detail_value_14;
      TextView detailValue14 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue14 == null) {
        break missingId;
      }

      id = R.id.detail_value_15;
      TextView detailValue15 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue15 == null) {
        break missingId;
      }

      id = R.id.detail_value_16;
      TextView detailValue16 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue16 == null) {
        break missingId;
      }

      id = R.id.detail_value_17;
      TextView detailValue17 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue17 == null) {
        break missingId;
      }

      id = R.id.detail_value_18;
      TextView detailValue18 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue18 == null) {
        break missingId;
      }

      id = R.id.detail_value_19;
      TextView detailValue19 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue19 == null) {
        break missingId;
      }

      id = R.id.detail_value_20;
      TextView detailValue20 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue20 == null) {
        break missingId;
      }

      // detail_value_9 is checked after detail_value_20, as is every suffix-9 id in its group. If
      // detail_value_9 and detail_value_12 were both missing, the error would name
      // detail_value_12, because it is reached first.
      id = R.id.detail_value_9;
      TextView detailValue9 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue9 == null) {
        break missingId;
      }

      id = R.id.details_recyclerview;
      RecyclerView detailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (detailsRecyclerview == null) {
        break missingId;
      }

      // The divider checks start here and run 10 through 20 before 9, the same order used for the
      // other numbered groups.
      id = R.id.history_item_divider_10;
      View historyItemDivider10 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider10 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_11;
      View historyItemDivider11 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider11 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_12;
      View historyItemDivider12 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider12 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_13;
      View historyItemDivider13 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider13 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_14;
      View historyItemDivider14 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider14 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_15;
      View historyItemDivider15 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider15 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_16;
      View historyItemDivider16 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider16 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_17;
      View historyItemDivider17 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider17 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_18;
      View historyItemDivider18 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider18 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_19;
      View historyItemDivider19 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider19 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_20;
      View historyItemDivider20 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider20 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_9;
      View historyItemDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider9 == null) {
        break missingId;
      }

      // From here each history_item_root_layout_N must exist. A failure among them is reported
      // only if all twelve dividers before them were found.
      id = R.id.history_item_root_layout_10;
      ConstraintLayout historyItemRootLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout10 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_11;
      ConstraintLayout historyItemRootLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout11 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_12;
      ConstraintLayout historyItemRootLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout12 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_13;
      ConstraintLayout historyItemRootLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout13 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_14;
      ConstraintLayout historyItemRootLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout14 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_15;
      ConstraintLayout historyItemRootLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout15 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_16;
      ConstraintLayout historyItemRootLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout16 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_17;
      ConstraintLayout historyItemRootLayout17 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout17 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_18;
      ConstraintLayout historyItemRootLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout18 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_19;
      ConstraintLayout historyItemRootLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout19 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_20;
      ConstraintLayout historyItemRootLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout20 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_9;
      ConstraintLayout historyItemRootLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout9 == null) {
        break missingId;
      }

      // The title lookups come after all root layouts, so a title is checked only once every
      // ConstraintLayout lookup has passed.
      id = R.id.history_title_10;
      TextView historyTitle10 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle10 == null) {
        break missingId;
      }

      id = R.id.history_title_11;
      TextView historyTitle11 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle11 == null) {
        break missingId;
      }

      id = R.id.history_title_12;
      TextView historyTitle12 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle12 == null) {
        break missingId;
      }

      id = R.id.history_title_13;
      TextView historyTitle13 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle13 == null) {
        break missingId;
      }

      id = R.id.history_title_14;
      TextView historyTitle14 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle14 == null) {
        break missingId;
      }

      id = R.id.history_title_15;
      TextView historyTitle15 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle15 == null) {
        break missingId;
      }

      id = R.id.history_title_16;
      TextView historyTitle16 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle16 == null) {
        break missingId;
      }

      id = R.id.history_title_17;
      TextView historyTitle17 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle17 == null) {
        break missingId;
      }

      id = R.id.history_title_18;
      TextView historyTitle18 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle18 == null) {
        break missingId;
      }

      id = R.id.history_title_19;
      TextView historyTitle19 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle19 == null) {
        break missingId;
      }

      id = R.id.history_title_20;
      TextView historyTitle20 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle20 == null) {
        break missingId;
      }

      id = R.id.history_title_9;
      TextView historyTitle9 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle9 == null) {
        break missingId;
      }

      id = R.id.view_dc_source_advance;
      LinearLayout viewDcSourceAdvance = ViewBindings.findChildViewById(rootView, id);
      if (viewDcSourceAdvance == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast of rootView repeats the one done for
      // batteryHistoryRootLayout and so cannot fail here. The argument order must match the
      // constructor's parameter list one for one, since several neighbouring parameters share a
      // type and a swap would still compile.
      return new FragmentGpdDetailsBinding((LinearLayout) rootView, batteryDisconnectButton,
          batteryHistoryRootLayout, btnPlusMinusAdvance, detailSectionText2, detailValue10,
          detailValue11, detailValue12, detailValue13, detailValue14, detailValue15, detailValue16,
          detailValue17, detailValue18, detailValue19, detailValue20, detailValue9,
          detailsRecyclerview, historyItemDivider10, historyItemDivider11, historyItemDivider12,
          historyItemDivider13, historyItemDivider14, historyItemDivider15, historyItemDivider16,
          historyItemDivider17, historyItemDivider18, historyItemDivider19, historyItemDivider20,
          historyItemDivider9, historyItemRootLayout10, historyItemRootLayout11,
          historyItemRootLayout12, historyItemRootLayout13, historyItemRootLayout14,
          historyItemRootLayout15, historyItemRootLayout16, historyItemRootLayout17,
          historyItemRootLayout18, historyItemRootLayout19, historyItemRootLayout20,
          historyItemRootLayout9, historyTitle10, historyTitle11, historyTitle12, historyTitle13,
          historyTitle14, historyTitle15, historyTitle16, historyTitle17, historyTitle18,
          historyTitle19, historyTitle20, historyTitle9, viewDcSourceAdvance);
    }
    // Runs only after a break. getResourceName turns the numeric id back into its full name, of
    // the form package:id/entry, so for a missing detail_value_12 the message ends with
    // id/detail_value_12.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised instead of returning null. Callers of bind and of both
    // inflate overloads therefore receive either a fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
