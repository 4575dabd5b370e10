package com.lorlevik.cipsoapxv;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;
import com.lorlevik.cipxml.CIPIESoapBaseDes11nHandler;
import com.lorlevik.cipxml.CIPSoapAttributeDescr;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;
import com.lorlevik.cipxml.CIPSoapTypeDescr;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** This class takes care of mapping a multi-type
 * object to a Java object identical to all other CIP types */
class XVMultiTypeDes11nHandler extends CIPIESoapBaseDes11nHandler {

    /** Creates a new handler to handle the deserialization of
     *  a multi type object.
     */
    public XVMultiTypeDes11nHandler() {
    }


    ////////////////////////////////////////////////////////
    //
    // Implementation of the interface
    //
    ////////////////////////////////////////////////////////


    public final void startElement (
        String aNsUri, String aLocalName, String aQName,
        org.xml.sax.Attributes aAttrs) throws SAXException {

        if (CIPIESoapVerbose.isLevelDebug())
            System.out.println(
              "**** XVMultiTypeHandler.startElement <" +aLocalName + ">");

        // A new multi-type object is made for each element, so one handler instance must not be
        // reused across concurrent elements.
        mMTObject = new XVMultiTypeImpl ();
    }


    /**
     * The type list must have been seen by the end of the element; without it the object cannot be
     * resolved, and parsing fails.
     */
    public final void endElement (String aNsUri, String aLocalName, String aQName)
        throws SAXException {

        if (CIPIESoapVerbose.isLevelDebug())
            System.out.println(
              "**** XVMultiTypeHandler.endElement <" +aLocalName + ">");

        // Make sure we've got a "_cipxv_types" element!

        if (mMTObject.getCipTypeNames() == null)
            throw new SAXException("Missing element + \"_cipxv_types\" in XML represenation of multi-type object");
    }


    public final void startChildElement (String      aNsUri, 
                                         String      aLocalName, 
                                         String      aQName,
                                         Attributes  aAttrs) 
        throws SAXException {

        if (CIPIESoapVerbose.isLevelDebug())
            System.out.println ( "**** XVMultiTypeDes11nHandler.startChildElement <" + aLocalName + ">" );

        // Depth is counted even while skipping so that the matching end of the skipped subtree can
        // be found.
        mChildDepth += 1;
        if ( mIsChildSkipped )
            return;

        // Elements nested deeper than an immediate child are handled by the base class.
        if (startNonImmediateChildElement(aNsUri, aLocalName, aQName, aAttrs))
            return;

        // Get a pointer to the type registry

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

        if (!aLocalName.equals (ELEMENT_NAME_MULTI_TYPE)  &&
            !aLocalName.equals ("_s11n_deprecated")) {

            // Resolve the current XML element to a child of a multi-type
            // object.

            CIPSoapAttributeDescr childAttrDescr =
                mMTObject.getAttributeDescriptor (aLocalName);

            // Unknown attribute names are tolerated: the whole subtree is ignored instead of
            // raising an error.
            if (childAttrDescr == null) {

                // If no descriptor could be obtained then no such child
                // exists. We just ignore the current XML element.

                mIsChildSkipped = true;

                return;
            }

            // Remembered for childCharacters and endChildElement, which both rely on it.
            mChildTypeDescr = childAttrDescr.getTypeDescriptor (registry);

            // Process child element

            startCIPChildElement (mChildTypeDescr, aNsUri, aLocalName, aQName, aAttrs);
            return;
        }

        // The "_cipxv_types" and "_s11n_deprecated" elements are strings

        mChildTypeDescr = registry.getStringTypeDescriptor();

        // Process child element

        startCIPChildElement (mChildTypeDescr, aNsUri, aLocalName, aQName, aAttrs);
    }


