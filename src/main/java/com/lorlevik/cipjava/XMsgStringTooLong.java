/*
 * Abstract error that exposes the message string involved through getMsg.
 */
package com.lorlevik.cipjava;

abstract public class XMsgStringTooLong
	extends XException {
		
		abstract public String getMsg() throws jxthrowable;
}
