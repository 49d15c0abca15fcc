// Stand-in for the tweet parse service that TwUrlAnalysis posts to (out of reach from here) and
// for the media hosts its answers point at. Serves a folder of tweets on 127.0.0.1, free port:
// <folder>/<id>/tweet.json holds {"text", "source", "thumb": file, "media": {file: {"type",
// "duration" (ms), "bitrate"}}}, files named relative to <folder>/<id>. POST /parse with the form
// field "id" answers {"state":"success","videos":[{source,text,thumb,duration,type,url,bitrate,
// size}]} (url and thumb are this server's addresses of the files, size a file's length), or
// {"state":"failed"} for an id with no tweet. GET /media/<id>/<file> sends the file with its
// Content-Length; after hold(), files stop halfway until release(), as a stalled network would.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ParseService {
    private final File folder;
    private final HttpServer server;
    private final String base;
    /** The parse requests answered so far. */
    public final AtomicInteger parses = new AtomicInteger();
    private volatile CountDownLatch held = new CountDownLatch(0);

    public ParseService(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/parse", this::parse);
        server.createContext("/media/", this::media);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ParseService");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The address to give TwUrlAnalysis (system property tw.parse.url). */
    public String url() {
        return base + "/parse";
    }

    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void stop() {
        server.stop(0);
    }

    private void parse(HttpExchange ex) throws IOException {
        parses.incrementAndGet();
        String id = "";
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            if (pair.startsWith("id=")) id = URLDecoder.decode(pair.substring(3), "UTF-8");
        }
        JSONObject answer = new JSONObject();
        try {
            File dir = file(id, "");
            if (dir == null || !new File(dir, "tweet.json").isFile()) {
                answer.put("state", "failed");
            } else {
                JSONObject tweet = new JSONObject(new String(
                        Files.readAllBytes(new File(dir, "tweet.json").toPath()), StandardCharsets.UTF_8));
                JSONObject media = tweet.getJSONObject("media");
                JSONArray videos = new JSONArray();
                for (Iterator<String> it = media.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONObject m = media.getJSONObject(name);
                    videos.put(new JSONObject()
                            .put("source", tweet.getString("source"))
                            .put("text", tweet.getString("text"))
                            .put("thumb", base + "/media/" + id + "/" + tweet.getString("thumb"))
                            .put("duration", m.getLong("duration"))
                            .put("type", m.getString("type"))
                            .put("url", base + "/media/" + id + "/" + name)
                            .put("bitrate", m.getLong("bitrate"))
                            .put("size", new File(dir, name).length()));
                }
                answer.put("state", "success").put("videos", videos);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void media(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/media/".length()).split("/", 2);
        File file = parts.length == 2 ? file(parts[0], parts[1]) : null;
        if (file == null || !file.isFile() || file.getName().equals("tweet.json")) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, 0, bytes.length / 2);
            out.flush();
            held.await();
            out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The file [name] of tweet [id] (its folder for ""), or null when they lead elsewhere. */
    private File file(String id, String name) throws IOException {
        File dir = new File(folder, id).getCanonicalFile();
        if (id.isEmpty() || !folder.equals(dir.getParentFile())) return null;
        File file = new File(dir, name).getCanonicalFile();
        return file.toPath().startsWith(dir.toPath()) ? file : null;
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
