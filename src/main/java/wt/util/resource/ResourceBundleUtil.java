/*
 * Builds resource bundles and supports a pseudo-localization mode for Japanese text. getBundle
 * tries the serialized bundle format first and falls back to the standard ResourceBundle lookup
 * when that throws MissingResourceException. The static initializer runs once and fixes
 * PSEUDO_MODE and PSEUDO_INSTALLED. SerializedResourceBundle and WTListResourceBundle read these
 * two flags when they load entries, so their values are set before any bundle is built. list,
 * listToFile and main form a command-line path that writes a bundle's entries, sorted, to a text
 * file.
 */
package wt.util.resource;

import com.lorlevik.windchill.instassm.InstallationRegistry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import wt.util.CollationKeyFactory;
import wt.util.LocaleUtilities;
import wt.util.OutputFile;
import wt.util.SortedEnumeration;
import wt.util.WTContext;
import wt.util.WTProperties;
import wt.util.WTStringUtilities;

public class ResourceBundleUtil {
    private static final String RESOURCE = "wt.util.utilResource";
    public static final PseudoMode PSEUDO_MODE;
    public static final boolean PSEUDO_INSTALLED;
    private static final String PSEUDO_LOCALE_INSTALLED_FILENAME = "pseudoLocale.installed";

    /**
     * Each constant rewrites one pseudo-localized string; a string that does not match the mode's
     * pattern comes back unchanged, because replaceFirst does nothing without a match.
     */
    public static enum PseudoMode {
        mixed{

            @Override
            public String substitute(String aString) {
                return aString;
            }
        }
        ,
        pseudo{

            @Override
            public String substitute(String aString) {
                // Strips the leading "[hex.hex]" tag and keeps only the opening bracket, so
                // "[1a.2b]Text" becomes "[Text".
                return aString.replaceFirst("^\\[\\p{XDigit}+\\.\\p{XDigit}+\\]", "[");
            }
        }
        ,
        numid{

            @Override
            public String substitute(String aString) {
                // The whole string must match: the tag, then a single quote and a double quote,
                // then the captured text, then the escaped character and anything after it. Only
                // the tag and the captured text are kept, so "[1a.2b]'\"Hello" followed by that
                // character and "xyz" becomes "[1a.2b]Hello".
                return aString.replaceFirst("^(\\[\\p{XDigit}+\\.\\p{XDigit}+\\])'\"(.*)\u5931.*$", "$1$2");
            }
        };


        public abstract String substitute(String aString);
    }

    /**
     * Inside an applet, the marker resource on the classpath decides and the installation registry
     * is only consulted when that resource is absent or empty. Everywhere else the registry
     * decides, and a server manager also rewrites the marker file whenever it is missing or
     * disagrees with the registry.
     */
    private static boolean getPseudoLocaleInstalled(WTProperties props) throws Exception {
        if (WTContext.findApplet() != null) {
            Boolean oLocalePresent = ResourceBundleUtil.evaluatePseudoLocaleInstalledFile();
            if (oLocalePresent != null) {
                return oLocalePresent;
            }
            return ResourceBundleUtil.getPseudoLocaleInstalledByRegistry();
        }
        boolean installed = ResourceBundleUtil.getPseudoLocaleInstalledByRegistry();
        if (ResourceBundleUtil.isInServerManager()) {
            Boolean oLocalePresent = ResourceBundleUtil.evaluatePseudoLocaleInstalledFile();
            if (oLocalePresent == null || oLocalePresent.booleanValue() != installed) {
                ResourceBundleUtil.writePseudoLocaleInstalledFile(props, installed);
            }
        }
        return installed;
    }

    private static Boolean evaluatePseudoLocaleInstalledFile() {
        InputStream instream = ResourceBundleUtil.class.getClassLoader().getResourceAsStream("pseudoLocale.installed");
        if (instream != null) {
            try {
                int firstByte;
                if ((firstByte = instream.read()) != -1) {
                    // 116 is the character 't', so a file written as "true" reads as true and any
                    // other first byte reads as false; an empty stream falls through and returns
                    // null.
                    return firstByte == 116;
                }
            }
            catch (IOException ioex) {
                System.out.println("Failed to read pseudoLocaleInstalled resource");
                ioex.printStackTrace();
            }
            finally {
                try {
                    instream.close();
                }
                catch (IOException ioex) {}
            }
        }
        return null;
    }

    private static boolean getPseudoLocaleInstalledByRegistry() {
        try {
            // A registry that cannot be read counts as not installed, so the pseudo mode stays
            // off.
            return InstallationRegistry.readFromContext().isPseudoLocaleInstalled();
        }
        catch (Exception ex) {
            return false;
        }
    }

    private static boolean isInServerManager() {
        try {
            // Reads the static ServerFlag field by reflection. VirtualMachineError is rethrown,
            // but any other failure, including a class that cannot be found, means this is not a
            // server manager.
            return Class.forName("wt.manager.RemoteServerManager").getField("ServerFlag").getBoolean(null);
        }
        catch (VirtualMachineError vme) {
            throw vme;
        }
        catch (Throwable oe) {
            return false;
        }
    }

