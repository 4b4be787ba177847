/*
 * Stand-in for Play Games (a sign-in service: not rebuilt). Its leaderboards keep the best score
 * submitted to each id; the leaderboard intent names its id and carries that score.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final Object API = new Object();

	public static final class Leaderboards {
		private static final Map<String, Long> BEST = new HashMap<String, Long>();

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("leaderboardId", leaderboardId).putExtra("score", BEST.get(leaderboardId));
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			BEST.merge(leaderboardId, score, Math::max);
		}
	}
}
