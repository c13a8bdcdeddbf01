/*
 * Turns a conversation-message push into a notification. When a user token is stored, it fetches
 * the message record by its id, builds a back stack that ends at the chat conversation screen, and
 * posts a high-priority notification. It then sends a local broadcast so that listeners inside the
 * app hear of the new message. buildStack and sendNotification each parse the same response string
 * on their own. Any exception along the way is caught and logged, and no notification is shown.
 */
package cz.vellarel.simplyevents.messagehandler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.vellarel.simplyevents.R;
import cz.vellarel.simplyevents.activity.event.module.secondlevel.ChatConversationActivity;
import cz.vellarel.simplyevents.comunicator.ExecutorGet;
import cz.vellarel.simplyevents.pojo.dashboard.ModuleType;
import cz.vellarel.simplyevents.pojo.meeting.MeetingItem;
import cz.vellarel.simplyevents.util.NotificationConfig;
import cz.vellarel.simplyevents.util.Utils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationMessageHandler extends AMessageHandler {

    public static final String EXTRA_MEETING_CHAT = "meeting_chat";

    public ConversationMessageHandler() {
        super(PushMessageType.CONVERSATION_MESSAGE);
    }

    @Override
    public void processMessage(Map<String, String> data, Context context) {
        try {
            String userToken = Utils.getUserToken(context);

            // Without a stored token nothing is fetched and no notification appears.
            if (userToken != null) {
                String id = data.get("id");

                final String url = context.getString(R.string.jsonUrl) + "/eventsToConversationMessages/" + id;

                final ExecutorGet executor = new ExecutorGet(context);
                // get() blocks the calling thread until the request completes, and the result is
                // cast to String.
                String result = (String) executor.execute(url, userToken).get();

                // The message id becomes the PendingIntent request code; a missing or non-numeric
                // id makes parseInt throw, which the catch below absorbs.
                PendingIntent resultPendingIntent = buildStack(context, result, Integer.parseInt(id));
                sendNotification(context, resultPendingIntent, result, data);
            }
        } catch (Exception ex) {
            // Logs under MeetingHandler's class name, not this class.
            Log.e(MeetingHandler.class.getCanonicalName(), ex.getMessage());
        }
    }

    private PendingIntent buildStack(Context context, String result, int notificationId) throws JSONException, IOException {

        JSONObject jsonObject = new JSONObject(result);

        // Relies on the builder holding intents at indexes 0 to 3, edited here as event list,
        // dashboard, module list and conversation detail.
        TaskStackBuilder stackBuilder = initTaskStackBuilder(context, ChatConversationActivity.class);
        editEventListIntent(stackBuilder.editIntentAt(0), jsonObject);
        editDashboardIntent(stackBuilder.editIntentAt(1), jsonObject);
        editModuleIntent(stackBuilder.editIntentAt(2), ModuleType.CONVERSATIONS);
        // edit meeting detail
        String meetingId = jsonObject.getJSONObject("meeting").getString("id");
        MeetingItem meetingItem = MeetingHandler.findMeetingItem(jsonObject.getJSONObject("meetings").toString(), meetingId);
        // If the meeting is not in the "meetings" object, a bare item carrying only the id is
        // passed instead.
        if (meetingItem == null) {
            meetingItem = new MeetingItem();
            meetingItem.setId(meetingId);
        }

        editConversationsDetail(stackBuilder, 3).putExtra("second_lvl_module_id", meetingItem);

        // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT refreshes the extras when
        // the same message id recurs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    private void sendNotification(Context context, PendingIntent notificationIntent, String result, Map<String, String> data) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        String meetingId = jsonObject.getJSONObject("meeting").getString("id");

        // The vibration pattern waits 0 ms, then alternates 1000 ms on and 1000 ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MESSAGES_NOT_CHANNEL_ID")
                .setContentTitle(data.get("from_name"))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(NotificationConfig.SOUND_URI)
                .setAutoCancel(true)
                .setVibrate(new long[]{0L, 1000L, 1000L, 1000L, 1000L})
                .setContentText(data.get("name"));

        // From API 21 a transparent-background icon tinted with the primary color is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.se_ico_transparent_bg);
            builder.setColor(ContextCompat.getColor(context, R.color.primaryColor));
        } else {
            builder.setSmallIcon(R.drawable.se_ico);
        }

        builder.setContentIntent(notificationIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Keyed by meeting id, so a newer message in the same meeting replaces the earlier
        // notification, while the tap intent's request code is the message id.
        notificationManager.notify(Integer.parseInt(meetingId), builder.build());

        sendBroadcast(context);
    }

    /**
     * Returns the edited intent so the caller can attach the meeting extra.
     */
    private Intent editConversationsDetail(TaskStackBuilder stackBuilder, int pos) throws JSONException, IOException {
        Intent intent = stackBuilder.editIntentAt(pos);
        editModuleIntent(intent, ModuleType.CONVERSATIONS);
        return intent;
    }

    private void sendBroadcast(Context context) {
        Intent intent = createCommonMeetingBroadcastIntent();
        // Receivers must filter on this exact action string.
        intent.setAction("action_conversation_message_received");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
