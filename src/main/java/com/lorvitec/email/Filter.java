package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Store;

/************************************************************************
 *
 * A filter that selects e-mail objects from a store.
 *
 ************************************************************************/
public interface Filter {
	
	// return an array of OBIDs conforming to this filter
	public UFID[] apply(Store store) throws IEException;
	
	// reverse the logic of this filter
	public Filter getInverse();
	
	// set the parent filter
	public void setParent(Filter parent);
	
	// get the parent filter
	public Filter getParent();

}
