package com.sm.javax.netx;

import java.util.UUID;

/**
 * Based on its name a very simple approach, to generate UUIDs (Universally Unique IDentifiers).
 * Basically based on "java.util.UUID". But in a acceptable, simple to use, way.
 */
public class UUIDGenerator {
    /**
     * A random (version 4) UUID in the standard 36-character hyphenated form.
     */
    public static String nextUUID() {
        return UUID.randomUUID().toString();
    }
}
