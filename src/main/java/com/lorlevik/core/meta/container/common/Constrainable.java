package com.lorlevik.core.meta.container.common;

/**
 * Something that constraint enforcement rules may modify (narrow its value sets, hide it...).
 */
public interface Constrainable {
}
