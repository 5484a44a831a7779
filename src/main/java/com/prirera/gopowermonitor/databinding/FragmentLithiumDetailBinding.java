/*
 * Holds typed references to the views of the fragment_lithium_detail layout, so callers read
 * fields instead of searching the view tree themselves. Instances come only from bind, either
 * directly or through one of the two inflate overloads, because the constructor is private. bind
 * looks up each required ID once, stops at the first one it cannot find, and reports that view by
 * resource name in a NullPointerException. As a result, every binding that is returned has all of
 * its fields set. The fields are final, so each binding stays tied to the one view tree it was
 * built from, and inflating again gives a new binding with new views.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements the ViewBinding contract, whose single required method is getRoot. The class is final
 * and its constructor is private, so the static methods below are the only way to get an instance.
 * Every instance is built from views that bind has already checked.
 */
public final class FragmentLithiumDetailBinding implements ViewBinding {
  /**
   * This is the only source for getRoot. When the binding comes from bind, this field holds the
   * same object as batteryHistoryRootLayout, because bind passes rootView for both arguments. The
   * object is just cast once more.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by ID. bind takes it directly from the root it was given, while
   * ViewBindings.findChildViewById searches only the root's children and their descendants. As a
   * result, this field and getRoot() always return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout batteryHistoryRootLayout;

  /**
   * Typed as ImageView because of the local variable it is assigned from in bind. If the view with
   * this ID has another type, binding fails with a ClassCastException at that assignment rather
   * than taking the missing-view path.
   */
  @NonNull
  public final ImageView btnPlusMinusAdvance;

  @NonNull
  public final TextView detailSectionText2;

  /**
   * The detailValue fields run from suffix 9 to 28, twenty in all, and each suffix matches the ID
   * ending, e.g. detailValue15 is R.id.detail_value_15. They are ordered by name as text, which is
   * why detailValue9 comes after detailValue28 here, in the constructor and in bind.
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
  public final TextView detailValue21;

  @NonNull
  public final TextView detailValue22;

  @NonNull
  public final TextView detailValue23;

  @NonNull
  public final TextView detailValue24;

  @NonNull
  public final TextView detailValue25;

  @NonNull
  public final TextView detailValue26;

  @NonNull
  public final TextView detailValue27;

  @NonNull
  public final TextView detailValue28;

  /**
   * Declared last among the detailValue fields because "detail_value_9" sorts after
   * "detail_value_28" as text. The same ordering rule puts every suffix-9 field at the end of its
   * family.
   */
  @NonNull
  public final TextView detailValue9;

  /**
   * bind only finds and stores this RecyclerView. It sets no adapter, layout manager or items, so
   * code that uses the binding must configure the list before anything is shown in it.
   */
  @NonNull
  public final RecyclerView detailsRecyclerview;

  /**
   * The dividers are stored as plain View, so only View methods such as visibility are available
   * without a cast. bind accepts any view type for these IDs, since nothing narrower is required.
   * Suffixes run from 9 to 28, matching the detailValue range.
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
  public final View historyItemDivider21;

  @NonNull
  public final View historyItemDivider22;

  @NonNull
  public final View historyItemDivider23;

  @NonNull
  public final View historyItemDivider24;

  @NonNull
  public final View historyItemDivider25;

  @NonNull
  public final View historyItemDivider26;

  @NonNull
  public final View historyItemDivider27;

  @NonNull
  public final View historyItemDivider28;

  @NonNull
  public final View historyItemDivider9;

  /**
   * Typed as ConstraintLayout, so a view with this ID that is any other class makes bind throw
   * ClassCastException. Suffixes 9 to 28 match the other numbered families, so suffix n here maps
   * to R.id.history_item_root_layout_n.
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
  public final ConstraintLayout historyItemRootLayout21;

  @NonNull
  public final ConstraintLayout historyItemRootLayout22;

  @NonNull
  public final ConstraintLayout historyItemRootLayout23;

  @NonNull
  public final ConstraintLayout historyItemRootLayout24;

  @NonNull
  public final ConstraintLayout historyItemRootLayout25;

  @NonNull
  public final ConstraintLayout historyItemRootLayout26;

  @NonNull
  public final ConstraintLayout historyItemRootLayout27;

  @NonNull
  public final ConstraintLayout historyItemRootLayout28;

  @NonNull
  public final ConstraintLayout historyItemRootLayout9;

  /**
   * The historyTitle TextViews cover the same suffixes, 9 to 28, as the other numbered families.
   * Like the detailValue fields, they are sorted as text, so historyTitle9 is the last of them.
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
  public final TextView historyTitle21;

  @NonNull
  public final TextView historyTitle22;

  @NonNull
  public final TextView historyTitle23;

  @NonNull
  public final TextView historyTitle24;

  @NonNull
  public final TextView historyTitle25;

  @NonNull
  public final TextView historyTitle26;

  @NonNull
  public final TextView historyTitle27;

  @NonNull
  public final TextView historyTitle28;

  @NonNull
  public final TextView historyTitle9;

  /**
   * Last field, last constructor parameter and last lookup in bind. Reaching it in bind means
   * every earlier ID was found.
   */
  @NonNull
  public final LinearLayout viewDcSourceAdvance;

