// Stand-in for the outcome-source type that app.outcome.OutcomeEntry holds; nothing calls its
// members, so it has none.
package p8;

public class b_2 {
}
