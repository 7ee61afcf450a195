// Stand-in for the engine's AI dubbing cloud (not available), served by ModelServer. The speaker list
// (GET /v1/audioeditor/gateway/ai/emotiontts/service/info) answers the languages and speakers of the
// voices file (stubs/modelserver/dubbing-voices.json: each language with the espeak-ng voice that speaks
// it, each speaker with its espeak-ng variant). Synthesis (POST .../emotiontts/service/tts, an
// AiDubbingRequest: data {text, language}, config {type = speaker id, speed, volume, pitch}) hands each
// sentence of the text to Debian's espeak-ng program and answers a run of frames, each six big-endian
// ints (errCode, replyType 1 = PCM, replyLen, hasMore, textStartIndex, textLen) and replyLen bytes of
// 16 kHz mono 16-bit PCM, or, for a refused request, one frame with the error code and
// {retCode, retMsg}. Calls without a bearer token are refused with 401.
package modelserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DubbingService {
    private static final int RATE = 16000;
    private static final int BLOCK_BYTES = 8000;
    private static final int ERR_TEXT = 2002;
    private static final int ERR_SPEAKER_LAN = 80005;
    private static final int ERR_SYNTHESIS = 11304;
    private static final Pattern SENTENCE = Pattern.compile("[^.!?;\\n。！？；]+[.!?;\\n。！？；]*");

    private final Gson gson = new Gson();
    private final JsonArray languages;

    private DubbingService(File voices) throws IOException {
        languages = gson.fromJson(new String(Files.readAllBytes(voices.toPath()), StandardCharsets.UTF_8),
            JsonArray.class);
    }

    public static void register(HttpServer server, File voices) throws IOException {
        DubbingService service = new DubbingService(voices);
        server.createContext("/v1/audioeditor/gateway/ai/emotiontts/service/info", service::info);
        server.createContext("/v1/audioeditor/gateway/ai/emotiontts/service/tts", service::synthesize);
    }

    private void info(HttpExchange exchange) throws IOException {
        if (!CloudEndpoints.hasToken(exchange)) {
            CloudEndpoints.send(exchange, 401, "application/json", CloudEndpoints.envelope("401", "token invalid", null)
                .getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject data = new JsonObject();
        data.add("supportType", languages);
        CloudEndpoints.ok(exchange, data);
    }

    private void synthesize(HttpExchange exchange) throws IOException {
        if (!CloudEndpoints.hasToken(exchange)) {
            CloudEndpoints.send(exchange, 401, "application/octet-stream", error(401, "token invalid"));
            return;
        }
        JsonObject request = CloudEndpoints.readJson(exchange);
        JsonObject data = request == null ? null : request.getAsJsonObject("data");
        JsonObject config = request == null ? null : request.getAsJsonObject("config");
        String text = data == null || !data.has("text") ? "" : data.get("text").getAsString();
        String language = data == null || !data.has("language") ? "" : data.get("language").getAsString();
        if (text.trim().isEmpty()) {
            CloudEndpoints.send(exchange, 200, "application/octet-stream", error(ERR_TEXT, "no text"));
            return;
        }
        JsonObject lang = null;
        for (JsonElement entry : languages) {
            if (entry.getAsJsonObject().get("language").getAsString().equalsIgnoreCase(language)) {
                lang = entry.getAsJsonObject();
            }
        }
        String type = String.valueOf(intOf(config, "type"));
        JsonObject speaker = null;
        for (JsonElement entry : lang == null ? new JsonArray() : lang.getAsJsonArray("speaker")) {
            if (speaker == null && type.equals("0") || entry.getAsJsonObject().get("id").getAsString().equals(type)) {
                speaker = entry.getAsJsonObject();
            }
        }
        if (speaker == null) {
            CloudEndpoints.send(exchange, 200, "application/octet-stream", error(ERR_SPEAKER_LAN,
                "language " + language + " or speaker " + type + " not supported"));
            return;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add("espeak-ng");
        cmd.add("-v");
        cmd.add(lang.get("espeak").getAsString() + "+" + speaker.get("variant").getAsString());
        cmd.add("-s");
        cmd.add(String.valueOf(175 * clamp(intOf(config, "speed"), 50, 200) / 100));
        cmd.add("-a");
        cmd.add(String.valueOf(clamp(intOf(config, "volume"), 0, 200)));
        if (intOf(config, "pitch") > 0) {
            cmd.add("-p");
            cmd.add(String.valueOf(Math.min(99, intOf(config, "pitch") / 2)));
        }
        cmd.add("--stdout");
        cmd.add("--stdin");
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frames);
        Matcher sentence = SENTENCE.matcher(text);
        int lastHasMore = -1;
        try {
            while (sentence.find()) {
                if (sentence.group().trim().isEmpty()) {
                    continue;
                }
                byte[] pcm = speak(cmd, sentence.group());
                for (int at = 0; at < pcm.length; at += BLOCK_BYTES) {
                    int len = Math.min(BLOCK_BYTES, pcm.length - at);
                    lastHasMore = frames.size() + 12;
                    out.writeInt(0);
                    out.writeInt(1);
                    out.writeInt(len);
                    out.writeInt(1);
                    out.writeInt(sentence.start());
                    out.writeInt(sentence.end() - sentence.start());
                    out.write(pcm, at, len);
                }
            }
        } catch (IOException | InterruptedException e) {
            CloudEndpoints.send(exchange, 500, "application/octet-stream", error(ERR_SYNTHESIS, "espeak-ng failed: " + e.getMessage()));
            return;
        }
        byte[] answer = frames.toByteArray();
        if (lastHasMore >= 0) {
            ByteBuffer.wrap(answer).putInt(lastHasMore, 0);
        }
        CloudEndpoints.send(exchange, 200, "application/octet-stream", answer);
    }

    /** espeak-ng's WAV of the text, as 16 kHz 16-bit mono PCM (little-endian). */
    private static byte[] speak(List<String> cmd, String text) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] wav = CloudEndpoints.readAll(process.getInputStream());
        if (process.waitFor() != 0 || wav.length < 44) {
            throw new IOException("exit " + process.exitValue());
        }
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = buffer.getInt(24);
        int count = (wav.length - 44) / 2;
        int outCount = (int) ((long) count * RATE / rate);
        ByteBuffer pcm = ByteBuffer.allocate(outCount * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outCount; i++) {
            double pos = (double) i * rate / RATE;
            int left = (int) pos;
            int right = Math.min(left + 1, count - 1);
            double frac = pos - left;
            pcm.putShort((short) Math.round(buffer.getShort(44 + left * 2) * (1 - frac)
                + buffer.getShort(44 + right * 2) * frac));
        }
        return pcm.array();
    }

    /** 0 (not set) is 100, the service's default. */
    private static int clamp(int value, int min, int max) {
        return value <= 0 ? 100 : Math.max(min, Math.min(max, value));
    }

    private static int intOf(JsonObject object, String key) {
        return object != null && object.has(key) ? object.get(key).getAsInt() : 0;
    }

    private byte[] error(int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", String.valueOf(code));
        body.addProperty("retMsg", message);
        byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeInt(code);
        out.writeInt(0);
        out.writeInt(json.length);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.write(json);
        return frame.toByteArray();
    }
}
