/*
 * Adds no methods to Closeable, so implementers only promise a close operation.
 */
package com.sm.javax.iox;

import java.io.Closeable;

public interface IODataSource extends Closeable {
}
