/*
 * Holds named values in insertion order, starting with the creation timestamp at millisecond
 * precision, and prints them as bracketed label-value pairs.
 */
package com.lorvitec.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 *   A simple class representing labeled statistical data with a timestamp.
 *   
 */
public class Statistic {
    
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
    
    protected static final String TIMESTAMP = "timestamp";
    
    /**
     * LinkedHashMap keeps insertion order, and putStatistic on an existing label replaces the
     * value but keeps the label's original position.
     */
    private Map _stats = new LinkedHashMap(10);
    
    public Statistic() {
        String now;
        // DATE_FORMAT is shared and SimpleDateFormat is not thread-safe, so formatting holds its
        // lock.
        synchronized (DATE_FORMAT) {
            now = DATE_FORMAT.format(new Date());
        }
        putStatistic(TIMESTAMP, now);
    }
    
    public void putStatistic(String name, Object stat) {
        _stats.put(name, stat);
    }
    
    public Iterator labels() {
        return _stats.keySet().iterator();
    }
    
    public Iterator statistics() {
        return _stats.values().iterator();
    }
    
    public Object get(String key) {
        return _stats.get(key);
    }
    
    /**
     * Separates pairs with single spaces and adds no trailing space, as in "[timestamp: ...]
     * [client: x]"; the timestamp pair is always present because no method removes entries.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        for(Iterator it = labels(); it.hasNext(); ) {
            String label = (String) it.next();
            out.append("[")
               .append(label)
               .append(": ")
               .append(get(label))
               .append("]")
               .append((it.hasNext() ? " " : ""));
        }
        return out.toString();
    }

}
