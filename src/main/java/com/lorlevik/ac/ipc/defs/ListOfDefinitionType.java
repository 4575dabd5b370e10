/*
 * Exposes a collection of definition classes as a remote list of definition types. toClasses turns
 * a remote list back into classes, converting every element at once.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.swr.SwrDefinition;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.utilx.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListOfDefinitionType implements IPCListOfDefinitionType {

  private final List<Class<? extends SwrDefinition<?>>> types;

  public ListOfDefinitionType(Collection<Class<? extends SwrDefinition<?>>> types) {
    // Copies the collection, so later changes to the caller's collection are not seen here.
    this.types = new ArrayList<Class<? extends SwrDefinition<?>>>(types);
  }

  @Override
  public int getSize() throws CommunicationException {
    return CollectionUtils.size(types);
  }

  @Override
  public IPCDefinitionType get(int index) throws CommunicationException {
    try {
      // Out-of-range indexes and conversion errors are rethrown as CommunicationException.
      return DefinitionType.toType(types.get(index));
    } catch (RuntimeException e) {
      throw new CommunicationException(e);
    }
  }

  public static List<Class<? extends SwrDefinition<?>>> toClasses(IPCListOfDefinitionType types)
    throws CommunicationException {
    if (types == null) {
      // A null input returns null.
      return null;
    }

    final int size = types.getSize();
    final ArrayList<Class<? extends SwrDefinition<?>>>classes = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      // Unchecked cast of each converted class. The size is read once before the loop.
      classes.add((Class<? extends SwrDefinition<?>>) DefinitionType.toClass(types.get(i)));
    }

    return classes;
  }

}
