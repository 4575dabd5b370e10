/*
 * Runs CIPSoapProfiler as a separate JVM in a temporary working directory and checks its exit code
 * and merged output. With soap.ini and sample.xml copied in, mode mem reads the sample, prints
 * progress and timing and leaves dump.xml behind. The test parses that dump again and expects two
 * states. An unknown mode prints usage and exits with 1.
 */
package com.lorlevik.cipsoaputil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateArray_L01;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The profiler run as its own program, from a directory holding its soap.ini and an XML file.
 */
class CIPSoapProfilerTest {

    /**
     * Returns the exit code, a newline, then everything the child wrote to stdout and stderr
     * together.
     */
    private static String run(File dir, String... args) throws Exception {
        String[] cmd = new String[4 + args.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        // Prefers Surefire's test class path when it is set, and falls back to java.class.path
        // otherwise.
        cmd[2] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        cmd[3] = CIPSoapProfiler.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a full pipe cannot block the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Fails the test if the child has not exited within 60 seconds.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + out;
    }

    /**
     * Copies a resource found beside the CIPSoapProfiler class into the directory under the same
     * name.
     */
    private static void copyResource(String name, Path to) throws Exception {
        try (InputStream in = CIPSoapProfiler.class.getResourceAsStream(name)) {
            Files.copy(in, to.resolve(name));
        }
    }

    @Test
    void readsTheSampleAndDumpsWhatItRead(@TempDir Path dir) throws Exception {
        copyResource("soap.ini", dir);
        copyResource("sample.xml", dir);

        // Only the mode differs from the failing run below: mem here, disk there.
        String out = run(dir.toFile(), "3", "read", "mem", "sample.xml");

        assertTrue(out.startsWith("0\n"), out);
        assertTrue(out.contains("*** Calling com.lorlevik.prowt.impl.nd.S11nRttiPrond.initialize ()"), out);
        assertTrue(out.contains("*** Reading from mem: "), out);
        assertTrue(out.contains("Average time: "), out);

        // The child's type registration does not carry over to this JVM, so it must run here
        // before the dump is read back.
        com.lorlevik.prowt.impl.nd.S11nRttiPrond.initialize();
        try (InputStream dump = new FileInputStream(dir.resolve("dump.xml").toFile())) {
            RefOnlyStateArray_L01 obj = (RefOnlyStateArray_L01) new CIPSoapSerializerProxyImpl().readObject(dump);
            // The dump holds the two states the profiler read from sample.xml.
            assertEquals(2, obj.getRefOnlyStatesArray().getarraysize());
        }
    }

    @Test
    void unknownModePrintsUsage(@TempDir Path dir) throws Exception {
        String out = run(dir.toFile(), "3", "read", "disk", "sample.xml");
        assertTrue(out.startsWith("1\n"), out);
        assertTrue(out.contains("Usage"), out);
    }
}
