/*
 * Stand-in for Google Play Games services (not served by any registry here): records the player's
 * unlocked achievements and incremented steps in memory; the achievements screen's Intent carries
 * them.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class AchievementsClient {

    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";
    public static final String EXTRA_STEPS = "steps";

    private final TreeSet<String> unlocked = new TreeSet<>();
    private final Map<String, Integer> steps = new TreeMap<>();

    AchievementsClient() {
    }

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    public void increment(String achievementId, int numSteps) {
        steps.merge(achievementId, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        Bundle stepCounts = new Bundle();
        steps.forEach(stepCounts::putInt);
        Intent intent = new Intent(ACTION_SHOW)
                .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(unlocked))
                .putExtra(EXTRA_STEPS, stepCounts);
        return new Task<>(intent);
    }
}
