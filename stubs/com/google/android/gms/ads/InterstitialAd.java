/*
 * Stand-in for the ad SDK's full-screen ad (an ad service: not rebuilt). A load fills at once;
 * show() uses up the loaded ad and shows a plain solid full-screen placeholder, closed by back.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class InterstitialAd {
	private final Context mContext;
	private AdListener mListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
		if (mListener != null) {
			mListener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		Dialog ad = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View art = new View(mContext);
		art.setBackgroundColor(0xFF1565C0);
		ad.setContentView(art);
		ad.show();
	}
}
