package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * A locale installed in the product, as recorded in the installation registry (a .loc file and a
 * Locale element of the registry): its code and name.
 */
public final class InstalledLocale extends XmlFragment {

    /** Code of the pseudo locale, whose texts are the message identifiers (for localization tests). */
    public static final String PSEUDO_LOCALE_CODE = "pseudo";

    private String localeCode_;
    private String name_;

    public InstalledLocale(File file) throws IAException {
        super(file);
    }

    InstalledLocale(Element element) throws IAException {
        super(element);
    }

    @Override
    protected void initFrom(Element element) throws IAException {
        // getAttribute never gives null for a missing attribute, so the name may be blank; only
        // the code is required.
        localeCode_ = element.getAttribute(IAConstants.LOCALE_CODE_ATTR);
        name_ = element.getAttribute(IAConstants.LOCALE_NAME_ATTR);
        // A blank code is refused with message 48, because the code decides the entry's file name.
        if (localeCode_.trim().length() == 0) {
            throw new IAException(instassmResource.class.getName(), "48",
                    new Object[] { IAConstants.LOCALE_ELEMENT, IAConstants.LOCALE_CODE_ATTR });
        }
    }

    @Override
    protected void setAttributesOn(Element element) throws IAException {
        element.setAttribute(IAConstants.LOCALE_CODE_ATTR, localeCode_);
        element.setAttribute(IAConstants.LOCALE_NAME_ATTR, name_);
    }

    @Override
    protected String getSaveToFileName() {
        // The file name depends only on the code, so two locales with the same code write the same
        // file.
        return IAConstants.getFileNameForLocFile(localeCode_);
    }

    @Override
    protected String getRootElementName() {
        return IAConstants.LOCALE_ELEMENT;
    }

    public String getLocaleCode() {
        return localeCode_;
    }

    public String getName() {
        return name_;
    }

    /**
     * The locales recorded by the .loc files of the registry directory, in file name order.
     */
    static InstalledLocale[] findInstalledLocales() throws IAException {
        // The name is lowercased before the test, so upper-case extensions also match.
        File[] files = IAConstants.getRegistryDir(true).listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.getName().toLowerCase().endsWith(IAConstants.LOCALE_EXT);
            }
        });
        // Sorted so that the result does not depend on the order in which the file system lists
        // the files.
        Arrays.sort(files);
        InstalledLocale[] locales = new InstalledLocale[files.length];
        for (int i = 0; i < files.length; i++) {
            // One unreadable or wrong-kind file stops the whole search with its IAException.
            locales[i] = new InstalledLocale(files[i]);
        }
        return locales;
    }
}
