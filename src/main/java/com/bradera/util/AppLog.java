/*
 * Routes every message to Android's log at error level, tagged with main.
 */
package com.bradera.util;

import android.util.Log;

public final class AppLog {
	public static void log(String main, String info) {
		Log.e(main, info);
	}
}
