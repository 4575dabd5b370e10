package com.lorvitec.ieinstall;

import com.lorvitec.util.Url;
import com.lorlevik.windchill.keystore.WTKeyStore;
import com.lorlevik.windchill.structconf.CollectedProperties;
import com.lorlevik.windchill.structconf.DerivedFile;
import com.lorlevik.windchill.structconf.PropagationAction;
import com.lorlevik.windchill.structconf.PropagationActionException;
import com.lorlevik.windchill.structconf.PropertyInfo;
import com.lorlevik.windchill.structconf.xconf.Paths;
import com.lorlevik.windchill.structconf.xconf.XconfUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds ie.properties from the collected xconf properties, keeping earlier secret values from an
 * existing file and moving the secret values into the WTKeyStore.
 */
@SuppressWarnings("all")
public class IePropertiesAction extends PropagationAction
{
	// derived ie.properties file being generated
	private MyTextDerivedFile destinationFile;
	// these are the keys for the properties we handle specially.
	private static String rmiHostnameKey = "WC_PROMPTED.java.rmi.server.hostname";
	private static String serviceNameKey = "WC_PROMPTED.ie.ldap.serviceName";
	private static String ldapHostnameKey = "WC_PROMPTED.ie.ldap.serverHostName";
	private static String serverPortKey = "WC_PROMPTED.ie.ldap.serverPort";
	private static String managerDnKey = "WC_PROMPTED.ie.ldap.managerDn";
	private static String managerPwKey = "WC_PROMPTED.ie.ldap.managerPw";
	private static String propertyBaseDnKey = "WC_PROMPTED.ie.ldap.propertyBaseDn";
	private String[] specialProps;
	// these properties are loaded in the ctor
	private Properties existingIeProps = new Properties();
	private WTKeyStore keyStore;

	/**
	 * This constructor initializes the {@link IePropertiesAction}.
	 */
	public IePropertiesAction() throws PropagationActionException
	{
		// get the existing target directory Information Engine properties
		// file (if there is one). we will use that as our default values.
		final File targetRootDirectory = Paths.getTargetRootDirectory();
		final File webInfDirectory = new File(targetRootDirectory, "codebase/WEB-INF");
		final File propertiesFile = new File(webInfDirectory, "ie.properties");
		// An earlier ie.properties supplies the stored secret values; with no file, fresh secrets
		// are generated in evaluate.
		if (propertiesFile.exists())
		{
			try
			{
				// Load the existing file
				FileInputStream stream = new FileInputStream(propertiesFile);
				try
				{
					existingIeProps.load(stream);
				}
				finally
				{
					// Close the stream
					if (stream != null)
					{
						stream.close();
					}
				}
			}
			catch (IOException e)
			{
				// A read failure stops propagation rather than silently regenerating secrets that
				// may already be in use.
				throw PropagationAction.newPropagationActionException(propertiesFile.getName(), e);
			}
		}
		// Create the keyStore instance.
		try
		{
			// The key store lives under the target root; putInWTKeyStore writes every secret
			// written to the file into it.
			this.keyStore = new WTKeyStore(targetRootDirectory.getAbsolutePath());
		}
		catch (IOException e)
		{
			throw PropagationAction.newPropagationActionException(
					targetRootDirectory.getAbsolutePath(), e);
		}
		// create derived file (to be modified).
		destinationFile = new MyTextDerivedFile(propertiesFile);
		// these keys are our "special" ones
		specialProps = new String[]
		{
				rmiHostnameKey,
				ldapHostnameKey,
				serverPortKey,
				managerDnKey,
				managerPwKey,
				propertyBaseDnKey,
				serviceNameKey
		};
	}

	/**
	 * @see com.lorlevik.windchill.structconf.PropagationAction#getDerivedFiles()
	 */
	@Override
	public DerivedFile[] getDerivedFiles()
	{
		// we only need the one file
		return new DerivedFile[]
		{
			destinationFile
		};
	}

