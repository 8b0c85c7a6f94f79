/*
 * Turns each push message that has a notification payload into a local notification that opens
 * MainActivity. The text is a days-since-last-clean message when a last-clean time is stored, and
 * otherwise the message body. The title goes both into the notification and into the intent
 * extras. The channel and the notification are set up again for every message, and the fixed
 * notification id makes each new notification replace the previous one.
 */
package com.ralvanix.sea.app.speed.power.cleaner.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.prefs.PrefsHelper;

/**
 * Handles incoming push messages; the empty onNewToken override ignores whatever string the service
 * passes it.
 */
public class RemoteMessageService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {}
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // When getNotification() returns null nothing is posted.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("title", title);
            // A stored value of 0 or less, including the default when nothing was stored, falls
            // back to the message body.
            long lastClean = PrefsHelper.instance.getPrefs(this).getLong("LAST_TIME", 0L);
            if (lastClean > 0) {
                long now = System.currentTimeMillis();
                // number of days ago
                int num = (int)((now - lastClean) / DateUtils.DAY_IN_MILLIS);
                intent.putExtra("message", getResources().getString(R.string.last_clear_day, String.valueOf(num)));
            } else {
                intent.putExtra("message", body);
            }
            // If MainActivity is already on top it is reused and receives the intent through
            // onNewIntent instead of starting again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, each new notification's extras replace
            // the earlier pending intent's extras, so tapping an older notification opens with the
            // newest title and message.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The app name serves as both the channel id and the channel name.
            String channelId = getString(R.string.app_name);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);//Notification icon
            notificationBuilder.setContentTitle(title);
            // The text is read back from the intent so that the notification shows exactly what
            // MainActivity receives.
            notificationBuilder.setContentText(intent.getStringExtra("message"));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);//Notification PendingIntent
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists does not add a second channel, so
                // repeating this for every message keeps a single channel.
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}
