/*
 * Single-method callback for being told that a connection was established.
 */
package com.lorlevik.granitex.base;

public interface IStartConnectionListener {
	public void connectionEstablished();
}
