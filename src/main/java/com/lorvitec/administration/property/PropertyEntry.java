/*
 * Wraps a directory entry that stores application settings as multi-valued ptcProperty attributes
 * of the form name=value. Static finders search by service name, category or object class and wrap
 * the matching elements. Property names that begin with <service> are rewritten to the entry's
 * runtime name, or to its service name when no runtime name is set. Before create and update,
 * values of properties that the matching ptcServiceMeta entry types as password are moved into a
 * keystore and replaced by a key. Before delete, those keystore entries are removed. The meta
 * entry and the keystore are loaded on first use and kept on the instance.
 */
package com.lorvitec.administration.property;

import com.lorvitec.administration.MetaDescriptor;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapEntry;
import com.lorlevik.windchill.keystore.WTKeyStore;

import java.util.Enumeration;
import java.util.Vector;

import wt.util.WTProperties;

public class PropertyEntry extends LdapEntry {
    PropertyEntry(PropertyDirectory up, Group g) {
        super(up, g);
    }

    public static PropertyEntry newPropertyEntryObject(PropertyDirectory up, Group g){
        return new PropertyEntry(up,g);
    }

    /**********************************************************************
     * ATTRIBUTES
     **********************************************************************/
    
    public String getServiceClassName() {
        return getAttributeValue("ptcServiceClassName");
    }
    
    public void setServiceClassName(String className) {
        setAttributeValue("ptcServiceClassName", className);
    }
    
    public String getServiceName() {
        return getAttributeValue("ptcServiceName");
    }
    
    public String getRuntimeServiceName() {
        return getAttributeValue("ptcRuntimeServiceName");
    }
    
    public void setRuntimeServiceName(String runtimeName) {
        setAttributeValue("ptcRuntimeServiceName", runtimeName);
    }
    
    public String[] getServiceAddresses() {
        return getAttributeValues("ptcServiceAddress");
    }

    /**
     * Only the literal prefix is replaced. For example, "<service>.password" on an entry whose
     * runtime name is "svc" becomes "svc.password". If both names are null, the prefix becomes the
     * text "null".
     */
    private String resolvePropName(String p) {
        if(p.startsWith("<service>")) {
            String s = this.getRuntimeServiceName();
            if(s == null) s = this.getServiceName();
            p = s + p.substring("<service>".length());
        }
        return p;
    }
    
    public String getProperty(String p) {
        // Appending "=" makes the prefix test match whole names only, so "port" never matches
        // "portRange=5". The first match wins, and its value is trimmed.
        p = resolvePropName(p) + "=";
        String vList[] = getAttributeValues("ptcProperty");
        if(vList == null) return null;
        for(int i=0;i<vList.length;i++) {
            if(vList[i].startsWith(p)) return vList[i].substring(p.length()).trim();
        }
        return null;
    }

    public void unsetProperty(String p) {
        p = resolvePropName(p) + "=";
        Att fld = getElement().getAtt("ptcProperty");
        if(fld == null) return;
        // Only the first value that starts with "name=" is removed, so duplicate entries for the
        // same name leave later copies in place.
        Enumeration en = fld.getAtt().getDatums();
        for(;en.hasMoreElements();) {
            IeDatum val = (IeDatum)en.nextElement();
            if(((String)val.rawValueOf()).startsWith(p)) {
                fld.removeValue(val);
                return;
            }
        }
    }
    
    public void setProperty(String p, String v) {
        // Removing first keeps one value per name when a value is replaced. A null v only removes
        // the existing value.
        unsetProperty(p);
        if(v != null) addAttributeValue("ptcProperty", resolvePropName(p) + "=" + v);
    }

    /**********************************************************************
     * STATIC MEMBERS
     **********************************************************************/
    static PropertyEntry[] getPropertyEntries(PropertyDirectory pd, String serviceName) {
        if(serviceName == null) return null;
        // Matches either the runtime name or the service name, so one service name may find
        // several entries.
        Group g = PropertyEntry.find(pd, "sub",
            "(|(ptcRuntimeServiceName="+serviceName+")(ptcServiceName="+serviceName+"))");
        if(g==null || g.getElementCount() < 1) return null;
        PropertyEntry p[] = new PropertyEntry[g.getElementCount()];
        // Each element gets its own single-element Group, so every returned entry addresses
        // exactly one directory object.
        for(int i=0;i<p.length;i++) {
            Group g2 = new Group();
            g2.setElement(g.getElementAt(i));
            p[i] = new PropertyEntry(pd, g2);
        }
        return p;
    }

