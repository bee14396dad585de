/*
 * Lists the platform services the game calls: ads, leaderboard, sharing and achievements. Each is
 * supplied by a platform implementation, and the achievement-id getters let shared code refer to
 * achievements without holding their ids itself.
 */
package com.teltelio.game.dropgift.utils;

public interface GameEventListener {
    // Ads
    void loadAllAds();

    void displayInterstitialAd();

    void displayLifeFinishedAlert();

    void displayAd();

    void hideAd();
    // Scores

    void displayLeaderboard();

    void submitScore(int score);

    // Share

    void share();

    // Achievements

    void displayAchievements();

    void unlockAchievement(String achievementId);

    void incrementAchievement(String achievementId, int count);

    String getGettingStartedAchievementId();

    String get50ClubAchievementId();

    String get100ClubAchievementId();

    String get250ClubAchievementId();

    String get500ClubAchievementId();
}
