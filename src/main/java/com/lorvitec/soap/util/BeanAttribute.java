/*
 * Holds one property of a Bean: its name, a numeric type code where 0 marks a nested bean, two
 * flags, and read, indexed-read, write and field handles that start null. The class-name
 * constructor first asks the parent's expandedBeanClass for an existing bean.
 */
package com.lorvitec.soap.util;

import java.beans.IntrospectionException;
import java.io.NotSerializableException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BeanAttribute
{
  Bean    parent;
  String  name;
  /**
   * Zero means a nested bean named by beanClass; any other value is rendered through
   * SOAPUtils.typeToString.
   */
  int     type;
  String  beanClass;
  Bean    bean;
  boolean indexed;
  boolean primitive;

  Method read        = null;
  Method indexedRead = null;
  Method write       = null;
  Field  field       = null;

  BeanAttribute(Bean parent, String name, int type)
  {
    this.parent = parent;
    this.name   = name;
    this.type   = type;
    this.bean   = null;
    this.indexed = false;
    this.primitive = false;
  }

  BeanAttribute(Bean parent, String name, String className)
      throws ClassNotFoundException,
             InstantiationException,
             IllegalAccessException,
             NotSerializableException,
             IntrospectionException
  {
    this(parent, name, 0);

    this.beanClass = className;
    this.bean = parent.expandedBeanClass(this.beanClass);
    // A null lookup falls through to building a new Bean for className, which can throw the
    // declared reflection or introspection exceptions.
    if (this.bean == null)
      this.bean = new Bean(parent, className);
  }

  //----------------------------------------------------------------------------

  public String getType()
  {
     return this.type == 0
              ? this.beanClass
              : SOAPUtils.typeToString(this.type);
  }

  public String getName()
  {
    return this.name;
  }

  public boolean isBean()
  {
    return this.type == 0;
  }

  public Bean getBean()
  {
    return this.bean;
  }

  public boolean isIndexed()
  {
    return this.indexed;
  }

  public boolean isPrimitive()
  {
    return this.primitive;
  }

  public Method getReadMethod()
  {
    return this.read;
  }

  public Method getIndexedReadMethod()
  {
    return this.indexedRead;
  }

  public Method getWriteMethod()
  {
    return this.write;
  }

  public Field getField()
  {
    return this.field;
  }

}
