/*
 * Maps type names to integer codes and back, converts text to typed Java values, and turns SOAP
 * elements into Java objects and objects into elements. Every conversion goes through stringToType
 * and the three parallel tables indexed by code. elementToObject reads nil, type and arrayType
 * attributes, then builds arrays member by member, recasts simple text, hands code 0 names to a
 * SOAPElementHandler or BeanUtils, and recurses into nested members. objectToElement works the
 * other way, writing xsi:type or SOAP-ENC:arrayType and recursing into array items and bean
 * properties. Per-request settings sit in ThreadLocals, so each serving thread sees only the
 * values it set itself.
 */
package com.lorvitec.soap.util;

import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.soap.Introspectable;
import com.lorvitec.soap.SOAPElementHandler;
import com.lorvitec.soap.util.saaj.SOAPMessage_Impl;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/**
 * Type codes and SOAP encoding helpers shared by the RPC router, the connector and the SAX parser.
 * The type codes index SOAP_TYPE_STRINGS and JAVA_TYPE_STRINGS: 0 java object (bean or handler),
 * odd codes 1..15 the wrapper classes and even codes 2..16 their primitives, 17 string, 18 dateTime,
 * 19 collection, 20 group, 21 element, 22 attribute.
 */
public class SOAPUtils {

    /**
     * Namespace of the xsi attributes; the type and nil names built in the static block below use
     * it.
     */
    public static final String XSI_NS  = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD_NS  = "http://www.w3.org/2001/XMLSchema";
    /**
     * Namespace of the SOAP encoding attributes; only the arrayType name below uses it.
     */
    public static final String ENC_NS  = "http://schemas.xmlsoap.org/soap/encoding/";
    /**
     * Returned by getUrn when the current thread has set no urn.
     */
    public static final String DEFAULT_URN = "http://www.lorlevik.com/lorvitec/soap/rpc/message/";

    /**
     * Indexed by type code. A wrapper and its primitive share one xsd name, so typeToString gives
     * "int" for both 9 and 10.
     */
    public static final String SOAP_TYPE_STRINGS[] = {
        "anyType",
        "boolean", "boolean",
        "double", "double",
        "long", "long",
        "float", "float",
        "int", "int",
        "short", "short",
        "byte", "byte",
        "char", "char",
        "string",
        "dateTime",
        "LORVITEC_COLLECTION", "LORVITEC_GROUP", "LORVITEC_ELEMENT", "LORVITEC_ATTRIBUTE"
    };

    /**
     * Same indices as SOAP_TYPE_STRINGS, but every entry is distinct, so a Java class name maps
     * back to one code.
     */
    public static final String JAVA_TYPE_STRINGS[] = {
        "java.lang.Object",
        "java.lang.Boolean", "boolean",
        "java.lang.Double", "double",
        "java.lang.Long", "long",
        "java.lang.Float", "float",
        "java.lang.Integer", "int",
        "java.lang.Short", "short",
        "java.lang.Byte", "byte",
        "java.lang.Character", "char",
        "java.lang.String",
        "java.util.Date",
        "com.lorvitec.object.IeCollection", "com.lorvitec.object.factory.Group", "com.lorvitec.object.factory.Element", "com.lorvitec.object.factory.Att"
    };

    /**
     * Holds 19 entries, for codes 0 to 18 only. Primitive codes map to their wrapper because the
     * arrays and values built from it are objects. createArray checks the length, and recastObject
     * returns before indexing for any code above 18.
     */
    private static final Class WRAPPERS[] = {
        Object.class,
        Boolean.class, Boolean.class,
        Double.class, Double.class,
        Long.class, Long.class,
        Float.class, Float.class,
        Integer.class, Integer.class,
        Short.class, Short.class,
        Byte.class, Byte.class,
        Character.class, Character.class,
        String.class,
        Date.class
    };

