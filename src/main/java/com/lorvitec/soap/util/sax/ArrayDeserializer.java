/*
 * Collects the results of an array element's children into a list and, when the array's own end
 * tag arrives, turns that list into a Java array that becomes this handler's value. Child elements
 * go through the inherited handler stack. Each finished child adds either its value or the child
 * handler itself, depending on justObjects. The member type string decides which component class
 * the final array gets.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.util.SOAPUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

// Deserializes an Array
public class ArrayDeserializer extends NestingObjectDeserializer {
  private List arrayMembers = null;

  public ArrayDeserializer(String type, int dim) {
    super(type);

    init(dim);
  }

  public ArrayDeserializer(String type, int dim, boolean justObjects) {
    super(type, justObjects);

    init(dim);
  }

  /**
   * A negative size, such as the -1 passed for connector arrays, means no length is known, so a
   * LinkedList is used; otherwise an ArrayList is pre-sized to the declared dimension.
   */
  private void init(int size) {
    arrayMembers =
      (size < 0) ? (List)new LinkedList() : (List)new ArrayList(size);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if(handlerStack.isEmpty()) {
      finished = localName.equals(getName());
    }
    else {
      SAXObjectDeserializer handler = (SAXObjectDeserializer)handlerStack.peek();

      handler.endElement(uri, localName, qName);

      if (handler.finished()) {
        handlerStack.pop();

        // When justObjects is false the child handler itself is kept, so callers can still read
        // its attributes as well as its value.
        arrayMembers.add((justObjects) ? handler.getValue() : (Object)handler);
      }
    }

    if (finished) {
      try {
        Object[] array = null;
        int typeCode = SOAPUtils.stringToType(type);

        // A typed array is attempted only when the member type has code 0 and is introspectable.
        if (justObjects && typeCode == 0 && SOAPUtils.isIntrospectable(type)) {
          Class cl = null;

          // determine if the array is homogeneous
          // if so, determine if its members (type) are introspectable
          // if so, create an array of the proper class
          try {
            // If the class is not found, cl stays null and the generic array below is used.
            cl = Class.forName(type);
          }
          catch (ClassNotFoundException cnfe) {}

          if (cl != null) {
            boolean homogeneous = true;
            int size = arrayMembers.size();

            // Exact class equality is required, so a subclass instance makes the array
            // non-homogeneous.
            for (int i=0; i<size; i++)
              if (!cl.equals(arrayMembers.get(i).getClass())) {
                homogeneous = false;

                break;
              }

            if (homogeneous)
              array = (Object[])Array.newInstance(cl, size);
          }
        }

        if (array == null)
          array = (justObjects) ? SOAPUtils.createArray(SOAPUtils.stringToType(type), type, arrayMembers.size()) :
                  new SAXObjectDeserializer[arrayMembers.size()];

        // The target array has exactly the list's size, so toArray fills it in place.
        arrayMembers.toArray(array);

        setValue(array);

        if (DEBUG) {
          System.out.println(">> array complete");
          System.out.println(">>> type: " + array.getClass().getName());
          
          for (int i=0; i<array.length; i++)
            System.out.println(">>> arry[" + i + "] = '" + array[i] + "'");
        }
      }
      catch (Exception e) {
        throw new SAXException(e);
      }
    }
  }
}
