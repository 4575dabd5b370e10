/*
 * Builds Group objects from an XML message with a SAX parser, turning collection, group, instance,
 * attribute and meta tags into Group, Element, Attribute and Data objects. process creates one
 * handler per call and feeds it the whole string. startElement decides each tag's kind from its
 * name and its parent's kind, pushing the kind on typeStack and any new object on objectStack.
 * characters collects text for the open attribute. endElement pops the finished object and
 * attaches it to the object below it, using getAttributeValue to turn the collected text into a
 * typed value.
 */
package com.lorvitec.connector;

import com.lorvitec.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XMLHandler extends DefaultHandler
{
   private boolean debug = false;
   private Log log = null;
   private static final String COLLECTION = "wc:COLLECTION";
   private static final String INSTANCE = "wc:INSTANCE";
   private static final String ATTRIBUTE = "wc:Attribute";
   private static final String META = "wc:META";
   private static final String MESSAGE = "wc:MESSAGE";
   private static final int T_UNKNOWN = -1;
   private static final int T_COLLECTION = 0;
   private static final int T_GROUP = 1;
   private static final int T_ELEMENT = 2;
   private static final int T_ATTRIBUTE = 3;
   private static final int T_META = 4;
   private static final int T_MESSAGE = 5;
   private static final int T_METAVAL = 6;
   /**
    * Kind (a T_ constant) of every open tag, pushed in startElement and popped in endElement; its
    * top is the parent kind that decides how the next tag is read.
    */
   private Stack typeStack = new Stack();
   /**
    * Objects built for open tags; collection and message tags push nothing here, so this stack can
    * be shorter than typeStack.
    */
   private Stack objectStack = new Stack();
   /**
    * Sentinel pushed on charsStack for attributes marked NIL="true"; characters leaves it in place
    * and getAttributeValue turns it into a null value.
    */
   private Object nilValue = new Object();
   /**
    * Text gathered for each open attribute or meta value, started as "" and extended on every
    * characters call, since SAX may split one text node over several calls.
    */
   private Stack charsStack = new Stack();
   /**
    * Last group closed; each group end overwrites it, so process returns only the document's final
    * group, or null if none closed.
    */
   private Group grp = null;
   /**
    * This stack, javaTypeStack, timeZoneStack and stateStack run parallel to charsStack, one entry
    * per attribute opened, with "" standing for an absent XML attribute.
    */
   private Stack contentTypeStack = new Stack();
   private Stack javaTypeStack = new Stack();
   private Stack timeZoneStack = new Stack();
   /**
    * State of the value being closed, set by getAttributeValue and handed to Attribute.addValue in
    * endElement, then cleared.
    */
   private String attState = null;
   /**
    * Elements closed inside an attribute, waiting for that attribute's end to take them as its
    * value instead of text.
    */
   private Stack nestedElementStack = new Stack();
   private Stack stateStack = new Stack();

   /**
    * Private: instances come only from process, one per parse, because the stacks hold the state
    * of a single document. Tracing is on only when a log exists and reports xml logging enabled.
    */
   private XMLHandler(Log log){
      this.log = log;
      this.debug = ((log != null) ? log.xml() : false);
   }

   static Group process(String xml, Log log) throws Exception{
      if(log != null && log.xml()){
         log.xmlLog(xml);
      }

      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      XMLHandler handler = new XMLHandler(log);
      // The string is encoded as UTF-8 bytes here, so the parser reads the characters of the Java
      // string rather than any platform encoding.
      parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);

      return handler.getGroup();
   }

   protected Group getGroup(){
      return grp;
   }

   @Override
   public void characters(char[] ch, int start, int length) throws SAXException
   {
      // Text is appended only when the innermost open tag is an attribute or meta value;
      // whitespace between other tags is dropped, and text inside a nil attribute is ignored
      // because the sentinel is pushed back unchanged.
      if(debug){
         log.xmlLog(">> characters" + " ( '" + new String(ch, start, length) + "' )");
      }

      if(!typeStack.isEmpty()){
         if(!objectStack.isEmpty()){
            if(!charsStack.isEmpty()){
               int type = ((Integer)typeStack.peek()).intValue();
               if(type == T_ATTRIBUTE || type == T_METAVAL){
                  Object obj = charsStack.pop();
                  if(obj.equals(nilValue)){
                     charsStack.push(obj);
                  }else{
                     String str = (String)obj;
                     str = str.concat(new String(ch, start, length));
                     charsStack.push(str);
                  }
               }
            }
         }
      }
   }

   @Override
   public void endDocument() throws SAXException
   {
      if(debug){
         log.xmlLog(">> endDocument");
      }
   }

   @Override
   public void endElement(String namespaceURI, String localName, String qName) throws SAXException
   {
      if(debug){
         log.xmlLog(">> endElement" + " ( '" + namespaceURI + "', '" + localName + "', '" + qName + "' )");
      }

      if(!typeStack.isEmpty() && !objectStack.isEmpty()){

         int childType = ((Integer)typeStack.pop()).intValue();
         // Message tags pushed no object, so returning before the object pop keeps the two stacks
         // in step.
         if(childType == T_MESSAGE){
            return;
         }
         Object child = objectStack.pop();
         switch(childType){
            case T_GROUP:
               // A group has no parent object to join; it is kept in grp for process to return.
               grp = (Group)child;
               break;
            case T_ELEMENT:
               {
                  Element element = (Element)child;
                  // The parent is only peeked, since it stays open until its own end tag.
                  Object objectToAdd = objectStack.peek();
                  if(objectToAdd instanceof Group){
                     ((Group)objectToAdd).addElement(element);
                  }else if(objectToAdd instanceof Attribute){
                     nestedElementStack.push(element); // hold for attribute to add
                  }
               }
               break;
            case T_ATTRIBUTE:
               {
                  Object value = null;
                  // An attribute holding a closed instance takes that Element as its value;
                  // otherwise its collected text is converted.
                  if(nestedElementStack.isEmpty()){
                     value = getAttributeValue();
                  }else{
                     value = nestedElementStack.pop();
                  }
                  Element objectToAdd = (Element)objectStack.peek();
                  Attribute attr = (Attribute)child;
                  // Repeated names on one element merge: two x tags under one instance give one
                  // Attribute x holding both values in order.
                  Attribute existingAttr = objectToAdd.getAttribute(attr.getName());
                  if(existingAttr == null)
                  {
                     attr.addValue(value, attState);
                     objectToAdd.addAttribute(attr);
                  }
                  else
                     existingAttr.addValue(value, attState);
                  attState = null;
               }
               break;
            case T_META:
               {
                  Data data = (Data)child;
                  // The enclosing group, instance or attribute object is cast to Data, and every
                  // name with all its values gathered inside the meta tag is copied onto it.
                  Data objectToAdd = (Data)objectStack.peek();
                  for(Enumeration en = data.getMetaNames(); en.hasMoreElements(); ){
                     String k = (String)en.nextElement();
                     Vector v = data.getMetaValues(k);
                     for(int i = 0; v != null && i < v.size(); i++){
                        objectToAdd.addMetaValue(k, v.elementAt(i));
                     }
                  }
               }
               break;
            case T_METAVAL:
               {
                  Attribute data = (Attribute)child;
                  Data objectToAdd = (Data)objectStack.peek();
                  // A meta value becomes one name/value pair on the enclosing meta tag's Data,
                  // converted like an attribute value.
                  objectToAdd.addMetaValue(data.getName(), getAttributeValue());
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Called once per attribute or meta value end; it pops that value's entries from the parallel
    * stacks pushed by startElement. A serialized-object content type takes precedence over
    * javaType; with neither, the text itself is returned.
    */
   private Object getAttributeValue()throws SAXException
   {
      Object value = charsStack.pop();
      // A nil value yields null whatever its content type or javaType.
      if(value.equals(nilValue)){
         return null;
      }
      String textValue = (String) value;
      Object objectValue = textValue;// defaults to String value
      String contentType = (String)contentTypeStack.pop();
      // "" placeholders from startElement are turned back into null here.
      if(contentType.equals("")){
         contentType = null;
      }
      String javaType = (String)javaTypeStack.pop();
      if(javaType.equals("")){
         javaType = null;
      }
      String timeZone = (String)timeZoneStack.pop();
      if(timeZone.equals("")){
         timeZone = null;
      }
      // attState is set for endElement to pass to addValue along with the returned value.
      attState = (String)stateStack.pop();
      if(attState.equals("")){
         attState = null;
      }
      // The text is read as ISO-8859-1 bytes, Base64-decoded and deserialized through the stream
      // SOAPUtils.newFilteredObjectInputStream returns; any failure becomes a SAXException
      // carrying only the message.
      if(contentType != null && contentType.equalsIgnoreCase("application/java-serialized-object")){
         try{
            ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(((String)value).getBytes("8859_1")));
            ObjectInputStream ois=com.lorvitec.soap.util.SOAPUtils.newFilteredObjectInputStream(bis);
            objectValue = ois.readObject();
            ois.close();
            bis.close();
         }catch(Exception e){
            throw new SAXException(e.getLocalizedMessage());
         }
      }
      else if(javaType != null){
         if(javaType.equals("byte[]")){
            // byte[] values arrive as hex text.
            objectValue = hexToByte((String)value);
         }else{
            int jt = com.lorvitec.soap.util.SOAPUtils.stringToType(javaType);
            // Type codes 1 to 15 from stringToType are converted by recastObject; a conversion
            // error keeps the text.
            if((jt >= 1) && (jt <= 15)){
               try{
                  objectValue = com.lorvitec.soap.util.SOAPUtils.recastObject(jt, textValue);
               }catch(Exception e){
                  objectValue = textValue;// defaults to String value if error
               }
            }else if(javaType.equals("java.math.BigInteger")){
               try{
                  objectValue = new java.math.BigInteger(textValue);
               }catch(NumberFormatException e){
                  objectValue = textValue;// defaults to String value if error
               }
            }else{
               Object obj = null;
               // For other type names ObjectFactory makes an instance only when the class is a
               // Date or subclass, so such a subclass is filled in below; Date and Timestamp
               // themselves are created from the parsed value instead.
               if(!javaType.equals("java.util.Date") && !javaType.equals("java.sql.Timestamp")){
                  obj = AccessController.doPrivileged(new ObjectFactory(javaType));
               }
               if((javaType.equals("java.sql.Timestamp")) || (obj instanceof Timestamp)){
                  TimeZone tz = TimeZone.getDefault();
                  // Only a five-character offset, sign then HHMM, is used: "-0530" gives hour 5,
                  // minute 30, millis 19800000 and offset -19800000. Any first character other
                  // than '+' counts as negative, bad digits leave 0, and other lengths keep the
                  // default zone.
                  if(timeZone != null && timeZone.length() == 5){
                     boolean positive = (timeZone.charAt(0) == '+') ? true : false;
                     int hour = 0;
                     int minute = 0;
                     try
                     {
                        hour = Integer.parseInt(timeZone.substring(1, 3));
                        minute = Integer.parseInt(timeZone.substring(3));
                     }
                     catch (NumberFormatException e)
                     {
                        //Defaults to 0
                     }
                     int sign = (positive) ? 1 : -1;
                     int millis = (hour * 60 * 60 * 1000) + (minute * 60 * 1000);
                     tz = new SimpleTimeZone(sign * millis, "tempTimeZone");
                  }
                  // The text must have a fraction: the part before the last '.' is parsed with the
                  // pattern below, and the digits after it are read as an integer count of
                  // nanoseconds, so ".123" sets 123 nanos. Without a '.', the text is kept.
                  int decimalIndex = textValue.lastIndexOf('.');
                  if(decimalIndex == -1){
                     obj = textValue;// defaults to String value if error
                  }else{
                     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                     sdf.setTimeZone(tz);
                     Date date = null;
                     try
                     {
                        date = sdf.parse(textValue.substring(0, decimalIndex));
                     }
                     catch (Exception e)
                     {
                        obj = textValue;// defaults to String value if error
                     }
                     if(date != null){
                        int nanos = 0;
                        try
                        {
                           nanos = Integer.parseInt(textValue.substring(decimalIndex + 1));
                        }
                        catch (NumberFormatException e)
                        {
                           //Defaults to 0
                        }
                        // An instance from ObjectFactory is filled in place; otherwise a new
                        // Timestamp is created.
                        if(obj != null){
                           ((Timestamp)obj).setTime(date.getTime());
                           ((Timestamp)obj).setNanos(nanos);
                        }else{
                           obj = new Timestamp(date.getTime());
                           ((Timestamp)obj).setNanos(nanos);
                        }
                     }
                  }
               }else if((javaType.equals("java.util.Date")) || (obj instanceof Date)){
                  Date date = null;
                  try
                  {
                     // This pattern matches Date.toString output; the US locale lets day and month
                     // names parse whatever the default locale is.
                     SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
                     date = sdf.parse(textValue);
                     if(obj != null){
                        ((Date)obj).setTime(date.getTime());
                     }else{
                        obj = date;
                     }
                  }
                  catch(ParseException e)
                  {
                     obj = null;
                  }
               }else{
                  obj = null;
               }
               // Every null outcome above, including an unparsable date or a class that is not a
               // Date, falls back to the text.
               if(obj != null){
                  objectValue = obj;
               }else{
                  objectValue = textValue;// defaults to String value if error
               }
            }
         }
      }
      return objectValue;
   }

   @Override
   public void endPrefixMapping(String prefix) throws SAXException
   {
      if(debug){
         log.xmlLog(">> endPrefixMapping" + " ( '" + prefix + "' )");
      }
   }

   public void ignorableWhiteSpace(char[] ch, int start, int length) throws SAXException
   {
      if(debug){
         log.xmlLog(">> ignorableWhiteSpace" + " ( '" + new String(ch, start, length) + "' )");
      }
   }

   @Override
   public void processingInstruction(String target, String data) throws SAXException
   {
      if(debug){
         log.xmlLog(">> processingInstruction" + " ( '" + target + "', '" + data + "' )");
      }
   }

   @Override
   public void skippedEntity(String name) throws SAXException
   {
      if(debug){
         log.xmlLog(">> skippedEntity" + " ( '" + name + "' )");
      }
   }

   @Override
   public void startDocument() throws SAXException
   {
      if(debug){
         log.xmlLog(">> startDocument");
      }

      // Fresh type and object stacks at each document start; the other stacks are new because a
      // handler serves one parse.
      typeStack = new Stack();
      objectStack = new Stack();
   }

   @Override
   public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
   {
      if(debug){
         log.xmlLog(">> startElement" + " ( '" + namespaceURI + "', '" + localName + "', '" + qName + "' )");
         for(int i = 0; atts != null && i < atts.getLength(); i++){
            log.xmlLog(">>>> attribute: " + atts.getQName(i) + "=" + atts.getValue(i));
         }
      }
      int type = T_UNKNOWN;
      // Parent kind, T_UNKNOWN for the root tag.
      int currentType = typeStack.isEmpty() ? T_UNKNOWN : ((Integer)typeStack.peek()).intValue();
      Data child = null;
      // Collection, instance and message names match exactly, while the meta name matches ignoring
      // case.
      if(qName != null && qName.equals(COLLECTION)){
         type = T_COLLECTION;
      }else if(qName != null && qName.equalsIgnoreCase(META)){
         if(currentType == T_GROUP || currentType == T_ATTRIBUTE || currentType == T_ELEMENT)
         {
            type = T_META;
            child = new Data();
         }
         else
            throw new SAXException(META + " outside of group, element or attribute...");
      }else if(qName != null && qName.equals(INSTANCE)){
         // Instances may sit directly in a group or inside an attribute, where endElement makes
         // the Element the attribute's value.
         if(currentType == T_GROUP || currentType == T_ATTRIBUTE)
         {
            type = T_ELEMENT;
            child = new Element();
         }
         else
            throw new SAXException(INSTANCE + " outside of group or attribute...");
      }else if(qName != null && qName.equals(MESSAGE)){
         // Message tags are accepted anywhere and build nothing.
         type = T_MESSAGE;
      }else if(currentType != T_UNKNOWN){
         String name;
         switch(currentType){
            case T_COLLECTION:
               type = T_GROUP;
               // The tag name is both the group's name and class name, and NAME and TYPE
               // attributes, when present, set name and type.
               child = new Group(qName);
               ((Group)child).setClassName(qName);
               if(atts != null){
                  ((Group)child).setName(atts.getValue("NAME"));
                  ((Group)child).setType(atts.getValue("TYPE"));
               }
               break;
            case T_ELEMENT:
               type = T_ATTRIBUTE;
               name = qName;
               // The generic wc:Attribute tag takes its name from NAME; any other tag name is the
               // attribute name itself.
               if(qName.equals(ATTRIBUTE)){
                  name = atts.getValue("NAME");
               }
               // One entry goes on each of the five parallel stacks, so getAttributeValue can pop
               // them together at this tag's end.
               String nil = atts.getValue("NIL");
               if(nil != null && nil.equalsIgnoreCase("true")){
                  charsStack.push(nilValue);
               }else{
                  charsStack.push(new String(""));
               }
               attState = atts.getValue("STATE");
               stateStack.push(((attState != null) ? attState : ""));
               // attState is only scratch here and is cleared; the state reaches endElement
               // through stateStack.
               attState = null;
               String contentType = atts.getValue("CONTENT-TYPE");
               contentTypeStack.push(((contentType != null) ? contentType : ""));
               String javaType = atts.getValue("javaType");
               javaTypeStack.push(((javaType != null) ? javaType : ""));
               String timeZone = atts.getValue("timeZone");
               timeZoneStack.push(((timeZone != null) ? timeZone : ""));
               child = new Attribute(name);
               break;
            case T_META:
               // Meta values are read exactly like attributes, but endElement stores them as meta
               // pairs on the enclosing Data.
               type = T_METAVAL;
               name = qName;
               if(qName.equals(ATTRIBUTE)){
                  name = atts.getValue("NAME");
               }
               nil = atts.getValue("NIL");
               if(nil != null && nil.equalsIgnoreCase("true")){
                  charsStack.push(nilValue);
               }else{
                  charsStack.push(new String(""));
               }
               attState = atts.getValue("STATE");
               stateStack.push(((attState != null) ? attState : ""));
               attState = null;
               contentType = atts.getValue("CONTENT-TYPE");
               contentTypeStack.push(((contentType != null) ? contentType : ""));
               javaType = atts.getValue("javaType");
               javaTypeStack.push(((javaType != null) ? javaType : ""));
               timeZone = atts.getValue("timeZone");
               timeZoneStack.push(((timeZone != null) ? timeZone : ""));
               child = new Attribute(name);
               break;
            default:
               // Any other parent, for example text-bearing tags nested directly inside an
               // attribute, fails the parse.
               throw new SAXException("\"" + qName + "\" unknown tag parent " + currentType);
         }
      }else{
         throw new SAXException("XML Syntax Error unknown tag... \"" + qName + "\"");
      }

      // A kind is pushed for every tag, an object only when one was built; endElement relies on
      // this pairing.
      typeStack.push(new Integer(type));
      if(child != null){
         objectStack.push(child);
      }
   }

   @Override
   public void startPrefixMapping(String prefix, String uri) throws SAXException
   {
      if(debug){
         log.xmlLog(">> startPrefixMapping" + " ( '" + prefix + "', '" + uri + "' )");
      }
   }

   /**
    * Two characters per byte, high nibble first. Characters below ':' are digits and others drop
    * by 0x37, so 'A' to 'F' give 10 to 15: "1F" gives 1<<4 = 16, OR 15 = 31. An even length is
    * expected; an empty string gives an empty array.
    */
   public static byte[] hexToByte(String s){

      int len = s.length();

      if (len < 1)
         return new byte[0];

      byte[] b = new byte[len/2];
      char c;
      int i = 0;
      int j = 0;

      while(i < len){
         c = s.charAt(i);
         if(c < 0x3a)
            c -= 0x30;
         else
            c -= 0x37;
         // The first digit is shifted into the high nibble; the cast to byte keeps only its low 8
         // bits.
         j = (byte)(c << 4);

         c = s.charAt(i+1);
         if(c < 0x3a)
            j = j | (byte)(c - 0x30);
         else
            j = j | (byte)(c - 0x37);

         b[i/2] = (byte)j;

         i += 2;
      }

      return b;
   }   // hexToByte


   /**
    * Run through AccessController.doPrivileged. It loads the named class with XMLHandler's loader
    * without initializing it and creates an instance via its no-argument constructor only if it is
    * a Date or subclass; any failure, such as a missing class or constructor, gives null.
    */
   private class ObjectFactory implements PrivilegedAction
   {
      private String cls = null;

      ObjectFactory(String cls)
      {
         this.cls = cls;
      }

      @Override
      public Object run()
      {
         if (cls == null)
            return null;

         Object obj = null;
         try
         {
            Class c = Class.forName(cls, false, XMLHandler.class.getClassLoader());
            if (Date.class.isAssignableFrom(c))
               obj = c.newInstance();
         }
         catch(Exception e)
         {
            obj = null;
         }
         return obj;
      }
   }// ObjectFactory

}
