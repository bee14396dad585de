/*
 * Device stand-in (test class path only): Robolectric has no GPU and no GL thread, so this plays
 * the GL thread on the calling thread. It brings an 800x480 surface up on the launcher's
 * AndroidGraphics (which creates and sizes the game), draws frames and taps the game view. After
 * each frame the main looper runs what was posted to it, as the UI thread runs beside the GL thread.
 */
package com.teltelio.game.dropgift.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class Device {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    private final AndroidGraphics graphics;

    public Device(AndroidApplication application) {
        graphics = (AndroidGraphics) application.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger's tap at x, y (pixels, y from the top): down, held for a frame, then up. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
