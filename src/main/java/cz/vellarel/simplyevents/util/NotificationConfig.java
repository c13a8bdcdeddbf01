/*
 * Holds the system default notification sound URI.
 */
package cz.vellarel.simplyevents.util;

import android.net.Uri;
import android.provider.Settings;

public class NotificationConfig {

    public static final Uri SOUND_URI = Settings.System.DEFAULT_NOTIFICATION_URI;
}
