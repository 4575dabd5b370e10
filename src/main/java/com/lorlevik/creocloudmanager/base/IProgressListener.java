package com.lorlevik.creocloudmanager.base;

/**
 * Receives status, error and progress updates from a long-running operation.
 */
public interface IProgressListener {
    public void setStatus(String status); // normal status
    /**
     * Implementations without incremental text get a plain replace of the status.
     */
    public default void addStatus(String newStatus) { // default implementation if no support of incremental text in the implementation
        setStatus(newStatus);
    }
    public void setError(String status, String submessage); // error message set
    public void setProgress(float progress); // progress update
}
