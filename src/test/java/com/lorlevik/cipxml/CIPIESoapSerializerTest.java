/*
 * Round-trips CIP objects in memory through CIPIESoapSerializer's XML writer and reader. The
 * objects are nested state structs with rule arrays and integer sequences, bare sequences with
 * null elements, and an exception with its index and description. S11nRttiPrond.initialize runs
 * once before the tests, and broken XML must come out as CIPIESoapException.
 */
package com.lorlevik.cipxml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.Implementation.cipjava.intseq_i;
import com.lorlevik.Implementation.cipjava.stringseq_i;
import com.lorlevik.prowt.impl.nd.S11nRttiPrond;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateRuleArray_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateRule_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyStateSeq_L01_i;
import com.lorlevik.prowt.impl.nd.nd_refonly_state_l01.RefOnlyState_L01_i;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateArray_L01;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateRule_L01;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyState_L01;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Writing CIP objects to XML and reading them back.
 */
class CIPIESoapSerializerTest {

    @BeforeAll
    static void register() {
        // Registers the types the reader builds objects for; once per class is enough, as the
        // registration lasts for the JVM.
        S11nRttiPrond.initialize();
    }

    /**
     * Writes into a byte buffer and parses those same bytes, so no file is involved.
     */
    private static Object roundTrip(Object obj) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CIPIESoapSerializer.writeObjectToXML(out, obj);
        return CIPIESoapSerializer.readObjectFromXML(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void nestedStructsAndSequencesSurviveARoundTrip() throws Exception {
        RefOnlyStateRuleArray_L01_i rules = new RefOnlyStateRuleArray_L01_i();
        rules.set(0, new RefOnlyStateRule_L01_i(new intseq_i(new Object[] {4, 5, 6}), 2));
        // An empty intseq and a status of -1 check that empty sequences and negative numbers
        // survive.
        rules.set(1, new RefOnlyStateRule_L01_i(new intseq_i(), -1));
        RefOnlyStateSeq_L01_i states = new RefOnlyStateSeq_L01_i();
        // The name holds <, & and >, which the writer must escape and the reader must restore.
        states.set(0, new RefOnlyState_L01_i(rules, "Shrinkwrap <&>", 7, 1, 0));

        RefOnlyStateArray_L01 back = (RefOnlyStateArray_L01) roundTrip(new RefOnlyStateArray_L01_i(states));

        assertEquals(1, back.getRefOnlyStatesArray().getarraysize());
        RefOnlyState_L01 state = back.getRefOnlyStatesArray().get(0);
        assertEquals("Shrinkwrap <&>", state.getRefOnlyStateName());
        assertEquals(7, state.getRefOnlyStateId());
        assertEquals(1, state.getGenAttrs());
        assertEquals(2, state.getRules().getarraysize());
        RefOnlyStateRule_L01 rule = state.getRules().get(0);
        assertArrayEquals(new Object[] {4, 5, 6}, rule.getRefDesignator().toArray());
        assertEquals(2, rule.getStatus());
        assertEquals(0, state.getRules().get(1).getRefDesignator().getarraysize());
        assertEquals(-1, state.getRules().get(1).getStatus());
    }

    @Test
    void sequencesAloneSurviveARoundTripWithTheirNullElements() throws Exception {
        // A bare sequence comes back as an Object array, not as a sequence object.
        assertArrayEquals(new Object[] {4, 5}, (Object[]) roundTrip(new intseq_i(new Object[] {4, 5})));
        assertArrayEquals(new Object[] {"a", null, "c"},
            (Object[]) roundTrip(new stringseq_i(new Object[] {"a", null, "c"})));
        RefOnlyStateSeq_L01_i states = new RefOnlyStateSeq_L01_i();
        // Setting index 1 leaves slot 0 as null padding, and the round trip keeps both slots.
        states.set(1, new RefOnlyState_L01_i(new RefOnlyStateRuleArray_L01_i(), "Mate", 3, 0, 0));
        RefOnlyStateArray_L01 back = (RefOnlyStateArray_L01) roundTrip(new RefOnlyStateArray_L01_i(states));
        assertEquals(2, back.getRefOnlyStatesArray().getarraysize());
        assertEquals("Mate", back.getRefOnlyStatesArray().get(1).getRefOnlyStateName());
    }

    @Test
    void exceptionsKeepTheirAttributes() throws Exception {
        // Built with a null object and index 12; the description is never passed in yet comes
        // back, so it belongs to the exception type.
        XInvalidSeqIndex_i back = (XInvalidSeqIndex_i) roundTrip(new XInvalidSeqIndex_i(null, 12));
        assertEquals(12, back.getIndex());
        assertEquals("Sequence index is out of range", back.getDescription());
        assertNull(back.getCipObject());
    }

    @Test
    void malformedInputIsReportedAsSerializerException() {
        // Elements opened but never closed: the reader must fail, and either a message or a cause
        // is accepted.
        byte[] junk = "<Envelope><Body><Top>".getBytes(StandardCharsets.UTF_8);
        CIPIESoapException x = assertThrows(CIPIESoapException.class,
            () -> CIPIESoapSerializer.readObjectFromXML(new ByteArrayInputStream(junk)));
        assertTrue(x.getMessage() != null || x.getCause() != null);
    }
}
