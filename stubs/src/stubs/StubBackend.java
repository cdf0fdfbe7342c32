/*
 * Stand-in for the app's REST backend, written from the app's Retrofit interfaces and models
 * (AuthApiService, AlertApiService, AlertCommentApiService, UserApiService, ChatbotApiService,
 * FileApiService, FcmApiService). It is not the real backend: everything lives in memory and is
 * lost when it stops. Replies use the envelope {"success":true,"data":...} / {"success":false,
 * "message":...} that ApiUnwrapInterceptor unwraps.
 *
 * Run alone (binds 127.0.0.1):  java -cp <gson.jar> -Dstub.port=3000 stubs/src/stubs/StubBackend.java
 * Settings: stub.port / STUB_PORT (default 3000), stub.tokenTtlSeconds (access-token TTL, 900),
 * stub.log=true (one line per request; always on when run alone).
 * Verification codes are printed as "[stub] verification code for <email>: <code>".
 * Dates sent without zone (alert "date") are read in this JVM's default time zone.
 */
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubBackend {

    static final Gson GSON = new Gson();
    static final ZoneId LOCAL = ZoneId.systemDefault();
    static final List<String> SEVERITIES = List.of("LOW", "MEDIUM", "HIGH", "CRITICAL");
    static final List<String> TYPES = List.of("THEFT", "VANDALISM", "HARASSMENT", "SUSPICIOUS_ACTIVITY", "OTHER");
    /** Weight of one alert of each severity in the security score (100 minus the sum, floor 0). */
    static final int[] WEIGHTS = {3, 6, 12, 20};
    static final int DEFAULT_RADIUS = 1000;
    static final int DEFAULT_KPI_DAYS = 5;
    static final int DEFAULT_SCORE_DAYS = 30;
    static final double PRIMARY_WINDOW_HOURS = 24;
    static final Map<String, String> TYPE_TEXT = Map.of("THEFT", "robo", "VANDALISM", "vandalismo", "HARASSMENT", "acoso",
            "SUSPICIOUS_ACTIVITY", "actividad sospechosa", "OTHER", "otro tipo");
    static final Map<String, String> LEVEL_TEXT = Map.of("SAFE", "zona segura", "CAUTION", "precauci\u00f3n",
            "HIGH_RISK", "riesgo alto", "CRITICAL_DANGER", "peligro cr\u00edtico");

    private final HttpServer server;
    private final ExecutorService pool;
    private final long ttlSeconds = Long.getLong("stub.tokenTtlSeconds", 900L);
    private volatile boolean log = Boolean.getBoolean("stub.log");
    private final SecureRandom rnd = new SecureRandom();
    private long seq = new SecureRandom().nextInt(1 << 24);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Alert> alerts = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    // --- public API

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Last verification code issued for this email (null once verified or when unknown). */
    public synchronized String verificationCode(String email) {
        User u = byEmail(email);
        return u == null ? null : u.code;
    }

    /** Push token last registered for this user id (null when none or unknown). */
    public synchronized String fcmToken(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.fcmToken;
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        accessTokens.replaceAll((k, s) -> new Session(s.userId(), Instant.EPOCH));
    }

    /** An HTTP client on this stand-in for tests that seed data through the API. */
    public Client client() {
        return new Client(this);
    }

    public static void main(String[] args) {
        String p = System.getProperty("stub.port");
        if (p == null || p.isBlank()) p = System.getenv("STUB_PORT");
        StubBackend stub = start(p == null || p.isBlank() ? 3000 : Integer.parseInt(p.trim()));
        stub.log = true;
        System.out.println("[stub] backend stand-in listening on " + stub.baseUrl());
    }

    /**
     * Seeds data with the same HTTP calls the app makes. call() returns the envelope as is;
     * data() returns its "data" and throws IllegalStateException with the message on an error.
     */
    public static final class Client {
        private final StubBackend stub;
        private final HttpClient http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

        Client(StubBackend stub) {
            this.stub = stub;
        }

        public JsonObject call(String method, String path, String accessToken, String jsonBody) {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(stub.baseUrl() + path.replaceFirst("^/", "")))
                    .method(method, jsonBody == null ? HttpRequest.BodyPublishers.noBody()
                            : HttpRequest.BodyPublishers.ofString(jsonBody, UTF_8))
                    .header("Content-Type", "application/json; charset=utf-8");
            if (accessToken != null) b.header("Authorization", "Bearer " + accessToken);
            try {
                String body = http.send(b.build(), HttpResponse.BodyHandlers.ofString(UTF_8)).body();
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        public JsonElement data(String method, String path, String accessToken, String jsonBody) {
            JsonObject env = call(method, path, accessToken, jsonBody);
            if (!env.get("success").getAsBoolean()) throw new IllegalStateException(env.get("message").getAsString());
            return env.get("data");
        }

        /** Registers and verifies a user whose home is at (lat, lng); returns {user, tokens}. */
        public JsonObject registerVerified(String username, String email, String password, double lat, double lng) {
            JsonObject addr = jo("type", "Point", "coordinates", coords(lng, lat), "address", "Av. de prueba 123",
                    "countryCode", "PE", "country", "Per\u00fa");
            data("POST", "auth/register", null, jo("firstName", username, "lastName", "Prueba", "username", username,
                    "email", email, "password", password, "birthDate", "1990-01-15", "address", addr).toString());
            String body = jo("email", email, "code", stub.verificationCode(email)).toString();
            return data("POST", "auth/verify-email", null, body).getAsJsonObject();
        }

        /** Creates an alert at (lat, lng); date null means now (local date-time without zone). */
        public JsonObject createAlert(String accessToken, double lat, double lng, String type, String severity,
                                      String title, String date) {
            JsonObject loc = jo("coordinates", coords(lng, lat), "address", "Cerca de " + lat + ", " + lng);
            JsonObject a = jo("location", loc, "date", date != null ? date : nowLocal(), "title", title,
                    "description", title == null ? "Alerta de prueba" : title, "severity", severity, "type", type,
                    "images", new JsonArray());
            return data("POST", "alert/", accessToken, a.toString()).getAsJsonObject();
        }
    }

    // --- model

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class User {
        String id, firstName, lastName, username, email, password, birthDate, code, photoFileId, fcmToken;
        JsonObject address, location;
        boolean verified;
        Instant createdAt = now(), updatedAt = createdAt;
    }

    static final class Alert {
        String id, userId, date, title, description, severity, type, address, reference;
        double lng, lat;
        Instant at, createdAt = now(), updatedAt = createdAt;
        List<String> images;
    }

    static final class Comment {
        String id, alertId, userId, text;
        List<String> images;
        Instant createdAt = now(), updatedAt = createdAt;
    }

    record Session(String userId, Instant expires) {}

    /** A multipart part; once stored it is a file with an id. */
    static final class Part {
        String id, name, filename, contentType;
        byte[] data;
    }

    /** Raw (non-JSON) reply: file and photo downloads. */
    record Raw(String type, byte[] bytes) {}

    static final class Req {
        final String method, contentType, auth;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        int status = 200;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            seg = Arrays.stream(ex.getRequestURI().getRawPath().split("/")).filter(s -> !s.isEmpty())
                    .map(s -> URLDecoder.decode(s, UTF_8)).toArray(String[]::new);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            auth = ex.getRequestHeaders().getFirst("Authorization");
            body = ex.getRequestBody().readAllBytes();
        }

        JsonObject json() {
            if (json != null) return json;
            String s = new String(body, UTF_8).trim();
            if (s.isEmpty()) return json = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(s);
                if (!e.isJsonObject()) throw bad("Se esperaba un objeto JSON");
                return json = e.getAsJsonObject();
            } catch (RuntimeException e) {
                if (e instanceof ApiError) throw e;
                throw bad("JSON inv\u00e1lido");
            }
        }

        Double qd(String k) {
            String v = query.get(k);
            if (v == null || v.isBlank()) return null;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw bad("Par\u00e1metro inv\u00e1lido: " + k);
            }
        }

        int qi(String k, int def) {
            Double d = qd(k);
            return d == null ? def : d.intValue();
        }

        /** [lng, lat] from the query, or null when neither is given. */
        double[] qpoint() {
            Double lng = qd("lng"), lat = qd("lat");
            if (lng == null && lat == null) return null;
            if (lng == null || lat == null) throw bad("Se requieren lat y lng");
            return checkPoint(lng, lat);
        }
    }

    // --- dispatch

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req r = new Req(ex);
            Object res;
            synchronized (this) {
                res = route(r);
            }
            if (res instanceof Raw raw) {
                status = 200;
                type = raw.type();
                out = raw.bytes();
            } else {
                status = r.status;
                out = GSON.toJson(jo("success", true, "data", res)).getBytes(UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = errorBody(e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = errorBody("Error interno: " + e);
            e.printStackTrace();
        }
        if (log) System.out.println("[stub] " + what + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] errorBody(String message) {
        return GSON.toJson(jo("success", false, "message", message)).getBytes(UTF_8);
    }

    private Object route(Req r) {
        String[] s = r.seg;
        int n = s.length;
        String m = r.method;
        if (n == 0) throw notFound(r);
        if (n == 2 && s[0].equals("auth") && m.equals("POST")) return auth(r, s[1]);
        if (n == 2 && s[0].equals("file") && m.equals("GET")) return download(s[1]);
        if (n == 3 && s[0].equals("user") && s[2].equals("photo") && m.equals("GET")) return userPhoto(s[1]);
        User me = authenticate(r);
        switch (s[0]) {
            case "alert":
                if (n == 1 && m.equals("GET")) return array(sorted(alerts.values(), a -> true), a -> alertJson(a, false));
                if (n == 1 && m.equals("POST")) return createAlert(r, me);
                if (n == 2) {
                    if (s[1].equals("filter") && m.equals("POST")) return filter(r.json());
                    if (s[1].equals("nearby") && m.equals("POST")) return nearby(r.json());
                    if (s[1].equals("primary") && m.equals("GET")) return primary(r);
                    if (s[1].equals("kpi") && m.equals("GET")) return kpi(r);
                    if (s[1].equals("security-score") && m.equals("GET")) return securityScore(r);
                    if (m.equals("GET")) return alertJson(alert(s[1]), true);
                    if (m.equals("PATCH")) return updateAlert(r, me, alert(s[1]));
                    if (m.equals("DELETE")) return deleteAlert(me, alert(s[1]));
                }
                if (n == 3 && s[2].equals("comment") && m.equals("POST")) return createComment(r, me, alert(s[1]));
                if (n == 4 && s[2].equals("comment") && (m.equals("PATCH") || m.equals("DELETE")))
                    return changeComment(r, me, alert(s[1]), s[3]);
                break;
            case "file":
                if (n == 2 && s[1].equals("upload") && m.equals("POST")) {
                    r.status = 201;
                    return fileJson(store(filePart(r)));
                }
                break;
            case "user":
                if (n == 2 && m.equals("PATCH")) return updateUser(r, me, s[1]);
                if (n == 3 && s[2].equals("photo") && m.equals("POST")) return uploadPhoto(r, me, s[1]);
                if (n == 3 && s[2].equals("fcm-token") && m.equals("PATCH")) return fcmToken(r, me, s[1]);
                break;
            case "chatbot":
                if (n == 2 && s[1].equals("query") && m.equals("POST")) return chatbot(r.json());
                break;
            default:
        }
        throw notFound(r);
    }

    private static ApiError notFound(Req r) {
        return new ApiError(404, "Ruta no encontrada: " + r.method + " /" + String.join("/", r.seg));
    }

    // --- auth

    private Object auth(Req r, String op) {
        JsonObject b = r.json();
        switch (op) {
            case "register": return register(r, b);
            case "login": return login(b);
            case "verify-email": return verifyEmail(b);
            case "resend-verification": return resendVerification(b);
            case "forgot-password": return forgotPassword(b);
            case "change-password": return changePassword(authenticate(r), b);
            case "refresh": return refresh(b);
            default: throw notFound(r);
        }
    }

    private Object register(Req r, JsonObject b) {
        User u = new User();
        u.firstName = need(b, "firstName");
        u.lastName = need(b, "lastName");
        u.username = need(b, "username").trim();
        u.email = checkEmail(need(b, "email"));
        u.password = need(b, "password");
        u.birthDate = need(b, "birthDate");
        checkPassword(u.password, "La contrase\u00f1a");
        JsonObject a = obj(b, "address", true);
        double[] p = point(a.get("coordinates"));
        u.address = geo(p, str(a, "address"), str(a, "reference"));
        String cc = str(a, "countryCode");
        u.address.addProperty("countryCode", cc == null ? "" : cc);
        if (str(a, "country") != null) u.address.addProperty("country", str(a, "country"));
        if (byEmail(u.email) != null) throw new ApiError(409, "El email ya est\u00e1 registrado");
        if (byUsername(u.username) != null) throw new ApiError(409, "El nombre de usuario ya est\u00e1 en uso");
        u.id = newId();
        users.put(u.id, u);
        issueCode(u);
        r.status = 201;
        return jo("message", "Usuario registrado. Revisa tu email para el c\u00f3digo de verificaci\u00f3n", "email", u.email);
    }

    private Object login(JsonObject b) {
        String id = need(b, "identifier").trim();
        String pw = need(b, "password");
        User u = byUsername(id);
        if (u == null) u = byEmail(id);
        if (u == null || !u.password.equals(pw)) throw new ApiError(401, "Credenciales inv\u00e1lidas");
        if (!u.verified)
            throw new ApiError(403, "EMAIL_NOT_VERIFIED: debes verificar tu email antes de iniciar sesi\u00f3n");
        return authPayload(u);
    }

    private Object verifyEmail(JsonObject b) {
        User u = byEmailOrUsername(need(b, "email"));
        String code = need(b, "code").trim();
        if (u.verified) throw bad("El email ya est\u00e1 verificado");
        if (!code.equals(u.code)) throw bad("C\u00f3digo de verificaci\u00f3n inv\u00e1lido");
        u.verified = true;
        u.code = null;
        u.updatedAt = now();
        return authPayload(u);
    }

    private Object resendVerification(JsonObject b) {
        User u = byEmailOrUsername(need(b, "email"));
        if (u.verified) throw bad("El email ya est\u00e1 verificado");
        issueCode(u);
        return message("Te enviamos un nuevo c\u00f3digo de verificaci\u00f3n a " + u.email);
    }

    private Object forgotPassword(JsonObject b) {
        User u = byEmail(need(b, "email"));
        if (u == null) throw new ApiError(404, "No existe una cuenta con ese email");
        System.out.println("[stub] password reset requested for " + u.email);
        return message("Te enviamos un email con instrucciones para restablecer tu contrase\u00f1a");
    }

    private Object changePassword(User u, JsonObject b) {
        String current = need(b, "currentPassword");
        String next = need(b, "newPassword");
        if (!u.password.equals(current)) throw bad("La contrase\u00f1a actual es incorrecta");
        checkPassword(next, "La nueva contrase\u00f1a");
        if (next.equals(current)) throw bad("La nueva contrase\u00f1a debe ser distinta de la actual");
        u.password = next;
        u.updatedAt = now();
        return message("Contrase\u00f1a actualizada correctamente");
    }

    private Object refresh(JsonObject b) {
        String userId = refreshTokens.remove(need(b, "refreshToken"));
        User u = userId == null ? null : users.get(userId);
        if (u == null) throw new ApiError(401, "Refresh token inv\u00e1lido");
        return issueTokens(u);
    }

    private User authenticate(Req r) {
        if (r.auth == null || !r.auth.regionMatches(true, 0, "Bearer ", 0, 7))
            throw new ApiError(401, "Token no proporcionado");
        Session s = accessTokens.get(r.auth.substring(7).trim());
        if (s == null || !s.expires().isAfter(Instant.now()) || !users.containsKey(s.userId()))
            throw new ApiError(401, "Token expirado");
        return users.get(s.userId());
    }

    private JsonObject authPayload(User u) {
        return jo("user", userJson(u), "tokens", issueTokens(u));
    }

    private JsonObject issueTokens(User u) {
        String access = token(), refresh = token();
        accessTokens.put(access, new Session(u.id, Instant.now().plusSeconds(ttlSeconds)));
        refreshTokens.put(refresh, u.id);
        return jo("accessToken", access, "refreshToken", refresh, "expiresIn", ttlSeconds);
    }

    private void issueCode(User u) {
        u.code = String.format("%06d", rnd.nextInt(1_000_000));
        System.out.println("[stub] verification code for " + u.email + ": " + u.code);
    }

    private static void checkPassword(String pw, String what) {
        if (pw.length() < 8 || pw.chars().noneMatch(Character::isDigit))
            throw bad(what + " debe tener al menos 8 caracteres e incluir un n\u00famero");
    }

    private static String checkEmail(String email) {
        String e = email.trim().toLowerCase(Locale.ROOT);
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("Email inv\u00e1lido");
        return e;
    }

    private User byEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase(Locale.ROOT);
        return users.values().stream().filter(u -> u.email.equals(e)).findFirst().orElse(null);
    }

    private User byUsername(String name) {
        return users.values().stream().filter(u -> u.username.equalsIgnoreCase(name.trim())).findFirst().orElse(null);
    }

    /** The verify screen may hold the login identifier, so a username is accepted too. */
    private User byEmailOrUsername(String id) {
        User u = byEmail(id);
        if (u == null) u = byUsername(id);
        if (u == null) throw new ApiError(404, "Usuario no encontrado");
        return u;
    }

    private JsonObject userJson(User u) {
        return jo("_id", u.id, "firstName", u.firstName, "lastName", u.lastName, "username", u.username, "email", u.email,
                "birthDate", u.birthDate, "age", age(u.birthDate), "address", u.address == null ? null : u.address.deepCopy(),
                "location", u.location == null ? null : u.location.deepCopy(), "photoFileId", u.photoFileId,
                "emailVerified", u.verified, "createdAt", u.createdAt, "updatedAt", u.updatedAt);
    }

    private static Integer age(String birthDate) {
        for (String f : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                String s = birthDate.length() > 10 ? birthDate.substring(0, 10) : birthDate;
                return Period.between(LocalDate.parse(s, DateTimeFormatter.ofPattern(f)), LocalDate.now()).getYears();
            } catch (RuntimeException ignored) {
                // next format
            }
        }
        return null;
    }

    // --- users and files

    private User ownUser(User me, String id, String what) {
        User u = users.get(id);
        if (u == null) throw new ApiError(404, "Usuario no encontrado");
        if (!u.id.equals(me.id)) throw new ApiError(403, "Solo puedes " + what + " tu propio usuario");
        return u;
    }

    private Object updateUser(Req r, User me, String id) {
        User u = ownUser(me, id, "modificar");
        JsonObject b = r.json();
        String email = str(b, "email");
        if (email != null) {
            email = checkEmail(email);
            User other = byEmail(email);
            if (other != null && other != u) throw new ApiError(409, "El email ya est\u00e1 registrado");
            u.email = email;
        }
        String birth = str(b, "birthDate");
        if (birth != null) u.birthDate = birth;
        JsonObject a = obj(b, "address", false);
        if (a != null) {
            JsonObject old = u.address;
            u.address = geo(point(a.get("coordinates")), str(a, "address"), str(a, "reference"));
            u.address.addProperty("countryCode", old != null && old.has("countryCode") ? old.get("countryCode").getAsString() : "");
            if (old != null && old.has("country")) u.address.add("country", old.get("country"));
        }
        JsonObject l = obj(b, "location", false);
        if (l != null) u.location = geo(point(l.get("coordinates")), str(l, "address"), str(l, "reference"));
        u.updatedAt = now();
        return userJson(u);
    }

    private Object uploadPhoto(Req r, User me, String id) {
        User u = ownUser(me, id, "cambiar la foto de");
        Part f = store(filePart(r));
        if (f.contentType == null || !f.contentType.startsWith("image/"))
            throw bad("La foto debe ser una imagen");
        u.photoFileId = f.id;
        u.updatedAt = now();
        return jo("_id", u.id, "username", u.username, "email", u.email, "firstName", u.firstName,
                "lastName", u.lastName, "photoFileId", u.photoFileId);
    }

    private Object userPhoto(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(404, "Usuario no encontrado");
        if (u.photoFileId == null) throw new ApiError(404, "El usuario no tiene foto");
        return download(u.photoFileId);
    }

    private Object fcmToken(Req r, User me, String id) {
        User u = ownUser(me, id, "registrar el token de");
        u.fcmToken = need(r.json(), "fcmToken");
        return message("Token FCM registrado");
    }

    private Object download(String id) {
        Part f = files.get(id);
        if (f == null) throw new ApiError(404, "Archivo no encontrado");
        return new Raw(f.contentType, f.data);
    }

    private Part store(Part f) {
        f.id = newId();
        if (f.filename == null) f.filename = "archivo";
        if (f.contentType == null) f.contentType = URLConnection.guessContentTypeFromName(f.filename);
        if (f.contentType == null) f.contentType = "application/octet-stream";
        files.put(f.id, f);
        return f;
    }

    private static JsonObject fileJson(Part f) {
        return jo("_id", f.id, "filename", f.filename, "contentType", f.contentType, "size", f.data.length);
    }

    private static Part filePart(Req r) {
        Part file = multipart(r).stream().filter(p -> "file".equals(p.name)).findFirst().orElse(null);
        if (file == null) throw bad("Falta el archivo (campo 'file')");
        if (file.data.length == 0) throw bad("El archivo est\u00e1 vac\u00edo");
        return file;
    }

    /** Parses a multipart/form-data body into its parts, keeping each part's bytes. */
    static List<Part> multipart(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data"))
            throw bad("Se esperaba multipart/form-data");
        String boundary = param(ct, "boundary");
        if (boundary == null || boundary.isEmpty()) throw bad("Multipart sin boundary");
        byte[] body = r.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw bad("Multipart mal formado");
        while (true) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, blank, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) throw bad("Multipart mal formado");
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
            for (String line : new String(body, start, hdrEnd - start, UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String k = line.substring(0, c).trim().toLowerCase(Locale.ROOT), v = line.substring(c + 1).trim();
                if (k.equals("content-type")) p.contentType = v;
                if (k.equals("content-disposition")) {
                    p.name = param(v, "name");
                    p.filename = param(v, "filename");
                }
            }
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2).trim()) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // --- alerts

    private Alert alert(String id) {
        Alert a = alerts.get(id);
        if (a == null) throw new ApiError(404, "Alerta no encontrada");
        return a;
    }

    private Object createAlert(Req r, User me) {
        JsonObject b = r.json();
        sameUser(b, me);
        JsonObject loc = obj(b, "location", true);
        double[] p = point(loc.get("coordinates"));
        Alert a = new Alert();
        a.lng = p[0];
        a.lat = p[1];
        a.address = str(loc, "address");
        a.reference = str(loc, "reference");
        a.description = need(b, "description");
        a.title = str(b, "title");
        a.severity = enumValue(b, "severity", SEVERITIES);
        a.type = enumValue(b, "type", TYPES);
        a.date = dateString(b.get("date"));
        if (a.date == null) a.date = nowLocal();
        a.at = instant(a.date, LOCAL);
        if (a.at == null) throw bad("Fecha inv\u00e1lida: " + a.date);
        a.images = strList(b, "images");
        a.userId = me.id;
        a.id = newId();
        alerts.put(a.id, a);
        r.status = 201;
        return alertJson(a, true);
    }

    private Object updateAlert(Req r, User me, Alert a) {
        if (!a.userId.equals(me.id)) throw new ApiError(403, "Solo el autor puede editar esta alerta");
        JsonObject b = r.json();
        if (b.has("title")) a.title = str(b, "title");
        if (b.has("description")) a.description = need(b, "description");
        if (b.has("images")) a.images = strList(b, "images");
        if (b.has("severity")) a.severity = enumValue(b, "severity", SEVERITIES);
        if (b.has("type")) a.type = enumValue(b, "type", TYPES);
        a.updatedAt = now();
        return alertJson(a, true);
    }

    private Object deleteAlert(User me, Alert a) {
        if (!a.userId.equals(me.id)) throw new ApiError(403, "Solo el autor puede eliminar esta alerta");
        JsonObject o = alertJson(a, true);
        alerts.remove(a.id);
        comments.values().removeIf(c -> c.alertId.equals(a.id));
        return o;
    }

    /** Body {date:{start,end,timeZone}, location:{coordinates:[lng,lat], radius (metres)}}. */
    private Object filter(JsonObject b) {
        JsonObject d = obj(b, "date", false), l = obj(b, "location", false);
        ZoneId tz = zone(str(d, "timeZone"));
        Instant from = bound(str(d, "start"), tz, false), to = bound(str(d, "end"), tz, true);
        double[] p = l == null ? null : point(l.get("coordinates"));
        Double radius = num(l, "radius");
        double rad = radius == null ? DEFAULT_RADIUS : positive(radius, "radius");
        return array(sorted(alerts.values(), a -> (from == null || !a.at.isBefore(from))
                && (to == null || !a.at.isAfter(to)) && near(a, p, rad)), a -> alertJson(a, false));
    }

    /** Body {coordinates:[lng,lat], maxDistance (metres), limit, hours}; newest first. */
    private Object nearby(JsonObject b) {
        double[] p = point(b.get("coordinates"));
        Double md = num(b, "maxDistance"), lim = num(b, "limit"), hours = num(b, "hours");
        double max = md == null ? 5000 : positive(md, "maxDistance");
        Instant since = hours == null ? null : Instant.now().minusSeconds((long) (Math.max(0, hours) * 3600)); // "today" just after midnight is 0 h
        return array(sorted(alerts.values(), a -> near(a, p, max) && (since == null || !a.at.isBefore(since)))
                .stream().limit(limit(lim == null ? 10 : lim.intValue())).collect(Collectors.toList()), a -> alertJson(a, false));
    }

    /** Alerts of the last 24 hours near lat/lng, most severe first, then newest. */
    private Object primary(Req r) {
        double[] p = r.qpoint();
        int radius = (int) positive(r.qi("radius", DEFAULT_RADIUS), "radius");
        Instant since = Instant.now().minusSeconds((long) (PRIMARY_WINDOW_HOURS * 3600));
        List<Alert> list = sorted(alerts.values(), a -> near(a, p, radius) && !a.at.isBefore(since));
        list.sort(Comparator.comparingInt((Alert a) -> -SEVERITIES.indexOf(a.severity)));
        list = list.stream().limit(limit(r.qi("limit", 10))).collect(Collectors.toList());
        return jo("alerts", array(list, a -> alertJson(a, false)),
                "meta", jo("count", list.size(), "radius", radius, "windowHours", PRIMARY_WINDOW_HOURS));
    }

    /** One {date, count} per day for the last N days (oldest first), days taken in timeZone. */
    private Object kpi(Req r) {
        double[] p = r.qpoint();
        int max = (int) positive(r.qi("maxDistance", DEFAULT_RADIUS), "maxDistance");
        int days = Math.min(366, (int) positive(r.qi("days", DEFAULT_KPI_DAYS), "days"));
        ZoneId tz = zone(r.query.get("timeZone"));
        LocalDate today = LocalDate.now(tz);
        Map<LocalDate, Integer> counts = new LinkedHashMap<>();
        for (int i = days - 1; i >= 0; i--) counts.put(today.minusDays(i), 0);
        for (Alert a : alerts.values()) {
            LocalDate day = a.at.atZone(tz).toLocalDate();
            if (counts.containsKey(day) && near(a, p, max)) counts.merge(day, 1, Integer::sum);
        }
        return array(new ArrayList<>(counts.entrySet()), e -> jo("date", e.getKey(), "count", e.getValue()));
    }

    private Object securityScore(Req r) {
        double[] p = r.qpoint();
        int radius = (int) positive(r.qi("radius", DEFAULT_RADIUS), "radius");
        int days = (int) positive(r.qi("days", DEFAULT_SCORE_DAYS), "days");
        return score(p, radius, days);
    }

    /**
     * Score 0-100 (100 = no alerts): 100 minus the weighted count of alerts within radius and
     * days (LOW 3, MEDIUM 6, HIGH 12, CRITICAL 20). Level: >= 85 SAFE, >= 60 CAUTION,
     * >= 30 HIGH_RISK, else CRITICAL_DANGER.
     */
    private JsonObject score(double[] p, int radius, int days) {
        Instant since = Instant.now().minus(days, ChronoUnit.DAYS);
        int[] counts = new int[4];
        for (Alert a : alerts.values())
            if (near(a, p, radius) && !a.at.isBefore(since)) counts[SEVERITIES.indexOf(a.severity)]++;
        int weighted = 0, total = 0;
        JsonObject summary = new JsonObject();
        for (int i = 0; i < 4; i++) {
            weighted += counts[i] * WEIGHTS[i];
            total += counts[i];
            summary.addProperty(SEVERITIES.get(i), counts[i]);
        }
        double score = Math.max(0, 100 - weighted);
        return jo("score", score, "level", score >= 85 ? "SAFE" : score >= 60 ? "CAUTION" : score >= 30 ? "HIGH_RISK"
                : "CRITICAL_DANGER", "summary", summary, "totalAlerts", total, "radius", radius, "daysAnalyzed", days);
    }

    private JsonObject alertJson(Alert a, boolean withComments) {
        JsonObject o = jo("_id", a.id, "user", userRef(a.userId), "location", geo(new double[]{a.lng, a.lat}, a.address, a.reference),
                "date", a.date, "title", a.title, "description", a.description, "severity", a.severity, "type", a.type,
                "images", strings(a.images), "createdAt", a.createdAt, "updatedAt", a.updatedAt);
        if (withComments) o.add("comments", array(comments.values().stream().filter(c -> c.alertId.equals(a.id))
                .sorted(Comparator.comparing((Comment c) -> c.createdAt)).collect(Collectors.toList()), this::commentJson));
        return o;
    }

    private JsonElement userRef(String userId) {
        User u = users.get(userId);
        return u == null ? JsonNull.INSTANCE : jo("_id", u.id, "username", u.username);
    }

    /** Newest first by the alert's date. */
    private static List<Alert> sorted(Collection<Alert> all, Predicate<Alert> keep) {
        return all.stream().filter(keep).sorted(Comparator.comparing((Alert a) -> a.at).reversed())
                .collect(Collectors.toList());
    }

    // --- comments

    private Object createComment(Req r, User me, Alert a) {
        JsonObject b = r.json();
        sameUser(b, me);
        Comment c = new Comment();
        c.text = need(b, "text");
        c.images = strList(b, "images");
        c.userId = me.id;
        c.alertId = a.id;
        c.id = newId();
        comments.put(c.id, c);
        r.status = 201;
        return commentJson(c);
    }

    private Object changeComment(Req r, User me, Alert a, String commentId) {
        Comment c = comments.get(commentId);
        if (c == null || !c.alertId.equals(a.id)) throw new ApiError(404, "Comentario no encontrado");
        boolean delete = r.method.equals("DELETE");
        JsonObject b = r.json();
        if (!c.userId.equals(me.id) || (str(b, "userId") != null && !str(b, "userId").equals(me.id)))
            throw new ApiError(403, "Solo el autor puede " + (delete ? "eliminar" : "editar") + " este comentario");
        if (delete) {
            comments.remove(c.id);
            return commentJson(c);
        }
        if (b.has("text")) c.text = need(b, "text");
        if (b.has("images")) c.images = strList(b, "images");
        c.updatedAt = now();
        return commentJson(c);
    }

    private JsonObject commentJson(Comment c) {
        return jo("_id", c.id, "alertId", c.alertId, "user", userRef(c.userId), "text", c.text, "images", strings(c.images),
                "createdAt", c.createdAt, "updatedAt", c.updatedAt);
    }

    // --- chatbot

    /**
     * Classifies the question by keywords and answers from the stored alerts within 1 km of the
     * given coordinates (all alerts when none are sent).
     */
    private Object chatbot(JsonObject b) {
        String question = need(b, "question");
        JsonElement ce = b.get("coordinates");
        double[] p = ce == null || ce.isJsonNull() ? null : point(ce);
        ZoneId tz = zone(str(b, "timeZone"));
        String q = Normalizer.normalize(question, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        String where = p == null ? " (no recib\u00ed tu ubicaci\u00f3n, as\u00ed que cuento todas las alertas)" : " a menos de 1 km de ti";
        Instant startOfToday = LocalDate.now(tz).atStartOfDay(tz).toInstant();
        String type = has(q, "robo", "roba", "hurto", "asalt", "ladron") ? "THEFT"
                : has(q, "vandal", "grafiti", "graffiti") ? "VANDALISM"
                : has(q, "acoso", "acosa") ? "HARASSMENT"
                : has(q, "sospech") ? "SUSPICIOUS_ACTIVITY" : null;
        String kind, answer;
        if (has(q, "segur", "peligr", "riesgo", "nivel")) {
            kind = "SECURITY_LEVEL";
            JsonObject s = score(p, DEFAULT_RADIUS, DEFAULT_SCORE_DAYS);
            String level = s.get("level").getAsString();
            answer = String.format(Locale.ROOT, "El puntaje de seguridad%s es %.0f/100, nivel %s (%s), con %d alertas en los \u00faltimos %d d\u00edas.",
                    where, s.get("score").getAsDouble(), level, LEVEL_TEXT.get(level), s.get("totalAlerts").getAsInt(), DEFAULT_SCORE_DAYS);
        } else if (type != null) {
            kind = "ALERTS_BY_TYPE";
            boolean today = has(q, "hoy");
            Instant since = today ? startOfToday : Instant.now().minus(7, ChronoUnit.DAYS);
            List<Alert> found = sorted(alerts.values(), a -> a.type.equals(type) && near(a, p, DEFAULT_RADIUS) && !a.at.isBefore(since));
            answer = "Hay " + found.size() + " reportes de " + TYPE_TEXT.get(type) + (today ? " hoy" : " en los \u00faltimos 7 d\u00edas")
                    + where + (found.isEmpty() ? "." : ": " + listing(found));
        } else if (has(q, "hoy", "cuant")) {
            kind = "ALERTS_TODAY";
            List<Alert> found = sorted(alerts.values(), a -> near(a, p, DEFAULT_RADIUS) && !a.at.isBefore(startOfToday));
            answer = "Hoy hay " + found.size() + " alertas" + where + (found.isEmpty() ? "." : ": " + listing(found));
        } else if (has(q, "alerta", "reporte", "incidente", "cerca", "recient", "ultim", "pasando")) {
            kind = "RECENT_ALERTS";
            Instant since = Instant.now().minus(7, ChronoUnit.DAYS);
            List<Alert> found = sorted(alerts.values(), a -> near(a, p, DEFAULT_RADIUS) && !a.at.isBefore(since));
            answer = found.size() + " alertas en los \u00faltimos 7 d\u00edas" + where + (found.isEmpty() ? "." : ": " + listing(found));
        } else {
            kind = "UNKNOWN";
            answer = "No pude clasificar tu pregunta. Puedo decirte cu\u00e1ntas alertas hay hoy cerca de ti, qu\u00e9 tan segura es tu zona "
                    + "o si hay reportes de robos, vandalismo, acoso o actividad sospechosa cerca.";
        }
        return jo("question", question, "response", answer, "questionType", kind);
    }

    private static boolean has(String q, String... words) {
        for (String w : words) if (q.contains(w)) return true;
        return false;
    }

    private static String listing(List<Alert> found) {
        String s = found.stream().limit(3).map(a -> (a.title != null ? a.title : TYPE_TEXT.get(a.type)) + " (" + a.date.replace('T', ' ') + ")")
                .collect(Collectors.joining("; "));
        return s + (found.size() > 3 ? " y " + (found.size() - 3) + " m\u00e1s." : ".");
    }


    // --- helpers

    static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS);
    }

    private String newId() {
        return String.format("%08x%016x", Instant.now().getEpochSecond(), ++seq);
    }

    private String token() {
        byte[] b = new byte[24];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static JsonObject message(String text) {
        return jo("message", text);
    }

    private static void sameUser(JsonObject b, User me) {
        String id = str(b, "userId");
        if (id != null && !id.equals(me.id)) throw new ApiError(403, "El userId no corresponde al usuario autenticado");
    }

    static String nowLocal() {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(LocalDateTime.now(LOCAL).truncatedTo(ChronoUnit.SECONDS));
    }

    static JsonArray coords(double lng, double lat) {
        JsonArray c = new JsonArray();
        List.of(lng, lat).forEach(c::add);
        return c;
    }

    /** GeoJSON Point {type, coordinates:[lng, lat], address, reference}. */
    static JsonObject geo(double[] p, String address, String reference) {
        return jo("type", "Point", "coordinates", coords(p[0], p[1]), "address", address, "reference", reference);
    }

    /** JSON object from key/value pairs (values: String, Number, Boolean, JsonElement, other via toString, or null). */
    static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : v instanceof Number n
                    ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static double[] point(JsonElement e) {
        try {
            JsonArray a = e.getAsJsonArray();
            return checkPoint(a.get(0).getAsDouble(), a.get(1).getAsDouble());
        } catch (RuntimeException ex) {
            if (ex instanceof ApiError) throw ex;
            throw bad("Coordenadas inv\u00e1lidas: se espera [longitud, latitud]");
        }
    }

    static double[] checkPoint(double lng, double lat) {
        if (Math.abs(lng) > 180 || Math.abs(lat) > 90 || Double.isNaN(lng) || Double.isNaN(lat))
            throw bad("Coordenadas fuera de rango: [" + lng + ", " + lat + "]");
        return new double[]{lng, lat};
    }

    /** True when p is null (no position given) or the alert lies within metres of p (haversine). */
    static boolean near(Alert a, double[] p, double metres) {
        if (p == null) return true;
        double dLat = Math.toRadians(a.lat - p[1]), dLng = Math.toRadians(a.lng - p[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(p[1])) * Math.cos(Math.toRadians(a.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h))) <= metres;
    }

    static double positive(double v, String name) {
        if (!(v > 0)) throw bad("El par\u00e1metro " + name + " debe ser mayor que 0");
        return v;
    }

    static int limit(int v) {
        return Math.max(1, Math.min(500, v));
    }

    static ZoneId zone(String tz) {
        if (tz == null || tz.isBlank()) return LOCAL;
        try {
            return ZoneId.of(tz.trim());
        } catch (RuntimeException e) {
            throw bad("Zona horaria inv\u00e1lida: " + tz);
        }
    }

    /** Instant of an ISO date-time (with or without offset; without one it is read in zone). */
    static Instant instant(String s, ZoneId zone) {
        String t = s.trim().replace(' ', 'T');
        for (Supplier<Instant> f : List.<Supplier<Instant>>of(() -> OffsetDateTime.parse(t).toInstant(),
                () -> LocalDateTime.parse(t).atZone(zone).toInstant(), () -> LocalDate.parse(t).atStartOfDay(zone).toInstant()))
            try {
                return f.get();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        return null;
    }

    /** Range bound in zone; a date-only end covers that whole day. */
    static Instant bound(String s, ZoneId zone, boolean end) {
        if (s == null || s.isBlank()) return null;
        Instant i = instant(s, zone);
        if (i == null) throw bad("Fecha inv\u00e1lida: " + s);
        return end && s.trim().length() == 10 ? i.plus(1, ChronoUnit.DAYS).minusNanos(1) : i;
    }

    static String dateString(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString().trim() : fail("Fecha inv\u00e1lida");
    }

    static <T> T fail(String message) {
        throw bad(message);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw bad("Campo inv\u00e1lido: " + k);
        return e.getAsString();
    }

    static String need(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.isBlank()) throw bad("El campo " + k + " es obligatorio");
        return s;
    }

    static Double num(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw bad("Campo num\u00e9rico inv\u00e1lido: " + k);
        }
    }

    static JsonObject obj(JsonObject o, String k, boolean required) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            if (required) throw bad("El campo " + k + " es obligatorio");
            return null;
        }
        if (!e.isJsonObject()) throw bad("Campo inv\u00e1lido: " + k);
        return e.getAsJsonObject();
    }

    static String enumValue(JsonObject o, String k, List<String> allowed) {
        String v = need(o, k).trim().toUpperCase(Locale.ROOT);
        if (!allowed.contains(v)) throw bad("Valor inv\u00e1lido para " + k + ": " + v);
        return v;
    }

    static List<String> strList(JsonObject o, String k) {
        JsonElement e = o.get(k);
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (!e.isJsonArray()) throw bad("Campo inv\u00e1lido: " + k);
        for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonPrimitive()) throw bad("Campo inv\u00e1lido: " + k);
            out.add(x.getAsString());
        }
        return out;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        if (list != null) list.forEach(s -> a.add(new JsonPrimitive(s)));
        return a;
    }

    static <T> JsonArray array(List<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }
}
