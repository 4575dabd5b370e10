package wt.util.version;

import com.lorlevik.windchill.instassm.IAException;
import com.lorlevik.windchill.instassm.InstallationRegistry;
import com.lorlevik.windchill.instassm.ReleaseId;

/**
 * Reports the release of the installed product.
 */
public final class WindchillVersion {

    private WindchillVersion() {
    }

    /**
     * Prints the release identifiers of the assemblies recorded in the installation registry, after
     * an installation changed it.
     */
    public static void reportOnInstall() throws IAException {
        // An IAException from reading the registry propagates before anything is printed.
        ReleaseId[] releaseIds = InstallationRegistry.readFromContext().getAssemblyReleaseIds();
        System.out.println("Installed assemblies:");
        // An empty registry prints only the heading.
        for (ReleaseId releaseId : releaseIds) {
            System.out.println("  " + releaseId);
        }
    }
}
