/*
 * Runs a conversation push end to end under Robolectric. A local HTTP server answers the
 * conversation request, a token is stored, and the service gets a CONVERSATION_MESSAGE push. The
 * test then checks that notification 3 shows the sender's name and that its pending intent carries
 * a MeetingItem.
 */
package cz.vellarel.simplyevents.messagehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import cz.vellarel.simplyevents.pojo.meeting.MeetingItem;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @Test
    public void conversationPushShowsNotificationThatOpensMeetingChat() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        // The 7 in this path matches the "id" value in the push data.
        server.createContext("/eventsToConversationMessages/7", exchange -> {
            // Uses the lenient JSON that org.json parses, with unquoted keys and a single-quoted
            // key. Meeting 3 sits under "meetings" so the lookup by id can find it.
            byte[] body = "{event:{id:5},meeting:{id:3},meetings:{'3':{id:3}}}".getBytes();
            // A wrong or missing Authorization header gives 401, which makes the client receive an
            // IOException instead of this body.
            exchange.sendResponseHeaders("token".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the token is readable before the push is delivered.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_token", "token").commit();
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender")
                .addData("type", "CONVERSATION_MESSAGE").addData("id", "7").addData("from_name", "Anna").build());
        server.stop(0);

        // Id 3 is the meeting id from the response body.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Anna", notification.extras.getString(Notification.EXTRA_TITLE));
        // Index 3 is the fourth intent saved in the pending intent's back stack.
        assertTrue(shadowOf(notification.contentIntent).getSavedIntents()[3].getSerializableExtra("second_lvl_module_id") instanceof MeetingItem);
    }
}
