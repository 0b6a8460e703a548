/*
 * Stand-in for the platform server behind CSMasterHttp, which can't be had here. It listens on
 * 127.0.0.1 on free ports; useAsProxy() points the JVM's http and https proxies at it, so the SDK's
 * requests to http:// and https://api.platform.example reach it unchanged. For https it answers the
 * proxy's CONNECT and serves TLS with the key and certificate for api.platform.example that the
 * build makes (target/platform.p12), which useAsProxy() also has the client trust. Each answer is computed
 * from what was sent; what a real platform holds itself (a game's server type, the newest package,
 * a user's age) are the fields below, which a run or a test sets.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PlatformServer {

    /** game_id to server type; 0 when not set. */
    public final Map<String, Integer> serverTypes = new ConcurrentHashMap<String, Integer>();
    /** user_name to age; 0 when not set. */
    public final Map<String, Integer> ages = new ConcurrentHashMap<String, Integer>();
    /** oaid to how many activations were posted for it. */
    public final Map<String, Integer> activations = new ConcurrentHashMap<String, Integer>();
    /** The newest package's version code and url; no update while newestVersion is 0. */
    public volatile int newestVersion;
    public volatile String newestUrl;

    private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final SSLContext tls = sslContext();

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(readBody(exchange.getRequestBody())));
                received(path).add(params);
                String answer;
                try {
                    answer = answer(path, params).toString();
                } catch (JSONException e) {
                    answer = "{\"code\":0,\"msg\":\"" + e.getMessage() + "\"}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
        server.createContext("/", handler);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", handler);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        tunnel(tunnel.accept());
                    }
                } catch (IOException closed) {
                    // stop() closed the socket
                }
            }
        });
        accepting.setDaemon(true);
        accepting.start();
    }

    /** Points the JVM's http and https proxies at this server, and has https trust its certificate. */
    public PlatformServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** What was sent to a path, in order. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<Map<String, String>>();
            received.put(path, list);
        }
        return list;
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        JSONObject data = new JSONObject();
        if (path.equals("/api/login.php") || path.equals("/api/new_login.php")) {
            // Any non-empty session signs in: the stub checks it against nothing and builds
            // user_name from channel and uid as they were sent.
            if (value(p, "session").isEmpty()) {
                return fail("session为空");
            }
            data.put("user_name", p.get("channel") + "_" + p.get("uid"));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else if (path.equals("/api/order.php") || path.equals("/api/new_order.php")) {
            String price = value(p, "price");
            if (!price.matches("\\d{1,9}") || Integer.parseInt(price) <= 0) {
                return fail("价格错误");
            }
            // Order ids are made here from game_id, the time in milliseconds and a counter that
            // starts at 1 for each server object; no order is stored, so nothing later looks one
            // up.
            data.put("order_id", p.get("game_id") + "_" + System.currentTimeMillis() + "_" + orders.incrementAndGet());
            data.put("amount", price);
            data.put("ext", value(p, "ext"));
        } else if (path.equals("/api/activate.php")) {
            String oaid = value(p, "oaid");
            Integer count = activations.get(oaid);
            activations.put(oaid, count == null ? 1 : count + 1);
        } else if (path.equals("/h5/api/tj.php")) {
            data.put("msg", "success");
        } else if (path.equals("/api/server_type.php")) {
            Integer type = serverTypes.get(value(p, "game_id"));
            data.put("server_type", type == null ? 0 : type);
        } else if (path.equals("/api/update.php")) {
            if (newestVersion <= Integer.parseInt(value(p, "version"))) {
                return fail("已是最新版本");
            }
            data.put("url", newestUrl);
        } else if (path.equals("/api/user_info_jsonp.php")) {
            Integer age = ages.get(value(p, "user_name"));
            int years = age == null ? 0 : age;
            return new JSONObject().put("age", years).put("is_adult", years >= 18 ? 1 : 0);
        } else if (!path.equals("/api/enter.php") && !path.equals("/api/role.php")) {
            return fail("no such api: " + path);
        }
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data);
    }

    private static SSLContext sslContext() throws IOException {
        try {
            char[] password = "platform".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream("target/platform.p12");
            keys.load(in, password);
            in.close();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers a proxy's CONNECT, then relays the TLS bytes both ways to the https server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        // The CONNECT line and its headers are read until four line-end bytes come in a row, then
        // dropped, so the host they name is ignored: every tunnel leads to the local TLS server,
        // where a real proxy would connect to the host named.
        for (int ends = 0, c; ends < 4 && (c = in.read()) != -1; ) {
            ends = c == '\r' || c == '\n' ? ends + 1 : 0;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
        Socket https = new Socket("127.0.0.1", tlsServer.getAddress().getPort());
        relay(client, https);
        relay(https, client);
    }

    private static void relay(final Socket from, final Socket to) {
        Thread copying = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(from.getInputStream(), to.getOutputStream());
                } catch (IOException closed) {
                    // the other side closed
                } finally {
                    try {
                        from.close();
                        to.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        });
        copying.setDaemon(true);
        copying.start();
    }

    private static JSONObject fail(String reason) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", reason);
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(in, body);
        return body.toString("UTF-8");
    }

    /** Until the input ends; a socket's output stream sends each write at once. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
