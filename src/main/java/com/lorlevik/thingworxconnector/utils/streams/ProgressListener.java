/*
 * Callback that receives the amount read so far and the total to read.
 */
package com.lorlevik.thingworxconnector.utils.streams;

public interface ProgressListener {
   public void onProgressChanged(long totalRead, long totalToRead) ;
}
