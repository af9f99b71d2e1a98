// A stand-in for the marketing data service and its sign-in service, which cannot be had here.
// It listens on port 443 of the address that the hosts file (stubs/service/hosts, given by
// -Djdk.net.hosts.file) gives the service's hosts, with a self-signed certificate (keystore.p12), and
// answers, for every host the app names, the URLs that the app's models build, from a JSON data
// file (stubs/service/data.json, or the file named by -Dstub.data). Routes are in Routes.java.
package stubs.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubService {
    static final String DATA_PROPERTY = "stub.data";
    static final String DEFAULT_DATA = "stubs/service/data.json";
    static final String KEYSTORE = "stubs/service/keystore.p12";
    static final char[] STORE_PASSWORD = "stubpass".toCharArray();
    /** The running server's data loader, kept JVM-wide: each Robolectric sandbox loads this class anew. */
    private static final String RUNNING = "stubs.service.running";

    /** A date relative to today: "@-3", "@0T14:30", "@-3 MM/dd/yyyy hh:mm:ss a" (pattern optional). */
    static final Pattern RELATIVE_DATE = Pattern.compile("@(-?\\d+)(?:T(\\d\\d):(\\d\\d))?(?: (.+))?");

    static JsonObject data;

    private StubService() {
    }

    /**
     * Starts the stand-in once per JVM; later calls only load the data file again when the
     * stub.data property names another file than the one loaded.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        String file = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        Object running = System.getProperties().get(RUNNING);
        if (running != null) {
            ((Consumer<String>) running).accept(file);
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                keyStore.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, STORE_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            ServerSocket server = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("app.dataportal.example"));
            Consumer<String> loader = new Consumer<String>() {
                private String loaded;

                @Override
                public void accept(String name) {
                    synchronized (StubService.class) {
                        if (name.equals(loaded)) return;
                        try (Reader in = new FileReader(name, StandardCharsets.UTF_8)) {
                            data = JsonParser.parseReader(in).getAsJsonObject();
                        } catch (Exception e) {
                            throw new IllegalStateException("stand-in service: cannot read " + name, e);
                        }
                        applyDefaults();
                        loaded = name;
                    }
                }
            };
            loader.accept(file);
            daemon(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        daemon(() -> serve(socket));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            System.getProperties().put(RUNNING, loader);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in service did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in service on port 443 with " + System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        Thread.currentThread().join();
    }

    /** Merges data.defaults[method] into each record of that method that lacks the key. */
    private static void applyDefaults() {
        JsonObject defaults = data.has("defaults") ? data.getAsJsonObject("defaults") : new JsonObject();
        for (Map.Entry<String, JsonElement> method : defaults.entrySet()) {
            for (JsonElement record : Routes.records(method.getKey())) {
                for (Map.Entry<String, JsonElement> field : method.getValue().getAsJsonObject().entrySet()) {
                    if (!record.getAsJsonObject().has(field.getKey())) {
                        record.getAsJsonObject().add(field.getKey(), field.getValue().deepCopy());
                    }
                }
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in service");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * HTTP/1.1 on one connection. The app sends some values unencoded (a '|' list of countries),
     * which a strict parser such as the JDK's HttpServer refuses; so the request target is what
     * lies between the method and the version.
     */
    private static void serve(Socket connection) {
        try (Socket socket = connection) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            for (String line = readLine(in); line != null; line = readLine(in)) {
                if (line.isEmpty()) continue;
                Headers headers = new Headers();
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    int colon = header.indexOf(':');
                    if (colon > 0) headers.add(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
                String length = headers.getFirst("Content-Length");
                String body = new String(in.readNBytes(length == null ? 0 : Integer.parseInt(length)), StandardCharsets.UTF_8);
                String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
                int query = target.indexOf('?');
                Object[] answer = handle(query < 0 ? target : target.substring(0, query), query < 0 ? null : target.substring(query + 1), headers, body);
                byte[] bytes = (byte[]) answer[2];
                out.write(("HTTP/1.1 " + answer[0] + " \r\nContent-Type: " + answer[1] + "\r\nCache-Control: no-cache\r\nContent-Length: "
                        + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(bytes);
                out.flush();
            }
        } catch (Exception e) {
            // the client closed the connection
        }
    }

    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return line.length() == 0 ? null : line.toString();
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** The status, content type and body that answer one request. */
    private static Object[] handle(String path, String query, Headers headers, String requestBody) {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.endsWith(".png")) {
                type = "image/png";
                body = png(path);
            } else {
                String[] segments = path.split("/");
                Routes.Route route = segments.length > 3 ? Routes.ROUTES.get(segments[2] + "/" + segments[3]) : null;
                if (route == null) throw new Fail(404);
                Req request = new Req(query, headers, requestBody, route.names(), segments);
                Object answer;
                synchronized (StubService.class) {
                    answer = route.handler().handle(request);
                }
                if (answer instanceof String) {
                    type = "text/plain; charset=utf-8";
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = render((JsonElement) answer).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail fail) {
            status = fail.status;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        }
        return new Object[] {status, type, body};
    }

    /** A copy for the wire: "_" keys (match fields) dropped, relative dates written out. */
    static JsonElement render(JsonElement element) {
        if (element == null) return com.google.gson.JsonNull.INSTANCE;
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (!field.getKey().startsWith("_")) copy.add(field.getKey(), render(field.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) copy.add(render(item));
            return copy;
        }
        LocalDateTime when = when(element);
        if (when == null) return element;
        Matcher m = RELATIVE_DATE.matcher(element.getAsString());
        m.matches();
        String pattern = m.group(4) != null ? m.group(4) : data.has("dateFormat") ? data.get("dateFormat").getAsString() : "MM/dd/yyyy";
        return new JsonPrimitive(DateTimeFormatter.ofPattern(pattern, Locale.US).format(when));
    }

    /** The moment a relative date ("@...") stands for, or null for any other value. */
    static LocalDateTime when(JsonElement element) {
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) return null;
        Matcher m = RELATIVE_DATE.matcher(element.getAsString());
        if (!m.matches()) return null;
        LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
        return m.group(2) == null ? day.atStartOfDay() : day.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** DES/ECB/PKCS5Padding over lowercase hex, as the app's EncryptDecryptStringWithDES; null if it does not decode. */
    static String decrypt(String hex, String key) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DES"));
            return new String(des.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A small solid square whose colour follows the image's name. */
    private static byte[] png(String name) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An answer with an HTTP error status and an empty JSON object. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    /** One request: path segments named by the route, query parameters, headers, client, dates. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Headers headers;
        final String body;
        JsonObject client;
        LocalDate from, to;

        Req(String query, Headers headers, String body, String[] names, String[] segments) {
            this.headers = headers;
            this.body = body;
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
            for (int i = 0; i < names.length && i + 4 < segments.length; i++) params.put(names[i], decode(segments[i + 4]));
            String token = first(headers.getFirst("encClnt"), param("enc"), param("key"));
            if (token != null) {
                client = clientOf(token);
                if (client == null) throw new Fail(401);
            } else if (param("cid") != null) {
                client = clientOf(param("cid"));
                if (client == null) throw new Fail(404);
            }
            if (param("url") != null) params.put("site", siteOfUrl(param("url")));
            from = date(first(param("from"), param("startdate")));
            to = date(first(param("to"), param("enddate")));
            String freq = first(param("freq"), param("FreqType"));
            if (from == null && to == null && freq != null) {
                LocalDate[] range = Routes.period(freq);
                from = range[0];
                to = range[1];
            } else if (from == null && to == null && param("year") != null) {
                from = LocalDate.of(Integer.parseInt(param("year")), 1, 1);
                to = from.plusYears(1).minusDays(1);
            }
        }

        /** A path or query parameter, else a header of that name. */
        String param(String name) {
            String value = params.get(name);
            return value != null ? value : headers.getFirst(name);
        }

        int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name));
            } catch (Exception e) {
                return otherwise;
            }
        }

        JsonObject client() {
            if (client == null) throw new Fail(401);
            return client;
        }

        /** The website ids of the request's client. */
        Set<Integer> sites() {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement site : client.getAsJsonArray("websites")) ids.add(site.getAsJsonObject().get("WebsiteID").getAsInt());
            return ids;
        }

        private String siteOfUrl(String url) {
            for (JsonElement c : data.getAsJsonArray("clients")) {
                if (client != null && client != c) continue;
                for (JsonElement site : c.getAsJsonObject().getAsJsonArray("websites")) {
                    JsonObject s = site.getAsJsonObject();
                    if (url.equalsIgnoreCase(s.get("WebsiteUrl").getAsString()) || url.equalsIgnoreCase(s.get("WebsiteName").getAsString())) {
                        return s.get("WebsiteID").getAsString();
                    }
                }
            }
            return "-2";
        }

        private static String decode(String raw) {
            return URLDecoder.decode(raw, StandardCharsets.UTF_8);
        }

        private static String first(String... values) {
            for (String value : values) if (value != null && !value.isEmpty()) return value;
            return null;
        }

        private static LocalDate date(String value) {
            try {
                return value == null ? null : LocalDate.parse(value);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The client that a token ("ClientID:mkmid" under DES with the client key), a subdomain, a name or an id names. */
    static JsonObject clientOf(String token) {
        String plain = decrypt(token, "MkClnt08");
        for (JsonElement c : data.getAsJsonArray("clients")) {
            JsonObject client = c.getAsJsonObject();
            String id = client.get("ClientID").getAsString();
            if (plain != null ? plain.equals(id + ":" + client.get("mkmid").getAsString())
                    : token.equals(id) || token.equalsIgnoreCase(client.get("SubDomain").getAsString())
                    || token.equalsIgnoreCase(client.get("ClientName").getAsString())) {
                return client;
            }
        }
        return null;
    }
}
