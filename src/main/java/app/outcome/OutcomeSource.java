/*
 * Pairs a direct and an indirect OutcomeSourceBody and serializes them into one JSON object.
 * Either body may be null; the setters return this so they can be chained after construction, and
 * toJson writes only the bodies present.
 */
package app.outcome;

import org.json.JSONException;
import org.json.JSONObject;

public class OutcomeSource {
    public OutcomeSourceBody directBody;
    public OutcomeSourceBody indirectBody;

    public OutcomeSource(OutcomeSourceBody directBody, OutcomeSourceBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }

    public OutcomeSourceBody getDirectBody() {
        return this.directBody;
    }

    public OutcomeSourceBody getIndirectBody() {
        return this.indirectBody;
    }

    public OutcomeSource setDirectBody(OutcomeSourceBody body) {
        this.directBody = body;
        return this;
    }

    public OutcomeSource setIndirectBody(OutcomeSourceBody body) {
        this.indirectBody = body;
        return this;
    }

    /**
     * Keys are left out for null bodies, so with both null the result is an empty object; a
     * JSONException from a body's toJson propagates unchanged.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (this.directBody != null) {
            json.put("direct", this.directBody.toJson());
        }
        if (this.indirectBody != null) {
            json.put("indirect", this.indirectBody.toJson());
        }
        return json;
    }

    public String toString() {
        return "OSOutcomeSource{directBody=" + this.directBody + ", indirectBody=" + this.indirectBody + '}';
    }
}
