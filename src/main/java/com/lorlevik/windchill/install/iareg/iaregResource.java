/*
 * Declares two localized messages, each @RBEntry text bound to a constant that holds its message
 * key.
 */
package com.lorlevik.windchill.install.iareg;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * Messages about release identifiers of installed assemblies.
 */
@RBUUID("com.lorlevik.windchill.install.iareg.iaregResource")
public final class iaregResource extends WTListResourceBundle {

    /**
     * Key 2; {0} is the rejected version string.
     */
    @RBEntry("\"{0}\" is not a valid version string.")
    public static final String PRIVATE_CONSTANT_0 = "2";

    /**
     * Key 4; {0} is the negative number.
     */
    @RBEntry("A version number can't be negative: {0}.")
    public static final String PRIVATE_CONSTANT_1 = "4";
}
