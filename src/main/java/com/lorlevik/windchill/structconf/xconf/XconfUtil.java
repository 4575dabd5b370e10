package com.lorlevik.windchill.structconf.xconf;

import java.io.File;

/**
 * Locations of the product installation and of its configuration (xconf) files.
 */
public final class XconfUtil {

    /** Name of the site's root configuration file in the product root directory. */
    static final String SITE_XCONF = "site.xconf";

    private XconfUtil() {
    }

    /**
     * The product root directory: the wt.home system property, or the current directory.
     */
    public static File getProductRootDirectory() {
        String home = System.getProperty("wt.home");
        // user.dir is the directory the JVM started in. getAbsoluteFile resolves a relative
        // wt.home against it.
        return new File(home != null ? home : System.getProperty("user.dir")).getAbsoluteFile();
    }

    /**
     * The site's root configuration file, which the site edits to configure the installation.
     */
    public static File getSiteRootXconfFile() {
        // Resolved on each call, so it follows wt.home as it is when called.
        return new File(getProductRootDirectory(), SITE_XCONF);
    }
}