  /**
   * Parameter order must match the argument order of the call in bind exactly. Many neighboring
   * parameters share a type (TextView, View, ConstraintLayout), so swapping two arguments would
   * still compile but would store the wrong view in a field.
   */
  private FragmentLithiumDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout batteryHistoryRootLayout, @NonNull ImageView btnPlusMinusAdvance,
      @NonNull TextView detailSectionText2, @NonNull TextView detailValue10,
      @NonNull TextView detailValue11, @NonNull TextView detailValue12,
      @NonNull TextView detailValue13, @NonNull TextView detailValue14,
      @NonNull TextView detailValue15, @NonNull TextView detailValue16,
      @NonNull TextView detailValue17, @NonNull TextView detailValue18,
      @NonNull TextView detailValue19, @NonNull TextView detailValue20,
      @NonNull TextView detailValue21, @NonNull TextView detailValue22,
      @NonNull TextView detailValue23, @NonNull TextView detailValue24,
      @NonNull TextView detailValue25, @NonNull TextView detailValue26,
      @NonNull TextView detailValue27, @NonNull TextView detailValue28,
      @NonNull TextView detailValue9, @NonNull RecyclerView detailsRecyclerview,
      @NonNull View historyItemDivider10, @NonNull View historyItemDivider11,
      @NonNull View historyItemDivider12, @NonNull View historyItemDivider13,
      @NonNull View historyItemDivider14, @NonNull View historyItemDivider15,
      @NonNull View historyItemDivider16, @NonNull View historyItemDivider17,
      @NonNull View historyItemDivider18, @NonNull View historyItemDivider19,
      @NonNull View historyItemDivider20, @NonNull View historyItemDivider21,
      @NonNull View historyItemDivider22, @NonNull View historyItemDivider23,
      @NonNull View historyItemDivider24, @NonNull View historyItemDivider25,
      @NonNull View historyItemDivider26, @NonNull View historyItemDivider27,
      @NonNull View historyItemDivider28, @NonNull View historyItemDivider9,
      @NonNull ConstraintLayout historyItemRootLayout10,
      @NonNull ConstraintLayout historyItemRootLayout11,
      @NonNull ConstraintLayout historyItemRootLayout12,
      @NonNull ConstraintLayout historyItemRootLayout13,
      @NonNull ConstraintLayout historyItemRootLayout14,
      @NonNull ConstraintLayout historyItemRootLayout15,
      @NonNull ConstraintLayout historyItemRootLayout16,
      @NonNull ConstraintLayout historyItemRootLayout17,
      @NonNull ConstraintLayout historyItemRootLayout18,
      @NonNull ConstraintLayout historyItemRootLayout19,
      @NonNull ConstraintLayout historyItemRootLayout20,
      @NonNull ConstraintLayout historyItemRootLayout21,
      @NonNull ConstraintLayout historyItemRootLayout22,
      @NonNull ConstraintLayout historyItemRootLayout23,
      @NonNull ConstraintLayout historyItemRootLayout24,
      @NonNull ConstraintLayout historyItemRootLayout25,
      @NonNull ConstraintLayout historyItemRootLayout26,
      @NonNull ConstraintLayout historyItemRootLayout27,
      @NonNull ConstraintLayout historyItemRootLayout28,
      @NonNull ConstraintLayout historyItemRootLayout9, @NonNull TextView historyTitle10,
      @NonNull TextView historyTitle11, @NonNull TextView historyTitle12,
      @NonNull TextView historyTitle13, @NonNull TextView historyTitle14,
      @NonNull TextView historyTitle15, @NonNull TextView historyTitle16,
      @NonNull TextView historyTitle17, @NonNull TextView historyTitle18,
      @NonNull TextView historyTitle19, @NonNull TextView historyTitle20,
      @NonNull TextView historyTitle21, @NonNull TextView historyTitle22,
      @NonNull TextView historyTitle23, @NonNull TextView historyTitle24,
      @NonNull TextView historyTitle25, @NonNull TextView historyTitle26,
      @NonNull TextView historyTitle27, @NonNull TextView historyTitle28,
      @NonNull TextView historyTitle9, @NonNull LinearLayout viewDcSourceAdvance) {
    // No null checks are done here. The @NonNull guarantee depends on bind having already broken
    // out of the labeled block for any lookup that returned null.
    this.rootView = rootView;
    // In practice this receives the same reference as rootView above, so batteryHistoryRootLayout
    // and getRoot() name one view.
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
    this.detailValue21 = detailValue21;
    this.detailValue22 = detailValue22;
    this.detailValue23 = detailValue23;
    this.detailValue24 = detailValue24;
    this.detailValue25 = detailValue25;
    this.detailValue26 = detailValue26;
    this.detailValue27 = detailValue27;
    this.detailValue28 = detailValue28;
    // Assigned after detailValue28 because of the text sort order the parameter list follows, not
    // numeric order.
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
    this.historyItemDivider21 = historyItemDivider21;
    this.historyItemDivider22 = historyItemDivider22;
    this.historyItemDivider23 = historyItemDivider23;
    this.historyItemDivider24 = historyItemDivider24;
    this.historyItemDivider25 = historyItemDivider25;
    this.historyItemDivider26 = historyItemDivider26;
    this.historyItemDivider27 = historyItemDivider27;
    this.historyItemDivider28 = historyItemDivider28;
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
    this.historyItemRootLayout21 = historyItemRootLayout21;
    this.historyItemRootLayout22 = historyItemRootLayout22;
    this.historyItemRootLayout23 = historyItemRootLayout23;
    this.historyItemRootLayout24 = historyItemRootLayout24;
    this.historyItemRootLayout25 = historyItemRootLayout25;
    this.historyItemRootLayout26 = historyItemRootLayout26;
    this.historyItemRootLayout27 = historyItemRootLayout27;
    this.historyItemRootLayout28 = historyItemRootLayout28;
    // Same text ordering as the other families: suffix 9 is stored after 28.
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
    this.historyTitle21 = historyTitle21;
    this.historyTitle22 = historyTitle22;
    this.historyTitle23 = historyTitle23;
    this.historyTitle24 = historyTitle24;
    this.historyTitle25 = historyTitle25;
    this.historyTitle26 = historyTitle26;
    this.historyTitle27 = historyTitle27;
    this.historyTitle28 = historyTitle28;
    this.historyTitle9 = historyTitle9;
    // Final assignment. After the constructor returns, no field of this binding ever changes.
    this.viewDcSourceAdvance = viewDcSourceAdvance;
  }

  /**
   * The covariant return narrows ViewBinding's View result to LinearLayout, so callers can use
   * LinearLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored reference, not a newly inflated view. Each call on one binding yields the
    // same object.
    return rootView;
  }

  /**
   * Convenience overload with no parent. It suits callers that attach the root themselves later.
   */
  @NonNull
  public static FragmentLithiumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means LayoutInflater has no parent to build layout parameters from, so
    // the root's layout_ attributes in the XML are not applied. attachToParent must be false here,
    // because a true value would call addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it. When attachToParent is false, parent may be null or non-null. A non-null parent is then
   * used only to build the root's layout parameters.
   */
  @NonNull
  public static FragmentLithiumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater even when the caller asked to attach. With true,
    // LayoutInflater returns the parent rather than the inflated root, and bind would then cast
    // the parent to LinearLayout and search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_lithium_detail, parent, false);
    // Attaching is done here by hand so that root is still the layout's own top view when it
    // reaches bind.
    if (attachToParent) {
      // addView appends root as the last child of parent. It keeps the layout parameters built
      // from parent during inflation above.
      parent.addView(root);
    }
    // bind runs after attaching. If a required view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout, or the cast at the start of the block throws
   * ClassCastException before any ID lookup. Any view tree built from this layout can be bound,
   * not only one produced by inflate. Each call creates a new binding; no bindings are cached.
   */
  @NonNull
  public static FragmentLithiumDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by resource name.
    int id;
    // The labeled block gives all lookups one shared failure path. Any break jumps past the return
    // to the exception below, so the only normal exit is the constructor call at the end of the
    // block. The String named missingId after the block does not clash with this label, because
    // Java keeps labels in a separate namespace.
    missingId: {
      // The root is taken as it is, with no ID lookup, and becomes batteryHistoryRootLayout.
      LinearLayout batteryHistoryRootLayout = (LinearLayout) rootView;

      // Lookups run in the text order of the ID names. When several views are missing, only the
      // first one checked is reported. For example, if both btn_plus_minus_advance and
      // detail_value_9 are absent, the message names btn_plus_minus_advance.
      id = R.id.btn_plus_minus_advance;
      // findChildViewById is generic, so its result is cast to ImageView at this assignment. A
      // found view of the wrong type throws ClassCastException, while a missing view returns null
      // and is handled by the check below.
      ImageView btnPlusMinusAdvance = ViewBindings.findChildViewById(rootView, id);
      // Only an absent ID ends up here. Breaking out leaves id set to R.id.btn_plus_minus_advance
      // for the error message.
      if (btnPlusMinusAdvance == null) {
        break missingId;
      }

      // Same pattern as above: record the ID, look it up among the root's descendants, and break
      // out on null.
      id = R.id.detail_section_text_2;
      TextView detailSectionText2 = ViewBindings.findChildViewById(rootView, id);
      if (detailSectionText2 == null) {
        break missingId;
      }

      // Start of the detail_value family, checked in text order: 10 through 28 first, then 9.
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
      // Suffix 20 follows 19 here, since "20" sorts after "19" as text as well as by number. The
      // two orders differ only for suffix 9.
      TextView detailValue20 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue20 == null) {
        break missingId;
      }

      id = R.id.detail_value_21;
      TextView detailValue21 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue21 == null) {
        break missingId;
      }

      id = R.id.detail_value_22;
      TextView detailValue22 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue22 == null) {
        break missingId;
      }

      id = R.id.detail_value_23;
      TextView detailValue23 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue23 == null) {
        break missingId;
      }

      id = R.id.detail_value_24;
      TextView detailValue24 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue24 == null) {
        break missingId;
      }

      id = R.id.detail_value_25;
      TextView detailValue25 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue25 == null) {
        break missingId;
      }

      id = R.id.detail_value_26;
      TextView detailValue26 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue26 == null) {
        break missingId;
      }

      id = R.id.detail_value_27;
      TextView detailValue27 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue27 == null) {
        break missingId;
      }

      id = R.id.detail_value_28;
      TextView detailValue28 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue28 == null) {
        break missingId;
      }

      // Checked after detail_value_28 because of text order. If detail_value_10 and detail_value_9
      // are both missing, detail_value_10 is checked first, so it is the ID named in the
      // exception.
      id = R.id.detail_value_9;
      TextView detailValue9 = ViewBindings.findChildViewById(rootView, id);
      if (detailValue9 == null) {
        break missingId;
      }

      // The lookup result is cast to RecyclerView at the assignment, so a view of another class
      // with this ID fails with ClassCastException.
      id = R.id.details_recyclerview;
      RecyclerView detailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (detailsRecyclerview == null) {
        break missingId;
      }

      // The divider lookups accept any View subclass, so for these IDs only absence can stop
      // binding, never the view's type.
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

      id = R.id.history_item_divider_21;
      View historyItemDivider21 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider21 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_22;
      View historyItemDivider22 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider22 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_23;
      View historyItemDivider23 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider23 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_24;
      View historyItemDivider24 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider24 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_25;
      View historyItemDivider25 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider25 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_26;
      View historyItemDivider26 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider26 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_27;
      View historyItemDivider27 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider27 == null) {
        break missingId;
      }

      id = R.id.history_item_divider_28;
      View historyItemDivider28 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider28 == null) {
        break missingId;
      }

      // Last divider, again placed after suffix 28 by text order.
      id = R.id.history_item_divider_9;
      View historyItemDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider9 == null) {
        break missingId;
      }

      // Each of these lookups requires a ConstraintLayout. Suffix order is 10 to 28, then 9.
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

      id = R.id.history_item_root_layout_21;
      ConstraintLayout historyItemRootLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout21 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_22;
      ConstraintLayout historyItemRootLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout22 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_23;
      ConstraintLayout historyItemRootLayout23 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout23 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_24;
      ConstraintLayout historyItemRootLayout24 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout24 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_25;
      ConstraintLayout historyItemRootLayout25 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout25 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_26;
      ConstraintLayout historyItemRootLayout26 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout26 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_27;
      ConstraintLayout historyItemRootLayout27 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout27 == null) {
        break missingId;
      }

      id = R.id.history_item_root_layout_28;
      ConstraintLayout historyItemRootLayout28 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout28 == null) {
        break missingId;
      }

      // Finishing this check means all twenty history_item_root_layout views were found.
      id = R.id.history_item_root_layout_9;
      ConstraintLayout historyItemRootLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRootLayout9 == null) {
        break missingId;
      }

      // TextView lookups for the history_title family, following the same suffix order as the
      // earlier families.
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

      id = R.id.history_title_21;
      TextView historyTitle21 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle21 == null) {
        break missingId;
      }

      id = R.id.history_title_22;
      TextView historyTitle22 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle22 == null) {
        break missingId;
      }

      id = R.id.history_title_23;
      TextView historyTitle23 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle23 == null) {
        break missingId;
      }

      id = R.id.history_title_24;
      TextView historyTitle24 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle24 == null) {
        break missingId;
      }

      id = R.id.history_title_25;
      TextView historyTitle25 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle25 == null) {
        break missingId;
      }

      id = R.id.history_title_26;
      TextView historyTitle26 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle26 == null) {
        break missingId;
      }

      id = R.id.history_title_27;
      TextView historyTitle27 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle27 == null) {
        break missingId;
      }

      id = R.id.history_title_28;
      TextView historyTitle28 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle28 == null) {
        break missingId;
      }

      // The last numbered lookup. It is still followed by view_dc_source_advance, whose name sorts
      // after "history".
      id = R.id.history_title_9;
      TextView historyTitle9 = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle9 == null) {
        break missingId;
      }

      // Final required view. If it is found, every earlier lookup has also succeeded, since any
      // miss would already have broken out of the block.
      id = R.id.view_dc_source_advance;
      LinearLayout viewDcSourceAdvance = ViewBindings.findChildViewById(rootView, id);
      if (viewDcSourceAdvance == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout a second time. The same cast already succeeded at the
      // start of the block, so it cannot fail here. Arguments follow the constructor's parameter
      // order one to one.
      return new FragmentLithiumDetailBinding((LinearLayout) rootView, batteryHistoryRootLayout,
          btnPlusMinusAdvance, detailSectionText2, detailValue10, detailValue11, detailValue12,
          detailValue13, detailValue14, detailValue15, detailValue16, detailValue17, detailValue18,
          detailValue19, detailValue20, detailValue21, detailValue22, detailValue23, detailValue24,
          detailValue25, detailValue26, detailValue27, detailValue28, detailValue9,
          detailsRecyclerview, historyItemDivider10, historyItemDivider11, historyItemDivider12,
          historyItemDivider13, historyItemDivider14, historyItemDivider15, historyItemDivider16,
          historyItemDivider17, historyItemDivider18, historyItemDivider19, historyItemDivider20,
          historyItemDivider21, historyItemDivider22, historyItemDivider23, historyItemDivider24,
          historyItemDivider25, historyItemDivider26, historyItemDivider27, historyItemDivider28,
          historyItemDivider9, historyItemRootLayout10, historyItemRootLayout11,
          historyItemRootLayout12, historyItemRootLayout13, historyItemRootLayout14,
          historyItemRootLayout15, historyItemRootLayout16, historyItemRootLayout17,
          historyItemRootLayout18, historyItemRootLayout19, historyItemRootLayout20,
          historyItemRootLayout21, historyItemRootLayout22, historyItemRootLayout23,
          historyItemRootLayout24, historyItemRootLayout25, historyItemRootLayout26,
          historyItemRootLayout27, historyItemRootLayout28, historyItemRootLayout9,
          historyTitle10, historyTitle11, historyTitle12, historyTitle13, historyTitle14,
          historyTitle15, historyTitle16, historyTitle17, historyTitle18, historyTitle19,
          historyTitle20, historyTitle21, historyTitle22, historyTitle23, historyTitle24,
          historyTitle25, historyTitle26, historyTitle27, historyTitle28, historyTitle9,
          viewDcSourceAdvance);
    }
    // Reached only by a break. `id` is the ID of the first view that was not found. The full
    // resource name is looked up so the message names the view. For example, a missing view with
    // ID detail_value_9 is reported as "com.prirera.gopowermonitor:id/detail_value_9".
    String missingId = rootView.getResources().getResourceName(id);
    // concat is called on a string literal, so it always has a receiver. The result names the
    // resource, for example "Missing required view with ID:
    // com.prirera.gopowermonitor:id/view_dc_source_advance". Because the exception is a
    // NullPointerException, callers catching other exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
