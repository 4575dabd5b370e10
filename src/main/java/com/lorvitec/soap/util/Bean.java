/*
 * Builds a reflective description of a JavaBean class: its name, its Class, and a name-sorted list
 * of attributes. Each attribute holds a read, indexed-read and write method, or a public field,
 * and is reachable both by position and through a name map. A constructor loads the class and runs
 * describe, which walks the Introspector's property descriptors, plus any additional BeanInfos,
 * and registers each usable property through addAttribute. Each BeanAttribute is created with this
 * bean as its owner. expandedBeanClass searches this bean, its attributes and then the parent
 * chain, while findNestedBeans and toString walk downward, each keeping the beans on the current
 * path so that cycles end.
 */
package com.lorvitec.soap.util;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.NotSerializableException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bean
{
  /**
   * Set only by the constructor that takes a parent; expandedBeanClass climbs this chain when a
   * class is not found locally.
   */
  private Bean parentBean;
  private String className;
  /**
   * Stays null when construction skips introspection for a registered element handler.
   */
  private Class beanClass;
  /**
   * Kept in ascending name order by addAttribute; attributesMap indexes the same objects by name,
   * and the two must be updated together.
   */
  private List attributes;
  private Map attributesMap;
  private String expanding = null;

  /**
   * Runs once when the class loads: appends the package to the Introspector's BeanInfo search
   * path, after the existing entries, so getBeanInfo can find explicit BeanInfo classes kept
   * there.
   */
  static
  {
    // Add com.lorvitec.beans.infos to bean info search path

    String[] paths = Introspector.getBeanInfoSearchPath();
    ArrayList pathList = new ArrayList(paths.length+1);

    for ( int i=0; i< paths.length; i++)
        pathList.add(paths[i]);
    pathList.add("com.lorvitec.beans.infos");

    paths = new String[pathList.size()];
    pathList.toArray(paths);
    Introspector.setBeanInfoSearchPath(paths);
  }

  /**
   * Package-level shortcut that always skips introspection for non-introspectable handler classes.
   */
  Bean(String className)  throws ClassNotFoundException,
                                 InstantiationException,
                                 IllegalAccessException,
                                 NotSerializableException,
                                 IntrospectionException
  {
    this(className,true);
  }

  /**
   * With skipHandlers false, introspection runs even for a class SOAPUtils reports as an element
   * handler; with true, such a class that is not introspectable yields a bean with no attributes
   * and a null bean class.
   */
  public Bean(String className, boolean skipHandlers)throws ClassNotFoundException,
                                                               InstantiationException,
                                                               IllegalAccessException,
                                                               NotSerializableException,
                                                               IntrospectionException
  {
    this.className = className;
    this.parentBean = null;
    this.beanClass = null;
    this.attributes = Collections.synchronizedList(new ArrayList(20));
    this.attributesMap = new HashMap(20);

    if (skipHandlers && SOAPUtils.isSOAPElementHandler(className) &&
        !SOAPUtils.isIntrospectable(className))
      return;

    loadBean();
  }

  /**
   * Builds the descriptor of an attribute's class and remembers the owning bean for
   * expandedBeanClass; unlike the public constructor it has no switch and always skips
   * non-introspectable handlers.
   */
  Bean(Bean parentBean, String className)  throws ClassNotFoundException,
                                                  InstantiationException,
                                                  IllegalAccessException,
                                                  NotSerializableException,
                                                  IntrospectionException
  {
    this.className = className;
    this.parentBean = parentBean;
    this.attributes = Collections.synchronizedList(new ArrayList(20));
    this.attributesMap = new HashMap(20);

    // don't introspect on beans with registered handlers

    if (SOAPUtils.isSOAPElementHandler(className) &&
        !SOAPUtils.isIntrospectable(className))
      return;

    loadBean();
  }

  private void loadBean()throws ClassNotFoundException,
                                InstantiationException,
                                IllegalAccessException,
                                NotSerializableException,
                                IntrospectionException
  {
    // Loads the class through this class's loader without running static initializers, because of
    // the false argument; a missing class raises ClassNotFoundException.
    Class beanClass = Class.forName(this.className, false, Bean.class.getClassLoader());

    // see if we can find a public constructor

    try
    {
      // A null parameter array asks for the public no-argument constructor; repopulateBean later
      // creates instances through newInstance, so a class without one is rejected here as an
      // InstantiationException.
      beanClass.getConstructor((Class[])null);
    }
    catch (NoSuchMethodException x)
    {
      throw new InstantiationException(this.className);
    }

    this.beanClass = beanClass;
    describe(Introspector.getBeanInfo(beanClass), beanClass);
  }

  /**
   * Returns the descriptor for the named class by checking this bean, then the declared bean class
   * of each direct attribute, then the same search on each ancestor; the result is null when
   * nothing along that path matches.
   */
  Bean expandedBeanClass(String beanClass)
  {
    if (beanClass.equals(this.className))
      return this;

    for (int i=0; i<this.attributes.size(); i++)
    {
      BeanAttribute attr = (BeanAttribute)this.attributes.get(i);
      if (beanClass.equals(attr.beanClass))
        return attr.getBean();
    }

    return this.parentBean != null
           ? this.parentBean.expandedBeanClass(beanClass)
           : null;
  }

  /**
   * seenBeans works as a stack of class names on the current descent: this class is pushed at
   * index 0 and removed before returning, so an attribute whose class is already on the path is
   * skipped and cycles end. If A holds a B and B holds an A, A's call pushes A, B's call finds A
   * on the stack and returns nothing, and A's result is just [B]. Self-typed attributes are
   * skipped, and results are merged without duplicates.
   */
  Bean[] findNestedBeans(List seenBeans)
  {
    seenBeans.add(0, this.className);

    List nestedBeans = new ArrayList(5);

    for (int i=0; i<this.attributes.size(); i++)
    {
      BeanAttribute attr = (BeanAttribute)this.attributes.get(i);
      if (attr.isBean() && !this.className.equals(attr.beanClass) &&
          !nestedBeans.contains(attr.getBean()))
      {
        if (seenBeans.size() > 0)
        {
          boolean found = false;
          for (int j=0; j<seenBeans.size(); j++)
            if (((String)seenBeans.get(j)).equals(attr.beanClass))
              found = true;
          if (found)
            continue;
        }

        Bean nested = attr.getBean();

        nestedBeans.add(nested);

        // descend

        Bean[] subNestedBeans = nested.findNestedBeans(seenBeans);

        for (int k=0; k<subNestedBeans.length; k++)
        {
          if (!nestedBeans.contains(subNestedBeans[k]))
            nestedBeans.add(subNestedBeans[k]);
        }
      }
    }

    seenBeans.remove(0);
    Bean[] array = new Bean[nestedBeans.size()];
    nestedBeans.toArray(array);

    return array;
  }

  /**
   * Starts with an empty path; the result lists each distinct nested descriptor reachable through
   * attributes, in depth-first order.
   */
  public Bean[] findNestedBeans()
  {
    return findNestedBeans(new ArrayList(10));
  }

  private BeanAttribute findAttribute(String name)
  {
    for (int i=0; i<this.attributes.size(); i++)
    {
      BeanAttribute attr = (BeanAttribute)this.attributes.get(i);
      if (name.equals(attr.getName()))
        return attr;
    }
    return null;
  }

  /**
   * Constant-time lookup through the map; the result is null when the name was never added.
   */
  public BeanAttribute getAttribute(String attrName)
  {
    return (BeanAttribute)this.attributesMap.get(attrName);
  }

  /**
   * Adds only unseen names, inserting before the first attribute whose name sorts higher so the
   * list stays ordered: with [age, name], adding id goes to index 1. A repeated name leaves the
   * earlier attribute in place and returns it.
   */
  private BeanAttribute addAttribute(BeanAttribute attribute)
  {
    String attrName = attribute.getName();
    BeanAttribute returnAttr = getAttribute(attrName);

    if (returnAttr == null)
    {
      boolean inserted = false;
      int limit = this.attributes.size();
      for (int i=0; i<limit; i++)
      {
        if (attrName.compareTo(((BeanAttribute)this.attributes.get(i)).getName()) < 0)
        {
          this.attributes.add(i, attribute);
          inserted = true;
          break;
        }
      }
      if (!inserted)
        this.attributes.add(attribute);
      this.attributesMap.put(attrName, attribute);
    }

    return returnAttr != null ? returnAttr : attribute;
  }

  /**
   * Splits an array class into its component type and an indexed flag. It then builds the
   * attribute from the type code when SOAPUtils.stringToType gives one, or from the class name
   * when it gives 0; any exception yields null.
   */
  private BeanAttribute addAttribute(String attrName, Class attrClass)
  {
    try
    {
      Class decomposed = attrClass;
      boolean indexed = attrClass.isArray();
      if (indexed)
        decomposed = attrClass.getComponentType();

      // keep track of type info

      int type = SOAPUtils.stringToType(decomposed.getName());

      BeanAttribute attr;

      if (type == 0)
        attr = new BeanAttribute(this, attrName, decomposed.getName());
      else
        attr = new BeanAttribute(this, attrName, type);

      attr.indexed = indexed;    // is it an array?
      attr.primitive =           // is it a primitive type?
             decomposed.isPrimitive();

      addAttribute(attr);
      return attr;
    }
    catch (Exception x)
    {
      return null;
    }
  }

  public String getClassName()
  {
    return this.className;
  }

  public Class getBeanClass()
  {
    return this.beanClass;
  }

  /**
   * Copies into a new array in name order, so later additions do not change an array already
   * returned.
   */
  public BeanAttribute[] getAttributes()
  {
    BeanAttribute[] array = new BeanAttribute[this.attributes.size()];
    this.attributes.toArray(array);

    return array;
  }

  //----------------------------------------------------------------------------

  private void describe(BeanInfo beanInfo, Class beanClass)throws ClassNotFoundException,
                                                                  InstantiationException,
                                                                  IllegalAccessException,
                                                                  NotSerializableException,
                                                                  IntrospectionException
  {
    // The main BeanInfo is described first, so for a repeated name the earlier attribute stays in
    // the list.
    _describe(beanInfo, beanClass);

    // include any additional bean infos

    BeanInfo[] beanInfos = beanInfo.getAdditionalBeanInfo();
    for (int i=0; beanInfos!=null && i<beanInfos.length; i++)
      _describe(beanInfos[i], beanClass);
  }

  /**
   * Turns each property descriptor into an attribute, skipping properties that can be reached
   * neither through both bean accessors, nor an indexed read method, nor a public field.
   */
  private void _describe(BeanInfo beanInfo, Class beanClass)throws ClassNotFoundException,
                                                                  InstantiationException,
                                                                  IllegalAccessException,
                                                                  NotSerializableException,
                                                                  IntrospectionException
  {
    BeanAttribute attr;

    PropertyDescriptor[] descrArray =
            beanInfo.getPropertyDescriptors();
    if (descrArray == null)
      return;

    PropertyDescriptor descr;

    for (int i=0; i<descrArray.length; i++)
    {
      descr = descrArray[i];
      // For an indexed property the element type is taken, so attrClass is the component class and
      // not an array.
      boolean indexed = descr instanceof IndexedPropertyDescriptor;
      Class attrClass = indexed
                        ? ((IndexedPropertyDescriptor)descr).getIndexedPropertyType()
                        : descr.getPropertyType();

      // skip 'class' object
      if (attrClass.equals(java.lang.Class.class))
        continue;

      // verify that the attribute bean type can be instantiated
      if (SOAPUtils.stringToType(attrClass.getName()) == 0)
      {
        try
        {
          attrClass.getConstructor((Class[])null);
        }
        catch (NoSuchMethodException x)
        {
          // bad type, skip this attribute
          continue;
        }
      }

      Method get = descr.getReadMethod();
      Method set = indexed
                   ? ((IndexedPropertyDescriptor)descr).getIndexedWriteMethod()
                   : descr.getWriteMethod();
      Method igt = null;
      Field field = null;

      // When either accessor is missing, an indexed property may still be read element by element;
      // otherwise a public field named after the property must exist, and getField throws when it
      // does not, which skips the property.
      if (get == null || set == null)
      {
        if (indexed)
          igt = ((IndexedPropertyDescriptor)descr).getIndexedReadMethod();
        if (igt == null)
        {
          try
          {
            field = beanClass.getField(descr.getName());
          }
          catch (Exception x)
          {
            continue;
          }
          if (field == null)
            continue;
        }
      }

      if (indexed && get != null &&
          !get.getReturnType().isArray())
      {
        // an indexed property whose read method doesn't return an array
        // is only usable through its indexed read method

        get = null;
        if (igt == null)
          continue;
      }

      // For an indexed property attrClass is the element type, so addAttribute marks it
      // non-indexed; the descriptor's flag is restored on the next line.
      attr = addAttribute(descr.getName(), attrClass);
      attr.indexed = indexed;
      attr.read = get;
      attr.indexedRead = igt;
      attr.write = set;
      attr.field = field;
    }
  }

  //----------------------------------------------------------------------------

  String toString(String prefix)
  {
    // Starts printing with an empty path list.
    return toString(prefix, new ArrayList());
  }

  // printing holds the beans being printed above this one; a nested bean among them is not
  // printed again, so a bean nesting itself, directly or through others, ends
  private String toString(String prefix, List printing)
  {
    // Pushed before the attributes are printed and popped at the end, so only the current path is
    // tracked, and a bean reached through two separate attributes is still printed under each.
    printing.add(this);
    StringBuffer sb = new StringBuffer();
    sb.append(prefix + "----------\n")
      .append(prefix + "class: "+this.className+"\n\n");

    BeanAttribute[] attrs = getAttributes();
    for (int i=0; i<attrs.length; i++)
    {
      sb.append(prefix)
        .append(attrs[i].getType())
        .append(attrs[i].indexed ? "[]" : "")
        .append(": ")
        .append(attrs[i].getName())
        .append(attrs[i].primitive ? " (primitive)" : "")
        .append("\n");

      if (attrs[i].isBean() &&
          attrs[i].getBean() != null &&
          !printing.contains(attrs[i].getBean()))
        sb.append(attrs[i].getBean().toString(prefix + "  ", printing));
    }

    printing.remove(printing.size() - 1);
    sb.append(prefix + "----------\n");
    return sb.toString();
  }

  /**
   * Prints the full description, indenting nested beans by two spaces per level.
   */
  public String toString()
  {
    return toString("");
  }
}
