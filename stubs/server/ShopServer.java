/*
 * Stand-in for the shop backend (http(s)://<host>/Api/<Controller>/<action>), which can't be had here.
 * Not part of the app. The app's JVM reaches it by settings alone: http.proxyHost/Port and
 * https.proxyHost/Port = 127.0.0.1:<port>, javax.net.ssl.trustStore = target/stub-server-trust.jks.
 *
 * This class is the front: an HTTP proxy that answers absolute-form http requests itself, and ends
 * CONNECT tunnels with TLS (certificate from target/stub-server.jks, made by scripts/keystore.sh,
 * SAN = every host of the code's URLs). /Api/... goes to Shop; image paths get one placeholder PNG (uploaded
 * avatars their own bytes);
 * other paths are plain files under stubs/server/files (also asked for directly, in origin-form: the package
 * download, whose download_link names this server's own address).
 *
 * Run:   java -cp <classes>:<gson.jar> server.ShopServer 8088
 * Tests: ShopServer s = ShopServer.startForTests();  ...  ShopServer.smsCode("13800000000");  s.stop();
 * Data: stubs/server/catalog.json (-Dstub.server.dir); TLS key: -Dstub.server.keystore (default target/stub-server.jks).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.Security;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGklEQVR42mM4c+bMf0oww6gBowaMGjBcDAAANr9jLvpJLWcAAAAASUVORK5CYII=");
    static final String STOREPASS = System.getProperty("stub.server.storepass", "changeit");

    /** The server started last (for tests that want the static way). */
    public static volatile ShopServer current;

    public final Shop shop;
    final Path dir;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private SSLSocketFactory tls;

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        log("listening on 127.0.0.1:" + s.port() + " (http proxy; https via CONNECT)");
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1:port (0 = ephemeral). */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(port);
        current = s;
        return s;
    }

    /** Starts on an ephemeral loopback port and points this JVM's http/https proxy (and trust store, if unset) at it. */
    public static ShopServer startForTests() throws IOException {
        ShopServer s = start(0);
        String p = String.valueOf(s.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", Paths.get("target/stub-server-trust.jks").toAbsolutePath().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", STOREPASS);
        }
        return s;
    }

    /** The last SMS code the running stand-in sent to this phone (the SMS outbox), or null. */
    public static String smsCode(String phone) { return current == null ? null : current.shop.lastSms(phone); }

    /** Test-only: route ("Order/orderClassify") -> {HTTP status, body} answered in place of the shop's reply. */
    static final Map<String, Object[]> replies = new ConcurrentHashMap<>();

    /** Test-only: the app version Index/versionCheck announces (null = the data file's). */
    public static void setVersion(String v) { Shop.versionOverride = v; }

    ShopServer(int port) throws IOException {
        dir = Paths.get(System.getProperty("stub.server.dir", "stubs/server"));
        shop = new Shop(dir.resolve("catalog.json"));
        tls = loadTls();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        shop.origin = "http://127.0.0.1:" + socket.getLocalPort();
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    open.add(c);
                    pool.execute(() -> serve(c));
                } catch (IOException e) { /* closed */ }
            }
        });
    }

    public int port() { return socket.getLocalPort(); }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        for (Socket c : open) try { c.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        if (current == this) current = null;
    }

    static void log(String s) { System.out.println("[stand-in] " + s); }

    private SSLSocketFactory loadTls() {
        try {
            Path ks = Paths.get(System.getProperty("stub.server.keystore", "target/stub-server.jks"));
            if (!Files.exists(ks) && Files.exists(Paths.get("scripts/keystore.sh")))
                new ProcessBuilder("sh", "scripts/keystore.sh").inheritIO().start().waitFor();
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(ks)) { store.load(in, STOREPASS.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, STOREPASS.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getSocketFactory();
        } catch (Exception e) {
            log("no TLS (" + e + "): https hosts will not be answered");
            return null;
        }
    }

    private void serve(Socket c) {
        try (Socket s = c) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null) return;
            if (line.startsWith("CONNECT ")) {
                String host = line.split(" ")[1];
                readHeaders(in);
                // Without a loaded key store, every https host is refused with 502 right after
                // CONNECT, so only plain http requests get answers.
                if (tls == null) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // A standard HTTP proxy would open a connection to the CONNECT host and relay
                // bytes both ways. Here no upstream connection is made: the TLS session ends on
                // this socket with this server's own key store certificate, and each request
                // inside it is answered by handle as if it came over plain http.
                SSLSocket ssl = (SSLSocket) tls.createSocket(s, host.split(":")[0], s.getPort(), false);
                ssl.setUseClientMode(false);
                try (SSLSocket t = ssl) {
                    InputStream tin = new BufferedInputStream(t.getInputStream());
                    OutputStream tout = t.getOutputStream();
                    String first = readLine(tin);
                    while (first != null && handle(first, tin, tout, "https")) first = readLine(tin);
                }
                return;
            }
            while (line != null && handle(line, in, out, "http")) line = readLine(in);
        } catch (IOException e) {
            // connection dropped
        } finally {
            open.remove(c);
        }
    }

    /** Answers one request; returns false when the connection should close. */
    private boolean handle(String requestLine, InputStream in, OutputStream out, String scheme) throws IOException {
        String[] rl = requestLine.split(" ");
        if (rl.length < 2) return false;
        String method = rl[0], target = rl[1];
        Map<String, String> h = readHeaders(in);
        if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = readBody(in, h);
        // Absolute-form targets are cut down to their path, and the host is used only in the log
        // line. Every host therefore gets the same routes, and nothing is forwarded upstream as a
        // real proxy would forward it.
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int i = target.indexOf('/', target.indexOf("//") + 2);
            target = i < 0 ? "/" : target.substring(i);
        }
        String path = target, query = "";
        int q = target.indexOf('?');
        if (q >= 0) { path = target.substring(0, q); query = target.substring(q + 1); }
        path = URLDecoder.decode(path, "UTF-8");
        int status = 200;
        String type, page;
        byte[] reply;
        if (path.startsWith("/Api/")) {
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(query, p);
            String ct = h.getOrDefault("content-type", "");
            if (ct.startsWith("multipart/")) parseMultipart(body, ct, p, files);
            else parseForm(new String(body, StandardCharsets.UTF_8), p);
            String[] parts = path.substring(5).split("/");
            String route = parts.length >= 2 ? parts[0] + "/" + parts[1] : path.substring(5);
            log(method + " " + scheme + "://" + h.getOrDefault("host", "") + path + " " + p.keySet());
            Object r;
            Object[] given = replies.get(route);
            try {
                if (given != null) { status = (Integer) given[0]; r = given[1]; }
                else r = shop.handle(route, p, files);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = Shop.fail("500", "服务器错误");
            }
            if (r == null) { status = 404; r = Shop.fail("404", "接口不存在"); }
            type = r instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
            reply = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) {
            byte[] up = shop.upload(path);
            type = up != null ? "image/jpeg" : "image/png";
            reply = up != null ? up : PNG;
        } else if (path.startsWith("/wuliu/") && (page = shop.wuliuPage(path.substring(7).replace(".html", ""))) != null) {
            type = "text/html; charset=utf-8";
            reply = page.getBytes(StandardCharsets.UTF_8);
        } else {
            Path f = dir.resolve("files").resolve(path.substring(1)).normalize();
            if (f.startsWith(dir.resolve("files")) && Files.isRegularFile(f)) {
                String n = f.toString();
                type = n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "application/octet-stream";
                reply = Files.readAllBytes(f);
            } else {
                status = 404;
                type = "text/plain; charset=utf-8";
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            }
            log(method + " " + scheme + "://" + h.getOrDefault("host", "") + path + " -> " + status);
        }
        boolean close = "close".equalsIgnoreCase(h.get("connection"))
                || (rl.length > 2 && rl[2].equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(h.get("connection")));
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + reply.length + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) out.write(reply);
        out.flush();
        return !close;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString("ISO-8859-1");
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<>();
        String l;
        while ((l = readLine(in)) != null && !l.isEmpty()) {
            int i = l.indexOf(':');
            if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
        }
        return h;
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            int n;
            while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                b.write(in.readNBytes(n));
                readLine(in);
            }
            readHeaders(in);
        } else if (h.containsKey("content-length")) {
            b.write(in.readNBytes(Integer.parseInt(h.get("content-length"))));
        }
        return b.toByteArray();
    }


    static void parseForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts go to p; file parts go to files (and their file name to p). */
    static void parseMultipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*filename=\".*")) {
                files.put(name, content);
                p.put(name, head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
