package com.teltelio.game.dropgift;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.teltelio.game.dropgift.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs AndroidLauncher under Robolectric on the device stand-in and plays the steps
 * given in -Dsteps, e.g. "200 400,395 300": a number runs that many frames, X,Y taps there (800x480
 * layout, y from the top). After each step it prints the HUD and each activity the launcher
 * started since the last line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Device device = new Device(launcher);
        DropGiftGame game = (DropGiftGame) launcher.getApplicationListener();
        String steps = System.getProperty("steps", "").trim();
        for (String step : (steps.isEmpty() ? "60" : steps).split("\\s+")) {
            String[] xy = step.split(",");
            if (xy.length == 2) {
                device.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else {
                device.frames(Integer.parseInt(step));
            }
            String line = String.format("%-9s Score %d  Hi %d  Level %d", step, DropGiftGame.Score, game.High_Score,
                    game.The_Level);
            String started = "";
            for (Intent intent; (intent = shadowOf(launcher).getNextStartedActivity()) != null; ) {
                started = "  | started " + describe(intent) + started; // the most recent comes first
            }
            System.out.println(line + started);
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=')
                        .append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }
}
