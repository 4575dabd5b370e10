package com.lorvitec.procunit.webject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvitec.object.factory.Webject;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The webject parser (parseWebject2x, through htmlWebjectTokenizer) on webject source as its
 * main reads it: a WEBJECT tag with its PARAM tags.
 */
class ParseWebjectTest {

    /**
     * The comment before the WEBJECT tag must be skipped. The quoted NAME keeps its inner space,
     * and the PARAM's DEFAULT attribute is read back as the meta value "default", in lower case.
     */
    @Test
    void parsesAWebjectAfterACommentWithAQuotedNameAndDefaults() throws Exception {
        String source = "<!--intro-->\n"
            + "<WEBJECT NAME=\"Query Objects\" TYPE=\"OBJ\">\n"
            + "<PARAM KEY='INSTANCE' VALUE='jndiAdapter' DEFAULT='none'>\n"
            + "</WEBJECT>\n";
        Webject webject = new parseWebject2x().parseWebject(new StringReader(source));
        assertEquals("Query Objects", webject.getName());
        assertEquals("OBJ", webject.getType());
        assertEquals("jndiAdapter", webject.paramValue("INSTANCE"));
        assertEquals("none", webject.getParam("INSTANCE").getAtt().getMetaValue("default"));
    }
}
