package com.lorvitec.jndi;

import com.lorvitec.exception.IEPartialResultsException;
import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.exception.adapter.IEAdapterIOException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.CompositeName;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.TimeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/**
 * Retrieves attributes from matching objects in a directory that match specified search criteria.
 *
 * <h3><a name="webject_parameters">Parameters</a></h3>
 * <dl compact>
 * <dt>ATTRIBUTE (String,Multiple)  <em>Optional</em></dt>
 * <dd>The attibute for which to search for a value.
 * If this parameter is not specified, then all attributes are returned.
 * You can also specify this parameter multiple times.
 * <dt>BASE (String)  <em>Optional</em></dt>
 * <dd>The starting point of the search.
 * If the serviceName.searchBase property is set, the default value is the value of the property.
 * If the serviceName.searchBase property is not set, then the base is assumed
 * to be the top level of the directory.</dd>
 * <dt>FILTER (String)  <em>Optional</em></dt>
 * <dd>A string that uniquely defines the query.
 * If neither this parameter nor WHERE is specified, the default value is the value of the serviceName.searchFilter property.
 * If the serviceName.searchFilter property is not set, then the FILTER value defaults to (objectClass=*).
 * <dt>SCOPE (String)  <em>Optional</em></dt>
 * <dd>The scope of the search.
 * Valid values are:
 * <ul>
 * <li>BASE -- The scope is the single entry in directory.</li>
 * <li>SUBTREE -- The scope is the base and all entries below it.</li>
 * <li>ONELEVEL -- The scope is all entries with one level of the base.</li>
 * </ul>
 * <p>If the serviceName.searchScope adapter property is set, the default value is the value of the serviceName.searchScope adapter property.
 * If the serviceName.searchScope adapter property is not set, then the default is ONELEVEL.</dd>
 * <dt>TIMELIMIT (String)  <em>Optional</em></dt>
 * <dd>The maximum amount of time that the directory service spends returning answers
 * if the search request has not been completed.
 * There is no limit if this parameter is not specified.</dd>
 * <dt>SIZELIMIT (String)  <em>Optional</em></dt>
 * <dd>The maximum number of entries to be returned as a result of the search.
 * There is no limit if this parameter is not specified.</dd>
 * </dl>
*/

public class QueryObjects extends JNDIObject {

    // Start time for verbose timings
    private long startTime;

    private boolean usingAD;
    private static final String  MAXSIZELIMIT = "20000";
    private static final String  ADPAGESIZE = "1000";


