/*
 * Passes every GameEventListener call to a platform listener and adds local bookkeeping kept in
 * libGDX Preferences. The class is a single shared instance from getInstance. setGameEventListener
 * must be called before any forwarding method; otherwise the call on the null listener throws
 * NullPointerException. Scores and achievement flags are stored under the "preferences" store,
 * with keys made by adding a suffix to the achievement id.
 */
package com.teltelio.game.dropgift.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameManager implements GameEventListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static GameManager ourInstance = new GameManager();
    private static final String ACHIEVEMENT_COUNT_PREFERENCE_SUFFIX = "_count";
    private static final String ACHIEVEMENT_UNLOCKED_PREFERENCE_SUFFIX = "_unlocked";
    private static final String MAX_SCORE_PREFERENCE = "max_score";
    public static final String PREFERENCES_NAME = "preferences";
    private GameEventListener gameEventListener;

    public static GameManager getInstance() {
        return ourInstance;
    }


    public void setGameEventListener(GameEventListener gameEventListener) {
        this.gameEventListener = gameEventListener;
    }

    @Override
    public void loadAllAds() {
        gameEventListener.loadAllAds();
    }


    @Override
    public void displayInterstitialAd() {
        gameEventListener.displayInterstitialAd();
    }

    @Override
    public void displayLifeFinishedAlert() {
        gameEventListener.displayLifeFinishedAlert();
    }

    @Override
    public void displayAd() {
        gameEventListener.displayAd();
    }

    @Override
    public void hideAd() {
        gameEventListener.hideAd();
    }

    @Override
    public void submitScore(int score) {
        // The score is sent first. Then each club achievement whose threshold is strictly exceeded
        // is unlocked, unless its local flag is already true. A score of 120 unlocks the 50 and
        // 100 clubs, while exactly 100 unlocks only the 50 club.
        gameEventListener.submitScore(score);
        // The skip check reads only the local flag written by setAchievementUnlocked;
        // unlockAchievement itself does not write that flag.
        if (score > 50 && !isAchievementUnlocked(get50ClubAchievementId())) {
            unlockAchievement(get50ClubAchievementId());
        }
        if (score > 100 && !isAchievementUnlocked(get100ClubAchievementId())) {
            unlockAchievement(get100ClubAchievementId());
        }
        if (score > 250 && !isAchievementUnlocked(get250ClubAchievementId())) {
            unlockAchievement(get250ClubAchievementId());
        }
        if (score > 500 && !isAchievementUnlocked(get500ClubAchievementId())) {
            unlockAchievement(get500ClubAchievementId());
        }
    }


    @Override
    public void displayLeaderboard() {
        gameEventListener.displayLeaderboard();
    }

    @Override
    public void displayAchievements() {
        gameEventListener.displayAchievements();
    }

    @Override
    public void share() {
        gameEventListener.share();
    }

    @Override
    public void unlockAchievement(String achievementId) {
        gameEventListener.unlockAchievement(achievementId);
    }

    @Override
    public void incrementAchievement(String achievementId, int count) {
        gameEventListener.incrementAchievement(achievementId, count);
    }

    @Override
    public String getGettingStartedAchievementId() {
        return gameEventListener.getGettingStartedAchievementId();
    }

    @Override
    public String get50ClubAchievementId() {
        return gameEventListener.get50ClubAchievementId();
    }

    @Override
    public String get100ClubAchievementId() {
        return gameEventListener.get100ClubAchievementId();
    }

    @Override
    public String get250ClubAchievementId() {
        return gameEventListener.get250ClubAchievementId();
    }

    @Override
    public String get500ClubAchievementId() {
        return gameEventListener.get500ClubAchievementId();
    }

    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFERENCES_NAME);
    }

    public void saveScore(int score) {
        Preferences preferences = getPreferences();
        // Keeps the highest score only, treating a missing entry as 0, and writes to storage only
        // when the score improves.
        int savedScore = preferences.getInteger(MAX_SCORE_PREFERENCE, 0);
        if (score > savedScore) {
            preferences.putInteger(MAX_SCORE_PREFERENCE, score);
            preferences.flush();
        }
    }

    public boolean hasSavedMaxScore() {
        Preferences preferences = getPreferences();
        // A stored score of 0, or no stored score, counts as having none.
        return preferences.getInteger(MAX_SCORE_PREFERENCE, 0) > 0;
    }

    public void submitSavedMaxScore() {
        Preferences preferences = getPreferences();
        // If nothing is stored, 0 is submitted, which unlocks no club achievement.
        submitScore(preferences.getInteger(MAX_SCORE_PREFERENCE, 0));
        // Removing the entry after submitting makes hasSavedMaxScore return false until saveScore
        // stores a positive score again.
        preferences.remove(MAX_SCORE_PREFERENCE);
        preferences.flush();
    }

    public void setAchievementUnlocked(String id) {
        getPreferences().putBoolean(getAchievementUnlockedId(id), true).flush();
    }

    public void incrementAchievementCount(String id, int increment) {
        Preferences preferences = getPreferences();
        // The count is read, increased and written back under the id + "_count" key, starting from
        // 0 if it is missing. For example, 3 plus an increment of 2 stores 5.
        int achievementCount = preferences.getInteger(getAchievementCountId(id), 0);
        achievementCount += increment;
        preferences.putInteger(getAchievementCountId(id), achievementCount);
        preferences.flush();
    }

    private int getAchievementCount(String id) {
        return getPreferences().getInteger(getAchievementCountId(id), 0);
    }

    private boolean isAchievementUnlocked(String id) {
        return getPreferences().getBoolean(getAchievementUnlockedId(id), false);
    }

    private String getAchievementCountId(String id) {
        // With the id "x", this gives the key "x_count"; the unlocked flag uses "x_unlocked".
        return id + ACHIEVEMENT_COUNT_PREFERENCE_SUFFIX;
    }

    private String getAchievementUnlockedId(String id) {
        return id + ACHIEVEMENT_UNLOCKED_PREFERENCE_SUFFIX;
    }
}
