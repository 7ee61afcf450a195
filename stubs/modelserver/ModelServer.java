// Stand-in for the engine's model cloud (not available): a small HTTP server on this machine that
// answers the model list query the model manager builds (POST /v1/audioeditor/download/model/list)
// and serves each model as a zip. A model is a folder under the models directory named after the
// model (stubs/modelserver/models/<modelName>/); its files are zipped under the folder name the
// model store expects (audioeditorkit-<model>-<accuracy>-<version>/...), and the list answer gives
// the zip's SHA-256. Calls without a bearer token are refused with 401.
// Start: java -cp target/classes:<gson jar> modelserver.ModelServer [port] [models dir]
package modelserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        if (!CloudEndpoints.hasToken(exchange)) {
            answer(exchange, 401, CloudEndpoints.envelope("401", "token invalid", null));
            return;
        }
        JsonObject request = CloudEndpoints.readJson(exchange);
        if (request == null || !request.has("modelName")) {
            answer(exchange, 400, CloudEndpoints.envelope("400", "bad request", null));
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
            url.put("contentSha256", CloudEndpoints.sha256(zip));
            data.add(url);
        }
        answer(exchange, 200, CloudEndpoints.envelope("0", data.isEmpty() ? "no such model" : "success", data));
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

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        CloudEndpoints.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8421;
        File dir = new File(args.length > 1 ? args[1] : "stubs/modelserver/models");
        ModelServer modelServer = new ModelServer(port, dir);
        modelServer.start();
        System.out.println("model server on port " + modelServer.getPort());
    }
}
