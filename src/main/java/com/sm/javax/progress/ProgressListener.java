/*
 * Callback that receives a progress update given as min and max.
 */
package com.sm.javax.progress;

public interface ProgressListener {
    void reportProgress (int min, int max);
}
