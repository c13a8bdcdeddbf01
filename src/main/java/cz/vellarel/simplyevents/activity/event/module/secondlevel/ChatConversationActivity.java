/*
 * Empty Activity subclass; every behavior it has comes from Activity.
 */
package cz.vellarel.simplyevents.activity.event.module.secondlevel;

import android.app.Activity;

public class ChatConversationActivity extends Activity {
}
