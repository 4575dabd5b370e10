/*
 * Builds SAX SOAP element handlers for bean types and none for primitives or arrays. Loading the
 * class first runs the serialization initializer, so it is in place before any handler is
 * requested.
 */
package com.lorlevik.cipxml;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorvitec.soap.SAXSOAPElementHandlerFactory;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;
import com.lorlevik.cipxmlinit.S11nStaticInitializer;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * public class SAXHandlerFactory extends java.lang.Object implements
 *        com.lorvitec.soap.SAXSOAPElementHandlerFactory
 */

public class SAXHandlerFactory implements SAXSOAPElementHandlerFactory
{

	private static Logger logger;

	static
	{
		logger = Logger.getLogger(SAXHandlerFactory.class.getName());
		// If S11nInitializer is absent, this does nothing. Any other failure raises
		// ExceptionInInitializerError, and the class then cannot be used.
		S11nStaticInitializer.initialize();

	}

	/**
	 * constructor
	 */
	public SAXHandlerFactory()
	{

	}

	@Override
	public SAXSOAPElementHandler getPrimitiveElementHandler(String name, boolean isArray)
	{

		// Always null: no primitive handlers are provided.
		return null;
	}

	@Override
	public SAXSOAPElementHandler getBeanElementHandler(String type, boolean isArray)
	{
		logger.debug("SAXHandlerFactory.getBeanElementHandler");
		if (isArray)
		{
			return null;
		}
		try
		{
			// A SAXException is turned into a null result, and its stack trace is printed only
			// when the verbose error level is on.
			return CIPIESoapDes11nHelper.createElementHandler(type);
		}
		catch (SAXException e)
		{
			if (CIPIESoapVerbose.isLevelError())
				e.printStackTrace();
			return null;
		}
	}


}
