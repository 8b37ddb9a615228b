/*
 * Replacement for the SoundCloud client library's track (see SoundCloud): the fields the API's JSON
 * gives, with the getters this app calls.
 */
package de.voidplus.soundcloud;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Track {

    private int id;
    private String title;
    /** In milliseconds. */
    private Integer duration;
    private boolean streamable;
    @SerializedName("stream_url")
    private String streamUrl;

    public Track() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public boolean isStreamable() {
        return streamable;
    }

    /**
     * Resolves the track's stream and returns the address its audio is served from (after any
     * redirect). Throws where the stream can't be resolved.
     */
    public String getStreamUrl() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(streamUrl).openConnection();
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("no stream for track " + id + ": HTTP " + code);
            }
            return connection.getURL().toString();
        } catch (IOException e) {
            throw new IllegalStateException("no stream for track " + id, e);
        }
    }
}
