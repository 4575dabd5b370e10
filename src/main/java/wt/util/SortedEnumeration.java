/*
 * Drains the given enumeration once, while constructing, and sorts its elements by the collation
 * keys of their string forms. It then hands them out in that order through a cursor, so later
 * changes to the source are not seen.
 */
package wt.util;

import java.text.CollationKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The elements of an enumeration in the collation order of their string forms.
 */
public class SortedEnumeration implements Enumeration {

    private final List<Object> sorted = new ArrayList<Object>();
    private int next;

    public SortedEnumeration(Enumeration elements, CollationKeyFactory keyFactory) {
        List<Object[]> keyed = new ArrayList<Object[]>();
        while (elements.hasMoreElements()) {
            Object e = elements.nextElement();
            // String.valueOf gives a null element the key of the string "null".
            keyed.add(new Object[] { keyFactory.getCollationKey(String.valueOf(e)), e });
        }
        // Collections.sort is stable, so elements whose keys compare equal keep their input order.
        Collections.sort(keyed, (a, b) -> ((CollationKey) a[0]).compareTo((CollationKey) b[0]));
        for (Object[] k : keyed) {
            sorted.add(k[1]);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return next < sorted.size();
    }

    @Override
    public Object nextElement() {
        if (next >= sorted.size()) {
            throw new java.util.NoSuchElementException();
        }
        return sorted.get(next++);
    }
}
