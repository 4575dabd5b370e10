/*
 * Turns SOAP elements back into bean instances using the descriptors that Bean builds.
 * describeBean caches one descriptor per class name. repopulateBean takes the class from the
 * element's type attribute or from an explicit name, checks it with
 * IeMultipartInputStream.isAllowedClass and creates it through its no-argument constructor. It
 * then fills each child element whose local name matches an attribute, recursing into nested and
 * array element beans. Scalars go through the attribute's write method or public field, arrays
 * element by element with an index and a value.
 */
package com.lorvitec.soap.util;

import com.lorvitec.object.IeMultipartInputStream;

import java.beans.IntrospectionException;
import java.io.NotSerializableException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Utilities for describing beans and repopulating them from SOAP elements.
 */
public class BeanUtils
{
  /**
   * Keyed by class name string; entries are never removed in this class, so a descriptor lasts as
   * long as the class.
   */
  static private Map DESCRIPTOR_CACHE = Collections.synchronizedMap(new HashMap(20));

  /**
   * Returns the cached descriptor when present; otherwise it builds one with non-introspectable
   * handlers skipped and stores it.
   */
  static public Bean describeBean(String beanClass) throws ClassNotFoundException,
                                                           InstantiationException,
                                                           IllegalAccessException,
                                                           NotSerializableException,
                                                           IntrospectionException
  {
    Bean desc = (Bean)DESCRIPTOR_CACHE.get(beanClass);
    if (desc != null)
      return desc;

    desc = new Bean(beanClass);
    if (desc != null)
      DESCRIPTOR_CACHE.put(beanClass, desc);

    return desc;
  }

  //----------------------------------------------------------------------------

  private static String getType(SOAPElement elem, SOAPEnvelope env)
      throws SOAPException
  {
    String type = SOAPUtils.getAttributeValue("type", elem);
    if (type == null)
      return null;

    // Drops any namespace prefix: xsd:int becomes int, and a value without a colon is kept whole,
    // since indexOf gives -1 and the substring starts at 0.
    return type.substring(type.indexOf(":") + 1);
  }

  private static SOAPElement findPropertyElement(String property, SOAPElement elem)
      throws SOAPException
  {
    return SOAPUtils.findChildByLocalName(elem, property);
  }

  //----------------------------------------------------------------------------

  public static Object repopulateBean(SOAPElement elem, SOAPMessage msg)
      throws ClassNotFoundException,
             InstantiationException,
             IllegalAccessException,
             NotSerializableException,
             IntrospectionException,
             SOAPException,
             InvocationTargetException
  {
    SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
    String type = getType(elem, env);

    return repopulateBean(elem, type, msg);
  }

  public static Object repopulateBean(SOAPElement elem, String className, SOAPMessage msg)
      throws ClassNotFoundException,
             InstantiationException,
             IllegalAccessException,
             NotSerializableException,
             IntrospectionException,
             SOAPException,
             InvocationTargetException
  {
    // The class name must be fully qualified; the descriptor comes from the cache when present.
    return repopulateBean(elem, describeBean(className), msg);
  }

