package com.lorvitec.SAK;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The task compiler with the shipped wt.properties: it compiles the shipped task root, or the
 * one task it is given, into the codebase that wt.properties names.
 */
class TaskcTest {

    private static long compiled(String name) throws IOException {
        Path codebase = Path.of("target/ieDynamicClasses");
        if (!Files.isDirectory(codebase))
            return 0;
        try (Stream<Path> s = Files.walk(codebase)) {
            return s.filter(p -> p.getFileName().toString().toLowerCase().contains(name.toLowerCase()) && p.toString().endsWith(".class")).count();
        }
    }

    @Test
    void compilesTheShippedTaskRoot() throws Exception {
        Path codebase = Path.of("target/ieDynamicClasses");
        if (Files.isDirectory(codebase)) {
            try (Stream<Path> s = Files.walk(codebase)) {
                s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        assertFalse(new Taskc().compile(new String[0]));
        assertTrue(compiled("hello") > 0);
        assertTrue(compiled("ieServer") > 0);
        assertTrue(compiled("sort") > 0);
    }

    @Test
    void compilesTheOneTaskItIsGiven() throws Exception {
        assertFalse(new Taskc().compile(new String[] { "/group/sort.xml" }));
        assertTrue(compiled("sort") > 0);
    }
}