    private static void writePseudoLocaleInstalledFile(WTProperties props, boolean installed) {
        // The marker goes under the wt.codebase.location directory, and append is false, so each
        // write replaces the earlier "true" or "false".
        File lfile = new File(props.getProperty("wt.codebase.location"), "pseudoLocale.installed");
        try {
            FileWriter fileWriter = new FileWriter(lfile, false);
            Throwable throwable = null;
            try {
                fileWriter.write(installed ? "true" : "false");
            }
            catch (Throwable ex) {
                throwable = ex;
                throw ex;
            }
            finally {
                if (fileWriter != null) {
                    if (throwable != null) {
                        try {
                            fileWriter.close();
                        }
                        catch (Throwable ex) {
                            throwable.addSuppressed(ex);
                        }
                    } else {
                        // Write and close failures end up in the outer catch, which only prints
                        // them; they never reach the static initializer.
                        fileWriter.close();
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Failed to write pseudoLocaleInstalled file");
            ex.printStackTrace();
        }
    }

    public static ResourceBundle getBundle(String baseName) {
        return ResourceBundleUtil.getBundle(baseName, null);
    }

    public static ResourceBundle getBundle(String baseName, Locale locale) {
        try {
            // With a null locale the serialized lookup uses the context locale. The standard
            // fallback below then uses ResourceBundle's default locale instead.
            return SerializedResourceBundle.getSerializedBundle(baseName, locale);
        }
        catch (MissingResourceException mre) {
            if (locale == null) {
                return ResourceBundle.getBundle(baseName);
            }
            return ResourceBundle.getBundle(baseName, locale);
        }
    }

    public static void list(ResourceBundle bundle, PrintWriter pStream, Locale locale) {
        pStream.println("-- " + bundle.getClass() + " extends " + bundle.getClass().getSuperclass() + " --");
        pStream.println("-- listing ResourceBundle entries --");
        if (locale == null) {
            locale = WTContext.getContext().getLocale();
        }
        Enumeration enumeration = bundle.getKeys();
        // The sort uses collation keys for the locale, so the key order follows that language's
        // rules rather than plain char order.
        enumeration = new SortedEnumeration(enumeration, new CollationKeyFactory(locale));
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            String value = bundle.getObject(key).toString();
            pStream.println(key + "=" + value);
        }
    }

    public static void listToFile(String path, Locale suffix) {
        OutputFile oFile = null;
        boolean oFileOpened = false;
        try {
            ResourceBundle bundle = ResourceBundleUtil.getBundle(path, suffix);
            if (bundle != null) {
                // If wt.temp is unset, output goes to C:\temp. A null locale, or one whose string
                // form is empty, adds no suffix, while locale de gives "<tail>_de.RB.lst".
                String tmpdir = System.getProperty("wt.temp", "C:" + File.separator + "temp");
                String filename = path;
                filename = WTStringUtilities.tail(filename, '.', 2);
                oFile = OutputFile.get(tmpdir + File.separator + filename + (suffix == null ? "" : suffix.toString().length() == 0 ? "" : "_" + suffix) + ".RB.lst");
                if (suffix != null) {
                    oFile.setEncoding(LocaleUtilities.getEncoding(suffix));
                }
                oFileOpened = oFile.open();
                ResourceBundleUtil.list(bundle, oFile.getWriter(), suffix);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // The error is also written to the listing, but only if the file opened; the finally
            // block closes the file only in that same case.
            if (oFileOpened) {
                oFile.println(e.toString());
            }
        }
        finally {
            if (oFileOpened) {
                oFile.close();
            }
        }
    }

    public static String substitutePseudoAsNeeded(String aString, Locale locale) {
        // Applies only with Locale.JAPANESE itself. Locale.equals compares country and variant
        // too, so ja_JP returns the string unchanged.
        return PSEUDO_INSTALLED && aString != null && Locale.JAPANESE.equals(locale) ? PSEUDO_MODE.substitute(aString) : aString;
    }

    public static void main(String[] arguments) {
        if (arguments.length == 0) {
            System.out.println("Usage: <fully.qualified.ResourceName> [<language>] [<country>] [<variant>]");
            System.out.println("  e.g. user locale:   wt.doc.docResource");
            System.out.println("  e.g. GERMAN:        wt.doc.docResource de");
            System.out.println("  e.g. CANADA_FRENCH: wt.doc.docResource fr CA");
        } else {
            try {
                WTContext.init(arguments, true);
                System.setProperties(WTProperties.getLocalProperties());
                // drop trailing name=value property arguments
                int lastIndex = arguments.length;
                // 61 is '='.
                while (arguments[lastIndex - 1].indexOf(61) > -1) {
                    --lastIndex;
                }
                if (lastIndex < arguments.length) {
                    String[] args = new String[lastIndex];
                    System.arraycopy(arguments, 0, args, 0, args.length);
                    arguments = args;
                }
            }
            catch (IOException ioex) {
            }
            if (arguments.length > 1) {
                ResourceBundleUtil.listToFile(arguments[0], LocaleUtilities.makeLocale(arguments, 1));
            } else {
                ResourceBundleUtil.listToFile(arguments[0], null);
            }
        }
    }

    static {
        PseudoMode mode = PseudoMode.mixed;
        boolean installed = false;
        try {
            WTProperties props = WTProperties.getLocalProperties();
            // An unknown wt.pseudo.mode value makes valueOf throw inside this try. The mode then
            // stays mixed, and the installed check is skipped, so installed stays false.
            mode = PseudoMode.valueOf(props.getProperty("wt.pseudo.mode", PseudoMode.mixed.name()));
            installed = ResourceBundleUtil.getPseudoLocaleInstalled(props);
        }
        catch (Exception x) {
        }
        PSEUDO_MODE = mode;
        PSEUDO_INSTALLED = installed;
    }
}
