/*
 * Checks, without a database, the SQL text that tracked tables produce and how a tracking
 * configuration reports bad input. It covers a tracking table's CREATE statement, one table's
 * trigger, and the problems that an unknown class or an unreadable properties file cause.
 */
package com.lorlevik.windchill.dbtrack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import wt.util.WTException;

/**
 * SQL for tracked tables (the Oracle datastore by default) and the checks of a tracking
 * configuration.
 */
public class TrackingConfigTest {

    @Test
    void trackingTableSql() throws Exception {
        String sql = TrackedTable.getCreateTrackingTable("DBTRACK");
        assertTrue(sql.startsWith("CREATE TABLE DBTRACK("), sql);
        // The three flags after the column list are passed as this test needs them, and each
        // trigger is then asked for with a context string that goes into its SQL.
        TrackedTable t = TrackedTable.construct(new TrackingContext("DBTRACK"), "WTPART", Arrays.asList("NAME"), false,
                true, false);
        assertTrue(t.getCreateTrigger("ctx").contains("WTPART"), t.getCreateTrigger("ctx"));
        assertEquals("WTPART", t.getTableName());
        // A context holding a quote must reach the SQL with the quote doubled, so O'Brien appears
        // as the literal 'O''Brien' followed by 'Insert'.
        assertTrue(t.getCreateTrigger("O'Brien").contains("VALUES('O''Brien', 'Insert'"), t.getCreateTrigger("O'Brien"));
    }

    @Test
    void configProblems() throws Exception {
        HashMap<String, String> props = new HashMap<>();
        props.put("x.y.Unknown", "name");
        TrackingConfig config = new TrackingConfig(props, "DBTRACK");
        // a class without introspection information tracks nothing and is reported
        assertEquals(0, config.getTrackedTables().size());
        // The unknown class yields exactly one recorded problem rather than an exception.
        assertEquals(1, config.getConfigProblems().size());
        // An unreadable file is handled differently: the constructor throws instead of recording a
        // problem.
        WTException e = org.junit.jupiter.api.Assertions.assertThrows(WTException.class,
                () -> new TrackingConfig(new File("/nonexistent/dbtrack.properties"), "DBTRACK"));
        assertTrue(e.getMessage().contains("doesn't exist or cannot be read"));
    }
}
