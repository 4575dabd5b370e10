/*
 * Combines several generated proxy implementations into one composite java.lang.reflect.Proxy that
 * shares one attribute map, and converts the combined type list to and from its space-separated
 * "prefix:name" text form. parseMultiType must run first: it fills the parallel type arrays,
 * creates one implementation per type through the descriptor registry (passing this object),
 * collects their interfaces and attribute descriptors, and builds the composite proxy. The
 * serializer then reads mangleMultiType, getAttributeDescriptors, getAttribute and
 * getDeprecatedAttributes. Until parseMultiType succeeds, the type arrays, the descriptor map and
 * the proxy stay null.
 */
package com.lorlevik.cipsoapxv;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;
import com.lorlevik.cipxml.CIPSoapAttributeDescr;
import com.lorlevik.cipxml.CIPSoapBaseUtil;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;
import com.lorlevik.cipxml.CIPSoapStructTypeDescr;
import com.lorlevik.cipxml.CIPSoapTypeDescr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * An implementation of the multi-type object combining several proxy types.
 * 
 */
class XVMultiTypeImpl implements XVMultiTypeWithS11nSupport {

    /**
     * @see com.lorlevik.cipsoapxv.XVMultiType#getAttribute(java.lang.String)
     */
    public final Object getAttribute(String name)
    {
        // An unknown name yields null, the same as a name never set.
        return mAttributeMap.get(name);
    }

    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiType#setAttribute(java.lang.String, java.lang.Object)
     */
    public final void setAttribute(String name, Object value)
    {
        // A null value is ignored rather than removing the entry, so an earlier value stays
        // readable after setAttribute(name, null).
        if (value != null)
            mAttributeMap.put(name, value);
    }

    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiType#isAttributeDeprecated(java.lang.String)
     */
    public final boolean isAttributeDeprecated(String name)
    {
        // With no deprecated list set, every name reads as not deprecated.
        if (mDeprecatedAttrNameList == null)
            return false;
        //
        // Lazy creation of deprecated attribute set
        //      
        if (mDeprecatedAttrNameSet == null) {
            // The set is parsed once and cached, and setDeprecatedAttributes does not clear it, so
            // a list set after the first call here is not seen by this method.
            mDeprecatedAttrNameSet = 
                CIPSoapBaseUtil.parseDeprecatedAttributeList(mDeprecatedAttrNameList);
        }
        // The parser's result is null-checked; a null result makes every name read as not
        // deprecated.
        return (mDeprecatedAttrNameSet != null && 
                mDeprecatedAttrNameSet.contains(name));
    }

    
    /**
     * @see com.lorlevik.cipjava.jxobject#getCipTypeName()
     */
    public String getCipTypeName() throws jxthrowable
    {
        // Every multi-type object reports this one fixed CIP type name whatever types it combines;
        // the per-type names come from getCipTypeNames.
        return XVSoapConstants.CIP_TYPE_MT_PROXY;
    }

    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiType#getCipTypeNames()
     */
    public String[] getCipTypeNames()
    {
        // Returns the field array itself, not a copy; it is null until parseMultiType has run.
        return mTypeCipNames;
    }

    
    /**
     * Constructor.
     */
    XVMultiTypeImpl()
    {
        // Only the attribute map exists from construction; the type and proxy fields are filled by
        // parseMultiType.
        mAttributeMap = new HashMap<String, Object>();
    }
    
    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#getProxyObject()
     */
    public Object getProxyObject()
    {
        // Null until parseMultiType has completed.
        return mProxyObject;
    }

    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#getAttributeDescriptor(java.lang.String)
     */
    public final CIPSoapAttributeDescr getAttributeDescriptor(String attrName)
    {
        // The map is null until parseMultiType has collected the descriptors.
        if (mAttributeDescrMap == null) {
            return null;
        }
        return mAttributeDescrMap.get(attrName);
    }


    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#getAttributeDescriptors()
     */
    public final Collection<CIPSoapAttributeDescr> getAttributeDescriptors()
    {
        // A view of the map's values, so an attribute declared by several types appears once, with
        // the descriptor of the type processed last.
        return mAttributeDescrMap.values();
    }

    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#mangleMultiType()
     */
    public final String mangleMultiType()
        throws XVSoapException
    {
        XVProxyDescriptorRegistry proxyRegistry =
            XVProxyDescriptorRegistry.getInstance();
        
        StringBuffer buffer = new StringBuffer();
        // Walks the type arrays filled by parseMultiType, in their order.
        int nTypes = mTypeS11nNames.length;
        for (int iT = 0; iT < nTypes; iT++)
        {
            // Looks up by the namespace URI and name stored by parseMultiType, so a type parsed
            // earlier but unregistered since fails here.
            XVProxyDescriptor proxyDescr =
                proxyRegistry.findDescriptor(mTypeNsUris[iT], mTypeS11nNames[iT]);
            if (proxyDescr == null) {
                throw new XVSoapException(
                    "Unknown type \"" + mTypeS11nNames[iT] + "\" " +
                    "in a multi-type object");
            }
            //
            // Construct the mangled type representation.
            //
            if (iT > 0) {
                // Space-separating the tokens lets the StringTokenizer in parseMultiType split
                // them back apart.
                buffer.append(' ');
            }
            // The prefix comes from the registered descriptor, not from the text that was parsed;
            // e.g. two types with prefix "p" and names "Foo" and "Bar" give "p:Foo p:Bar".
            buffer.append(proxyDescr.getNSPrefix());
            buffer.append(':');
            buffer.append(proxyDescr.getS11nName());
        }
        return buffer.toString();
    }


    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#parseMultiType(java.lang.String)
     */
    public final void parseMultiType(String mtValue)
        throws XVSoapException
    {
        //
        // Split the value of the "_cipxv_types" sub element.
        //
        StringTokenizer typeNames = new StringTokenizer(mtValue);
        // StringTokenizer's default delimiters are space, tab, newline, carriage return and form
        // feed.
        int typeCount = typeNames.countTokens();
        assert (typeCount != 0);
        // With assertions off, an empty or blank value returns here and leaves all fields
        // unchanged.
        if (typeCount == 0) {
            return;
        }
        // Both arrays are replaced before any token is checked, so a later failure leaves them
        // partly filled.
        mTypeNsUris = new String[typeCount];
        mTypeS11nNames = new String[typeCount];
        int typeIndex = 0;
        while (typeNames.hasMoreTokens())
        {
            String typeName = typeNames.nextToken();
            int colonIdx = typeName.indexOf(':');
            // A token without a colon, e.g. "Foo", is rejected.
            if (colonIdx < 0) {
                throw new XVSoapException(
                    "Missing namespace perefix in type name of a multi-type object");
            }
            typeName.substring(0, colonIdx);
            //
            // The prefix is not resolved; every type uses the multi-type proxy namespace.
            //
            mTypeNsUris[typeIndex] = XVSoapConstants.XML_NS_URI_MT_PROXY;
            // Keeps the text after the first colon, e.g. "p:Foo" becomes "Foo".
            mTypeS11nNames[typeIndex] = typeName.substring(colonIdx + 1);
            typeIndex++;
        }

        //
        // Create proxy implementation objects.
        //
        XVProxyDescriptorRegistry proxyRegistry =
            XVProxyDescriptorRegistry.getInstance();
        Object[] proxyImpls = new Object[typeCount];
        mTypeCipNames = new String[typeCount];
        for (int iT = 0; iT < typeCount; iT++)
        {
            XVProxyDescriptor proxyDescr =
                proxyRegistry.findDescriptor(mTypeNsUris[iT], mTypeS11nNames[iT]);
            if (proxyDescr == null) {
                throw new XVSoapException(
                    "Unknown type \"" + mTypeS11nNames[iT] + "\" " +
                    "in a multi-type object");
            }
            Object proxyImpl = null;
            Throwable exc = null;
            try {
                // Each implementation is constructed with this object, so all combined types work
                // on this object's attributes.
                proxyImpl = proxyDescr.createProxy(this);
            }
            catch (InvocationTargetException x) {
                // The reflective wrapper is unwrapped so the thrown XVSoapException carries the
                // constructor's own exception; this case is printed at error level, others only at
                // debug level.
                if (CIPIESoapVerbose.isLevelError())
                    x.printStackTrace();
                exc = x.getCause();
            }
            catch (Exception x) {
                if (CIPIESoapVerbose.isLevelDebug())
                    x.printStackTrace();
                exc = x;
            }
            // Any creation failure, including a null result, ends parsing with an XVSoapException,
            // leaving the proxy unset.
            if (proxyImpl == null) {
                throw new XVSoapException(
                    "Failed to create proxy for type \"" +
                     proxyDescr.getS11nName() + "\"", exc);
            }
            proxyImpls[iT] = proxyImpl;
            //
            // Get the proxy CIP type name.
            //
            try {
                // The cast requires each implementation to be a jxobject; a ClassCastException is
                // caught below like any other failure.
                mTypeCipNames[iT] = ((jxobject)proxyImpl).getCipTypeName();
            }
            catch (Exception x) {
                if (CIPIESoapVerbose.isLevelDebug())
                    x.printStackTrace();
                throw new XVSoapException("Failed to get proxy CIP type name", x);
            }
        }

        //
        // Collect interfaces implemented by proxy objects
        // for creating a composite proxy object.
        //
        Set proxyIntfSet = new HashSet();
        for (int iP = 0; iP < proxyImpls.length; iP++) 
        {
            // Gathers the interfaces of each implementation class and its superclasses; the set
            // drops duplicates shared by several types, which Proxy.newProxyInstance would reject.
            collectInterfaces(proxyImpls[iP].getClass(), proxyIntfSet);
        }
        // Adding these two guarantees the composite can be treated as a jxobject and unwrapped via
        // XVMultiTypeProxy, e.g. by the serialization handler factory.
        proxyIntfSet.add(jxobject.class);
        proxyIntfSet.add(XVMultiTypeProxy.class);
        // The array order follows HashSet iteration and is not the order of the types.
        int nProxyIntfs = proxyIntfSet.size();
        Class[] proxyIntfs = (Class[])
            proxyIntfSet.toArray(new Class[nProxyIntfs]);

        if (CIPIESoapVerbose.isLevelDebug()) {
            System.out.println("**** XVMultiTypeHandler.createProxy: ");
            for (int idx = 0; idx < proxyIntfs.length; idx++) {
                System.out.println(proxyIntfs[idx].getName());
            }
            System.out.println("****");
        }

        // Needs mTypeCipNames filled by the loop above; it builds the descriptor map only once per
        // object.
        collectAttributeDescriptors();

        // The handler routes each call on the composite either to this object or to the first
        // implementation whose class declares the method.
        XVProxyInvocationHandler proxyHandler =
            new XVProxyInvocationHandler(proxyImpls, this);

        //
        // The composite proxy is defined in the class loader
        // of the first proxy implementation class.
        //
        ClassLoader proxyLoader = proxyImpls[0].getClass().getClassLoader();
        // Proxy.newProxyInstance throws IllegalArgumentException, which is not caught here, if any
        // collected interface is not visible from that class loader.
        mProxyObject = Proxy.newProxyInstance(proxyLoader, proxyIntfs, proxyHandler);
    }
    

    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#getDeprecatedAttributes()
     */
    public final String getDeprecatedAttributes()
    {
        // The list as last given to setDeprecatedAttributes, which the serializer writes out
        // unchanged.
        return mDeprecatedAttrNameList;
    }

    
    /**
     * @see com.lorlevik.cipsoapxv.XVMultiTypeWithS11nSupport#setDeprecatedAttributes(java.lang.String)
     */
    public final void setDeprecatedAttributes(String deprecatedAttrNameList)
    {
        // Stored unparsed; isAttributeDeprecated parses it on its first call.
        mDeprecatedAttrNameList = deprecatedAttrNameList;
    }

    
    /**
     * Collects the interfaces implemented by the given class and its super classes.
     */
    private static void collectInterfaces(Class cls, Set intfSet)
        throws XVSoapException
    {
        // getInterfaces returns only directly declared interfaces; their superinterfaces are not
        // added, though the composite proxy still implements them through the declared ones.
        Class[] intfs = cls.getInterfaces();
        for (int iI = 0; iI < intfs.length; iI++)
        {
            Class intf = intfs[iI];
            if (!intfSet.contains(intf)) {
                intfSet.add(intf);
            }
        }

        Class parent = cls.getSuperclass();
        if (parent != null) {
            // Recursion ends at Object, whose superclass is null.
            collectInterfaces(parent, intfSet);
        }
    }
    

