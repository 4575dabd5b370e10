package com.lorlevik.cipxml;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Element handler used to serialize element representing an entry of an instance of the CIP dictionary type.
 * Such an entry has no XML type but it contains two data members, here named key and value.
 */
class CIPIESoapDictEntryS11nHandler extends CIPIESoapBaseS11nHandler
{
/**
 * Creates an XML element representing the key and value of a CIP dictionary entry.
 *
 * @param   name        name of the XML child element
 * @param   object      value of the XML child element
 * @param   parent      parent SOAP element
 * @param   message     SOAP message the SOAP element is a part of
 * @return The created XML element representing a CIP dictionary entry.
 */
    @Override
    public final SOAPElement objectToElement(
            String name,
            Object object,
            SOAPElement parent,
            SOAPMessage message)
            throws SOAPException
    {
      // Create a child element of the name input parameter and with the parent SOAP element.
      SOAPElement element = parent.addChildElement(name);

      // Add a subelement representing the key member.
      processCipChildValue(
              mDictDescr.getEntryKeyName(),
              mKey,
              mKeyTypeDescr,
              element,
              message);

      // Add a subelement representing the value member if there is a non-null value to be included
      // in the element. If the value is null then we will have a dictionary element with no value
      // member in the element.
      if (mValue != null)
        processCipChildValue(
                mDictDescr.getEntryValueName(),
                mValue,
                mElemTypeDescr,
                element,
                message);

      // Return a reference to the SOAP element just created.
      return element;
    }

/**
 * Constructor of the XML element handler that will serialize elements representing an entry of an instance
 * of the CIP dictionary type.
 */
    CIPIESoapDictEntryS11nHandler(
        CIPSoapDictionaryDescr dictDescr)
    {
      // An entry has no CIP object of its own; the key and value are supplied through initialize
      // before each call.
      super(null);
      mDictDescr = dictDescr;

      // Retrieve type descriptors for the key type and the element type.
      CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
      // Keys are written with the "string" CIP type descriptor, matching the String key that the
      // deserializer reads.
      mKeyTypeDescr = registry.getTypeDescriptorByCIPName("string");
      // The element type is resolved once here; serialization reuses it for every entry.
      mElemTypeDescr = mDictDescr.getElemTypeDescriptor(registry);
    }

/**
 * Sets the key and value that will be serialized as the next CIP dictionary entry.
 */
    final void initialize(
            String key,
            Object value)
    {
      // These values are read by objectToElement, so initialize must be called before it for each
      // entry.
      mKey = key;
      mValue = value;
    }

/**
 * Sets the key and value that will be serialized as the next CIP dictionary entry to null values.
 */
    final void reset()
    {
      // Clearing after each entry keeps a stale key or value from appearing if objectToElement is
      // called again without initialize.
      mKey = null;
      mValue = null;
    }

    // Descriptor of a type of CIP dictionary to be serialized.
    private CIPSoapDictionaryDescr mDictDescr = null;

    // Descriptor of the type of the dictionary entry key.
    private CIPSoapTypeDescr mKeyTypeDescr = null;

    // Descriptor of the type of the dictionary elements.
    private CIPSoapTypeDescr mElemTypeDescr = null;

    // Dictionary entry key to be serialized.
    private String mKey = null;

    // Dictionary entry value to be serialized.
    private Object mValue = null;
}
