package com.lorlevik.ac.cloud.base;

import com.lorlevik.Implementation.cipjava.anydict_i;
import com.lorlevik.Implementation.cipjava.anyseq_i;
import com.lorlevik.Implementation.cipjava.stringdict_i;
import com.lorlevik.Implementation.cipjava.stringseq_i;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.anyseq;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.ArrayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * CORBA Implementation Programming extension.
 * </p>
 * ptc implementation of CORBA spec for Java is a touch complicated object - it's code looks very weird.
 * This is just a set of static methods to simplify code writing.
 * </p>
 *
 */
public class CIP {
    
    /**
     * Returns 0 for a null sequence, so callers can loop over size() without a separate null
     * check.
     */
    public static final int size(final stringseq seq) {
        try {
            return seq == null ? 0 : seq.getarraysize();
        } catch (jxthrowable ex) {
            // jxthrowable is checked but treated as impossible here, so it is rethrown unchecked
            // and callers never declare it.
            throw ProgrammingError.shouldNotHappen(ex);
        }
    }

    /**
     * Convert collection to CORBA {@link anyseq}
     * @param <E>
     * @param c Java Collection
     * @return CORBA anyseq
     */
    public static final <E> anyseq toAnySeq(final Collection<E> c) {
        // A null collection maps to a null sequence, not an empty one; an empty collection gives
        // an empty sequence.
        if (c == null) {
            return null;
        } else {
            anyseq seq = new anyseq_i();
            int i = 0;
            try {
                for (E el : c) {
                    // Elements are inserted at consecutive indexes 0, 1, 2... in the collection's
                    // iteration order.
                    seq.insert(i++, el);
                }
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
            return seq;
        }
    }

    /**
     * Convert collection to CORBA {@link stringseq}
     * @param <E> any
     * @param c collection
     * @return CORBA stringseq
     */
    public static final <E> stringseq toStringSeq(final Collection<E> c) {
        if (c == null) {
            return null;
        } else {
            stringseq seq = new stringseq_i();
            int i = 0;
            try {
                for (E el : c) {
                    // Each element is stored as text; a null element goes through toStringOrNull
                    // rather than failing here.
                    seq.insert(i++, Strings.toStringOrNull(el));
                }
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
            return seq;
        }
    }

    /**
     * Convert array to CORBA {@link stringseq}
     * @param <E> any
     * @param array array
     * @return CORBA stringseq
     */
    public static final <E> stringseq toStringSeq(final E[] array) {
        if (array == null) {
            return null;
        } else {
            stringseq seq = new stringseq_i();
            int i = 0;
            try {
                for (E el : array) {
                    seq.insert(i++, Strings.toStringOrNull(el));
                }
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
            return seq;
        }
    }
    
    /**
     * A null dictionary counts as 0 entries.
     */
    public static final int size(final anydict dict) {
        try {
            return dict == null ? 0 : dict.getcount();
        } catch (jxthrowable ex) {
            throw ProgrammingError.shouldNotHappen(ex);
        }
    }
    
    /***************************************************************************
     * anydict
     **************************************************************************/

    public static final String getkeybyindex(final anydict dict, final int i) {
        try {
            return dict.getkeybyindex(i);
        } catch (jxthrowable ex) {
            throw ProgrammingError.shouldNotHappen(ex);
        }
    }

    /**
     * Unchecked cast: a wrong T only fails later, at the caller's use of the value.
     */
    public static final <T> T getbyindex(final anydict dict, final int i) {
        try {
            return (T)dict.getbyindex(i);
        } catch (jxthrowable ex) {
            throw ProgrammingError.shouldNotHappen(ex);
        }
    }

    public static final void set(final anydict dict, final String name, final Object value) {
        try {
            dict.set(name, value);
        } catch (jxthrowable ex) {
            throw ProgrammingError.shouldNotHappen(ex);
        }
    }
    
    /**
     * Create CORBA {@link anydict} by <key, value> map
     * @param <E>
     * @param m <key, value> map
     * @return CORBA anydict
     */
    public static final <E> anydict toAnyDict(final Map<String, E> m) {
        if (m == null) {
            return null;
        } else {
            anydict dict = new anydict_i();
            for (Map.Entry<String, E> e : m.entrySet()) {
                try {
                    // Keys set again overwrite, so duplicate keys are not possible in the map case
                    // anyway.
                    dict.set(e.getKey(), e.getValue());
                } catch (jxthrowable ex) {
                    throw ProgrammingError.shouldNotHappen(ex);
                }
            }
            return dict;
        }
    }
    
    /**
     * Create CORBA {@link anydict} by the Collection, key-value extraction function and value-value extraction function:
     * {@link anydict} = { &lt;key1&gt;:&lt;value1&gt;, &lt;key2&gt;:&lt;value2), ...}
     * @param <E>
     * @param c
     * @param keyExtractor
     * @param valueExtractor
     * @return CORBA anydict
     */
    public static final <E> anydict toAnyDict(final Collection<E> c, 
        final Function<E, String> keyExtractor, final Function<E, Object> valueExtractor) {
        if (c == null) {
            return null;
        } else {
            anydict dict = new anydict_i();
            for (final E el : c) {
                try {
                    // Two elements yielding the same key leave the last one's value in the
                    // dictionary.
                    dict.set(keyExtractor.apply(el), valueExtractor.apply(el));
                } catch (jxthrowable ex) {
                    throw ProgrammingError.shouldNotHappen(ex);
                }
            }
            return dict;
        }
    }

    /**
     * Create CORBA {@link anydict} by a list of pairs of (name, value) parameters:
     * {@link anydict} = { name1:value1, name2:value2, ...}
     * @param <E>
     * @param nameValuePairs a list of pairs of name, value arguments, the form of this list is:
     * {name1, value1, name2, value2, ...}
     * @return 
     */
    public static final <E> anydict pairsToAnyDict(final Object ... nameValuePairs) {
        HashMap<String, Object> map = new HashMap<>();
        // Stops at length-1, so an odd trailing name without a value is silently dropped; for 5
        // arguments only pairs (0,1) and (2,3) are used. Repeated names keep the last value.
        for (int i = 0, n = nameValuePairs.length-1; i < n; i += 2) {
            map.put(Strings.toString(nameValuePairs[i]), nameValuePairs[i+1]);
        }
        // Goes through a HashMap, so the dictionary's index order does not follow the argument
        // order.
        return CIP.toAnyDict(map);
    }
    
    public static final stringdict toStringDict(Map<String, ?> m) {
        if (m == null) {
            return null;
        } else {
            stringdict dict = new stringdict_i();
            for (Map.Entry<String, ?> e : m.entrySet()) {
                try {
                    // Values are converted with Strings.toString, unlike toStringSeq which uses
                    // toStringOrNull.
                    dict.set(e.getKey(), Strings.toString(e.getValue()));
                } catch (jxthrowable ex) {
                    throw ProgrammingError.shouldNotHappen(ex);
                }
            }
            return dict;
        }
    }

    public static final <E> stringdict toStringDict(final Collection<E> c, 
        final Function<E, String> keyExtractor, final Function<E, Object> valueExtractor) {
        if (c == null) {
            return null;
        } else {
            stringdict dict = new stringdict_i();
            for (final E el : c) {
                try {
                    // Same key from two elements keeps the last element's value.
                    dict.set(keyExtractor.apply(el), Strings.toString(valueExtractor.apply(el)));
                } catch (jxthrowable ex) {
                    throw ProgrammingError.shouldNotHappen(ex);
                }
            }
            return dict;
        }
    }
    
    /*******************************************************************************
     * Conversion anyseq
     */
    
    /**
     * Convert anyseq to list
     * @param <T>
     * @param seq
     * @param transform
     * @return 
     */
    public static final <T> List<T> toList(final anyseq seq, final Function<Object, T> transform) {
        // A null sequence yields null; an empty one yields an empty list.
        if (seq != null) {
            ArrayList<T> list = new ArrayList<>();
            try {
                // Size is read once before the loop, so the sequence must not change while it is
                // converted.
                for (int i = 0, size = seq.getarraysize(); i < size; i++) {
                    list.add(transform.apply(seq.get(i)));
                }
                return list;
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
        }
        return null;
    }

    /**
     * Convert anyseq to Object list
     * @param seq
     * @return 
     */
    public static final List<Object> toList(final anyseq seq) {
        return toList(seq, i -> i);
    }

    public static final <T> T[] toArray(final stringseq seq, Class<T> itemClass, final Function<String, T> transform) {
        if (seq != null) {
            try {
                final int size = seq.getarraysize();
                // The array is typed by itemClass so it is a real T[] rather than an Object[]
                // cast.
                T[] array = ArrayUtils.newArray(itemClass, size);
                for (int i = 0; i < size; i++) {
                    array[i] = transform.apply(seq.get(i));
                }
                return array;
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
        }
        return null;
    }

    public static final String[] toArray(final stringseq seq) {
        return toArray(seq, String.class, i -> i);
    }

    /**
     * Convert stringseq to list
     * @param <T>
     * @param seq
     * @param transform
     * @return 
     */
    public static final <T> List<T> toList(final stringseq seq, final Function<String, T> transform) {
        if (seq != null) {
            ArrayList<T> list = new ArrayList<>();
            try {
                for (int i = 0, size = seq.getarraysize(); i < size; i++) {
                    list.add(transform.apply(seq.get(i)));
                }
                return list;
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
        }
        return null;
    }

    /**
     * Convert stringseq to String list
     * @param seq
     * @return 
     */
    public static final List<String> toList(final stringseq seq) {
        return toList(seq, i -> i);
    }

    /*******************************************************************************
     * Conversion anydict
     */

    public static final <T> void forEach(final anydict dict, BiConsumer<String, T> operation) {
        try {
            // size() tolerates a null dictionary, so forEach on null does nothing instead of
            // failing.
            final int size = size(dict);
            String name;
            T value;
            for (int i = 0; i < size; i++) {
                name = dict.getkeybyindex(i);
                // Unchecked cast; a mismatched T surfaces inside the operation.
                value = (T)dict.getbyindex(i);
                operation.accept(name, value);
            }
        } catch (jxthrowable ex) {
            throw ProgrammingError.shouldNotHappen(ex);
        }
    }

    /**
     * Convert anydict to map
     * @param <K>
     * @param <V>
     * @param dict
     * @param keyMapper
     * @param valueMapper
     * @return 
     */
    public static final <K, V> Map<K, V> toMap(final anydict dict, 
            final Function<String, K> keyMapper, final Function<Object, V> valueMapper) {
        if (dict != null) {
            HashMap<K, V> map = new HashMap<>();
            try {
                for (int i = 0, size = dict.getcount(); i < size; i++) {
                    // Mapped keys that collide overwrite earlier entries, so the map can be
                    // smaller than the dictionary.
                    map.put(keyMapper.apply(dict.getkeybyindex(i)), valueMapper.apply(dict.getbyindex(i)));
                }
                return map;
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
        }
        return null;
    }

    /**
     * Convert anydict to map
     * @param <V>
     * @param dict
     * @param valueMapper
     * @return 
     */
    public static final <V> Map<String, V> toMap(final anydict dict, final Function<Object, V> valueMapper) {
        return toMap(dict, k -> k, valueMapper);
    }

    /**
     * Convert anydict to list
     * @param <V>
     * @param dict
     * @param valueMapper
     * @return 
     */
    public static final <V> List<V> toList(final anydict dict,
                final BiFunction<String, Object, V> valueMapper) {
        if (dict != null) {
            ArrayList<V> list = new ArrayList<>();
            try {
                // Unlike toMap, every entry is kept, in dictionary index order, even if mapped
                // values repeat.
                for (int i = 0, size = dict.getcount(); i < size; i++) {
                    list.add(valueMapper.apply(dict.getkeybyindex(i), dict.getbyindex(i)));
                }
                return list;
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
        }
        return null;
    }

    /**
     * Convert anydict to Map
     * @param dict anydict
     * @return String Map
     */
    public static final Map<String, Object> toMap(final anydict dict) {
        return toMap(dict, k -> k, v -> v);
    }

    /**
     * Convert stringdict to map
     * @param <K>
     * @param <V>
     * @param dict
     * @param keyMapper
     * @param valueMapper
     * @return 
     */
    public static final <K, V> Map<K, V> toMap(final stringdict dict, 
            final Function<String, K> keyMapper, final Function<String, V> valueMapper) {
        if (dict != null) {
            HashMap<K, V> map = new HashMap<>();
            try {
                for (int i = 0, size = dict.getcount(); i < size; i++) {
                    map.put(keyMapper.apply(dict.getkeybyindex(i)), valueMapper.apply(dict.getbyindex(i)));
                }
                return map;
            } catch (jxthrowable ex) {
                throw ProgrammingError.shouldNotHappen(ex);
            }
        }
        return null;
    }

    /**
     * Convert stringdict to map
     * @param <V>
     * @param dict
     * @param valueMapper
     * @return 
     */
    public static final <V> Map<String, V> toMap(final stringdict dict, final Function<String, V> valueMapper) {
        return toMap(dict, k -> k, valueMapper);
    }

    /**
     * Convert stringdict to Map
     * @param dict stringdict
     * @return String Map
     */
    public static final Map<String, String> toMap(stringdict dict) {
        return toMap(dict, k -> k, v -> v);
    }

    /***************************************************************************
     * all
     **************************************************************************/

    /**
     * Convert CORBA stringseq, stringdict or anydict (or any other object) to String
     * @param obj object to convert
     * @return string representation
     */
    public static String toString(final Object obj) {
        // Returns the text "null" rather than null, so the result can always be appended.
        if (obj == null) {
            return "null";
        }
        try {
            if (obj instanceof stringseq) {
                stringseq seq = (stringseq)obj;
                int n = seq.getarraysize();
                if (n == 0) {
                    return "[]";
                } else {
                    StringBuilder b = new StringBuilder();
                    String sep = "[";
                    String el;
                    for (int i = 0; i < n; i++) {
                        el = seq.get(i);
                        b.append(sep).append(el);
                        sep = ",";
                    }
                    return b.append("]").toString();
                }
            }
            if (obj instanceof stringdict) {
                stringdict dict = (stringdict)obj;
                int n = dict.getcount();
                if (n == 0) {
                    return "{}";
                } else {
                    // The count decides emptiness but the loop bound comes from getmapsize.
                    n = dict.getmapsize();
                    StringBuilder b = new StringBuilder();
                    String sep = "{";
                    String k;
                    String v;
                    for (int i = 0; i < n; i++) {
                        k = dict.getkeybyindex(i);
                        v = dict.getbyindex(i);
                        b.append(sep).append(k).append(":").append(v);

                        sep = ",";
                    }
                    return b.append("}").toString();
                }
            }
            if (obj instanceof anydict) {
                anydict dict = (anydict)obj;
                int n = dict.getcount();
                if (n == 0) {
                    return "{}";
                } else {
                    n = dict.getmapsize();
                    StringBuilder b = new StringBuilder();
                    String sep = "{";
                    String k;
                    Object v;
                    for (int i = 0; i < n; i++) {
                        k = dict.getkeybyindex(i);
                        v = dict.getbyindex(i);
                        // Values are formatted recursively, so nested sequences and dictionaries
                        // print by content too.
                        b.append(sep).append(k).append(":").append(toString(v));

                        sep = ",";
                    }
                    return b.append("}").toString();
                }
            }
        } catch (jxthrowable ex) {
            throw ProgrammingError.shouldNotHappen(ex);
        }
        // Any object that is not one of the three CORBA types falls back to its own toString.
        return obj.toString();
    }

}
