package com.ralvanix.sea.app.speed.power.cleaner.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import b.i.a.k_2;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.prefs.PrefsHelper;
import e.d.e.j.b_2;

/**
 * Handles incoming push messages; the empty b(String) override ignores whatever string the service
 * passes it.
 */
public class RemoteMessageService extends FirebaseMessagingService {
    @Override
    public void b(String s) {}
    @Override
    public void a(b_2 remoteMessage) {
        // When b() returns null nothing is posted.
        if (remoteMessage.b() != null) {
            String title = remoteMessage.b().a;
            String body = remoteMessage.b().b;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("title", title);
            long lastClean = PrefsHelper.instance.getPrefs(this).getLong("LAST_TIME", 0L);
            // A stored 0, also the default when LAST_TIME was never written, falls back to the
            // pushed body.
            if (lastClean > 0) {
                // Integer division truncates to whole days: 302400000 ms (3.5 days) gives 3.
                long now = System.currentTimeMillis();
                // number of days ago
                int num = (int)((now - lastClean) / 86400000);
                intent.putExtra("message", getResources().getString(R.string.last_clear_day, String.valueOf(num)));
            } else {
                intent.putExtra("message", body);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later message overwrites the extras
            // of the intent already handed out.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The app name is both the channel id and the channel's visible name.
            String channelId = getString(R.string.app_name);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            k_2 notificationBuilder = new k_2(this, channelId);
            notificationBuilder.N.icon = R.mipmap.ic_launcher;//Notification icon
            notificationBuilder.c(title);
            notificationBuilder.b(body);
            notificationBuilder.a(true);
            notificationBuilder.a(defaultSoundUri);
            notificationBuilder.f = pendingIntent;//Notification PendingIntent
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 makes each message replace the previous notification.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.a());
        }
    }
}
