package com.lorlevik.prowt.nd.nd_process_steps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A process step: its id and its number.
 */
public interface ProcessSteps_L01 extends jxobject
{
	/**
	 * The step id; getStep_num gives its number, a separate value.
	 */
	public int getStep_id() throws jxthrowable;

	public int getStep_num() throws jxthrowable;
}
