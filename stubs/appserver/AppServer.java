/*
 * Stand-in for the app's own server, which cannot be had here: the "project" and "kxmediafile"
 * links of res/raw/config.xml point at it (http://127.0.0.1:18080). A plain JDK HTTP server on
 * loopback that answers the app's protocol: requests carry form fields (urlencoded body and/or
 * query) with CommandID; replies are JSON objects {returncode, returnmsg, ...}, returncode "0" on
 * success, always with HTTP status 200 so the app sees the code.
 *
 *   POST /app/checkapkversion.php  CommandID=2, apkver  -> data{apkver, apkurl, upd_required}
 *        when server.properties offers a newer apk.version, else returncode 101
 *   POST /app/querypush.php        CommandID=3, msgid   -> msgdata{msg_id, msg_type, msg_url, ...}
 *        from push.properties, returncode 103 for an unknown id
 *   POST /file/appUpload2.php?app_mmbid=..&&app_dev_id=..  multipart parts file0..fileN
 *        -> data: [url, ...] (one URL per stored part)
 *   POST /file/mediaUpload.php?CommandID=11               multipart part file0 -> data: "url"
 *   GET  /files/NAME   what was uploaded;   GET /apk/NAME   the APK that server.properties names
 * Error codes: 101 nothing newer, 102 missing or bad field, 103 unknown message id, 104 no file.
 *
 * Settings (server.properties) and push messages (push.properties) are read, on every request,
 * from the data folder (default stubs/appserver); uploads go to the upload folder (default a new
 * temporary folder). Start from the project folder:
 *   java stubs/appserver/AppServer.java [port] [dataDir] [uploadDir]
 * or in a test: AppServer.start(port, dataDir, uploadDir) ... stop().
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer implements HttpHandler {

    public static final int DEFAULT_PORT = 18080;

    static final String CODE_OK = "0";
    static final String CODE_NO_NEWER = "101";
    static final String CODE_BAD_FIELD = "102";
    static final String CODE_UNKNOWN_MSG = "103";
    static final String CODE_NO_FILE = "104";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");

    private final File dataDir;
    private final File uploadDir;
    private HttpServer server;
    private ExecutorService executor;

    public AppServer(File dataDir, File uploadDir) {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static AppServer start(int port, File dataDir, File uploadDir) throws IOException {
        AppServer app = new AppServer(dataDir, uploadDir);
        uploadDir.mkdirs();
        app.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        app.server.createContext("/", app);
        app.executor = Executors.newCachedThreadPool();
        app.server.setExecutor(app.executor);
        app.server.start();
        return app;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/appserver");
        File uploadDir = args.length > 2 ? new File(args[2])
                : Files.createTempDirectory("appserver-files").toFile();
        AppServer app = start(port, dataDir, uploadDir);
        System.out.println("appserver on http://127.0.0.1:" + app.getPort() + " data "
                + dataDir.getAbsolutePath() + " uploads " + uploadDir.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/apk/")) {
                serveFile(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Part> files = new ArrayList<Part>();
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, boundaryOf(type), params, files);
            } else {
                parseForm(new String(body, UTF8), params);
            }
            String reply;
            if (path.equals("/app/checkapkversion.php")) {
                reply = checkVersion(params, baseUrl(ex));
            } else if (path.equals("/app/querypush.php")) {
                reply = queryPush(params);
            } else if (path.equals("/file/appUpload2.php")) {
                reply = upload(params, files, baseUrl(ex), true);
            } else if (path.equals("/file/mediaUpload.php")) {
                reply = upload(params, files, baseUrl(ex), false);
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        error(params, "404", "no such path: " + path).getBytes(UTF8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(UTF8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    // ---- version check --------------------------------------------------------------------

    private String checkVersion(Map<String, String> params, String base) throws IOException {
        if (!"2".equals(params.get("CommandID"))) {
            return error(params, CODE_BAD_FIELD, "CommandID must be 2");
        }
        int[] appVersion = parseVersion(params.get("apkver"));
        if (appVersion == null) {
            return error(params, CODE_BAD_FIELD, "missing or bad apkver");
        }
        Properties settings = load("server.properties");
        String newest = settings.getProperty("apk.version", "").trim();
        int[] newestVersion = parseVersion(newest);
        if (newestVersion == null || compareVersions(newestVersion, appVersion) <= 0) {
            return error(params, CODE_NO_NEWER, newestVersion == null ? "no version on offer"
                    : "no version newer than " + params.get("apkver").trim() + " (newest " + newest + ")");
        }
        int[] minVersion = parseVersion(settings.getProperty("apk.min_version"));
        String required = minVersion != null && compareVersions(appVersion, minVersion) < 0 ? "1" : "0";
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("apkver", newest);
        data.put("apkurl", base + "/apk/" + settings.getProperty("apk.file", "").trim());
        data.put("upd_required", required);
        return ok(params, "data", data);
    }

    /** "1.0.7" -> {1, 0, 7}; null for a missing value or a part that is not a number. */
    static int[] parseVersion(String version) {
        if (version == null || version.trim().isEmpty()) {
            return null;
        }
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("\\d{1,9}")) {
                return null;
            }
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    /** Part by part as numbers, missing parts count as 0: 1.0.10 > 1.0.9, 1.0 == 1.0.0. */
    static int compareVersions(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- push message query -----------------------------------------------------------------

    private String queryPush(Map<String, String> params) throws IOException {
        if (!"3".equals(params.get("CommandID"))) {
            return error(params, CODE_BAD_FIELD, "CommandID must be 3");
        }
        String msgid = params.get("msgid");
        if (msgid == null || msgid.trim().isEmpty()) {
            return error(params, CODE_BAD_FIELD, "missing msgid");
        }
        msgid = msgid.trim();
        Properties messages = load("push.properties");
        Map<String, Object> msgdata = new LinkedHashMap<String, Object>();
        msgdata.put("msg_id", msgid);
        String prefix = msgid + ".";
        for (String key : messages.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String field = key.substring(prefix.length());
                String value = messages.getProperty(key).trim();
                // msg_type is a number in the app's bean; the rest are text
                msgdata.put(field, field.equals("msg_type") && value.matches("-?\\d{1,9}")
                        ? (Object) Integer.valueOf(value) : value);
            }
        }
        if (msgdata.size() == 1) {
            return error(params, CODE_UNKNOWN_MSG, "unknown msgid " + msgid);
        }
        return ok(params, "msgdata", msgdata);
    }

    // ---- uploads ----------------------------------------------------------------------------

    private String upload(Map<String, String> params, List<Part> files, String base, boolean asList)
            throws IOException {
        if (files.isEmpty()) {
            return error(params, CODE_NO_FILE, "no file in the request");
        }
        List<Object> urls = new ArrayList<Object>();
        for (Part part : files) {
            String name = new File(part.filename.replace('\\', '/')).getName();
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot) : "";
            if (!SAFE_NAME.matcher(name).matches() || !SAFE_NAME.matcher("x" + ext).matches()) {
                name = UUID.randomUUID().toString().replace("-", "");
                ext = "";
            }
            File target = new File(uploadDir, name);
            synchronized (this) {
                if (target.exists()) {
                    target = new File(uploadDir, UUID.randomUUID().toString().replace("-", "") + ext);
                }
                Files.write(target.toPath(), part.data);
            }
            urls.add(base + "/files/" + target.getName());
        }
        return ok(params, "data", asList ? urls : urls.get(0));
    }

    // ---- plain GET of stored files and the APK -----------------------------------------------

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        File file = null;
        String type = null;
        if (path.startsWith("/files/") && SAFE_NAME.matcher(name).matches()) {
            file = new File(uploadDir, name);
            type = URLConnection.guessContentTypeFromName(name);
        } else if (path.startsWith("/apk/")
                && name.equals(load("server.properties").getProperty("apk.file", "").trim())
                && SAFE_NAME.matcher(name).matches()) {
            file = new File(dataDir, name);
            type = "application/vnd.android.package-archive";
        }
        if (file == null || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF8));
            return;
        }
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- request parsing --------------------------------------------------------------------

    static class Part {
        String filename;
        byte[] data;
    }

    /** a=1&b=x+y (empty pieces such as the one "&&" makes are skipped); UTF-8. */
    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            into.put(key, value);
        }
    }

    static String boundaryOf(String contentType) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1).trim() : "";
    }

    /** Parts with a filename become files, in the order sent; the others become form fields. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, List<Part> files) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(LATIN1);
        byte[] headerEnd = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int dataEnd = indexOf(body, nextDelimiter, headersEnd + 4);
            if (dataEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                Part part = new Part();
                part.filename = filename;
                part.data = data;
                files.add(part);
            } else {
                String name = headerValue(headers, "name");
                if (name != null) {
                    fields.put(name, new String(data, UTF8));
                }
            }
            pos = dataEnd + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- replies ----------------------------------------------------------------------------

    /** server.url from server.properties, else the address the request came to. */
    private String baseUrl(HttpExchange ex) throws IOException {
        String configured = load("server.properties").getProperty("server.url", "").trim();
        if (!configured.isEmpty()) {
            return configured.endsWith("/") ? configured.substring(0, configured.length() - 1) : configured;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort());
    }

    private static String ok(Map<String, String> params, String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("returncode", CODE_OK);
        reply.put("returnmsg", "");
        if (params.containsKey("CommandID")) {
            reply.put("CommandID", params.get("CommandID"));
        }
        reply.put(key, value);
        return json(reply);
    }

    private static String error(Map<String, String> params, String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("returncode", code);
        reply.put("returnmsg", message);
        if (params.containsKey("CommandID")) {
            reply.put("CommandID", params.get("CommandID"));
        }
        return json(reply);
    }

    /** Strings, numbers, maps and lists as JSON. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(item));
            }
            sb.append(']');
        } else if (value instanceof Number) {
            sb.append(value);
        } else if (value == null) {
            sb.append("null");
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        File file = new File(dataDir, name);
        if (file.isFile()) {
            Reader reader = new InputStreamReader(new FileInputStream(file), UTF8);
            try {
                properties.load(reader);
            } finally {
                reader.close();
            }
        }
        return properties;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
