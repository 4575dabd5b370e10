package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.exception.adapter.IEAdapterIOException;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.CompositeName;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * <code>UpdateObject</code> should only be called by an instance of <code>JNDIObject</code>.  It updates an existing Directory object.  It takes the input parameters <b>OBJECT</b> (or <b>DN</b>), <b>MODIFICATION</b> and one or more <b>FIELD</b> values.
 * <br>
 * <b>OBJECT</b>  The distinguished name of the object to be updated.
 * <br>
 * <b>MODIFICATION</b>  The type of LDAP modification that will be performed.  There are three options: <b>ADD</b> (specifies that values should be added for the attributes), <b>REPLACE</b> (specifies that attributes and their values should be replaced with the given values), and <b>DELETE</b> (specifies that the given attributes or values should be deleted from the object).
 * <br>
 * <b>FIELD</b>  An attribute assignment of the form <code>name=value</code>; the value may be delimited with single quotation marks.  For <b>DELETE</b> a bare attribute name removes the whole attribute.  Fields with an empty value are skipped.
 * <br>
 * <b>Example</b>
 * <pre>
 *&lt;input name="OBJECT" value="'uid=joe,ou=users,o=Lorvitec'"&gt;
 *&lt;input name="MODIFICATION" value="add"&gt;
 *&lt;input type=hidden name="FIELD" value="cn = cn"&gt;
 *&lt;input type=hidden name="FIELD" value="sn = sn"&gt;
 *&lt;input type=hidden name="FIELD" value="mail = mail"&gt;
 *</pre>
 * @summary Update a directory object
 */
public class UpdateObject extends JNDIObject 
{
	/**
	 * Gathers the FIELD values into one attribute per name and applies all of them in a single
	 * modifyAttributes call, all with the same modification type.
	 */
	public void run(DirContext context) throws IEAdapterException
	{
	    // Rejected whenever naming is set.
	    if (naming) {
            String bundleMsg = localizedMessage("25", new Object[] {"Update-Object"});
	        throw new IEAdapterException(bundleMsg);
	    }
        long start = System.currentTimeMillis();
		
		/* check OBJECT or DN param: if not there .. error */
		String objectDN = getParam("OBJECT");
		if (objectDN == null) objectDN = getParam("DN");
		if (objectDN == null) {
			String bundleMsg = localizedMessage("20", new Object[] {"OBJECT"});
			throw new IEAdapterIOException(bundleMsg);
		}
		
		/* get modification attribute */
		String modattr = getParam("MODIFICATION");
		if (modattr == null) {
			String bundleMsg = localizedMessage("20", new Object[] {"MODIFICATION"});
			throw new IEAdapterIOException(bundleMsg);
		}
		// Only ADD, REPLACE and DELETE are accepted, in any letter case. Any other word is
		// reported back in the error.
		int modtype = -1;
		if (modattr.equalsIgnoreCase("ADD")){
			modtype = DirContext.ADD_ATTRIBUTE;
		}else{
		    if (modattr.equalsIgnoreCase("REPLACE")){
				modtype = DirContext.REPLACE_ATTRIBUTE;
			}else{
				if (modattr.equalsIgnoreCase("DELETE")){
					modtype = DirContext.REMOVE_ATTRIBUTE;
				}else{
					String bundleMsg = localizedMessage("22", new Object[] {modattr});
					throw new IEAdapterIOException(bundleMsg);
				}
			}
		}
		
		/* get the direct attributes ("fields") to set */
		Enumeration enumVals = webject.paramValues("FIELD");
		// At least one FIELD value is required.
		if (!enumVals.hasMoreElements()) {
			String bundleMsg = localizedMessage("20", new Object[] {"FIELD"});
			throw new IEAdapterIOException(bundleMsg);
		}
		Vector vecVals = new Vector();
		while (enumVals.hasMoreElements())
			vecVals.addElement((String) enumVals.nextElement());
		
		/* build hash table of attributes */
		Hashtable hshattrs = new Hashtable();
		Enumeration elements = vecVals.elements();
		while (elements.hasMoreElements()) {
			String keyval = (String)elements.nextElement();
			int eqpos = keyval.indexOf("=");
			// A bare name without "=" is allowed only for DELETE. It becomes an attribute with no
			// values, which removes the whole attribute. A later bare name replaces any values
			// gathered for that key so far.
			if (eqpos == -1 && modtype != DirContext.REMOVE_ATTRIBUTE){
				String bundleMsg = localizedMessage("21", new Object[] {keyval});
				throw new IEAdapterIOException(bundleMsg);
			}else if (eqpos == -1){
				hshattrs.put(keyval,new BasicAttribute(keyval));
			}else{
				String key = keyval.substring(0,eqpos).trim();
				String value = keyval.substring(eqpos+1).trim();
				// Empty values are skipped. If every field is empty, the modification list is
				// empty.
				if (value.equals("")) continue;
				// Quotes are stripped only when they wrap the value. For example, 'a b' becomes a
				// b, while a lone ' is kept as is.
				if (value.startsWith("'") && value.endsWith("'") && value.length() > 1)
					value = value.substring(1,value.length()-1);
				// Repeated names add values to one attribute. Two mail=... fields give one mail
				// attribute with two values.
				BasicAttribute oldval = (BasicAttribute) hshattrs.get(key);
				if (oldval == null) {
					oldval = new BasicAttribute(key);
					hshattrs.put(key,oldval);
				}
			
				// check if binary attribute and grab as binary data 
				//   rather than as string
				if (isBinaryAttribute(key)) {
					byte[] binaryValue=null;
					String dirType = System.getProperty( serviceName 
										+ ".windchill.config.directoryType",
										"" );
					try {
						// Each character maps to one byte via ISO-8859-1. Only userPassword on an
						// ADS directory type uses UTF-8 instead.
						binaryValue = value.getBytes("ISO8859_1");
						if (dirType.equalsIgnoreCase("ADS")) {
							if (key.equalsIgnoreCase("userPassword")) {
								binaryValue = value.getBytes("UTF8");
							}
						}
					}catch(UnsupportedEncodingException e)
					{
						throw new IEAdapterIOException(e);
					}							
					oldval.add(binaryValue);
				}
				else {	
					oldval.add(value);
				}
			}
		}
		// Hashtable enumeration order is unspecified, so the modifications are not applied in
		// FIELD order.
		ModificationItem[] mods = new ModificationItem[hshattrs.size()];
		int ndx=0;
		Enumeration grpenum = hshattrs.elements();
		while (grpenum.hasMoreElements())
			mods[ndx++] = new ModificationItem(modtype,(BasicAttribute) grpenum.nextElement());
		try {
			// Wrapping the DN as a single composite component keeps any "/" in it from being
			// parsed as a name separator.
			CompositeName cname = (CompositeName) new CompositeName().add(objectDN);
			context.modifyAttributes(cname,mods);
			if (logWriter.verboseInfo)
				logWriter.println("info", "Elapsed time to modify directory entries: "
				+ (System.currentTimeMillis() - start) + " msec");
            setMessageReturn("4", new Object[] { getParam("FIELD") }, 0, 2);
		} catch (Exception e) {
            if (e instanceof IEAdapterException) 
                throw (IEAdapterException) e;
            else
                throw new IEAdapterException(e);
		}
	}
}