	/**
	 * @see com.lorlevik.windchill.structconf.PropagationAction#evaluate(com.lorlevik.windchill.structconf.CollectedProperties)
	 */
	@Override
	public void evaluate(CollectedProperties props) throws PropagationActionException
	{
		// get all our required info
		final String rmiHostname = safeGet(rmiHostnameKey, props).trim();
		// a missing host name will cause exception
		if (rmiHostname.length() == 0)
		{
			throw PropagationAction.newPropgationActionException("No value supplied for "
					+ "java.rmi.server.hostname");
		}
		// get the service name
		final String serviceName = safeGet(serviceNameKey, props);
		final String ldapHostname = safeGet(ldapHostnameKey, props).trim();
		if (ldapHostname.length() == 0)
		{
			throw PropagationAction.newPropgationActionException("No value supplied for "
					+ "ie.ldap.serverHostName");
		}
		// get the port. throw error if it's not numeric.
		final String serverPort = safeGet(serverPortKey, props).trim();
		if (serverPort.length() == 0)
		{
			throw PropagationAction.newPropgationActionException("No value supplied for "
					+ "ie.ldap.serverPort");
		}
		// Make sure you can parse the integer
		try
		{
			Integer.parseInt(serverPort);
		}
		catch (NumberFormatException nfe)
		{
			throw PropagationAction.newPropgationActionException(
					"Value of ie.ldap.serverPort is not numeric");
		}

		// get rest of settings
		final String managerDn = safeGet(managerDnKey, props).trim();
		if (managerDn.length() == 0)
		{
			throw PropagationAction.newPropgationActionException("No value supplied for "
					+ "ie.ldap.managerDn");
		}
		final String managerPw = safeGet(managerPwKey, props).trim();

		if (managerPw.length() == 0)
		{
			throw PropagationAction.newPropgationActionException("No value supplied for "
					+ "ie.ldap.managerPw");
		}
		final String propertyBaseDn = safeGet(propertyBaseDnKey, props).trim();
		if (propertyBaseDn.trim().length() == 0)
		{
			throw PropagationAction.newPropgationActionException("No value supplied for "
					+ "ie.ldap.propertyBaseDn");
		}

		// create this file using url class because we can encrypt the password
		// that way.
		Url url = new Url();
		url.setHost(ldapHostname);
		url.setPort(Integer.parseInt(serverPort));
		url.setPrincipal(managerDn);
		url.setSecret(managerPw);
		url.setDn(propertyBaseDn);

		// add nice starter comments to the output file
		addXconfComments(destinationFile);

		// add the directory we discovered to the server list
		StringBuffer buf = new StringBuffer();
		buf.append("seeAlso=");
		buf.append(url.toStringEncrypted());
		destinationFile.addLine(buf.toString());

		// -------------
		// directory provider: the url up to the first slash after the scheme
		// -------------
		final String u1 = url.toStringEncrypted();
		// Searching from index 7 skips the slashes right after the scheme, so the cut falls at the
		// first slash after the host and port.
		final int firstSlash = u1.indexOf('/', 7);
		String directoryProviderUrl = u1;
		if (firstSlash != -1)
		{
			directoryProviderUrl = u1.substring(0, firstSlash);
		}
		buf = new StringBuffer();
		// calc the default service name. if it has been overridden in the PP
		// use that.
		String svcName = rmiHostname;
		// An empty service name falls back to the RMI host name, so the secret keys below are
		// always named after a host.
		if (serviceName != null && !"".equalsIgnoreCase(serviceName))
		{
			svcName = serviceName;
		}
		buf.append(reverseDomain(svcName));
		buf.append(".namingService.directoryProvider=");
		buf.append(directoryProviderUrl);
		destinationFile.addLine(buf.toString());
		// -----------------------------------------------------------------------------------------
		// Add the .Windchill.(secret.text and secret.text2), keyed by the
		// service name.
		// -----------------------------------------------------------------------------------------

		String secKeyBase = reverseDomain(svcName) + ".Windchill";
		// create a collection of keys in this propagation
		Collection keys = props.getAllPropertyNames();
		// .secret.text
		String key1 = secKeyBase + ".secret.text";
		// get the stored value, or generate a default
		PropertyInfo pi1 = props.getPropertyInfo(key1);
		// Order of precedence: a value in the collected properties wins, then one already in
		// ie.properties, then a generated one.
		String val1 = existingIeProps.getProperty(key1, null);
		if (val1 == null)
		{
			// generate a default.
			val1 = generateSecret();
		}
		// if we got any new info from the props, we'll use that instead
		if (pi1 != null)
		{
			String[] vals1 = pi1.getValues();
			if (vals1 != null && vals1.length > 0)
			{
				val1 = vals1[0];

			}
			else
			{
				// empty, clear it out
				val1 = null;
			}
			// handled here, so don't write it again below
			keys.remove(key1);
		}
		// .secret.text2
		String key2 = secKeyBase + ".secret.text2";
		// get the stored value, or generate a default
		PropertyInfo pi2 = props.getPropertyInfo(key2);
		String val2 = existingIeProps.getProperty(key2, null);
		if (val2 == null)
		{
			// generate a default.
			val2 = generateSecret();
		}
		// if we got any new info from the props, we'll use that instead
		if (pi2 != null)
		{
			String[] vals2 = pi2.getValues();
			if (vals2 != null && vals2.length > 0)
			{
				val2 = vals2[0];

			}
			else
			{
				// empty, clear it out
				val2 = null;
			}
			// handled here, so don't write it again below
			keys.remove(key2);
		}
		// write the values to the ie.properties file.
		if (val1 != null && val1.length() != 0)
		{
			buf = new StringBuffer(key1);
			buf.append("=");
			buf.append(putInWTKeyStore(key1, val1));
			destinationFile.addLine(buf.toString());
		}
		// write the values to the ie.properties file.
		if (val2 != null && val2.length() != 0)
		{
			buf = new StringBuffer(key2);
			buf.append("=");
			buf.append(putInWTKeyStore(key2, val2));
			destinationFile.addLine(buf.toString());
		}
		// ------------------------------------
		// add all other values from xconf
		// ------------------------------------
		Vector v = new Vector();
		for (int i = 0; i <= specialProps.length - 1; i++)
		{
			// strip the WC_PROMPTED prefix out of the name
			v.add(specialProps[i].substring(12));
		}
		// The prompted LDAP and host values were already folded into the seeAlso and
		// directoryProvider lines, so they are not written as plain lines.
		keys.removeAll(v);
		// above we make sure that we don't write out the ldap specific values,
		// now we get a nice collection
		// of the rest of the props in xconf.
		Enumeration keysEnum = Collections.enumeration(keys);
		// for all these properties targeting ieStructProperties.txt, add them to the destination file.
		while (keysEnum.hasMoreElements())
		{
			String key = (String) keysEnum.nextElement();
			PropertyInfo pif = props.getPropertyInfo(key);
			File[] tf = pif.getTargetFiles();
			for (int i = 0; i <= tf.length - 1; i++)
			{
				// Only properties aimed at ieStructProperties.txt are copied, and only their first
				// value.
				if (tf[i].getName().compareToIgnoreCase("ieStructProperties.txt") == 0)
				{
					String[] v1 = pif.getValues();
					destinationFile.addLine(key + "=" + v1[0]);
				}
			}
		}
	}

