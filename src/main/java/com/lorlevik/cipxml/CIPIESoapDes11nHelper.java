package com.lorlevik.cipxml;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.sax.SAXUtils;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Helper class instantiating element handlers used to parse XML elements representing instances of
 * standard CIP types.
 */
public class CIPIESoapDes11nHelper {

/**
 * Retrieves a RTTI descriptor for a CIP type specified by CIP type name.
 * @throws SAXException Thrown if it is not possible to find a CIP type descriptor.
 */
    static CIPSoapTypeDescr getTypeDescriptor(
            String cipTypeName)
            throws SAXException
    {
        // Retrieve the CIP type descriptor.
        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
        // The registry may return null for an unknown name; this method turns that into a
        // SAXException so callers never receive a null descriptor.
        CIPSoapTypeDescr typeDescr = registry.getTypeDescriptorByCIPName(cipTypeName);

        // Throw an exception if the attempt to get the type descriptor failed.
        if (typeDescr == null) {
          throw new SAXException("Failed to find descriptor for CIP type "+
                                 "\""+cipTypeName+"\"");
        }

        // Return the CIP type descriptor.
        return typeDescr;
    }

/**
 * Creates an element handler for CIP SOAP XML elements, representing objects of a type
 * specified by XML type name.
 * @throws SAXException Thrown if it is not possible to create an element handler
 * corresponding to the specified type.
 */
    static SAXSOAPElementHandler createElementHandler(
            String xmlTypeName)
            throws SAXException
    {
        // Check whether there is an external (user registered) element handler for the XML type.
        SAXSOAPElementHandler extHandler = getExternalElementHandler(xmlTypeName);
        // A handler registered externally for the XML type always takes precedence over the
        // built-in structure handler.
        if (extHandler != null) {
          // The external handler is returned as the factory created it, with no further setup
          // here.
          return extHandler;
        }

        // Create a structure element handler for the type specified by XML type name.
        return new CIPIESoapStructDes11nHandler(xmlTypeName);
    }

/**
 * Creates an element handler for SOAP XML elements, representing objects of a CIP data collection type
 * specified by a CIP data collection type descriptor.
 */
    private static SAXSOAPElementHandler createDataCollectionElementHandler(
            CIPSoapTypeDescr typeDescr)
    {
        // If the type descriptor represents a generic sequence type, return a handler for a sequence.
        if (typeDescr instanceof CIPSoapSequenceDescr) {
          // Sequence, dictionary and array descriptors are tested in this order; a descriptor
          // matching none of them yields null, and the caller decides what to do next.
          return new CIPIESoapSeqDes11nHandler((CIPSoapSequenceDescr)typeDescr);
        }

        // If the type descriptor represents a dictionary type, return a handler for a dictionary.
        else if (typeDescr instanceof CIPSoapDictionaryDescr) {
          return new CIPIESoapDictDes11nHandler((CIPSoapDictionaryDescr)typeDescr);
        }

        // If the type descriptor represents a generic array type, return a handler for an array.
        else if (typeDescr instanceof CIPSoapArrayDescr) {
          return new CIPIESoapArrayDes11nHandler((CIPSoapArrayDescr)typeDescr);
        } else {
          // Null here means "not a collection", not an error; the caller goes on to the
          // generic-block and unknown-type checks.
          return null;
        }
    }

/**
 * Creates an element handler for CIP SOAP XML elements, representing objects of a CIP type
 * specified by a CIP type descriptor.
 * @throws SAXException Thrown if it is not possible to create an element handler
 * corresponding to the specified CIP type.
 */
    static SAXSOAPElementHandler createElementHandler(
            CIPSoapTypeDescr typeDescr,
            Attributes attrs)
            throws SAXException
    {
        // Initialize the XML type name to a non-existent type.
        String xmlTypeName = null;

        // Begin with looking for an XML type name attribute. Keep track of the type name retrieved
        // from the XML element attributes if the attribute exists.
        if (attrs != null) {
          // The xsi:type attribute, when present, is read before the descriptor is consulted, so a
          // type named in the document can override the declared descriptor.
          xmlTypeName = SAXUtils.getType(attrs);

          // If the type name attribute exists, check whether there is an external (user registered) element handler.
          SAXSOAPElementHandler extHandler = null;
          if (xmlTypeName != null) {
            // Without a type attribute there is nothing to look up in the external registry.
            extHandler = getExternalElementHandler(xmlTypeName);
          }

          // If there is an external (user registered) element handler for the XML type, return it.
          if (extHandler != null) {
            // An external handler is used even when typeDescr is null or names a different kind of
            // type.
            return extHandler;
          }
        }

        // If the type descriptor represents a non-structure CIP type, look for a handler specific to that kind of type.
        if (typeDescr != null && !(typeDescr instanceof CIPSoapStructTypeDescr)) {
          // If the type descriptor represents a CIP union, return an element handler for a union.
          if (typeDescr instanceof CIPSoapUnionDescr) {
            // Unions are checked before collections because they have their own handler and are
            // not data collections.
            return new CIPIESoapUnionDes11nHandler((CIPSoapUnionDescr)typeDescr);
          }

          // Try to create a handler for CIP collection types.
          SAXSOAPElementHandler elemHandler = createDataCollectionElementHandler(typeDescr);

          // If there is an element handler for a CIP collection type, return it.
          if (elemHandler != null) {
            // A collection descriptor never reaches the generic-block branch below.
            return elemHandler;
          }

          // Create a handler for a generic block if the XML type name was retrieved successfully.
          if (typeDescr instanceof CIPSoapGenericTypeDescr) {
            if (xmlTypeName != null) {
              // For a generic block whose xsi:type is one of these four built-in SOAP type
              // strings, no structure handler is made and null is returned; any other type name is
              // parsed as a structure with no descriptor.
              if (!xmlTypeName.equals(SOAPUtils.SOAP_TYPE_STRINGS[2]) &&
                  !xmlTypeName.equals(SOAPUtils.SOAP_TYPE_STRINGS[10]) &&
                  !xmlTypeName.equals(SOAPUtils.SOAP_TYPE_STRINGS[4]) &&
                  !xmlTypeName.equals(SOAPUtils.SOAP_TYPE_STRINGS[17])) {
                // A null descriptor makes the structure handler rely on the XML type name alone.
                return new CIPIESoapStructDes11nHandler(null, xmlTypeName);
              } else {
                return null;
              }
            }
            // If there is no XML type name attribute but there is an XML array type attribute,
            // try to create a handler for a particular instance of the CIP generic block descriptor.
            else {
              // Get the XML array type attribute.
              String xmlArrayType = SAXUtils.getArrayType(attrs);

              // If there is no XML array type attribute, return a null object.
              if (xmlArrayType == null) {
                // A generic block with neither a type nor an array-type attribute has no handler,
                // so null is returned.
                return null;
              }

              // If there is an XML array type attribute, try to identify the corresponding CIP data collection type.
              int xmlArrayEntryNameEndIdx = xmlArrayType.indexOf('[');
              // The array-type value is expected to carry a bracketed dimension after the entry
              // type, as in "xsd:string[3]", which gives the entry type "xsd:string".
              if (xmlArrayEntryNameEndIdx < 0) { // This should never happen.
                throw new SAXException("Invalid value of XML attribute that defines SOAP array type.");
              }
              String xmlArrayEntryType = xmlArrayType.substring(0, xmlArrayEntryNameEndIdx);
              CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
              // The registry maps the entry XML type to a default collection descriptor, which
              // replaces the generic descriptor passed in.
              typeDescr = registry.getDefaultDataCollection(xmlArrayEntryType);

              // If we failed to find the CIP data collection type, throw an exception.
              if (typeDescr == null) {
                throw new SAXException("Failed to determine CIP data collection for a SOAP array "+
                                       "with entry XML type "+xmlArrayEntryType);
              }

              // Try to create a handler for the just identified CIP array type.
              return createDataCollectionElementHandler(typeDescr);
            }
          }
          // Throw an exception if the type descriptor represents an unknown type.
          else {
            // Any descriptor that is not a structure, union, collection or generic type ends up
            // here.
            throw new SAXException("Failed to create CIP SOAP element handler - unknown "+
                                   "kind of CIP type.");
          }
        }

        // Create a handler for a structure, passing it the XML type name retrieved from the attributes.
        return new CIPIESoapStructDes11nHandler((CIPSoapStructTypeDescr)typeDescr, xmlTypeName);
    }

/**
 * Creates a CIP object of a standard type represented by a Java class.
 * @throws SAXException Thrown if it is not possible to create an object representing
 * a CIP type corresponding to the specified Java class.
 */
    static jxobject instantiateObject(
            Class javaClass)
            throws SAXException
    {
        // Initialize a null reference to an object.
        Object cipObject = null;

        // Initialize a null reference to an exception.
        Exception exc = null;

        // Try to create an object of the specified Java class.
        try {
          // Get the no-argument constructor of the Java class.
          Constructor constr = javaClass.getDeclaredConstructor();

          // If this constructor is public, then create the object.
          if (Modifier.isPublic(constr.getModifiers())) {
            // A public no-argument constructor is called directly; getDeclaredConstructor throws
            // if the class has none, and that exception is handled by the catch blocks below.
            cipObject = constr.newInstance();
          }
          // If this constructor is not public, then further help is needed.
          else {
            // Get the CIP type specific helper for public access to non-public Java methods.
            CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
            // Non-public constructors are reached through a helper registered for the class, so
            // reflection access rules are kept inside that helper.
            CIPSoapMethodAccessHelper accessHelper = registry.getClassMethodAccessHelper(javaClass);

            // Use the helper to create the object.
            cipObject = accessHelper.createObject(constr);
          }
        }

        // We expect this exception to wrap the original exception.
        catch (InvocationTargetException x) {
          // If level error logging is enabled, print the stack trace to the standard error.
          if (CIPIESoapVerbose.isLevelError()) {
            // Stack traces are printed only when error-level logging is on; the failure itself is
            // reported through the SAXException below either way.
            x.printStackTrace();
          }

          // Retrieve the original exception and assign it to the exception object for consecutive return.
          Throwable cause = x.getCause();
          if (cause instanceof Exception) {
            // The constructor's own exception is unwrapped so that it becomes the cause of the
            // SAXException; an Error cause keeps the wrapper.
            exc = (Exception)cause;
          } else {
            exc = x;
          }
        }

        // Intercept any thrown exception.
        catch (Exception x) {
          // If level error logging is enabled, print the stack trace to the standard error.
          if (CIPIESoapVerbose.isLevelError()) {
            // Here exc is set to null, so no SAXException is thrown for these failures and
            // cipObject stays null, which then fails the jxobject check below.
            x.printStackTrace();
          }

          // Assign a null reference to the exception object.
          exc = null;
        }

        // If the exception object is not empty, then throw an exception
        // indicating a failure to instantiate the Java class.
        if (exc != null) {
          // Only failures caught as InvocationTargetException get here.
          throw new SAXException("Failed to instantiate Java class "+
                                 javaClass.getName(),
                                 exc);
        }

        // If the object just created is not an object of a class corresponding to a CIP type,
        // then throw an exception indicating an inappropriate Java class.
        if (cipObject instanceof jxobject) {
          // Return the CIP object just created.
          return (jxobject)cipObject;
        } else {
          // This is also reached when creation failed outside the constructor and cipObject is
          // still null.
          throw new SAXException("Java class "+javaClass.getName()+" does not "+
                                 "correspond to a CIP type.");
        }
    }

/**
 * Assigns an object to an attribute of a CIP object.
 * @throws SAXException Thrown if it is not possible to assign the object to
 * the specified attribute of the CIP type object.
 */
    static void assignChildAttributeValue(
            Object cipObject,
            CIPSoapTypeDescr typeDescr,
            Object childValue,
            CIPSoapAttributeDescr childAttr)
            throws SAXException
    {
        // Initialize a null reference to an exception.
        Exception exc = null;

        // Try to assign the object to the specified attribute of the CIP type object.
        try {
            // Retrieve the set method associated with the attribute.
            Method setMethod = childAttr.getSetMethod();

            // If the set method is public, then assign the child object to the attribute.
            if (Modifier.isPublic(setMethod.getModifiers())) {
              // The set method is given exactly one argument, the child value.
              setMethod.invoke(cipObject, childValue);
            }
            // If the set method is not public, then further help is needed.
            else {
              // Get the CIP type specific helper for public access to non-public Java methods.
              CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
              // The access helper is looked up by type descriptor here, unlike instantiateObject,
              // which looks it up by Java class.
              CIPSoapMethodAccessHelper accessHelper = registry.getTypeMethodAccessHelper(typeDescr);

              // Use the helper to call the set method.
              accessHelper.callMethod(setMethod, cipObject, childValue);
            }
        }

        // We expect this exception to wrap the original exception.
        catch (InvocationTargetException x) {
            // If level error logging is enabled, print the stack trace to the standard error.
            if (CIPIESoapVerbose.isLevelError()) {
              // The wrapped exception from the setter is unwrapped so the SAXException carries the
              // real cause.
              x.printStackTrace();
            }

            // Retrieve the original exception and assign it to the exception object for consecutive return.
            Throwable cause = x.getCause();
            if (cause instanceof Exception) {
              // Only Exception causes are unwrapped; an Error cause leaves the wrapper in place.
              exc = (Exception)cause;
            } else {
              exc = x;
            }
        }

        // Intercept any exception thrown.
        catch (Exception x) {
            // If level error logging is enabled, print the stack trace to the standard error.
            if (CIPIESoapVerbose.isLevelError()) {
                // Unlike object creation, reflection and access failures are kept here and
                // reported as well.
                x.printStackTrace();
            }

            // Assign the caught exception to the exception object.
            exc = x;
        }

        // If the exception object is not empty, then throw an exception
        // indicating a failure to assign a child object to a CIP type object attribute.
        if (exc != null) {
          // childValue must be non-null at this point, because its class name goes into the
          // message.
          throw new SAXException("Failed to assign instance of class"+
                                 childValue.getClass().getName()+
                                 " to attribute \""+childAttr.getName()+
                                 "\" of CIP object of type "+
                                 "\""+typeDescr.getTypeName()+"\"",
                                 exc);
        }
    }

/**
 * Creates a CIP data collection object.
 * @throws SAXException Thrown if it is not possible to create an object representing
 * the CIP data collection type corresponding to the specified CIP data collection type descriptor.
 */
    static Object createDataCollection(
            CIPSoapDataCollectionDescr dataColDescr)
            throws SAXException
    {
        // Initialize a null reference to an object.
        Object cipObject = null;

        // Initialize a null reference to an exception.
        Exception exc = null;

        // Try to create a CIP data collection object.
        try {
          // Get a method used to create a CIP data collection object.
          Method createMethod = dataColDescr.getCreateMethod();

          // Use the method to create the CIP data collection object.
          cipObject = createMethod.invoke(null);
        }

        // We expect this exception to wrap the original exception.
        catch (InvocationTargetException x) {
            // If level error logging is enabled, print the stack trace to the standard error.
            if (CIPIESoapVerbose.isLevelError()) {
              // The create method is invoked as a static method, with a null target and no
              // arguments.
              x.printStackTrace();
            }

            // Retrieve the original exception and assign it to the exception object for later processing.
            Throwable cause = x.getCause();
            if (cause instanceof Exception) {
              // Unwrapping gives the SAXException the create method's own exception as its cause.
              exc = (Exception)cause;
            } else {
              exc = x;
            }
        }

        // Intercept any thrown exception.
        catch (Exception x) {
            // If level error logging is enabled, print the stack trace to the standard error.
            if (CIPIESoapVerbose.isLevelError()) {
                // exc is cleared here, so a reflection failure returns a null collection without
                // throwing.
                x.printStackTrace();
            }

            // Assign a null reference to the exception object.
            exc = null;
        }

        // If the exception object is not empty, then throw an exception
        // indicating a failure to instantiate the Java class.
        if (exc != null) {
          // Only exceptions thrown from inside the create method reach this point.
          throw new SAXException("Failed to instantiate Java class corresponding to "+
                                 "CIP type "+
                                 "\""+dataColDescr.getTypeName()+"\"",
                                 exc);
        }

        // Return the CIP object just created.
        return cipObject;
    }

/**
 * Retrieves from the external element handler registry the element handler factory that
 * is associated with a specific XML type specified by the input parameter and delegates
 * the creation of the element handler to the element handler factory.  Null is returned if
 * no element handler factory corresponds to the XML type.
 */
    private static SAXSOAPElementHandler getExternalElementHandler(
                String xmlTypeName)
    {
        // Retrieve the external CIP element handler registering instance.
        CIPIESoapExtensions extRegistry = CIPIESoapExtensions.getInstance();

        // Get the CIP element handler factory registered with the CIP XML type name.
        // If there is no registered CIP element handler factory for this XML type, then return null.
        CIPIESoapDes11nHandlerFactory handlerFactory =
            extRegistry.getDes11nHandlerFactory("http://www.lorlevik.com/lorvitec/soap/rpc/message/", xmlTypeName);
        // Null means no factory is registered for this namespace and type, and the caller uses its
        // built-in handlers.
        if (handlerFactory == null) {
          // The lookup and the factory call both use the same fixed namespace, so externally
          // registered handlers match only that namespace.
          return null;
        }

        // Return the element handler created by the factory.
        return handlerFactory.createElementHandler("http://www.lorlevik.com/lorvitec/soap/rpc/message/", xmlTypeName);
    }
}
