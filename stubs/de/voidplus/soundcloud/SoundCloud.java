/*
 * Replacement for the SoundCloud client library, which no registry here serves: only the members this
 * app calls. It really asks the API over HTTP. The API's base address is the system property
 * "soundcloud.api.url", read on every call, so that runs and tests can point it at a local stand-in.
 */
package de.voidplus.soundcloud;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SoundCloud {

    protected final String clientId;

    public SoundCloud(String clientId, String clientSecret) {
        this.clientId = clientId;
    }

    /**
     * The address of an API path (which may already carry a query), with the client id added.
     */
    protected String apiUrl(String path) {
        return System.getProperty("soundcloud.api.url", "https://api.soundcloud.com") + path
                + (path.contains("?") ? "&" : "?") + "client_id=" + clientId;
    }

    /**
     * Fetches one track, or returns null where the API has none or can't be reached.
     */
    public Track getTrack(int id) {
        try (InputStream in = new URL(apiUrl("/tracks/" + id)).openStream()) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Track.class);
        } catch (IOException e) {
            return null;
        }
    }
}
