package wt.dataservice;

import java.io.IOException;

import wt.util.WTProperties;

/**
 * Settings of the data service, read once from the local properties.
 */
public final class DSProperties {

    /** The kind of database (Oracle, SQLServer): property wt.db.dataStore, Oracle by default. */
    public static final String DATASTORE;

    static {
        // Oracle stays when the property is absent or the local properties can't be read.
        String dataStore = "Oracle";
        try {
            dataStore = WTProperties.getLocalProperties().getProperty("wt.db.dataStore", dataStore);
        } catch (IOException e) {
            // the default applies
        }
        // Assigning once, after the try, keeps the final static definitely assigned.
        DATASTORE = dataStore;
    }

    private DSProperties() {
    }
}
