package com.sm.javax.xmlx;

import com.sm.javax.langx.annotation.SetterFor;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Saves and loads object graphs as Java-beans XML (XMLEncoder/XMLDecoder). A type whose
 * constructor is marked {@link XMLInstantiator} is recreated through that constructor, each
 * parameter taking the property (getter, else field) named by its {@link SetterFor}.
 */
public class XmlUtils {

  /**
   * Writes the object and closes the stream.
   */
  public static void saveToXML(OutputStream out, Object object) {
    // The encoder is closed by try-with-resources, which finishes the document and closes the
    // output stream.
    try (XMLEncoder encoder = new XMLEncoder(out) {
      @Override
      public PersistenceDelegate getPersistenceDelegate(Class<?> type) {
        // This is asked for every type the encoder meets. A marked constructor wins over the
        // default bean handling of that type.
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
      // This reads only the first object. A stream with no objects makes readObject throw instead
      // of returning null.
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
      // Only the first marked constructor that has parameters is used. A marked no-argument
      // constructor is ignored, so the default delegate applies.
      if (constructor.isAnnotationPresent(XMLInstantiator.class) && constructor.getParameterCount() > 0) {
        Annotation[][] annotations = constructor.getParameterAnnotations();
        String[] names = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
          for (Annotation a : annotations[i]) {
            if (a instanceof SetterFor) {
              names[i] = ((SetterFor) a).value();
            }
          }
          // Every parameter needs a SetterFor. One unnamed parameter drops the whole type back to
          // the default delegate.
          if (names[i] == null) {
            return null;
          }
        }
        return new InstantiatorDelegate(names);
      }
    }
    return null;
  }

  /**
   * Calls the constructor with the values of the named properties, each read through its getter
   * or, without one, from the field of that name.
   */
  private static class InstantiatorDelegate extends DefaultPersistenceDelegate {

    private final String[] names;

    InstantiatorDelegate(String[] names) {
      // The base class keeps the names as constructor properties. instantiate below replaces its
      // getter-only reading with one that also reads fields.
      super(names);
      this.names = names;
    }

    @Override
    protected Expression instantiate(Object oldInstance, Encoder out) {
      Object[] args = new Object[names.length];
      for (int i = 0; i < names.length; i++) {
        try {
          args[i] = readProperty(oldInstance, names[i]);
        } catch (Exception e) {
          // A property that can't be read is reported to the encoder's listener. Its argument
          // stays null and the constructor is still written.
          out.getExceptionListener().exceptionThrown(e);
        }
      }
      // "new" makes the expression a constructor call on the instance's class, with args in
      // parameter order.
      return new Expression(oldInstance, oldInstance.getClass(), "new", args);
    }

    private static Object readProperty(Object bean, String name) throws Exception {
      // A getter is preferred. A property without a read method is looked up as a field.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
        if (pd.getName().equals(name) && pd.getReadMethod() != null) {
          Method getter = pd.getReadMethod();
          // This lets non-public getters and fields be read.
          getter.setAccessible(true);
          return getter.invoke(bean);
        }
      }
      // The walk goes up to Object so that inherited private fields are found. The nearest
      // declaration wins.
      for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
        try {
          Field field = c.getDeclaredField(name);
          field.setAccessible(true);
          return field.get(bean);
        } catch (NoSuchFieldException e) {
          // look in the superclass
        }
      }
      throw new NoSuchFieldException("No getter or field for property " + name + " of " + bean.getClass().getName());
    }
  }

}
