/*
 * A Properties table whose put replaces keystore references inside String values with the stored
 * secrets before storing them. Static state is shared by all instances: the product root, the
 * keystore and the list of property names that may be encrypted. It is filled once, by the first
 * call that needs it, and INITED records that this has run.
 */
package com.lorvitec.au;

import com.lorlevik.windchill.keystore.WTKeyStore;
import com.lorlevik.windchill.keystore.WTKeyStoreUtil;
import com.lorlevik.windchill.structconf.xconf.XconfUtil;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTProperties;

class DecryptingProperties extends Properties {
	private static Logger LOG = LogR.getLogger(DecryptingProperties.class.getName());
	
	private static WTKeyStore KEY_STORE;
	private static List<String> VALID_PROPERTIES;
	static String PRODUCT_ROOT;
	
	private static boolean INITED = false;
	
	/*
	 * Method to initialize product root, key store, and valid properties
	 */
	private static final void _init() {
		final boolean isDebugEnabled = LOG.isDebugEnabled();
		try {
			// Tries, in order, the wt.home system property, the wt.home local property, a location
			// derived from /WEB-INF/ie.properties, and finally the xconf product root.
			String product_root = System.getProperty("wt.home", null);
			if (product_root == null) {
				product_root = WTProperties.getLocalProperties().getProperty("wt.home");
	
				if (product_root == null) {
					URL url = DecryptingProperties.class.getResource("/WEB-INF/ie.properties");
					if (url != null) {
							// Goes three levels up from the file. For example,
							// root/app/WEB-INF/ie.properties resolves to root.
							product_root = new File(url.toURI()).getParentFile().getParentFile().getParentFile().getAbsolutePath();
					}
				}			
				if (product_root == null) {
					product_root  = XconfUtil.getProductRootDirectory().getAbsolutePath();
				}
			}
			PRODUCT_ROOT = product_root;
			if (isDebugEnabled)LOG.debug("Product Root is: " + PRODUCT_ROOT);
		} catch (final Exception e) {
			e.printStackTrace(System.err);
			LOG.error(e,e);
			// Failing to find the product root is fatal, unlike failing to open the keystore.
			throw new ExceptionInInitializerError(e);
		}
		try {
			KEY_STORE = new WTKeyStore(PRODUCT_ROOT);
			VALID_PROPERTIES = WTKeyStoreUtil.getEncryptionPropertiesList(PRODUCT_ROOT);
			if (isDebugEnabled)LOG.debug("VALID_PROPERTIES size = " + VALID_PROPERTIES.size());
			// When the keystore configuration lists no names, this built-in set of password
			// property names is used instead.
			if (VALID_PROPERTIES.size() == 0) {
				if (isDebugEnabled)LOG.debug("Setting VALID_PROPERTIES from code");
				VALID_PROPERTIES.add("jms.password"); //$NON-NLS-1$
				VALID_PROPERTIES.add("ie.ldap.managerPw");	 //$NON-NLS-1$
				VALID_PROPERTIES.add("wt.cognos.admin.password"); //$NON-NLS-1$
				VALID_PROPERTIES.add("wt.pom.dbPassword"); //$NON-NLS-1$
				VALID_PROPERTIES.add("wt.dataops.archivesystem.cyaimpl.userPasswd"); //$NON-NLS-1$
				VALID_PROPERTIES.add("jms.verify.password"); //$NON-NLS-1$
			}	
		} catch (final Exception e) {
			e.printStackTrace(System.err);
			LOG.warn(e);
			// With a null keystore, decrypt returns every value unchanged.
			KEY_STORE = null;
			VALID_PROPERTIES = null;
		}
		INITED = true;
	}

	public DecryptingProperties(final Properties defaults) {
		super(defaults);
	}
	
	public DecryptingProperties() {
		super();
	}
	
	/*
	 * Method to get product root
	 */

	public static String getProductRoot() {
		// Lazily triggers initialization, so the root is known even if no encrypted value was ever
		// decrypted.
		if (! INITED) _init();
		return PRODUCT_ROOT;
	}
	
	/*
	 * Method to check encrypted strings
	 * parameter: incomingValue
	 */
	String decrypt(final String incomingValue) {
		if (incomingValue == null) {
			return null;
		}
		String resultValue = incomingValue;
		int startPos = -1;
		
		int startOfEncryptedString = -1;
		// Initialization and keystore access happen only for values that contain the "encrypted."
		// marker.
		if ((startOfEncryptedString = resultValue.indexOf("encrypted.")) != -1) {
			if (! INITED) _init();
			if (KEY_STORE == null) {
				return incomingValue;
			}
			if(LOG.isDebugEnabled())LOG.debug("value '" + resultValue +"' appears encrypted at index: "+startOfEncryptedString+". attempting to decrypt.");
			boolean match = false;
			// Example: "encrypted.wt.pom.dbPassword" contains "wt.pom.dbPassword", so the key
			// "encrypted.wt.pom.dbPassword" is looked up. The first name with a stored value wins.
			for (String decryptValue: VALID_PROPERTIES) {
				startPos = resultValue.indexOf(decryptValue);
				if (startPos == -1) continue;
				final String key = "encrypted." + decryptValue;
				String value = KEY_STORE.get(key);
				if (value != null) {
					// Only the key substring is replaced, so surrounding text in the value is
					// kept.
					resultValue = resultValue.replace(key, value);
					match = true;
					break;
				} else {
					LOG.warn("no value found in keystore for '"+key+"'");
				}
			}
			if (!match) {
				// If no listed name matched, the whole value is tried as a key, but only when it
				// starts with the marker.
				if (resultValue.startsWith("encrypted.")) {
					String value = KEY_STORE.get(resultValue);
					if (value != null) {
						resultValue = value;
					}
				}
			}
			if (LOG.isTraceEnabled())LOG.trace("translated encrypted property value '"+incomingValue+"'");
		}
		return resultValue;
	}
	
	/*
	 * Method to overwrite Properties.put
	 */
	@Override
	public synchronized Object put(final Object key, final Object value) {
		// Non-String values are stored as given.
		return super.put(key, (value instanceof String) ? (decrypt((String)value)) : value);
	}
}
