/*
 * Fetches a path from the test server and returns the "data" part of its JSON answer, so the tests
 * can compare the screens with the server's own values.
 */
package com.caldetec.mobile.ui.home;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Map;

/** What the stand-in itself answers on a path, to compare the screens with. */
public final class MarketData {

    private MarketData() {
    }

    /** The "data" part of the stand-in's answer to a GET of path (with its query). */
    public static Object get(String baseUrl, String path) {
        try (Reader in = new InputStreamReader(new URL(baseUrl + path).openStream(), "UTF-8")) {
            // The whole body is parsed as a map. Any failure, whether the connection, the read or
            // the JSON, becomes an AssertionError that names the path.
            return new Gson().fromJson(in, Map.class).get("data");
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }
}
