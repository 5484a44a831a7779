/*
 * Reports network state by asking the system connectivity service for the currently active network
 * on each call.
 */
package zeta.android.utils.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Connectivity {

	// connectivity manager
	private ConnectivityManager mConnectivityManager;

	public Connectivity(final Context context) {
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Is device connected or connecting to a network
	 * 
	 */
	public boolean isConnected() {
		final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		// A null result means no active network, so this returns false; a network still connecting
		// counts as true.
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Is device connected to WiFi
	 */
	public boolean isConnectedToWifi() {
		final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (info != null) {
			// Only a fully connected Wi-Fi network passes, so Wi-Fi that is still connecting
			// returns false.
			if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
				return true;
			}
		}
		return false;
	}
}
