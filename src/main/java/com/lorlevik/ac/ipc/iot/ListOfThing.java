/*
 * Presents a Java list of IotThing objects as an IPCListOfThing, turning each element into
 * IPCThingIds through ThingIds.toThingIds only when it is accessed.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.iot.IotThing;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.utilx.CollectionUtils;

import java.util.List;

public class ListOfThing implements IPCListOfThing {
	private final List<IotThing<?>> list;
	
	public ListOfThing(List<IotThing<?>> list) {
		this.list = list;
	}
	
	@Override
	public int getSize() throws CommunicationException {
		return CollectionUtils.size(list);
	}

	@Override
	public IPCThingIds get(int index) throws CommunicationException {
		try {
			// A RuntimeException such as IndexOutOfBoundsException for a bad index is rethrown as
			// CommunicationException.
			return ThingIds.toThingIds(list.get(index));
		}catch(RuntimeException e) {
			throw new CommunicationException(e);
		}
	}
}