	/**
	 * Add the given key with its value to the WTKeyStore. If it's already
	 * encrypted, just leave it alone.
	 * 
	 * @return The encrypted key.
	 */
	private String putInWTKeyStore(String key, String val)
	{
		// A value that already equals "encrypted.<key>" is a reference read back from an older
		// file, so storing it again would overwrite the real secret with its own reference.
		String newkey = "encrypted." + key;
		if (!newkey.equals(val))
		{
			keyStore.put(newkey, val);
		}
		return newkey;
	}

	private PropertyInfo get(String key, CollectedProperties props)
	{
		// since we are looking for prompted props, strip out "WC_PROMPTED."
		return props.getPropertyInfo(key.substring(12));
	}

	/**
	 * Similar to {@link #get(String, CollectedProperties)}, but it throws a {@link PropagationActionException}
	 * instead of returning null if the key or its value is not found.
	 * 
	 * @param key
	 *            - Key value
	 * @param props
	 *            - All properties
	 * @return The safe result associated with the key
	 */
	private String safeGet(String key, CollectedProperties props) throws PropagationActionException
	{
		// since we are looking for prompted props, strip out "WC_PROMPTED."
		final PropertyInfo result = props.getPropertyInfo(key
				.substring(12));
		if (result == null)
		{
			throw PropagationAction.newPropgationActionException("Missing required property "
					+ key.substring(12));
		}
		final String[] vals = result.getValues();
		// A present key with no values counts as missing, so every caller always gets a non-null
		// first value.
		if (vals == null || vals.length == 0)
		{
			throw PropagationAction.newPropgationActionException("Missing required property value "
					+ key.substring(12));
		}
		// now substitute any other properties for this, if necessary
		String val2 = vals[0];

		// Values without "$(" are returned as given, untrimmed; callers trim.
		if (vals[0].indexOf("$(") < 0)
		{
			// no reference to another property, nothing to substitute
			return val2;
		}
		else
		{
			val2 = substitute(vals[0], props);
			// Resolved text that still holds "$(" after its first character counts as unresolved;
			// a leading "$(" at index 0 is not caught by this check.
			if (val2.indexOf("$(") > 0)
			{
				// didn't substitute
				throw PropagationAction.newPropgationActionException("Missing required property value "
						+ key.substring(12));
			}
			return val2;
		}
	}

