/*
 * Enumerates the kinds of data request the app can be waiting on.
 */
package com.prirera.gopowermonitor.util;

public enum DataRequestType {
	NONE, D1, ST1, ST2, ST3, CHANGE_SETTING, UNLOCK
}
