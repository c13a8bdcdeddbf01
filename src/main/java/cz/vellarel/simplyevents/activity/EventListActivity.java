/*
 * Empty Activity subclass; every behavior it has comes from Activity.
 */
package cz.vellarel.simplyevents.activity;

import android.app.Activity;

public class EventListActivity extends Activity {
}
