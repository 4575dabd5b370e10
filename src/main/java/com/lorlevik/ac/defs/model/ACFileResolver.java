/*
 * Converts files to and from a form relative to some base.
 */
package com.lorlevik.ac.defs.model;

import java.io.File;

public interface ACFileResolver {

    File resolve(File relativeFile);

    File relativize(File file);
}
