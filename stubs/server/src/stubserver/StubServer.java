/*
 * Stand-in for the app's backend server (the remote hosts named in cn.wellerel.api.WelleRelApi and the
 * processors): the HTTP side. Port 8001 takes the form POSTs (dispatched on the field funCode), the
 * multipart 8023 and serves the media under /files/<name> (with Range/206); port 8002 takes the
 * multipart uploads 8028/8029/8061; port 8005 serves the ranking page and the share page.
 * All state is in memory (Store), fresh at each start. Run from the project root:
 *   java -cp <classes>:<gson.jar> stubserver.StubServer   [-Dstubserver.data=...] [-Dstubserver.bind=127.0.0.1]
 * It prints "stub server ready" once the three ports listen, and "SMS <phoneNum> <code>" for each code it
 * "sends" (no SMS gateway).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Store store;
    private final Api api;

    private StubServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    public static void main(String[] args) throws IOException {
        Store store = new Store(Paths.get(System.getProperty("stubserver.data", "stubs/server/data/catalogue.json")));
        StubServer s = new StubServer(store);
        String bind = System.getProperty("stubserver.bind", "");
        for (int port : new int[] {8001, 8002, 8005}) {
            HttpServer http = HttpServer.create(bind.isEmpty() ? new InetSocketAddress(port) : new InetSocketAddress(bind, port), 64);
            http.createContext("/", ex -> s.serve(port, ex));
            http.setExecutor(Executors.newFixedThreadPool(8));
            http.start();
        }
        System.out.println("stub server ready");
    }

    private void serve(int port, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (port == 8005) page(ex, path);
            else if (port == 8001 && path.startsWith("/files/")) file(ex, path.substring("/files/".length()));
            else request(port, ex);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- the request codes

    private void request(int port, HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.host = host(ex);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        String out = GSON.toJson(api.handle(r));
        System.out.println("[" + port + "] " + r.p("funCode") + " -> " + out.substring(0, Math.min(out.length(), 160)));
        send(ex, 200, "application/json; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts into r.p, file parts (those with a filename) into r.files. */
    private static void multipart(byte[] body, String type, Api.Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n" + new String(delim, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = param(head, "name"), filename = param(head, "filename");
            Matcher cs = Pattern.compile("(?i)charset=([\\w-]+)").matcher(head);
            if (name != null) {
                if (filename != null) r.files.put(name, new Api.Part(filename, data));
                else r.p.put(name, new String(data, cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- media and the offline pack, with Range

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] data = name.contains("/") ? null : store.file(name);
        if (data == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Headers h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".amr") ? "audio/amr" : name.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, data);
            return;
        }
        long len = data.length, from, to;
        if (m.group(1).isEmpty()) { // the last N bytes
            from = Math.max(0, len - Long.parseLong(m.group(2)));
            to = len - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? len - 1 : Math.min(Long.parseLong(m.group(2)), len - 1);
        }
        if (from >= len || from > to) {
            h.set("Content-Range", "bytes */" + len);
            send(ex, 416, type, new byte[0]);
            return;
        }
        h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(ex, 206, type, java.util.Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    // ---- port 8005

    private void page(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = new java.util.HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String html;
        synchronized (store) {
            if (path.equals("/tushuoShare/pm/rankQueryRankingList.pm")) html = api.rankingPage(q.getOrDefault("userid", ""), host(ex));
            else if (path.equals("/share/relicManage.pm") || path.equals("/tushuoShare/pm/relicManage.pm"))
                html = api.sharePage(q.getOrDefault("explainid", ""), host(ex));
            else html = null;
        }
        if (html == null) send(ex, 404, "text/html; charset=UTF-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing

    /** The host name the client used (Host header without the port), so media URLs reach it the same way. */
    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null || h.isEmpty()) return ex.getLocalAddress().getAddress().getHostAddress();
        int colon = h.lastIndexOf(':');
        return colon > h.lastIndexOf(']') ? h.substring(0, colon) : h;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }
}
