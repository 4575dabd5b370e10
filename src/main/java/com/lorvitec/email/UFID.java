package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Store;

/************************************************************************
 *
 * A unique identifier of an e-mail object (folder, message or content
 * item). Its string form (toString) is the object reference that
 * UFIDFactory.getUFID reads back.
 *
 ************************************************************************/
public interface UFID {

	// the JavaMail object identified, looked up in the store if needed
	public Object getObject(Store store) throws IEException;

	// the JavaMail object identified, looked up in the store again
	public Object refreshObject(Store store) throws IEException;

}
