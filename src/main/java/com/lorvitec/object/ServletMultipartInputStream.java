package com.lorvitec.object;

import java.io.IOException;

import javax.servlet.ServletRequest;

/**
 * Multipart input stream that decodes the body of a servlet request.
 */
public class ServletMultipartInputStream extends IeMultipartInputStream
{
	public ServletMultipartInputStream( ServletRequest request )
		throws IOException
	{
		// All decoding is done by the superclass from the request.
		super( request );
	}

}
