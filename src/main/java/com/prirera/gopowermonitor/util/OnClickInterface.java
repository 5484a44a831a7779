/*
 * Callback through which a listener is told of a disconnect.
 */
package com.prirera.gopowermonitor.util;

public interface OnClickInterface {
    public void onDisconnect();
}
