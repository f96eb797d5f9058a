package com.sina.sinaraider.appsearchlib;

import android.content.Context;

import com.android.overlay.utils.LogUtils;

/**
 * Stand-in for the entry of an outside app-search library that the app carries under its own
 * package. That library is a service of its maker and is not rebuilt: init only notes the
 * application context and that it was called; it searches nothing and sends nothing.
 */
public final class NASLib {

	private static Context context;

	private NASLib() {
	}

	public static synchronized void init(Context applicationContext) {
		// Only the first non-null context is kept; later calls and null do nothing.
		if (context == null && applicationContext != null) {
			context = applicationContext;
			LogUtils.d("NASLib", "app search library not available");
		}
	}
}
