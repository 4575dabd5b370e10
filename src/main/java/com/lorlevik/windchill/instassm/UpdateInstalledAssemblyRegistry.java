/*
 * Runs the same tool as UpdateInstallationRegistry: prints a localized message naming that class,
 * then passes all arguments to its main unchanged.
 */
package com.lorlevik.windchill.instassm;

import wt.util.WTMessage;

public final class UpdateInstalledAssemblyRegistry extends UpdateInstallationRegistry
{
    public static void main(String args[])
    {
        final WTMessage m = new WTMessage( instassmResource.class.getName(), "23", new Object[] { UpdateInstallationRegistry.class.getName() } );
        System.err.println( m.getLocalizedMessage() );
        UpdateInstallationRegistry.main( args );
    }
}
