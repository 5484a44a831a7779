/*
 * Binds the note_tab_layout_item layout, with a RelativeLayout root, to two TextViews, title and
 * titleNew. Both inflate methods inflate the layout without attaching it, add it to the parent
 * only when asked, and then call bind. bind looks up title before titleNew and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class NoteTabLayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleNew;

  private NoteTabLayoutItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
      @NonNull TextView titleNew) {
    this.rootView = rootView;
    this.title = title;
    this.titleNew = titleNew;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteTabLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView.
   */
  @NonNull
  public static NoteTabLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.note_tab_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteTabLayoutItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_new;
      TextView titleNew = ViewBindings.findChildViewById(rootView, id);
      if (titleNew == null) {
        break missingId;
      }

      // Both lookups succeeded; rootView must itself be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new NoteTabLayoutItemBinding((RelativeLayout) rootView, title, titleNew);
    }
    // Reached only through break; if both views are absent, id holds title, because title is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
