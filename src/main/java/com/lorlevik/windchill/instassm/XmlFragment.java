package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * An entry of the installation registry (installed assembly, locale, temporary patch) kept as a
 * small XML document of its own (a .ia, .loc or .tp file) whose root element holds its data.
 */
public abstract class XmlFragment {

    /**
     * Makes an empty entry, to be filled by the subclass.
     */
    protected XmlFragment() {
    }

    /**
     * Reads the entry from its file.
     *
     * @throws IAException when the file can't be read or its root element is not the one of this kind of entry
     */
    protected XmlFragment(File file) throws IAException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // initFrom runs during this constructor, before the subclass's field initializers;
            // subclass fields must have no initial values, or those would overwrite what initFrom
            // set. The same holds for the other constructors.
            initFrom(parseRoot(in, file.toString()));
        } catch (IOException e) {
            throw new IAException(e, "Failed to read " + file);
        } finally {
            // A failure to close is ignored, so it can't hide the read result or the error already
            // thrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the entry from a stream holding its document.
     */
    protected XmlFragment(InputStream inputStream) throws IAException {
        // This constructor leaves the stream open; the caller closes it.
        initFrom(parseRoot(inputStream, "input stream"));
    }

    /**
     * Takes the entry's data from an element (of the registry document, for one).
     */
    protected XmlFragment(Element element) throws IAException {
        initFrom(element);
    }

    /** Sets this entry's data from its element. */
    protected abstract void initFrom(Element element) throws IAException;

    /** Writes this entry's data as attributes and children of the element. */
    protected abstract void setAttributesOn(Element element) throws IAException;

    /** Name of this entry's file in the registry directory. */
    protected abstract String getSaveToFileName();

    /** Name of the root element of this entry's document. */
    protected abstract String getRootElementName();

    /**
     * Writes this entry's file into the registry directory (made if needed).
     */
    public void saveToRegistryDir() throws IAException {
        IAConstants.ensureRegistryDirExists();
        saveToDir(IAConstants.getRegistryDir(true));
    }

    /**
     * Writes this entry's file into the given directory (made if needed).
     */
    public void saveToDir(File dir) throws IAException {
        // The directory is made here too, so saveToDir also works on a directory that does not
        // exist yet.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IAException(instassmResource.class.getName(), "13", new Object[] { dir.getAbsolutePath() });
        }
        File file = new File(dir, getSaveToFileName());
        try {
            Document doc = newDocumentBuilder().newDocument();
            Element root = doc.createElement(getRootElementName());
            doc.appendChild(root);
            // The subclass fills the root only after the root is attached to the document.
            setAttributesOn(root);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Sets the declared and written encoding to UTF-8 whatever the platform default is.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
        } catch (TransformerException e) {
            throw new IAException(e, "Failed to write " + file);
        }
    }

    private Element parseRoot(InputStream in, String source) throws IAException {
        Document doc;
        try {
            doc = newDocumentBuilder().parse(in);
        } catch (SAXException | IOException e) {
            throw new IAException(e, "Failed to parse " + source);
        }
        Element root = doc.getDocumentElement();
        // Checking the root name refuses a file of another entry kind, such as a .tp file read as
        // a locale, before initFrom runs.
        if (!getRootElementName().equals(root.getNodeName())) {
            throw new IAException(source + " holds a " + root.getNodeName() + ", not a " + getRootElementName());
        }
        return root;
    }

    static DocumentBuilder newDocumentBuilder() throws IAException {
        try {
            // A new factory and builder are made on each call; DocumentBuilder is not thread-safe,
            // so none is shared.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IAException(e, "No XML parser");
        }
    }
}
