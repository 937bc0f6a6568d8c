/*
 * Stub server for the two outside servers the app talks to, on loopback:
 * - the video content server, a working replacement: tabs, video lists paged 16 a page and
 *   filtered by type (0 is all), the related list of a video, each video's stream, and the image
 *   and app files;
 * - the ad server, a plain stand-in: ad settings per type and update info from data files, and a
 *   record (one printed line each) of every log request it receives.
 * Run: java stubs/server/stubserver/StubServer.java [port] [data folder]  (default 8090, stubs/server/data)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PAGE_SIZE = 16;
    /** Ad settings answer per type (image, text, banner, push) and "update"; replaceable while running. */
    public static final Map<String, String> adAnswers = new ConcurrentHashMap<>();
    /** Every log request received, as path?query. */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    private static final List<String[]> tabs = new ArrayList<>();
    private static final List<String[]> videos = new ArrayList<>();
    private static File files;
    private static String host;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stub server on " + host);
    }

    public static HttpServer start(int port, File data) throws IOException {
        host = "http://127.0.0.1:" + port + "/";
        files = new File(data, "files");
        tabs.clear();
        videos.clear();
        for (String line : Files.readAllLines(new File(data, "catalogue.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if ("tab".equals(cols[0])) {
                tabs.add(cols);
            } else if ("video".equals(cols[0])) {
                videos.add(cols);
            }
        }
        for (File answer : new File(data, "ads").listFiles()) {
            adAnswers.put(answer.getName().replace(".json", ""), new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/video/tabs")) {
                StringBuilder json = new StringBuilder("[");
                for (String[] tab : tabs) {
                    json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(quote(tab[1]))
                            .append(",\"type\":").append(quote(tab[2])).append(",\"name\":").append(quote(tab[3])).append("}");
                }
                send(exchange, 200, json.append("]").toString());
            } else if (path.equals("/video/list")) {
                String type = query.getOrDefault("type", "0");
                List<String[]> list = new ArrayList<>();
                for (String[] video : videos) {
                    if ("0".equals(type) || video[2].equals(type)) {
                        list.add(video);
                    }
                }
                send(exchange, 200, page(list, query));
            } else if (path.equals("/video/related")) {
                String id = query.getOrDefault("id", "");
                String type = null;
                for (String[] video : videos) {
                    if (video[1].equals(id)) {
                        type = video[2];
                    }
                }
                List<String[]> list = new ArrayList<>();
                for (String[] video : videos) {
                    if (!video[1].equals(id) && (type == null || video[2].equals(type))) {
                        list.add(video);
                    }
                }
                send(exchange, 200, page(list, query));
            } else if (path.startsWith("/video/play/")) {
                String[] video = null;
                for (String[] v : videos) {
                    if (v[1].equals(path.substring(12))) {
                        video = v;
                    }
                }
                sendFile(exchange, new File(files, video == null ? "" : video[8]));
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, new File(files, new File(path.substring(7)).getName()));
            } else if (path.equals("/ad/setting") || path.equals("/ad/update")) {
                String key = path.equals("/ad/update") ? "update" : query.getOrDefault("type", "");
                send(exchange, 200, adAnswers.getOrDefault(key, "").replace("{HOST}", host));
            } else if (path.startsWith("/ad/")) {
                String line = path + "?" + exchange.getRequestURI().getRawQuery();
                logs.add(line);
                System.out.println("LOG " + line);
                send(exchange, 200, "{\"result\":\"ok\"}");
            } else {
                send(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static String page(List<String[]> list, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        StringBuilder json = new StringBuilder("[");
        for (int i = page * PAGE_SIZE; i >= 0 && i < list.size() && i < (page + 1) * PAGE_SIZE; i++) {
            String[] v = list.get(i);
            json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(quote(v[1]))
                    .append(",\"c_id\":").append(quote(v[2])).append(",\"title\":").append(quote(v[3]))
                    .append(",\"duration\":").append(quote(v[4])).append(",\"favCount\":").append(quote(v[5]))
                    .append(",\"watchCount\":").append(quote(v[6]))
                    .append(",\"imgUrl\":").append(quote(host + "files/" + v[7]))
                    .append(",\"url\":").append(quote(host + "video/play/" + v[1])).append("}");
        }
        return json.append("]").toString();
    }

    /**
     * Serves a file, from the byte a Range header asks for, its body after the milliseconds that a
     * delay query asks for; apps go out in slow chunks like a real network.
     */
    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(body.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, body.length - from);
        boolean slow = file.getName().endsWith(".apk");
        try (OutputStream out = exchange.getResponseBody()) {
            Thread.sleep(Long.parseLong(query(exchange.getRequestURI().getRawQuery()).getOrDefault("delay", "0")));
            for (int i = from; i < body.length; i += 16384) {
                out.write(body, i, Math.min(16384, body.length - i));
                out.flush();
                if (slow) {
                    Thread.sleep(40);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
