/*
 * Answers each request from its URL path and JSON body alone. No header is read, so unlike Parse
 * Server it checks no application id, REST key or session token, and the session tokens it hands
 * out are stored nowhere.
 */
package parse.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the Parse server that kept the places the oldest screens send (the hosted service is
 * shut down): the REST calls the parse-android client makes, on 127.0.0.1, over objects kept in
 * memory (measured: POST users, POST classes/Place, PUT and GET classes/_User/id, queries of
 * classes/Place, POST events/AppOpened). It creates, updates (field values and Increment),
 * gets and queries objects (equality of fields and pointers, order, limit), signs up and logs in
 * users by their authData (the anonymous users the app makes) with a session token each, and takes
 * analytics events.
 * As the service's moderation did, a new Place waits with the status "NEW". ACLs are kept, not
 * enforced. The app goes to it when the system property "parse.server" holds its URL (Place.server).
 * Start: new ParseServer(0).start(); or run main() (port argument, 8090 by default).
 */
public final class ParseServer {
    private final HttpServer server;
    /** Objects by class name, then by id. Users are the class "_User". */
    private final Map<String, Map<String, JSONObject>> classes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ParseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/1/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ParseServer server = new ParseServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.start();
        System.out.println("parse server: " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the "parse.server" system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/1/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            String method = request.has("_method") ? (String) request.remove("_method") : exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring("/1/".length()).split("/");
            JSONObject answer = answer(method, path, request);
            status = answer.optBoolean("_created") ? 201 : 200;
            answer.remove("_created");
            body = answer.toString();
        } catch (NotFound e) {
            status = 404;
            body = "{\"code\":" + e.code + ",\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (JSONException e) {
            status = 400;
            body = "{\"code\":107,\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String method, String[] path, JSONObject request)
            throws JSONException, NotFound {
        String kind = path[0];
        if (kind.equals("events")) {
            return new JSONObject();
        }
        String className;
        String id = null;
        if (kind.equals("classes")) {
            className = path[1];
            id = path.length > 2 ? path[2] : null;
        } else if (kind.equals("users")) {
            className = "_User";
        } else {
            throw new NotFound(119, "no such endpoint: " + kind);
        }
        Map<String, JSONObject> objects = classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
        switch (method) {
            case "GET":
                return id != null ? found(objects, id) : query(objects, request);
            case "PUT":
                JSONObject object = found(objects, id);
                JSONObject changed = apply(object, request);
                return changed.put("updatedAt", object.getString("updatedAt"));
            case "POST":
                if (className.equals("_User") && request.has("authData")) {
                    JSONObject user = userWith(objects, request.getJSONObject("authData"));
                    if (user != null) {
                        return new JSONObject(user.toString()).put("sessionToken", newSession());
                    }
                }
                return create(className, objects, request);
            default:
                throw new NotFound(119, "no such method: " + method);
        }
    }

    private JSONObject create(String className, Map<String, JSONObject> objects, JSONObject request)
            throws JSONException {
        String id = token(10);
        JSONObject object = new JSONObject().put("objectId", id).put("createdAt", now()).put("updatedAt", now());
        objects.put(id, object);
        JSONObject answer = new JSONObject().put("objectId", id).put("createdAt", object.getString("createdAt"))
                .put("_created", true);
        if (className.equals("Place") && !request.has("status")) {
            request.put("status", "NEW");
            answer.put("status", "NEW");
        }
        apply(object, request);
        if (className.equals("_User")) {
            answer.put("sessionToken", newSession());
        }
        return answer;
    }

    /** Applies the request's fields and operations to the object; answers what the operations made. */
    private JSONObject apply(JSONObject object, JSONObject request) throws JSONException {
        JSONObject changed = new JSONObject();
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = request.get(key);
            String op = value instanceof JSONObject ? ((JSONObject) value).optString("__op", null) : null;
            if ("Increment".equals(op)) {
                double sum = object.optDouble(key, 0) + ((JSONObject) value).getDouble("amount");
                object.put(key, sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
                changed.put(key, object.get(key));
            } else if (!key.equals("objectId") && !key.equals("createdAt") && !key.equals("updatedAt")) {
                object.put(key, value);
            }
        }
        object.put("updatedAt", now());
        return changed;
    }

    /** The objects whose fields equal the "where" ones, in the "order" given, at most "limit" (100). */
    private JSONObject query(Map<String, JSONObject> objects, JSONObject request) throws JSONException {
        // The query comes only from the request body, as the client sends it in a POST with
        // _method GET. Unlike Parse Server, parameters in the URL's query string are not read, so
        // a plain GET with ?where= in its URL gets every object of the class, up to the limit.
        JSONObject where = request.has("where") ? new JSONObject(request.get("where").toString()) : new JSONObject();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject object : objects.values()) {
            boolean matches = true;
            for (Iterator<String> keys = where.keys(); keys.hasNext() && matches; ) {
                String key = keys.next();
                // Constraint operators such as $in or $gt, which Parse Server applies, are not
                // applied here. A where value holding them is compared to the field as whole JSON
                // text, so it matches only a field that holds that same JSON object.
                matches = same(where.get(key), object.opt(key));
            }
            if (matches) found.add(object);
        }
        String order = request.optString("order", "");
        for (String field : reversed(order.isEmpty() ? new String[0] : order.split(","))) {
            boolean descending = field.startsWith("-");
            String name = descending ? field.substring(1) : field;
            found.sort((a, b) -> {
                // Fields are compared as text, unlike Parse Server, which orders numbers by value.
                // With counts 9 and 10, "10" sorts before "9" when ascending.
                int compared = a.optString(name).compareTo(b.optString(name));
                return descending ? -compared : compared;
            });
        }
        // Only where, order and limit are read. Skip, count, keys and include, which Parse Server
        // honours, are ignored.
        int limit = request.optInt("limit", 100);
        JSONArray results = new JSONArray();
        for (int i = 0; i < found.size() && results.length() < limit; i++) {
            results.put(found.get(i));
        }
        return new JSONObject().put("results", results);
    }

