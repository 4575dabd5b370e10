/*
 * Fills a new bean from a SAX element: the constructor creates the instance, and then each direct
 * child element is routed to a handler chosen from the matching bean property's type. Deeper
 * nested events go to the handler on top of handlerStack. When that handler finishes, its value is
 * written through the property's setter, its indexed setter or its field.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.soap.util.Bean;
import com.lorvitec.soap.util.BeanAttribute;
import com.lorvitec.soap.util.BeanUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Deserializes a bean: each child element sets the property of its name
public class BeanDeserializer extends NestingObjectDeserializer {
  private Bean bean = null;
  private Object object = null;
  private BeanAttribute current = null;

  /**
   * Fails with SAXException if the type cannot be described, is not allowed by
   * IeMultipartInputStream.isAllowedClass, or has no usable no-argument constructor. setValue is
   * called at once, so the instance is the value even if no child sets a property.
   */
  public BeanDeserializer(String type) throws SAXException {
    super(type);

    try {
      bean = BeanUtils.describeBean(type);
      // a bean built from a message: only of the JDK's and the program's own classes
      if (!IeMultipartInputStream.isAllowedClass(type))
        throw new InstantiationException(type + ": class not allowed");
      object = bean.getBeanClass().newInstance();
      setValue(object);
    }
    catch (Exception e) {
      throw new SAXException("cannot make a bean of type " + type, e);
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    // The first start event is this bean's own element and only records its name.
    if (name == null) {
      setName(localName);
      return;
    }

    // An empty stack means a direct child, which is a property: find its attribute and push a
    // handler for it.
    if (handlerStack.isEmpty()) {
      current = bean.getAttribute(localName);

      String memberType = null;
      // A plain, non-indexed property passes its declared type as the type hint.
      if (current != null && current.getType() != null && !current.isIndexed())
        memberType = current.getType();

      // an explicit type on the element wins over the property type
      if (SAXUtils.getType(attrs) != null || attrs.getValue("http://schemas.xmlsoap.org/soap/encoding/", "arrayType") != null)
        memberType = null;
      else if (current != null && current.isIndexed())
        memberType = "ArrayOf" + current.getType();

      // The pushed handler also gets this same start event on the next line, so it sees its own
      // opening tag.
      handlerStack.push(SAXUtils.getHandler(uri, localName, qName, attrs, memberType, true));
    }

    ((SAXObjectDeserializer)handlerStack.peek()).startElement(uri, localName, qName, attrs);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (handlerStack.isEmpty()) {
      // With no child open, the end event must be this bean's own closing tag; it finishes only if
      // the name matches.
      finished = localName.equals(getName());
      return;
    }

    SAXObjectDeserializer handler = (SAXObjectDeserializer)handlerStack.peek();
    handler.endElement(uri, localName, qName);

    if (handler.finished()) {
      handlerStack.pop();

      // elements without a matching bean attribute are ignored
      if (current != null && handler.getValue() != null) {
        try {
          set(current, handler.getValue());
        }
        catch (Exception e) {
          throw new SAXException("cannot set " + current.getName() + " of " + type, e);
        }
      }
      // Cleared so that the next child element looks up its own attribute.
      current = null;
    }
  }

  private void set(BeanAttribute attr, Object value) throws Exception {
    Method write = attr.getWriteMethod();

    // Indexed setters are called once per element with its index. Example: a 3-element array gives
    // write(0,a0), write(1,a1), write(2,a2), and a non-array value is set at index 0 only.
    if (attr.isIndexed()) {
      int length = value.getClass().isArray() ? Array.getLength(value) : 1;

      for (int i = 0; i < length; i++)
        write.invoke(object, new Object[] {new Integer(i), value.getClass().isArray() ? Array.get(value, i) : value});
    }
    else if (write != null)
      write.invoke(object, new Object[] {value});
    else {
      // Without a write method the value goes straight to the attribute's field, if it has one;
      // otherwise it is dropped.
      Field field = attr.getField();
      if (field != null) field.set(object, value);
    }
  }
}
