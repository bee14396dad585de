/*
 * Tests AndroidLauncher's links to ads, Play Games sign-in, leaderboards, achievements and sharing
 * by reading the activities it starts for a result. started() drains Robolectric's record into
 * "requestCode action" strings and keeps the last Intent for each code in last, so answerSignIn
 * can feed a result back to the sign-in request. Signed out, a leaderboard or achievements request
 * first starts sign-in; a successful sign-in opens that screen with an ad. Until then, scores wait
 * in GameManager's preferences. Unlocked achievements and step counts are read from the extras of
 * the achievements screen's Intent.
 */
package com.teltelio.game.dropgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.games.basegameutils.GameHelper;
import com.teltelio.game.dropgift.utils.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    /**
     * These are the expected entries of started(). The ad is started without a result, which is
     * recorded with request code -1, while the leaderboard and achievements screens use codes 20
     * and 21.
     */
    private static final String SIGN_IN = GameHelper.RC_SIGN_IN + " " + GameHelper.ACTION_SIGN_IN;
    private static final String AD = "-1 " + InterstitialAd.ACTION_SHOW;
    private static final String LEADERBOARD = "20 " + LeaderboardsClient.ACTION_SHOW;
    private static final String ACHIEVEMENTS = "21 " + AchievementsClient.ACTION_SHOW;

    private AndroidLauncher launcher;
    /** The last Intent started for each request code. */
    private final Map<Integer, Intent> last = new HashMap<>();

    @Before
    public void launch() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private SharedPreferences preferences() {
        return launcher.getSharedPreferences(GameManager.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Takes every activity the launcher started since the last call, oldest first, as "requestCode action". */
    private List<String> started() {
        LinkedList<String> started = new LinkedList<>();
        // addFirst puts each later-taken entry in front, which turns the order Robolectric hands
        // entries out into oldest first.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(launcher).getNextStartedActivityForResult()) != null; ) {
            started.addFirst(next.requestCode + " " + next.intent.getAction());
            // Only the latest Intent per request code is kept, for answerSignIn and
            // achievementsScreen to read back.
            last.put(next.requestCode, next.intent);
        }
        return started;
    }

    private void answerSignIn(int resultCode) {
        // Fails unless exactly one sign-in request is waiting, then delivers resultCode to it as
        // if the sign-in screen had closed.
        assertEquals(Arrays.asList(SIGN_IN), started());
        shadowOf(launcher).receiveResult(last.get(GameHelper.RC_SIGN_IN), resultCode, null);
    }

    private void signIn() {
        launcher.displayAchievements();
        answerSignIn(Activity.RESULT_OK);
        // Drains the ad and achievements screen that the sign-in opened, so the test goes on from
        // an empty record.
        started();
    }

    private Intent achievementsScreen() {
        launcher.displayAchievements();
        // Once signed in, the screen opens at once and without an ad, so only the achievements
        // entry appears.
        assertEquals(Arrays.asList(ACHIEVEMENTS), started());
        return last.get(21);
    }

    private List<String> unlockedAchievements() {
        // AchievementsClient keeps the ids in a TreeSet, so this list comes back sorted by id.
        return achievementsScreen().getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED);
    }

    @Test
    public void theInterstitialShowsOnlyWhenLoadedAndTheBannerShowsAndHides() {
        launcher.displayInterstitialAd();
        // The first ad's load has finished by this point, so it shows at once.
        assertEquals(Arrays.asList(AD), started());
        launcher.displayInterstitialAd();
        // The second call came while the reload asked for on close was still posted. Idling
        // finishes that load but must not replay the missed show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none was loaded yet, and nothing retries", Collections.emptyList(), started());
        launcher.displayInterstitialAd();
        assertEquals("a new one was requested when the last closed", Arrays.asList(AD), started());

        View banner = ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(banner instanceof AdView);
        // Both calls go through the GameManager singleton and must reach the banner, setting it
        // GONE and then VISIBLE.
        GameManager.getInstance().hideAd();
        assertEquals(View.GONE, banner.getVisibility());
        GameManager.getInstance().displayAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void scoresAreKeptSignedOutAndTheSavedMaximumIsSubmittedOnceOnSignIn() {
        launcher.submitScore(40);
        // A lower score after a higher one leaves the saved maximum at 40.
        launcher.submitScore(30);
        assertEquals(40, preferences().getInt("max_score", 0));

        launcher.displayLeaderboard();
        answerSignIn(Activity.RESULT_OK);
        // Sign-in submits the saved 40 and removes the key, so the score is sent only once.
        assertFalse(preferences().contains("max_score"));
        assertEquals(Arrays.asList(AD, LEADERBOARD), started());
        Intent board = last.get(20);
        assertEquals("leaderboard_drop_gift", board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(40, board.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));

        // Signed in, scores go straight to the leaderboard and nothing is saved; the board then
        // reports 70.
        launcher.submitScore(25);
        launcher.submitScore(70);
        assertFalse(preferences().contains("max_score"));
        launcher.displayLeaderboard();
        assertEquals(Arrays.asList(LEADERBOARD), started());
        assertEquals(70, last.get(20).getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));
    }

    @Test
    public void aScreenAskedForSignedOutOpensOnceAfterSignInWithAnAd() {
        launcher.displayLeaderboard();
        answerSignIn(Activity.RESULT_OK);
        assertEquals(Arrays.asList(AD, LEADERBOARD), started());

        // The asserts are inside achievementsScreen: a later request while signed in opens alone,
        // with no ad and without the earlier leaderboard request opening again.
        achievementsScreen();
    }

    @Test
    public void aFailedSignInDropsTheRequest() {
        launcher.displayAchievements();
        answerSignIn(Activity.RESULT_CANCELED);
        // A cancelled sign-in starts neither the ad nor the achievements screen.
        assertEquals(Collections.emptyList(), started());

        launcher.displayLeaderboard();
        answerSignIn(Activity.RESULT_OK);
        assertEquals("the achievements request was dropped", Arrays.asList(AD, LEADERBOARD), started());
    }

    @Test
    public void aPendingRequestSurvivesTheActivityBeingRecreated() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        launcher.displayAchievements();
        assertEquals(Arrays.asList(SIGN_IN), started());
        Bundle saved = new Bundle();
        // The pending achievements request has to be written into this Bundle, since the new
        // launcher below gets nothing else from the old one.
        controller.saveInstanceState(saved);

        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup(saved).get();
        // The sign-in result goes straight to the recreated launcher, with no Intent, so only the
        // restored state can say what to open.
        shadowOf(launcher).callOnActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(AD, ACHIEVEMENTS), started());
    }

    @Test
    public void clubAchievementsUnlockOnceAboveEachThresholdAndOnlySignedIn() {
        GameManager.getInstance().unlockAchievement("achievement_50_club");
        // Signed out, an unlock is neither sent nor recorded in the preferences.
        assertFalse(preferences().contains("achievement_50_club_unlocked"));

        signIn();
        GameManager.getInstance().submitScore(50);
        // 50 is not above the 50 threshold, so no club unlocks.
        assertEquals(Collections.emptyList(), unlockedAchievements());
        GameManager.getInstance().submitScore(51);
        assertTrue(preferences().getBoolean("achievement_50_club_unlocked", false));
        GameManager.getInstance().submitScore(250);
        // 250 unlocks the 100 club but not the 250 club, which needs more than 250. Sorted by id,
        // the 100 club comes before the 50 club.
        assertEquals(Arrays.asList("achievement_100_club", "achievement_50_club"), unlockedAchievements());
        // 501 passes the 250 and 500 thresholds, and clubs already unlocked still appear only
        // once.
        GameManager.getInstance().submitScore(501);
        assertEquals(Arrays.asList("achievement_100_club", "achievement_250_club", "achievement_500_club",
                "achievement_50_club"), unlockedAchievements());
    }

    @Test
    public void incrementsAddUpOnlySignedIn() {
        GameManager.getInstance().incrementAchievement("achievement_getting_started", 2);
        // Signed out, increments are dropped rather than kept for later, so the 2 is missing from
        // the total of 7 below.
        assertFalse(preferences().contains("achievement_getting_started_count"));

        signIn();
        GameManager.getInstance().incrementAchievement("achievement_getting_started", 3);
        GameManager.getInstance().incrementAchievement("achievement_getting_started", 4);
        assertEquals(7, preferences().getInt("achievement_getting_started_count", 0));
        // AchievementsClient.increment adds the steps for each id with merge, so the screen shows
        // 3 + 4 = 7.
        assertEquals(7, achievementsScreen().getBundleExtra(AchievementsClient.EXTRA_STEPS).getInt("achievement_getting_started"));
    }

    @Test
    public void shareStartsAChooserForTheStoreLink() {
        // No sign-in comes first: the chooser is the next started activity right after the call.
        GameManager.getInstance().share();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual ACTION_SEND Intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Check out Drop Gift http://play.google.com/store/apps/details?id=com.teltelio.game.dropgift",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
