/*
 * Base for push-message handlers, each bound to one PushMessageType. PushMessagingService picks
 * the handlers whose type name equals a message's "type" field and calls processMessage.
 * Subclasses use the protected helpers to build a notification back stack and fill its intents
 * with the event id, the module type and the handler's own type.
 */
package cz.vellarel.simplyevents.messagehandler;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import cz.vellarel.simplyevents.pojo.dashboard.ModuleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AMessageHandler {

    /**
     * Fixed at construction; it decides which incoming messages reach this handler.
     */
    private final PushMessageType type;

    public AMessageHandler(PushMessageType type) {
        this.type = type;
    }

    public PushMessageType getType() {
        return type;
    }

    public abstract void processMessage(Map<String, String> data, Context context);

    // The parents come from the manifest's parentActivityName.
    protected TaskStackBuilder initTaskStackBuilder(Context context, Class<?> activity) {
        // The activity's declared parents are added ahead of its own intent, so Back walks up
        // through them.
        return TaskStackBuilder.create(context).addNextIntentWithParentStack(new Intent(context, activity));
    }

    protected void editEventListIntent(Intent intent, JSONObject jsonObject) throws JSONException {
        // Needs an "event" object with an "id"; if either is absent, JSONException propagates to
        // the caller.
        intent.putExtra("event_id", jsonObject.getJSONObject("event").getString("id"));
    }

    protected void editDashboardIntent(Intent intent, JSONObject jsonObject) throws JSONException {
        // The dashboard intent currently carries exactly the same event_id extra as the event list
        // intent.
        editEventListIntent(intent, jsonObject);
    }

    protected void editModuleIntent(Intent intent, ModuleType moduleType) {
        // Stored as a Serializable extra, which enum constants are.
        intent.putExtra("module_type", moduleType);
    }

    protected Intent createCommonMeetingBroadcastIntent() {
        // The intent has no action or target; only the "type" extra is set on it.
        return new Intent().putExtra("type", type);
    }
}