    static PropertyEntry getPropertyEntry(PropertyDirectory pd, String serviceName) {
        if(serviceName == null) return null;
        Group g = PropertyEntry.find(pd, "sub",
            "(|(ptcRuntimeServiceName="+serviceName+")(ptcServiceName="+serviceName+"))");
        // Unlike getPropertyEntries, this wraps the whole result Group, which may hold more than
        // one element.
        return (g==null || g.getElementCount() < 1) ? null : new PropertyEntry(pd, g);
    }

    static PropertyEntry fetchPropertyEntry(PropertyDirectory pd, String serviceName) {
        if(pd == null || serviceName == null) return null;
        Group g = PropertyEntry.lookup(pd, serviceName);
        // Uses a direct lookup by name and accepts exactly one element; zero or several give null.
        return (g==null || g.getElementCount()!=1) ? null : new PropertyEntry(pd, g);
    }
    
    static PropertyEntry[] listAllPropertyEntries(PropertyDirectory pd) {
        return PropertyEntry._findPropertyEntries(pd, "(objectClass=ptcApplicationProperties)");
    }
    
    static PropertyEntry[] findPropertyEntries(PropertyDirectory pd, String category) {
        return PropertyEntry._findPropertyEntries(pd,
            "(&(objectClass=ptcApplicationProperties)"+
            "(ptcMetaType="+(category==null ? "*" : category)+"))");
    }
    
    private static PropertyEntry[] _findPropertyEntries(PropertyDirectory pd, String searchString) {
        Group g = PropertyEntry.find(pd, "sub", searchString);
        // Unlike the service-name finders, a failed or empty search yields an empty array, not
        // null.
        PropertyEntry p[] = new PropertyEntry[g == null ? 0 : g.getElementCount()];
        for(int i=0;(g!=null && i<g.getElementCount());i++) {
            Group g2 = new Group("tmp");
            g2.setElement(g.getElementAt(i));
            p[i] = new PropertyEntry(pd, g2);
        }
        return p;
    }
    
    
   /* 
    * Overriding LdapEntry's create method in order to add the encryption functionality 
    *
    */
    @Override
	public void create() throws IEException
	{
		//call the encyrption logic method here and delete(unencrypt) logic next to super.delete
		encryptPasswords();	
		// Passwords are moved into the keystore before the write, so only the key reference is
		// stored in the directory.
		super.create();
	}
    
    /*
	 * Overriding LdapEntry's update method in order to add the encryption functionality 
     */
    
    @Override
	public void update() throws IEException
	{
		//call the encyrption logic method here and delete(unencrypt) logic next to super.delete
		encryptPasswords();	
		super.update();
	}
    
    /*
     * Overriding LdapEntry's delete method in order to add the unencryption functionality 
     */
	@Override
	public void delete() throws IEException 
	{
		//call the unencryption (delete keyvalue pair from keystore) logic
		dropEncryptPasswords();
		// Keystore entries are removed while the property values are still readable, before the
		// entry itself is deleted.
		super.delete();
	}
	
	/**
	 * The first non-null ptcServiceMeta search result is cached here and reused by every later
	 * call on this instance.
	 */
	private Group metaEntry = null;
	/**
	 * Created on first need from the wt.home local property and shared by the encrypt and drop
	 * methods.
	 */
	private WTKeyStore keyStore = null;
	
	public Group getMetaTypeEntry()throws IEException
	{
		if(metaEntry != null) {
			return metaEntry;
		}
		String type = getAttributeValue("ptcMetaType");
		if(type==null) {return null;}	
		// A null result is not cached, so the search runs again on the next call.
		metaEntry = find(getLdapDirectory(), "sub", "(&(objectclass=ptcServiceMeta)(ptcMetaType="+type+"))");
		return metaEntry;
	}
	
