/*
 * Empty Activity subclass; every behavior it has comes from Activity.
 */
package cz.vellarel.simplyevents.activity.event.module;

import android.app.Activity;

public class ModuleActivity extends Activity {
}
