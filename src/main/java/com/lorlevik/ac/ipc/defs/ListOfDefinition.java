/*
 * Wraps a local list of SwrDefinition so it can be served as a remote definition list, converting
 * each element only when asked. toSwrDefinitionList goes the other way and returns a lazily loaded
 * list.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.swr.SwrDefinition;
import com.lorlevik.ac.swr.SwrRepository;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.LazyList;

import java.util.List;

public class ListOfDefinition implements IPCListOfDefinition {
  private final List<SwrDefinition<?>> definitions;

  /**
   * Keeps the caller's list by reference without copying it.
   */
  public ListOfDefinition(List<SwrDefinition<?>> defintions) {
    this.definitions = defintions;
  }

  @Override
  public int getSize() throws CommunicationException {
    return CollectionUtils.size(definitions);
  }

  @Override
  public com.lorlevik.ac.ipc.defs.IPCDefinition get(int index) throws CommunicationException {
    // Runtime failures, such as an index out of range, reach the caller as CommunicationException.
    try {
      return Definition.toIPCDefinition(definitions.get(index));
    } catch (RuntimeException e) {
      throw new CommunicationException(e);
    }
  }

  public static <REPOSITORY extends SwrRepository<REPOSITORY>> List<SwrDefinition<?>> toSwrDefinitionList(SwrRepository<?> repository,
    com.lorlevik.ac.ipc.defs.IPCListOfDefinition list) throws CommunicationException {
    if (list == null) {
      // A null list gives null, not an empty list.
      return null;
    }
    // The backing array is sized once from getSize. load converts an element from the remote list
    // for index i. A CommunicationException is printed, and that element becomes null.
    return new LazyList<SwrDefinition<?>>(new SwrDefinition[list.getSize()]) {
      @Override
      protected SwrDefinition<?> load(int i)  {
        try {
          return Definition.toSwrDefinition(repository, list.get(i));
        } catch (CommunicationException e) {
          e.printStackTrace();
          return null;
        }
      };
    };
  }
}
