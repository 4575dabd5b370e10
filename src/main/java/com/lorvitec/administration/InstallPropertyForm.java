/*
 * Installs directory entries from an LDIF file, using settings read once from the classpath
 * resource /WEB-INF/ie.properties when the class loads. Static init takes the directory URL from
 * the seeAlso property and the naming-service property name from the first key with the
 * directoryProvider suffix. install() looks up that entry in the directory, builds a base DN from
 * it, and converts the LDIF into a Group. Each element of that Group then either updates an
 * existing entry or creates a new one. setLdif must be called before install(); AntImpl and main
 * both do this for the caller.
 */
package com.lorvitec.administration;

import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Installs the property form entries into the directory from an LDIF file.
 * {@link AntImpl} exposes this as an Ant task.
 */
public class InstallPropertyForm {
    /**
     * Prefix of the first key ending in ".namingService.directoryProvider", or null when no key
     * matches.
     */
    private static final String NS_NAME;
    private static final Url SEE_ALSO;
    static {
    	try {
            Properties p = new Properties();
            // If the resource is missing, loading throws, and the class fails to initialise with
            // ExceptionInInitializerError.
            InputStream is = InstallPropertyForm.class.getResourceAsStream("/WEB-INF/ie.properties");
            try {
                p.load(is);
            } finally {
                is.close();
            }
            SEE_ALSO = new Url(p.getProperty("seeAlso"));
        //  Now to look for the Default Naming Service:
            String propName = null;
            for(Enumeration keys = p.propertyNames(); keys.hasMoreElements();) {
            	String key = (String)keys.nextElement();
            	if(key.endsWith(".namingService.directoryProvider")) {
                    // Strips ".directoryProvider", e.g. "ns.namingService.directoryProvider"
                    // becomes "ns.namingService".
                    propName = key.substring(0, key.length() - ".directoryProvider".length());
            		break;
            	}
        		// Reached only on a non-matching key, so propName stays null until a match breaks
        		// out; the first match in enumeration order wins.
        		propName = null;
            }
            NS_NAME = propName;
    	} catch(Exception e) {
    		throw new ExceptionInInitializerError(e);
    	}
    }
    private File ldif;
    
    public void setLdif(File file) {
    	this.ldif = file;
    }
    

    public void install() throws IEException {
        System.out.printf("LDIF: %s\n", this.ldif);
    	System.out.printf("Naming Service: %s\n", NS_NAME);
    	System.out.printf("Directory: %s\n", SEE_ALSO.toDisplayString());
    	PropertyDirectory dir = new PropertyDirectory(SEE_ALSO.toString());
//  get property entry of the naming service:
        PropertyEntry nameService = dir.getPropertyEntry(NS_NAME);
        // With no naming-service entry, nothing is installed and only a message is printed.
        if(nameService != null) {
        	LdapDn dn = new LdapDn(nameService.getDn());
        	String baseDn = dn.toString(dn.size() -1);
    		System.out.printf("Base Dn: %s\n", baseDn);
    		Group group = ldifUtil.ldif2group(this.ldif.getAbsolutePath(), baseDn);
    		// A null group means the conversion produced nothing to install.
    		if(group != null) {
        		Enumeration en = group.getElements();
        		while(en.hasMoreElements()) {
        			Element element = (Element)en.nextElement();
        			// Each element is wrapped in its own one-element Group because the entry is
        			// built from a Group.
        			Group g = new Group("obj");
        			g.setElement(element);
        			MetaEntry entry = new MetaEntry(dir, g);
        			// Existing entries are updated and new ones created, so running the same LDIF
        			// again updates rather than duplicates.
        			if(entry.exists()) {
        				System.out.printf("Updating: %s\n", entry.getDn());
        				entry.update();
        			} else {
        				System.out.printf("Creating: %s\n", entry.getDn());
                		entry.createDn();
        			}
        		}
    		} else {
    			System.err.printf("LDIF Appears empty.\n");
    		}
        } else {
        	System.err.printf("Unable to locate Naming Service entry\n");
        }
    }
    
    private static class MetaEntry extends LdapEntry {

		MetaEntry(PropertyDirectory propertyDirectory, Group nsGroup) {
			super(propertyDirectory, nsGroup);
		}  	
    }
    
    /**
     * Ant calls setLdif for the ldif attribute and then execute; each task instance owns one
     * installer.
     */
    public static class AntImpl extends Task {
    	private InstallPropertyForm installer;
    	
    	public AntImpl() {
         	this.installer = new InstallPropertyForm();
    	}
    	
    	public void setLdif(File file) {
         	this.installer.setLdif(file);
    	}
    	
    	public void execute() throws BuildException {
    		try {
          		this.installer.install();
          	} catch(Exception e) {
          			// Any failure, including IEException, becomes a BuildException so the build
          			// fails.
          			throw new BuildException(e);
          	}
    	}
    }


    public static void main(String[] args) throws Exception {
        // Any other argument count does nothing.
        if(args.length == 1) {
        	InstallPropertyForm installer = new InstallPropertyForm();
        	installer.setLdif(new File(args[0]));
        	installer.install();
        }
    }
}
