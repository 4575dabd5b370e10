package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Element handler used to parse the root XML element representing an instance of a CIP dictionary type.
 */
class CIPIESoapDictDes11nHandler extends CIPIESoapBaseDes11nHandler
{
/**
 * Prepares XML parsing of the root XML element, representing an instance of the CIP dictionary type -
 * creates an instance of the CIP dictionary type and associates it with an entry handler that can handle
 * a particular element of the instance.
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
        // Attempt to create an instance of the CIP dictionary class.
        Object cipObject = CIPIESoapDes11nHelper.createDataCollection(mDictDescr);

        // Remember that instance.
        setCIPObject(cipObject);

        // Instantiate an entry handler.
        mEntryHandler = new CIPIESoapDictEntryDes11nHandler(mDictDescr);
    }

/**
 * Delegates handling of a direct subelement of an XML element representing an instance of a CIP dictionary type
 * to the entry handler.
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
        // Skip a child subelement that is not an immediate one.
        if (startNonImmediateChildElement(nsUri, localName, qName, attrs)) {
          // Elements nested deeper than the entry level are passed over by the base class and
          // never reach the entry handler.
          return;
        }

        // Pass the subelement handling to the internal handler.
        startChildHandlerElement(mEntryHandler, nsUri, localName, qName, attrs);
    }

/**
 * Delegates handling of the end of a direct subelement of an XML element representing an instance of a CIP
 * dictionary type to the entry handler and adds the parsed entry to the dictionary.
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
        // Skip a child subelement that is not an immediate one.
        if (endNonImmediateChildElement(nsUri, localName, qName)) {
          // The end events of deeper elements must be filtered the same way as their starts, or a
          // dictionary entry would be added too early.
          return;
        }

        // Pass the subelement handling to the internal handler.
        endChildHandlerElement(nsUri, localName, qName);

        // Assign the value just parsed to be an entry of the CIP dictionary.
        assignDictEntryValue();
    }

/**
 * Processes character data of an XML element representing an instance of a CIP dictionary type.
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
        // All character data goes to the current child handler, which is the entry handler.
        processChildHandlerCharacters(text, start, length);
    }

/**
 * Constructor of the XML element handler that will parse elements representing an instance of a CIP dictionary type.
 */
    CIPIESoapDictDes11nHandler(
        CIPSoapDictionaryDescr dictDescr)
    {
        // The entry handler is created in startElement, not here, so the child callbacks need
        // startElement to have run first.
        mDictDescr = dictDescr;
    }

/**
 * Adds an entry to the CIP dictionary and clears the temporary key and value of the entry.
 */
    private final void assignDictEntryValue()
            throws SAXException
    {
      // Initialize a variable to hold a reference to an exception.
      Exception exc = null;

      // Keep the entry key for the error message, since the entry handler is reset below.
      String entryKey = mEntryHandler.getKey();

      // Try to assign the element to the CIP dictionary.
      try
      {
        // Get the set method.
        Method setMethod = mDictDescr.getSetMethod();

        // Assign the element to the CIP dictionary.
        setMethod.invoke(getCIPObject(), mEntryHandler.getKey(), mEntryHandler.getValue());
      }

      // We expect this exception to wrap the original exception.
      catch (InvocationTargetException x)
      {
        // The setter's own exception is unwrapped to become the cause of the SAXException.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();
        Throwable cause = x.getCause();
        // Error causes are not unwrapped and keep the InvocationTargetException.
        if (cause instanceof Exception) exc = (Exception)cause;
        else exc = x;
      }

      // Intercept any thrown exception and keep track of it.
      catch (Exception x)
      {
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();
        // Reflection failures are reported too, unlike in createDataCollection.
        exc = x;
      }

      // Reset the entry handler regardless the operation was successful.
      mEntryHandler.reset();

      // If the attempt to assign the element to the CIP dictionary was unsuccessful,
      // then throw an exception indicating this situation.
      if (exc != null)
      {
        // entryKey was saved before reset, which cleared the handler's key.
        throw new SAXException("Failed to set element with key "+entryKey+
                               " to CIP dictionary \""+mDictDescr.getTypeName()+
                               "\".",
                               exc);
      }
    }

    // Descriptor of a type of CIP dictionary to be parsed.
    private CIPSoapDictionaryDescr mDictDescr = null;

    // The dictionary entry XML to CIP handler.
    private CIPIESoapDictEntryDes11nHandler mEntryHandler = null;
}
