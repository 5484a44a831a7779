/*
 * Binds the disconnect_fotter layout, a LinearLayout root containing the button
 * battery_disconnect_button. inflate creates the tree and passes it to bind. bind returns the
 * holder, or throws a NullPointerException with the button id's resource name when the button is
 * missing.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class DisconnectFotterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor from the successful lookup in bind.
   */
  @NonNull
  public final Button batteryDisconnectButton;

  private DisconnectFotterBinding(@NonNull LinearLayout rootView,
      @NonNull Button batteryDisconnectButton) {
    this.rootView = rootView;
    this.batteryDisconnectButton = batteryDisconnectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectFotterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisconnectFotterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the inflated root gets no parent-derived layout params; with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.disconnect_fotter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisconnectFotterBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.battery_disconnect_button;
      Button batteryDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectButton == null) {
        break missingId;
      }

      // Reached only when the lookup found the button; a failed lookup jumps past this return to
      // the throw below.
      return new DisconnectFotterBinding((LinearLayout) rootView, batteryDisconnectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
