package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The map of the components of an installer (an XML file written by the installer build), kept
 * with the installed assembly it installed.
 */
final class InstallerComponentMap {

    private final Element rootElement_;

    InstallerComponentMap(File file) throws IAException {
        try {
            // The file is parsed once, here, and the whole document stays in memory with this
            // object.
            rootElement_ = XmlFragment.newDocumentBuilder().parse(file).getDocumentElement();
        } catch (SAXException | IOException e) {
            // Parse and read failures both come out as IAException naming the file.
            throw new IAException(e, "Failed to read the installer component map " + file);
        }
    }

    Element getRootElement() {
        return rootElement_;
    }
}
