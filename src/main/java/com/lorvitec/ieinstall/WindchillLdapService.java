package com.lorvitec.ieinstall;

import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDirectory;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapDnNameComponent;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used to create a Windchill LDAP service and repository.
 *
 */


public class WindchillLdapService{

  String windchillHostname = null;
  String ldapHostname = null;
  String ldapPort = null;
  String propertiesBaseDn = null;
  String ldapUser = null; 
  String ldapPassword = null;
  String adapterName = null;
  String fullAdapterName = null;
  String ldapUserDirectoryHostname = null;
  String ldapUserDirectoryPort = null;
  String ldapUserBaseDn = null;
  Hashtable<String,String> attributeMappings = null;


  /**
   * Pass the hostname for the  Windchill server.
   */
  public void setWindchillHostname(String windchillHostname) {
    this.windchillHostname = windchillHostname;
  }

  /**
   * Pass the hostname for the  Ldap user directory.
   */
  public void setUserDirectoryHostName(String ldapUserDirectoryHostname) {
    this.ldapUserDirectoryHostname = ldapUserDirectoryHostname;
  }

  /**
   * Pass the port for the  user directory.
   */
  public void setUserDirectoryPort(String ldapUserDirectoryPort) {
    this.ldapUserDirectoryPort = ldapUserDirectoryPort;
  }

  /**
   * Pass the basedn for the ldap user directory.
   */
  public void setUserDirectoryBaseDn(String ldapUserBaseDn) {
    this.ldapUserBaseDn = ldapUserBaseDn;
  }

  /**
   * Pass the ldap user.
   */
  public void setLdapUser(String ldapUser) {
    this.ldapUser = ldapUser;
  }

  /**
   * Pass the ldap password.
   */
  public void setLdapPassword(String ldapPassword) {
    this.ldapPassword = ldapPassword;
  }

  /**
   * Pass the hostname for the  ldap server.
   */
  public void setLdapHostname(String ldapHostname) {
    this.ldapHostname = ldapHostname;
  }



  /**
   * Pass the LDAP port.
   */
  public void setLdapPort(String ldapPort) {
    this.ldapPort = ldapPort;
  }


  /**
   * Set the properties base DN.
   */
  public void setPropertiesBaseDn(String propertiesBaseDn) {
    this.propertiesBaseDn = propertiesBaseDn;
  }

  /**
   * Set the adapter name.
   */
  public void setAdapterName(String adapterName)  {
    this.adapterName = adapterName;
  }

  /**
   * Set the full adapter name.
   */
  public void setFullAdapterName(String fullAdapterName)  {
    this.fullAdapterName = fullAdapterName;
    // The adapter name is the text after the last dot. For example, "a.b.EnterpriseLdap" gives
    // "EnterpriseLdap". With no dot, lastIndexOf returns -1, so the whole name is kept. A null
    // argument throws NullPointerException.
    this.adapterName = fullAdapterName.substring(fullAdapterName.lastIndexOf(".")+1);
  }

  /**
   * Pass attribute mappings.
   */
  public void setAttributeMappings(Hashtable<String,String> attributeMappings) {
    this.attributeMappings = attributeMappings;
  }



  /**
   * Update the service and repository.
   */
  public void updateService() throws IEException {
    // Updating is the same as creating. createService reads each entry first and updates the ones
    // that already exist, so running it again on existing entries updates them.
    createService();
  }

