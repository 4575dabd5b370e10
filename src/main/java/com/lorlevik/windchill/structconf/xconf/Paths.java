package com.lorlevik.windchill.structconf.xconf;

import java.io.File;

/**
 * The directories that the configuration propagation works on.
 */
public final class Paths {

    private Paths() {
    }

    /**
     * The root directory of the installation being configured: the wt.home system property, or
     * the current directory.
     */
    public static File getTargetRootDirectory() {
        // The same directory as XconfUtil.getProductRootDirectory, so it is already absolute.
        return XconfUtil.getProductRootDirectory();
    }
}
