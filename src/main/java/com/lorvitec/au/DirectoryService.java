/*
 * Every public operation parses its URL, opens a new directory context through connect, does its
 * work on it and closes it in a finally block, so no connection outlives a call. Queries turn
 * search results into group elements. Creates and updates go the other way: a dn or object
 * attribute of each element names the entry and is left out of the written attributes. Any
 * NamingException becomes an IEFatalServiceException naming the URL in its display form.
 */
package com.lorvitec.au;

import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.Url;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Reads and writes entries of an LDAP directory named by LDAP URLs
 * (ldap://[principal[:secret]@]host[:port]/dn[?attributes[?scope[?filter]]]). A query gives a
 * group with one element per entry: an attribute "dn" holding the entry's distinguished name,
 * then one attribute per LDAP attribute with all its values. Writes take such groups. The bind
 * uses the URL's principal and secret, else the properties com.lorvitec.ldap.provider.principal
 * and com.lorvitec.ldap.provider.credentials, else none.
 */
public class DirectoryService
{
    /**
     * Builds a fresh environment for each call, so operations of this class never share a context.
     */
    private DirContext connect(Url url) throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url.getProviderUrl());
        String principal = url.getPrincipal();
        String secret = url.getSecret();
        // The URL's secret is used only together with the URL's principal; without a principal,
        // both come from the system properties, so a secret given without a principal is ignored.
        if (principal == null)
        {
            principal = System.getProperty("com.lorvitec.ldap.provider.principal");
            secret = System.getProperty("com.lorvitec.ldap.provider.credentials");
        }
        if (principal != null)
        {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, principal);
            // With a principal but no secret, an empty password is sent.
            env.put(Context.SECURITY_CREDENTIALS, secret == null ? "" : secret);
        }
        return new InitialDirContext(env);
    }

    /**
     * The entries the URL selects (scope base, one or sub; sub when none is given), with the
     * attributes it names (all when none or "*").
     */
    public Group queryObjects(String urlString) throws IEException
    {
        Url url = new Url(urlString);
        SearchControls controls = new SearchControls();
        String scope = url.getScope();
        // Any scope other than base or one, null included, searches the whole subtree.
        controls.setSearchScope("base".equalsIgnoreCase(scope) ? SearchControls.OBJECT_SCOPE
                                : "one".equalsIgnoreCase(scope) ? SearchControls.ONELEVEL_SCOPE
                                : SearchControls.SUBTREE_SCOPE);
        String attributes = url.getAttributes();
        if (attributes != null && attributes.trim().length() > 0 && !attributes.trim().equals("*"))
        {
            List names = new ArrayList();
            // A list such as "cn, mail" becomes the names cn and mail, each trimmed.
            for (StringTokenizer st = new StringTokenizer(attributes, ","); st.hasMoreTokens();)
                names.add(st.nextToken().trim());
            controls.setReturningAttributes((String[]) names.toArray(new String[names.size()]));
        }
        String filter = url.getFilter();
        if (filter == null || filter.trim().length() == 0)
            filter = "(objectclass=*)";
        // A URL without a DN searches from the context named by the provider URL itself.
        String base = url.getDn() == null ? "" : url.getDn();

        Group group = new Group("LDAP-Query");
        DirContext ctx = null;
        try
        {
            ctx = connect(url);
            NamingEnumeration results = ctx.search(base, filter, controls);
            while (results.hasMore())
            {
                SearchResult r = (SearchResult) results.next();
                Element element = new Element();
                // Relative names are completed with the base: result cn=a under base o=x gives
                // cn=a,o=x, and the base entry itself, whose relative name is empty, gives just
                // o=x.
                String dn = r.isRelative() ? r.getName() + (base.length() > 0 && r.getName().length() > 0 ? "," : "") + base
                                           : r.getNameInNamespace();
                element.addAtt(new Att("dn", dn));
                for (NamingEnumeration ae = r.getAttributes().getAll(); ae.hasMore();)
                {
                    Attribute a = (Attribute) ae.next();
                    Att att = new Att(a.getID());
                    for (NamingEnumeration ve = a.getAll(); ve.hasMore();)
                    {
                        Object v = ve.next();
                        // Binary values stay byte arrays; any other value is stored as its string
                        // form.
                        att.addValue(v instanceof byte[] ? v : String.valueOf(v));
                    }
                    element.addAtt(att);
                }
                group.addElement(element);
            }
        }
        catch (NamingException e)
        {
            throw new IEFatalServiceException(e, "LDAP query failed: " + url.toDisplayString());
        }
        finally
        {
            // Closing here covers both the success path and the failure path.
            close(ctx);
        }
        return group;
    }

    /**
     * Adds each element of the group as an entry; its "dn" (or "object") attribute names it,
     * else the DN of the URL.
     */
    public void createObjects(String urlString, Group group) throws IEException
    {
        Url url = new Url(urlString);
        DirContext ctx = null;
        try
        {
            ctx = connect(url);
            for (Enumeration e = group.getElements(); e.hasMoreElements();)
            {
                Element element = (Element) e.nextElement();
                // true makes attribute IDs case-insensitive within the set.
                BasicAttributes attrs = new BasicAttributes(true);
                for (Enumeration ae = element.getAtts(); ae.hasMoreElements();)
                {
                    Att att = (Att) ae.nextElement();
                    if (isDnAtt(att))
                        continue;
                    attrs.put(attribute(att));
                }
                // Elements are added one after another on the same connection; entries created
                // before a failing one stay in the directory.
                ctx.createSubcontext(dnOf(element, url), attrs);
            }
        }
        catch (NamingException e)
        {
            throw new IEFatalServiceException(e, "LDAP create failed: " + url.toDisplayString());
        }
        finally
        {
            close(ctx);
        }
    }

    /**
     * Modifies the entry of each element: mode "replace", "add" or "delete" applies to each of
     * its attributes (a delete without values removes the whole attribute).
     */
    public void updateObjects(String urlString, Group group, String mode) throws IEException
    {
        Url url = new Url(urlString);
        // A null or unknown mode means replace.
        int op = "delete".equalsIgnoreCase(mode) ? DirContext.REMOVE_ATTRIBUTE
                 : "add".equalsIgnoreCase(mode) ? DirContext.ADD_ATTRIBUTE : DirContext.REPLACE_ATTRIBUTE;
        DirContext ctx = null;
        try
        {
            ctx = connect(url);
            for (Enumeration e = group.getElements(); e.hasMoreElements();)
            {
                Element element = (Element) e.nextElement();
                List mods = new ArrayList();
                for (Enumeration ae = element.getAtts(); ae.hasMoreElements();)
                {
                    Att att = (Att) ae.nextElement();
                    // Every non-naming attribute gets the same operation. A replace or delete that
                    // has no values left, once empty values are dropped, removes the whole
                    // attribute under JNDI's rules.
                    if (!isDnAtt(att))
                        mods.add(new ModificationItem(op, attribute(att)));
                }
                // An element carrying only its dn sends no modification at all.
                if (!mods.isEmpty())
                    ctx.modifyAttributes(dnOf(element, url),
                                         (ModificationItem[]) mods.toArray(new ModificationItem[mods.size()]));
            }
        }
        catch (NamingException e)
        {
            throw new IEFatalServiceException(e, "LDAP update failed: " + url.toDisplayString());
        }
        finally
        {
            close(ctx);
        }
    }

    public void deleteObject(String urlString) throws IEException
    {
        Url url = new Url(urlString);
        DirContext ctx = null;
        try
        {
            ctx = connect(url);
            // Removes the single entry that the URL's DN names; no query or filter part of the URL
            // is used.
            ctx.destroySubcontext(url.getDn());
        }
        catch (NamingException e)
        {
            throw new IEFatalServiceException(e, "LDAP delete failed: " + url.toDisplayString());
        }
        finally
        {
            close(ctx);
        }
    }

    /**
     * A DN in a form fit for comparing: lower case, without blanks around the "," and "="
     * separators.
     */
    public static String normalizeDN(String dn)
    {
        // For example " CN = Joe , O=Org " becomes "cn=joe,o=org"; a part without '=', or starting
        // with it, is only trimmed.
        if (dn == null)
            return null;
        StringBuffer b = new StringBuffer();
        StringTokenizer st = new StringTokenizer(dn, ",");
        while (st.hasMoreTokens())
        {
            String rdn = st.nextToken().trim();
            int i = rdn.indexOf('=');
            if (i > 0)
                rdn = rdn.substring(0, i).trim() + "=" + rdn.substring(i + 1).trim();
            if (b.length() > 0)
                b.append(',');
            b.append(rdn);
        }
        return b.toString().toLowerCase();
    }

    private static boolean isDnAtt(Att att)
    {
        // Both names are matched in any case.
        return "dn".equalsIgnoreCase(att.getName()) || "object".equalsIgnoreCase(att.getName());
    }

    private static String dnOf(Element element, Url url)
    {
        for (Enumeration ae = element.getAtts(); ae.hasMoreElements();)
        {
            Att att = (Att) ae.nextElement();
            // The first dn or object attribute that has a value names the entry, trimmed; without
            // one, the URL's DN is used.
            if (isDnAtt(att) && att.getValues().hasMoreElements())
                return String.valueOf(att.getValues().nextElement()).trim();
        }
        return url.getDn();
    }

    private static Attribute attribute(Att att)
    {
        BasicAttribute a = new BasicAttribute(att.getName());
        for (Enumeration ve = att.getValues(); ve.hasMoreElements();)
        {
            Object v = ve.nextElement();
            // Null and empty-string values are dropped, so an attribute made only of them carries
            // no values.
            if (v != null && !"".equals(v))
                a.add(v);
        }
        return a;
    }

    private static void close(DirContext ctx)
    {
        if (ctx != null)
        {
            try
            {
                // A failure to close is ignored so it cannot replace the operation's result or its
                // exception.
                ctx.close();
            }
            catch (NamingException e)
            {
            }
        }
    }
}
