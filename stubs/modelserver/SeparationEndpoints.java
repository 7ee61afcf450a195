// Stand-in for the engine's cloud separation service (not available), part of ModelServer. Answers
// where to upload a file (a PUT URL with headers), takes the upload (checked against the SHA-256 it
// was announced with), creates a task for the instruments asked for and separates the file in the
// background the way the VoiceSeparation native stand-in does, with Debian's ffmpeg: vocals are the
// centre of the stereo input ((L+R)/2), the accompaniment ("accomp") its side ((L-R)/2), each an
// MP3. Tasks are queried (status "1" running, "2" done with each instrument's result URL, "3"
// failed, "4" cancelled), cancelled (the ffmpeg run is stopped, results dropped) and deleted.
// Unknown files, tasks or instruments are answered with retCode 2002.
package modelserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SeparationEndpoints extends CloudEndpoints {
    private static final String PATH = "/v1/audioeditor/separation/";

    private static final Map<String, String> FILTERS = new LinkedHashMap<>();

    static {
        FILTERS.put("vocals", "aformat=channel_layouts=stereo,pan=stereo|c0=0.5*c0+0.5*c1|c1=0.5*c0+0.5*c1");
        FILTERS.put("accomp", "aformat=channel_layouts=stereo,pan=stereo|c0=0.5*c0-0.5*c1|c1=0.5*c1-0.5*c0");
    }

    private final File work;

    /** Announced uploads: file id to the SHA-256 the upload must have. */
    private final Map<String, String> announced = new ConcurrentHashMap<>();

    private final Map<String, File> uploaded = new ConcurrentHashMap<>();

    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    SeparationEndpoints(HttpServer server) throws IOException {
        work = Files.createTempDirectory("separation").toFile();
        work.deleteOnExit();
        json(server, PATH + "instruments", this::instruments);
        json(server, PATH + "upload/info", this::uploadInfo);
        raw(server, PATH + "upload/", this::upload);
        json(server, PATH + "task/create", this::create);
        json(server, PATH + "task/query", (exchange, request) -> answer(exchange, task(request)));
        json(server, PATH + "task/cancel", this::cancel);
        json(server, PATH + "task/delete", this::delete);
        raw(server, PATH + "result/", this::result);
    }

    private static final class Task {
        final String id;
        final List<String> instruments;
        final Map<String, File> results = new ConcurrentHashMap<>();
        volatile String status = "1";
        volatile Process process;

        Task(String id, List<String> instruments) {
            this.id = id;
            this.instruments = instruments;
        }
    }

    private void instruments(HttpExchange exchange, JsonObject request) throws IOException {
        Map<String, Object> data = new HashMap<>();
        data.put("instruments", new ArrayList<>(FILTERS.keySet()));
        ok(exchange, data);
    }

    private void uploadInfo(HttpExchange exchange, JsonObject request) throws IOException {
        String sha256 = text(request, "sha256");
        if (sha256.isEmpty()) {
            envelope(exchange, "2002", "sha256 missing", null);
            return;
        }
        String fileId = UUID.randomUUID().toString().replace("-", "");
        announced.put(fileId, sha256);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        Map<String, Object> data = new HashMap<>();
        data.put("fileId", fileId);
        data.put("url", baseUrl(exchange) + PATH + "upload/" + fileId);
        data.put("method", "PUT");
        data.put("headers", headers);
        ok(exchange, data);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String fileId = exchange.getRequestURI().getPath().substring((PATH + "upload/").length());
        String sha256 = announced.get(fileId);
        if (!"PUT".equals(exchange.getRequestMethod()) || sha256 == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        File file = new File(work, fileId);
        MessageDigest digest = sha256();
        try (InputStream in = new DigestInputStream(exchange.getRequestBody(), digest)) {
            Files.copy(in, file.toPath());
        }
        if (!sha256.equalsIgnoreCase(hex(digest.digest()))) {
            Files.delete(file.toPath());
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        announced.remove(fileId);
        uploaded.put(fileId, file);
        exchange.sendResponseHeaders(200, -1);
    }

    private void create(HttpExchange exchange, JsonObject request) throws IOException {
        File input = uploaded.get(text(request, "fileId"));
        List<String> instruments = new ArrayList<>();
        if (request.has("instruments") && request.get("instruments").isJsonArray()) {
            for (JsonElement instrument : request.getAsJsonArray("instruments")) {
                instruments.add(instrument.getAsString());
            }
        }
        if (input == null || instruments.isEmpty() || !FILTERS.keySet().containsAll(instruments)) {
            envelope(exchange, "2002", "no such file or instrument", null);
            return;
        }
        Task task = new Task(UUID.randomUUID().toString().replace("-", ""), instruments);
        tasks.put(task.id, task);
        Thread worker = new Thread(() -> separate(task, input), "separation-" + task.id);
        worker.setDaemon(true);
        worker.start();
        answer(exchange, task);
    }

    private void separate(Task task, File input) {
        try {
            for (String instrument : task.instruments) {
                File out = new File(work, task.id + "_" + instrument + ".mp3");
                synchronized (task) {
                    if (!"1".equals(task.status)) {
                        return;
                    }
                    task.process = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", input.getPath(),
                        "-af", FILTERS.get(instrument), out.getPath()).inheritIO().start();
                }
                if (task.process.waitFor() != 0) {
                    throw new IOException("ffmpeg failed on " + instrument);
                }
                task.results.put(instrument, out);
            }
            finish(task, "2");
        } catch (IOException | InterruptedException e) {
            finish(task, "3");
        }
    }

    private static void finish(Task task, String status) {
        synchronized (task) {
            if ("1".equals(task.status)) {
                task.status = status;
            }
        }
    }

    private void cancel(HttpExchange exchange, JsonObject request) throws IOException {
        Task task = task(request);
        if (task != null) {
            synchronized (task) {
                task.status = "4";
                if (task.process != null) {
                    task.process.destroy();
                }
            }
            drop(task);
        }
        answer(exchange, task);
    }

    private void delete(HttpExchange exchange, JsonObject request) throws IOException {
        Task task = task(request);
        if (task != null) {
            tasks.remove(task.id);
            drop(task);
        }
        answer(exchange, task);
    }

    private static void drop(Task task) {
        for (File file : task.results.values()) {
            file.delete();
        }
        task.results.clear();
    }

    private Task task(JsonObject request) {
        return tasks.get(text(request, "taskId"));
    }

    private void answer(HttpExchange exchange, Task task) throws IOException {
        if (task == null) {
            envelope(exchange, "2002", "no such task", null);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("taskId", task.id);
        data.put("status", task.status);
        data.put("instruments", task.instruments);
        if ("2".equals(task.status)) {
            List<Map<String, String>> results = new ArrayList<>();
            for (String instrument : task.results.keySet()) {
                Map<String, String> result = new HashMap<>();
                result.put("fileId", task.id + "_" + instrument);
                result.put("instrument", instrument);
                result.put("url", baseUrl(exchange) + PATH + "result/" + task.id + "/" + instrument + ".mp3");
                results.add(result);
            }
            data.put("divideResult", results);
        }
        ok(exchange, data);
    }

    private void result(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring((PATH + "result/").length()).split("/");
        Task task = parts.length == 2 ? tasks.get(parts[0]) : null;
        sendFile(exchange, task == null ? null : task.results.get(parts[1].replace(".mp3", "")));
    }
}