	/**
	 * Replaces $(name) references in the given string with the values of the
	 * corresponding prompted properties.
	 * 
	 * @param orig
	 *            - String that may contain references
	 * @param props
	 *            - All properties
	 * @return The string with the references resolved
	 */
	public String substitute(String orig, CollectedProperties props)
			throws PropagationActionException
	{
		// look for a $ in the Str, if not found, return.
		int dollarIndex = orig.indexOf('$');
		// A trailing lone '$' is left as it is.
		if (dollarIndex < 0 || dollarIndex + 1 >= orig.length())
		{
			return orig;
		}
		// check if next char is '('
		int prec = 0;
		if (orig.charAt(dollarIndex + 1) == '(')
		{
			prec = dollarIndex + 2;
		}
		// can't find start, return
		if (prec == 0)
		{
			return orig;
		}
		// look for the ), if not found, return orig
		int llim = orig.indexOf(')', prec);
		if (llim < 0)
		{
			return orig;
		}
		// the property name inside the token, replaced by its value.
		String prop = orig.substring(prec, llim).trim();
		// The name is looked up as a prompted property and resolved in turn, so one reference may
		// point to another; a missing one throws instead of leaving the token.
		prop = safeGet("WC_PROMPTED." + prop, props).trim();
		// get the remaining part of the string (after the token).
		String tail = orig.substring(llim + 1);
		// if the string is only one property token, return its value
		if (dollarIndex == 0 && tail.length() == 0)
		{
			return prop;
		}
		StringBuilder val = new StringBuilder(orig.substring(0, dollarIndex));
		if (prop != null)
		{
			val.append(prop);
		}

		if (tail.length() > 0)
		{
			// Later tokens are resolved by recursing on the text after the closing parenthesis.
			val.append(substitute(tail, props));
		}
		return val.toString();
	}

	/**
	 * Reverse the given domain and return a String.
	 * 
	 * @param domain
	 * @return String
	 */
	String reverseDomain(String domain)
	{
		// Example: "host.corp.example" becomes "example.corp.host"; empty labels such as in "a..b"
		// are dropped by the tokenizer.
		if (null == domain)
		{
			return domain;
		}
		StringBuffer rdom = new StringBuffer();
		Vector vec = domain2Vector(domain);
		for (int i = vec.size() - 1; i >= 0; --i)
		{
			rdom.append(vec.elementAt(i) + (i == 0 ? "" : "."));
		}
		return rdom.toString();
	}

	/**
	 * Convert a domain string into a vector whose elements are the substrings
	 * between each period.
	 * 
	 * @param domain
	 * @return Vector
	 */
	Vector domain2Vector(String domain)
	{
		if (domain == null)
		{
			return new Vector();
		}
		StringTokenizer tknzr = new StringTokenizer(domain, ".");
		Vector vec = new Vector();
		while (tknzr.hasMoreTokens())
		{
			vec.addElement(tknzr.nextToken());
		}
		return vec;
	}

	/**
	 * A derived only file class. This should not be used for anything else!
	 */
	@SuppressWarnings("all")
	private class MyTextDerivedFile extends DerivedFile
	{

		private File file;
		private ArrayList lines;

		/**
		 * Create file.
		 * 
		 * @param file
		 */
		MyTextDerivedFile(File file)
		{
			this.file = file;
			this.lines = new ArrayList();
		}

		/**
		 * @see com.lorlevik.windchill.structconf.DerivedFile#getTargetFile()
		 */
		public File getTargetFile()
		{
			return file;
		}

		/**
		 * @see com.lorlevik.windchill.structconf.DerivedFile#write(java.io.BufferedOutputStream)
		 */
		public void write(BufferedOutputStream arg0) throws IOException
		{
			// write each line
			OutputStreamWriter osw = null;
			try
			{
				// The caller owns the stream, so it is only flushed here and never closed.
				osw = new OutputStreamWriter(arg0, "UTF8");
				Iterator iter = lines.iterator();
				while (iter.hasNext())
				{
					String line = (String) iter.next();
					osw.write(line, 0, line.length());
					// Each line ends with a bare "\n" whatever the platform.
					osw.write("\n");
				}
			}
			finally
			{
				if (null != osw)
				{
					osw.flush();
				}
			}
		}

