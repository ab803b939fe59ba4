/*
 * Holds two JSON arrays of ids, for notifications and in-app messages, and writes them under fixed
 * snake_case keys in toJson. The getters and setters pass the field references straight through,
 * so changes made to a returned array show up in later serializations.
 */
package app.outcome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutcomeSourceBody {
    
    public JSONArray notificationIds;
    public JSONArray inAppMessageIds;

    /**
     * Starts both arrays empty, so toJson then yields both keys holding [].
     */
    public OutcomeSourceBody() {
        this(new JSONArray(), new JSONArray());
    }

    public OutcomeSourceBody(JSONArray notificationIds, JSONArray inAppMessageIds) {
        this.notificationIds = notificationIds;
        this.inAppMessageIds = inAppMessageIds;
    }

    public JSONArray getInAppMessageIds() {
        return this.inAppMessageIds;
    }

    public JSONArray getNotificationIds() {
        return this.notificationIds;
    }

    public void setInAppMessageIds(JSONArray array) {
        this.inAppMessageIds = array;
    }

    public void setNotificationIds(JSONArray array) {
        this.notificationIds = array;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null array leaves its key out, since JSONObject.put with a null value removes the
        // mapping.
        json.put("notification_ids", this.notificationIds);
        json.put("in_app_message_ids", this.inAppMessageIds);
        return json;
    }

    public String toString() {
        return "OSOutcomeSourceBody{notificationIds=" + this.notificationIds + ", inAppMessagesIds=" + this.inAppMessageIds + '}';
    }
}
