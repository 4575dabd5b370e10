/*
 * Writes tasks under group/ in the task root before any test runs, then runs them through
 * WebServiceHost.call and reads the XML answer. The descriptors task checks Add-Descriptors by
 * reading back each element's descriptor in a later scriptlet. The xor, union, diff, subset and
 * condition tasks share a scriptlet that fills group a from the repeated a parameters as NAME and
 * group b from the b parameters as KEY. The values helper extracts the NAME and KEY texts in
 * order, so each set test compares a comma-joined string.
 */
package com.lorvitec.webject.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // Group fruit gets plum with qty 1 and pear with qty 2, and an empty group other is added.
        // ELEMENT comes from the element parameter, so the request picks which element gets the
        // descriptor. The closing scriptlet builds group descriptors, which holds for each fruit
        // the text of its qty descriptor under the name fruit-qty.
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
        // the groups a (NAME) and b (KEY) of the request's values, then one webject on them
        String groups = "<%@page language=\"java\" access=\"http\"%>\n"
            + "<%@taglib uri=\"http://www.lorlevik.com/lorvitec/taglib/core\" prefix=\"ie\"%>\n<%\n"
            + "  String[] groups = { \"a\", \"b\" };\n  for (int g = 0; g < 2; g++) {\n"
            + "    Group grp = new Group(groups[g]);\n    Vector v = getParams(groups[g]);\n"
            + "    for (int i = 0; v != null && i < v.size(); i++) {\n      Element e = new Element();\n"
            + "      e.addAtt(new Att(g == 0 ? \"NAME\" : \"KEY\", v.elementAt(i)));\n      grp.addElement(e);\n    }\n"
            + "    addGroup(grp);\n  }\n%>\n";
        // One task per set webject, each file named after the lowercase op; the by-parameter
        // becomes XORBY, UNIONBY or DIFFBY, matching NAME in a against KEY in b, and the result
        // goes to group out.
        for (String op : new String[] { "Xor", "Union", "Diff" })
            Files.writeString(WebServiceHost.taskRoot().resolve("group/" + op.toLowerCase() + ".xml"), groups
                + "<ie:webject name=\"" + op + "-Groups\" type=\"GRP\">\n  <ie:param name=\"GROUP_IN\" data=\"a\"/>\n"
                + "  <ie:param name=\"GROUP_IN\" data=\"b\"/>\n  <ie:param name=\"" + op.toUpperCase() + "BY\" data=\"NAME=KEY\"/>\n"
                + "  <ie:param name=\"GROUP_OUT\" data=\"out\"/>\n</ie:webject>\n");
        // Subset-Group filters group a by the filter request parameter.
        Files.writeString(WebServiceHost.taskRoot().resolve("group/subset.xml"), groups
            + "<ie:webject name=\"Subset-Group\" type=\"GRP\">\n  <ie:param name=\"GROUP_IN\" data=\"a\"/>\n"
            + "  <ie:param name=\"FILTER\" data=\"${@FORM[]filter[*]}\"/>\n  <ie:param name=\"GROUP_OUT\" data=\"out\"/>\n</ie:webject>\n");
        // Evaluate-Condition tests NAME = 'p' on group a; with no a parameter the group is empty.
        Files.writeString(WebServiceHost.taskRoot().resolve("group/condition.xml"), groups
            + "<ie:webject name=\"Evaluate-Condition\" type=\"GRP\">\n  <ie:param name=\"GROUP_IN\" data=\"a\"/>\n"
            + "  <ie:param name=\"CONDITION\" data=\"NAME = 'p'\"/>\n  <ie:param name=\"GROUP_OUT\" data=\"out\"/>\n</ie:webject>\n");
    }

    /** The NAME and KEY values of the answer, in order. */
    private static String values(String task, String query) throws Exception {
        String[] r = WebServiceHost.call("servlet/IT/group/" + task + "?" + query, null, null);
        // A status other than 200, or an exception document, fails the calling test here, before
        // any values are read.
        assertEquals("200", r[0], r[1]);
        assertFalse(r[1].contains("<exception"), r[1]);
        StringBuilder values = new StringBuilder();
        // Captures the text of each NAME or KEY element up to the next tag; an answer without any
        // gives the empty string.
        Matcher m = Pattern.compile("<(?:NAME|KEY)>([^<]*)</").matcher(r[1]);
        while (m.find())
            values.append(values.length() == 0 ? "" : ",").append(m.group(1));
        return values.toString();
    }

    private static String[] sort(String query) throws Exception {
        return WebServiceHost.call("servlet/IT/group/sort?" + query, null, null);
    }

    @Test
    void sortsTheNamesOfTheRequest() throws Exception {
        // The names arrive as bob, then alice; the sorted answer must list alice first.
        String[] r = sort("group=people&name=bob&name=alice");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].indexOf("alice") < r[1].indexOf("bob") && r[1].contains("alice"), r[1]);
        assertFalse(r[1].contains("<exception"), r[1]);
    }

    @Test
    void answersAMissingOrUnknownInputGroupWithItsMessage() throws Exception {
        // Without group the sort task has no GROUP_IN; both messages come from the webject's key
        // and carry no class name, which is why "Error in" must be absent.
        String[] r = sort("name=bob");
        assertTrue(r[1].contains("<wc:MESSAGE>The webject has no input group (GROUP_IN)</wc:MESSAGE>"), r[1]);
        r = sort("group=nosuch&name=bob");
        assertTrue(r[1].contains("<wc:MESSAGE>Input group not found: nosuch</wc:MESSAGE>"), r[1]);
        assertFalse(r[1].contains("Error in"), r[1]);
    }

    @Test
    void addDescriptorsPutsTheDescriptorOnTheElementsAttribute() throws Exception {
        // element=name=plum selects the element whose name is plum, so only plum's qty gets the
        // descriptor and pear's stays null.
        String[] r = WebServiceHost.call("servlet/IT/group/descriptors?element=name=plum", null, null);
        assertEquals("200", r[0], r[1]);
        assertFalse(r[1].contains("<exception"), r[1]);
        // The descriptor's text carries the attribute's type identifier and the map {unit=kg}; the
        // quotes of unit='kg' are gone.
        assertTrue(r[1].contains("<plum-qty>com.lorlevik.object~qty {unit=kg}</plum-qty>"), r[1]);
        assertTrue(r[1].contains("<pear-qty>null</pear-qty>"), r[1]);

        // Without element, ELEMENT has no value and the webject reports that.
        r = WebServiceHost.call("servlet/IT/group/descriptors", null, null);
        assertTrue(r[1].contains("<wc:MESSAGE>The webject has no ELEMENT value</wc:MESSAGE>"), r[1]);
    }

    @Test
    void setWebjectsDropEveryDuplicateOfAMatchedKey() throws Exception {
        // a holds p, y, y and b holds y; y matches a key, so every copy of it leaves the xor
        // result, which keeps only p.
        assertEquals("p", values("xor", "a=p&a=y&a=y&b=y"));
        // Every value matches, so nothing remains, even though b holds y twice.
        assertEquals("", values("xor", "a=y&b=y&b=y"));
        // Union keeps a single y, although a has it once and b twice.
        assertEquals("y", values("union", "a=y&b=y&b=y"));
        // Diff removes both copies of y from a, leaving p.
        assertEquals("p", values("diff", "a=p&a=y&a=y&b=y"));
    }

    @Test
    void subsetFilterTakesPlusAndBarLiterally() throws Exception {
        // The filter decodes to NAME='c++'; each %2B becomes a +, which must match as the plain
        // character.
        assertEquals("c++", values("subset", "a=c&a=c%2B%2B&filter=NAME%3D%27c%2B%2B%27"));
        // Likewise, the | in NAME='a|b' is matched as a plain character, so only a|b passes and a
        // does not.
        assertEquals("a|b", values("subset", "a=a&a=a%7Cb&filter=NAME%3D%27a%7Cb%27"));
    }

    @Test
    void conditionOnAnEmptyGroupFails() throws Exception {
        // With a=p the single element meets NAME = 'p', giving SUCCESS.
        String[] r = WebServiceHost.call("servlet/IT/group/condition?a=p", null, null);
        assertTrue(r[1].contains("SUCCESS"), r[1]);
        // With no a values, group a is empty and the condition reports FAILURE, still with status
        // 200.
        r = WebServiceHost.call("servlet/IT/group/condition", null, null);
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("FAILURE"), r[1]);
    }
}
