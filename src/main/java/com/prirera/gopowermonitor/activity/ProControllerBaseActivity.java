/*
 * Base activity for controller screens. It gives subclasses a single blocking, non-cancelable
 * loading dialog and a static slot for the selected Bluetooth device.
 */
package com.prirera.gopowermonitor.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prirera.gopowermonitor.R;

public class ProControllerBaseActivity extends AppCompatActivity {
    ProgressDialog loadingDialog;
    /**
     * Static, so one value is shared by every screen. ProSettingsActivity reads its address in
     * onCreate.
     */
    public static BluetoothDevice bleDevice;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Does nothing while a dialog is already showing, and hideProgressDialog does nothing when
     * none is showing. Repeated or unbalanced calls therefore leave at most one dialog.
     */
    void showProgressDialog() {
        if (loadingDialog != null) {
            return;
        }

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    void hideProgressDialog() {
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.dismiss();
        loadingDialog = null;
    }
}
