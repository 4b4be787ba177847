/*
 * Robolectric tests that drive the cainimei activity, which is built fresh before each test, and
 * check its effects through shadows: started activities and their results, the latest dialogs, log
 * entries and process kills. The stubbed Play client connects only when the shadow AccountManager
 * holds an account of type com.google. Because of that, signInWithAccount registers one before
 * signing in, and failedSignIn leaves it out to force a failure.
 */
package com.teltanor.cainimei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CainimeiTest {
	/**
	 * Kept so that lifecycle steps such as stop can be driven later in a test.
	 */
	private ActivityController<cainimei> controller;
	private cainimei activity;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so the activity is in the foreground when each
		// test begins.
		controller = Robolectric.buildActivity(cainimei.class).setup();
		activity = controller.get();
	}

	private void signInWithAccount() {
		// Only the account type matters to the stub client; the name is arbitrary.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		activity.signIn();
	}

	private static void idle() {
		// Runs work queued on the main looper, so effects that a click or call posts have happened
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean logged(String tag, String message) {
		// Requires an exact match of the whole message under that tag.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void launchShowsGameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view is child 0 of the content frame; assertOneBannerAt relies on this by
		// starting its scan at index 1.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, cainimei.getCainimei());
		assertSame(activity, cainimei.getStaticObj());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("cainimei", shadowOf(dialog).getTitle().toString());
		assertEquals("你真的想退出这么无敌好玩的游戏吗？", shadowOf(dialog).getMessage().toString());
		assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
		// A repeat of the held key (repeat count 1) must not open a second dialog.
		activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, 1, 1));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		assertEquals("否", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog and the process lives on.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		activity.dispatchKeyEvent(back);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void signInConnects() {
		signInWithAccount();
		// Passes immediately because the stub client connects synchronously when an account
		// exists.
		assertTrue(activity.isSignedIn());
		assertTrue(logged("Plane", "onSignInSucceeded"));
	}

	@Test
	public void signInWhenSignedInOpensLeaderboard() {
		signInWithAccount();
		// A second signIn while connected opens the leaderboard instead of connecting again.
		activity.signIn();
		IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(cainimei.CLIENT_GAMES, leaderboard.requestCode);
		assertEquals("LEADERBOARD_ID_PLACEHOLDER", leaderboard.intent.getStringExtra("leaderboardId"));
		// The leaderboard's own result is not taken for a sign-in result.
		shadowOf(activity).receiveResult(leaderboard.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isSignedIn());
		assertFalse(activity.hasSignInError());
	}

	@Test
	public void leaderboardKeepsBestScore() {
		signInWithAccount();
		activity.submitScore(120);
		activity.submitScore(40);
		activity.signIn();
		// The stub leaderboard keeps the larger of 120 and 40. The -1 default would show that no
		// score was attached.
		assertEquals(120, shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra("score", -1));
	}

	@Test
	public void stopAndSignOutDisconnect() {
		signInWithAccount();
		// Stopping the activity must drop the connection.
		controller.stop();
		assertFalse(activity.isSignedIn());
		// The account is still registered, so this reconnects. signOut then has a live connection
		// to drop, and reconnectClient can connect again.
		activity.signIn();
		activity.signOut();
		assertFalse(activity.isSignedIn());
		activity.reconnectClient();
		assertTrue(activity.isSignedIn());
	}

	@Test
	public void failedSignIn() {
		// Without a Google account the connection fails; only a sign-in the user began resolves it.
		activity.signIn();
		// A sign-in the user did not begin gives up without starting any activity, and the failure
		// reaches the listener, which logs it under "Plane".
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(logged("Plane", "onSignInFailed"));

		activity.beginUserInitiatedSignIn();
		// The user-initiated attempt fails the same way but now starts the account chooser with
		// GameHelper's resolution request code.
		IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameHelper.RC_RESOLVE, resolution.requestCode);
		// beginUserInitiatedSignIn cleared the error, and none is set while the resolution is
		// pending.
		assertFalse(activity.hasSignInError());
		// Cancelling the chooser makes onActivityResult give up with the saved error code and this
		// response code.
		shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.hasSignInError());
		assertEquals(Activity.RESULT_CANCELED, activity.getSignInError().activityResultCode);
		assertFalse(activity.isSignedIn());
	}

	@Test
	public void showAlertShowsHelperDialog() {
		activity.showAlert("Saved");
		assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		activity.showAlert("Title", "Text");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Text", shadowOf(dialog).getMessage().toString());
		// The neutral button carries the platform OK string set by makeSimpleDialog.
		assertEquals(activity.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
	}

	/**
	 * rule indexes RelativeLayout's rules array, for example ALIGN_PARENT_BOTTOM; the banner must
	 * have that rule set to TRUE.
	 */
	private void assertOneBannerAt(int rule) {
		idle();
		List<AdView> shown = new ArrayList<AdView>();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Each content child after the game view is cast to a ViewGroup and each of its children
		// to an AdView, so any other view there fails the cast.
		for (int i = 1; i < content.getChildCount(); i++) {
			ViewGroup overlay = (ViewGroup) content.getChildAt(i);
			for (int j = 0; j < overlay.getChildCount(); j++) {
				// isShown is false for a GONE view, so banners that the stub's destroy() has
				// hidden are not counted.
				if (overlay.getChildAt(j).isShown()) {
					shown.add((AdView) overlay.getChildAt(j));
				}
			}
		}
		assertEquals(1, shown.size());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) shown.get(0).getLayoutParams()).getRules()[rule]);
	}

	@Test
	public void bottomBanner() {
		cainimei.showAdXia();
		assertOneBannerAt(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A second call must replace the bottom banner, not add another one.
		cainimei.showAdXia();
		assertOneBannerAt(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	@Test
	public void topBanner() {
		cainimei.showAdShang();
		assertOneBannerAt(RelativeLayout.ALIGN_PARENT_TOP);
	}

	@Test
	public void fullScreenAdShowsWhenLoaded() {
		activity.displayInterstitial();
		// Before anything has loaded, displayInterstitial only logs and shows no dialog.
		assertTrue(logged("InterstitialAd", "Interstitial ad was not ready to be shown."));
		assertNull(ShadowDialog.getLatestDialog());
		cainimei.showQuanPing();
		idle();
		// The stub loads at once, so after idle the full-screen placeholder dialog is showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private String sharedText() {
		activity.showShare();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// The stub share sheet attaches a stream only when the image path names an existing file.
		assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
		// The stub joins the text and the url with a space, so the shared text begins with the
		// activity's message.
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareTextFollowsCountry() {
		Locale.setDefault(Locale.CHINA);
		// The default locale picks the share text: the Chinese text for Locale.CHINA, the English
		// one for Locale.US.
		assertTrue(sharedText().startsWith("今天运气不错"));
		Locale.setDefault(Locale.US);
		assertTrue(sharedText().startsWith("Try this funny game:Crazy Stamp!"));
	}
}
