package com.lorvitec.webject.mgt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import org.junit.jupiter.api.Test;

/**
 * The shipped tasks of WEB-INF/tasks/mgt through the servlet, on the shipped directory:
 * Generate-WSDL describes a class's methods (the command delegates of a type id, or the tasks of
 * a folder) from their tasks' rpc.def comments; Query-TypeHierarchy and Query-TypeNetwork (by
 * the directory's type graph) and Generate-Schema (by the directory's climber) climb from Part
 * to its super type Item. A missing CLASS, a class or type the directory lacks are errors;
 * the climber keeps such a type alone.
 */
class TypeTasksTest {

    /**
     * Every call must answer 200, even on errors, which appear as a message in the body.
     */
    private static String call(String task) throws Exception {
        String[] r = WebServiceHost.call("servlet/IT/mgt/" + task, null, null);
        assertEquals("200", r[0], r[1]);
        return r[1];
    }

    @Test
    void generateWsdlDescribesTheMethodsOfAClassOrAFolder() throws Exception {
        // Methods are listed under the class name, with parameter types taken from the rpc.def
        // comments.
        String r = call("wsdl?CLASS=com.lorvitec.Example");
        assertTrue(r.contains("<com.lorvitec.Example NAME=\"wsdl\""), r);
        assertTrue(r.contains("<first>java.lang.String</first>") && r.contains("<second>java.lang.String</second>"), r);
        // CLASS=rpc names a task folder and METHOD narrows it to querySchema, so Example's
        // parameter first must not appear.
        r = call("wsdl?CLASS=rpc&METHOD=querySchema");
        assertTrue(r.contains("<type>java.lang.String</type>") && r.contains("<generator>java.lang.String</generator>"), r);
        assertFalse(r.contains("<first>"), r);
    }

    @Test
    void generateWsdlWantsAClassTheDirectoryOrTaskRootHolds() throws Exception {
        String r = call("wsdl");
        assertTrue(r.contains("<wc:MESSAGE>Webject Generate-WSDL needs parameter CLASS</wc:MESSAGE>"), r);
        r = call("wsdl?CLASS=com.lorvitec.Nothere");
        assertTrue(r.contains("<wc:MESSAGE>class not found: com.lorvitec.Nothere</wc:MESSAGE>"), r);
    }

    @Test
    void typeHierarchyAndNetworkClimbFromPartToItem() throws Exception {
        String r = call("hierarchy?TYPE=com.lorvitec.Part");
        // The exact layout is asserted, including the newline and indentation before ancestors.
        assertTrue(r.contains("<type>com.lorvitec.Part</type>\n    <ancestors>com.lorvitec.Item</ancestors>"), r);
        // the types that the comments of com.lorvitec.connector's tasks name
        r = call("network?CLASS=com.lorvitec.connector");
        assertTrue(r.contains("<typeName>com.lorvitec.Item</typeName>"), r);
        // Part must list Item as its super type.
        assertTrue(r.contains("<typeName>com.lorvitec.Part</typeName>\n    <superTypes>com.lorvitec.Item</superTypes>"), r);

        r = call("hierarchy?TYPE=com.lorvitec.Nothere");
        // A type the directory lacks is reported with a typeId: message.
        assertTrue(r.contains("<wc:MESSAGE>typeId: com.lorvitec.Nothere</wc:MESSAGE>"), r);
        r = call("network?CLASS=com.lorvitec.Nothere");
        assertTrue(r.contains("<wc:MESSAGE>class not found: com.lorvitec.Nothere</wc:MESSAGE>"), r);
    }

    @Test
    void generateSchemaGivesPartItsParentItem() throws Exception {
        // Of three types, Part gets Item as its parent, while Nothere is still listed, alone.
        String r = call("schema?type=com.lorvitec.Part&type=com.lorvitec.Item&type=com.lorvitec.Nothere");
        int part = r.indexOf("<type>com.lorvitec.Part</type>");
        int parent = r.indexOf("<parent>");
        assertTrue(part != -1 && parent > part && r.indexOf("<type>com.lorvitec.Item</type>", parent) != -1, r);
        // only Part has a parent
        assertEquals(parent, r.lastIndexOf("<parent>"), r);
        assertTrue(r.contains("<type>com.lorvitec.Nothere</type>"), r);
    }
}
