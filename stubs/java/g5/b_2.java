// Stand-in for the Firebase Realtime Database's DatabaseError (obfuscated name).
package g5;

public class b_2 {
    public final String message;

    public b_2(String message) {
        this.message = message;
    }
}
