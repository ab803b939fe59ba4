/*
 * Holds a string key paired with a b_2 value, both public and set through the constructor.
 */
package app.outcome;

import p8.b_2;

public class OutcomeEntry    {
    public b_2 source;
    public String key;

    public OutcomeEntry(String key, b_2 source) {
        this.key = key;
        this.source = source;
    }

    public b_2 getSource() {
        return this.source;
    }

    public String getKey() {
        return this.key;
    }
}
