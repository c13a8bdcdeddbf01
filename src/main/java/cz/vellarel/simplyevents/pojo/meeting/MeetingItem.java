/*
 * Serializable meeting id holder, so it can travel as an intent extra.
 */
package cz.vellarel.simplyevents.pojo.meeting;

import java.io.Serializable;

public class MeetingItem implements Serializable {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
