/* Stand-in for Play services' connection result (a sign-in service: not rebuilt). */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds a plain Intent, started directly; Play services uses a PendingIntent.
 */
public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mStatusCode;
	private final Intent mResolution;

	public ConnectionResult(int statusCode, Intent resolution) {
		mStatusCode = statusCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mStatusCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(mResolution, requestCode);
	}
}
