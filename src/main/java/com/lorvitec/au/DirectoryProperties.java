package com.lorvitec.au;

import com.lorvitec.util.IEException;

import java.io.IOException;
import java.util.Properties;

/**
 * The class <code>DirectoryProperties</code> extends
 * the class <code>java.util.Properties</code>
 * to support the reading of <code>Properties</code>
 * from a directory using the provider specified by
 * the given directory URL.
 * <p>
 * For information on directory URLs, see
 * the class <code>com.lorvitec.util.Url</code>.
 *
 */

public class DirectoryProperties extends Properties {

    private String url = null;

    /**
     * Constructs a new <code>DirectoryProperties</code>
     * instance with an empty property list.
     */

    public DirectoryProperties() {
        super();
    }

    /**
     * Constructs a new <code>DirectoryProperties</code>
     * instance with the specified default property list.
     *
     * @param defaultProperties the specified default property list
     */

    public DirectoryProperties(Properties defaultProperties) {
        super(defaultProperties);
    }

    /**
     * Constructs a new <code>DirectoryProperties</code>
     * instance with the specified directory URL.
     *
     * @param url the specified directory URL
     * @throws IEException if there is a problem with processing the IE-defined provider for the URL
     * @throws IOException if there is a problem with processing the standard provider for the URL
     */

    public DirectoryProperties(String url) throws IEException, IOException {
        this();
        setUrl(url);
        
    }

    /**
     * Constructs a new <code>DirectoryProperties</code>
     * instance with the specified default property list and
     * the specified directory URL.
     *
     * @param defaultProperties the specified default property list
     * @param url the specified directory URL
     * @throws IEException if there is a problem with processing the IE-defined provider for the URL
     * @throws IOException if there is a problem with processing the standard provider for the URL
     */

    public DirectoryProperties(Properties defaultProperties, String url)
            throws IEException, IOException {
        this(defaultProperties);
        setUrl(url);
    }

    /**
     * Sets the URL for this property list and loads the properties from it.
     *
     * @param url the specified directory URL
     * @throws IEException if there is a problem with processing the IE-defined provider for the URL
     * @throws IOException if there is a problem with processing the standard provider for the URL
     */
    public void setUrl(String url) throws IEException, IOException {

        // Load happens before the URL is recorded, so a failed load leaves the previous URL in
        // place. The stream is not closed if load throws.
        DirectoryPropertyInputStream is = new DirectoryPropertyInputStream(url);
        load(is);
        is.close();
        this.url = url;

    }
    
    /**
     * Returns the url for this property list.
     * 
     * @return url for this property list
     */
    public String getUrl(){
        return this.url;
    }

    /**
     * Returns the value of the specified property from the directory referenced by the URL
     * using the <code>DirectoryPropertyInputStream</code> class.
     *
     * @param url the specified directory URL
     * @param key the specified key
     * @return the property value, or null if it is not found
     * @throws IEException if there is a problem with processing the IE-defined provider for the URL
     * @throws IOException if there is a problem with processing the standard provider for the URL
     */

    public static String getDirectoryProperty(String url, String key)
            throws IEException, IOException {
        // Each call loads the whole property set again from the directory.
        return new DirectoryProperties(url).getProperty(key);
    }

    /**
     * Returns the value of the specified property from the directory referenced by the URL
     * using the <code>DirectoryPropertyInputStream</code> class.
     *
     * @param url the specified directory URL
     * @param key the specified key
     * @param defaultValue value returned if the property is not found
     * @return the property value, or the default value if it is not found
     * @throws IEException if there is a problem with processing the IE-defined provider for the URL
     * @throws IOException if there is a problem with processing the standard provider for the URL
     */

    public static String getDirectoryProperty(String url, String key, String defaultValue)
            throws IEException, IOException {
        // The default is returned only when the key is missing from the loaded directory data.
        return new DirectoryProperties(url).getProperty(key, defaultValue);
    }

}

// End Of File
