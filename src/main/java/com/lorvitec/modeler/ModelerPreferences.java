/*
 * Holds the modeler's process-wide settings in static state: a Properties map loaded from
 * prefs.properties in the working directory, a table from tag-library URIs to template strings,
 * and server and login details. The static initializer captures a default font, loads the file,
 * installs built-in template sets if the file supplied none, and takes default text colors from a
 * fresh JTextArea. Typed getters and setters read and write the map, and savePrefs flattens the
 * template table back into it before writing the file. autoConfigure fills server names, directory
 * credentials, WEB-INF and an authentication URL from wt.properties and ie.properties, and
 * getAuthUser uses that URL to find and cache the current user.
 */
package com.lorvitec.modeler;

import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.log.LogWriter;
import com.lorvitec.util.Base64;
import com.lorvitec.util.Url;
import com.lorlevik.fba.FormBasedLogin;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class ModelerPreferences
{
    public static final String MODELER_VM_NAME = "ie.modeler";
    public static String VERSION = "2.0";
    /**
     * Shared logger; getAuthUserFromServer and autoConfigure write their debug traces through it,
     * guarded by isDebugEnabled so the messages are not built when debug is off.
     */
    public static Logger LOG = Logger.getLogger("com.lorvitec.modeler");
    /**
     * A relative name, so it resolves against the process working directory; loadPrefs reads and
     * savePrefs writes this same file.
     */
    private static String PREFS = "prefs.properties";
    /**
     * Backing store for every preference accessor; loadPrefs swaps in a freshly loaded object and
     * puts the previous one back if loading fails.
     */
    private static Properties prefs = new Properties();
    /**
     * Fallback that getTabSize returns when the tabSize key is missing or not an integer.
     */
    private static int TAB_SIZE = 4;
    /**
     * setWebInf stores this with forward slashes and a trailing slash, so file names can be
     * appended directly, as with ie.properties.
     */
    private static String WEB_INF = null;
    private static String provider = null;
    private static String principal = null;
    /**
     * setPassword keeps the password only here, not in prefs, so savePrefs never writes it to the
     * file.
     */
    private static String password = null;
    private static String searchBase = null;
    /**
     * Set by autoConfigure; while it is null, getAuthUser returns null without connecting or
     * prompting.
     */
    private static URL authURL = null;
    /**
     * Cached result of getAuthUser; once non-null, later calls return it at once until
     * reAuthenticate clears it.
     */
    private static String authUser = null;
    /**
     * autoConfigure sets this from wt.auth.form.enabled; when true, getAuthUser logs in through
     * FormBasedLogin against wtServerCodebase instead of prompting for Basic credentials.
     */
    public static boolean fbaEnabled = false;
    /**
     * Parsed from wt.server.codebase in autoConfigure and left null when that property is absent.
     */
    private static URL wtServerCodebase = null;
    /**
     * Parent for the dialogs getAuthUser shows; when null, JOptionPane falls back to its default
     * frame.
     */
    private static JFrame frame = null;
    private static Object frameCommon = null;
    private static Color bgColor = new Color(199, 201, 209);
    private static Color buttonBgColor = new Color(172, 184, 208);
    private static Border buttonBorder = BorderFactory.createEtchedBorder(new Color(196, 200, 216), new Color(156, 168, 196));
    /**
     * These four text colors are filled from a JTextArea in the static initializer and serve as
     * the defaults for the getText*Color methods when no color is stored.
     */
    private static Color textBackground = null;
    private static Color textForeground = null;
    private static Color textSelection = null;
    private static Color textSelected = null;
    /**
     * Look-and-feel default captured at class load; getFont returns it when no font family is
     * stored.
     */
    private static Font font = null;
    private static final String P_FONTSIZE = "fontSize";
    private static final String P_FONT = "font";
    private static final String P_TABSIZE = "tabSize";
    private static final String P_PROVIDER = "provider";
    private static final String P_PRINCIPAL = "principal";
    private static final String P_SERVICESEARCHBASE = "serviceSearchBase";
    private static final String P_TAGINSIGHT = "tagInsight";
    private static final String P_SMARTHOME = "smartHome";
    private static final String P_SMARTTAB = "smartTab";
    private static final String P_AUTOINDENT = "autoIndent";
    private static final String P_TEXTBACKGROUND = "textEditor.backgroundColor";
    private static final String P_TEXTFOREGROUND = "textEditor.foregroundColor";
    private static final String P_TEXTSELECTION = "textEditor.selectionColor";
    private static final String P_TEXTSELECTED = "textEditor.selectedColor";
    /**
     * Maps a URI, or the key "JSP", to a String[] of template strings; filled from the preferences
     * file or from the built-in arrays below, and written back by savePrefs.
     */
    private static Hashtable tagInsightTemplates = new Hashtable();
    /**
     * Built-in template sets; the static initializer installs them only when loading the
     * preferences file added no tag-insight entries.
     */
    private static final String[] DEF_JSP_TAGS = {"<{NS}:include page=\"|\" flush=\"true\"/>", "<{NS}:param name=\"|\" value=\"\"/>", "<{NS}:useBean id=\"|\" class=\"\"/>", "<{NS}:setProperty name=\"|\" property=\"\"/>", "<{NS}:setProperty name=\"|\" property=\"\" param=\"\"/>", "<{NS}:setProperty name=\"|\" property=\"\" value=\"\"/>", "<{NS}:getProperty name=\"|\" property=\"\"/>", "<{NS}:forward page=\"|\"/>"};
    private static final String[] DEF_CORE_TAGS = {"<{NS}:webject name=\"|\" type=\"\"/>", "<{NS}:param name=\"|\" data=\"\"/>", "<{NS}:task uri=\"|\"/>", "<{NS}:getService varName=\"|\"/>", "<{NS}:resetService varName=\"|\"/>", "<{NS}:resetService varName=\"|\" scope=\"\"/>", "<{NS}:forEach groupIn=\"|\" groupOut=\"\"></{NS}:forEach>", "<{NS}:getValue name=\"|\"/>", "<{NS}:getValue name=\"|\" groupIn=\"\"/>", "<{NS}:parallel>|</{NS}:parallel>", "<{NS}:displayResource key=\"|\" bundle=\"\"/>", "<{NS}:unit>|</{NS}:unit>", "<{NS}:init>|</{NS}:init>", "<{NS}:success>|</{NS}:success>", "<{NS}:failure>|</{NS}:failure>", "<{NS}:failure/>", "<{NS}:authenticate/>", "<{NS}:authenticate task=\"|\"/>"};
    private static final String[] DEF_DIR_TAGS = {"<{NS}:createObjects uri=\"|\"></{NS}:createObjects>", "<{NS}:deleteObject uri=\"|\"/>", "<{NS}:listObjects uri=\"|\"></{NS}:listObjects>", "<{NS}:queryObjects uri=\"|\"></{NS}:queryObjects>", "<{NS}:updateObjects uri=\"|\"></{NS}:updateObjects>", "<{NS}:updateObjects uri=\"|\" modification=\"\"></{NS}:updateObjects>", "<{NS}:param name=\"|\" data=\"\"/>"};
    private static final String[] IEJSTL_TAGS = {"<{NS}:new var=\"|\" beanClass=\"\" requestScope=\"true\" />", "<{NS}:new var=\"|\" beanClass=\"\" />", "<{NS}:choose><{NS}:when test=\"|\"></{NS}:when><{NS}:otherwise></{NS}:otherwise></{NS}:choose>", "<{NS}:if test=\"|\"></{NS}:if>", "<{NS}:return />", "<{NS}:forEach var=\"|\" list=\"\"></{NS}:forEach>", "<{NS}:set var=\"|\" value=\"\" requestScope=\"true\" />", "<{NS}:set var=\"|\" value=\"\" />"};
    private static final String[] XSL_TAGS = {"<{NS}:param name=\"|\" data=\"\" />", "<{NS}:transform xsl=\"|\" fileName=\"\" contentType=\"\" group=\"\"></{NS}:transform>", "<{NS}:transform xsl=\"|\" fileName=\"\" contentType=\"\" group=\"\" />"};
    private static final String[] LOG_TAGS = {"<{NS}:setLogger logger=\"|\" />", "<{NS}:info message=\"|\" />", "<{NS}:debug message=\"|\" />", "<{NS}:error message=\"|\" />", "<{NS}:warn message=\"|\" />", "<{NS}:trace message=\"|\" />"};
    /**
     * Public key names; each equals the key that the matching color accessor below uses, for
     * example STYLE_COMMENT and getCommentColor.
     */
    public static final String STYLE_REGULAR = "textEditor.regularColor";
    public static final String STYLE_COMMENT = "textEditor.commentColor";
    public static final String STYLE_XMLATTR = "textEditor.xmlAttributeColor";
    public static final String STYLE_XMLATTRVAL = "textEditor.xmlAttributeValColor";
    public static final String STYLE_XMLELEMENTNAME = "textEditor.xmlElementNameColor";
    public static final String STYLE_XMLEQUALS = "textEditor.xmlEqualsColor";
    public static final String STYLE_SCRIPTLET = "textEditor.scriptletColor";
    /**
     * These three names are kept in memory only; autoConfigure sets them from wt.properties or
     * from the property directory.
     */
    private static String ieServerName = null;
    private static String namingServiceName = null;
    private static String defaultTaskProcessor = null;
    
    static {
        // Taken before loadPrefs so that getFont has a fallback whatever the file holds.
        font = new JTextArea().getFont();
        // loadPrefs may fill tagInsightTemplates from the file, so a saved set of templates
        // replaces all the built-in sets rather than adding to them.
        loadPrefs();
        if (tagInsightTemplates.isEmpty()) {
            tagInsightTemplates.put("http://www.lorlevik.com/lorvitec/taglib/core", ModelerPreferences.DEF_CORE_TAGS);
            tagInsightTemplates.put("http://www.lorlevik.com/lorvitec/taglib/directory", ModelerPreferences.DEF_DIR_TAGS);
            tagInsightTemplates.put("JSP", ModelerPreferences.DEF_JSP_TAGS);
            tagInsightTemplates.put("/com/lorvitec/tlds/iejstl.tld", ModelerPreferences.IEJSTL_TAGS);
            tagInsightTemplates.put("/com/lorvitec/tlds/xsl.tld", ModelerPreferences.XSL_TAGS);
            tagInsightTemplates.put("http://www.lorlevik.com/lorvitec/taglib/log", ModelerPreferences.LOG_TAGS);
        }
        // default text colors come from the current look and feel
        final JTextArea jTextArea = new JTextArea();
        if (ModelerPreferences.textBackground == null) {
            textBackground = jTextArea.getBackground();
        }
        if (ModelerPreferences.textForeground == null) {
            textForeground = jTextArea.getForeground();
        }
        if (ModelerPreferences.textSelection == null) {
            textSelection = jTextArea.getSelectionColor();
        }
        if (ModelerPreferences.textSelected == null) {
            textSelected = jTextArea.getSelectedTextColor();
        }
    }
    
    /**
     * The default applies only when the key is absent; a stored empty string is returned as it is.
     */
    public static String getPreference(final String key, final String defaultValue) {
        return prefs.getProperty(key, defaultValue);
    }
    
    public static String getPreference(final String key) {
        return getPreference(key, null);
    }
    
    /**
     * A null value deletes the key; either way the previous value, or null if there was none, is
     * returned from the Properties call.
     */
    public static Object setPreference(final String key, final String value) {
        if (value == null) {
            return prefs.remove(key);
        }
        return prefs.setProperty(key, value);
    }
    
    /**
     * A missing key or text that Integer.parseInt rejects gives the default; for example "4x"
     * yields defaultValue, while "-3" yields -3.
     */
    public static int getIntPreference(final String key, final int defaultValue) {
        final String property = prefs.getProperty(key, null);
        try {
            return (property == null) ? defaultValue : Integer.parseInt(property);
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }
    
    /**
     * Stored as the decimal text of getRGB, which carries alpha in the top byte, so an opaque
     * color is a negative number; opaque pure red is stored as -65536.
     */
    public static void setColorPreference(final String key, final Color color) {
        if (color != null) {
            prefs.setProperty(key, "" + color.getRGB());
        }
        else {
            prefs.remove(key);
        }
    }
    
    /**
     * new Color(int) ignores the alpha bits, so -65536 reads back as opaque red; text that does
     * not parse as an int gives the default.
     */
    public static Color getColorPreference(final String key, final Color defaultValue) {
        final String property = prefs.getProperty(key, null);
        try {
            return (property == null) ? defaultValue : new Color(Integer.parseInt(property));
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }
    
    /**
     * Only an absent key yields the default; any stored text other than "true", in any letter
     * case, reads as false.
     */
    public static boolean getBooleanPreference(final String key, final boolean defaultValue) {
        final String property = prefs.getProperty(key);
        return (property == null) ? defaultValue : new Boolean(property);
    }
    
    /**
     * Stores "true" or "false"; unlike several other setters this does not call savePrefs, so the
     * value reaches the file only on the next save.
     */
    public static void setBooleanPreference(final String key, final boolean value) {
        if (key == null) {
            prefs.remove(key);
        }
        else {
            prefs.setProperty(key, "" + value);
        }
    }
    
    /**
     * Does nothing when prefs.properties is missing or is not a regular file, leaving the empty
     * map and the built-in templates.
     */
    private static void loadPrefs() {
        final File file = new File(ModelerPreferences.PREFS);
        if (file.exists() && file.isFile()) {
            // Keeps the current map so a failed load can restore it instead of leaving a half-read
            // one.
            final Properties prefs = ModelerPreferences.prefs;
            ModelerPreferences.prefs = new Properties();
            try {
                final FileInputStream fileInputStream = new FileInputStream(file);
                ModelerPreferences.prefs.load(fileInputStream);
                fileInputStream.close();
            }
            catch (Exception ex) {
                ModelerPreferences.prefs = prefs;
            }
            // Runs even after a failed load, reading templates from whichever map is current.
            loadTagInsightTemplates(ModelerPreferences.prefs);
        }
    }
    
    // reads entries of the form tagInsight.uriN and tagInsight.uriN.templateM
    private static void loadTagInsightTemplates(final Properties properties) {
        String[] templates = null;
        int uriIndex = 0;
        final String uriPrefix = "tagInsight.uri";
        String uri = null;
        // Numbering must run from 0 without gaps: scanning stops at the first missing
        // tagInsight.uriN, so with uri0, uri1 and uri3 present, uri3 is never read.
        while ((uri = properties.getProperty(uriPrefix + uriIndex++, null)) != null) {
            int templateIndex = 0;
            // uriIndex was already advanced by the loop test, so subtracting one gives the index
            // of the URI just read.
            final String templatePrefix = uriPrefix + (uriIndex - 1) + ".template";
            final Vector vector = new Vector();
            String template = null;
            // Templates likewise stop at the first missing index, so uri0.template0 and
            // uri0.template2 yield a one-element array.
            while ((template = properties.getProperty(templatePrefix + templateIndex++, null)) != null) {
                vector.add(template);
            }
            templates = null;
            if (!vector.isEmpty()) {
                templates = new String[vector.size()];
                vector.copyInto(templates);
            }
            else {
                // A URI listed with no templates maps to an empty array rather than null, so
                // lookups still find it.
                templates = new String[0];
            }
            // Adds to the existing table; a URI that is already present has its array replaced.
            tagInsightTemplates.put(uri, templates);
        }
    }
    
    /**
     * Flattens the template table into prefs and writes the whole map, with no header comment; any
     * failure is discarded without notice, so the caller cannot tell whether the file was written.
     */
    public static void savePrefs() {
        try {
            // Must run before store so the file carries the current templates rather than those
            // loaded at startup.
            setTagInsightTemplates(ModelerPreferences.prefs);
            final FileOutputStream fileOutputStream = new FileOutputStream(new File(ModelerPreferences.PREFS));
            ModelerPreferences.prefs.store(fileOutputStream, null);
            fileOutputStream.close();
        }
        catch (Exception ex) {}
    }
    
    private static void setTagInsightTemplates(final Properties properties) {
        // Keys are copied to an array first so entries can be removed during the loop; removing
        // every old tagInsight.uri entry keeps URIs that are gone from the table, and templates
        // past a shortened array, out of the file.
        final Object[] oldKeys = properties.keySet().toArray();
        for (int k = 0; k < oldKeys.length; ++k) {
            // The prefix does not match tagInsight.enabled, so the tag-insight switch survives
            // this cleanup.
            if (String.valueOf(oldKeys[k]).startsWith("tagInsight.uri")) {
                properties.remove(oldKeys[k]);
            }
        }
        final Enumeration keys = tagInsightTemplates.keys();
        int i = 0;
        int n = 0;
        // n advances only for a written URI, so the numbering stays contiguous as
        // loadTagInsightTemplates needs; Hashtable gives no fixed order, so a URI's number may
        // differ from one save to the next.
        while (keys.hasMoreElements()) {
            final String uri = (String)keys.nextElement();
            final String[] templates = (String[])tagInsightTemplates.get(uri);
            if (templates != null) {
                properties.setProperty("tagInsight.uri" + n, uri);
                for (i = 0; i < templates.length; ++i) {
                    properties.setProperty("tagInsight.uri" + n + ".template" + i, templates[i]);
                }
                ++n;
            }
        }
    }
    
    /**
     * A size of zero or below is stored as "4"; the file is saved at once.
     */
    public static void setTabSize(final int size) {
        prefs.setProperty("tabSize", (size > 0) ? ("" + size) : "4");
        savePrefs();
    }
    
    public static int getTabSize() {
        return getIntPreference("tabSize", TAB_SIZE);
    }
    
    /**
     * Builds a string of spaces as long as the tab size, for example four spaces for size 4; a
     * non-positive size typed into the file by hand gives an empty string.
     */
    public static String getTab() {
        final StringBuffer sb = new StringBuffer();
        for (int tabSize = getTabSize(), i = 0; i < tabSize; ++i) {
            sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Normalizes the path, for example C:\app\WEB-INF becomes C:/app/WEB-INF/, then reads
     * ie.properties from it; a null path clears WEB_INF and skips the read.
     */
    public static void setWebInf(String path) {
        if (path != null) {
            path = path.replace('\\', '/');
            if (!path.endsWith("/")) {
                path += "/";
            }
        }
        WEB_INF = path;
        if (ModelerPreferences.WEB_INF != null) {
            try {
                final File file = new File(ModelerPreferences.WEB_INF + "ie.properties");
                if (file.exists()) {
                    final FileInputStream fileInputStream = new FileInputStream(file);
                    final Properties properties = new Properties();
                    properties.load(fileInputStream);
                    fileInputStream.close();
                    // The seeAlso value is parsed by Url into provider, search base, principal and
                    // password; the first three setters each save the preferences file, and the
                    // password stays in memory.
                    final String property = properties.getProperty("seeAlso", null);
                    if (property != null) {
                        final Url url = new Url(property);
                        setProvider(url.getProviderUrl());
                        setSearchBase(url.getDn());
                        setPrincipal(url.getPrincipal());
                        setPassword(url.getSecret());
                    }
                }
            }
            catch (Exception ex) {
                // Errors are printed rather than thrown, so WEB_INF stays set even when its
                // ie.properties could not be read.
                ex.printStackTrace(System.err);
            }
        }
    }
    
    public static String getWebInf() {
        return ModelerPreferences.WEB_INF;
    }
    
    /**
     * Persists at once through savePrefs; the value must not be null, since Properties, being a
     * Hashtable, throws NullPointerException for a null value.
     */
    public static void setProvider(final String provider) {
        prefs.setProperty("provider", provider);
        savePrefs();
    }
    
    public static String getProvider() {
        return prefs.getProperty("provider", null);
    }
    
    /**
     * Same rules as setProvider: saved at once, and a null value throws NullPointerException.
     */
    public static void setPrincipal(final String principal) {
        prefs.setProperty("principal", principal);
        savePrefs();
    }
    
    public static String getPrincipal() {
        return prefs.getProperty("principal", null);
    }
    
    public static void setPassword(final String password) {
        ModelerPreferences.password = password;
    }
    
    public static String getPassword() {
        return ModelerPreferences.password;
    }
    
    /**
     * Same rules as setProvider: saved at once, and a null value throws NullPointerException.
     */
    public static void setSearchBase(final String searchBase) {
        prefs.setProperty("serviceSearchBase", searchBase);
        savePrefs();
    }
    
    public static String getSearchBase() {
        return prefs.getProperty("serviceSearchBase", null);
    }
    
    public static void setFrame(final JFrame frame) {
        ModelerPreferences.frame = frame;
    }
    
    public static JFrame getFrame() {
        return ModelerPreferences.frame;
    }
    
    public static void setFrameCommon(final Object frameCommon) {
        ModelerPreferences.frameCommon = frameCommon;
    }
    
    public static Object getFrameCommon() {
        return ModelerPreferences.frameCommon;
    }
    
    public static Color getBgColor() {
        return ModelerPreferences.bgColor;
    }
    
    public static Color getButtonBgColor() {
        return ModelerPreferences.buttonBgColor;
    }
    
    public static Border getButtonBorder() {
        return ModelerPreferences.buttonBorder;
    }
    
    /**
     * A stored color wins; otherwise the look-and-feel color captured at class load is returned,
     * and passing null to the setter removes the stored value and brings that default back.
     */
    public static Color getTextBackgroundColor() {
        return getColorPreference("textEditor.backgroundColor", ModelerPreferences.textBackground);
    }
    
    public static void setTextBackgroundColor(final Color color) {
        setColorPreference("textEditor.backgroundColor", color);
    }
    
    public static Color getTextForegroundColor() {
        return getColorPreference("textEditor.foregroundColor", ModelerPreferences.textForeground);
    }
    
    public static void setTextForegroundColor(final Color color) {
        setColorPreference("textEditor.foregroundColor", color);
    }
    
    public static Color getTextSelectionColor() {
        return getColorPreference("textEditor.selectionColor", ModelerPreferences.textSelection);
    }
    
    public static void setTextSelectionColor(final Color color) {
        setColorPreference("textEditor.selectionColor", color);
    }
    
    public static Color getTextSelectedColor() {
        return getColorPreference("textEditor.selectedColor", ModelerPreferences.textSelected);
    }
    
    public static void setTextSelectedColor(final Color color) {
        setColorPreference("textEditor.selectedColor", color);
    }
    
    /**
     * Only the family and size are kept, so the style is lost and getFont returns a plain font;
     * the file is saved at once.
     */
    public static void setFont(final Font font) {
        prefs.setProperty("font", font.getFamily());
        prefs.setProperty("fontSize", "" + font.getSize());
        savePrefs();
    }
    
    /**
     * The stored family decides whether a custom font is built; a missing or unparsable size falls
     * back to 12.
     */
    public static Font getFont() {
        final String property = prefs.getProperty("font", null);
        if (property != null) {
            final String sizeProperty = prefs.getProperty("fontSize", "12");
            int size = 12;
            try {
                size = Integer.parseInt(sizeProperty);
            }
            catch (NumberFormatException ex) {}
            return new Font(property, Font.PLAIN, size);
        }
        return ModelerPreferences.font;
    }
    
    /**
     * Enumerates the keys of the live table, including built-in entries such as "JSP".
     */
    public static Enumeration getTagInsightURIs() {
        return tagInsightTemplates.keys();
    }
    
    /**
     * Returns the array held in the table, not a copy, so changing its elements changes the
     * templates; an unknown URI gives null.
     */
    public static String[] getTagInsightTemplates(final String uri) {
        return (String[])tagInsightTemplates.get(uri);
    }
    
    /**
     * A null URI is ignored and a null array removes the URI; changes stay in memory until
     * savePrefs.
     */
    public static void setTagInsightTemplates(final String uri, final String[] templates) {
        if (uri == null) {
            return;
        }
        if (templates != null) {
            tagInsightTemplates.put(uri, templates);
        }
        else {
            tagInsightTemplates.remove(uri);
        }
    }
    
    /**
     * After clearing, a save removes every tagInsight.uri entry from the file, so the next start
     * loads none and installs the built-in sets again.
     */
    public static void clearTagInsightTemplates() {
        tagInsightTemplates.clear();
    }
    
    /**
     * These editor switches default to true and are stored under "<name>.enabled" keys; their
     * setters do not save the file.
     */
    public static boolean useSmartTab() {
        return getBooleanPreference("smartTab.enabled", true);
    }
    
    public static void setUseSmartTab(final boolean enabled) {
        setBooleanPreference("smartTab.enabled", enabled);
    }
    
    public static boolean useSmartHome() {
        return getBooleanPreference("smartHome.enabled", true);
    }
    
    public static void setUseSmartHome(final boolean enabled) {
        setBooleanPreference("smartHome.enabled", enabled);
    }
    
    public static boolean useAutoIndent() {
        return getBooleanPreference("autoIndent.enabled", true);
    }
    
    public static void setUseAutoIndent(final boolean enabled) {
        setBooleanPreference("autoIndent.enabled", enabled);
    }
    
    public static boolean useTagInsight() {
        return getBooleanPreference("tagInsight.enabled", true);
    }
    
    public static void setUseTagInsight(final boolean enabled) {
        setBooleanPreference("tagInsight.enabled", enabled);
    }
    
    /**
     * The syntax colors below use fixed defaults rather than look-and-feel colors, and their
     * setters do not save the file.
     */
    public static Color getXmlTagColor() {
        return getColorPreference("textEditor.xmlElementNameColor", Color.blue);
    }
    
    public static void setXmlTagColor(final Color color) {
        setColorPreference("textEditor.xmlElementNameColor", color);
    }
    
    public static Color getCommentColor() {
        return getColorPreference("textEditor.commentColor", Color.green);
    }
    
    public static void setCommentColor(final Color color) {
        setColorPreference("textEditor.commentColor", color);
    }
    
    public static Color getScriptletColor() {
        return getColorPreference("textEditor.scriptletColor", Color.gray);
    }
    
    public static void setScriptletColor(final Color color) {
        setColorPreference("textEditor.scriptletColor", color);
    }
    
    public static Color getEqualsColor() {
        return getColorPreference("textEditor.xmlEqualsColor", Color.red);
    }
    
    public static void setEqualsColor(final Color color) {
        setColorPreference("textEditor.xmlEqualsColor", color);
    }
    
    public static Color getAttributeColor() {
        return getColorPreference("textEditor.xmlAttributeColor", Color.darkGray);
    }
    
    public static void setAttributeColor(final Color color) {
        setColorPreference("textEditor.xmlAttributeColor", color);
    }
    
    public static Color getAttributeValueColor() {
        return getColorPreference("textEditor.xmlAttributeValColor", new Color(127, 0, 0));
    }
    
    public static void setAttributeValueColor(final Color color) {
        setColorPreference("textEditor.xmlAttributeValColor", color);
    }
    
    public static void setIeServerName(final String ieServerName) {
        ModelerPreferences.ieServerName = ieServerName;
    }
    
    public static String getIeServerName() {
        return ModelerPreferences.ieServerName;
    }
    
    public static void setDefaultTaskProcessor(final String defaultTaskProcessor) {
        ModelerPreferences.defaultTaskProcessor = defaultTaskProcessor;
    }
    
    public static String getDefaultTaskProcessor() {
        return ModelerPreferences.defaultTaskProcessor;
    }
    
    public static void setNamingServiceName(final String namingServiceName) {
        ModelerPreferences.namingServiceName = namingServiceName;
    }
    
    public static String getNamingServiceName() {
        return ModelerPreferences.namingServiceName;
    }
    
    /**
     * Returns the cached user without connecting or prompting, so it is null until getAuthUser has
     * succeeded.
     */
    public static String getCurrentAuthUser() {
        return ModelerPreferences.authUser;
    }
    
    // asks the Windchill session for the current principal via reflection
    private static String getAuthUserFromServer() {
        // Looks up every server class by reflection, so this class has no compile-time link to
        // them; if they are absent, the ClassNotFoundException lands in the catch and null is
        // returned.
        try {
            final boolean debugEnabled = ModelerPreferences.LOG.isDebugEnabled();
            if (debugEnabled) {
                ModelerPreferences.LOG.debug("Looking WTUser");
            }
            final Class<?> wtUserClass = Class.forName("wt.org.WTUser");
            if (debugEnabled) {
                ModelerPreferences.LOG.debug("Looking up SessionHelper Class.");
            }
            final Class<?> sessionHelperClass = Class.forName("wt.session.SessionHelper");
            if (debugEnabled) {
                ModelerPreferences.LOG.debug("Fetching SessionHelper.manager");
            }
            // The manager is a static field, so it is read with a null target.
            final Object manager = sessionHelperClass.getField("manager").get(null);
            if (debugEnabled) {
                ModelerPreferences.LOG.debug("Calling SessionHelper.manager.getPrincipal()");
            }
            final Object principal = manager.getClass().getMethod("getPrincipal", (Class[])null).invoke(manager, (Object[])null);
            if (debugEnabled) {
                ModelerPreferences.LOG.debug("Received " + principal + " (" + ((principal != null) ? principal.getClass() : "null") + ")");
            }
            // isAssignableFrom also accepts subclasses of the user class; any other principal type
            // yields null.
            if (principal == null || !wtUserClass.isAssignableFrom(principal.getClass())) {
                return null;
            }
            return (String)principal.getClass().getMethod("getAuthenticationName", (Class[])null).invoke(principal, (Object[])null);
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }
    
    /**
     * Returns the cache if set; with no authentication URL it returns null; otherwise it logs in
     * by form or by a Basic prompt loop and caches the user found.
     */
    public static String getAuthUser() {
        if (ModelerPreferences.authUser != null) {
            return ModelerPreferences.authUser;
        }
        if (ModelerPreferences.authURL == null) {
            return null;
        }
        try {
            if (ModelerPreferences.fbaEnabled) {
                if (FormBasedLogin.login(ModelerPreferences.wtServerCodebase)) {
                    // FormBasedLogin.login gets the codebase URL, and the user name is then read
                    // from the server session.
                    return ModelerPreferences.authUser = getAuthUserFromServer();
                }
                // Login failed; the cache is still null at this point, so null is returned.
                return ModelerPreferences.authUser;
            }
            else {
                String user = null;
                String pass = null;
                // retry with prompted credentials as long as the server answers 401
                while (true) {
                    // The first request goes without credentials; later passes send the ones typed
                    // into the dialog.
                    final URLConnection connection = ModelerPreferences.authURL.openConnection();
                    if (user != null && pass != null) {
                        // Standard Basic scheme: the Base64 text of user:password follows the word
                        // Basic.
                        connection.setRequestProperty("Authorization", "Basic " + Base64.encode(user + ":" + pass));
                    }
                    int status;
                    try {
                        // Opening the input stream sends the request; for HTTP, an error status
                        // such as 401 raises IOException, so the status is read again in the
                        // catch.
                        connection.getInputStream();
                        status = (connection instanceof HttpURLConnection) ? ((HttpURLConnection)connection).getResponseCode() : HttpURLConnection.HTTP_INTERNAL_ERROR;
                    }
                    catch (IOException ex) {
                        // A connection that is not HTTP counts as 500, which ends the loop with no
                        // user.
                        status = (connection instanceof HttpURLConnection) ? ((HttpURLConnection)connection).getResponseCode() : HttpURLConnection.HTTP_INTERNAL_ERROR;
                        if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            ModelerPreferences.authUser = null;
                            JOptionPane.showMessageDialog(ModelerPreferences.frame, ex.getLocalizedMessage());
                            break;
                        }
                    }
                    // Any status but 401 ends the loop, and a user is kept only on 200; for
                    // example, a 200 on the first pass with no credentials caches null.
                    if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        ModelerPreferences.authUser = ((status == HttpURLConnection.HTTP_OK) ? user : null);
                        break;
                    }
                    final JPanel panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
                    panel.add(new JLabel("LABEL_USERNAME"));
                    final JTextField userField = new JTextField();
                    panel.add(userField);
                    final JPasswordField passwordField = new JPasswordField();
                    panel.add(new JLabel("LABEL_PASSWORD"));
                    panel.add(passwordField);
                    ModelerUtil.Localize(panel);
                    final String[] options = { ModelerUtil.getResource("BUTTON_OK"), ModelerUtil.getResource("BUTTON_CANCEL") };
                    // A return above 0 means the second button, Cancel, was chosen.
                    if (JOptionPane.showOptionDialog(ModelerPreferences.frame, panel, ModelerUtil.getResource("TITLE_AUTHENTICATE"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) > 0) {
                        ModelerPreferences.authUser = null;
                        break;
                    }
                    // These credentials are sent on the next pass; the loop repeats until the
                    // server stops answering 401 or the user cancels.
                    user = userField.getText();
                    pass = new String(passwordField.getPassword());
                }
                return ModelerPreferences.authUser;
            }
        }
        catch (Exception ex3) {
            // Any other failure, including a failed form login, clears the cache so a later call
            // tries again.
            ModelerPreferences.authUser = null;
            ex3.printStackTrace(System.err);
            return ModelerPreferences.authUser;
        }
    }
    
    public static String reAuthenticate() {
        // Clearing the cache makes getAuthUser run a full login again instead of returning the
        // previous user.
        ModelerPreferences.authUser = null;
        return getAuthUser();
    }
    
    /**
     * Collects server settings from wt.properties, ie.properties and the property directory,
     * applying each one as it is found; it returns true only when all nine values below are known,
     * and a false result does not undo what was applied.
     */
    public static boolean autoConfigure() {
        String vmName = null;
        String tpName = null;
        String nsName = null;
        String providerUrl = null;
        String principal = null;
        String password = null;
        String searchBase = null;
        String webInf = null;
        String templateRoot = null;
        String propertyResource = null;
        try {
            // An authURL stored in the preferences takes precedence over every source in
            // wt.properties.
            String authUrlText = prefs.getProperty("authURL");
            final InputStream resourceAsStream = ModelerPreferences.class.getResourceAsStream("/wt.properties");
            if (resourceAsStream != null) {
                final Properties properties = new Properties();
                properties.load(resourceAsStream);
                // The VM name also serves as the default task processor name, until a directory
                // entry may replace it.
                setIeServerName(vmName = _get_wt_prop("wt.federation.ie.VMName", properties));
                tpName = vmName;
                setDefaultTaskProcessor(tpName);
                setNamingServiceName(nsName = _get_wt_prop("wt.federation.ie.namingService", properties));
                final String wtHome = _get_wt_prop("wt.home", properties);
                if (wtHome != null) {
                    // wt.home takes precedence: the propertyResource parent is used only when
                    // wt.home is missing.
                    webInf = wtHome + "/codebase/WEB-INF";
                    setWebInf(webInf);
                }
                propertyResource = _get_wt_prop("wt.federation.ie.propertyResource", properties);
                // without wt.home, WEB-INF is the directory of the settings file named here
                if (webInf == null && propertyResource != null) {
                    setWebInf(webInf = new File(propertyResource).getParent());
                }
                templateRoot = _get_wt_prop("wt.federation.taskRootDirectory", properties);
                // Fallback order: wt.adapter.authenticationURL, then the authenticated gateway URL
                // with the echo path added, then a URL built from host, webapp name and port.
                if (authUrlText == null) {
                    authUrlText = _get_wt_prop("wt.adapter.authenticationURL", properties);
                    if (authUrlText == null) {
                        authUrlText = _get_wt_prop("wt.httpgw.url.authenticated", properties);
                        if (authUrlText != null) {
                            authUrlText += "/wt.httpgw.HTTPServer/echo";
                        }
                    }
                }
                if (authUrlText == null) {
                    final String hostname = _get_wt_prop("java.rmi.server.hostname", properties);
                    final String webappName = _get_wt_prop("wt.webapp.name", properties);
                    final String port = _get_wt_prop("wt.webserver.port", properties);
                    if (hostname != null && webappName != null) {
                        // The port, when present, follows the host after a colon; without it the
                        // host is followed directly by the webapp name.
                        authUrlText = "http://" + hostname + ((port != null) ? (":" + port) : "") + "/" + webappName + "/lorvitec";
                    }
                }
                // Only the exact text "true" turns form login on; any other value or a missing key
                // turns it off.
                ModelerPreferences.fbaEnabled = "true".equals(_get_wt_prop("wt.auth.form.enabled", properties));
                final String codebase = _get_wt_prop("wt.server.codebase", properties);
                if (codebase != null) {
                    // A malformed codebase throws MalformedURLException, an IOException, which
                    // makes the whole method return false.
                    ModelerPreferences.wtServerCodebase = new URL(codebase);
                }
            }
            if (authUrlText != null) {
                try {
                    ModelerPreferences.authURL = new URL(authUrlText);
                }
                catch (MalformedURLException ex) {
                    // A malformed authentication URL is printed and authURL keeps its previous
                    // value, so the result can still be false.
                    ex.printStackTrace(System.err);
                }
            }
            // A named propertyResource that does not exist throws FileNotFoundException, which
            // makes the method return false; the classpath lookup gives null instead and is
            // skipped.
            final InputStream resourceStream = (propertyResource != null) ? new FileInputStream(propertyResource) : ModelerPreferences.class.getResourceAsStream("/WEB-INF/ie.properties");
            if (resourceStream != null) {
                final Properties ieConfig = new Properties();
                ieConfig.load(resourceStream);
                final String seeAlso = ieConfig.getProperty("seeAlso");
                if (seeAlso != null) {
                    final Url url = new Url(seeAlso);
                    setProvider(providerUrl = url.getProviderUrl());
                    setPrincipal(principal = url.getPrincipal());
                    setPassword(password = url.getSecret());
                    // The directory is searched only when wt.properties gave no VM name.
                    if (vmName == null) {
                        final PropertyDirectory propertyDirectory = new PropertyDirectory(url.toString());
                        final PropertyEntry[] serverEntries = propertyDirectory.findPropertyEntries("Info*Engine Server");
                        // Only a single match is used; zero or several server entries leave vmName
                        // null.
                        if (serverEntries != null && serverEntries.length == 1) {
                            setIeServerName(vmName = serverEntries[0].getRuntimeServiceName());
                            if (vmName == null) {
                                setIeServerName(vmName = serverEntries[0].getServiceName());
                            }
                            if (vmName != null) {
                                final PropertyEntry taskProcessorEntry = propertyDirectory.getPropertyEntry(vmName + ".taskProcessor");
                                if (taskProcessorEntry != null) {
                                    setDefaultTaskProcessor(tpName = taskProcessorEntry.getRuntimeServiceName());
                                    if (tpName == null) {
                                        setDefaultTaskProcessor(tpName = taskProcessorEntry.getServiceName());
                                    }
                                    // The task processor's template root replaces any value taken
                                    // from wt.properties.
                                    templateRoot = taskProcessorEntry.getProperty("<service>.templateRoot");
                                }
                            }
                            final String serverHome = serverEntries[0].getProperty("<service>.home");
                            if (serverHome != null) {
                                // The server's home replaces the WEB-INF found earlier.
                                webInf = serverHome + "/codebase/WEB-INF";
                                setWebInf(webInf);
                            }
                        }
                        final PropertyEntry[] namingEntries = propertyDirectory.findPropertyEntries("Naming Service");
                        if (namingEntries != null) {
                            final String dn = url.getDn();
                            for (int i = 0; i < namingEntries.length; ++i) {
                                // The naming service chosen is the first whose search base equals
                                // the DN of the seeAlso URL; its runtime name is preferred over
                                // its service name.
                                if (dn.equals(namingEntries[i].getProperty("<service>.serviceSearchBase"))) {
                                    setNamingServiceName(nsName = namingEntries[i].getRuntimeServiceName());
                                    if (nsName == null) {
                                        setNamingServiceName(nsName = namingEntries[i].getServiceName());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (searchBase == null) {
                        searchBase = url.getDn();
                        // The DN of the seeAlso URL becomes the search base and is saved to the
                        // preferences file.
                        setSearchBase(searchBase);
                    }
                }
                // Copies every ie.properties entry into system properties, overwriting any with
                // the same name, so later lookups such as the log file name below see them.
                final Enumeration propertyNames = ieConfig.propertyNames();
                while (propertyNames.hasMoreElements()) {
                    final String name = (String)propertyNames.nextElement();
                    System.setProperty(name, ieConfig.getProperty(name));
                }
            }
        }
        catch (IOException ex2) {
            return false;
        }
        // Password and secrets are printed only as set or unset, never as their values.
        if (ModelerPreferences.LOG.isDebugEnabled()) {
            ModelerPreferences.LOG.debug("------ ModelerPreferences.autoConfigure ------");
            ModelerPreferences.LOG.debug("    vmName: " + vmName);
            ModelerPreferences.LOG.debug("    tpName: " + tpName);
            ModelerPreferences.LOG.debug("    nsName: " + nsName);
            ModelerPreferences.LOG.debug("  provider: " + providerUrl);
            ModelerPreferences.LOG.debug(" principal: " + principal);
            ModelerPreferences.LOG.debug("    passwd: " + ((password != null) ? "********" : null));
            ModelerPreferences.LOG.debug("searchBase: " + searchBase);
            ModelerPreferences.LOG.debug("    webInf: " + webInf);
            ModelerPreferences.LOG.debug("   authURL: " + ModelerPreferences.authURL);
            ModelerPreferences.LOG.debug("    secret: " + ((System.getProperty(vmName + ".secret.text") != null) ? "********" : null));
            ModelerPreferences.LOG.debug("   secret2: " + ((System.getProperty(vmName + ".secret.text2") != null) ? "********" : null));
            ModelerPreferences.LOG.debug("----------------------------------------------");
        }
        // The naming service and log are set up only when VM name, WEB-INF and naming service name
        // are all known; the thread and service are registered under the fixed name ie.modeler.
        if (vmName != null && webInf != null && nsName != null) {
            final IEProperties ieProperties = NamingService.getIEProperties();
            ieProperties.registerThread("ie.modeler");
            ieProperties.setGlobalServiceName("ie.modeler");
            NamingService.setVMName("ie.modeler");
            try {
                // The local webInf has no trailing slash, so a separator is added here; a failure
                // is logged and the log writer is still created.
                NamingService.newInstance(nsName, webInf + "/ie.properties");
            }
            catch (Exception ex3) {
                ModelerPreferences.LOG.error(ex3);
            }
            // The log file comes from the <vmName>.logFile property, else <vmName>.log in the
            // working directory.
            LogWriter.setLog(new LogWriter(System.getProperty(vmName + ".logFile", vmName + ".log"), vmName));
        }
        if (templateRoot != null) {
            // absolute, as the Execute panel compares it with the absolute paths of opened tasks
            System.setProperty("com.lorvitec.taskProcessor.templateRoot", new File(templateRoot).getAbsolutePath());
        }
        // True only if every value is non-null; an IOException earlier returns false before the
        // naming and log setup.
        return vmName != null && tpName != null && nsName != null && providerUrl != null && principal != null && password != null && searchBase != null && webInf != null && ModelerPreferences.authURL != null;
    }
    
    // expands $(name) references recursively from the same properties
    private static final String _get_wt_prop(final String key, final Properties properties) {
        // Expands each $(name) reference with the value of name from the same properties: with a=x
        // and b=$(a)/y, b gives x/y.
        String property = properties.getProperty(key, null);
        if (property == null) {
            return null;
        }
        int index = property.indexOf("$(");
        while (index != -1) {
            // An opening "$(" with no closing parenthesis stops expansion and the text is returned
            // as it stands.
            final int end = property.indexOf(")", index + 1);
            if (end == -1) {
                break;
            }
            // A missing referenced key yields null, which string concatenation inserts as the text
            // "null"; the search then restarts from the start, so references produced by a
            // substitution are expanded too.
            property = property.substring(0, index) + _get_wt_prop(property.substring(index + 2, end), properties) + property.substring(end + 1);
            index = property.indexOf("$(");
        }
        return property;
    }
}
