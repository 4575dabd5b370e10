package wt.util;

/**
 * Site-level confirmation that a licensed solution may be used at this site. The confirmation comes
 * from the site's licence, which this installation does not have: confirm() refuses, so no solution
 * that requires it counts as installed.
 */
final class SiteUtil {

    private SiteUtil() {
    }

    /**
     * This always returns false, so every check that needs site confirmation fails.
     */
    static boolean confirm() {
        return false;
    }
}
