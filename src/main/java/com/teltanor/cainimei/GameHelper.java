/*
 * Wraps one GoogleApiClient that setup builds with this object as both its success and failure
 * callback, so setup must run before any other method that uses the client. onStart,
 * beginUserInitiatedSignIn and reconnectClient start connecting. onConnected clears the error
 * state and tells the listener. onConnectionFailed saves the result and either starts its
 * resolution or gives up. The user-initiated flag, the saved ConnectionResult and the sign-in
 * error link these callbacks to onActivityResult.
 */
package com.teltanor.cainimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps an activity's Play Games client: connects it, and tells the listener how sign-in went.
 * Only a sign-in that the user began resolves a failed connection; its result comes back through
 * onActivityResult with RC_RESOLVE.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Bit flag that setup tests against the clients mask; a mask without this bit gets a client
	 * with no Games API added.
	 */
	public static final int CLIENT_GAMES = 1;
	static final int RC_RESOLVE = 9001;
	/**
	 * Key read from the connection hint bundle in onConnected.
	 */
	static final String EXTRA_INVITATION = "invitation";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		public final int serviceErrorCode;
		/**
		 * Activity.RESULT_OK when the failure had no resolution to run, otherwise the response
		 * code that the resolution activity returned.
		 */
		public final int activityResultCode;

		SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}
	}

	private Activity mActivity;
	private final int mClients;
	private boolean mDebugLog = false;
	private GameHelperListener mListener;
	private GoogleApiClient mClient;
	private boolean mUserInitiated = false;
	private ConnectionResult mConnectionResult;
	private SignInFailureReason mSignInError;
	private String mInvitationId;

	public GameHelper(Activity activity, int clients) {
		mActivity = activity;
		mClients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mClient = builder.build();
	}

	/**
	 * The activity is swapped first so that a resolution started by this connect launches from the
	 * current activity.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		mClient.connect();
	}

	public void onStop() {
		mClient.disconnect();
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request != RC_RESOLVE) {
			return;
		}
		if (response == Activity.RESULT_OK) {
			mClient.connect();
		} else {
			// mConnectionResult is the failure whose resolution was just cancelled, saved by
			// onConnectionFailed, so its error code is reported with the response.
			giveUp(new SignInFailureReason(mConnectionResult.getErrorCode(), response));
		}
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// Set before connect so that a failure reported during this call is resolved rather than
		// given up.
		mUserInitiated = true;
		mSignInError = null;
		mClient.connect();
	}

	public void signOut() {
		mClient.disconnect();
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		Dialog dialog = makeSimpleDialog(text);
		dialog.setTitle(title);
		return dialog;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void reconnectClient() {
		// Disconnecting first makes connect start over even when the client is already connected.
		mClient.disconnect();
		mClient.connect();
	}

	public boolean hasSignInError() {
		return mSignInError != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInError;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("connected");
		mUserInitiated = false;
		mSignInError = null;
		// The hint may be null, and then the invitation id becomes null too.
		mInvitationId = connectionHint == null ? null : connectionHint.getString(EXTRA_INVITATION);
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("connection failed: " + result.getErrorCode());
		mConnectionResult = result;
		// A failure is resolved only when both hold; an automatic connect from onStart, or a
		// failure with nothing to resolve, goes to giveUp.
		if (mUserInitiated && result.hasResolution()) {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			// RESULT_OK stands as the activity result here because no resolution activity ran.
			giveUp(new SignInFailureReason(result.getErrorCode(), Activity.RESULT_OK));
		}
	}

	private void giveUp(SignInFailureReason reason) {
		// Clearing the flag keeps a later automatic connect from launching a resolution.
		mUserInitiated = false;
		mSignInError = reason;
		mListener.onSignInFailed();
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d("GameHelper", message);
		}
	}
}
