/*
 * Empty Activity subclass; every behavior it has comes from Activity.
 */
package cz.vellarel.simplyevents.activity.event;

import android.app.Activity;

public class DashboardActivity extends Activity {
}
