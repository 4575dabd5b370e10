package com.sm.javax.iox;

import com.sm.javax.progress.ProgressControllable;

/**
 * Combines ProgressControllable and IODataSource into one type with no members of its own.
 */
public interface ProgressControllableContent extends ProgressControllable, IODataSource {
}