    /**
     * Name to code. Both loops stop at 1, so "java.lang.Object" and "anyType" are never keys;
     * stringToType still gives 0 for them through its null default.
     */
    private static final Map TYPES = new HashMap();
    static {
        // Java names come first and win for class names; e.g. "java.lang.Integer" gets 9 and "int"
        // gets 10.
        for (int i = JAVA_TYPE_STRINGS.length-1; i > 0; i--)
            TYPES.put(JAVA_TYPE_STRINGS[i], new Integer(i));
        // an xsd name stands for the primitive
        for (int i = SOAP_TYPE_STRINGS.length-1; i > 0; i--)
            if (!TYPES.containsKey(SOAP_TYPE_STRINGS[i]) || (i % 2 == 0 && i < 17))
                TYPES.put(SOAP_TYPE_STRINGS[i], new Integer(i));
        // Timestamp is a Date, so recastObject keeps it as is and objectToElement writes it as
        // xsd:dateTime in the UTC format.
        TYPES.put("java.sql.Timestamp", new Integer(18));
        // lightweight connector data and the older names of the IE objects
        TYPES.put("com.lorvitec.connector.Collection", new Integer(19));
        TYPES.put("com.lorvitec.connector.Group", new Integer(20));
        TYPES.put("com.lorvitec.connector.Element", new Integer(21));
        TYPES.put("com.lorvitec.connector.Attribute", new Integer(22));
        TYPES.put("COLLECTION", new Integer(19));
        TYPES.put("GROUP", new Integer(20));
        TYPES.put("ELEMENT", new Integer(21));
        TYPES.put("ATTRIBUTE", new Integer(22));
    }

