// Stand-in for the engine's model cloud (not available): a small HTTP server on this machine that
// answers the model list query the model manager builds (POST /v1/audioeditor/download/model/list)
// and serves each model as a zip. A model is a folder under the models directory named after the
// model (stubs/modelserver/models/<modelName>/); its files are zipped under the folder name the
// model store expects (audioeditorkit-<model>-<accuracy>-<version>/...), and the list answer gives
// the zip's SHA-256. Calls without a bearer token are refused with 401.
// Start: java -cp target/classes:<gson jar> modelserver.ModelServer [port] [models dir]
package modelserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ModelServer {
    private static final String VERSION = "1";

    private final HttpServer server;
    private final File modelsDir;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> zips = new HashMap<>();

    public ModelServer(int port, File modelsDir) throws IOException {
        this.modelsDir = modelsDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/audioeditor/download/model/list", this::list);
        server.createContext("/download/", this::download);
        DubbingService.register(server, new File(modelsDir.getAbsoluteFile().getParentFile(), "dubbing-voices.json"));
        new MaterialsEndpoints(server, new File(modelsDir.getAbsoluteFile().getParentFile(), "materials"));
        new SeparationEndpoints(server);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void list(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()
            || auth.substring(7).trim().equals("null")) {
            answer(exchange, 401, envelope("401", "token invalid", null));
            return;
        }
        JsonObject request;
        try {
            request = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                JsonObject.class);
        } catch (JsonParseException e) {
            request = null;
        }
        if (request == null || !request.has("modelName")) {
            answer(exchange, 400, envelope("400", "bad request", null));
            return;
        }
        String name = request.get("modelName").getAsString();
        String accuracy = request.has("modelAccuracyLevel") ? request.get("modelAccuracyLevel").getAsString() : "";
        File folder = new File(modelsDir, name);
        List<Map<String, String>> data = new ArrayList<>();
        if (!name.contains("/") && !name.contains("..") && folder.isDirectory()) {
            String zipName = "audioeditorkit-" + name + "-" + accuracy + "-" + VERSION;
            byte[] zip = zip(folder, zipName);
            synchronized (zips) {
                zips.put(zipName + ".zip", zip);
            }
            Map<String, String> url = new HashMap<>();
            url.put("modelName", name);
            url.put("modelSource", "audioeditorkit");
            url.put("modelAccuracyLevel", accuracy);
            url.put("modelVersion", VERSION);
            url.put("modelSize", String.valueOf(zip.length));
            url.put("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + zipName + ".zip");
            url.put("contentSha256", sha256(zip));
            data.add(url);
        }
        answer(exchange, 200, envelope("0", data.isEmpty() ? "no such model" : "success", data));
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        byte[] zip;
        synchronized (zips) {
            zip = zips.get(name);
        }
        if (zip == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(zip);
        }
    }

    private String envelope(String code, String msg, List<Map<String, String>> data) {
        Map<String, Object> body = new HashMap<>();
        body.put("retCode", code);
        body.put("retMsg", msg);
        body.put("retData", data);
        return gson.toJson(body);
    }

    private static byte[] zip(File folder, String root) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = folder.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                ZipEntry entry = new ZipEntry(root + "/" + file.getName());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8421;
        File dir = new File(args.length > 1 ? args[1] : "stubs/modelserver/models");
        ModelServer modelServer = new ModelServer(port, dir);
        modelServer.start();
        System.out.println("model server on port " + modelServer.getPort());
    }
}