		/**
		 * Add the given line of text to the file.
		 * 
		 * @param line
		 */
		public void addLine(String line)
		{
			lines.add(line);
		}
	}

	// Adds the explanatory header comments to the generated ie.properties file.
	private void addXconfComments(MyTextDerivedFile fixedOutFile)
	{
		fixedOutFile.addLine("#-------------------------------------------------------------------------------");
		fixedOutFile.addLine("# bcwti");
		fixedOutFile.addLine("#");
		fixedOutFile.addLine("#");
		fixedOutFile.addLine("# NOTICE:");
		fixedOutFile.addLine("#    This file is derived from .xconf files.  You should not edit it directly!");
		fixedOutFile.addLine("#");
		fixedOutFile.addLine("#    If you are trying to configure this installation, please edit your site");
		fixedOutFile.addLine("#    specific configuration file:");
		File siteRootXconfFile = XconfUtil.getSiteRootXconfFile();
		fixedOutFile.addLine("#       " + siteRootXconfFile.toString());
		fixedOutFile.addLine("#");
		fixedOutFile.addLine("#");
		// Now the explanations for how to configure it
		fixedOutFile
				.addLine("#    The first 3 lines of ie.properties are generated from individual values from");
		fixedOutFile
				.addLine("#    your site.xconf file. Modify an existing line such as:");
		fixedOutFile
				.addLine("#    <Property name=\"ie.ldap.serverPort\" targetFile=\"codebase/WEB-INF/ieStructProperties.txt\" value=\"389\"/>");
		fixedOutFile.addLine("#    to modify these lines.");
		fixedOutFile.addLine("#");
		fixedOutFile
				.addLine("#    An optional property, ie.ldap.serviceName can be added to change the service name assigned to the properties.");
		fixedOutFile
				.addLine("#    If this property is not specified, the value found in java.rmi.server.hostname is used.");
		fixedOutFile
				.addLine("#    An example:");
		fixedOutFile
				.addLine("#       <Property name=\"ie.ldap.serviceName\" overridable=\"true\" targetFile=\"codebase/WEB-INF/ieStructProperties.txt\" value=\"newhostname.corp.example\"/>");
		fixedOutFile.addLine("#");
		fixedOutFile
				.addLine("#    To change the property <instance>.secret.text2 value, add a line like,");
		fixedOutFile
				.addLine("#    <Property name=\"com.myCompany.myHost.secret.text2\" targetFile=\"codebase/WEB-INF/ieStructProperties.txt\" value=\"mySpecialValue\"/>");
		fixedOutFile.addLine("#");
		fixedOutFile
				.addLine("#    Arbitrary lines may be added to ie.properties by adding lines to your site.xconf. An example:");
		fixedOutFile
				.addLine("#    <Property name=\"mySpecialProperty\" targetFile=\"codebase/WEB-INF/ieStructProperties.txt\" value=\"mySpecialValue\"/>");
		fixedOutFile
				.addLine("#    If you are a developer changing the default value for a setting then edit");
		fixedOutFile
				.addLine("#    the appropriate xconf file directly.");
		fixedOutFile.addLine("");
		fixedOutFile.addLine("");
	}

	/**
	 * Generates a random string useful for a secret passphrase.
	 * 
	 * @return String
	 */
	private static String generateSecret()
	{
		// use timestamp as a base for the generated string,
		// then insert characters between 'a' and 'z' at random points
		StringBuilder builder = new StringBuilder();
		builder.append(System.currentTimeMillis());

		// SecureRandom supplies the letters and positions; the timestamp digits only give a
		// starting body.
		final Random random = new SecureRandom();
		// Ten letters go into the 13-or-so timestamp digits, so a result is roughly 23 characters
		// long.
		final int len = 10;
		for (int j = 0; j < len; ++j)
		{
			char c = (char) ('a' + random.nextInt(26));
			if (random.nextInt(1000) % 2 == 1)
			{
				c = Character.toUpperCase(c);
			}
			// Insertion points range over the current length, so letters can land anywhere except
			// after the last character.
			builder.insert(random.nextInt(builder.length()), c);
		}
		return builder.toString();
	}

}
