/*
 * Exercises two helpers with real inputs. UrlFetcher.fetchText is run against a short-lived
 * loopback HttpServer whose routes return chosen status codes and bodies, with a list collecting
 * every message the fetcher reports. OutcomeSource.toJson is checked key by key, before and after
 * one body is cleared. The server is kept in a field so the @After hook can stop it even when an
 * assertion fails partway through a test.
 */
package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.network.UrlFetcher;
import app.outcome.OutcomeSource;
import app.outcome.OutcomeSourceBody;

@RunWith(RobolectricTestRunner.class)
public class FetchAndOutcomeTest {
    /**
     * Set by serve; a test that stops the server itself sets it back to null so stop() does not
     * stop it twice.
     */
    HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    // Serves path -> (code, body) on the loopback address; returns the base URL.
    private String serve(Object... routes) throws Exception {
        // Port 0 lets the system pick a free port, so repeated runs do not collide; the second 0
        // keeps the default connection backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Routes come as flat triples of path, status and body, so serve("/a", 200, "x") makes one
        // context; a count not divisible by three would index past the end.
        for (int i = 0; i < routes.length; i += 3) {
            final int code = (Integer) routes[i + 1];
            final byte[] body = ((String) routes[i + 2]).getBytes("UTF-8");
            server.createContext((String) routes[i], exchange -> {
                // A length of -1 tells HttpServer the reply has no body, which is how an empty
                // reply is sent; 0 would mean chunked encoding instead.
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        // getHostString gives the literal loopback address without a reverse name lookup.
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @Test
    public void fetchTextJoinsLinesAndGivesNullOn400EmptyAndError() throws Exception {
        String base = serve("/text", 200, "one\ntwo\r\nthree\n", "/bad", 400, "no", "/empty", 200, "");
        List<String> told = new ArrayList<>();
        // Both \n and \r\n line breaks are dropped and the pieces joined with nothing between
        // them, so the three lines come back as "onetwothree".
        assertEquals("onetwothree", UrlFetcher.fetchText(base + "/text", told::add));
        assertTrue(told.isEmpty());
        assertNull(UrlFetcher.fetchText(base + "/bad", told::add));
        // The 400 reply is reported once through the callback, as the reason phrase followed by
        // the code.
        assertEquals(List.of("Bad Request - 400"), told);
        assertNull(UrlFetcher.fetchText(base + "/empty", told::add));
        // Stopping the server makes the next fetch fail to connect; told still holds one entry
        // afterwards, so neither the empty body nor the failed connection reports a message.
        server.stop(0);
        server = null;
        assertNull(UrlFetcher.fetchText(base + "/text", told::add));
        assertEquals(1, told.size());
    }

    @Test
    public void outcomeSourceJsonHasBothBodiesAndLeavesNullOut() throws Exception {
        OutcomeSource source = new OutcomeSource(
                new OutcomeSourceBody(new JSONArray("[\"n1\"]"), new JSONArray("[\"m1\",\"m2\"]")),
                new OutcomeSourceBody(new JSONArray("[\"n2\"]"), new JSONArray()));
        JSONObject json = source.toJson();
        assertEquals("n1", json.getJSONObject("direct").getJSONArray("notification_ids").getString(0));
        assertEquals("m2", json.getJSONObject("direct").getJSONArray("in_app_message_ids").getString(1));
        assertEquals("n2", json.getJSONObject("indirect").getJSONArray("notification_ids").getString(0));
        // An empty id list is still written out as an empty array rather than left out.
        assertEquals(0, json.getJSONObject("indirect").getJSONArray("in_app_message_ids").length());
        // Clearing the direct body removes the "direct" key altogether instead of writing a JSON
        // null, while "indirect" stays.
        json = source.setDirectBody(null).toJson();
        assertFalse(json.has("direct"));
        assertTrue(json.has("indirect"));
    }
}
