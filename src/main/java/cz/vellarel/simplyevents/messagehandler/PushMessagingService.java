/*
 * Receives Firebase data messages and routes each one by its "type" field to the matching
 * handlers. On creation it also registers the high-importance channel that message notifications
 * are posted to. Handlers come from a fixed array, so supporting a new type means adding its
 * handler there.
 */
package cz.vellarel.simplyevents.messagehandler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Holds one handler per supported type; the loop below scans it in order.
     */
    private final AMessageHandler[] handlers = {new ConversationMessageHandler()};

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id does not reset its importance on each
            // service start.
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("MESSAGES_NOT_CHANNEL_ID", "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        for (AMessageHandler handler : handlers) {
            // A missing "type" gives null, so the message is dropped. Every handler whose type
            // matches runs.
            if (handler.getType().name().equals(data.get("type"))) {
                handler.processMessage(data, this);
            }
        }
    }
}
