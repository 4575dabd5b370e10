/*
 * Maps repository definition classes to IPCDefinitionType values and back, covering four kinds.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.swr.SwrAnalysisDefinition;
import com.lorlevik.ac.swr.SwrDefinition;
import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;
import com.lorlevik.ac.swr.SwrResourceDefinition;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.sm.javax.langx.reflect.Classes;

public class DefinitionType {

	/**
	 * A null class gives null. Any class not among the four listed throws
	 * IllegalArgumentException.
	 */
	public static <DEF_TYPE extends SwrDefinition<?>> IPCDefinitionType toType(Class<DEF_TYPE> cls) {
		if (cls == null) {
			return null;
		}
		if (Classes.equals(cls, SwrDigitalTwinDefinition.class)) {
			return IPCDefinitionType.DIGITAL_TWIN;
		}
		if (Classes.equals(cls, SwrAnalysisDefinition.class)) {
			return IPCDefinitionType.ANALYSIS;
		}
		if (Classes.equals(cls, SwrSoftwareConfigurationDefinition.class)) {
			return IPCDefinitionType.SOFTWARE;
		}
		if (Classes.equals(cls, SwrResourceDefinition.class)) {
			return IPCDefinitionType.RESOURCE;
		}
		throw Definition.unsupportedDefinitionType(cls);
	}

	/**
	 * A null type makes the switch throw NullPointerException. An enum constant not listed here
	 * returns null.
	 */
	public static Class<? extends SwrDefinition> toClass(IPCDefinitionType type) {
		switch (type) {
		case DIGITAL_TWIN:
			return SwrDigitalTwinDefinition.class;
		case ANALYSIS:
			return SwrAnalysisDefinition.class;
		case SOFTWARE:
			return SwrSoftwareConfigurationDefinition.class;
		case RESOURCE:
			return SwrResourceDefinition.class;
		}
		return null;
	}
}
