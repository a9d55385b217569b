// Stand-in for the app's backend (https://server.example/api, or https://service.example/api after the
// hidden server switch) and for its update host (https://updates.example): a small working replacement,
// served over TLS on 127.0.0.1:443 from the JVM that runs the app. stubs/hosts maps those names to
// 127.0.0.1 (-Djdk.net.hosts.file) and stubs/server/standin.jks holds its certificate, which that JVM
// trusts (-Djavax.net.ssl.trustStore). Each reply is computed from the request and the state kept in
// State; the request's sign is not checked.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One API endpoint: answers a call with an envelope (see reply) or with a Raw body. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A reply that is not the JSON envelope: a text or a file. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend running;

    public final State state = new State();
    /** Every request this stand-in has answered, oldest first. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final Map<String, Endpoint> api = new HashMap<String, Endpoint>();
    private final Map<String, Endpoint> files = new HashMap<String, Endpoint>();

    /** Starts the stand-in once per JVM and returns it. */
    public static synchronized Backend start() {
        if (running == null) {
            Backend backend = new Backend();
            backend.listen();
            running = backend;
        }
        return running;
    }

    private Backend() {
        Downloads.register(this);
        Accounts.register(this);
        Integral.register(this);
        Notices.register(this);
        Programmes.register(this);
        Activities.register(this);
        Coins.register(this);
        Evaluations.register(this);
        api("/gettime", new Endpoint() {
            public Object handle(Call call) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("time", State.dateTime(state.now()));
                return ok(data);
            }
        });
    }

    /** Registers an endpoint under the API's base path, e.g. "/login". */
    public void api(String path, Endpoint endpoint) {
        api.put("/api" + path, endpoint);
    }

    /** Registers a plain path outside the API, e.g. "/update.txt". */
    public void file(String path, Endpoint endpoint) {
        files.put(path, endpoint);
    }

    /** The calls made to one API path, e.g. "/login", oldest first. */
    public List<Call> callsTo(String path) {
        List<Call> found = new ArrayList<Call>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals("/api" + path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    public static Map<String, Object> ok(Object data) {
        return reply(200, "成功", data);
    }

    /** The app's envelope: Code, Message, RequestId and data; Message and RequestId are never null. */
    public static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("Code", code);
        envelope.put("Message", message);
        envelope.put("RequestId", UUID.randomUUID().toString());
        envelope.put("data", data);
        return envelope;
    }

    /** A page of a list as the app reads it: {total_page, result}. */
    public static Map<String, Object> page(List<?> result, int total, int pageSize) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total_page", pageSize <= 0 ? 1 : Math.max(1, (total + pageSize - 1) / pageSize));
        data.put("result", result);
        return data;
    }

    /** The reply to a call that needs a logged-in user and has no valid token. */
    public static Map<String, Object> notLoggedIn() {
        return reply(401, "请先登录", null);
    }

    private void listen() {
        try {
            KeyStore keys = KeyStore.getInstance("JKS");
            char[] password = "standin".toCharArray();
            try (InputStream in = new FileInputStream("stubs/server/standin.jks")) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", this::serve);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("the backend stand-in could not start on port 443", e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = read(exchange);
            calls.add(call);
            Endpoint endpoint = api.get(call.path);
            if (endpoint == null) {
                endpoint = files.get(call.path.startsWith("/files/") ? "/files/" : call.path);
            }
            Object result;
            synchronized (state) {
                result = endpoint == null ? null : endpoint.handle(call);
            }
            if (result == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (result instanceof Raw) {
                send(exchange, 200, ((Raw) result).contentType, ((Raw) result).body);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Call read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = null;
        if (text.trim().startsWith("{")) {
            json = new JsonParser().parse(text).getAsJsonObject();
        } else if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(text, params);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        return new Call(this, host, exchange.getRequestURI().getPath(), params, json, token);
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