  public static Object repopulateBean(SOAPElement elem, Bean beanDescriptor, SOAPMessage msg)
      throws ClassNotFoundException,
             InstantiationException,
             IllegalAccessException,
             NotSerializableException,
             IntrospectionException,
             SOAPException,
             InvocationTargetException
  {
    // A missing element or descriptor gives null rather than an exception.
    if (elem == null || beanDescriptor == null)
      return null;

    msg.getSOAPPart().getEnvelope();

    // a bean built from a message: only of the JDK's and the program's own classes
    if (!IeMultipartInputStream.isAllowedClass(beanDescriptor.getClassName()))
      throw new InstantiationException(beanDescriptor.getClassName() + ": class not allowed");

    // The name is checked first, so a class that is not allowed is not initialized or instantiated
    // here; newInstance relies on the public no-argument constructor that Bean already required.
    Class clzz = Class.forName(beanDescriptor.getClassName());
    Object bean = clzz.newInstance();

    BeanAttribute beanAttr;

    // Walks the child elements until SOAPUtils.nextSOAPElement returns null; elem is reused for
    // each child.
    for (Iterator it = elem.getChildElements(); ;)
    {
      elem = SOAPUtils.nextSOAPElement(it);
      if (elem == null)
        break;
      String beanLocal = elem.getLocalName();

      beanAttr = beanDescriptor.getAttribute(beanLocal);
      if (beanAttr == null)
      {
        // elements without a matching bean attribute are ignored
        continue;
      }

      Object value = null;

      if (beanAttr.isIndexed())
      {
        //-------------------------------------------------------
        // arrays, each child element is set through the
        // indexed write method (index, value)
        //-------------------------------------------------------

        int size = -1;  // invalid

        // An arrayType attribute supplies both the element type name and the size; without it the
        // size is the number of child elements, and a size of -1 skips the attribute.
        String array = SOAPUtils.getAttributeValue("arrayType", elem);

        String arrayType = null;
        if (array != null)
        {
          arrayType = SOAPUtils.getArrayType(array);
          size = SOAPUtils.getArrayDim(array);
        }
        else
          size = SOAPUtils.countChildElements(elem);

        if (size == -1)
          continue;

        Iterator kids = elem.getChildElements();

        Bean b = null;

        // For non-simple elements the descriptor comes from the arrayType name when one is given,
        // otherwise from the attribute's own bean.
        if (beanAttr.type == 0)
        {
          b = arrayType != null
                ? describeBean(arrayType)
                : beanAttr.getBean();
        }

        Method set = beanAttr.getWriteMethod();

        // index of the next value to set
        int i = 0;

        // The index grows only when a value is set, so children that give null leave no gap:
        // children yielding x, null, y are set at indexes 0 and 1.
        for (; kids != null; )
        {
          // one by one
          if (!kids.hasNext())
            break;

          elem = SOAPUtils.nextSOAPElement(kids);
          if (elem == null)
            break;

          if (beanAttr.type == 0)
            value = repopulateBean(elem, b, msg);
          else
            value = SOAPUtils.recastObject(beanAttr.type, elem.getValue(), msg);

          // For type code 17 a null value is set as an empty string instead of being skipped.
          if (value == null && beanAttr.type == 17)
            value = "";

          if (value != null)
            set.invoke(bean, new Object[]{new Integer(i++), value});
        }
      }
      else
      {
        //---------------------------------------------------
        // scalars, get the scalar type and set it
        //---------------------------------------------------

        String scalarType = SOAPUtils.getAttributeValue("type", elem);
        if (scalarType == null)
          scalarType = SOAPUtils.getAttributeValue("arrayType", elem);

        // A typed element is converted as a whole by SOAPUtils.elementToObject, an untyped one
        // with child elements becomes a nested bean, and otherwise its text value is used as is.
        if (beanAttr.type == 0)
        {
          if (scalarType != null)
          {
            value = SOAPUtils.elementToObject(elem, msg);
          }
          else if (SOAPUtils.nextSOAPElement(elem.getChildElements()) != null)
            value = repopulateBean(elem, beanAttr.getBean(), msg);
          else
            value = elem.getValue();
        }
        else
          value = SOAPUtils.recastObject(beanAttr.type, elem.getValue(), msg);

        if (value == null && beanAttr.type == 17)
            value = "";

        if (value != null)
        {
          // Prefers the write method and falls back to the public field found during description;
          // with neither, the value is dropped.
          Method set = beanAttr.getWriteMethod();
          if (set != null)
          {
            set.invoke(bean, new Object[]{value});
          }
          else
          {
            Field field = beanAttr.getField();
            if (field != null)
              field.set(bean, value);
          }
        }
      }
    }
    return bean;
  }

  //----------------------------------------------------------------------------

  public static void main(String[] args)throws Exception
  {
    // Takes a class name as the first argument and prints its description and the names of its
    // nested beans to standard error.
    Bean b = describeBean(args[0]);
    System.err.println(b);

    Bean[] nested = b.findNestedBeans();
    for (int i=0; i<nested.length; i++)
      System.err.println("nested bean '"+nested[i].getClassName());
  }
}