  /**
   * Create the service and repository.
   */
  public void createService() throws IEException {
    LdapDnNameComponent ndc;

    // create the ldap directory for reading the properties
    Url url = new Url();
    url.setDn(propertiesBaseDn);
    url.setHost(ldapHostname);
    url.setPrincipal(ldapUser);
    url.setSecret(ldapPassword);
    // Port 389 is used when no port was set. A non-numeric port is rethrown as an IEException.
    int portInt = 389;
    if (ldapPort != null) {
      try {
        portInt = Integer.parseInt(ldapPort);
      } catch (NumberFormatException ex) {
        throw new IEException(ex);
      }
    }
    url.setPort(portInt);

    LdapDirectory dir = new LdapDirectory(url.toString());

    // create the entry dn
    LdapDn dn = new LdapDn(propertiesBaseDn);

    String serviceName;
    if (fullAdapterName != null) {
      serviceName = fullAdapterName;
    } else {
      // With no full adapter name, the service name is the host's domain reversed plus the adapter
      // name. For example, "wchost01.corp.example" with "AdministrativeLdap" gives
      // "example.corp.AdministrativeLdap". A null host name makes getDomain return null, and the
      // name starts with "null.".
      serviceName = getDomain(windchillHostname)+"."+adapterName;
    }
    ndc = null;
    try {
      ndc = new LdapDnNameComponent("ptcServiceName="+serviceName);
    } catch (IEException ex) {
      throw new IEException(ex);
    }
    LdapDn serviceDn = new LdapDn(dn.toString());
    // The host name parts are appended as dc components, last part first. For
    // "wchost01.corp.example" that is dc=example, then dc=corp, then dc=wchost01.
    appendDomain(serviceDn,windchillHostname);
    serviceDn.appendNameComponent(ndc);

    // get the entry
    LdapEntry entry = dir.getEntry(serviceDn.toString());

    // if the entry is null, create it, otherwise, use it
    boolean found=true;
    if (entry == null) {
      // A missing entry is created with these object classes. An entry that already exists keeps
      // its object classes unchanged.
      found=false;
      //create
      entry = dir.newEntry();
      entry.setDn(serviceDn.toString());
      entry.addObjectClass("ptcApplicationProperties");
      entry.addObjectClass("ptcApplicationService");
      entry.addObjectClass("ptcLorviTecAdapter");
      entry.addObjectClass("top");	  
    }

    // The user directory host falls back to the LDAP host. This writes the field, so the fallback
    // stays for later calls on this instance.
    if (ldapUserDirectoryHostname == null) {
      ldapUserDirectoryHostname = ldapHostname;
    }

    Url userDirUrl = new Url();
    userDirUrl.setHost(ldapUserDirectoryHostname);
    // portInt is reset here, so the properties port does not carry over to the user directory URL.
    portInt = 389;
    if (ldapUserDirectoryPort != null) {
      try {
        portInt = Integer.parseInt(ldapUserDirectoryPort);
      } catch (NumberFormatException ex) {
        throw new IEException(ex);
      }
    }
    userDirUrl.setPort(portInt);

    //set the attributes of the entry
    entry.setAttributeValue("ptcRuntimeServiceName", serviceName);
    entry.setAttributeValue("ptcServiceClassName", "com.lorvitec.jndi.JNDIAdapterImpl");
    entry.setAttributeValue("ptcMetaType", "JNDI Adapter");
    // The first ptcProperty value is written with setAttributeValue and the rest are added after
    // it. The set must come before the adds.
    entry.setAttributeValue("ptcProperty", serviceName+".java.naming.provider.url="+userDirUrl.toString());
    entry.addAttributeValue("ptcProperty", serviceName+".searchBase="+ldapUserBaseDn);
    entry.addAttributeValue("ptcProperty", serviceName+".ldapVersion=3");

    //add the attribute mappings as properties
    if (attributeMappings != null) {
      // Hashtable order is unspecified, so the order of these mapping properties can change from
      // run to run. A null mapping value is written as the text "null".
      Object[] keys = attributeMappings.keySet().toArray();
      for (Object objAttrName : keys) {
        String attrName = (String)objAttrName;
        String attrValue = attributeMappings.get(attrName);
        entry.addAttributeValue("ptcProperty", serviceName+"."+attrName+"="+attrValue);
      }
    }

    // if found update it, else create it
    if (found) {
      entry.update();
    } else {
      entry.create();
    }

    // create the rep entry
    ndc = null;
    try {
      ndc = new LdapDnNameComponent("dc="+adapterName);
    } catch (IEException ex) {
      throw new IEException(ex);
    }
    LdapDn repDn = new LdapDn(dn.toString());
    appendDomain(repDn,windchillHostname);
    // After the host's dc components are appended, the component at the highest index is dropped
    // and dc=adapterName takes its place. So the repository DN differs from the service's parent
    // DN in one component.
    repDn.removeNameComponent(repDn.size()-1);
    repDn.appendNameComponent(ndc);


    // get the entry
    entry = dir.getEntry(repDn.toString());

    // if the entry is null, create it, otherwise, use it
    found=true;
    // Same find-or-create pattern as the service entry, with repository object classes.
    if (entry == null) {
      found=false;
      //create
      entry = dir.newEntry();
      entry.setDn(repDn.toString());
      entry.addObjectClass("ptcRepositoryDefinition");
      entry.addObjectClass("domain");
      entry.addObjectClass("top");	  
    }

    // The supporting service is the whole host name reversed plus ".Windchill". For example,
    // "wchost01.corp.example" gives "example.corp.wchost01.Windchill".
    String supportingServiceName = reverseName(windchillHostname)+"."+ "Windchill";

    ndc = null;
    try {
      ndc = new LdapDnNameComponent("ptcServiceName="+supportingServiceName);
    } catch (IEException ex) {
      throw new IEException(ex);
    }
    LdapDn susDn = new LdapDn(dn.toString());
    appendDomain(susDn,windchillHostname);
    susDn.appendNameComponent(ndc);

    // set the attributes
    entry.setAttributeValue("ptcDisplayName",reverseName(serviceName));
    entry.setAttributeValue("ptcSupportingAdapter",susDn.toString());
    entry.setAttributeValue("ptcTaskProcessor",susDn.toString());
    entry.setAttributeValue("ptcRepositoryType","com.lorlevik.windchill-ldap");

    // if found update it, else create it
    if (found) {
      entry.update();
    } else {
      entry.create();
    }
  }

