package com.huawei.hms.audioeditor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream noise reduction as the first engine call of a process. Surefire runs every test class in
 * one JVM and Robolectric keeps one sandbox for them, so an engine library another test loaded
 * stays loaded: the call runs in a JVM of its own (same options and class path).
 */
public class HAENoiseReductionStreamTest {
    @Test
    public void denoisesAStreamAsTheFirstEngineCallOfAProcess() throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(JUnitCore.class.getName());
        cmd.add(StreamFirst.class.getName());
        Process child = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(child.getInputStream().readAllBytes());
        assertEquals(out, 0, child.waitFor());
    }

    @RunWith(RobolectricTestRunner.class)
    public static class StreamFirst {
        @Test
        public void denoise() {
            HAENoiseReductionStream stream = new HAENoiseReductionStream();
            assertEquals(0, stream.setAudioFormat(2, 16, 44100));
            assertNotNull(stream.applyPcmData(new byte[7056]));
        }
    }
}