    /** Equal values; pointers are equal by class and id. */
    private static boolean same(Object wanted, Object value) {
        if (wanted instanceof JSONObject && value instanceof JSONObject) {
            JSONObject a = (JSONObject) wanted, b = (JSONObject) value;
            if ("Pointer".equals(a.optString("__type"))) {
                return "Pointer".equals(b.optString("__type")) && a.optString("className").equals(b.optString("className"))
                        && a.optString("objectId").equals(b.optString("objectId"));
            }
            return a.toString().equals(b.toString());
        }
        if (wanted instanceof Number && value instanceof Number) {
            return ((Number) wanted).doubleValue() == ((Number) value).doubleValue();
        }
        return wanted.equals(value);
    }

    private static String[] reversed(String[] fields) {
        String[] reversed = new String[fields.length];
        for (int i = 0; i < fields.length; i++) reversed[i] = fields[fields.length - 1 - i];
        return reversed;
    }

    private static JSONObject found(Map<String, JSONObject> objects, String id) throws NotFound {
        JSONObject object = objects.get(id);
        if (object == null) throw new NotFound(101, "object not found");
        return object;
    }

    /** The user who signed up with one of these authData entries, or null. */
    private static JSONObject userWith(Map<String, JSONObject> users, JSONObject authData) {
        for (JSONObject user : users.values()) {
            JSONObject known = user.optJSONObject("authData");
            if (known == null) continue;
            for (Iterator<String> providers = authData.keys(); providers.hasNext(); ) {
                String provider = providers.next();
                if (known.has(provider) && known.optJSONObject(provider).toString()
                        .equals(authData.optJSONObject(provider).toString())) {
                    return user;
                }
            }
        }
        return null;
    }

    private String newSession() {
        return "r:" + token(24);
    }

    private String token(int length) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) token.append(letters.charAt(random.nextInt(letters.length())));
        return token.toString();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String text = bytes.toString("UTF-8");
        return text.isEmpty() ? "{}" : text;
    }

    private static final class NotFound extends Exception {
        final int code;

        NotFound(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
