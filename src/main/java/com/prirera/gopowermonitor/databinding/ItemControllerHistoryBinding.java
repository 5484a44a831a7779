/*
 * Holds typed references to a controller history row: a title, a content container, two plain
 * LinearLayout sections, and ten child layouts that each get their own DataItemViewBinding.
 * inflate builds the row's layout and passes the root to bind. bind finds all fourteen children by
 * id in a fixed order, binds each nested layout as soon as it is found, and builds the holder only
 * after every lookup succeeds. The first id not found ends the search and is reported by name in a
 * NullPointerException, so renaming or removing an id in the layout breaks this class.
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

import com.prirera.gopowermonitor.R;

public final class ItemControllerHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the content_tv id; it is a LinearLayout container despite the name.
   */
  @NonNull
  public final LinearLayout contentTv;

  /**
   * Refers to the same object as rootView; no lookup is made for it.
   */
  @NonNull
  public final LinearLayout historyItemRootLayout;

  /**
   * Nested holder for the child found under ly_ah; callers reach that child's views through this
   * field's own fields rather than through the row root.
   */
  @NonNull
  public final DataItemViewBinding lyAh;

  @NonNull
  public final DataItemViewBinding lyAh1;

  @NonNull
  public final DataItemViewBinding lyAh2;

  @NonNull
  public final DataItemViewBinding lyAh3;

  @NonNull
  public final DataItemViewBinding lyCc2;

  /**
   * Unlike most ly fields, this one and lyDetail are kept as bare LinearLayouts with no nested
   * binding.
   */
  @NonNull
  public final LinearLayout lyChargeBank2;

  @NonNull
  public final DataItemViewBinding lyCs2;

  @NonNull
  public final DataItemViewBinding lyCurrent;

  @NonNull
  public final LinearLayout lyDetail;

  @NonNull
  public final DataItemViewBinding lyGeneration;

  @NonNull
  public final DataItemViewBinding lyRuntime;

  @NonNull
  public final DataItemViewBinding lyVoltage;

  @NonNull
  public final TextView titleTv;

  private ItemControllerHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentTv, @NonNull LinearLayout historyItemRootLayout,
      @NonNull DataItemViewBinding lyAh, @NonNull DataItemViewBinding lyAh1,
      @NonNull DataItemViewBinding lyAh2, @NonNull DataItemViewBinding lyAh3,
      @NonNull DataItemViewBinding lyCc2, @NonNull LinearLayout lyChargeBank2,
      @NonNull DataItemViewBinding lyCs2, @NonNull DataItemViewBinding lyCurrent,
      @NonNull LinearLayout lyDetail, @NonNull DataItemViewBinding lyGeneration,
      @NonNull DataItemViewBinding lyRuntime, @NonNull DataItemViewBinding lyVoltage,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.historyItemRootLayout = historyItemRootLayout;
    this.lyAh = lyAh;
    this.lyAh1 = lyAh1;
    this.lyAh2 = lyAh2;
    this.lyAh3 = lyAh3;
    this.lyCc2 = lyCc2;
    this.lyChargeBank2 = lyChargeBank2;
    this.lyCs2 = lyCs2;
    this.lyCurrent = lyCurrent;
    this.lyDetail = lyDetail;
    this.lyGeneration = lyGeneration;
    this.lyRuntime = lyRuntime;
    this.lyVoltage = lyVoltage;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemControllerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemControllerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_controller_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemControllerHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_tv;
      LinearLayout contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The cast succeeds only for a LinearLayout root; any other type throws ClassCastException
      // before the remaining lookups run.
      LinearLayout historyItemRootLayout = (LinearLayout) rootView;

      id = R.id.ly_ah;
      View lyAh = ViewBindings.findChildViewById(rootView, id);
      if (lyAh == null) {
        break missingId;
      }
      // The nested bind runs right after its container is found and before any later id is
      // checked, so an exception it raises surfaces ahead of a missing later view.
      DataItemViewBinding binding_lyAh = DataItemViewBinding.bind(lyAh);

      id = R.id.ly_ah1;
      View lyAh1 = ViewBindings.findChildViewById(rootView, id);
      if (lyAh1 == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyAh1 = DataItemViewBinding.bind(lyAh1);

      id = R.id.ly_ah2;
      View lyAh2 = ViewBindings.findChildViewById(rootView, id);
      if (lyAh2 == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyAh2 = DataItemViewBinding.bind(lyAh2);

      id = R.id.ly_ah3;
      View lyAh3 = ViewBindings.findChildViewById(rootView, id);
      if (lyAh3 == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyAh3 = DataItemViewBinding.bind(lyAh3);

      id = R.id.ly_cc_2;
      View lyCc2 = ViewBindings.findChildViewById(rootView, id);
      if (lyCc2 == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyCc2 = DataItemViewBinding.bind(lyCc2);

      id = R.id.ly_charge_bank2;
      // This lookup is typed as LinearLayout, so the view under ly_charge_bank2 must be one or the
      // assignment throws ClassCastException; it is not wrapped.
      LinearLayout lyChargeBank2 = ViewBindings.findChildViewById(rootView, id);
      if (lyChargeBank2 == null) {
        break missingId;
      }

      id = R.id.ly_cs_2;
      View lyCs2 = ViewBindings.findChildViewById(rootView, id);
      if (lyCs2 == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyCs2 = DataItemViewBinding.bind(lyCs2);

      id = R.id.ly_current;
      View lyCurrent = ViewBindings.findChildViewById(rootView, id);
      if (lyCurrent == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyCurrent = DataItemViewBinding.bind(lyCurrent);

      id = R.id.ly_detail;
      LinearLayout lyDetail = ViewBindings.findChildViewById(rootView, id);
      if (lyDetail == null) {
        break missingId;
      }

      id = R.id.ly_generation;
      View lyGeneration = ViewBindings.findChildViewById(rootView, id);
      if (lyGeneration == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyGeneration = DataItemViewBinding.bind(lyGeneration);

      id = R.id.ly_runtime;
      View lyRuntime = ViewBindings.findChildViewById(rootView, id);
      if (lyRuntime == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyRuntime = DataItemViewBinding.bind(lyRuntime);

      id = R.id.ly_voltage;
      View lyVoltage = ViewBindings.findChildViewById(rootView, id);
      if (lyVoltage == null) {
        break missingId;
      }
      DataItemViewBinding binding_lyVoltage = DataItemViewBinding.bind(lyVoltage);

      id = R.id.title_tv;
      // title_tv is checked last, after all ten nested bindings have already been built.
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the ten DataItemViewBinding
      // arguments share a type, so swapping two would still compile but wire the wrong sections.
      return new ItemControllerHistoryBinding((LinearLayout) rootView, contentTv,
          historyItemRootLayout, binding_lyAh, binding_lyAh1, binding_lyAh2, binding_lyAh3,
          binding_lyCc2, lyChargeBank2, binding_lyCs2, binding_lyCurrent, lyDetail,
          binding_lyGeneration, binding_lyRuntime, binding_lyVoltage, titleTv);
    }
    // id is overwritten before each lookup, so it names the first missing view: if ly_ah and
    // ly_ah1 exist but ly_ah2 does not, the message names ly_ah2 and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
