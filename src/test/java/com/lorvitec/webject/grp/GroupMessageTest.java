package com.lorvitec.webject.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shipped task group/sort.xml through the servlet: Sort-Group sorts the names of the
 * request; without an input group, or naming one that is not there, the servlet's exception
 * answer carries the message of the key the webject gives, which names no class. A task beside
 * it puts a descriptor on an element's attribute with Add-Descriptors.
 */
class GroupMessageTest {

    @BeforeAll
    static void tasks() throws Exception {
        Files.writeString(WebServiceHost.taskRoot().resolve("group/descriptors.xml"),
            "<%@page language=\"java\" access=\"http\"%>\n"
            + "<%@taglib uri=\"http://www.lorlevik.com/lorvitec/taglib/core\" prefix=\"ie\"%>\n<%\n"
            + "  Group fruit = new Group(\"fruit\");\n  String[] names = { \"plum\", \"pear\" };\n"
            + "  for (int i = 0; i < names.length; i++) {\n    Element e = new Element();\n"
            + "    e.addAtt(new Att(\"name\", names[i]));\n    e.addAtt(new Att(\"qty\", String.valueOf(i + 1)));\n"
            + "    fruit.addElement(e);\n  }\n  addGroup(fruit);\n  addGroup(new Group(\"other\"));\n%>\n"
            + "<ie:webject name=\"Add-Descriptors\" type=\"GRP\">\n  <ie:param name=\"GROUP_IN\" data=\"fruit\"/>\n"
            + "  <ie:param name=\"ELEMENT\" data=\"${@FORM[]element[*]}\"/>\n  <ie:param name=\"ATTRIBUTE\" data=\"qty\"/>\n"
            + "  <ie:param name=\"DESCRIPTOR\" data=\"unit='kg'\"/>\n</ie:webject>\n<%\n"
            + "  Group found = new Group(\"descriptors\");\n  for (int i = 0; i < 2; i++) {\n"
            + "    Element e = getGroup(\"fruit\").getElementAt(i);\n    Element d = new Element();\n"
            + "    d.addAtt(new Att(e.getValue(\"name\") + \"-qty\",\n"
            + "      String.valueOf(e.getDescriptor(e.getNode().getAttributeTypeIdentifiers(\"qty\")[0]))));\n"
            + "    found.addElement(d);\n  }\n  addGroup(found);\n%>\n");
    }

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

    @Test
    void addDescriptorsPutsTheDescriptorOnTheElementsAttribute() throws Exception {
        String[] r = WebServiceHost.call("servlet/IT/group/descriptors?element=name=plum", null, null);
        assertEquals("200", r[0], r[1]);
        assertFalse(r[1].contains("<exception"), r[1]);
        assertTrue(r[1].contains("<plum-qty>com.lorlevik.object~qty {unit=kg}</plum-qty>"), r[1]);
        assertTrue(r[1].contains("<pear-qty>null</pear-qty>"), r[1]);

        r = WebServiceHost.call("servlet/IT/group/descriptors", null, null);
        assertTrue(r[1].contains("<wc:MESSAGE>The webject has no ELEMENT value</wc:MESSAGE>"), r[1]);
    }
}
