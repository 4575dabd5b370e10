/*
 * Static converters from plain Java arrays or script object maps to the cipjava sequence and
 * dictionary types, and from sequences back to arrays. Every method returns null for null input. A
 * jxthrowable raised while building is swallowed, so the caller may get a partly filled result, or
 * null if creation itself failed.
 */
package com.lorlevik.granitex.helpers;

import com.lorlevik.Implementation.cipjava.anydict_i;
import com.lorlevik.Implementation.cipjava.anyseq_i;
import com.lorlevik.Implementation.cipjava.intseq_i;
import com.lorlevik.Implementation.cipjava.realseq_i;
import com.lorlevik.Implementation.cipjava.stringdict_i;
import com.lorlevik.Implementation.cipjava.stringseq_i;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.anyseq;
import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.realseq;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;

import java.util.Map;

import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

public class CIP {

    /**
     * Each element is cast to Integer, so a non-Integer element raises a ClassCastException, which
     * is not caught here.
     */
    public static intseq asIntseq(Object[] values)
    {
        intseq seq = null;

        if (values != null) {
            try {
                // Created before the loop, so a failure part-way still returns the elements
                // inserted so far.
                seq = intseq_i.create();
                int size = values.length;
                for (int i = 0; i < size; i++) {
                    seq.insert(i, (Integer)values[i]);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return seq;
    }

    /**
     * Works like asIntseq, but each element must be a Double; an Integer element is not widened
     * and fails the cast.
     */
    public static realseq asRealseq(Object[] values)
    {
        realseq seq = null;

        if (values != null) {
            try {
                seq = realseq_i.create();
                int size = values.length;
                for (int i = 0; i < size; i++) {
                    seq.insert(i, (Double)values[i]);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return seq;
    }

    /**
     * Elements are stored through toString, and null elements stay null; for example {1, null,
     * 2.5} becomes "1", null, "2.5".
     */
    public static stringseq asStringseq(Object[] values)
    {
        stringseq seq = null;

        if (values != null) {
            try {
                seq = stringseq_i.create();
                int size = values.length;
                for (int i = 0; i < size; i++) {
                    Object val = values[i];
                    seq.insert(i, val != null ? val.toString() : null);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return seq;
    }

    /**
     * Elements are inserted as they are, with no conversion.
     */
    public static anyseq asAnyseq(Object[] values)
    {
        anyseq seq = null;

        if (values != null) {
            try {
                seq = anyseq_i.create();
                int size = values.length;
                for (int i = 0; i < size; i++) {
                    seq.insert(i, values[i]);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return seq;
    }

    /**
     * Copies every entry of the script object, turning values into strings through toString and
     * keeping null values as null.
     */
    public static stringdict asStringdict(ScriptObjectMirror value)
    {
        stringdict dict = null;

        if (value != null) {
            try {
                dict = stringdict_i.create();
                for (Map.Entry<String, Object> entry : value.entrySet()) {
                    Object val = entry.getValue();
                    dict.set(entry.getKey(), val != null ? val.toString() : null);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return dict;
    }

    /**
     * Works like asStringdict, but values are stored as they are.
     */
    public static anydict asAnydict(ScriptObjectMirror value)
    {
        anydict dict = null;

        if (value != null) {
            try {
                dict = anydict_i.create();
                for (Map.Entry<String, Object> entry : value.entrySet()) {
                    dict.set(entry.getKey(), entry.getValue());
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return dict;
    }

    /**
     * Sizes the array from getarraysize, then copies by index; if a get fails, the remaining slots
     * keep their default 0.
     */
    public static int[] asArray(intseq seq)
    {
        int[] arr = null;

        if (seq != null) {
            try {
                int size = seq.getarraysize();
                arr = new int[size];
                for (int i = 0; i < size; i++) {
                    arr[i] = seq.get(i);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return arr;
    }

    /**
     * Works like the int overload, leaving 0.0 in slots that were not reached.
     */
    public static double[] asArray(realseq seq)
    {
        double[] arr = null;

        if (seq != null) {
            try {
                int size = seq.getarraysize();
                arr = new double[size];
                for (int i = 0; i < size; i++) {
                    arr[i] = seq.get(i);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return arr;
    }

    /**
     * Works like the other overloads; slots that were not reached stay null.
     */
    public static Object[] asArray(anyseq seq)
    {
        Object[] arr = null;

        if (seq != null) {
            try {
                int size = seq.getarraysize();
                arr = new Object[size];
                for (int i = 0; i < size; i++) {
                    arr[i] = seq.get(i);
                }
            }
            catch (jxthrowable throwable) {
                // may a need a log msg here
            }
        }

        return arr;
    }

}
