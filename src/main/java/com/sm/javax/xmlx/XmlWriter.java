package com.sm.javax.xmlx;

/**
 * Target that {@link XmlWriteable} objects write their content to. Nothing in the toolkit writes
 * through it yet, so it offers no operations of its own.
 */
public class XmlWriter {

}