  /**
   * Appends a domain to the given LdapDn
   *
   * @param dn LdapDn
   * @param hostname host name whose parts are appended as dc components
   */
  private void appendDomain(LdapDn dn, String hostname) throws IEException{
    Vector v = hostname2Vector(hostname);

    //add each domain
    for (int i=v.size()-1; i>=0; i--) {
      // Components are appended from the last token back to the first, so the host name's order is
      // reversed in the DN.
      dn.appendNameComponent(new LdapDnNameComponent("dc="+(String)v.elementAt(i)));
    }
  }


  /**
   * Returns the domain parts of the host name, without the first name, in reverse order
   *
   * @param hostname 
   */
  private String getDomain(String hostname){
    // A null host name is returned as null.
    if (hostname == null) return hostname;

    StringBuffer sb = new StringBuffer();
    Vector v = hostname2Vector(hostname);

    //add each domain
    for (int i=v.size()-1; i>=1; i--) {
      // A dot is added after every part except the last one written (index 1), so there is no
      // trailing dot.
      sb.append((String)v.elementAt(i)+(i==1? "" : "."));
    }
    return sb.toString();
  }

  
  /**
   * Returns reverse order
   *
   */
  private String reverseName(String hostname) {
    // A null host name is returned as null.
    if (hostname == null) return hostname;

    StringBuffer sb = new StringBuffer();
    Vector v = hostname2Vector(hostname);

    //add each domain
    for (int i=v.size()-1; i>=0; i--) {
      // The loop runs down to index 0, so every part is kept, and the dot is left off after the
      // last part written.
      sb.append((String)v.elementAt(i)+(i==0? "" : "."));
    }
    return sb.toString();
  }

