package com.lorlevik.granitex.base;

/**
 * the interface is implemented by generated java code containing static part
 * which is executed upon loading generated classes and it registers generated
 * creators to global table of class creator factories
 * 
 */
public interface GeneratedInterfacesRegistration {
	
}
