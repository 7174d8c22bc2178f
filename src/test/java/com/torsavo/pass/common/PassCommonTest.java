/*
 * Tests the passport helpers under Robolectric: locale-dependent texts, the download progress
 * notification, and the floating ball's move, drag, snap, fade and tap. Each test drives the real
 * classes and checks their effects through Robolectric shadows. The ball test pauses the
 * Choreographer and advances the main looper's clock in steps, so animations advance only when the
 * test lets them.
 */
package com.torsavo.pass.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The passport helpers: texts by locale, the download notification, the floating ball. */
@RunWith(RobolectricTestRunner.class)
public class PassCommonTest {
    /**
     * JUnit creates a new instance for each test, so this holds the default locale as it was when
     * that test started.
     */
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
        // Re-detecting after the restore makes Texts read the restored default, not the last
        // locale okIn set.
        Texts.detectLocale();
    }

    /**
     * Order matters: detectLocale runs after setDefault, so get uses the new locale.
     */
    private String okIn(Locale locale) {
        Locale.setDefault(locale);
        Texts.detectLocale();
        return Texts.get(Texts.TextKey.MY_LOCATION_OK);
    }

    @Test
    public void textsFollowTheLocale() {
        assertEquals("确定", okIn(Locale.SIMPLIFIED_CHINESE));
        assertEquals("確定", okIn(Locale.TRADITIONAL_CHINESE));
        assertEquals("OK", okIn(Locale.US));
        // A Hong Kong region with Hans script still gives the simplified text, so the script
        // decides here.
        assertEquals("确定", okIn(new Locale.Builder().setLanguage("zh").setRegion("HK").setScript("Hans").build()));
        // A bare "zh" with no region or script falls back to the English text.
        assertEquals("OK", okIn(new Locale("zh")));
    }

    @Test
    public void downloadProgressIsPostedOnTheChannelReplacedAndCancelled() {
        Texts.detectLocale();
        DownloadNotifier notifier = new DownloadNotifier(RuntimeEnvironment.getApplication(), "Update", "Downloading");
        ShadowNotificationManager manager = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        notifier.showProgress(42);
        // The second call replaces the first, so the manager still holds one notification,
        // carrying 43.
        notifier.showProgress(43);
        assertEquals(1, manager.size());
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals("MYPass_Notification_Channel", notification.getChannelId());
        // The text is the given "Downloading" with a leading space, then "..." and the percent.
        assertEquals(" Downloading...43%", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(43, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        notifier.cancelNotification();
        assertEquals(0, manager.size());
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and the coordinates are dispatched straight to the
        // ball view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Lets frames run 16 ms of the clock at a time until the condition holds. A snap of the ball
     * takes 400 ms of real time and waits for a frame at each step.
     */
    private static void runFramesUntil(BooleanSupplier condition) throws InterruptedException {
        // The five-second limit is wall-clock time, and the one-millisecond sleep lets real time
        // pass between frames.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(1);
        }
    }

    @Test
    public void floatBallMovesBetweenActivitiesDragsSnapsFadesAndTaps() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // The handler records each message's what, so the test can see what a tap sends.
        FloatBallManager manager = new FloatBallManager(a, Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888), handler);
        manager.setVisibleOn(a, true);
        View ball = content(a).getChildAt(0);
        manager.setVisibleOn(b, true);
        // Showing the ball on b takes it out of a's content view.
        assertEquals(0, content(a).getChildCount());
        assertSame(content(b), ball.getParent());
        // Hiding on a, which no longer holds the ball, leaves it on b.
        manager.setVisibleOn(a, false);
        assertSame(content(b), ball.getParent());
        shadowOf(Looper.getMainLooper()).idle();

        // Frames run only as the test moves the clock, so the fade waits 2 s of the clock.
        ShadowChoreographer.setPaused(true);
        int statusBar = DisplayUtils.getStatusBarHeight(b);
        int screenHeight = DisplayUtils.getScreenHeight(b);
        touch(ball, MotionEvent.ACTION_DOWN, 100, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 150, -500);
        // Dragging far above the screen clamps the top to the status bar height.
        assertEquals(statusBar, ball.getY(), 0);
        touch(ball, MotionEvent.ACTION_MOVE, 150, 5000);
        // Dragging far below clamps the top to screen height minus ball height.
        assertEquals(screenHeight - ball.getHeight(), ball.getY(), 0);
        // Real time passes between this drag's down and up, unlike the tap below, whose down and
        // up come at once.
        Thread.sleep(200);
        touch(ball, MotionEvent.ACTION_UP, 150, 5000);
        // On release the ball snaps to the left edge. It stays fully opaque and sends no message.
        runFramesUntil(() -> ball.getX() == 0);
        assertEquals(1f, ball.getAlpha(), 0);
        assertTrue(messages.isEmpty());

        // Later it slides half off screen, for example to x = -45 for a 90-pixel-wide ball, and
        // drops to half alpha.
        runFramesUntil(() -> ball.getX() == -ball.getWidth() / 2);
        assertEquals(0.5f, ball.getAlpha(), 0);

        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        touch(ball, MotionEvent.ACTION_UP, 10, 300);
        runFramesUntil(() -> !messages.isEmpty());
        // The tap posts one message to the handler, with what equal to 10002.
        assertEquals(10002, (int) messages.get(0));

        manager.setIconShown(false);
        // Hiding the icon sets the ball's first child to GONE.
        assertEquals(View.GONE, ((ViewGroup) ball).getChildAt(0).getVisibility());
    }
}
