/*
 * Downloads the body of a URL as one string with a blocking HTTP GET, returning null rather than
 * throwing for ordinary failures. fetchText opens the connection with 15-second connect and read
 * timeouts, reports an HTTP 400 to the optional listener, reads the stream line by line, and
 * disconnects on each exit path it handles. Throwables that are not Exceptions, and IOExceptions
 * from closing the reader, pass up through rethrowUnchecked, which lets a checked throwable escape
 * a method that declares none.
 */
package app.network;

import android.text.TextUtils;

import j7.i0_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {
    /**
     * Blocks for up to the timeouts, so it cannot run on Android's main thread. Line breaks are
     * dropped while joining: a body of "a\nb" returns "ab".
     */
    public static String fetchText(String url, i0_2.b_2 errorListener) {
        try {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            String result;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();

                // Only 400 is reported to the listener; other error codes make getInputStream
                // throw, and the Exception handler below turns that into a null return with no
                // callback.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    if (errorListener != null) {
                        errorListener.a("Bad Request - 400");
                    }
                    connection.disconnect();
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    builder.append(line);
                }

                result = builder.toString();
            } catch (Exception ignored) {
                if (connection != null) connection.disconnect();
                if (reader != null) reader.close();
                return null;
            } catch (Throwable e) {
                if (connection != null) connection.disconnect();
                if (reader != null) reader.close();
                throw e;
            }

            // An empty body is treated like a failure and returns null, so callers never receive
            // an empty string.
            if (TextUtils.isEmpty(result)) {
                if (connection != null) connection.disconnect();
                reader.close();
                return null;
            }
            if (connection != null) connection.disconnect();
            reader.close();
            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred at the call site, so the cast is unchecked and the original throwable is
        // thrown unchanged.
        throw (T) thrown;
    }
}
