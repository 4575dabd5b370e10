/*
 * Single-method callback for being told that a connection was lost.
 */
package com.lorlevik.granitex.base;

public interface IFinishConnectorListener {
	public void connectionLost();
}