    public void run(DirContext dc) throws IEException  {

        boolean partial = false;
        NamingException ne = null;
        byte[] cookie = null;
        boolean paged = false;
        int totalResults = 0;
        int pageSize;
        int maxResults = Integer.parseInt(MAXSIZELIMIT);
        int pageCounter = 0;
        SearchControls scs = new SearchControls();

        // For verbose timings
        startTime = System.currentTimeMillis();

        // Get the search base
        String base = getParam("BASE", System.getProperty(serviceName + ".searchBase","")).trim();

        // Raise exception if no base specified
        if (base == null) {
             String emsg = localizedMessage(JNDIResource.PARAMETER_NOT_SPECIFIED, new Object[] {"BASE"});
             throw new IEAdapterIOException(emsg);
        }

        boolean usingLdap = ((DirContextWrapper)dc).usingLdap();
        usingAD = System.getProperty(serviceName + ".windchill.config.directoryType", "").equalsIgnoreCase("ADS");
        String scpe = getParam("SCOPE", System.getProperty(serviceName + ".searchScope","onelevel"));

        // If naming service, then honor special scope semantics and return results immediately
        if (this.naming) {
           queryNames(group, base, scpe.toLowerCase(), dc);
           return;
        }

        if (scpe.equalsIgnoreCase("BASE"))
           scs.setSearchScope(SearchControls.OBJECT_SCOPE);
        else if (scpe.equalsIgnoreCase("SUBTREE"))
           scs.setSearchScope(SearchControls.SUBTREE_SCOPE);
        else if (scpe.equalsIgnoreCase("ONELEVEL"))
           scs.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        else {
           // Issue error if scope didn't match one of the 3
           String emsg = localizedMessage(JNDIResource.INVALID_SEARCH_SCOPE, new Object[] {scpe});
           throw new IEAdapterIOException(emsg);
        }
        scs.setCountLimit(Long.valueOf(getParam("SIZELIMIT", System.getProperty(serviceName + ".sizeLimit","0"))).longValue());
        scs.setTimeLimit((Integer.valueOf(getParam("TIMELIMIT", System.getProperty(serviceName + ".timeLimit","0"))).intValue())*1000);
        pageSize = Integer.valueOf(getParam("PAGESIZE", System.getProperty(serviceName + ".pageSize",(usingAD) ? ADPAGESIZE : "0"))).intValue();

        if ((pageSize > 0) && usingLdap) {
           paged = true;
           maxResults = Integer.valueOf(System.getProperty(serviceName + ".pagedSizeLimit", MAXSIZELIMIT)).intValue();

           if (logWriter.verboseDebug)
              logWriter.println("debug", "QueryObjects: using paged searching, serviceName: "+
                                " pageSize: "+pageSize+" usingLdap: "+usingLdap);
           try {

              Control[] newctrls = new Control[]{new PagedResultsControl(pageSize, true)};

              ((DirContextWrapper)dc).setRequestControls(newctrls);
           }
           catch (Exception ex) {
              paged = false;
              if (logWriter.verboseDebug)
                 logWriter.println("debug", "QueryObjects: Failure setting paging controls, reverting to normal searches, serviceName: "+
          	  		       serviceName+" pageSize: "+pageSize+" usingLdap: "+usingLdap);
           }
        }

        String filter = getParam("FILTER");
        if (filter == null) {
           String where = getParam("WHERE");
           if (where != null) {
              DirectoryQueryTranslator dqt = new DirectoryQueryTranslator();
              filter = dqt.translate(where);
              // Prepend objectClass if TYPE is specified
              String ocls = getParam("TYPE");
              // For backwards compatibility, check CLASS if TYPE does not exist
              if (ocls == null)
                 ocls = getParam("CLASS");
              if (ocls != null) {
                 // Prepend the conjunction because the filter already contains a &
                 if (filter.startsWith("(&"))
                    filter = "(&(objectClass="+ocls+")"+filter.substring(2);
                 else
                    filter = "(&(objectClass="+ocls+")"+filter+")";
              }
           }
        }
        if (filter == null) {
           filter = System.getProperty(serviceName + ".searchFilter", "(objectClass=*)" );
        }

        Enumeration vals = webject.paramValues("ATTRIBUTE");
        if (vals != null && vals.hasMoreElements()) {
           Vector attrvec = new Vector(4);
           String val;     // Current Attribute value
           // If attributes were specified then place them into Vector
           while (vals.hasMoreElements()) {
              val = (String) vals.nextElement();
              if (!val.equalsIgnoreCase("object")) {
                 attrvec.addElement(val);
              }
           }
           // Now process based on results of elements
           int size = attrvec.size();
           if (size > 0) {
              String[] attrs = new String[size];
              attrvec.toArray(attrs);
              scs.setReturningAttributes(attrs);
           }
        }

        // Anticipate 1 element (or section) in the group with multiple attributes
        // per element
        group.setStatus(0);
        group.setType(1);

        // For verbose timings
        if (logWriter.verboseInfo) {
          logWriter.println("info","Elapsed time to build directory request: "+(System.currentTimeMillis()-startTime)+" msec");
        }

        do {
           NamingEnumeration ne2 = null;

           try {
              // For verbose timings
              startTime = System.currentTimeMillis();
              CompositeName nameSpace =  new CompositeName();

              if (!(base.equals(""))) {
                 nameSpace.add(base);
              }
              ne2 = dc.search( nameSpace, filter, scs );
              // For paged search results
              pageCounter++;
              // For verbose timings
              if (logWriter.verboseInfo) {
                 logWriter.println("info","Elapsed time to search directory, page "+pageCounter+": "+(System.currentTimeMillis()-startTime)+" msec");
              }
           }
           catch (Exception e) {
              // If an exception is thrown from search, then we catch it here
              throw new IEAdapterIOException(e);
           }

           // For verbose timings
           startTime = System.currentTimeMillis();
           try {
              // Now add results to group and task elements and collections
              int pageResults = addElements(ne2, base, group, dc, scs);

              // For paged search results
              totalResults+=pageResults;

              // For verbose timings
              if (logWriter.verboseInfo) {
                 logWriter.println("info","Elapsed time to process "+pageResults+" results: "+
                                   (System.currentTimeMillis()-startTime)+" msec");
              }
              // If the total number of results for the page search is greater than the maximum,
              // send out a partialresultexception
              if (totalResults > maxResults) {
                 throw (new SizeLimitExceededException("Number of entries returned from paged search exceeds maximum of "+maxResults));
              }

           } catch (SizeLimitExceededException ex) {
	             partial = true;
                 ne = ex;
           }
           catch (TimeLimitExceededException ex) {
               partial = true;
               ne = ex;
           }
           catch (PartialResultException ex) {
	             partial = true;
                 ne = ex;
           }
           catch (Exception e) {
               // If an exception is thrown from addElements, then we catch it here
	           // Check to see if we have a IEException
               if (e instanceof IEException) {
                  throw (IEException)e;
               }
               throw new IEException(e);
           }

           // If paging, then get cookie control cookie from search results
           if (paged) {
              if (!partial) {
                 try {
                    cookie = parseControls(((DirContextWrapper)dc).getResponseControls());
                    Control[] ctreqs = new Control[]{new PagedResultsControl(pageSize, cookie, true)};
                    ((DirContextWrapper)dc).setRequestControls(ctreqs);
                 }
                 catch (Exception ex) {
                    if (logWriter.verboseDebug) {
                       logWriter.println("debug", "QueryObjects: exception parsing paging controls, url = "+((DirContextWrapper)dc).getProvider());
                    }
                    cookie = null;
                    paged = false;
	                }
              }
	       }
        } while (paged && ((cookie != null) && (cookie.length != 0)) && !partial);

        if (partial) {
           ne.setResolvedObj(null);
           IEPartialResultsException iepe = new IEPartialResultsException(ne);
           task.addVdb(group);
           iepe.setCollection(task.getVdb());
           throw (iepe);
        }

        addGroup(group);

        if (logWriter.verboseDebug) {
            logWriter.println("debug",group.getElementCount() + " object(s) in group");
        }
    }

