/*
 * Plays the game through the launcher under Robolectric and checks the result. Device taps the
 * 800x480 layout and steps frames, and the tests then read the game's public fields (score, level,
 * buildings, bombs, the sleigh in ThePlane) and the activities the launcher started. Each test
 * gets a fresh launcher from launch(). Helpers such as play(), hitFirstChimney() and nextLevel()
 * chain taps with fixed frame counts, so they depend on the game's timings: PLAY at 400,395, a Get
 * Ready pause of about 150 frames and a landing pause of about 300. Score and BuildingsGone are
 * static on DropGiftGame, and the stored preferences are read back to check high scores.
 */
package com.teltelio.game.dropgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.teltelio.game.dropgift.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private AndroidLauncher launcher;
    private Device device;
    private DropGiftGame game;

    @Before
    public void launch() {
        // Device is built before the game is read, so the 800x480 surface is up before any frame
        // or tap. Tests that call launch() a second time get a brand-new launcher and game, which
        // is how a restart is tested.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        device = new Device(launcher);
        game = (DropGiftGame) launcher.getApplicationListener();
    }

    private void play() {
        // A tap uses 2 frames and 152 more end Get Ready, so level 1 is running when this returns.
        device.tap(400, 395);
        device.frames(152);
    }

    /** Drops a gift that lands in level 1's chimney at x 370. */
    private void hitFirstChimney() {
        // The fixed 140-frame wait only times the drop right after play(), with the sleigh still
        // at level 1's speed of 3.
        device.frames(140);
        device.tap(400, 240);
        device.frames(200);
    }

    private void frameUntilLanded() {
        // Steps one frame at a time with no limit, so the caller must first clear the level, by a
        // chimney hit or by setting BuildingsGone, or this never returns.
        while (!game.ThePlane.Landed) {
            device.frames(1);
        }
    }

    private void frameUntilDead() {
        // Also unbounded; tests make the sleigh crash first, for example by moving it down to y
        // 50.
        while (!game.ThePlane.Dead) {
            device.frames(1);
        }
    }

    private int launched() {
        int count = 0;
        for (Bomb bomb : game.ArrayOfBombs) {
            // A bomb counts as dropped when BombNotGone is false, so with five bombs a pass the
            // count runs from 0 to 5.
            count += bomb.BombNotGone ? 0 : 1;
        }
        return count;
    }

    private SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Takes one entry off Robolectric's record of started activities, or null when none is left,
     * so each entry is checked once.
     */
    private Intent nextStarted() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void playStartsLevelOneAfterGetReadyAndOtherTapsDoNothing() {
        // A tap away from every button must neither start a level nor open anything.
        device.tap(300, 200);
        device.frames(200);
        assertTrue(game.ArrayOfBuildings.isEmpty());
        assertNull(nextStarted());

        // These are set before PLAY so the asserts show the tap itself resets the score to 0 and
        // the level to 1.
        DropGiftGame.Score = 40;
        game.The_Level = 3;
        device.tap(400, 395);
        assertEquals(0, DropGiftGame.Score);
        assertEquals(1, game.The_Level);
        // Get Ready is still on 142 frames after the tap (2 in the tap, 140 here) and over by 154,
        // the same total that play() waits.
        device.frames(140);
        assertTrue("still Get Ready", game.ArrayOfBuildings.isEmpty());
        device.frames(12);
        assertEquals(1, game.ArrayOfBuildings.size());
        assertEquals(370, game.ArrayOfBuildings.get(0).position.x, 0);
        assertEquals(5, game.ArrayOfBombs.size());
        assertEquals(3, game.ThePlane.Speed, 0);
        assertEquals(400, game.ThePlane.position.y, 0);
        assertTrue(game.ThePlane.position.x < 0);
    }

    @Test
    public void aTapDropsTheNextGiftFiveAPassAndTheSleighReArmsLowerAtTheLeftEdge() {
        play();
        // Each tap drops one more gift until the pass's five are gone; Math.min keeps the sixth
        // tap's expected count at 5.
        for (int tap = 1; tap <= 6; tap++) {
            device.tap(400, 240);
            assertEquals(Math.min(tap, 5), launched());
        }
        assertEquals("the fifth gift speeds the sleigh up", 6, game.ThePlane.Speed, 0);

        // BigPlane false marks the way back, and only then is a tap checked to drop nothing.
        while (game.ThePlane.BigPlane) {
            device.frames(1);
        }
        device.tap(400, 240);
        assertEquals("no gift on the way back", 5, launched());
        while (!game.ThePlane.BigPlane) {
            device.frames(1);
        }
        // One frame after BigPlane turns true again, all five gifts are re-armed and the sleigh is
        // 35 lower, going from 400 to 365.
        device.frames(1);
        assertEquals(0, launched());
        assertEquals(365, game.ThePlane.position.y, 0);
        device.tap(400, 240);
        assertEquals(1, launched());
    }

    @Test
    public void theSleighNeverStepsDownToTwentyOrBelow() {
        play();
        while (game.ThePlane.BigPlane || game.ThePlane.position.x > 300) {
            device.frames(1);
        }
        // One 35 step down from 55 would reach 20, which the test name rules out, so y must still
        // be 55 after the turn.
        game.ThePlane.position.y = 55;
        while (!game.ThePlane.BigPlane) {
            device.frames(1);
        }
        assertEquals(55, game.ThePlane.position.y, 0);
    }

    @Test
    public void aGiftInAChimneyRemovesItAndScoresTenAndHiFollows() {
        play();
        hitFirstChimney();
        assertEquals(10, DropGiftGame.Score);
        assertEquals(10, game.High_Score);
        assertEquals(1, DropGiftGame.BuildingsGone);
        // The hit building stays in ArrayOfBuildings, but its bounds move to x -2500, off the
        // 800-wide screen.
        assertEquals(-2500, game.ArrayOfBuildings.get(0).getBounds().x, 0);
    }

    @Test
    public void clearingALevelLandsTheSleighAndLevelTwoHasTwoChimneys() {
        play();
        hitFirstChimney();
        frameUntilLanded();
        // The level number moves on within two frames of landing, while level 2's buildings only
        // appear after the landing pause.
        device.frames(2);
        assertEquals(2, game.The_Level);
        device.frames(297);
        assertFalse(game.ThePlane.Landed);
        assertEquals(2, game.ArrayOfBuildings.size());
        assertEquals(280, game.ArrayOfBuildings.get(0).position.x, 0);
        assertEquals(480, game.ArrayOfBuildings.get(1).position.x, 0);
        assertEquals(3.5f, game.ThePlane.Speed, 0);
        assertEquals(400, game.ThePlane.position.y, 0);
        assertNull("no ad before level 5", nextStarted());
    }

    private void playToLevelFour() {
        // Seed 7 makes the random levels repeat on every run, and the later reseed relies on this.
        MathUtils.random.setSeed(7);
        play();
        game.The_Level = 3;
        nextLevel();
    }

    private void nextLevel() {
        // Setting BuildingsGone to the level's amount counts the level as cleared without any gift
        // being dropped.
        DropGiftGame.BuildingsGone = DropGiftGame.The_Amount_For_Level;
        frameUntilLanded();
        device.frames(300);
    }

    @Test
    public void randomLevelsTakeOneToFourDistinctSpotsAndAnAdShowsEveryFifthLevel() {
        playToLevelFour();
        float levelFourSpeed = game.ThePlane.Speed;
        for (int level = 4; level <= 8; level++) {
            if (level > 4) {
                nextLevel();
            }
            assertEquals(level, game.The_Level);
            Intent ad = nextStarted();
            // Of the five levels checked, only level 5 may start the interstitial. The ad is read
            // every level, so one level's ad can't be counted for the next.
            assertEquals(level == 5, ad != null && InterstitialAd.ACTION_SHOW.equals(ad.getAction()));
            int count = game.ArrayOfBuildings.size();
            assertTrue(count >= 1 && count <= 4);
            Set<Float> spots = new HashSet<>();
            for (Buildings building : game.ArrayOfBuildings) {
                spots.add(building.position.x);
                assertTrue(building.position.x + building.Width <= 800);
            }
            assertEquals(count, spots.size());
            // Each level after 4 raises both bounds by 0.1, with 1e-4 allowed for float drift. At
            // level 7, for example, the speed must lie between 3.3 and 5.6.
            float speedUp = (level - 4) * 0.1f;
            assertTrue(game.ThePlane.Speed >= 3 + speedUp - 1e-4 && game.ThePlane.Speed <= 5.3f + speedUp + 1e-4);
        }

        // A sleigh at y 50 crashes, and the test relies on 401 frames being enough to get back to
        // where play() can start a new game.
        game.ThePlane.position.y = 50;
        frameUntilDead();
        device.frames(401);
        playToLevelFour();
        // Reseeding replays the same random choices, so an equal level-4 speed shows the last
        // game's 0.1 steps were not kept.
        assertEquals("a new game starts without the last one's speed-up", levelFourSpeed, game.ThePlane.Speed, 0);
    }

    @Test
    public void aCrashEndsTheGameAndABeatenHighScoreIsStoredSubmittedAndReadOnRestart() {
        play();
        hitFirstChimney();
        frameUntilDead();
        // The interstitial starts on exactly the 251st frame after the crash: none after 250
        // frames, one after a single frame more.
        device.frames(250);
        assertNull(nextStarted());
        device.frames(1);
        assertEquals(InterstitialAd.ACTION_SHOW, nextStarted().getAction());
        device.frames(70);
        assertEquals(10, preferences("My Hi Scores").getInt("his", 0));
        // Signed out, the beaten score is kept as max_score in the "preferences" file, which
        // LauncherJobsTest shows is sent on sign-in.
        assertEquals("submitted while signed out", 10, preferences("preferences").getInt("max_score", 0));
        device.frames(80);
        play();
        assertEquals(0, DropGiftGame.Score);
        assertEquals(1, game.ArrayOfBuildings.size());

        // The relaunch builds a new game, so the 10 can only come from the stored "his" value.
        launch();
        assertEquals(10, game.High_Score);
    }

    @Test
    public void aHighScoreThatIsNotBeatenIsNeitherStoredNorSubmitted() {
        // commit() writes at once, so the relaunch below already reads 30.
        preferences("My Hi Scores").edit().putInt("his", 30).commit();
        launch();
        assertEquals(30, game.High_Score);
        play();
        DropGiftGame.Score = 20;
        game.ThePlane.position.y = 50;
        frameUntilDead();
        device.frames(400);
        assertEquals(30, game.High_Score);
        assertEquals(30, preferences("My Hi Scores").getInt("his", 0));
        // Neither the 20 nor the old 30 may reach max_score when the high score is not beaten.
        assertFalse(preferences("preferences").contains("max_score"));
    }

    @Test
    public void helpOpensTheHelpScreenAndBackShowsAnAdAndReturns() {
        device.tap(560, 395);
        // 400,395 is PLAY on the start screen, but on the help screen the same spot must not start
        // a level.
        device.tap(400, 395);
        device.frames(200);
        assertTrue("PLAY is not on the help screen", game.ArrayOfBuildings.isEmpty());
        // 92,395 is the help screen's back button: it starts an interstitial and returns to the
        // start screen, where play() works again.
        device.tap(92, 395);
        assertEquals(InterstitialAd.ACTION_SHOW, nextStarted().getAction());
        play();
        assertEquals(1, game.ArrayOfBuildings.size());
    }

    @Test
    public void leaderboardAchievementsAndShareReachTheLauncher() {
        device.tap(160, 395);
        // Signed out, the leaderboard button at 160,395 and the achievements button at 160,325
        // both start the sign-in screen instead of their own.
        assertEquals("com.google.android.gms.games.SIGN_IN", nextStarted().getAction());
        device.tap(160, 325);
        assertEquals("com.google.android.gms.games.SIGN_IN", nextStarted().getAction());
        device.tap(714, 395);
        Intent share = nextStarted();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
