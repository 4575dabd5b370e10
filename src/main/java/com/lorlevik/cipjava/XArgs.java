package com.lorlevik.cipjava;

/**
 * The arguments of a function named in an error; carries no members of its own.
 */
public interface XArgs extends jxobject {
}