    public final void endChildElement (String aNsUri, String aLocalName, String aQName)
        throws SAXException {

        if (CIPIESoapVerbose.isLevelDebug()) {
            System.out.println (
            "**** XVMultiTypeHandler.endChildElement <" + aLocalName + ">");
        }

        // If we are currently within a "skipped" element then treat its "end"
        // uniformly

        if ( mIsChildSkipped ) {
            // Post-decrement: skipping ends when the element at the depth where skipping started
            // closes, and the depth is then restored for the next sibling.
            if (mChildDepth-- == 0)
                mIsChildSkipped = false;

            return;
        }

        mChildDepth -= 1;
        // The depth is decremented before delegating, so nested ends are balanced with the
        // increments in startChildElement.
        if (endNonImmediateChildElement(aNsUri, aLocalName, aQName))
            return;

        // Current XML element is a leaf of immediate child of a multi-type
        // object's XML representation.

        // Get a pointer to our type registry

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

        if (aLocalName.equals (ELEMENT_NAME_MULTI_TYPE)) {

            // Here we implement our "_cipxv_types" evaluation

            Object childValue = endCIPChildElement (
                registry.getStringTypeDescriptor(), aNsUri, aLocalName, aQName);

            // If we see anything but a "string" then we throw an exception

            if (childValue == null  ||  !(childValue instanceof String))
                throw new SAXException
                    ("Invalid (non-text) value of child element \"" + 
                     aLocalName + "\" in a multi-type object");

            // The type list must be a non-empty string; null, non-text and empty values are
            // rejected.
            String mtValue = (String) childValue;

            if (mtValue.length() == 0)
                throw new SAXException("Empty value of child element \"" + aLocalName + "\" in a multi-type object");

            // Forward the parsing of the type specification to the
            // multi-type object:

            try { mMTObject.parseMultiType (mtValue); }

            catch (XVSoapException e) {

                if (CIPIESoapVerbose.isLevelDebug())
                    e.printStackTrace();

                // Wrapped in SAXException so that a malformed type list aborts parsing like any
                // other XML error.
                throw new SAXException (e);
            }

        } else
            if (aLocalName.equals ("_s11n_deprecated")) {

                // Here we implement our "_s11n_deprecated" evaluation

                Object childValue = endCIPChildElement (
                                      registry.getStringTypeDescriptor(),
                                      aNsUri, aLocalName, aQName);

                // If we see anything but a "string" then we throw an exception

                if ( childValue != null  &&   !(childValue instanceof String))
                    throw new SAXException (
                      "XVMultiTypeHandler.endChildElement: Invalid " +
                      "(non-text) value of child element \"" + 
                      aLocalName + "\" in a multi-type object");

                // Unlike the type list, a null value is allowed here and is forwarded as null.
                mMTObject.setDeprecatedAttributes ((String) childValue);

            } else {

            // Use child type descriptor to end parsing of XML child element's
            // CIP value.

            Object childValue = endCIPChildElement (
                   mChildTypeDescr, aNsUri, aLocalName, aQName);

            // Forward multi-type object's value to multi-type proxy

            mMTObject.setAttribute (aLocalName, childValue);
        }
    }


    public final void childCharacters (char[] aChars, int aIndex, int aLength)
        throws SAXException {

        if (mIsChildSkipped)
            return;

        // Without a known type descriptor, the text is handled as unknown content by the base
        // class.
        if (mChildTypeDescr != null)
            processCIPChildCharacters (mChildTypeDescr, aChars, aIndex, aLength);
        else
            processUnknownChildCharacters (aChars, aIndex, aLength);
    }


    public final Object getSAXObject () {

        // Returns the proxy form, not the parsing object itself.
        return mMTObject.getProxyObject();
    }


    ////////////////////////////////////////////////////////
    //
    // Class data
    //
    ////////////////////////////////////////////////////////

    private static final String ELEMENT_NAME_MULTI_TYPE = "_cipxv_types";


    private int mChildDepth = 0;
    private boolean mIsChildSkipped = false;

    private CIPSoapTypeDescr mChildTypeDescr = null;

    private XVMultiTypeWithS11nSupport mMTObject = null;
}