    static byte[] parseControls(Control[] controls) throws NamingException {

       byte[] cookie = null;

       if (controls != null) {
          for (int i = 0; i < controls.length; i++) {
	     if (controls[i] instanceof PagedResultsResponseControl) {
                cookie = ((PagedResultsResponseControl)controls[i]).getCookie();
             }
          }
       }
       return (cookie == null) ? new byte[0] : cookie;
    }


    private void queryNames(Group group, String base, String scope, DirContext dc) throws IEAdapterException
    {
        // Grab all names for the single object
        Element elem;
        Att at;
        Object attr;
        NamingEnumeration ne;

        try
        {
           startTime = System.currentTimeMillis();

           elem = new Element();
           if (!scope.equalsIgnoreCase("subtree"))
           {
              // Perform a lookup and add single result to the collection
              attr = dc.lookup(base);
              at = new Att(base);
              at.addValue(attr.toString());
              elem.addAtt(at);
              // Add the element to the group
              group.addElement(elem);
              group.setType(1);
              addGroup(group);
              return;
           }
           else
           {
              // List the names below the base
              ne = dc.list(base);

              if (logWriter.verboseInfo) {
                 logWriter.println("info","Elapsed time to perform naming service request: "+
                                   (System.currentTimeMillis()-startTime)+" msec");
              }
              // If nothing came back from list, then return exception
              if (!ne.hasMore()) {
                 // If not found, then throw an error
                 String emsg = localizedMessage(JNDIResource.NO_ENTRIES_MATCHED, new Object[] {getParam("BASE")});
                 throw new IEAdapterIOException(emsg);
              }
              // Add each name returned from the listing
              while (ne != null && ne.hasMore())
              {
                 attr = ne.nextElement();
                 at = new Att(attr.toString());
                 at.addValue((attr.toString()));
                 elem.addAtt(at);
              }
              group.addElement(elem);
              addGroup(group);
           }

        } catch (NamingException nme) {
          throw new IEAdapterIOException(nme);
        }

        if (logWriter.verboseDebug) {
            logWriter.println("debug",group.getElementCount() + " object(s) in group");
        }
    }


