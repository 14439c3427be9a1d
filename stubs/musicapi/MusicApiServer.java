/*
 * Stand-in for the music API server the app reads (http://api.tracks.example/music.php and
 * http://api.example/track.php) and for the media and image hosts its URLs name, over the
 * catalogue in catalogue.json beside this file. Requests and bodies are StringCipher-encoded as
 * the app sends and reads them; media are short WAVs of silence, thumbnails plain squares. It
 * answers requests sent to it as to an HTTP proxy, so the app's URLs stay as written: set
 * http.proxyHost and http.proxyPort to this server.
 */
package musicapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalretec.free.util.StringCipher;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class MusicApiServer {

    public static final String DEFAULT_CATALOGUE = "stubs/musicapi/catalogue.json";
    static final String MEDIA_HOST = "http://media.tracks.example/";
    /** One second of silence, 8-bit mono at 8 kHz. */
    static final int WAV_SAMPLES = 8000;

    private final HttpServer server;
    private final List<JSONObject> genres;
    private final List<JSONObject> tracks;

    private MusicApiServer(HttpServer server, JSONObject catalogue) {
        this.server = server;
        this.genres = catalogue.getJSONArray("genres").toJavaList(JSONObject.class);
        this.tracks = catalogue.getJSONArray("tracks").toJavaList(JSONObject.class);
    }

    /**
     * Serves on localhost at the port, or at a free one for 0.
     */
    public static MusicApiServer start(int port, File catalogue) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final MusicApiServer api = new MusicApiServer(httpServer,
                JSON.parseObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8)));
        httpServer.createContext("/", api::handle);
        httpServer.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MusicApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : DEFAULT_CATALOGUE));
        System.out.println("Music API stand-in on localhost:" + api.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.endsWith("/music.php")) {
            body = encode(music(params(exchange.getRequestURI().getRawQuery())));
        } else if (path.endsWith("/track.php")) {
            body = encode(formats(params(exchange.getRequestURI().getRawQuery())));
        } else if (path.endsWith(".wav") || path.endsWith(".png")) {
            JSONObject track = find("id", path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
            if (track != null && path.endsWith(".png")) {
                body = thumbnail();
            } else if (track != null && !track.getBooleanValue("unavailable")) {
                body = wav();
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The parameters the app sends encoded as one "music" value.
     */
    static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("music=")) {
                for (String inner : StringCipher.decode(pair.substring(6)).split("&")) {
                    int eq = inner.indexOf('=');
                    if (eq > 0) {
                        params.put(inner.substring(0, eq), URLDecoder.decode(inner.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }
        return params;
    }

    private Map<String, Object> music(Map<String, String> params) {
        String module = String.valueOf(params.get("m"));
        List<JSONObject> data = new ArrayList<>();
        if (module.equals("show_genres")) {
            data = genres;
        } else if (module.equals("list_bygenre")) {
            for (JSONObject track : tracks) {
                if (track.getString("genre").equals(params.get("genre"))) {
                    data.add(track);
                }
            }
            data = page(data, params);
        } else if (module.equals("search")) {
            String query = String.valueOf(params.get("q")).trim().toLowerCase(Locale.ROOT);
            for (JSONObject track : tracks) {
                if (track.getString("title").toLowerCase(Locale.ROOT).contains(query)
                        || track.getString("username").toLowerCase(Locale.ROOT).contains(query)) {
                    data.add(track);
                }
            }
            data = page(data, params);
        } else {
            return response(-1, "data", data);
        }
        return response(0, "data", data);
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> params) {
        int offset = Math.min(all.size(), Math.max(0, intParam(params, "offset", 0)));
        int limit = Math.max(0, intParam(params, "limit", 10));
        return all.subList(offset, Math.min(all.size(), offset + limit));
    }

    private static int intParam(Map<String, String> params, String name, int defaultValue) {
        String value = params.get(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /**
     * m=get with url: the track's stream and thumbnail; ret_code -1 for a track that can't be served.
     */
    private Map<String, Object> formats(Map<String, String> params) {
        JSONObject track = "get".equals(params.get("m")) ? find("media_url", params.get("url")) : null;
        if (track == null || track.getBooleanValue("unavailable")) {
            Map<String, Object> response = response(-1, "formats", Collections.emptyList());
            response.put("thumbnails", Collections.emptyList());
            return response;
        }
        Map<String, Object> response = response(0, "formats",
                Collections.singletonList(Collections.singletonMap("url", MEDIA_HOST + track.getString("id") + ".wav")));
        String thumb = track.getString("thumb_url");
        response.put("thumbnails", thumb == null || thumb.isEmpty()
                ? Collections.emptyList() : Collections.singletonList(Collections.singletonMap("url", thumb)));
        return response;
    }

    private JSONObject find(String field, String value) {
        for (JSONObject track : tracks) {
            if (track.getString(field).equals(value)) {
                return track;
            }
        }
        return null;
    }

    private static Map<String, Object> response(int retCode, String field, Object data) {
        Map<String, Object> response = new HashMap<>();
        response.put("ret_code", retCode);
        response.put(field, data);
        return response;
    }

    private static byte[] encode(Map<String, Object> response) {
        return StringCipher.encode(JSON.toJSONString(response)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A track's thumbnail: a plain square.
     */
    static byte[] thumbnail() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x3F51B5));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A RIFF/WAVE file of silence: PCM, mono, 8 kHz, 8 bits.
     */
    static byte[] wav() {
        ByteBuffer buffer = ByteBuffer.allocate(44 + WAV_SAMPLES).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + WAV_SAMPLES)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(WAV_SAMPLES);
        while (buffer.hasRemaining()) {
            buffer.put((byte) 128);
        }
        return buffer.array();
    }
}
