/*
 * Static accessors for JVM and OS facts: standard system properties wrapped as Files or Strings,
 * runtime MX bean data, memory and processor counts, and path-list helpers. Platform and
 * architecture names are normalised to lower-case tokens through canonical(), and the java
 * executable path and the Windows check are computed once and cached in static fields.
 * setJavaLibraryPath changes the native library search path while running.
 */
package com.sm.javax.langx;

import com.sm.javax.utilx.CollectionUtils;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Environment {

    // java.home -----------------------------------------------------------------
    public static final String JAVA_HOME_DIRECTORY_PROPERTY = "java.home";

    public static File getJavaHomeDirectory() {
        return new File(System.getProperty(JAVA_HOME_DIRECTORY_PROPERTY));
    }

    private static String JAVA_EXECUTABLE = null;
    /**
     * The path is built lazily and then cached. Concurrent first calls may each compute it, but
     * all compute the same path from java.home.
     */
    public static  String getJavaExecutable() {
        if (JAVA_EXECUTABLE==null) {
            File file = new File(new File(getJavaHomeDirectory(),"bin"),"java");
            JAVA_EXECUTABLE = file.getAbsolutePath().toString();
        }
        return JAVA_EXECUTABLE;
    }

    public static String getJavaClassPath() {
        return ManagementFactory.getRuntimeMXBean().getClassPath();
    }
    public static List<String> getJavaInputArguments() {
        return ManagementFactory.getRuntimeMXBean().getInputArguments();
    }
    
    public static List<String> splitPath(String path) {
        // An empty string yields an empty list, where split would give the one-element [""]. On
        // Unix, "a:b" gives [a, b], since File.pathSeparator is ":" there and ";" on Windows. The
        // list from Arrays.asList is fixed-size.
        return Strings.isEmpty(path) ? Collections.emptyList() : Arrays.asList(path.split(File.pathSeparator));
    }

    public static String toPath(Collection<String> dirs) {
        // This is the inverse of splitPath: [a, b] gives "a:b" on Unix, and an empty collection
        // gives "".
        return CollectionUtils.isEmpty(dirs) ? "" : dirs.stream().collect(Collectors.joining(File.pathSeparator));
    }

    private static final Pattern PROC_NAME_PATTERN = Pattern.compile("(\\d+)@"); // e.g. "12345@hostname"
    public static long getOsProcessId() {
        Matcher procIdMatcher = PROC_NAME_PATTERN.matcher(ManagementFactory.getRuntimeMXBean().getName());
        // find() takes the first run of digits followed by '@', so "12345@host" gives 12345. When
        // there is no match the result is -1. The digits are parsed as an int and then widened to
        // long.
        return procIdMatcher.find() ? Integer.parseInt(procIdMatcher.group(1)) : -1; 
    }

    // user.name ---------------------------------------------------------------------
    public static final String USER_NAME_PROPERTY = "user.name";

    public static String getUserName() {
        return System.getProperty(USER_NAME_PROPERTY);
    }

    // user.dir -- current directory --------------------------------------------------
    public static final String CURRENT_DIRECTORY_PROPERTY = "user.dir";

    public static File getCurrentDirectory() {
        return new File(System.getProperty(CURRENT_DIRECTORY_PROPERTY));
    }

    // user.home ------------------------------------------------------------------
    public static final String HOME_DIRECTORY_PROPERTY = "user.home";
    public static File getHomeDirectory() {
        return new File(System.getProperty(HOME_DIRECTORY_PROPERTY));
    }

    // java.io.tmpdir -------------------------------------------------------------
    public static final String TEMPORARY_DIRECTORY_PROPERTY = "java.io.tmpdir";

    public static File getTempDirectory() {
        return new File(System.getProperty(TEMPORARY_DIRECTORY_PROPERTY));
    }

    public static File getTempDirectory(String subdir) {
        // Only a path is built; the subdirectory is not created.
        return new File(getTempDirectory(),subdir);
    }

    // java.library.path ---------------------------------
    public static final String JAVA_LIBRARY_PATH_PROPERTY = "java.library.path";
    public static String getJavaLibraryPath() {
        return System.getProperty(JAVA_LIBRARY_PATH_PROPERTY);
    }

    public static void addToJavaLibraryPath(String libraryPath) {
        // The new entry is prepended, so it is searched first. For example, "/opt/lib" added to
        // "/usr/lib" gives "/opt/lib:/usr/lib" on Unix.
        setJavaLibraryPath(libraryPath + File.pathSeparator + getJavaLibraryPath());
    }

    /**
     * The JVM caches the library search paths, so where ClassLoader shows the cache field (up to
     * Java 11) it is cleared to make the next library load read the new property. Later runtimes
     * show no such field: there the property is set for code that reads it (such as Sigar's
     * loader), while System.loadLibrary keeps the paths read at startup.
     */
    public static void setJavaLibraryPath(String javaLibraryPath) {
        // The property is set before touching the cache, so it stays set even when the field
        // lookup fails below.
        System.setProperty(JAVA_LIBRARY_PATH_PROPERTY,javaLibraryPath);
        try {
            Field fieldSysPath = ClassLoader.class.getDeclaredField( "sys_paths" );
            fieldSysPath.setAccessible( true );
            fieldSysPath.set( null, null );
        } catch (NoSuchFieldException | InaccessibleObjectException e1) {
            // No cache that can be cleared on this runtime; the property stays set.
        } catch (SecurityException | IllegalArgumentException | IllegalAccessException e1) {
            // Any other reflective failure is escalated to an Error instead of being ignored.
            throw new Error("Failed to set java.library.path",e1);
        }
    }

    // os.name ---------------------------------------------------------------
    public static final String OS_NAME_PROPERTY = "os.name";

    public static String getOSName() {
        return System.getProperty(OS_NAME_PROPERTY);   
    }

    // platform ---------------------------------------------------------------------
    public static final String WINDOWS_PLATFORM = "windows";
    public static String getPlatform() {
        String osname = getOSName();
        // Any "Windows ..." name collapses to "windows". Other names go through canonical(), so
        // "Mac OS X" becomes "mac_os_x" and "Linux" becomes "linux".
        if (osname.startsWith("Windows"))
            return WINDOWS_PLATFORM;
        return canonical(osname);
    }

    public static String getPlatformDLLext() {
        // Every non-Windows platform, macOS included, gets ".so".
        if (getPlatform().equals(WINDOWS_PLATFORM))
            return ".dll";
        return ".so";
    }

    // os.arch --------------------------------------------------------------------------
    public static final String OS_ARCHITECTURE_PROPERTY = "os.arch";
    public static final String AMD64_ARCHITECTURE = "amd64";
    public static final String X86_ARCHITECTURE = "x86";

    public static String getOSArchitecture() {
        return System.getProperty(OS_ARCHITECTURE_PROPERTY);
    }

    public static String getArchitecture() {
        String arch = getOSArchitecture();
        // Names ending in "86", such as "i386" or "i686", map to "x86". Others are canonicalised,
        // so "amd64" stays "amd64".
        if (arch.endsWith("86"))
            return X86_ARCHITECTURE;
        return canonical(arch);
    }

    // hardware --------------------------------------------------------------------------

    public static int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    // runtime thread count ------------------------------------------------------------
    public static int getActiveThreadsCount() {
        return ManagementFactory.getThreadMXBean().getThreadCount();
    }

    // memory ---------------------------------------------------------------------------------
    public static long getMaxMemory() {
        return getMaxJavaMemory();
    }

    public static long getMaxJavaMemory() {
        //Getting the runtime reference from system
        return Runtime.getRuntime().maxMemory();
    }

    public static long getFreeJavaMemory() {
        // This is free space within the heap currently allocated (totalMemory), not within
        // maxMemory.
        return Runtime.getRuntime().freeMemory();
    }

    public static long getTotalJavaMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    private static String canonical(String value) {
        // Lower-cases the value and turns each backslash, slash or space into an underscore. The
        // regex is [\\/ ] once Java string escaping is removed.
        return value.toLowerCase().replaceAll("[\\\\/ ]","_");
    }

    private static Boolean isWindowsOS = null;
    public static boolean isWindowsOS() {
        // The result is computed on the first call and cached in the Boolean; null marks "not yet
        // computed".
        if (isWindowsOS == null)
            isWindowsOS = getPlatform().equals(WINDOWS_PLATFORM);
        return isWindowsOS.booleanValue();
    }

}
