// Stand-in for ffmpeg-kit's com.arthenica.ffmpegkit.FFmpegSession: one run of the ffmpeg program
// (on PATH) in a process; time progress is read from its "-progress pipe:1" output.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final StringBuffer output = new StringBuffer();
    private Process process;
    private boolean cancelled;
    private volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Null while the command runs. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** What ffmpeg wrote to its error stream (its log). */
    public String getOutput() {
        return output.toString();
    }

    void run(StatisticsCallback statisticsCallback) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-nostats",
                "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        Process running;
        synchronized (this) {
            if (cancelled) {
                returnCode = new ReturnCode(ReturnCode.CANCEL);
                return;
            }
            try {
                running = process = new ProcessBuilder(command).start();
            } catch (IOException e) {
                output.append(e.getMessage());
                returnCode = new ReturnCode(1);
                return;
            }
        }
        Thread logReader = new Thread(() -> readLog(running));
        logReader.start();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(running.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // out_time_us is the media time written so far, in microseconds
                if (statisticsCallback != null && line.startsWith("out_time_us=")) {
                    String value = line.substring("out_time_us=".length()).trim();
                    if (value.matches("-?\\d+")) {
                        statisticsCallback.apply(new Statistics(Math.max(0, Long.parseLong(value)) / 1000.0));
                    }
                }
            }
        } catch (IOException e) {
            // cancel() closes the streams while they are read
        }
        int exitCode;
        try {
            exitCode = running.waitFor();
            logReader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exitCode = 1;
        }
        synchronized (this) {
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exitCode);
        }
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    private void readLog(Process running) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(running.getErrorStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } catch (IOException ignored) {
            // the process has gone; what was read stays in the output
        }
    }
}
