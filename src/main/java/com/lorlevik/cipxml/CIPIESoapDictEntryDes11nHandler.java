package com.lorlevik.cipxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Element handler used to parse XML elements representing an entry of an instance of a CIP dictionary type.
 * Such an entry has no XML type but it contains two data members, here named key and value.
 */
class CIPIESoapDictEntryDes11nHandler extends CIPIESoapBaseDes11nHandler
{
/**
 * Retrieves the type descriptors of the entry key and of the dictionary elements.
 *
 * @param   nsUri   namespace of the XML element
 * @param   localName   definite name of the XML element
 * @param   qName       qualified name of the XML element
 * @param   attrs       attributes of the XML element
 */
    @Override
    public final void startElement(
            String nsUri,
            String localName,
            String qName,
            Attributes attrs)
            throws SAXException
    {
      // Retrieve a String type descriptor.
      CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
      // Keys are always parsed with the String descriptor, whatever the dictionary type.
      mKeyTypeDescr = registry.getStringTypeDescriptor();

      // Retrieve an element type descriptor.
      mElemTypeDescr = mDictDescr.getElemTypeDescriptor(registry);

      // Raise an exception if we have failed to find the element type.
      if (mElemTypeDescr == null)
      {
        // The element type is resolved on every entry start; a dictionary with no element type
        // fails on its first entry.
        throw new SAXException("Failed to find element type descriptor for "+
                               "dictionary \""+mDictDescr.getTypeName()+"\"");
      }
    }

/**
 * Not used.
 *
 * @param   nsUri   namespace of the XML element
 * @param   localName   definite name of the XML element
 * @param   qName       qualified name of the XML element
 */
    @Override
    public final void endElement(
            String nsUri,
            String localName,
            String qName)
            throws SAXException
    {
      // Do nothing.
    }

/**
 * Intercepts encountered direct subelements of an XML element representing an entry of an instance of a CIP dictionary
 * type and further handles them using the respective key or value type descriptor.
 *
 * @param   nsUri   namespace of the XML element
 * @param   localName   definite name of the XML element
 * @param   qName       qualified name of the XML element
 * @param   attrs       attributes of the XML element
 */
    @Override
    public final void startChildElement(
            String nsUri,
            String localName,
            String qName,
            Attributes attrs)
            throws SAXException
    {
      // First, check whether the element starts a scanning mode and eventually skip it.
      if (startNonImmediateChildElement(nsUri, localName, qName, attrs)) return;

      // If there is no scanning mode on and the element is a key element, then issue the element handling
      // to the CIPIESoapBaseDes11nHandler superclass.
      mChildElemName = localName;
      // The child's local name is compared to the key and value member names taken from the
      // descriptor; the namespace is not checked.
      if (localName.equals(mDictDescr.getEntryKeyName()))
        startCIPChildElement(mKeyTypeDescr, nsUri, localName, qName, attrs);

      // If there is no scanning mode on and the element is a value element, then issue the element handling
      // to the CIPIESoapBaseDes11nHandler superclass.
      else if (localName.equals(mDictDescr.getEntryValueName()))
        startCIPChildElement(mElemTypeDescr, nsUri, localName, qName, attrs);

      // Raise an exception if the subelement name is invalid.
      else
        throw new SAXException("Invalid subelement \""+localName+"\" "+
                               "found in an entry of CIP dictionary \""+
                               mDictDescr.getTypeName()+"\".");
    }

/**
 * Intercepts encountered direct subelements of an XML element representing an entry of an instance of a CIP dictionary
 * type and further handles them using the respective key or value type descriptor.
 *
 * @param   nsUri   namespace of the XML element
 * @param   localName   definite name of the XML element
 * @param   qName       qualified name of the XML element
 */
    @Override
    public final void endChildElement(
            String nsUri,
            String localName,
            String qName)
            throws SAXException
    {
      // First, check whether the end child element exits a scanning mode.
      if (endNonImmediateChildElement(nsUri, localName, qName)) return;

      // If there is no scanning mode on and the element is a key element, then finish the element handling
      // and keep the parsed key.
      mChildElemName = null;
      // The key descriptor is String, so the cast to String matches what the key handler returns.
      if (localName.equals(mDictDescr.getEntryKeyName()))
        mKey = (String)endCIPChildElement(mKeyTypeDescr, nsUri, localName, qName);

      // If there is no scanning mode on and the element is a value element, then finish the element handling
      // and keep the parsed value.
      else if (localName.equals(mDictDescr.getEntryValueName()))
        mValue = endCIPChildElement(mElemTypeDescr, nsUri, localName, qName);

      // Raise an exception if the subelement name is invalid.
      else
        throw new SAXException("Invalid subelement \""+localName+"\" "+
                               "found in an entry of CIP dictionary \""+
                               mDictDescr.getTypeName()+"\".");
    }

/**
 * Delegates processing of characters of an XML element representing an entry of an instance of a CIP dictionary type
 * using the respective key or value type descriptor.
 *
 * @param   text        characters contained within the element
 * @param   start       index for reading from the characters array
 * @param   length      number of character available to be read from the characters array
 */
    @Override
    public final void childCharacters(
            char [] text,
            int start,
            int length)
            throws SAXException
    {
      // Delegate the characters processing according to the current child element.
      if (mChildElemName.equals(mDictDescr.getEntryKeyName()))
        processCIPChildCharacters(mKeyTypeDescr, text, start, length);
      else if (mChildElemName.equals(mDictDescr.getEntryValueName()))
        processCIPChildCharacters(mElemTypeDescr, text, start, length);
      else
        throw new SAXException("Invalid subelement \""+mChildElemName+"\" "+
                               "found in an entry of CIP dictionary \""+
                               mDictDescr.getTypeName()+"\".");
    }

/**
 * Constructor of the XML element handler that will parse elements representing an entry of an instance of a CIP
 * dictionary type.
 */
    CIPIESoapDictEntryDes11nHandler(
        CIPSoapDictionaryDescr dictDescr)
    {
        // The key and element descriptors are set in startElement, so child events need that
        // method to have run first.
        mDictDescr = dictDescr;
    }

/**
 * Retrieves the key of the entry just read.
 *
 * @return The key of the entry just read as a String.
 */
    final String getKey()
    {
      // The key stays null when the entry had no key element.
      return mKey;
    }

/**
 * Retrieves the value of the entry just read.
 *
 * @return The value of the entry just read as a Java object.
 */
    final Object getValue()
    {
      // The value stays null when the entry had no value element.
      return mValue;
    }

/**
 * Clears all the temporary attributes of the handled entry.
 */
    final void reset()
    {
      // The parent dictionary handler calls this after each entry so that values from one entry
      // never carry over into the next.
      mKey = null;
      mValue = null;
    }

    // Descriptor of a type of CIP dictionary to be parsed.
    private CIPSoapDictionaryDescr mDictDescr = null;

    // Descriptor of the type of the dictionary entry key.
    private CIPSoapTypeDescr mKeyTypeDescr = null;

    // Descriptor of the types of elements of the CIP dictionary.
    private CIPSoapTypeDescr mElemTypeDescr = null;

    // Temporary variable to hold the CIP dictionary entry key.
    private String mKey = null;

    // Temporary variable to hold the CIP dictionary entry value.
    private Object mValue = null;

    // Name of the child element currently being processed.
    private String mChildElemName = null;
}
