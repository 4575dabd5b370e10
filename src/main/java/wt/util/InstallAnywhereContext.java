package wt.util;

/**
 * Tells whether this code runs inside an InstallAnywhere installer (its runtime is on the class path).
 */
public final class InstallAnywhereContext {

    private InstallAnywhereContext() {
    }

    public static boolean isTrue() {
        try {
            // With initialize false, only the presence of the class is checked, and none of its
            // static code runs. Throwable also covers linkage errors.
            Class.forName("com.zerog.ia.installer.Main", false, InstallAnywhereContext.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
