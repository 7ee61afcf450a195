/*
 * Picks the "f16" or "f32" variant for a named model. Names starting with "separation", "remix" or
 * "voice_morph_bgm_bin" always get f16, before any hardware check. For every other name, the first
 * "CPU part" line of /proc/cpuinfo is looked up in a fixed set of part ids. A missing cpuinfo file
 * gives f32. The readers opened along the way are closed in the finally block, whichever path
 * returns.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.utils;

import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class PhoneTypeDetector {

    /**
     * Filled once in the static block. Matching is exact string equality, so the trimmed value
     * read from the file must have the same case and "0x" prefix as these entries.
     */
    private static Set<String> cpuPartIds;

    static {
        cpuPartIds = new HashSet<>();
        cpuPartIds.add("0x803");
        cpuPartIds.add("0x805");
        cpuPartIds.add("0xd05");
        cpuPartIds.add("0x802");
        cpuPartIds.add("0x804");
        cpuPartIds.add("0xd01");
        cpuPartIds.add("0xd40");
        cpuPartIds.add("0xd41");
        cpuPartIds.add("0xd44");
        cpuPartIds.add("0xd0a");
        cpuPartIds.add("0xd0b");
        cpuPartIds.add("0xd0d");
    }

    /**
     * getPhoneType
     *
     * @param modelName 模型
     * @return f16 or f32
     */
    public static String getPhoneType(String modelName) {

        // modelName must not be null, because startsWith on null throws NullPointerException.
        if (modelName.startsWith("separation") || modelName.startsWith("remix")
                || modelName.startsWith("voice_morph_bgm_bin")) {
            return "f16";
        }

        // If the file is absent, f32 is returned without opening any stream.
        File file = new File("/proc/cpuinfo");
        if (!file.exists()) {
            return "f32";
        }

        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            fis = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("CPU part")) {
                    // only the first "CPU part" entry decides the result
                    String[] parts = line.trim().split(":");
                    // For example, "CPU part\t: 0xd05" trimmed and split on ":" gives ["CPU
                    // part\t", " 0xd05"]. parts[1] trimmed is "0xd05", which is in the set, so the
                    // result is f16. A line with no colon yields one element and gives f32.
                    if (parts.length < 2) {
                        return "f32";
                    }
                    String cpuPartId = parts[1].trim();
                    if (cpuPartIds.contains(cpuPartId)) {
                        return "f16";
                    }
                    return "f32";
                }
            }
        } catch (IOException e) {
            // After a read failure is logged, control leaves the catch, runs the finally block,
            // and falls through to the final return.
            SmartLog.e("MLLocalModelManager", "getPhoneType get stream failed: " + e.getMessage());
        } finally {
            // Each close sits in its own try, so a failure closing one reader is logged and the
            // remaining closes are still attempted.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    StringBuilders.logException(e, StringBuilders.newBuilder("inputStreamReader close stream failed: "),
                            "MLLocalModelManager");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    StringBuilders.logException(e, StringBuilders.newBuilder("getPhoneType close stream failed: "),
                            "MLLocalModelManager");
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    StringBuilders.logException(e, StringBuilders.newBuilder("getPhoneType close stream failed: "),
                            "MLLocalModelManager");
                }
            }
        }

        // no "CPU part" entry found, or reading the file failed
        return "f16";
    }
}
