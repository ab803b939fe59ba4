// Stand-in for the Firebase Realtime Database (obfuscated name): an in-memory tree read once from
// g5/database.json on the class path; no server, no network traffic.
package g5;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class g_2 {
    public static g_2 instance;
    // The tree, or null when the file could not be read (then error says why).
    public JSONObject root;
    public String error;

    // getInstance
    public static synchronized g_2 b() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public g_2() {
        try (InputStream in = g_2.class.getResourceAsStream("/g5/database.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            root = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            error = String.valueOf(e);
        }
    }

    // getReference: the root of the tree.
    public d_2 e() {
        return new d_2(this, "");
    }
}
