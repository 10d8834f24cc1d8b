/*
 * Stand-in for the app's servers (account, push, feedback, version, data and live-bus APIs),
 * with the bus unit and the SOCKS front that the JVM's setting points every connection at.
 * It answers from the state it keeps: accounts registered through it, the SMS codes it issues
 * (printed, so a user can type them), feedback, push messages, versions, the info text, the
 * city/line/stop databases built from its Transit data, and the buses placed on its lines.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn implements HttpHandler {
    /** Codes older than this are refused as "Timeout". */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    /** More codes than this for one phone within an hour are "Limited". */
    static final int CODES_PER_HOUR = 3;

    public final Transit transit;
    public final Map<String, String> accounts = new HashMap<String, String>();
    public final List<String[]> feedback = new ArrayList<String[]>();
    public final List<JSONObject> pushMessages = new ArrayList<JSONObject>();
    public int appVersionCode = 1;
    public final List<String> log = new ArrayList<String>();
    public final BusUnit busUnit = new BusUnit();
    /** Until this counts down, replies are held back, as on a slow network. */
    public volatile CountDownLatch replies = new CountDownLatch(0);
    private final Map<String, Long> codeTimes = new HashMap<String, Long>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, List<Long>> codeRequests = new HashMap<String, List<Long>>();
    private final Random random = new Random();
    private final PrintStream out;
    private HttpServer http;
    private HttpsServer https;
    private Socks socks;
    private String base;

    public StandIn(Transit transit, PrintStream out) {
        this.transit = transit;
        this.out = out;
    }

    /**
     * Starts the HTTP and HTTPS servers, the bus unit and the SOCKS front (ports from the JVM's
     * selmera.server and socksProxyPort settings), and returns this.
     */
    public StandIn start() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        int httpPort = Integer.parseInt(System.getProperty("selmera.server", "http://127.0.0.1:8080").replaceAll(".*:", ""));
        base = "http://127.0.0.1:" + httpPort;
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 16);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 16);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        busUnit.start(loopback);
        Map<Integer, Integer> ports = new HashMap<Integer, Integer>();
        ports.put(80, httpPort);
        ports.put(443, https.getAddress().getPort());
        ports.put(9090, busUnit.port());
        socks = new Socks(loopback, Integer.parseInt(System.getProperty("socksProxyPort", "10800")), ports);
        socks.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        busUnit.stop();
        socks.stop();
    }

    /** The TLS identity made by the build (keytool) for the https host names. */
    private static SSLContext tls() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        keys.load(in, password);
        in.close();
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public synchronized void addPushMessage(String title, String content) {
        JSONObject message = new JSONObject();
        try {
            message.put("id", String.valueOf(pushMessages.size() + 1));
            message.put("title", title);
            message.put("content", content);
            message.put("created", new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        pushMessages.add(0, message);
    }

    /** The last SMS code issued to a phone, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                body = file(path.substring("/files/".length()));
                type = "application/octet-stream";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Object reply = answer(path, form);
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("error", "not found");
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        say(exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host") + path + " " + form + " -> " + status
                + (type.startsWith("application/json") ? " " + new String(body, StandardCharsets.UTF_8) : " (" + body.length + " bytes)"));
        try {
            replies.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    synchronized void say(String line) {
        log.add(line);
        out.println("[stand-in] " + line);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8");
        if (exchange.getRequestURI().getRawQuery() != null) {
            text = exchange.getRequestURI().getRawQuery() + (text.isEmpty() ? "" : "&" + text);
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private synchronized byte[] file(String name) throws Exception {
        if (name.equals("info.txt") || name.equals("info_en.txt")) {
            return transit.infoText().getBytes(StandardCharsets.UTF_8);
        }
        if (name.equals("app_update.apk")) {
            return ("stand-in package of version " + appVersionCode).getBytes(StandardCharsets.UTF_8);
        }
        if (name.equals("city_database_" + transit.cityVersion + ".zip")) {
            return transit.cityDatabaseZip();
        }
        for (Transit.City city : transit.cities.values()) {
            if (name.equals(city.filePrefix() + "_line_database_" + city.lineVersion + ".zip")) {
                return transit.lineDatabaseZip(city);
            }
            if (name.equals(city.filePrefix() + "_stop_site_database_" + city.lineVersion + ".zip")) {
                return transit.stopDatabaseZip(city);
            }
        }
        return null;
    }

    private static JSONObject status(String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("message", message));
    }

    private synchronized Object answer(String path, Map<String, String> form) throws Exception {
        String phone = form.get("phone_num");
        if (path.equals("/fw/public/api/message-apis")) {
            return new JSONObject().put("data", new JSONArray(pushMessages));
        } else if (path.equals("/fw/public/api/user-api/login")) {
            String password = accounts.get(phone);
            return status(password != null && password.equals(form.get("password")) ? "Success" : "Fail");
        } else if (path.equals("/fw/public/api/user-api/authSms")) {
            if (accounts.containsKey(phone)) {
                return status("Exist");
            }
            return status(issueCode(phone) ? "Success" : "Limited");
        } else if (path.equals("/fw/public/api/user-api/reg")) {
            if (accounts.containsKey(phone)) {
                return status("Exist");
            }
            String check = checkCode(phone, form.get("verify"));
            if (check.equals("Success")) {
                accounts.put(phone, form.get("password"));
            }
            return status(check);
        } else if (path.equals("/fw/public/api/user-api/sms")) {
            if (!accounts.containsKey(phone) || !issueCode(phone)) {
                return new JSONObject().put("error", "501").put("error_message", "refused");
            }
            return new JSONObject().put("error", "400").put("error_message", "success");
        } else if (path.equals("/fw/public/api/user-api/changePwd")) {
            String password = form.get("password");
            if (!accounts.containsKey(phone) || password == null || !password.equals(form.get("repassword"))) {
                return new JSONObject().put("error", "602").put("error_message", "refused");
            }
            String check = checkCode(phone, form.get("verify"));
            if (!check.equals("Success")) {
                return new JSONObject().put("error", "601").put("error_message", check);
            }
            accounts.put(phone, md5(password));
            return new JSONObject().put("error", "600").put("error_message", "ok");
        } else if (path.equals("/fw/public/api/city-apis/getCity")) {
            Transit.City city = transit.cityByName(form.get("city_name"));
            return new JSONObject().put("data", new JSONObject().put("city_code", city == null ? "-1" : city.code));
        } else if (path.equals("/api/line-and-stop")) {
            Transit.City city = transit.cities.get(form.get("city_code"));
            if (city == null) {
                return status("no_exist");
            }
            JSONObject data = new JSONObject();
            data.put("cityVersion", new JSONObject().put("version", String.valueOf(transit.cityVersion))
                    .put("file_path", base + "/files/city_database_" + transit.cityVersion + ".zip"));
            data.put("lineVersion", new JSONObject().put("version", String.valueOf(city.lineVersion))
                    .put("file_path", base + "/files/" + city.filePrefix() + "_line_database_" + city.lineVersion + ".zip"));
            data.put("stationVersion", city.hasStops
                    ? new JSONObject().put("version", String.valueOf(city.lineVersion))
                            .put("file_path", base + "/files/" + city.filePrefix() + "_stop_site_database_" + city.lineVersion + ".zip")
                    : new JSONObject().put("version", "-1"));
            return status("Success").put("data", data);
        } else if (path.equals("/api/info-text")) {
            JSONObject reply = new JSONObject().put("success", 1).put("askMode", form.get("askMode"));
            if ("version".equals(form.get("askMode"))) {
                return reply.put("versionCode", transit.infoVersion);
            } else if ("url".equals(form.get("askMode"))) {
                return reply.put("fileAddress", "en".equals(form.get("lang")) ? "info_en.txt" : "info.txt");
            }
            return new JSONObject().put("success", 0);
        } else if (path.equals("/api/app-version")) {
            return new JSONObject().put("success", 1).put("versionCode", String.valueOf(appVersionCode))
                    .put("downloadAddress", base + "/files/app_update.apk");
        } else if (path.equals("/api/feedback")) {
            String content = form.get("content");
            if (content == null || content.trim().isEmpty() || form.get("city_code") == null) {
                return new JSONObject().put("status", new JSONObject().put("code", "400").put("message", "Fail"));
            }
            feedback.add(new String[] { phone, form.get("city_code"), content });
            return new JSONObject().put("status", new JSONObject().put("code", "200").put("message", "Success"))
                    .put("data", feedback.size());
        } else if (path.startsWith("/fw/public/api/support-lines/")) {
            Transit.City city = transit.cities.get(path.substring(path.lastIndexOf('/') + 1));
            if (city == null) {
                return status("no_exist");
            }
            JSONArray lines = new JSONArray();
            for (Transit.Line line : city.lines.values()) {
                if (line.equipped) {
                    lines.put(new JSONObject().put("id", Integer.toHexString(line.code)).put("name", line.name));
                }
            }
            return status("Success").put("data", lines);
        } else if (path.equals("/fw/public/api/gps-positions/getInfoByGps")) {
            return livePositions(form, true);
        } else if (path.equals("/fw/public/api/gps-positions/getInfoByStation")) {
            return livePositions(form, false);
        }
        return null;
    }

    /**
     * The station (nearest to the given point, or by name) and the next bus towards it each way.
     * "No": the line has no bus unit; "Empty": no bus is on its way; "Failure": unknown line or
     * station.
     */
    private JSONObject livePositions(Map<String, String> form, boolean byLocation) throws JSONException {
        Transit.Line line = transit.findLine(form.get("city_code"), form.get("line_name"));
        if (line == null) {
            return new JSONObject().put("status", "Failure");
        }
        if (!line.equipped) {
            return new JSONObject().put("status", "No");
        }
        int index;
        try {
            index = byLocation ? line.nearest(Double.parseDouble(form.get("latitude")), Double.parseDouble(form.get("longitude")))
                    : line.indexOf(form.get("station"));
        } catch (RuntimeException e) {
            index = -1;
        }
        if (index < 0) {
            return new JSONObject().put("status", "Failure");
        }
        Integer forward = line.nextBus(index, true);
        Integer backward = line.nextBus(index, false);
        if (forward == null && backward == null) {
            return new JSONObject().put("status", "Empty");
        }
        JSONObject data = new JSONObject();
        if (byLocation) {
            data.put("station", station(line, index));
        }
        if (forward != null) {
            data.put("trace", new JSONObject().put("num", String.valueOf(index - forward)).put("station", station(line, forward)));
        }
        if (backward != null) {
            data.put("back", new JSONObject().put("num", String.valueOf(backward - index)).put("station", station(line, backward)));
        }
        return new JSONObject().put("status", "Success").put("data", data);
    }

    private static JSONObject station(Transit.Line line, int index) throws JSONException {
        Transit.Stop stop = line.stops.get(index);
        return new JSONObject().put("id", String.valueOf(index + 1)).put("name", stop.name)
                .put("latitude", String.valueOf(stop.latitude)).put("longitude", String.valueOf(stop.longitude));
    }

    private boolean issueCode(String phone) {
        long now = System.currentTimeMillis();
        List<Long> times = codeRequests.get(phone);
        if (times == null) {
            times = new ArrayList<Long>();
            codeRequests.put(phone, times);
        }
        int recent = 0;
        for (long time : times) {
            if (now - time < 3600 * 1000L) {
                recent++;
            }
        }
        if (phone == null || recent >= CODES_PER_HOUR) {
            return false;
        }
        times.add(now);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, now);
        say("SMS code for " + phone + ": " + code);
        return true;
    }

    private String checkCode(String phone, String code) {
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(code)) {
            return "Wrong code";
        }
        if (System.currentTimeMillis() - codeTimes.get(phone) > CODE_LIFETIME_MS) {
            return "Timeout";
        }
        codes.remove(phone);
        return "Success";
    }
}
