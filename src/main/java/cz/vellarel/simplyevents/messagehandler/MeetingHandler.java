/*
 * Looks up a meeting id in a JSON object keyed by meeting id.
 */
package cz.vellarel.simplyevents.messagehandler;

import cz.vellarel.simplyevents.pojo.meeting.MeetingItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingHandler {

    // meetings holds each meeting under its id
    public static MeetingItem findMeetingItem(String meetings, String meetingId) throws JSONException {
        // The string is re-parsed on every call, and malformed JSON throws. With meetings
        // {'3':{id:3}}, id "3" gives an item with id 3, while "4" gives null.
        if (!new JSONObject(meetings).has(meetingId)) {
            return null;
        }
        MeetingItem meetingItem = new MeetingItem();
        // Only the id is copied; no other field of the stored meeting is read.
        meetingItem.setId(meetingId);
        return meetingItem;
    }
}
