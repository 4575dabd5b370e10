/*
 * Reads and writes one temporary patch entry of the installation registry through XmlFragment.
 * Building the entry from a file or an element ends in initFrom, which copies four attributes into
 * fields. Saving calls setAttributesOn, getSaveToFileName and getRootElementName to rebuild the
 * element and name its file. findInstalledTempPatches loads every matching file of the registry
 * directory.
 */
package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * A temporary patch installed in the product, as recorded in the installation registry (a .tp file
 * and a TemporaryPatch element of the registry): its name, description and install date and time.
 */
public final class InstalledTempPatch extends XmlFragment {

    /**
     * These fields have no initializers because initFrom runs inside the superclass constructor,
     * and an initializer would run after it and wipe the values just read.
     */
    private String name_;
    private String description_;
    private String installDate_;
    private String installTime_;

    public InstalledTempPatch(File file) throws IAException {
        super(file);
    }

    InstalledTempPatch(Element element) throws IAException {
        super(element);
    }

    @Override
    protected void initFrom(Element element) throws IAException {
        // Under DOM a missing attribute reads as an empty string, so these fields hold strings,
        // not null, after initFrom.
        name_ = element.getAttribute(IAConstants.TEMP_PATCH_NAME_ATTR);
        description_ = element.getAttribute(IAConstants.TEMP_PATCH_DESCRIPTION_ATTR);
        installDate_ = element.getAttribute(IAConstants.TEMP_PATCH_DATE_ATTR);
        installTime_ = element.getAttribute(IAConstants.TEMP_PATCH_TIME_ATTR);
        // Only the name is required, because it names the saved file. A whitespace-only name fails
        // with message 48, while a blank description, date or time is kept.
        if (name_.trim().length() == 0) {
            throw new IAException(instassmResource.class.getName(), "48",
                    new Object[] { IAConstants.TEMP_PATCH_ELEMENT, IAConstants.TEMP_PATCH_NAME_ATTR });
        }
    }

    @Override
    protected void setAttributesOn(Element element) throws IAException {
        element.setAttribute(IAConstants.TEMP_PATCH_NAME_ATTR, name_);
        element.setAttribute(IAConstants.TEMP_PATCH_DESCRIPTION_ATTR, description_);
        element.setAttribute(IAConstants.TEMP_PATCH_DATE_ATTR, installDate_);
        element.setAttribute(IAConstants.TEMP_PATCH_TIME_ATTR, installTime_);
    }

    @Override
    protected String getSaveToFileName() {
        return IAConstants.getFileNameForTempPatchFile(name_);
    }

    @Override
    protected String getRootElementName() {
        return IAConstants.TEMP_PATCH_ELEMENT;
    }

    public String getName() {
        return name_;
    }

    public String getDescription() {
        return description_;
    }

    /**
     * The temporary patches recorded by the .tp files of the registry directory, in file name order.
     */
    static InstalledTempPatch[] findInstalledTempPatches() throws IAException {
        File[] files = IAConstants.getRegistryDir(true).listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.getName().toLowerCase().endsWith(IAConstants.TEMP_PATCH_EXT);
            }
        });
        // File sorts by path name, so the result order doesn't depend on the directory listing
        // order.
        Arrays.sort(files);
        InstalledTempPatch[] patches = new InstalledTempPatch[files.length];
        for (int i = 0; i < files.length; i++) {
            // One unreadable or invalid file throws, and no partial array is returned.
            patches[i] = new InstalledTempPatch(files[i]);
        }
        return patches;
    }
}
