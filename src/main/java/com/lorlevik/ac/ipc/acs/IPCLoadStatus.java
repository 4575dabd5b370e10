/*
 * Lists the outcomes of a load, each tied to a fixed int code from 0 to 3 so it can travel as a
 * plain integer.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.IValuedEnum;

@HtmlDocumented(
modelInterfaceName="LoadStatus")
public enum IPCLoadStatus implements IValuedEnum
{
	SUCCESS(0),
	FAILURE(1),
	INCORRECT_URL(2),
	AUTHENTICATION_FAILURE(3);
	
	private int value;

	private IPCLoadStatus(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Reverses getValue; for example, 2 gives INCORRECT_URL, and any value outside 0 to 3 returns
	 * null.
	 */
	public static IPCLoadStatus getByValue(int val){
		switch(val){ 
		case 0:
			return SUCCESS;
		case 1:
			return FAILURE;
		case 2:
			return INCORRECT_URL;
		case 3:
			return AUTHENTICATION_FAILURE;
		}
		return null;
	}
}
