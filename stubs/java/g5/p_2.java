// Stand-in for the Firebase Realtime Database's ValueEventListener (obfuscated name).
package g5;

public interface p_2 {
    // The data at the reference.
    void b(a snapshot);

    // The read was cancelled.
    void a(b_2 error);
}
