/*
 * Wraps a history list row whose LinearLayout root holds a title TextView and a content
 * LinearLayout, and exposes them as final fields. Callers either inflate the row's layout,
 * optionally adding it to a parent, or pass an already inflated root to bind. bind looks up each
 * child by id and builds the holder. A missing child stops bind with a NullPointerException naming
 * that id, so the layout and this class must keep the same ids and view types.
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

public final class HistoryRvc30ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the content_tv id; despite the name it is a LinearLayout container, not a text
   * view.
   */
  @NonNull
  public final LinearLayout contentTv;

  /**
   * Refers to the same object as rootView; no lookup is made for it.
   */
  @NonNull
  public final LinearLayout historyItemRootLayout;

  @NonNull
  public final TextView titleTv;

  private HistoryRvc30ItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentTv, @NonNull LinearLayout historyItemRootLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.historyItemRootLayout = historyItemRootLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryRvc30ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryRvc30ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.history_rvc_30_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryRvc30ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_tv;
      LinearLayout contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The cast succeeds only when the root is a LinearLayout; any other root throws
      // ClassCastException rather than the missing-view error.
      LinearLayout historyItemRootLayout = (LinearLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new HistoryRvc30ItemBinding((LinearLayout) rootView, contentTv, historyItemRootLayout,
          titleTv);
    }
    // id still holds the last lookup tried, so the message names the first absent child: with
    // content_tv present but title_tv absent, it names title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
