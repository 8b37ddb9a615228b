/*
 * Stand-in for the SoundCloud API, a server that can't be had here: the JDK's HTTP server on 127.0.0.1,
 * on a free port, serving the track catalogue it is given. It answers
 *   GET /tracks?q=QUERY         the tracks whose titles contain QUERY, ignoring case (a JSON array);
 *   GET /tracks/ID              one track (JSON), with its stream_url;
 *   GET|HEAD /tracks/ID/stream  the track's audio;
 * and 404 where there is no such track or audio.
 */
package apistandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SoundCloudApiStandIn {

    /** A catalogue entry: duration in ms; audio (one byte a character) is null where there is none. */
    public static class Entry {
        int id;
        String title;
        int duration;
        boolean streamable;
        String audio;
    }

    private final Gson gson = new Gson();
    private final Map<Integer, Entry> tracks = new LinkedHashMap<>();
    private final HttpServer server;
    /** How many requests it has answered. */
    public final AtomicInteger requests = new AtomicInteger();

    /** Starts serving the catalogue, a JSON array of entries. */
    public SoundCloudApiStandIn(String catalogueJson) throws IOException {
        for (Entry entry : gson.fromJson(catalogueJson, Entry[].class)) {
            tracks.put(entry.id, entry);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tracks", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject toJson(Entry entry) {
        JsonObject json = gson.toJsonTree(entry).getAsJsonObject();
        json.remove("audio");
        json.addProperty("stream_url", getUrl() + "/tracks/" + entry.id + "/stream");
        return json;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        if (path.length == 2) {
            String query = "";
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.startsWith("q=")) {
                    query = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
                }
            }
            JsonArray hits = new JsonArray();
            for (Entry entry : tracks.values()) {
                if (entry.title.toLowerCase(Locale.ROOT).contains(query)) {
                    hits.add(toJson(entry));
                }
            }
            body = hits.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            Entry entry = null;
            try {
                entry = tracks.get(Integer.parseInt(path[2]));
            } catch (NumberFormatException e) {
                // no such track
            }
            if (entry != null && path.length == 3) {
                body = toJson(entry).toString().getBytes(StandardCharsets.UTF_8);
            } else if (entry != null && path.length == 4 && path[3].equals("stream") && entry.audio != null) {
                body = entry.audio.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
