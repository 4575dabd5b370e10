package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringseq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  stringseq_i is the implementation of stringseq which extends stringseq and 
 *  implements Serializable. It utilizes a java.util.ArrayList to track
 *  the Java String objects.
 *  
 *  @see stringseq
 */

public class stringseq_i extends stringseq implements Serializable
{
	/**
     * The implementation for stringseq.getarraysize()
     */
    public int getarraysize() throws jxthrowable
    {
        // Counts null placeholders added by set as well as real values.
        return mImpl.size();
    }

    /**
     * The implementation for stringseq.get(int idx)
     */
    public String get( int idx ) throws jxthrowable
    {
    	try
    	{
    		// A null placeholder left by set is returned as null, so callers cannot tell it from a
    		// stored null.
    		return ( String ) mImpl.get( idx );
		}
    	catch( IndexOutOfBoundsException x )
    	{
    		throw new XInvalidSeqIndex_i( this, idx );
    	}

    }

    /** 
     * The implementation for stringseq.set( int , String )
     */    
    public void set( int idx , String value ) throws jxthrowable
    {
    	int index = -1;
        try
        {
        	// If we are out of bounds, we must add elements to the list
        	// until we are big enough and then set out object into the list
        	for( index = mImpl.size(); index <= idx; index++ )
        		mImpl.add( null );
      		// For idx 5 on an empty list, slots 0 through 5 are filled with null and then slot 5
      		// gets the value; a negative idx adds nothing and set then throws.
      		mImpl.set( idx, value );
    	}
    	catch( IndexOutOfBoundsException x )
    	{
    		throw new XInvalidSeqIndex_i( this, index );
    	}
     }
    
    /**
     * The implementation for stringseq.removerange( int ,  int )
     */
    public void  removerange( int frominc, int toexcl) throws jxthrowable 
    {
        int index = -1;
    	try
    	{
    		// Removing from the top down keeps lower indexes valid; removing range 2 to 5 takes
    		// out 4, 3, then 2.
    		for( index = toexcl - 1; index >= frominc; index-- )
	    		mImpl.remove( index );
    	}
    	catch( IndexOutOfBoundsException x )
    	{
    		throw new XInvalidSeqIndex_i( this, index );
    	}
     }
    
    /**
     * The implementation for stringseq.insert( int , String )
     */
    public void  insert( int idx, String value) throws jxthrowable 
    {
    	try
    	{
            mImpl.add( idx, value );
    	}
    	catch( IndexOutOfBoundsException x )
    	{
    		throw new XInvalidSeqIndex_i( this, idx );
    	}
    }
    

    /**
     * The implementation for stringseq.insertseq( int , stringseq )
     */
    public void  insertseq( int idx,stringseq seq ) throws jxthrowable
    {
        int index = -1;
    	try
    	{
    		// If old and new are alike, do a fast insert of the entire
    		// array...
    		if( seq instanceof stringseq_i )
    		{
	            // The other sequence's elements are shared, not copied one by one, which works
	            // because String values are immutable.
	            mImpl.addAll( idx, ( ( stringseq_i ) seq ).mImpl );
    		}
    		else
    		{
    			int count = seq.getarraysize();
    			for( index = 0; index < count; index++ )
    				mImpl.add( idx + index,  seq.get( index ) );
    		}
    	}
    	catch( IndexOutOfBoundsException x )
    	{
    		// On the fast path index stays -1, so the reported index is -1 rather than idx.
    		throw new XInvalidSeqIndex_i( this, index );
    	}
    }

    
    /**
     * Creates a new, empty stringseq_i instance.
     */
    public static stringseq create() throws jxthrowable
    {
    	return new stringseq_i();
    }
    
   /**
     * The implementation for stringseq.toArray()
     */
    public Object[] toArray() 
    {
      	return mImpl.toArray();
    }

    
    /**
     * Constructor which copies the specified array and its elements.  
     */
    public stringseq_i( Object[] array )
    {
        super();
        
        // The array elements are stored as given, so they must already be String objects or null
        // for get to work.
        mImpl = new ArrayList( array.length );
        for( int index = 0; index < array.length; index++ ) 
            mImpl.add( array[ index ] );
    }
    
    
    /**
     * Constructor which creates the proper concrete implementation of stringseq 
     * (i.e., a java.util.ArrayList) for tracking the list of Java String values. 
     */
    public stringseq_i()
    {
        super();

        mImpl = new ArrayList();
    }
 
    
    /**
     * Returns the CIP type name of this instance.
     */
    public String getCipTypeName() 
    {
        return "stringseq";
    }
 
 
    /** The java.util.ArrayList which implements our concrete implementation */
    private List mImpl = null;

 }
