package com.lorlevik.windchill.structconf;

import java.io.File;

/**
 * A collected property: its values, the files it is meant for and the delimiter that joins the
 * values of a multi-valued property.
 */
public class PropertyInfo {

    private final String name;
    private final String[] values;
    private final File[] targetFiles;
    private final String multiValuedDelimiter;

    public PropertyInfo(String name, String[] values, File[] targetFiles, String multiValuedDelimiter) {
        this.name = name;
        // The arrays are kept and returned as given, so a change made by the caller or by a reader
        // shows through.
        this.values = values;
        this.targetFiles = targetFiles;
        this.multiValuedDelimiter = multiValuedDelimiter;
    }

    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }

    public File[] getTargetFiles() {
        return targetFiles;
    }

    public String getMultiValuedDelimiter() {
        return multiValuedDelimiter;
    }
}
