/*
 * Checked exception carrying only a wrapped cause, thrown for manager failures.
 */
package com.lorlevik.creocloudmanager;

public class CreoCloudManagerException extends Exception {

    public CreoCloudManagerException(Exception e){
        super(e);
    }

}
