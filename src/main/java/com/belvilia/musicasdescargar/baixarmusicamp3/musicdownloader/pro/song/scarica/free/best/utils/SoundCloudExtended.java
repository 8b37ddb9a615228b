/*
 * Adds a track search to the SoundCloud client. It builds an API URL from the URL-encoded query,
 * fetches it through Connection and parses the JSON array into Track objects with Gson. A failed
 * request, bad JSON and an empty result all end as null, so callers have to check for null and
 * never see an empty list.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils;

import com.google.gson.Gson;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Connection;

import de.voidplus.soundcloud.SoundCloud;
import de.voidplus.soundcloud.Track;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SoundCloud client with a track search.
 */
public class SoundCloudExtended extends SoundCloud {

    public SoundCloudExtended(String clientId, String clientSecret) {
        super(clientId, clientSecret);
    }

    /**
     * Asks the API's track search. Returns null where the request fails or finds nothing.
     */
    public ArrayList<Track> findTrack(String query) {
        String json;
        try {
            // URLEncoder turns spaces into '+', so "blue sky" is sent as q=blue+sky.
            json = Connection.getContents(apiUrl("/tracks?q=" + URLEncoder.encode(query, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not occur in practice.
            return null;
        }
        if (json == null) {
            return null;
        }
        try {
            Track[] tracks = new Gson().fromJson(json, Track[].class);
            return tracks == null || tracks.length == 0 ? null : new ArrayList<Track>(Arrays.asList(tracks));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
