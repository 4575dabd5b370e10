/*
 * Lists the IoT server features that can be queried, each with a fixed int code used when the
 * feature is sent as a plain integer.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.IValuedEnum;

@HtmlDocumented(
modelInterfaceName="IoTServerFeature")
public enum IPCIoTServerFeature implements IValuedEnum
{
	UPLOAD_REPLAY_RESULTS(0);
	
	private int value;

	private IPCIoTServerFeature(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Reverses getValue, so any code other than 0 returns null.
	 */
	public static IPCIoTServerFeature getByValue(int val){
		switch(val){ 
		case 0:
			return UPLOAD_REPLAY_RESULTS;
		}
		return null;
	}
}
