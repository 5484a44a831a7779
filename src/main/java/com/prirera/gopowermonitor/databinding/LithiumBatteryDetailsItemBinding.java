/*
 * Holds typed references to the views of the lithium_battery_details_item layout, so callers can
 * reach them without repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated view straight to
 * bind. bind looks up thirty-three child views by id in a fixed order. Only when every one is
 * found does it build the binding through the private constructor; the first missing id aborts
 * with a NullPointerException that names it. All fields are final and set once, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * Meets the ViewBinding getRoot contract with a covariant LinearLayout return type, so callers get
 * the root as a LinearLayout without casting.
 */
public final class LithiumBatteryDetailsItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through the id detail_section_text, the first id bind searches, so it is the one
   * reported when the layout lacks every id.
   */
  @NonNull
  public final TextView detailSectionText;

  @NonNull
  public final TextView detailValue1;

  @NonNull
  public final TextView detailValue2;

  @NonNull
  public final TextView detailValue3;

  @NonNull
  public final TextView detailValue4;

  @NonNull
  public final TextView detailValue5;

  @NonNull
  public final TextView detailValue6;

  @NonNull
  public final TextView detailValue7;

  @NonNull
  public final TextView detailValue8;

  /**
   * Eight references from history_item_divider_1 to history_item_divider_8, typed only as View, so
   * only View methods are available on them without a cast.
   */
  @NonNull
  public final View historyItemDivider1;

  @NonNull
  public final View historyItemDivider2;

  @NonNull
  public final View historyItemDivider3;

  @NonNull
  public final View historyItemDivider4;

  @NonNull
  public final View historyItemDivider5;

  @NonNull
  public final View historyItemDivider6;

  @NonNull
  public final View historyItemDivider7;

  @NonNull
  public final View historyItemDivider8;

  /**
   * Eight ConstraintLayout children, from history_item_root_layout_1 to
   * history_item_root_layout_8, bound after all the dividers.
   */
  @NonNull
  public final ConstraintLayout historyItemRootLayout1;

  @NonNull
  public final ConstraintLayout historyItemRootLayout2;

  @NonNull
  public final ConstraintLayout historyItemRootLayout3;

  @NonNull
  public final ConstraintLayout historyItemRootLayout4;

  @NonNull
  public final ConstraintLayout historyItemRootLayout5;

  @NonNull
  public final ConstraintLayout historyItemRootLayout6;

  @NonNull
  public final ConstraintLayout historyItemRootLayout7;

  @NonNull
  public final ConstraintLayout historyItemRootLayout8;

  /**
   * Eight TextViews from history_title_1 to history_title_8, the last group bind checks; a missing
   * one is reported only after all thirty-two earlier lookups have succeeded.
   */
  @NonNull
  public final TextView historyTitle1;

  @NonNull
  public final TextView historyTitle2;

  @NonNull
  public final TextView historyTitle3;

  @NonNull
  public final TextView historyTitle4;

  @NonNull
  public final TextView historyTitle5;

  @NonNull
  public final TextView historyTitle6;

  @NonNull
  public final TextView historyTitle7;

  @NonNull
  public final TextView historyTitle8;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The argument order mirrors the lookup order in bind; swapping two arguments of the
   * same type would still compile but would put views into the wrong fields.
   */
  private LithiumBatteryDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailSectionText, @NonNull TextView detailValue1,
      @NonNull TextView detailValue2, @NonNull TextView detailValue3, @NonNull TextView detailValue4,
      @NonNull TextView detailValue5, @NonNull TextView detailValue6, @NonNull TextView detailValue7,
      @NonNull TextView detailValue8, @NonNull View historyItemDivider1,
      @NonNull View historyItemDivider2, @NonNull View historyItemDivider3,
      @NonNull View historyItemDivider4, @NonNull View historyItemDivider5,
      @NonNull View historyItemDivider6, @NonNull View historyItemDivider7,
      @NonNull View historyItemDivider8, @NonNull ConstraintLayout historyItemRootLayout1,
      @NonNull ConstraintLayout historyItemRootLayout2,
      @NonNull ConstraintLayout historyItemRootLayout3,
      @NonNull ConstraintLayout historyItemRootLayout4,
      @NonNull ConstraintLayout historyItemRootLayout5,
      @NonNull ConstraintLayout historyItemRootLayout6,
      @NonNull ConstraintLayout historyItemRootLayout7,
      @NonNull ConstraintLayout historyItemRootLayout8, @NonNull TextView historyTitle1,
      @NonNull TextView historyTitle2, @NonNull TextView historyTitle3,
      @NonNull TextView historyTitle4, @NonNull TextView historyTitle5,
      @NonNull TextView historyTitle6, @NonNull TextView historyTitle7,
      @NonNull TextView historyTitle8) {
    this.rootView = rootView;
    this.detailSectionText = detailSectionText;
    this.detailValue1 = detailValue1;
    this.detailValue2 = detailValue2;
    this.detailValue3 = detailValue3;
    this.detailValue4 = detailValue4;
    this.detailValue5 = detailValue5;
    this.detailValue6 = detailValue6;
    this.detailValue7 = detailValue7;
    this.detailValue8 = detailValue8;
    this.historyItemDivider1 = historyItemDivider1;
    this.historyItemDivider2 = historyItemDivider2;
    this.historyItemDivider3 = historyItemDivider3;
    this.historyItemDivider4 = historyItemDivider4;
    this.historyItemDivider5 = historyItemDivider5;
    this.historyItemDivider6 = historyItemDivider6;
    this.historyItemDivider7 = historyItemDivider7;
    this.historyItemDivider8 = historyItemDivider8;
    this.historyItemRootLayout1 = historyItemRootLayout1;
    this.historyItemRootLayout2 = historyItemRootLayout2;
    this.historyItemRootLayout3 = historyItemRootLayout3;
    this.historyItemRootLayout4 = historyItemRootLayout4;
    this.historyItemRootLayout5 = historyItemRootLayout5;
    this.historyItemRootLayout6 = historyItemRootLayout6;
    this.historyItemRootLayout7 = historyItemRootLayout7;
    this.historyItemRootLayout8 = historyItemRootLayout8;
    this.historyTitle1 = historyTitle1;
    this.historyTitle2 = historyTitle2;
    this.historyTitle3 = historyTitle3;
    this.historyTitle4 = historyTitle4;
    this.historyTitle5 = historyTitle5;
    this.historyTitle6 = historyTitle6;
    this.historyTitle7 = historyTitle7;
    this.historyTitle8 = historyTitle8;
  }

  /**
   * Returns the view that was passed to bind; after either inflate method this is the newly
   * inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflated root gets no layout
   * parameters from a parent and is attached nowhere.
   */
  @NonNull
  public static LithiumBatteryDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot fixed at false, so a given parent only supplies layout parameters,
   * and attaching is done afterwards by addView. When attachToParent is true the parent must be
   * non-null, since parent.addView is called on it directly.
   */
  @NonNull
  public static LithiumBatteryDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lithium_battery_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so getRoot on the returned binding is the same view that now
    // sits inside parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, not only ones coming from inflate. Each lookup
   * assigns id before it searches, so a lookup that returns null leaves the labeled block with id
   * naming that view.
   */
  @NonNull
  public static LithiumBatteryDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    // The success path returns from inside this block, so the code after it runs only when a break
    // signals a missing view.
    missingId: {
      // Lookups run in this fixed order and stop at the first null; if detail_section_text and
      // detail_value_1 were both absent, only detail_section_text would be reported.
      id = R.id.detail_section_text;
      TextView detailSectionText = ViewBindings.findChildViewById(rootView, id);
      if (detailSectionText == null) {
        break missingId;
      }

      id = R.id.detail_value_1;
      TextView detailValue1 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue1 == null) {
        break missingId;
      }

      id = R.id.detail_value_2;
      TextView detailValue2 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue2 == null) {
        break missingId;
      }

      // Example: with detail_value_3 missing, the lookups for detail_section_text, detail_value_1
      // and detail_value_2 succeed, this one returns null, and the message ends with the resource
      // name of detail_value_3; detail_value_4 onward are never searched.
      id = R.id.detail_value_3;
      TextView detailValue3 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue3 == null) {
        break missingId;
      }

      id = R.id.detail_value_4;
      TextView detailValue4 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue4 == null) {
        break missingId;
      }

      id = R.id.detail_value_5;
      TextView detailValue5 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue5 == null) {
        break missingId;
      }

      id = R.id.detail_value_6;
      TextView detailValue6 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue6 == null) {
        break missingId;
      }

      id = R.id.detail_value_7;
      TextView detailValue7 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue7 == null) {
        break missingId;
      }

      id = R.id.detail_value_8;
      TextView detailValue8 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue8 == null) {
        break missingId;
      }

      // Divider lookups begin only after all nine text views above have been found.
      id = R.id.history_item_divider_1;
      View historyItemDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider1 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_2;
      View historyItemDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider2 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_3;
      View historyItemDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider3 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_4;
      View historyItemDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider4 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_5;
      View historyItemDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider5 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_6;
      View historyItemDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider6 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_7;
      View historyItemDivider7 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider7 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_8;
      View historyItemDivider8 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider8 == null) {
        break missingId;
      }

      // findChildViewById has a generic return, so its result is assigned straight to
      // ConstraintLayout; a view with this id of another class would throw ClassCastException here
      // rather than be reported as missing.
      id = R.id.history_item_root_layout_1;
      ConstraintLayout historyItemRootLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout1 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_2;
      ConstraintLayout historyItemRootLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout2 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_3;
      ConstraintLayout historyItemRootLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout3 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_4;
      ConstraintLayout historyItemRootLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout4 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_5;
      ConstraintLayout historyItemRootLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout5 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_6;
      ConstraintLayout historyItemRootLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout6 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_7;
      ConstraintLayout historyItemRootLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout7 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_8;
      ConstraintLayout historyItemRootLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout8 == null) {
        break missingId;
      }

      // Titles are checked last, after the eight dividers and the eight root layouts.
      id = R.id.history_title_1;
      TextView historyTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle1 == null) {
        break missingId;
      }

      id = R.id.history_title_2;
      TextView historyTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle2 == null) {
        break missingId;
      }

      id = R.id.history_title_3;
      TextView historyTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle3 == null) {
        break missingId;
      }

      id = R.id.history_title_4;
      TextView historyTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle4 == null) {
        break missingId;
      }

      id = R.id.history_title_5;
      TextView historyTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle5 == null) {
        break missingId;
      }

      id = R.id.history_title_6;
      TextView historyTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle6 == null) {
        break missingId;
      }

      id = R.id.history_title_7;
      TextView historyTitle7 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle7 == null) {
        break missingId;
      }

      id = R.id.history_title_8;
      TextView historyTitle8 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle8 == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeeded; rootView must itself be a
      // LinearLayout, or this cast throws ClassCastException after all the searching.
      return new LithiumBatteryDetailsItemBinding((LinearLayout) rootView, detailSectionText,
          detailValue1, detailValue2, detailValue3, detailValue4, detailValue5, detailValue6,
          detailValue7, detailValue8, historyItemDivider1, historyItemDivider2, historyItemDivider3,
          historyItemDivider4, historyItemDivider5, historyItemDivider6, historyItemDivider7,
          historyItemDivider8, historyItemRootLayout1, historyItemRootLayout2, historyItemRootLayout3,
          historyItemRootLayout4, historyItemRootLayout5, historyItemRootLayout6, historyItemRootLayout7,
          historyItemRootLayout8, historyTitle1, historyTitle2, historyTitle3, historyTitle4,
          historyTitle5, historyTitle6, historyTitle7, historyTitle8);
    }
    // getResourceName turns the integer id into its full package-qualified resource name, so the
    // message names the view the layout lacks rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked and not declared, so nothing in the signature warns callers; no binding object is
    // created in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
