/*
 * Supplies the CCI input records for interactions from one shared factory instance: Mapped records
 * backed by HashMap and Indexed ones backed by ArrayList, each with a settable name and short
 * description beside its entries. The private constructor and the package-level getFactory keep
 * callers in this package on that instance. Each create call builds a new empty record.
 */
package com.lorvitec.connector;

import java.util.ArrayList;
import java.util.HashMap;

import javax.resource.ResourceException;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.RecordFactory;

/**
 * Makes the input records of an interaction: a MappedRecord holds the named parameters of the
 * task, an IndexedRecord a list of values.
 */
public class IeRecordFactory implements RecordFactory {

    private static final IeRecordFactory FACTORY = new IeRecordFactory();

    private IeRecordFactory() {
    }

    static IeRecordFactory getFactory() {
        return FACTORY;
    }

    public MappedRecord createMappedRecord(String recordName) throws ResourceException {
        return new Mapped(recordName);
    }

    public IndexedRecord createIndexedRecord(String recordName) throws ResourceException {
        return new Indexed(recordName);
    }

    /**
     * Entries live in the HashMap itself, so equality and hash come from the map contents, not
     * from the record name or description.
     */
    static class Mapped extends HashMap implements MappedRecord {
        private String name;
        private String description = null;

        Mapped(String name) {
            this.name = name;
        }

        public String getRecordName() {
            return name;
        }

        public void setRecordName(String name) {
            this.name = name;
        }

        public String getRecordShortDescription() {
            return description;
        }

        public void setRecordShortDescription(String description) {
            this.description = description;
        }

        /**
         * Uses the HashMap clone, a shallow copy whose keys and values are shared; the name and
         * description fields are copied with it.
         */
        public Object clone() {
            return super.clone();
        }
    }

    static class Indexed extends ArrayList implements IndexedRecord {
        private String name;
        private String description = null;

        Indexed(String name) {
            this.name = name;
        }

        public String getRecordName() {
            return name;
        }

        public void setRecordName(String name) {
            this.name = name;
        }

        public String getRecordShortDescription() {
            return description;
        }

        public void setRecordShortDescription(String description) {
            this.description = description;
        }

        public Object clone() {
            return super.clone();
        }
    }
}
