/*
 * Exercises the cipjava sequence and dictionary types through their _i implementations. A set past
 * the end grows a sequence by padding with null slots. Reading an index outside the size, or a
 * padded slot, throws XInvalidSeqIndex_i carrying the index and the sequence. Range removal checks
 * its whole range before changing anything. Dictionaries keep a slot for every key ever set, so
 * slot count and live entry count differ after a removal, and their array form rebuilds the same
 * entries.
 */
package com.lorlevik.Implementation.cipjava;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.booleanseq;
import com.lorlevik.cipjava.byteseq;
import com.lorlevik.cipjava.intdict;
import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.longseq;
import com.lorlevik.cipjava.realseq;
import com.lorlevik.cipjava.shortseq;
import com.lorlevik.cipjava.stringseq;

import org.junit.jupiter.api.Test;

/**
 * Rules of the sequences and dictionaries that the serialization runtime fills and reads.
 */
class CipjavaCollectionsTest {

    @Test
    void sequenceSetPadsPastTheEndAndReportsBadIndexes() throws Exception {
        intseq seq = intseq_i.create();
        // Setting index 2 on an empty sequence fills indexes 0 and 1 with null, so the size
        // becomes 3.
        seq.set(2, 7);
        assertEquals(3, seq.getarraysize());
        assertArrayEquals(new Object[] {null, null, 7}, seq.toArray());

        // Index 5 is past size 3; the exception records both the index and the sequence it was
        // read from.
        XInvalidSeqIndex_i x = assertThrows(XInvalidSeqIndex_i.class, () -> seq.get(5));
        assertEquals(5, x.getIndex());
        assertSame(seq, x.getCipObject());
    }

    @Test
    void sequenceGetOfAPaddedSlotReportsTheIndex() throws Exception {
        intseq ints = intseq_i.create();
        ints.set(2, 7);
        assertEquals(7, ints.get(2));
        // Index 1 lies inside the size but holds null padding, and get reports it as a bad index
        // just as for out-of-range ones; the checks below show the same for the other element
        // types.
        assertEquals(1, assertThrows(XInvalidSeqIndex_i.class, () -> ints.get(1)).getIndex());
        booleanseq bools = booleanseq_i.create();
        bools.set(1, true);
        assertEquals(0, assertThrows(XInvalidSeqIndex_i.class, () -> bools.get(0)).getIndex());
        byteseq bytes = byteseq_i.create();
        bytes.set(1, (byte) 3);
        assertEquals(0, assertThrows(XInvalidSeqIndex_i.class, () -> bytes.get(0)).getIndex());
        longseq longs = longseq_i.create();
        longs.set(1, 3L);
        assertEquals(0, assertThrows(XInvalidSeqIndex_i.class, () -> longs.get(0)).getIndex());
        realseq reals = realseq_i.create();
        reals.set(1, 2.5);
        assertEquals(0, assertThrows(XInvalidSeqIndex_i.class, () -> reals.get(0)).getIndex());
        shortseq shorts = shortseq_i.create();
        shorts.set(1, (short) 3);
        assertEquals(0, assertThrows(XInvalidSeqIndex_i.class, () -> shorts.get(0)).getIndex());
    }

    @Test
    void sequenceRangeRemovalAndInsertionKeepOrder() throws Exception {
        stringseq seq = stringseq_i.create();
        for (String s : new String[] {"a", "b", "c", "d", "e"})
            seq.insert(seq.getarraysize(), s);
        // The end index is excluded: removerange(1, 3) drops indexes 1 and 2 (b and c), leaving a
        // d e.
        seq.removerange(1, 3);
        assertArrayEquals(new Object[] {"a", "d", "e"}, seq.toArray());

        stringseq other = new stringseq_i(new Object[] {"x", "y"});
        // insertseq puts x and y before the element that was at index 1.
        seq.insertseq(1, other);
        assertArrayEquals(new Object[] {"a", "x", "y", "d", "e"}, seq.toArray());

        // a range past the end fails before anything is removed
        XInvalidSeqIndex_i x = assertThrows(XInvalidSeqIndex_i.class, () -> seq.removerange(3, 9));
        // The reported index 8 is the last one the range 3 to 9 would touch; the size stays 5, so
        // nothing was removed.
        assertEquals(8, x.getIndex());
        assertEquals(5, seq.getarraysize());
    }

    @Test
    void dictionaryKeepsSlotsOfRemovedKeys() throws Exception {
        intdict dict = intdict_i.create();
        dict.set("a", 1);
        dict.set("b", 2);
        // A second set of a overwrites its value in its existing slot instead of adding a new one.
        dict.set("a", 3);
        dict.remove("a");
        // Removing a key that was never set is ignored without an exception.
        dict.remove("missing");

        // getmapsize counts slots (a's emptied slot and b, so 2), while getcount counts live
        // entries (1).
        assertEquals(2, dict.getmapsize());
        assertEquals(1, dict.getcount());
        assertFalse(dict.contains("a"));
        // Removing a left its slot 0 in place with a null key, so b stays at index 1.
        assertNull(dict.getkeybyindex(0));
        assertEquals("b", dict.getkeybyindex(1));
        assertEquals(2, dict.getbyindex(1));

        // Reading the emptied slot throws with its index, and find of the removed key throws with
        // that key.
        XInvalidDictIndex_i xi = assertThrows(XInvalidDictIndex_i.class, () -> dict.getbyindex(0));
        assertEquals(0, xi.getIndex());
        XInvalidDictKey_i xk = assertThrows(XInvalidDictKey_i.class, () -> dict.find("a"));
        assertEquals("a", xk.getKey());
    }

    @Test
    void dictionaryArrayFormRebuildsTheSameEntries() throws Exception {
        anydict dict = anydict_i.create();
        dict.set("one", "1");
        dict.set("two", Integer.valueOf(2));

        // The array from toArray is accepted by the constructor and rebuilds both entries, values
        // of mixed types included.
        anydict copy = new anydict_i(dict.toArray());
        assertEquals(2, copy.getcount());
        assertEquals("1", copy.find("one"));
        assertEquals(Integer.valueOf(2), copy.find("two"));
        // getkeybyindex and getbyindex refer to the same slot, so looking up the key gives the
        // same value.
        assertEquals(copy.find(copy.getkeybyindex(1)), copy.getbyindex(1));
    }
}
