/*
 * Tests what the app does with an incoming push message. A message that carries a title and body
 * makes the messaging service post a notification on a channel named after the app, and tapping
 * that notification opens the main screen with the title and message as extras. Once a last clean
 * time is stored, the notification text instead gives the days since that clean. The receive
 * helper hands one built message to a newly created service and then reads every notification from
 * the shadow notification manager, so its result grows across calls within one test.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.RemoteMessageService;

import app.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Without a title the bundle stays empty, so the message has no notification part. With one,
     * the gcm.n.* keys give it a notification part carrying that title and body. The returned list
     * holds all notifications posted so far, not only this call's.
     */
    public static List<Notification> receive(String title, String body) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        Robolectric.buildService(RemoteMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startedAppPostsAMessageAsANotificationThatOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        // The application set up Fresco and Firebase on its own start, before any test code ran.
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(FirebaseApp.getApps(app).isEmpty());

        // A message with no notification part posts nothing. This is also why the next call's list
        // has exactly one entry.
        assertTrue(receive(null, null).isEmpty());
        List<Notification> posted = receive("Tidy up", "Your phone has junk");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.getChannelId());
        assertEquals("Tidy up", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your phone has junk", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Tidy up", open.getStringExtra("title"));
        assertEquals("Your phone has junk", open.getStringExtra("message"));
    }

    @Test
    public void afterACleanTheTextTellsTheDaysSince() {
        Context app = RuntimeEnvironment.getApplication();
        // 3.5 × 86,400,000 ms per day = 302,400,000 ms. The expected "3" shows that half a day is
        // not rounded up.
        long threeAndAHalfDays = 302400000L;
        // The stored LAST_TIME makes the service ignore the body it was sent and use the
        // last_clear_day text with the day count instead.
        PrefsHelper.instance.getPrefs(app).edit()
                .putLong("LAST_TIME", System.currentTimeMillis() - threeAndAHalfDays).apply();
        Notification notification = receive("Tidy up", "Your phone has junk").get(0);
        assertEquals(app.getString(R.string.last_clear_day, "3"), notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
