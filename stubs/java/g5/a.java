// Stand-in for the Firebase Realtime Database's DataSnapshot (obfuscated name): one node of the
// in-memory tree, null when missing.
package g5;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

public class a {
    public final Object value;

    public a(Object value) {
        this.value = value;
    }

    // exists
    public boolean a() {
        return value != null;
    }

    // getValue(Class): a new instance whose properties of the node's key names are set through
    // their setters (key "name" -> setName).
    public <T> T d(Class<T> type) {
        try {
            T object = type.getConstructor().newInstance();
            JSONObject node = (JSONObject) value;
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].isInstance(node.get(key))) {
                        method.invoke(object, node.get(key));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