    /**
     * Built once at class load; a SOAPException there becomes ExceptionInInitializerError, and the
     * class then can't be used.
     */
    public static final SOAPFactory SOAP_FACTORY;
    public static final Name _TYPE_NAME;
    public static final Name _ARRTYPE_NAME;
    public static final Name _NIL_NAME;
    static {
        try {
            SOAP_FACTORY  = SOAPFactory.newInstance();
            // Attribute names written by objectToElement: xsi:type on simple values and beans,
            // SOAP-ENC:arrayType on arrays, xsi:nil on null.
            _TYPE_NAME    = SOAP_FACTORY.createName("type", "xsi", XSI_NS);
            _ARRTYPE_NAME = SOAP_FACTORY.createName("arrayType", "SOAP-ENC", ENC_NS);
            _NIL_NAME     = SOAP_FACTORY.createName("nil", "xsi", XSI_NS);
        }
        catch (SOAPException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Receives each member of an array as it is read. */
    public static interface ArrayHandler {
        /**
         * elementToObject calls this once per member in document order, after the value has been
         * added to the result, with null for a nil member.
         */
        public void handleArrayMember(SOAPElement element, Object o, SOAPMessage message) throws SOAPException;
    }

    // per request settings of the thread that serves the request
    private static final ThreadLocal VERSION       = new ThreadLocal();
    /**
     * Each ThreadLocal is unset on a new thread; the getters below then return their defaults.
     */
    private static final ThreadLocal URN           = new ThreadLocal();
    private static final ThreadLocal SOAP_CLASS    = new ThreadLocal();
    private static final ThreadLocal PARAMETERS    = new ThreadLocal();
    private static final ThreadLocal IMPLICIT_TYPE = new ThreadLocal();

    /**
     * 1.0 when the thread has set no version.
     */
    public static double getVersion() {
        Double d = (Double)VERSION.get();
        return null == d ? 1.0d : d.doubleValue();
    }

    public static void setVersion(double version) {
        VERSION.set(new Double(version));
    }

    public static String getUrn() {
        String s = (String)URN.get();
        return null == s ? DEFAULT_URN : s;
    }

    public static void setUrn(String urn) {
        URN.set(urn);
    }

    /**
     * Null when the thread has set no class.
     */
    public static String getSoapClass() {
        return (String)SOAP_CLASS.get();
    }

    public static void setSoapClass(String soapClass) {
        SOAP_CLASS.set(soapClass);
    }

    /**
     * An empty map, not null, when the thread has set none; that empty map can't be changed.
     */
    public static Map getParameterMap() {
        Map m = (Map)PARAMETERS.get();
        return null == m ? Collections.EMPTY_MAP : m;
    }

    public static void setParameterMap(Map parameterMap) {
        PARAMETERS.set(parameterMap);
    }

    /**
     * Read by elementToObject for an element that has neither a type nor an arrayType attribute;
     * null turns it off. There is no getter.
     */
    public static void setImplicitType(String type) {
        IMPLICIT_TYPE.set(type);
    }

    // ---------------------------------------------------------------- types

    public static int stringToType(String type) {
        // A null name is code 0, the same as an unknown name.
        if (null == type)
            return 0;
        // The exact name is tried first, so a Java class name never has its package dots confused
        // with a prefix.
        Integer i = (Integer)TYPES.get(type);
        if (null == i) {
            // A prefixed name is retried after its first colon: "xsd:int" becomes "int", giving
            // 10. Bean class names and other unknown names give 0.
            int colon = type.indexOf(':');
            if (-1 != colon)
                i = (Integer)TYPES.get(type.substring(colon+1));
        }
        return null == i ? 0 : i.intValue();
    }

    public static String typeToString(int type) {
        // An out-of-range code gives "anyType"; e.g. 9 gives "int", 30 gives "anyType".
        return type < 0 || type >= SOAP_TYPE_STRINGS.length ? SOAP_TYPE_STRINGS[0] : SOAP_TYPE_STRINGS[type];
    }

    public static String getArrayType(String arrayType) {
        if (null == arrayType)
            return null;
        int colon = arrayType.indexOf(':');
        int bracket = arrayType.indexOf('[');
        // The prefix and the dimension are cut off: "xsd:int[3]" gives "int". With no colon,
        // colon+1 is 0 and the name starts at the beginning.
        return arrayType.substring(colon+1, -1 == bracket ? arrayType.length() : bracket);
    }

    public static int getArrayDim(String arrayType) {
        if (null == arrayType)
            return -1;
        // Only the last bracket pair is read. "xsd:int[3]" gives 3; "int[]" gives -1 because the
        // brackets are adjacent; a non-number inside gives -1.
        int open = arrayType.lastIndexOf('['), close = arrayType.lastIndexOf(']');
        if (-1 == open || close <= open+1)
            return -1;
        try {
            return Integer.parseInt(arrayType.substring(open+1, close).trim());
        }
        catch (NumberFormatException e) {
            return -1;
        }
    }

    public static Object[] createArray(int type, String typeName, int size) {
        // Codes 1 to 18 give an array of the wrapper class, so codes 9 and 10 both give Integer[].
        if (0 < type && type < WRAPPERS.length)
            return (Object[])Array.newInstance(WRAPPERS[type], size);
        if (0 == type) {
            try {
                // Code 0 loads typeName without initializing it. A load failure or a primitive
                // class falls back to Object[], as do codes 19 and above.
                Class c = Class.forName(typeName, false, SOAPUtils.class.getClassLoader());
                if (!c.isPrimitive())
                    return (Object[])Array.newInstance(c, size);
            }
            catch (Exception e) {}
        }
        // An array typed here makes members.toArray in elementToObject throw ArrayStoreException
        // for a member of another class; elementToObject wraps that in a SOAPException.
        return new Object[size];
    }

    public static boolean isSOAPElementHandler(String className) throws ClassNotFoundException {
        return isA(SOAPElementHandler.class, className);
    }

    public static boolean isIntrospectable(String className) throws ClassNotFoundException {
        return isA(Introspectable.class, className);
    }

    // false for the names of the simple and IE types; a class that can't be found is thrown
    private static boolean isA(Class c, String className) throws ClassNotFoundException {
        // Null and every name with a nonzero code answer false without loading a class, so "int"
        // or "GROUP" never reaches Class.forName.
        if (null == className || 0 != stringToType(className))
            return false;
        // The class is loaded without running its static initializer; ClassNotFoundException
        // reaches the caller.
        return c.isAssignableFrom(Class.forName(className, false, SOAPUtils.class.getClassLoader()));
    }

    /** An object stream that reads only the JDK's and the program's own classes (IeMultipartInputStream.isAllowedClass). */
    public static ObjectInputStream newFilteredObjectInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Each class descriptor is checked by name before it is resolved; a rejected name
                // ends the read with InvalidClassException.
                if (!IeMultipartInputStream.isAllowedClass(desc.getName()))
                    throw new InvalidClassException(desc.getName(), "class not allowed");
                return super.resolveClass(desc);
            }
        };
    }

    // ---------------------------------------------------------------- values

    private static SimpleDateFormat dateFormat() {
        // A new format per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe. The zone is fixed to UTC to match the literal Z.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    public static String objectToString(Object o) {
        // Null stays null; dates use the UTC format above; everything else uses its own toString.
        if (null == o)
            return null;
        if (o instanceof Date)
            return dateFormat().format((Date)o);
        return o.toString();
    }

    public static Object recastObject(int type, Object value) {
        // Null, code 0 and the IE codes above 18 pass through unchanged, so the IE and bean paths
        // never index WRAPPERS.
        if (null == value || 0 == type || type > 18)
            return value;
        // A value already of the wrapper class is returned as is, e.g. an Integer for code 9 or
        // 10.
        if (WRAPPERS[type].isInstance(value))
            return value;
        String s = value.toString().trim();
        switch (type) {
        // "true" in any case or "1" gives true; any other text, including "yes" or "", gives false
        // without an error.
        case 1: case 2:   return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
        // The numeric cases parse the trimmed text and throw NumberFormatException on bad input;
        // e.g. " 42 " for code 10 gives Integer 42, while "4.0" throws.
        case 3: case 4:   return Double.valueOf(s);
        case 5: case 6:   return Long.valueOf(s);
        case 7: case 8:   return Float.valueOf(s);
        case 9: case 10:  return Integer.valueOf(s);
        case 11: case 12: return Short.valueOf(s);
        case 13: case 14: return Byte.valueOf(s);
        case 15: case 16:
            // The untrimmed text is used here, so a single space survives as a char; " a" gives '
            // '.
            if (0 == value.toString().length())
                throw new IllegalArgumentException("empty character value");
            return new Character(value.toString().charAt(0));
        // Strings keep their untrimmed text; only the other cases trim.
        case 17: return value.toString();
        case 18: return parseDate(s);
        }
        return value;
    }

    public static Object recastObject(int type, Object value, SOAPMessage message) {
        // The message is ignored; the result is the same as the two-argument form.
        return recastObject(type, value);
    }

    private static Date parseDate(String s) {
        // Only digits, with an optional minus sign, are read as milliseconds since the epoch: "0"
        // gives the epoch itself.
        if (s.matches("-?[0-9]+"))
            return new Date(Long.parseLong(s));
        // Patterns are tried in order, with zone and fractions first, and the first one that
        // parses wins. Patterns without a zone read the text as UTC.
        String patterns[] = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return f.parse(s);
            }
            catch (ParseException e) {}
        }
        // Reached only when every pattern fails; recastObject passes this exception on to its
        // caller.
        throw new IllegalArgumentException("not a dateTime: " + s);
    }

    public static Object serialize(Object o, String contentType) throws NotSerializableException {
        // Only this exact content type triggers serialization; any other type, including null,
        // returns the object unchanged.
        if (!"application/java-serialized-object".equals(contentType))
            return o;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            oos.close();
            // The Java serialized bytes are sent as a Base64 string.
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        }
        catch (NotSerializableException e) {
            throw e;
        }
        catch (IOException e) {
            // Other I/O failures are reported as NotSerializableException, keeping only the
            // message.
            throw new NotSerializableException(e.getMessage());
        }
    }

    public static Object deserialize(String s, String contentType) {
        // Null or any other content type returns the string unchanged.
        if (null == s || !"application/java-serialized-object".equals(contentType))
            return s;
        try {
            // The MIME decoder accepts line breaks in the Base64 text, and the bytes are read
            // through the class-name filter.
            ObjectInputStream ois = newFilteredObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(s)));
            try {
                return ois.readObject();
            }
            finally {
                ois.close();
            }
        }
        catch (Exception e) {
            // Bad Base64, a rejected class or a stream error all surface as
            // IllegalArgumentException with the cause attached.
            throw new IllegalArgumentException("cannot read serialized object: " + e, e);
        }
    }

    /** The object returned in a response message; a fault is thrown. */
    public static Object deserialize(SOAPMessage message) throws SOAPException {
        try {
            // SOAPExceptions pass through unchanged; any other exception is wrapped in one.
            return IESOAPUtils.deserialize(message);
        }
        catch (SOAPException e) {
            throw e;
        }
        catch (Exception e) {
            throw new SOAPException(e);
        }
    }

    // ---------------------------------------------------------------- messages

    public static SOAPMessage newEmptyMessage() throws SOAPException {
        // Uses the default SAAJ message factory and sets the content type explicitly on the new
        // message.
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        message.getMimeHeaders().setHeader("Content-Type", "text/xml; charset=utf-8");
        return message;
    }

    /** A streaming message that keeps its bytes until writeTo. */
    public static SOAPMessage newEmptyLocalMessage() throws SOAPException {
        return new SOAPMessage_Impl();
    }

    /** A streaming message that writes straight to the given stream. */
    public static SOAPMessage newEmptyLocalMessage(OutputStream os) throws SOAPException {
        return new SOAPMessage_Impl(os);
    }

    public static void saveChanges(SOAPMessage message) throws SOAPException {
        // saveChanges runs only when the message reports that it needs it.
        if (message.saveRequired())
            message.saveChanges();
    }

    public static void writeTo(SOAPMessage message, OutputStream os) throws SOAPException, IOException {
        message.writeTo(os);
        // Flushes so that buffered bytes reach the stream below before the caller goes on.
        os.flush();
    }

    public static SOAPEnvelope getEnvelope(SOAPMessage message) throws SOAPException {
        return message.getSOAPPart().getEnvelope();
    }

    public static SOAPBody getSOAPBody(SOAPMessage message) throws SOAPException {
        return message.getSOAPPart().getEnvelope().getBody();
    }

    public static SOAPHeader getSOAPHeader(SOAPMessage message) throws SOAPException {
        // A SAXSOAPMessage answers for its header directly; other messages go through the
        // envelope.
        if (message instanceof SAXSOAPMessage)
            return ((SAXSOAPMessage)message).getSOAPHeader();
        return message.getSOAPPart().getEnvelope().getHeader();
    }

    // ---------------------------------------------------------------- elements

    public static SOAPElement nextSOAPElement(Iterator i) {
        // Non-element nodes such as text are skipped. A null or exhausted iterator gives null. The
        // iterator is consumed, so the next call resumes after the element returned.
        while (null != i && i.hasNext()) {
            Object o = i.next();
            if (o instanceof SOAPElement)
                return (SOAPElement)o;
        }
        return null;
    }

    public static int countChildElements(SOAPElement element) {
        int count = 0;
        // Counts element children only; text nodes between them are not counted.
        for (Iterator i = element.getChildElements(); null != nextSOAPElement(i); )
            count++;
        return count;
    }

    public static SOAPElement findChildByLocalName(SOAPElement element, String localName) {
        SOAPElement e;
        // Only direct children are searched, by local name, whatever the prefix or namespace; the
        // first match wins.
        for (Iterator i = element.getChildElements(); null != (e = nextSOAPElement(i)); )
            if (localName.equals(e.getElementName().getLocalName()))
                return e;
        return null;
    }

    public static SOAPElement findElementWithId(String id, SOAPElement root) {
        if (null == root)
            return null;
        // Depth-first and pre-order: the root is tested before its children, and the first match
        // is returned. The id must be non-null.
        if (id.equals(getAttributeValue("id", root)))
            return root;
        SOAPElement e;
        for (Iterator i = root.getChildElements(); null != (e = nextSOAPElement(i)); ) {
            SOAPElement found = findElementWithId(id, e);
            if (null != found)
                return found;
        }
        return null;
    }

    /** The value of the attribute with the given local name, whatever its namespace. */
    public static String getAttributeValue(String localName, SOAPElement element) {
        if (null == element)
            return null;
        // The first attribute in iteration order with that local name wins, whatever its prefix.
        for (Iterator i = element.getAllAttributes(); i.hasNext(); ) {
            Name n = (Name)i.next();
            if (localName.equals(n.getLocalName()))
                return element.getAttributeValue(n);
        }
        return null;
    }

    /** 0 request, 1 collection, 2 group, 3 element, 4 attribute, 5 meta, -1 anything else. */
    public static int ieElementType(SOAPElement element) {
        String type = getAttributeValue("type", element);
        if (null != type) {
            // The prefix is cut off before lookup; e.g. "x:GROUP" gives 20, reported as 2.
            type = type.substring(type.indexOf(':')+1);
            if ("LORVITEC_REQUEST".equals(type)) return 0;
            int t = stringToType(type);
            if (19 <= t && t <= 22) return t-18;
        }
        // Checked only when the type attribute is missing or gives no IE code.
        if ("Meta".equals(element.getElementName().getLocalName())) return 5;
        return -1;
    }

    public static Object elementToObject(SOAPElement element, SOAPMessage message) throws SOAPException {
        return elementToObject(element, message, null);
    }

    public static Object elementToObject(SOAPElement src, SOAPMessage message, ArrayHandler handler) throws SOAPException {
        // Either xsi:nil="true" or an attribute null="1" makes the value null.
        if ("true".equals(getAttributeValue("nil", src)) || "1".equals(getAttributeValue("null", src)))
            return null;
        String type = getAttributeValue("type", src);
        String arrayType = getAttributeValue("arrayType", src);
        // The thread's implicit type is used only when both attributes are missing.
        if (null == type && null == arrayType)
            type = (String)IMPLICIT_TYPE.get();
        if (null != type) {
            type = type.substring(type.indexOf(':')+1);
            // A type such as "int[]" is read as an array type. "Array" clears the type so that
            // arrayType decides; with no arrayType the element falls through to the untyped case
            // below.
            if (type.endsWith("[]")) {
                arrayType = type;
                type = null;
            }
            else if ("Array".equals(type))
                type = null;
        }
        try {
            if (null == type && null != arrayType) {
                String memberType = getArrayType(arrayType);
                // E.g. "xsd:int[2]" gives member type "int" and code 10, so members "1" and "2"
                // become Integer 1 and 2 in an Integer[].
                int memberCode = stringToType(memberType);
                List members = new ArrayList();
                SOAPElement member;
                for (Iterator i = src.getChildElements(); null != (member = nextSOAPElement(i)); ) {
                    Object value = null;
                    if (!"true".equals(getAttributeValue("nil", member))) {
                        String t = getAttributeValue("type", member);
                        // A member with its own type or arrayType, or an anyType member with child
                        // elements, is decoded recursively; the handler is not passed into the
                        // recursion.
                        if (null != t || null != getAttributeValue("arrayType", member) || ("anyType".equals(memberType) && null != nextSOAPElement(member.getChildElements())))
                            value = elementToObject(member, message, null);
                        else if ("anyType".equals(memberType) || 0 == memberCode && !isSOAPElementHandler(memberType) && null == nextSOAPElement(member.getChildElements()))
                            value = member.getValue();
                        else
                            value = valueOf(memberCode, memberType, member, message);
                    }
                    members.add(value);
                    if (null != handler)
                        handler.handleArrayMember(member, value, message);
                }
                // anyType gives code 0 with the name "anyType", which can't be loaded, so the
                // result is an Object[].
                Object array[] = createArray("anyType".equals(memberType) ? 0 : memberCode, memberType, members.size());
                return members.toArray(array);
            }
            if (null == type)
                return null != nextSOAPElement(src.getChildElements()) ? (Object)src : (Object)src.getValue();
            return valueOf(stringToType(type), type, src, message);
        }
        catch (SOAPException e) {
            // SOAPExceptions pass through; anything else, such as a parse or class error, is
            // wrapped.
            throw e;
        }
        catch (Exception e) {
            throw new SOAPException(e);
        }
    }

    private static Object valueOf(int code, String type, SOAPElement src, SOAPMessage message) throws Exception {
        if (0 != code)
            return recastObject(code, null == src.getValue() && 17 == code ? "" : src.getValue());
        if ("anyType".equals(type))
            return src.getValue();
        if (isSOAPElementHandler(type))
            return ((SOAPElementHandler)Class.forName(type).newInstance()).elementToObject(src, message);
        // Any other code 0 type name is rebuilt as a bean by BeanUtils from the element's
        // children.
        return BeanUtils.repopulateBean(src, type, message);
    }

    public static void objectToElement(String name, Object object, SOAPElement parent, SOAPMessage message) throws SOAPException {
        try {
            // A SOAPElementHandler writes itself under the parent; no element is added here for
            // it.
            if (object instanceof SOAPElementHandler) {
                ((SOAPElementHandler)object).objectToElement(name, object, parent, message);
                return;
            }
            SOAPElement element = parent.addChildElement(name);
            if (null == object) {
                // Null becomes an empty element carrying xsi:nil="true", which elementToObject
                // reads back as null.
                element.addAttribute(_NIL_NAME, "true");
                return;
            }
            Class c = object.getClass();
            if (c.isArray()) {
                int length = Array.getLength(object);
                Class component = c.getComponentType();
                int code = stringToType(component.getName());
                // E.g. int[3] gives "xsd:int[3]", String[2] gives "xsd:string[2]", an IE class
                // gives "wc:" plus its code name, and a bean class gives "wc:" plus its class
                // name.
                element.addAttribute(_ARRTYPE_NAME, (0 == code ? "wc:" + component.getName() : (19 <= code ? "wc:" : "xsd:") + typeToString(code)) + '[' + length + ']');
                for (int i = 0; i < length; i++)
                    objectToElement("item", Array.get(object, i), element, message);
                return;
            }
            int code = stringToType(c.getName());
            // Only codes 1 to 18 are written as text; e.g. an Integer gets xsi:type "xsd:int", and
            // a Date is written in the UTC format.
            if (0 < code && code < 19) {
                element.addAttribute(_TYPE_NAME, "xsd:" + typeToString(code));
                element.addTextNode(objectToString(object));
            }
            else {
                // a bean: its properties become child elements
                element.addAttribute(_TYPE_NAME, "wc:" + c.getName());
                Bean bean = BeanUtils.describeBean(c.getName());
                BeanAttribute attributes[] = bean.getAttributes();
                for (int i = 0; i < attributes.length; i++) {
                    Object value = null;
                    Method read = attributes[i].getReadMethod();
                    Field field = attributes[i].getField();
                    // The read method is preferred over the field, and an attribute with neither
                    // is skipped. Each property value is written recursively under its attribute
                    // name.
                    if (null != read)
                        value = read.invoke(object, (Object[])null);
                    else if (null != field)
                        value = field.get(object);
                    else
                        continue;
                    objectToElement(attributes[i].getName(), value, element, message);
                }
            }
        }
        catch (SOAPException e) {
            throw e;
        }
        catch (Exception e) {
            throw new SOAPException(e);
        }
    }
}
