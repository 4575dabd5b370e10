package com.lorvitec.object;

import com.lorvitec.log.LogWriter;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorlevik.core.meta.common.Identifier;
import com.lorlevik.core.meta.type.common.TypeInstance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Static utility methods for converting Info*Engine objects to XML.
* <br>
*/

public class XML {

  public static final String UTF8		= "UTF-8";
  public static final String USASCII	= "US-ASCII";
  public static final String Version 	= "1.0";

  public static final ThreadLocal<Boolean> REPLY = ThreadLocal.withInitial(() -> Boolean.FALSE);

  /**
   * Upper-case hex digits indexed by nibble value 0-15; byteToHex depends on this order, and
   * hexToByte and hexToUnicode decode only this upper-case form.
   */
  static final byte [] hByte =  {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  public static final String NAME_SPACE       = "wc";
  public static final String NAME_SPACE_TAG	= NAME_SPACE + ":";
  public static final String NAME_SPACE_VALUE	= "http://www.lorlevik.com/lorvitec/1.0";

  private static final String START_ATT_TAG	= "<A NAME=\"";
  private static final String STOP_ATT_TAG	= "</A>";
  private static final String STOP_TAG 		= "\">";
  private static final String START_TAG 		= "<";
  private static final String END_TAG			= ">";
  private static final String START_DATUM_TAG	= "<D>";
  private static final String STOP_DATUM_TAG	= "</D>";
  private static final String START_META_TAG	= "<M NAME=\"";
  private static final String STOP_META_TAG	= "</M>";

  private static final String COLLECTION_TAG = "C";

  public final static int OBJECT 			= 0;    // Serializable Object
  public final static int NUMBER 			= 1;    // Double, Float, etc.
  public final static int STRING 			= 2;    // String
  public final static int DATE   			= 3;    // java.util.Date
  public final static int BYTE_ARRAY  	= 4;    // byte []
  public final static int TIMESTAMP		= 5;    // java.sql.Timestamp
  public final static int IDENTIFIER		= 6;    // Identifier (transmitted as String)
  public final static int ELEMENT			= 7;    // Element
  public final static int TYPE_INSTANCE	= 8;    // TypeInstance
  public final static int GROUP			= 9;    // Group
  public final static int BOOLEAN			= 10;    // Boolean

  /**
   * Shared by every toXML call and never reset, so the short attribute keys keep rising across
   * documents and are unique only within one process run. The increment is not synchronized.
   */
  static private int counter;

  static private Class elementClass;
  static private java.lang.reflect.Constructor elementConstructor;
  static private java.lang.reflect.Method elementMethodToXML;

  private static Class groupClass;
  private static java.lang.reflect.Method groupMethodToXML;

  static {
 	  counter = 0;
     try {
        elementClass = Class.forName("com.lorvitec.object.factory.Element");
        elementMethodToXML = elementClass.getMethod("toXML",
                 new Class [] {java.io.PrintWriter.class, Boolean.TYPE});

        elementConstructor = elementClass.getConstructor(
          new Class [] {com.lorlevik.core.meta.type.common.TypeInstance.class});

        groupClass = Class.forName("com.lorvitec.object.factory.Group");
        groupMethodToXML = groupClass.getMethod("toXML",
                 new Class [] {java.io.PrintWriter.class, Boolean.TYPE, Boolean.TYPE});
    } catch (Exception e) {
         LogWriter.log.println("error", e);
         throw new ExceptionInInitializerError(e);
     }
  }

  /**
  * Return the Info*Engine type of the parameter.
  *
  * @param obj the  Java type
  * @return the Info*Engine type
  */
  public static int javaType (Object obj) {
    // A null value maps to OBJECT, which makes javaToXML return null and printType emit the
    // serialized-object content type.
    if (obj == null)
      return OBJECT;

    if (obj instanceof String)
      return STRING;

	if (obj instanceof Identifier)
		return IDENTIFIER;

    // Only these boxed types count as NUMBER. Other Number subclasses, such as BigInteger, fall
    // through to OBJECT and are serialized.
    if (obj instanceof Double || obj instanceof Long || obj instanceof Float
        || obj instanceof Integer || obj instanceof Short || obj instanceof Byte
        || obj instanceof BigDecimal) {
      return NUMBER;
 	}

	if (obj instanceof Boolean)
		return BOOLEAN;

	// Timestamp is a Date subclass, so it has to be tested first
	if (obj instanceof Timestamp)
		return TIMESTAMP;

    if (obj instanceof java.util.Date)
      return DATE;

    if (obj instanceof byte [])
      return BYTE_ARRAY;

    // Element is tested before TypeInstance, so an object that is both is written directly instead
    // of being wrapped by elementConstructor.
    if (elementClass.isInstance(obj))
      return ELEMENT;

    if (obj instanceof TypeInstance)
      return TYPE_INSTANCE;

    if (groupClass.isInstance(obj))
      return GROUP;

    return OBJECT;
  }

  /**
  * Convert a Java object to a XML representation.
  *
  * @param obj the java object
  * @param type the Info*Engine type of the object
  * @return a XML String representing the object.
  */
  public static String javaToXML(Object obj, int type) {
	return javaToXML(obj, type, true);
  }

  /**
   * Convert a Java object to a XML representation.
   *
   * @param obj the java object
   * @param type the Info*Engine type of the object
   * @return a XML String representing the object.
   */
  public static String javaToXML(Object obj, int type, boolean defaultIndentValue) {

    // Every branch returns a String, or null when obj is null or serialization fails for a
    // non-Throwable. Callers such as toXMLDatum check for that null.
    String s = null;
    java.io.StringWriter w = null;
    Exception actual = null; // Represents the caught Exception
    java.io.PrintWriter pw  = null;

 /*
  Notice that we don't treat IeDatum in this function.  That is
  because we expect IeDatum to be the data storage class.  So,
  it is treated in the toXML methods.
 */
    switch (type) {
        case NUMBER:
        case BOOLEAN:
            // A null obj with NUMBER or BOOLEAN throws NullPointerException here; only the default
            // branch checks for null.
            return obj.toString();
        case DATE:
            return ((java.util.Date)obj).toString();
        case TIMESTAMP:
            // The copy carries over getNanos so toString keeps sub-millisecond precision. It also
            // returns the plain Timestamp format even when obj is a subclass that overrides
            // toString.
            Timestamp tempStamp = new Timestamp(((Timestamp)obj).getTime());
            tempStamp.setNanos(((Timestamp)obj).getNanos());
            return tempStamp.toString();
        case IDENTIFIER:
            return ((Identifier)obj).toExternalForm();
        case STRING:
	    	  return (String)obj;
        case BYTE_ARRAY:
            return byteToHex((byte [])obj);
        case ELEMENT:
            try {
                w = new java.io.StringWriter();
                pw  = new java.io.PrintWriter(w);
                // Any failure, including a problem inside the target toXML wrapped in
                // InvocationTargetException, is logged below and obj.toString() is returned
                // instead.
                elementMethodToXML.invoke(obj, new Object [] {pw, new Boolean(defaultIndentValue)});
                pw.close();
                s = w.toString();
                w.close();
			          return s;
            } catch (Exception e) {
                actual = e;
            }
            LogWriter.log.println("error", actual);
            return obj.toString();
        case TYPE_INSTANCE:
            try {
                // A TypeInstance is wrapped in an Element first, so it is written in the same form
                // as an ELEMENT. If wrapping fails, obj stays the original TypeInstance for the
                // toString fallback.
                Object el = elementConstructor.newInstance(new Object [] {obj});
                obj = el;
                w = new java.io.StringWriter();
                pw  = new java.io.PrintWriter(w);
                elementMethodToXML.invoke(obj, new Object [] {pw, new Boolean(defaultIndentValue)});
                pw.close();
                s = w.toString();
                w.close();
    			      return s;
            } catch (Exception e) {
                actual = e;
            };
            LogWriter.log.println("error", actual);
            return obj.toString();
        case GROUP:
		    try {
		  	  w = new java.io.StringWriter();
		  	  pw  = new java.io.PrintWriter(w);
		 	  // The first Boolean is passed as false; the caller's indent choice goes in the third
		 	  // argument.
		 	  groupMethodToXML.invoke(obj, new Object [] {pw, new Boolean(false), new Boolean(defaultIndentValue)});
		 	  pw.close();
		 	  s = w.toString();
		 	  w.close();
		 	  return s;
		    } catch (Exception e) {
		  	  actual = e;
		    };
		    LogWriter.log.println("error", actual);
		 	return obj.toString();

        // OBJECT and any unknown type code end up here and are serialized with Java serialization,
        // then Base64-encoded.
        default:
            if(obj == null)
                return null;
   	    try {
    		  return serializeObject(obj);
    	    } catch (Exception e) {
                    if (LogWriter.log.verboseDebug) {
            	        LogWriter.log.println("debug", e);
                    }
                    // Drill down to the root exception
                    if (obj instanceof Throwable) {
                        Throwable cause = (Throwable)obj;
                        // Only IEException, InvocationTargetException and ServletException are
                        // unwrapped. A cycle in these nested causes would keep this loop running
                        // forever.
                        while (true) {
                            Throwable newCause = null;
                            if (cause instanceof IEException) {
                                newCause = ((IEException)cause).getNestedThrowable();
                            } else if (cause instanceof java.lang.reflect.InvocationTargetException) {
                                newCause = ((java.lang.reflect.InvocationTargetException)cause).getTargetException();
                            } else if (cause instanceof javax.servlet.ServletException) {
                                newCause = ((javax.servlet.ServletException)cause).getRootCause();
                            }
                            if (newCause == null)
                                break;
                            cause = newCause;
                        }
                        s = cause.getClass().getName() + ":" + cause.getLocalizedMessage();
                        LogWriter.log.println("error", "javaToXML: returning " + obj + " as " + s);

                    }
                    return s;
            }
    }
  }

  /**
  * Serialize a Java object and return the serialized bytes Base64 encoded.
  *
  * @param obj the java object
  * @return the Base64 encoded serialized form of the object
  */
  private static String serializeObject(Object obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        // Base64 output is ASCII, so decoding it as ISO-8859-1 maps each byte to one char without
        // loss.
        String encodedObject = new String(Base64.encode(baos.toByteArray()), "8859_1");
        baos.close();
        return encodedObject;
  }

  /**
   * Wrap a raw value in an IeDatum. The type argument is not used.
   *
   * @param raw the raw value
   * @param type the Info*Engine type of the object
   * @return an IeDatum holding the value.
   */
  public static IeDatum xmlToJava(Object raw, int type) {

     return IeDatum.newIeDatum(raw);
  }

  /**
   * Generate XML metadata tags of this component.
   *
   * @param depth the indentation depth
   * @param writer the XML writer
   */
  public static void toXMLMetas(IeObject obj, int depth,
 		java.io.PrintWriter writer) {

    Object raw;
    boolean nameTag;
    String metaName;
    IeDatum datum;
    IeMeta meta;
    // An object with no metas writes nothing at all, not even an empty Meta element.
    Enumeration n = obj.getMetaNames();
    if (!n.hasMoreElements())
      return;

    // Start meta section.
    writer.println(spaces(depth, true) + START_TAG + NAME_SPACE_TAG +"Meta" + END_TAG);
    for (; n.hasMoreElements();) {
		metaName = (String)n.nextElement();
	    meta = obj.getMeta(metaName);
	    // A meta name that is not a valid tag name is written as wc:Attribute with the name in an
	    // escaped NAME attribute instead of being used as the tag.
	    nameTag = validTag(metaName);
	    // Loop through the datums
	    for(Enumeration d = meta.getDatums(); d.hasMoreElements();) {
	        datum = (IeDatum) d.nextElement();
	        raw = datum.rawValueOf();

	        if (nameTag)
		        writer.print(spaces(depth+1, true) + START_TAG + metaName);
	        else {
                writer.print(spaces(depth+1, true) + START_TAG + NAME_SPACE_TAG +
                    "Attribute " + "NAME=\"" + normalizeXml(metaName) + "\"");
	        }

            if (raw == null) {
                // A null datum is written as a self-closing element with NIL="true" and no type
                // attributes.
                writer.println(" NIL=\"true\"/>");
            }
            else {
                int type = javaType(raw);
                XML.printType(writer, type, raw);
    		    writer.print(">");
	    	    writer.print(normalizeXml(javaToXML(raw, type)));
                if (nameTag)
                    writer.println("</" + metaName + END_TAG);
                else {
                    writer.println("</" + NAME_SPACE_TAG + "Attribute" + END_TAG);
                }
            }
	    }
	}
	writer.print(spaces(depth, true) + START_TAG + "/" + NAME_SPACE_TAG + "Meta" + END_TAG);
  }

   /**
   * Generate XML metadata tags of this component
   * <br>
   *
   * @param depth the indentation depth
   * @param writer the XML writer
   * @param indent whether it is necessary to indent the output
   */
  public static void toXMLMetas(IeObject obj, int depth,
 		java.io.PrintWriter writer, boolean indent) {

    Enumeration n = obj.getMetaNames();
    for (; n.hasMoreElements();) {
		String metaName = (String)n.nextElement();
		// Unlike the other toXMLMetas, this one writes metaName without normalizeXml. A name
		// containing a quote or < would break the markup.
		writer.println(spaces(depth, indent) + START_META_TAG + metaName + STOP_TAG);
		for(Enumeration d = obj.getMeta(metaName).getDatums(); d.hasMoreElements();)
	    	 toXMLDatum((IeDatum)d.nextElement(), depth, writer, indent);
	 writer.println(spaces(depth, indent) + STOP_META_TAG);
	}
  }

  /**
  * Generate XML attribute tags of this component.
  *
  * @param depth the indentation depth
  * @param writer the XML writer
  * @param indent whether it is neccessary to indent the output
  */
  public static void toXMLAtts(IeObject obj, int depth, java.io.PrintWriter writer,
		boolean indent, Hashtable ncHash) {
    	// ncHash is shared across the whole document. The first time an attribute name appears, an
    	// NC element maps it to a numeric key, and later A elements use only that key, e.g. "Name"
    	// -> "0".
    	Enumeration d, n = obj.getAtts();
    	IeAtt att;
    	String name, key;
    	while (n.hasMoreElements()) {
    	    att = (IeAtt)n.nextElement();
            name = att.getName();
            key = name;
            if (ncHash.containsKey(name)) {
                name = (String)ncHash.get(name);
            } else {
                ncHash.put(name, name = Integer.toString(counter++));
                // The key is written without normalizeXml, so it must not contain quotes, < or &.
                writer.println(spaces(depth, indent) + "<NC KEY=\"" + key
                    + "\" VALUE=\"" + name + "\"/>");
            }
    	    writer.println(spaces(depth, indent) + START_ATT_TAG + name + STOP_TAG);
    	    // Attribute metas go one level deeper than the A element, while datums use depth and
    	    // toXMLDatum adds one more level.
    	    toXMLMetas(att, depth + 1, writer, indent);
    	    for(d = att.getDatums(); d.hasMoreElements();)
    		    toXMLDatum((IeDatum)d.nextElement(), depth, writer, indent);
    	    writer.println(spaces(depth, indent) + STOP_ATT_TAG);
    	}
  }

   public static void toXMLDatum(IeDatum datum, int depth,java.io.PrintWriter writer, boolean indent) {

   	if (indent) {
     	// Indented output uses datum.toString() without escaping, while compact output converts
     	// and escapes through normalizeXml.
     	writer.println(spaces(depth + 1, indent) + START_DATUM_TAG +
		datum.toString() + STOP_DATUM_TAG);
	   } else {
	   	Object raw = datum.rawValueOf();
	   	String value = normalizeXml(javaToXML(raw, javaType(raw)));
	   	if (value != null)
     	   writer.println(spaces(depth + 1, indent) + START_DATUM_TAG +
		     value + STOP_DATUM_TAG);
		else
     	   writer.println(spaces(depth + 1, indent) + START_DATUM_TAG +
		     STOP_DATUM_TAG);
	   }
  }

  /**
  * Generate XML for the children of an object. When REPLY is set,
  * COLLECTION children other than "Output" are skipped.
  *
  * @param depth the indentation depth
  * @param writer the XML writer
  * @param indent whether it is necessary to indent the output
  */
  public static void toXMLChildren(IeObject obj, int depth, java.io.PrintWriter writer,
		 boolean indent, Hashtable ncHash) {
     Enumeration e;
     IeObject childObj;
     for(e = obj.getChildren(); e.hasMoreElements();) {
        childObj = (IeObject)e.nextElement();
        // REPLY holds the setting of the last toXML on this thread, so a toXML running at the same
        // time on another thread does not change this filter.
        if (REPLY.get() && childObj.getNodeName().equals(COLLECTION_TAG) && !childObj.getName().equals("Output"))
            continue;
        toXMLHelper(childObj, depth + 1, writer, indent, ncHash);
	}
  }

  /**
  * Generate XML element for this component
  *
  * @param depth the indentation depth
  * @param writer the XML writer
  * @param indent whether it is neccessary to indent the output
  */
  public static void toXMLHelper(IeObject obj, int depth, java.io.PrintWriter writer,
		boolean indent, Hashtable ncHash) {
        String type = obj.getType();

	    // This compares references, not content. Only a type that is the same object as the
	    // literal "" goes this way; an equal but separately built empty string gets an empty TYPE
	    // attribute.
	    if (type == "") {
            if (obj.getName() == null || obj.getName().equals(""))
                writer.println(spaces(depth, indent) + START_TAG + obj.getNodeName() + END_TAG);
            else
                writer.println(spaces(depth, indent) + START_TAG + obj.getNodeName()
                    + " NAME=\"" + normalizeXml(obj.getName()) + STOP_TAG);

        }
	    else
            writer.println(spaces(depth, indent) + START_TAG + obj.getNodeName() +
                " NAME=\"" + normalizeXml(obj.getName()) + "\" "
                + "TYPE=\"" + type + STOP_TAG);

	    // The order of metas, then attributes, then children fixes where each NC mapping first
	    // appears. An NC element always comes before the first A element that uses its key.
	    toXMLMetas(obj, depth + 1, writer, indent);
	    toXMLAtts(obj, depth + 1, writer, indent, ncHash);
	    toXMLChildren(obj, depth + 1, writer, indent, ncHash);

	    // Stop tag
	    writer.println(spaces(depth, indent) + START_TAG + "/" + obj.getNodeName() + END_TAG);
   }

  /**
  * Generate XML document type directive and XML root tag.
  *
  * @param root the component
  * @param dtdCode whether DTD processing is desired.
  * @param indent whether it is necessary to indent the output
  * @param context the DTD system identifier
  * @param writer the XML writer
  * @param requestedEncoding the value of the encode parameter
  * @param agent not used
  * @param reply whether only the "Output" COLLECTION children are written
  */
  public static void toXML(IeObject root, boolean dtdCode, boolean indent,
  	String context, java.io.PrintWriter writer, String requestedEncoding,
  	boolean agent, boolean reply) {

    // The encoding is only written into the XML declaration; the writer's own encoding is not
    // changed. "UTF8" is turned into the standard "UTF-8" name.
    String encoding = USASCII;
    if (requestedEncoding != null)
    encoding = requestedEncoding;

    if (encoding.equals("UTF8"))
       encoding = UTF8;

    if (dtdCode) {
       writer.println("<?xml version=\"" + Version + "\" encoding=\""
			 + encoding + "\"?>");
       // context is placed inside the SYSTEM literal without escaping.
       writer.println("<!DOCTYPE " + normalizeXml(root.getNodeName()) + " SYSTEM " + "\"" + context + "\">");
    } else {
       writer.println("<?xml version=\"" + Version + "\" encoding=\""
			 + encoding + "\" standalone=\"yes\"?>");
       writer.println("<!DOCTYPE " + normalizeXml(root.getNodeName()) + ">");
    }
    int depth = 0;

    // Set before writing starts and left in place afterward, so later direct calls to
    // toXMLChildren on this thread still use this setting.
    REPLY.set(reply);
    toXMLHelper(root, depth, writer, indent, new Hashtable());
  }

  //Valid character ranges "Characters" in sec 2.2 of XML 1.0 Spec
  private static final int  TAB		= 0x9;
  private static final int  CR		= 0xD;
  private static final int  LF		= 0xA;
  private static final int  R1_START		= 0x20;
  private static final int  R1_END		= 0xD7FF;
  private static final int  R2_START		= 0xE000;
  private static final int  R2_END		= 0xFFFD;
  private static final int  R3_START		= 0x10000;
  private static final int  R3_END		= 0x10FFFF;

  /**
   * Replace &, >, <, ", and ' with entity refs. Control characters
   * other than tab, CR and LF are replaced with the first character of
   * the system property com.lorvitec.xml.one.invalidCharReplacement
   * (default '?').
   *
   * @param str String that you want to normalize
   * @return normalized string
   */
  public static String normalizeXml(String str) {

  	if (str == null)
  	    return null;

  	// Need to check system property for valid replacement character
  	char REPLACEMENT_CHAR = System.getProperty("com.lorvitec.xml.one.invalidCharReplacement",
  		"?").charAt(0);

  	boolean endOfLine = false;

	StringBuffer buf = new StringBuffer();
	int i = 0;
	int len = str != null ? str.length() : 0;
	for (; i < len; i++)
	{
	  	char ch = str.charAt(i);

		// Only control characters below 0x20 are replaced. Code points such as 0xFFFE, which the
		// ranges above leave out, pass through unchanged.
		if (ch < ' ' && ch != TAB && ch != CR && ch != LF)
		    ch = REPLACEMENT_CHAR;

		switch(ch)
		{
			case '&': buf.append("&amp;");
			break;
			case '\'': buf.append("&apos;");
			break;
			case '"': buf.append("&quot;");
			break;
			case '<': buf.append("&lt;");
			break;
			case '>': buf.append("&gt;");
			break;
			case '\n':
			case '\r':
				// endOfLine is always false, so CR and LF are copied as they are and the
				// character-reference branch never runs.
				if (endOfLine) {
				    buf.append("&#").append(Integer.toString(ch)).append(';');
				    break;
				}
				// otherwise written unchanged
			default:
				buf.append(ch);
			break;
		}

	}
	return buf.toString();
  }

  /**
  * Return true if and only if the string is valid XML tag. The first
  * character must be a letter or _; the rest must be letters or digit or
  * _ or . or -
  *
  * @param s string to be tested
  * @return whether the string is a valid XML tag
  */
  public static boolean validTag(String s) {
  int len = s != null ? s.length() : 0;
  char firstChar;
  char ch;
  if (len < 1)
    return false;
  if (!(Character.isLetter(firstChar = s.charAt(0)) || firstChar == '_'))
    return false;
  for (int i = 1; i < len; i++)
    if (!(Character.isLetter(ch = s.charAt(i))
		      || Character.isDigit(ch)
		      || ch == '_'
		      || ch == '.'
		      || ch == '-'))
      return false;
  return true;
  }
  /**
  * Format  spaces to show XML structure.
  *
  * @param spaces indentation depth (two blanks per level)
  * @param indent whether indentation is necessary
  * @return string of blanks
  */
   public static String spaces(int spaces, boolean indent) {

    if(!indent) return "";
    // The capacity is only a hint; two blanks are appended per level, so depth 3 gives six spaces.
    StringBuffer buf = new StringBuffer(spaces);
    for(int i=0;i<spaces; i++)
	buf.append("  ");
    return buf.toString();
  }

   /**
  * Convert a byte string to a set of hexadecimal characters.
  *
  * @param str the byte string
  * @return a String representation of the byte string.
  */
   public static String byteToHex(byte [] str) {
        // A null or empty array gives "". Each byte becomes two upper-case digits, e.g. {0x0A,
        // (byte)0xFF} -> "0AFF".
        if (str == null || str.length < 1)
            return "";

        byte [] converted = null;
        int j = 0;
        int k = 0;
        int ii = 0;
        converted = new byte [(str.length)* 2];
        for (int i = 0; i < str.length; i++) {
            // The mask stops sign extension, so negative bytes index 0-15 and not a negative
            // position in hByte.
            ii = str[i] & 0xff;
            j = ii >> 4;
            k = ii & 0x0F;
            converted[i * 2]     = hByte[j];
            converted[i * 2 + 1] = hByte[k];
        }
        try {
            return new String(converted, "8859_1");
        } catch (java.io.UnsupportedEncodingException e) {
             LogWriter.log.println("error", e);
            return null;
        }
    }

     /** Convert the hexadecimal string back to a byte array.
       *
       */
     public static byte [] hexToByte(String str) {
         int j = 0;
         // Null input throws NullPointerException. Input must have even length and upper-case
         // digits; an odd length throws at charAt(i+1), and lower-case letters decode to wrong
         // values.
         int len = str.length();
         if (len < 1)
             return new byte[0];
         byte [] converted = new byte [len/2];
         int k = 0;
         int outIndex = 0;
         for (int i = 0; i < len; i += 2) {
             j = str.charAt(i);
             k = str.charAt(i+1);
             // Anything at or above ':' is treated as 'A'-'F'. For example "7F" decodes to 7<<4 |
             // 15 = 0x7F.
             if (j < '0' + 10)
                 j -= '0';
             else
                 j -= 'A' - 10;
             if (k < '0' + 10)
                 k -= '0';
             else
                 k -= 'A' - 10;
             converted[outIndex++] = (byte) ( j << 4 | k);
        }
        return converted;
     }


     /**
   * Convert an upper case hexadecimal string to a unicode string.
   *
   * @param str the upper case hexadecimal string
   * @return the decoded string.
   */
    public static String hexToUnicode (String str) {
        if (str == null || str.length() < 2)
            return "";

        byte [] converted = null;
        int j = 0;
        int k = 0;
        int outIndex = 0;

        // Two extra bytes hold the byte order mark. The hex must encode whole UTF-16BE code units,
        // four digits per char, e.g. "0041" -> "A".
        converted = new byte [str.length()/2 + 2];

        // Big-endian byte order mark for the "Unicode" charset
        converted[outIndex++] = (byte)0xFE;
        converted[outIndex++] = (byte)0xFF;
        for (int i = 0; i < str.length(); i += 2) {
        j = str.charAt(i);
        k = str.charAt(i+1);
        if (j < '0' + 10)
           j -= '0';
        else
            j -= 'A' - 10;
        if (k < '0' + 10)
            k -= '0';
        else
            k -= 'A' - 10;
        converted[outIndex++] = (byte) ( j << 4 | k);
        }
        try {
        return new String(converted, "Unicode");
        } catch (java.io.UnsupportedEncodingException e) {
        LogWriter.log.println("error", e);
        return null;
        }
    }

    /**
     * Writes only the attributes. STRING, IDENTIFIER, ELEMENT, TYPE_INSTANCE and GROUP write
     * nothing.
     */
    public static void printType(java.io.PrintWriter writer, int type, Object raw) {
        switch(type) {
            case OBJECT:
               writer.print(" CONTENT-TYPE=\"application/java-serialized-object\"");
               break;
            case NUMBER:
            case DATE:
            case BOOLEAN:
               writer.print(" javaType=\"" + raw.getClass().getName() + "\"");
               break;

            case BYTE_ARRAY:
               writer.print(" javaType=\"byte[]\"");
               break;
           case TIMESTAMP:
               writer.print(" javaType=\"" + raw.getClass().getName() + "\"");
                // The zone is the formatter's default time zone as an RFC 822 offset such as
                // "+0100", not a zone stored in the Timestamp.
                writer.print(" timeZone=\"" + new java.text.SimpleDateFormat("Z").format(raw) + "\"");
        }
    }
}
