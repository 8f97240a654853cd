/*
 * Sets up process-wide services when the app process starts, in a fixed order: first the default
 * notification channel, then the default EventBus built with its generated index, then the push
 * token. For the token step, AppHelper's stored flag decides whether the current FCM token is
 * fetched and handed to AppHelper.refreshPendingTokenOnServer. That method's callbacks set the
 * flag again, so a failed upload is retried on a later start.
 */
package es.elbelix.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import es.elbelix.android.eventbus.EventBusIndex;

import org.greenrobot.eventbus.EventBus;

public class AppElbeLix extends Application {

    public static final String APP_TAG = "ElbeLix";

    @Override
    public void onCreate() {
        // Must run before anything else so the Application base class finishes its own setup
        // first.
        super.onCreate();
        // Runs synchronously on the main thread, so the channel exists before the EventBus and
        // token steps below.
        registerNotificationChannel();
        // Register EventBus
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        // Obtain token refresh on start
        AppHelper appHelper = AppHelper.getInstance(this);
        // The flag is written true by refreshPendingTokenOnServer's error paths and false on
        // success, so this branch only fires while an earlier upload is still pending.
        if (appHelper.isTokenNeedsRefreshing()) {
            // getToken is asynchronous; onCreate returns at once and the listener runs later.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // A failed token fetch leaves the stored flag untouched, so the next
                            // process start tries again.
                            if (!task.isSuccessful()) {
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            // appHelper is the singleton captured from onCreate, so this is the
                            // same instance any later getInstance call returns.
                            appHelper.refreshPendingTokenOnServer(token);
                        }
                    });
        }
    }

    private void registerNotificationChannel() {
        // Notification channels exist only from API 26; on older devices nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = getString(R.string.default_notification_channel_id);

            if (notificationManager != null) {
                // Returns null when no channel with this id has been created yet.
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            channelId,
                            getString(R.string.default_notification_channel_name),
                            NotificationManager.IMPORTANCE_DEFAULT
                    );

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();

                    notificationChannel.setDescription(getString(R.string.default_notification_channel_description));
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);

                    // Importance, lights, vibration and sound are fixed only here, at creation;
                    // later calls for an existing id can change just the name and description.
                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    String channelName = getString(R.string.default_notification_channel_name);
                    // An existing channel is touched only when its stored name differs from the
                    // current string resource, for example after the device language changes; then
                    // name and description are rewritten.
                    if (!channel.getName().equals(channelName)) {
                        channel.setName(channelName);
                        channel.setDescription(getString(R.string.default_notification_channel_description));
                        notificationManager.createNotificationChannel(channel);
                    }
                }
            }
        }
    }
}
