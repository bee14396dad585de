/*
 * Checks that the launcher's layout puts the libGDX game view directly above a banner AdView of
 * non-zero height, and that three Device frames move the frame id on by exactly three and reach
 * the game's drawing.
 */
package com.teltelio.game.dropgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;
import com.teltelio.game.dropgift.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheGameAboveTheBannerAndRendersTheStartScreen() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // android.R.id.content wraps the launcher's own layout, whose children 0 and 1 are the
        // game view and the banner.
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        View gameView = layout.getChildAt(0);
        View banner = layout.getChildAt(1);
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), gameView);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.getHeight() > 0);
        // Equal edges mean the banner sits right below the game view with no gap.
        assertEquals(gameView.getBottom(), banner.getTop());

        DropGiftGame game = (DropGiftGame) launcher.getApplicationListener();
        Device device = new Device(launcher);
        long frame = launcher.getGraphics().getFrameId();
        device.frames(3);
        assertEquals(frame + 3, launcher.getGraphics().getFrameId());
        // renderCalls above zero shows the frames reached the game's own render, not only the
        // graphics loop.
        assertTrue(game.batch.renderCalls > 0);
    }
}
