/*
 * Provides a ResourceBundle whose key/value map is stored in Java-serialized ".RB.ser" resources
 * and read back through Externalizable. getSerializedBundle finds the resource for a locale,
 * deserializes it and caches it under the base name plus the locale. Unless localization is marked
 * complete, it then links a parent bundle of a less specific locale, and getKeys and containsKey
 * follow that parent chain. readExternal applies the pseudo-localization rewrite from
 * ResourceBundleUtil to ".display" entries as they load.
 */
package wt.util.resource;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.Reader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import wt.meta.LocalizedValues;
import wt.util.LocaleUtilities;
import wt.util.LocalizedResource;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTStringUtilities;

public class SerializedResourceBundle
extends ResourceBundle
implements Externalizable {
    private static final String RESOURCE = "wt.util.resource.resourceResource";
    private static final String CLASSNAME = SerializedResourceBundle.class.getName();
    public static final String BUNDLE_EXTENSION = "RB.ser";
    static final long serialVersionUID = 1L;
    public static final long EXTERNALIZATION_VERSION_UID = 212031079120363061L;
    protected static final long OLD_FORMAT_VERSION_UID = -4536138527393748060L;
    /**
     * Backs every lookup. A bundle built with the no-argument constructor has none until
     * readExternal or setContents runs.
     */
    private Map lookup;
    /**
     * Keys are the base name and the locale string joined with no separator, for example
     * "wt.doc.docResource" plus "de" gives "wt.doc.docResourcede".
     */
    private static Hashtable cacheList;
    private String name = "";
    /**
     * When true, deserialized bundles get no parent, so a key missing from the exact locale is not
     * looked up in less specific ones.
     */
    private static final boolean L10N_COMPLETE;

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The stream holds the version 1, then the entry count, then each key and value in turn;
        // readExternal reads them back in that order.
        out.writeLong(1L);
        if (this.lookup == null) {
            out.writeInt(0);
        } else {
            out.writeInt(this.lookup.size());
            Set keyset = this.lookup.keySet();
            Iterator iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                out.writeObject(key);
                Object value = this.lookup.get(key);
                out.writeObject(value);
            }
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        long version = in.readLong();
        if (version != 1L) {
            this.readOldVersion(in, version, false, true);
        } else {
            int size = in.readInt();
            if (size == 0) {
                this.lookup = new Hashtable();
            } else {
                boolean substitutePseudo = ResourceBundleUtil.PSEUDO_INSTALLED;
                // The capacity is chosen so that size entries stay under the 0.75 load factor
                // without rehashing; for example, size 30 gives 41, with a threshold of 30.75.
                this.lookup = new Hashtable(size * 4 / 3 + 1, 0.75f);
                for (int i = 0; i < size; ++i) {
                    String key = (String)in.readObject();
                    Object value = in.readObject();
                    // The rewrite applies only when the pseudo locale is installed, the mode is
                    // not mixed and the key ends in ".display"; it does not check the bundle's
                    // locale. Such values must be LocalizedValues, and their properties are
                    // rewritten in place. Only existing keys are put, so iterating over the entry
                    // set is not disturbed.
                    if (substitutePseudo && ResourceBundleUtil.PSEUDO_MODE != ResourceBundleUtil.PseudoMode.mixed && key.endsWith(".display")) {
                        Map props = ((LocalizedValues)value).getProperties();
                        for (Object element : props.entrySet()) {
                            Map.Entry entry = (Map.Entry)element;
                            props.put(entry.getKey(), ResourceBundleUtil.PSEUDO_MODE.substitute((String)entry.getValue()));
                        }
                    }
                    this.lookup.put(key, value);
                }
            }
        }
    }

    private boolean readOldVersion(ObjectInput in, long version, boolean externalizationVersion, boolean boolValue) throws IOException, ClassNotFoundException {
        boolean ok = true;
        // Any version other than 1 or the old-format id throws InvalidClassException.
        if (version != OLD_FORMAT_VERSION_UID) {
            throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
        }
        return ok;
    }

    protected void setContents(Map values) {
        this.lookup = values;
    }

    @Override
    protected Object handleGetObject(String key) {
        return this.lookup.get(key);
    }

    @Override
    public Enumeration getKeys() {
        Enumeration enumeration = null;
        // With a parent, the bundle's own keys come first, then the parent's keys that have no
        // non-null local value, so each key is listed once.
        if (this.parent != null) {
            Iterator myKeys = this.lookup.keySet().iterator();
            Enumeration parentKeys = this.parent.getKeys();
            // own keys first, then parent keys not already present locally
            enumeration = new Enumeration(){
                Object temp;

                @Override
                public boolean hasMoreElements() {
                    if (this.temp == null) {
                        // The first call primes temp: nextElement returns null on that call and
                        // loads the first key.
                        this.nextElement();
                    }
                    return this.temp != null;
                }

                @Override
                public Object nextElement() {
                    Object retval = this.temp;
                    if (myKeys.hasNext()) {
                        this.temp = myKeys.next();
                    } else {
                        this.temp = null;
                        while (this.temp == null && parentKeys.hasMoreElements()) {
                            this.temp = parentKeys.nextElement();
                            // A parent key with a local value is dropped by resetting temp, and
                            // the loop reads the next one; a key with no local value leaves temp
                            // set and ends the loop.
                            if (SerializedResourceBundle.this.lookup.get(this.temp) == null) continue;
                            this.temp = null;
                        }
                    }
                    return retval;
                }
            };
        } else {
            enumeration = Collections.enumeration(this.lookup.keySet());
        }
        return enumeration;
    }

    public Iterator keys() {
        return this.lookup.keySet().iterator();
    }

    public SerializedResourceBundle() {
    }

    public SerializedResourceBundle(Map in) {
        this.lookup = in;
    }

    public SerializedResourceBundle(Reader in) {
    }

    public static ResourceBundle getSerializedBundle(String baseName) throws MissingResourceException {
        return SerializedResourceBundle.getSerializedBundle(baseName, null);
    }

    /**
     * A null locale means the context locale. When no resource exists for the locale nor a less
     * specific one, and on read failures, a MissingResourceException is thrown, which
     * ResourceBundleUtil.getBundle uses to fall back.
     */
    public static ResourceBundle getSerializedBundle(String baseName, Locale locale) throws MissingResourceException {
        if (locale == null) {
            locale = WTContext.getContext().getLocale();
        }
        // Cached bundles are returned as they are, including their parent link, without reading
        // the resource again.
        SerializedResourceBundle bundle = (SerializedResourceBundle)cacheList.get(baseName + locale);
        if (bundle == null) {
            LocalizedResource resource = new LocalizedResource(baseName.replace('.', '/') + '.' + "RB.ser");
            InputStream instream = null;
            try {
                instream = resource.openResource(locale);
                // If no stream is opened, bundle stays null and is returned without being cached.
                if (instream != null) {
                    ObjectInputStream oistream = new ObjectInputStream(instream);
                    bundle = (SerializedResourceBundle)oistream.readObject();
                    // The bundle is cached before setupParent runs, so a parent search that
                    // resolves back to this same locale gets this instance, and setupParent skips
                    // it.
                    cacheList.put(baseName + locale, bundle);
                    if (locale.toString().trim().length() > 0) {
                        bundle.name = baseName + "_" + locale;
                    } else {
                        bundle.name = baseName;
                    }
                    // Every exception here, including any from setupParent, is turned into a
                    // MissingResourceException below, so a bundle can be cached even though this
                    // call throws.
                    if (!L10N_COMPLETE) {
                        bundle.setupParent(baseName, locale.toString());
                    }
                }
            }
            catch (Exception ex) {
                if (ex instanceof WTException) {
                    throw new MissingResourceException(baseName + "_" + locale + ": " + ex.toString(), baseName + "_" + locale, "");
                }
                throw new MissingResourceException(baseName + "_" + locale + ": " + ex.getMessage(), baseName + "_" + locale, "");
            }
            finally {
                if (instream != null) {
                    try {
                        instream.close();
                    }
                    catch (IOException iOException) {}
                }
            }
        }
        return bundle;
    }

    protected void setupParent(String baseName, String locSuffix) throws IOException, ClassNotFoundException, WTException {
        // A suffix such as "de_DE" becomes "_de_DE". An empty suffix has no '_' and skips the
        // loop, so the root bundle gets no parent.
        if (locSuffix.length() > 1 && !locSuffix.startsWith("_")) {
            locSuffix = '_' + locSuffix;
        }
        int sep = 0;
        // 95 is '_'. Each pass shortens the suffix with trimTail and asks for that locale's
        // bundle, stopping at the first one that exists and is not this bundle, or when no '_' is
        // left.
        while ((sep = locSuffix.lastIndexOf(95)) >= 0) {
            locSuffix = WTStringUtilities.trimTail(locSuffix, '_');
            ResourceBundle parentBundle = null;
            try {
                parentBundle = SerializedResourceBundle.getSerializedBundle(baseName, LocaleUtilities.makeLocale(locSuffix));
            } catch (MissingResourceException missing) {
            }
            if (parentBundle == null || parentBundle == this) continue;
            this.setParent(parentBundle);
            break;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static void main(String[] arguments) {
        ResourceBundleUtil.main(arguments);
    }

    @Override
    public boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        // Only a non-null local value counts as present.
        if (this.lookup.get(key) != null) {
            return true;
        }
        if (this.parent != null) {
            // A serialized parent is checked through its own map and parents, while any other
            // parent's keys are scanned one by one.
            if (this.parent instanceof SerializedResourceBundle) {
                return ((SerializedResourceBundle)this.parent).containsKey(key);
            }
            Enumeration i = this.parent.getKeys();
            while (i.hasMoreElements()) {
                if (!key.equals(i.nextElement())) continue;
                return true;
            }
        }
        return false;
    }

    static {
        cacheList = new Hashtable();
        boolean complete = false;
        try {
            WTProperties props = WTProperties.getLocalProperties();
            // If the properties cannot be read, the error is printed and localization is treated
            // as incomplete, so parent chains are still set up.
            complete = props.getProperty("wt.L10N.complete", false);
        }
        catch (IOException ioex) {
            System.out.println("Exception in SerializedResource Initializer: " + ioex);
        }
        L10N_COMPLETE = complete;
    }
}
