package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's REST API server (the real one can't be had), for tests and runs. It
 * listens on 127.0.0.1 and serves exactly what SignalApi and ServerApi call: /sendToken and
 * /verifyToken at the root, the rest under /v1. Its answers come from what was sent and stored:
 * users it creates can authenticate, tokens it issues verify, SMS codes it sends (kept in an outbox
 * instead of texted) verify once, trusted clients it stores are what queries return, and published
 * notifications and uploads are stored. Point the app at it with the system property
 * taldevo.api.origin = origin().
 */
public class ApiServer {
    private static final class User {
        final String id;
        String password;
        String phone;
        String fcmToken;
        final List<Client> clients = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();

        User(String id, String password) {
            this.id = id;
            this.password = password;
        }
    }

    private static final class Client {
        final String id = UUID.randomUUID().toString();
        final String token = random();
        final String password;
        boolean subscribed;

        Client(String password) {
            this.password = password;
        }
    }

    private static final class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 for any free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + server.origin());
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone number, as the phone would receive it. */
    public synchronized String smsSentTo(String phone) {
        return smsOutbox.get(phone);
    }

    /** The id of the user the auth token was issued to, or null if it doesn't verify. */
    public synchronized String userOfToken(String token) {
        return tokens.get(token);
    }

    /** Lets the token expire, as the real server's tokens do after a while. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** What the PC does once paired: subscribes the trusted client to pushes. */
    public synchronized void subscribe(String clientToken) {
        for (User user : users.values()) {
            for (Client client : user.clients) {
                if (client.token.equals(clientToken)) {
                    client.subscribed = true;
                }
            }
        }
    }

    /** The notifications published for the user, as they were sent (without the token). */
    public synchronized List<JsonObject> notifications(String userId) {
        return new ArrayList<>(users.get(userId).notifications);
    }

    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        JsonElement answer;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new HttpError(405, "POST only");
            }
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
                answer = answer(path, exchange, body);
            }
        } catch (HttpError e) {
            code = e.code;
            answer = message("error", e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = message("error", String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, HttpExchange exchange, byte[] body) throws HttpError {
        if (path.equals("/v1/uploadImage")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            userByToken(auth == null ? null : auth.replaceFirst("^Bearer ", ""));
            String id = UUID.randomUUID().toString();
            uploads.put(id, body);
            return message("url", origin() + "/v1/images/" + id);
        }
        JsonObject in = body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "/sendToken": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsOutbox.put(string(in, "user"), code);
                return message("status", "sent");
            }
            case "/verifyToken": {
                String phone = string(in, "user");
                String code = smsOutbox.get(phone);
                if (code == null || !code.equals(string(in, "token"))) {
                    throw new HttpError(401, "wrong token");
                }
                smsOutbox.remove(phone);
                User user = null;
                for (User u : users.values()) {
                    if (phone.equals(u.phone)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = newUser();
                    user.phone = phone;
                }
                user.password = string(in, "password");
                JsonObject out = message("id", user.id);
                out.addProperty("authToken", issueToken(user));
                return out;
            }
            case "/v1/users": {
                User user = newUser();
                JsonObject out = message("id", user.id);
                out.addProperty("password", user.password);
                return out;
            }
            case "/v1/authenticate":
            case "/v1/authenticateVoip": {
                User user = users.get(string(in, "id"));
                if (user == null || !user.password.equals(string(in, "password"))) {
                    throw new HttpError(401, "wrong id or password");
                }
                return message("token", issueToken(user));
            }
            case "/v1/updateFcmToken":
                userByToken(string(in, "token")).fcmToken = string(in, "newFcmToken");
                return message("status", "ok");
            case "/v1/createTrustedClient": {
                Client client = new Client(string(in, "newPassword"));
                userByToken(string(in, "token")).clients.add(client);
                JsonObject out = message("clientId", client.id);
                out.addProperty("clientToken", client.token);
                return out;
            }
            case "/v1/queryTrustedClients": {
                JsonArray clients = new JsonArray();
                for (Client client : userByToken(string(in, "clientId")).clients) {
                    JsonObject status = message("clientId", client.id);
                    status.addProperty("hasPushSubscription", client.subscribed);
                    clients.add(status);
                }
                JsonObject out = new JsonObject();
                out.add("clients", clients);
                return out;
            }
            case "/v1/clearTrustedClients":
                userByToken(string(in, "clientId")).clients.clear();
                return message("status", "ok");
            case "/v1/publishNotification": {
                User user = userByToken(string(in, "token"));
                boolean subscribed = false;
                for (Client client : user.clients) {
                    subscribed |= client.subscribed;
                }
                if (!subscribed) {
                    throw new HttpError(410, "no trusted client subscribed to pushes");
                }
                in.remove("token");
                user.notifications.add(in);
                return message("status", "published");
            }
            default:
                throw new HttpError(404, "no such endpoint: " + path);
        }
    }

    private User newUser() {
        User user = new User(UUID.randomUUID().toString(), random());
        users.put(user.id, user);
        return user;
    }

    private String issueToken(User user) {
        String token = random();
        tokens.put(token, user.id);
        return token;
    }

    private User userByToken(String token) throws HttpError {
        String id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new HttpError(401, "token expired or unknown");
        }
        return users.get(id);
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject message(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }

    private static String random() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
