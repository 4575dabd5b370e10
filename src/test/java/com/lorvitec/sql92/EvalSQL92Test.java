/*
 * Exercises FindObjReferences and EvalSQL92 against a fixed table in which NAME and QTY are text
 * and ROWCOUNT is an Integer. Text that parses as a number compares numerically, and quoted
 * literals compare as text. A name missing from the table counts as SQL NULL. Malformed conditions
 * raise syntax_error.
 */
package com.lorvitec.sql92;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The CONDITION of the Evaluate-Condition webject: references found, then evaluated against
 * the values of the first element of the input group.
 */
public class EvalSQL92Test
{
    /**
     * Returns a fresh table on each call, so a test that replaces NAME does not affect the others.
     */
    private static Hashtable values()
    {
        Hashtable h = new Hashtable();
        h.put("NAME", "Widget-42");
        h.put("QTY", "12");
        h.put("ROWCOUNT", new Integer(3));
        return h;
    }

    @Test
    void referencesAreFoundInOrder()
    {
        // The leading # is not part of the reference name, and the quoted 'x' is not taken as a
        // reference.
        Vector refs = new FindObjReferences("QTY > 10 AND #NAME = 'x'").referenceList();
        assertEquals(2, refs.size());
        assertEquals("QTY", refs.elementAt(0));
        assertEquals("NAME", refs.elementAt(1));
    }

    @Test
    void comparesNumbersAsNumbersAndTextAsText() throws Exception
    {
        assertTrue(new EvalSQL92("QTY > 9").evaluate(values()));
        assertFalse(new EvalSQL92("QTY < 9").evaluate(values()));
        assertTrue(new EvalSQL92("NAME = 'Widget-42'").evaluate(values()));
        // The Integer 3 takes part in arithmetic: 3 * 2 = 6 holds.
        assertTrue(new EvalSQL92("ROWCOUNT * 2 = 6").evaluate(values()));
    }

    @Test
    void betweenInLikeAndLogic() throws Exception
    {
        assertTrue(new EvalSQL92("QTY BETWEEN 10 AND 20 AND NAME LIKE 'Widget%'").evaluate(values()));
        assertTrue(new EvalSQL92("QTY IN (1, 12, 30)").evaluate(values()));
        assertTrue(new EvalSQL92("NOT (QTY = 1) OR NAME = 'none'").evaluate(values()));
        // _ and % are LIKE wildcards; Widget-42 does not start with Gadget, so the match fails.
        assertFalse(new EvalSQL92("NAME LIKE 'Gadget_%'").evaluate(values()));
    }

    @Test
    void doubledQuoteStaysInTheLiteral() throws Exception
    {
        Hashtable h = values();
        h.put("NAME", "it's");
        // Two single quotes inside a literal stand for one, so 'it''s' equals it's; the second
        // case shows the literal ends at the right quote and the AND after it is still parsed.
        assertTrue(new EvalSQL92("NAME = 'it''s'").evaluate(h));
        assertTrue(new EvalSQL92("NAME = 'it''s' AND QTY > 9").evaluate(h));
        // Against the original table NAME is Widget-42, so the same condition is false.
        assertFalse(new EvalSQL92("NAME = 'it''s'").evaluate(values()));
    }

    @Test
    void missingReferenceIsNull() throws Exception
    {
        assertTrue(new EvalSQL92("COLOR IS NULL").evaluate(values()));
        // Comparing a missing value with = is not true.
        assertFalse(new EvalSQL92("COLOR = 'red'").evaluate(values()));
    }

    @Test
    void badConditionIsASyntaxError()
    {
        // The lambda covers both construction and evaluation, so the check holds whichever step
        // raises the error for a dangling operator or an unclosed parenthesis.
        assertThrows(syntax_error.class, () -> new EvalSQL92("QTY > ").evaluate(values()));
        assertThrows(syntax_error.class, () -> new EvalSQL92("(QTY > 1").evaluate(values()));
    }
}
