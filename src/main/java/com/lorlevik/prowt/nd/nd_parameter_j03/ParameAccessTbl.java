package com.lorlevik.prowt.nd.nd_parameter_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * String-keyed table of int values, reached either by key or by an index into the internal map.
 * getmapsize counts the entries of that map, and getcount counts the entries set, so the two are
 * separate numbers. setbyindex, getbyindex, removebyindex and getkeybyindex all take a map index,
 * so they pair with getmapsize rather than getcount. Call contains before find to tell a key that
 * is absent from one that holds a value. The second argument of set is named range but is stored
 * as the key's int value. Removing by key and removing by index both act on the same table.
 */
public abstract class ParameAccessTbl implements jxobject
{
        /***************************************************************************
        * returns the number of entries in the internal map/table
        ***************************************************************************/
        public abstract int getmapsize()
                throws jxthrowable;

        /***************************************************************************
        * returns the number of entries set in the table
        ***************************************************************************/
        public abstract int getcount()
                throws jxthrowable;

        /***************************************************************************
        * checks if the table contains a key
        ***************************************************************************/
        public abstract boolean contains(String name)
                throws jxthrowable;

        /***************************************************************************
        * returns the value of a named key
        ***************************************************************************/
        public abstract int find(String name)
                throws jxthrowable;

        /***************************************************************************
        * sets the value of a named key
        ***************************************************************************/
        public abstract void set(String name, int range)
                throws jxthrowable;

        /***************************************************************************
        * sets the value of a key by its index in the map.
        ***************************************************************************/
        public abstract void setbyindex(int idx, int value)
                throws jxthrowable;

        /***************************************************************************
        * removes a key entry from the map/table.
        ***************************************************************************/
        public abstract void remove(String key)
                throws jxthrowable;

        /***************************************************************************
        * removes a key entry from the map/table at given index.
        ***************************************************************************/
        public abstract void removebyindex(int idx)
                throws jxthrowable;

        /***************************************************************************
        * gets the value of an entry in the map/table at index idx.
        ***************************************************************************/
        public abstract int getbyindex(int idx)
                throws jxthrowable;

        /***************************************************************************
        * gets a key by entry index in the map/table.
        ***************************************************************************/
        public abstract String getkeybyindex(int idx)
                throws jxthrowable;

        /***************************************************************************
        * returns an array of the elements in this table.
        ***************************************************************************/
        public abstract java.lang.Object[] toArray();
}
