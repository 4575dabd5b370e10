/*
 * Marker subtype of SOAPElementHandler that declares no methods.
 */
package com.lorvitec.soap;

public interface Introspectable extends SOAPElementHandler 
{
}