  /**
   * Split up the domain string in a vector
   *
   * @param hostname host name to split
   * @return vector of each individual domain string names
   */
  private Vector<String> hostname2Vector(String hostname) {
    Vector<String> v = new Vector<String>();
    // A null host name gives an empty vector, so appendDomain adds no dc components for it.
    if (hostname == null) return v;
    // Empty parts are skipped, so "a..b" and ".a.b." both split to just "a" and "b".
    StringTokenizer st = new StringTokenizer(hostname,".");
    while (st.hasMoreTokens()) {
      v.addElement(st.nextToken());
    }
    return v;
  }

  private void setAdminAdapter (LdapUtilities ldapc, WindchillLdapService ldaps) {

    String hostname = "wchost01.corp.example";

    String serviceHost = hostname;
    String ldapServer = hostname;
    String userServer = hostname;
    String ldapUser = "cn=Manager,cn=Application Services,o=ptc";
    String ldapSvcUser = "cn=Manager,cn=Application Services,o=ptc";
    String ldapDn = "cn=x1050,cn=Application Services,o=ptc";

    //set the ldap creation parms
    ldapc.setLdapHostname(ldapServer);
    ldapc.setLdapUser(ldapUser);
    ldapc.setLdapPassword("<ldap-password>");
    ldapc.setLdapPort("389");
    ldapc.setLdapBaseDn("ou=people,cn=AdministrativeLdap,o=ptc");

	
    // set the service parms
    ldaps.setLdapHostname(ldapServer);
    ldaps.setLdapUser(ldapSvcUser);
    ldaps.setLdapPassword("<ldap-password>");
    ldaps.setLdapPort("389");
    ldaps.setPropertiesBaseDn(ldapDn);

    // set the windchill
    ldaps.setWindchillHostname(serviceHost);
    ldaps.setUserDirectoryHostName(userServer);
    ldaps.setUserDirectoryPort("389");
    ldaps.setUserDirectoryBaseDn("ou=people,cn=AdministrativeLdap,o=ptc");
    ldaps.setAdapterName("AdministrativeLdap");

    // set attribute mappings
    Hashtable h = new Hashtable();
    h.put("windchill.mappings.organization.objectClass", "ptcOrganization");
    h.put("windchill.mappings.organization.uniqueIdAttribute", "distinguishedName");
    h.put("windchill.mappings.organization.description", "description");
    h.put("windchill.mappings.organization.uniqueMember", "member");
    ldaps.setAttributeMappings(h);
  }
	

  private void setEnterpriseAdapter (LdapUtilities ldapc, WindchillLdapService ldaps) {

    String wcHostname = "wchost01.corp.example";

    String serviceHost = wcHostname;
    String ldapServer = "wchost01.corp.example";
    String userServer = "userdir01.corp.example";
    String ldapUser = "cn=Manager";
    String ldapSvcUser = "cn=Manager,cn=Application Services,o=ptc";
    String ldapDn = "cn=x1050,cn=Application Services,o=ptc";

    //set the ldap creation parms
    ldapc.setLdapHostname(userServer);
    ldapc.setLdapUser(ldapUser);
    ldapc.setLdapPassword("<ldap-password>");
    ldapc.setLdapPort("389");
    ldapc.setLdapBaseDn("ou=people,cn=EnterpriseLdap,o=ptc");

	
    // set the service parms
    ldaps.setLdapHostname(ldapServer);
    ldaps.setLdapUser(ldapSvcUser);
    ldaps.setLdapPassword("<ldap-password>");
    ldaps.setLdapPort("389");
    ldaps.setPropertiesBaseDn(ldapDn);

    // set the windchill
    ldaps.setWindchillHostname(serviceHost);
    ldaps.setUserDirectoryHostName(userServer);
    ldaps.setUserDirectoryPort("389");
    ldaps.setUserDirectoryBaseDn("ou=people,cn=EnterpriseLdap,o=ptc");
    ldaps.setAdapterName("EnterpriseLdap");

    // set attribute mappings
    Hashtable h = new Hashtable();
    h.put("windchill.mappings.organization.objectClass", "ptcOrganization");
    h.put("windchill.mappings.organization.uniqueIdAttribute", "distinguishedName");
    h.put("windchill.mappings.organization.description", "description");
    h.put("windchill.mappings.organization.uniqueMember", "member");
    ldaps.setAttributeMappings(h);
  }
	

