/*
 * Serves an array of digital twin definitions as a remote list, converting each entry on access.
 * toArray copies a remote list into a local array, converting every element at once.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;
import com.lorlevik.ac.swr.SwrRepository;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.utilx.ArrayUtils;

public class ListOfDigitalTwinDefinition implements IPCListOfDigitalTwinDefinition {

  private final SwrDigitalTwinDefinition<?>[] defs;

  public ListOfDigitalTwinDefinition(SwrDigitalTwinDefinition<?>[] defs) {
    // Stores the caller's array itself, so later changes to the array show through this list.
    this.defs = defs;
  }

  @Override
  public int getSize() throws CommunicationException {
    return ArrayUtils.size(defs);
  }

  @Override
  public com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition get(int index) throws CommunicationException {
    try {
      // An index outside the array raises ArrayIndexOutOfBoundsException, which is wrapped as
      // CommunicationException.
      return Definition.toIPCDigitalTwinDefinition(defs[index]);
    } catch (RuntimeException e) {
      throw new CommunicationException(e);
    }
  }

  /**
   * Shared zero-length result, so toArray never returns null.
   */
  private static final SwrDigitalTwinDefinition<?>[] EMPTY_ARRAY = new SwrDigitalTwinDefinition<?>[0];

  public static SwrDigitalTwinDefinition<?>[] toArray(SwrRepository<?> repository,
    IPCListOfDigitalTwinDefinition list) throws CommunicationException {
    if (list == null) {
      // A null list yields the shared empty array; ListOfDefinition.toSwrDefinitionList returns
      // null instead.
      return EMPTY_ARRAY;
    }
    final int size = list.getSize();
    final SwrDigitalTwinDefinition<?>[] array = new SwrDigitalTwinDefinition<?>[size];
    for (int i = 0; i < size; i++) {
      // Any CommunicationException from a get stops the copy and propagates.
      array[i] = Definition.toSwrDigitalTwinDefinition(repository, list.get(i));
    }
    return array;
  }

}
