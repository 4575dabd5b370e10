/*
 * Round-trips a list of TextSearchCriteria through XmlUtils.saveToXML and loadFromXML using
 * in-memory streams. It then checks that the restored objects keep their search string and flags,
 * and the pattern built from them.
 */
package com.sm.javax.xmlx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sm.javax.swingx.textx.TextSearchCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * XML persistence of the toolkit's @XMLSerializable types, which are rebuilt through their
 * @XMLInstantiator constructors.
 */
class XmlUtilsTest {

    @Test
    void searchCriteriaSurviveSaveAndLoad() {
        // The second constructor argument ends up as isRegularExpression and the third as
        // matchCase: the first criterion is literal and case sensitive, the second a regular
        // expression that ignores case.
        ArrayList<TextSearchCriteria> saved = new ArrayList<>(Arrays.asList(
                new TextSearchCriteria("a.b", false, true), new TextSearchCriteria("x+", true, false)));
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        XmlUtils.saveToXML(xml, saved);
        // Checking the raw XML first makes a save that wrote no usable content fail here rather
        // than at load.
        assertTrue(xml.toString().contains("a.b"), xml.toString());

        @SuppressWarnings("unchecked")
        ArrayList<TextSearchCriteria> loaded = (ArrayList<TextSearchCriteria>) XmlUtils.loadFromXML(new ByteArrayInputStream(xml.toByteArray()));
        assertEquals(2, loaded.size());
        TextSearchCriteria literal = loaded.get(0);
        assertEquals("a.b", literal.searchString);
        assertTrue(literal.matchCase);
        // Plain text is quoted, so its dot matches only a dot.
        assertTrue(literal.getPattern().matcher("xa.by").find());
        // axb would match if the dot were treated as a regex wildcard.
        assertTrue(!literal.getPattern().matcher("axb").find());
        assertTrue(loaded.get(1).isRegularExpression);
        // x+ with match case off finds the upper-case XXX, so case folding also applies to
        // regular-expression criteria.
        assertTrue(loaded.get(1).getPattern().matcher("XXX").find());
    }
}