  private void setPendingUserAdapter (LdapUtilities ldapc, WindchillLdapService ldaps) {

    String wcHostname = "wchost01.corp.example";

    String serviceHost = wcHostname;
    String ldapServer = "wchost01.corp.example";
    String userServer = "wchost01.corp.example";
    String ldapUser = "cn=Manager,cn=Application Services,o=ptc";
    String ldapSvcUser = "cn=Manager,cn=Application Services,o=ptc";
    String ldapDn = "cn=x1050,cn=Application Services,o=ptc";

    //set the ldap creation parms
    ldapc.setLdapHostname(userServer);
    ldapc.setLdapUser(ldapUser);
    ldapc.setLdapPassword("<ldap-password>");
    ldapc.setLdapPort("389");
    ldapc.setLdapBaseDn("ou=pendingUsers,cn=AdministrativeLdap,o=ptc");

    // set the service parms
    ldaps.setLdapHostname(ldapServer);
    ldaps.setLdapUser(ldapSvcUser);
    ldaps.setLdapPassword("<ldap-password>");
    ldaps.setLdapPort("389");
    ldaps.setPropertiesBaseDn(ldapDn);

    // set the windchill
    ldaps.setWindchillHostname(serviceHost);
    ldaps.setUserDirectoryHostName(userServer);
    ldaps.setUserDirectoryPort("389");
    ldaps.setUserDirectoryBaseDn("ou=pendingUsers,cn=AdministrativeLdap,o=ptc");
    ldaps.setAdapterName("ldap-pending");
  }

public static void main(String[] args) {
	LdapUtilities ldapc = new LdapUtilities();
	WindchillLdapService ldaps = new WindchillLdapService();

	// set the admin parms
	ldaps.setAdminAdapter(ldapc, ldaps);
	

	try { 
	  ldapc.createDn();
	  ldapc.createWcAdmin("uid=wcadmin,ou=people,cn=AdministrativeLdap,o=ptc", "wcadmin");
	  ldaps.createService();
	  System.out.println ("---------- administrative adapter completed successfully");
	} catch (Exception ex) {
	  ex.printStackTrace (System.out );
	  System.out.println ("########## administrative adapter completed with error");
	  // Exit code 99 stops the run, so later adapters are not set up after a failure.
	  System.exit(99);
	}

	// A fresh instance is made for each adapter because createService writes
	// ldapUserDirectoryHostname. Reusing an instance would carry values set for the previous
	// adapter into the next one.
	ldapc = new LdapUtilities();
	ldaps = new WindchillLdapService();

	// set the enterprise parms
	ldaps.setEnterpriseAdapter(ldapc, ldaps);

	try { 
	  ldapc.createDn();
	  ldapc.createWcAdmin("uid=wcadmin,ou=people,cn=EnterpriseLdap,o=ptc", "wcadmin");
	  ldaps.createService();
	  System.out.println ("---------- administrative adapter completed successfully");
	} catch (Exception ex) {
	  ex.printStackTrace (System.out );
	  System.out.println ("########## administrative adapter completed with error");
	  System.exit(99);
	}
	
	ldapc = new LdapUtilities();
	ldaps = new WindchillLdapService();
	
	// set the pending parms  
	ldaps.setPendingUserAdapter(ldapc, ldaps);
  
	// Unlike the two earlier adapters, the pending adapter does not call createWcAdmin. It also
	// has no attribute mappings.
	try { 
	  ldapc.createDn();
	  ldaps.createService();
	  System.out.println ("---------- ldap pending adapter completed successfully");
	} catch (Exception ex) {
	  ex.printStackTrace (System.out );
	  System.out.println ("########## ldap pending adapter completed with error");
	  System.exit(99);
	}
  }
}