    private int addElements(NamingEnumeration ne, String base, Group group, DirContext dc, SearchControls scs) throws NamingException {

       // Declare objects to be used within the loop
       Attributes attrs;
       Attribute attr;
       NamingEnumeration tempAttr;
       SearchResult sr;
       int elementCount = 0;

       while (ne != null && ne.hasMore())
       {
          // gin up a unique element
          Element elem = new Element();
          sr = (SearchResult) ne.next();

          StringBuffer namebuf = new StringBuffer(normalizeDn(sr.getName()));
          // Build the full name from the relative search result name and the search base
          if (sr.getName().length() > 0 && !("".equals(base))) {
             namebuf.append(",");
          }
          namebuf.append(base);
          Att oa = new Att("object",namebuf.toString());
          elem.addAtt(oa);

          if (logWriter.verboseDebug) {
              logWriter.println("debug", "object=" + normalizeDn(namebuf.toString()));
          }

          // Entries without attributes are added with only their object name
          // and are not counted
          attrs = sr.getAttributes();
          if (attrs.size() == 0) {
             group.addElement(elem);
             continue;
          }
          ++elementCount;

          if (usingAD) {
             boolean memberFound = false;

             // Now need to check for ADS member attribute
             tempAttr = attrs.getAll();
             while (tempAttr.hasMoreElements()) {
                attr = (Attribute) tempAttr.next();
                if ((attr.getID()).matches ("member;.*")) {
                   memberFound = true;
                   break;      // break out of attribute while to check for next attribute
                }
             }
             if (!memberFound) {
                tempAttr = attrs.getAll();
                // enumerate each of the attribute objects in the
                // attribute list and add the attributes for directory retrieval
                while (tempAttr.hasMoreElements()) {
                   attr = (Attribute) tempAttr.next();
                   addAttributeValues(elem, attr, attr.getID());
                }
             }
             else {   // Retrieve the ranged ADS group members
                 processAdsGroup(elem, attrs, dc);
             }
          }
          else {

             // enumerate each of the attribute objects in the
             // attribute list and add the attributes for directory retrieval
             tempAttr = attrs.getAll();
             while (tempAttr.hasMoreElements()) {
                attr = (Attribute) tempAttr.next();
                addAttributeValues(elem, attr, attr.getID());
             }
          }

          // Now that all attributes for the object have been added we add
          // the complete element object to the return group object
          group.addElement(elem);
       }

       return elementCount;
    }


    private void processAdsGroup(Element elem,  Attributes attrs,  DirContext dc) throws NamingException {

       SearchControls tscs = new SearchControls();
       boolean done = false;
       Attribute attr;
       String dn;
       int rcount;

       do {
          NamingEnumeration attrlist = attrs.getAll();
          String rstr = "";
          rcount = 0;
          while (attrlist.hasMore()) {
             attr = (Attribute)attrlist.next();
             String aname = attr.getID();

             // Get the range, if any
             if ((aname).matches ("member;.*")) {
                addAttributeValues(elem, attr, "member");

                if (rcount == 0) {
                   StringTokenizer st = new StringTokenizer(aname, "=-");
                   st.nextToken();
                   st.nextToken();
                   String r = st.nextToken();
                   int rint = 0;
                   if (r.equals("*")) {    // Indication of last member range
                      rcount = 1;
                      done = true;
                   }
                   else {
                      try {
                         rint = Integer.parseInt(r) + 1;
                      }
                      catch (Exception ignore) {}
                      rstr = "member;range="+String.valueOf(rint)+"-*";
                      rcount = 1;
                   }
                }
             }
             else {
                // This is not a member attr, so process it normally
                addAttributeValues(elem, attr, aname);
             }
          }
          if (done || rcount == 0) {
             break;
          }
          // Re-do the search using a new range
          // Get the DN and set search controls
          dn = (String) elem.getValue("object");

          tscs.setSearchScope(SearchControls.OBJECT_SCOPE);
          String[] newattrs = {rstr};
          tscs.setReturningAttributes(newattrs);

          NamingEnumeration aresults = dc.search(dn, "objectClass=*", tscs);
          if (aresults != null && aresults.hasMore()) {
             SearchResult a_sr = (SearchResult)aresults.next();
             attrs = a_sr.getAttributes();
          }
          else {
             break;
          }
       } while (true);  // end of do-while
       return;
    }



    private void addAttributeValues(Element elem, Attribute attr, String attrName) throws NamingException  {

       NamingEnumeration vals = attr.getAll();
       while (vals.hasMoreElements()) {

          String debugStr = "";
          Object obj = vals.nextElement();

          Att at = new Att(attrName);
          // Strings are added as is, byte arrays as binary values
          if (obj instanceof String) {
             debugStr = (String)obj;
             at.addValue(debugStr);
             elem.addAtt(at);
          } else {
             if (obj instanceof byte[]) {
                at.addValue(obj);
             } else {
                // Any other value type is replaced by a placeholder text
                debugStr = new String("binary data");
                at.addValue(debugStr);
             }
             elem.addAtt(at);
          }
          if (logWriter.verboseDebug) {
             logWriter.println("debug", attrName + '=' + debugStr);
          }
       }
       return;
    }
}
