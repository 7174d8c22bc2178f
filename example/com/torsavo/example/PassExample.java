/*
 * Runs the passport helpers inside a Robolectric activity and prints what they produce. It first
 * switches the default locale three times and prints three texts for each. Then it posts download
 * progress at 0, 42 and 100 percent through a notifier, reads each one back from the shadow
 * notification manager, and cancels it. Last it puts a floating ball on the activity's content
 * frame, drags it, releases it and taps it. After each step it idles the main looper, so posted
 * work runs before the ball's position, alpha or handler messages are printed.
 */
package com.torsavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torsavo.pass.common.DownloadNotifier;
import com.torsavo.pass.common.FloatBallManager;
import com.torsavo.pass.common.Texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Locale;

/**
 * The passport helpers used as a game uses them, hosted by Robolectric: texts by locale, download
 * progress in a notification, the floating ball dragged and tapped.
 * Run: mvn -q test -Dtest=PassExample
 */
@RunWith(RobolectricTestRunner.class)
public class PassExample {

    @Test
    public void run() throws Exception {
        for (Locale locale : new Locale[]{Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.US}) {
            Locale.setDefault(locale);
            // Texts is asked to detect the locale again after each change of the default, so each
            // printed line matches the locale just set.
            Texts.detectLocale();
            System.out.println(locale + ": " + Texts.get(Texts.TextKey.MY_LOCATION_TORSAVO) + " | "
                    + Texts.get(Texts.TextKey.MY_LOCATION_LOGIN_SUCCESS) + " | " + Texts.get(Texts.TextKey.MY_LOCATION_UPDATE_NOW));
        }

        // setup() drives the bare activity through create, start and resume; it sets no layout, so
        // its content frame starts empty.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadNotifier notifier = new DownloadNotifier(game, "Update", "Downloading the update");
        ShadowNotificationManager notifications = shadowOf(game.getSystemService(NotificationManager.class));
        for (int percent : new int[]{0, 42, 100}) {
            notifier.showProgress(percent);
            // Index 0 is read on each pass, so the printed progress comes from whichever
            // notification the notifier posted first.
            Notification shown = notifications.getAllNotifications().get(0);
            System.out.println("notification on " + shown.getChannelId() + ": " + shown.extras.getString(Notification.EXTRA_TEXT)
                    + " (" + shown.extras.getInt(Notification.EXTRA_PROGRESS) + "/" + shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX) + ")");
        }
        notifier.cancelNotification();
        // Prints how many notifications remain once cancelNotification has run.
        System.out.println("notifications after cancel: " + notifications.size());

        // Built on the main looper, so messages sent to it are handled only when that looper is
        // idled.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("handler got message " + msg.what);
            }
        };
        Bitmap icon = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        FloatBallManager ball = new FloatBallManager(game, icon, handler);
        ball.setVisibleOn(game, true);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The content frame was empty before the ball was added, so the ball's view is taken as
        // its first child.
        View ballView = content.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ball on the game's content layout at x=" + ballView.getX() + " y=" + ballView.getY());

        // Drag it to the right and down, then let it go: it snaps to the right edge, fades and half-hides.
        touch(ballView, MotionEvent.ACTION_DOWN, 20, 200);
        touch(ballView, MotionEvent.ACTION_MOVE, 240, 300);
        // The pause keeps this press down longer than the quick tap below.
        Thread.sleep(200);
        touch(ballView, MotionEvent.ACTION_UP, 240, 300);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ball settled at x=" + ballView.getX() + " y=" + ballView.getY() + " alpha=" + ballView.getAlpha());

        // A quick tap.
        touch(ballView, MotionEvent.ACTION_DOWN, 300, 300);
        touch(ballView, MotionEvent.ACTION_UP, 300, 300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and x and y reach the view unchanged, as
        // its own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
