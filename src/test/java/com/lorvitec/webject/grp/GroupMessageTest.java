package com.lorvitec.webject.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import org.junit.jupiter.api.Test;

/**
 * The shipped task group/sort.xml through the servlet: Sort-Group sorts the names of the
 * request; without an input group, or naming one that is not there, the servlet's exception
 * answer carries the message of the key the webject gives, which names no class.
 */
class GroupMessageTest {

    private static String[] sort(String query) throws Exception {
        return WebServiceHost.call("servlet/IT/group/sort?" + query, null, null);
    }

    @Test
    void sortsTheNamesOfTheRequest() throws Exception {
        String[] r = sort("group=people&name=bob&name=alice");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].indexOf("alice") < r[1].indexOf("bob") && r[1].contains("alice"), r[1]);
        assertFalse(r[1].contains("<exception"), r[1]);
    }

    @Test
    void answersAMissingOrUnknownInputGroupWithItsMessage() throws Exception {
        String[] r = sort("name=bob");
        assertTrue(r[1].contains("<wc:MESSAGE>The webject has no input group (GROUP_IN)</wc:MESSAGE>"), r[1]);
        r = sort("group=nosuch&name=bob");
        assertTrue(r[1].contains("<wc:MESSAGE>Input group not found: nosuch</wc:MESSAGE>"), r[1]);
        assertFalse(r[1].contains("Error in"), r[1]);
    }
}
