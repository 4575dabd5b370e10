package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Element handler class used to serialize objects of a CIP dictionary type.
 */
class CIPIESoapDictS11nHandler extends CIPIESoapBaseS11nHandler
{
    /**
     * Every dictionary entry is written as an array item element with this name.
     */
    private static final String ELEM_NAME_ENTRY = "item";

/**
 * Creates an XML element representing an object of the CIP dictionary type.
 *
 * @param   name    name of the XML child element
 * @param   object  value of the XML child element
 * @param   parent  parent SOAP element
 * @param   message SOAP message the SOAP element is a part of
 * @return The created XML element representing CIP dictionary.
 */
    @Override
    public final SOAPElement objectToElement(
            String name,
            Object object,
            SOAPElement parent,
            SOAPMessage message)
            throws SOAPException
    {
      // Get the XML abstract entry type associated with the CIP abstract entry type.
      String xmlEntryTypeName = "wc:" + mDictDescr.getEntryXMLTypeName();

      // Create a SOAP array with that XML entry type.
      int dictCount = determineDictCount();
      // The array length is taken from the count method, and the entries are walked using the size
      // method; entries with a null key are skipped, so fewer items than the declared count may be
      // written.
      SOAPElement element = createElementWithArrayType(name, xmlEntryTypeName, dictCount, parent, message);

      // Serialize entries of the dictionary.
      int dictSize = determineDictSize();
      // Indices run from 0 to size minus one, and each index is used for both the key and the
      // value.
      for (int iE = 0; iE < dictSize; iE++) {
        // Extract the key of the current dictionary entry. If the extracted key is null, skip the entry.
        String entryKey = extractDictEntryKey(iE);
        // Null keys are skipped; a null value is still written, as an entry with no value member.
        if (entryKey != null) {
          // Extract the value of the current dictionary entry.
          Object entryValue = extractDictEntryValue(iE);

          // Initialize the handler for serialization of the current dictionary entry.
          mDictEntryHandler.initialize(entryKey, entryValue);

          // Serialize the dictionary entry as an array item.
          processChildValue(
              ELEM_NAME_ENTRY,
              mDictEntryHandler,
              element,
              message);

          // Return the dictionary entry serializer to the initial state.
          mDictEntryHandler.reset();
        }
      }

      // Return a reference to the SOAP element just created.
      return element;
    }

/**
 * Constructor of the XML element handler that will serialize an instance of a CIP dictionary type.
 */
    CIPIESoapDictS11nHandler(
        CIPSoapDictionaryDescr dictDescr,
        Object cipObject)
    {
      // The dictionary object is held by the base class and read back through getCIPObject.
      super(cipObject);
      mDictDescr = dictDescr;
      // A single entry handler is reused for all entries, set up and reset around each one.
      mDictEntryHandler = new CIPIESoapDictEntryS11nHandler(dictDescr);
    }

/**
 * Determines the current size of the serialized dictionary.
 */
    private final int determineDictSize()
            throws SOAPException
    {
      // Initialize a variable to hold a reference to any exception that may be thrown during the process.
      Throwable exc = null;

      // Try to determine the size of the serialized dictionary.
      int dictSize = 0;
      try {
        // Eventually identify the dictionary size method and retrieve the dictionary size.
        Method getSizeMethod = mDictDescr.getGetSizeMethod();
        // The size method must return an Integer; any other type fails the cast and is reported as
        // a SOAPException.
        Integer dictSizeObj = (Integer)getSizeMethod.invoke(getCIPObject());
        dictSize = dictSizeObj.intValue();
      }

      // We expect this exception to wrap the original exception.
      catch (InvocationTargetException x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Retrieve the exception wrapped by the invocation target exception.
        exc = x.getCause();
      }

      // Intercept any thrown exception and keep track of it.
      catch (Exception x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Keep track of the exception.
        exc = x;
      }

      // Raise an exception if the attempt to retrieve the dictionary size has failed.
      if (exc != null) {
        // Unlike the deserialization helpers, the raw cause is kept even when it is an Error.
        throw new SOAPException("Failed to determine size of CIP sequence "+
                                "\""+mDictDescr.getTypeName()+"\".",
                                exc);
      }

      // Return the successfully determined size of the dictionary.
      return dictSize;
    }

/**
 * Determines the current count of the serialized dictionary.
 */
    private final int determineDictCount()
            throws SOAPException
    {
      // Initialize a variable to hold a reference to any exception that may be thrown during the process.
      Throwable exc = null;

      // Try to determine the count of the serialized dictionary.
      int dictCount = 0;
      try {
        // Eventually identify the dictionary count method and retrieve the dictionary count.
        Method getCountMethod = mDictDescr.getGetCountMethod();
        // The count method must also return an Integer; the value is used only as the array length
        // in the element.
        Integer dictCountObj = (Integer)getCountMethod.invoke(getCIPObject());
        dictCount = dictCountObj.intValue();
      }

      // We expect this exception to wrap the original exception.
      catch (InvocationTargetException x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Retrieve the exception wrapped by the invocation target exception.
        exc = x.getCause();
      }

      // Intercept any thrown exception and keep track of it.
      catch (Exception x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Keep track of the exception.
        exc = x;
      }

      // Raise an exception if the attempt to retrieve the dictionary count has failed.
      if (exc != null) {
        throw new SOAPException("Failed to determine size of CIP sequence "+
                                "\""+mDictDescr.getTypeName()+"\".",
                                exc);
      }

      // Return the successfully determined count of the dictionary.
      return dictCount;
    }

/**
 * Extracts the key of the dictionary element with the input index.
 */
    private final String extractDictEntryKey(
                    int index)
            throws SOAPException
    {
      // Initialize a variable to hold a reference to any exception that may be thrown during the process.
      Throwable exc = null;

      // Try to extract the dictionary entry key.
      String entryKey = null;
      try {
        // Eventually identify the get-key-by-index method and extract the dictionary element key.
        Method getKeyByIndexMethod = mDictDescr.getGetKeyByIndexMethod();
        // The index is boxed because Method.invoke takes object arguments.
        entryKey = (String)getKeyByIndexMethod.invoke(
                getCIPObject(),
                Integer.valueOf(index));
      }

      // We expect this exception to wrap the original exception.
      catch (InvocationTargetException x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Retrieve the exception wrapped by the invocation target exception.
        exc = x.getCause();
      }

      // Intercept any thrown exception and keep track of it.
      catch (Exception x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Keep track of the exception.
        exc = x;
      }

      // Raise an exception if the attempt to extract the dictionary entry key has failed.
      if (exc != null) {
        throw new SOAPException("Failed to extract entry key with index "+index+
                                "from CIP dictionary "+
                                "\""+mDictDescr.getTypeName()+"\".",
                                exc);
      }

      // Return the successfully extracted key.
      return entryKey;
    }

/**
 * Extracts the value of the dictionary element with the input index.
 */
    private final Object extractDictEntryValue(
            int index)
            throws SOAPException
    {
      // Initialize a variable to hold a reference to any exception that may be thrown during the process.
      Throwable exc = null;

      // Try to extract the dictionary entry value.
      Object entryValue = null;
      try {
        // Eventually identify the get-value-by-index method and extract the dictionary element value.
        Method getByIndexMethod = mDictDescr.getGetByIndexMethod();
        // The value is passed through without any type check; the entry handler serializes it with
        // the dictionary's element descriptor.
        entryValue = getByIndexMethod.invoke(
                getCIPObject(),
                Integer.valueOf(index));
      }

      // We expect this exception to wrap the original exception.
      catch (InvocationTargetException x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Retrieve the exception wrapped by the invocation target exception.
        exc = x.getCause();
      }

      // Intercept any thrown exception and keep track of it.
      catch (Exception x) {
        // If level error logging is enabled, print the stack trace to the standard error.
        if (CIPIESoapVerbose.isLevelError()) x.printStackTrace();

        // Keep track of the exception.
        exc = x;
      }

      // Raise an exception if the attempt to extract the dictionary entry value has failed.
      if (exc != null) {
        throw new SOAPException("Failed to extract entry value with index "+index+
                                "from CIP dictionary "+
                                "\""+mDictDescr.getTypeName()+"\".",
                                exc);
      }

      // Return the successfully extracted dictionary entry value.
      return entryValue;
    }

    // Descriptor of a type of a CIP dictionary.
    private CIPSoapDictionaryDescr mDictDescr = null;

    // The dictionary entry handler for serialization of the dictionary entries.
    private CIPIESoapDictEntryS11nHandler mDictEntryHandler = null;
}