    /**
     * Collects attribute descriptors of all combined types.
     */
    private final void collectAttributeDescriptors()
    {
        // Returns at once once the map exists, so descriptors are gathered only once per object.
        if (mAttributeDescrMap != null) {
            return;
        }
        CIPSoapRTTIRegistry s11nRegistry = CIPSoapRTTIRegistry.getInstance();
        mAttributeDescrMap = new HashMap();
        int nTypes = mTypeCipNames.length;
        for (int iT = 0; iT < nTypes; iT++)
        {
            CIPSoapTypeDescr cipType =
                s11nRegistry.getTypeDescriptorByCIPName(mTypeCipNames[iT]);
            // A name with no descriptor gives null, which fails instanceof, so such types and
            // non-struct types add no attributes.
            if (cipType instanceof CIPSoapStructTypeDescr)
            {
                CIPSoapStructTypeDescr cipStruct =
                        (CIPSoapStructTypeDescr)cipType;
                CIPSoapAttributeDescr[] cipAttrs = cipStruct.getAttributes();
                int nAttrs = cipAttrs.length;
                for (int iA = 0; iA < nAttrs; iA++)
                {
                    CIPSoapAttributeDescr cipAttr = cipAttrs[iA];
                    String attrName = cipAttr.getName();
                    //
                    // Ignore the global deprecated status attribute
                    //
                    if (attrName.equals("_s11n_deprecated"))
                        continue;
                    // A later type overwrites an earlier type's descriptor of the same name; e.g.
                    // if types A and B both declare "x", B's descriptor is kept.
                    mAttributeDescrMap.put(attrName, cipAttr);
                }
                //
                // Collect deprecated attributes of this type.
                //
                Set typeDeprAttrNameSet = cipStruct.getDeprecatedAttributes();
                // A null set means the type declares no deprecated attributes.
                if (typeDeprAttrNameSet != null)
                {
                    if (mDeclaredDeprecatedAttrNameSet == null) {
                        mDeclaredDeprecatedAttrNameSet = new HashSet<String>();
                    }
                    mDeclaredDeprecatedAttrNameSet.addAll(typeDeprAttrNameSet);
                }
            }
        }

        if (mDeclaredDeprecatedAttrNameSet != null)
        {
            StringBuffer attrNameListBuf = new StringBuffer();
            Iterator<String> attrNameIter =
                mDeclaredDeprecatedAttrNameSet.iterator();
            while (attrNameIter.hasNext())
            {
                // Separators go only between names, so {"a","b"} gives "a;b" or "b;a", depending
                // on HashSet order.
                if (attrNameListBuf.length() > 0) {
                    attrNameListBuf.append(';');
                }
                attrNameListBuf.append(attrNameIter.next());
            }
            mDeclaredDeprecatedAttrNameList = attrNameListBuf.toString();
        }
    }

    
    /*
     * Member data
     */
    
    private Map<String,Object>                      mAttributeMap = null;
    /**
     * The composite built last in parseMultiType.
     */
    private Object                                  mProxyObject = null;
    /**
     * The three type arrays are parallel, indexed by the type's position in the parsed value.
     */
    private String[]                                mTypeNsUris = null;
    private String[]                                mTypeS11nNames = null;
    private String[]                                mTypeCipNames = null;
    /**
     * Keyed by attribute name over all combined struct types.
     */
    private Map<String,CIPSoapAttributeDescr>       mAttributeDescrMap = null;
    /**
     * Semicolon-separated names, as set from outside.
     */
    private String                                  mDeprecatedAttrNameList = null;
    /**
     * Joined from the deprecated names that the combined types themselves declare.
     */
    private String                                  mDeclaredDeprecatedAttrNameList = null;
    private Set<String>                             mDeclaredDeprecatedAttrNameSet = null;
    /**
     * Cache parsed from mDeprecatedAttrNameList on the first isAttributeDeprecated call.
     */
    private Set<String>                             mDeprecatedAttrNameSet = null;
}
