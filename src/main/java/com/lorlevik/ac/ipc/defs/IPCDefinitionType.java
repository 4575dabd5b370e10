/*
 * Maps four definition kinds to the fixed integer codes 0 to 3 and back again.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.IValuedEnum;

@HtmlDocumented(modelInterfaceName="DefinitionType")
public enum IPCDefinitionType implements IValuedEnum
{
	DIGITAL_TWIN(0),
	ANALYSIS(1),
	SOFTWARE(2),
	RESOURCE(3);
	
	private int value;
	IPCDefinitionType(int value) { this.value = value; }
    public int getValue() { return value; }
    
	/**
	 * This reverses getValue; any code outside 0 to 3, e.g. 4 or -1, gives null, so callers have
	 * to check.
	 */
	public static IPCDefinitionType getByValue(int val)
	{
		switch(val){
		case 0: return DIGITAL_TWIN;
		case 1: return ANALYSIS;
		case 2: return SOFTWARE;
		case 3: return RESOURCE;
	    }
		return null;
	}

}
