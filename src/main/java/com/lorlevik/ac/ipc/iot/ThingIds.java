/*
 * Converts between local thing objects and IPCThingIds transfer objects. create copies the
 * identifier and name and converts the definition. toThingIds maps null to null. toThing builds a
 * new IotThing using the server's software repository.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.iot.IotException;
import com.lorlevik.ac.iot.IotServer;
import com.lorlevik.ac.iot.IotThing;
import com.lorlevik.ac.iot.IotThingIds;
import com.lorlevik.ac.ipc.defs.Definition;

public class ThingIds {
	public static IPCThingIds create(IotThingIds<?> thing) {
		return IPCThingIds.create()
				.Id(thing.getIdentifier())
				.Name(thing.getName())
				.Defintion(Definition.toIPCDigitalTwinDefinition(thing.getDefinition()));
	}
	
	public static IPCThingIds toThingIds(IotThingIds<?> thing) {
		return thing==null ? null : create(thing);
	}
	
	public static IotThing<?> toThing(IotServer<?> server, IPCThingIds thingIds){
		try {
			return new IotThing<>(server, Definition.toSwrDigitalTwinDefinition(server.getSoftwareRepository(),thingIds.getDefintion()), thingIds.getName(), thingIds.getId());
		} catch (IotException e) {
			// An IotException here is not passed on; the method throws whatever
			// Definition.immutableAccessExpected returns for these ids.
			throw Definition.immutableAccessExpected(thingIds);
		}
	}
}