	public void encryptPasswords() throws IEException
	{
			Group mType = getMetaTypeEntry();
	
			if(mType == null){
				return;
			}
			// Only the first meta element is used. Its ptcProperty values, optional ptcMetaOrder
			// and resource bundle produce the typed descriptor list.
			Element md = (mType!=null) ? mType.getElementAt(0) : null;
			Att propertyOrder = (md!=null) ? md.getAtt("ptcProperty") : null;
			
			if(propertyOrder!=null)
			{
				Att typeOrder = md.getAtt("ptcMetaOrder");
					
				try{
					Vector descriptors =  MetaDescriptor.getDescriptorList(propertyOrder.getValues(), (typeOrder==null ? null : (String)((IeDatum) typeOrder.getValue()).rawValueOf()), (String)metaEntry.getAttributeValue(0, "ptcResourceBundle"));
					if(descriptors != null)
					{
						String key,value;
						for(Enumeration e = descriptors.elements();e.hasMoreElements();)
						{
							MetaDescriptor md2 = (MetaDescriptor) e.nextElement();
							if( "password".equals(md2.getType()) ) 
							{
							  value = getProperty(md2.getProperty());
							  // Values that already contain "encrypted." are skipped, so repeated
							  // updates do not store the key itself as a secret.
							  if(value != null && value.indexOf("encrypted.") == -1 ) //verify the password is not already encrypted.
							  {
								  if(keyStore == null) //Creating the Keystore Object only once.
								  {
								    keyStore = new WTKeyStore(WTProperties.getLocalProperties().getProperty("wt.home"));
								  }
								  // Example: property "<service>.password" on service "svc" with
								  // value "s3" stores s3 under "encrypted.svc.password" and
								  // rewrites the property to
								  // "svc.password=encrypted.svc.password".
								  key = "encrypted."+resolvePropName(md2.getProperty());
								
								  keyStore.put(key,value); 
								  setProperty(md2.getProperty(),key); //replace the plaintext with encrypted string in the property
							  }
						   }
						}
					}
		
				} catch (Exception e){
					// Any other exception is wrapped, so callers see only IEException.
					if(e instanceof IEException)
					throw (IEException)e ;
				else
					throw new IEException(e);
				}
			}
	}
	
	
	public void dropEncryptPasswords() throws IEException
	{
			Group mType = getMetaTypeEntry();
		
			if(mType == null)
			{
				return;
			}
			
			Element md = (mType!=null) ? mType.getElementAt(0) : null;
			Att propertyOrder = (md!=null) ? md.getAtt("ptcProperty") : null;
			
			if(propertyOrder!=null)
			{
				Att typeOrder = md.getAtt("ptcMetaOrder");
		
				try{
					Vector descriptors =  MetaDescriptor.getDescriptorList(propertyOrder.getValues(), (typeOrder==null ? null : (String)((IeDatum) typeOrder.getValue()).rawValueOf()), (String)metaEntry.getAttributeValue(0, "ptcResourceBundle"));
					if(descriptors != null)
					{
						String key,value;
						for(Enumeration e = descriptors.elements();e.hasMoreElements();)
						{
							MetaDescriptor md2 = (MetaDescriptor) e.nextElement();
							if( "password".equals(md2.getType()) ) 
							{
							  value = getProperty(md2.getProperty());
							  // Only values that hold a key reference have a keystore entry to
							  // remove. The property value itself is left unchanged.
							  if(value != null && value.indexOf("encrypted.") != -1 ) // remove the keystore entry in case the value contains the encrypted string
							  {
							     if(keyStore == null) //Creating the Keystore Object only once.
								 {
								    keyStore = new WTKeyStore(WTProperties.getLocalProperties().getProperty("wt.home"));
								 }
								  // Rebuilds the same key that encryptPasswords stored, from the
								  // resolved property name.
								  key = "encrypted."+resolvePropName(md2.getProperty());
								  keyStore.remove(key); 
							  }
						   }
						}
					}
		
				} catch (Exception e){
					if(e instanceof IEException)
					throw (IEException)e ;
				else
					throw new IEException(e);
				}
			}
	}
}
