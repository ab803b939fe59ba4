// Stand-in for the IronSource SDK's error (obfuscated name): a() gives its message.
package o7;

public class c_2 {
    public final String message;

    public c_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
