package com.sm.javax.xmlx;

import com.sm.javax.langx.annotation.SetterFor;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;

/**
 * Saves and loads object graphs as Java-beans XML (XMLEncoder/XMLDecoder). A type whose
 * constructor is marked {@link XMLInstantiator} is recreated through that constructor, each
 * parameter taking the property (getter or public field) named by its {@link SetterFor}.
 */
public class XmlUtils {

  /**
   * Writes the object and closes the stream.
   */
  public static void saveToXML(OutputStream out, Object object) {
    try (XMLEncoder encoder = new XMLEncoder(out) {
      @Override
      public PersistenceDelegate getPersistenceDelegate(Class<?> type) {
        PersistenceDelegate delegate = instantiatorDelegate(type);
        return delegate != null ? delegate : super.getPersistenceDelegate(type);
      }
    }) {
      encoder.writeObject(object);
    }
  }

  /**
   * Reads the first object of the stream and closes the stream.
   */
  public static Object loadFromXML(InputStream in) {
    try (XMLDecoder decoder = new XMLDecoder(in)) {
      return decoder.readObject();
    }
  }

  /**
   * A delegate calling the marked constructor, or null when the type has none with parameters.
   */
  private static PersistenceDelegate instantiatorDelegate(Class<?> type) {
    if (type == null) {
      return null;
    }
    for (Constructor<?> constructor : type.getDeclaredConstructors()) {
      if (constructor.isAnnotationPresent(XMLInstantiator.class) && constructor.getParameterCount() > 0) {
        Annotation[][] annotations = constructor.getParameterAnnotations();
        String[] names = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
          for (Annotation a : annotations[i]) {
            if (a instanceof SetterFor) {
              names[i] = ((SetterFor) a).value();
            }
          }
          if (names[i] == null) {
            return null;
          }
        }
        return new DefaultPersistenceDelegate(names);
      }
    }
    return null;
  }

}
