/*
 * Receives Firebase Cloud Messaging callbacks and turns each message that carries a notification
 * payload into a local system notification. Messages without that payload produce nothing.
 * onMessageReceived filters the messages and hands the notification part to sendNotification.
 * sendNotification builds the tap intent, wraps it in a PendingIntent and posts the result through
 * NotificationManager.
 */
package es.elbelix.android.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.elbelix.android.R;
import es.elbelix.android.activity.MainActivity;

import java.util.UUID;

public class NotificacionesMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("notification", "received");
        // Check if message contains a notification payload.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification());
        }

    }

    @Override
    public void onDeletedMessages () {
        // Only logs the call; nothing is resynchronised here.
        Log.d("onDeletedMessages", "received");

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(RemoteMessage.Notification remoteNotification) {
        // A random UUID's hash serves as both notification id and PendingIntent request code. Each
        // message therefore gets its own notification and its own PendingIntent, rather than
        // replacing or updating the previous one.
        int notificationId = UUID.randomUUID().hashCode();
        String title = remoteNotification.getTitle();
        String text = remoteNotification.getBody();
        // The builder below needs this channel id; it is read from string resources.
        String channelId = this.getString(R.string.default_notification_channel_id);


        // The payload's click action becomes the intent action, which decides what opens on tap;
        // without one, the tap opens the app's start.
        Intent intent = remoteNotification.getClickAction() != null
                ? new Intent(remoteNotification.getClickAction()) : new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE fixes the intent once created; recent Android versions require an
        // explicit mutability flag.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // BigTextStyle shows the whole body when the notification is expanded. Title or body may
        // be null if the payload lacks them.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(pendingIntent)
                        .setColor(getResources().getColor(R.color.my_accent))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



        // Posting under the random id keeps earlier notifications on screen.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
