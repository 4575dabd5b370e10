package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.shortseq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  shortseq_i is the implementation of shortseq which extends shortseq and 
 *  implements Serializable. It utilizes a java.util.ArrayList to track
 *  the Java Short objects.
 *  
 *  @see shortseq
 */
public class shortseq_i extends shortseq implements Serializable
{
	/**
     * The implementation for shortseq.getarraysize()
     */
    public int getarraysize() throws jxthrowable
    {
        // Counts null placeholders added by set as well as real values.
        return mImpl.size();
    }

    /**
     * The implementation for shortseq.get(int idx)
     */
    public short get( int idx ) throws jxthrowable
    {
    	try {
    		// A null placeholder left by set is reported as XInvalidSeqIndex_i.
    		Object value = mImpl.get( idx );
    		if( value == null )
    			throw new XInvalidSeqIndex_i( this, idx );
    		return ( ( Short ) value ).shortValue();
		}
    	catch( IndexOutOfBoundsException x ) {
    		throw new XInvalidSeqIndex_i( this, idx );
    	}

    }

    /** 
     * The implementation for shortseq.set( int , short )
     */    
    public void set( int idx , short value ) throws jxthrowable
    {
    	int index = -1;
        try {
        	// If we are out of bounds, we must add elements to the list
        	// until we are big enough and then set out object into the list
    		for( index = mImpl.size(); index <= idx; index++ )
        		mImpl.add( null );
      		// For idx 5 on an empty list, slots 0 through 5 are filled with null and then slot 5
      		// gets the value; a negative idx adds nothing and set then throws.
      		mImpl.set( idx, new Short( value ) );
    	}
    	catch( IndexOutOfBoundsException x ) {
    		throw new XInvalidSeqIndex_i( this, index );
    	}
     }
    
    /**
     * The implementation for shortseq.removerange( int ,  int )
     */
    public void  removerange( int frominc, int toexcl) throws jxthrowable 
    {
        int index = -1;
    	try {
    		// Removing from the top down keeps lower indexes valid; removing range 2 to 5 takes
    		// out 4, 3, then 2.
    		for( index = toexcl - 1; index >= frominc; index-- )
	    		mImpl.remove( index );
    	}
    	catch( IndexOutOfBoundsException x ) {
    		throw new XInvalidSeqIndex_i( this, index );
     	}
        
    }
    
    /**
     * The implementation for shortseq.insert( int , short )
     */
    public void  insert( int idx, short value) throws jxthrowable 
    {
    	try {
            mImpl.add( idx, new Short( value ) );
    	}
    	catch( IndexOutOfBoundsException x ) {
    		throw new XInvalidSeqIndex_i( this, idx );
    	}
    }
    

    /**
     * The implementation for shortseq.insertseq( int , shortseq )
     */
    public void  insertseq( int idx,shortseq seq ) throws jxthrowable
    {
        int index = -1;
    	try {
    		// If old and new are alike, do a fast insert of the entire
    		// array...
    		if( seq instanceof shortseq_i ) {
	            // The other sequence's elements are shared, not copied one by one, which works
	            // because Short values are immutable.
	            mImpl.addAll( idx, ( ( shortseq_i ) seq ).mImpl );
    		}
    		else {
    			int count = seq.getarraysize();
    			for( index = 0; index < count; index++ )
    				mImpl.add( idx + index,  new Short( seq.get( index ) ) );
    		}
     	}
    	catch( IndexOutOfBoundsException x ) {
    		// On the fast path index stays -1, so the reported index is -1 rather than idx.
    		throw new XInvalidSeqIndex_i( this, index );
     	}
   }

    
    /**
     * Creates a new, empty shortseq_i instance.
     */
    public static shortseq create() throws jxthrowable
    {
    	return new shortseq_i();
    }
    
   /**
     * The implementation for shortseq.toArray()
     */
    public Object[] toArray() 
    {
      	return mImpl.toArray();
    }

    
    /**
     * Constructor which copies the specified array and its elements.  
     */
    public shortseq_i( Object[] array )
    {
        super();
        
        // The array elements are stored as given, so they must already be Short objects for get to
        // work.
        mImpl = new ArrayList( array.length );
        for( int index = 0; index < array.length; index++ ) 
            mImpl.add( array[ index ] );
    }
    
    
    /**
     * Constructor which creates the proper concrete implementation of shortseq 
     * (i.e., a java.util.ArrayList) for tracking the list of Java Short values. 
     */
    public shortseq_i()
    {
        super();

        mImpl = new ArrayList();
    }
 
    
    /**
     * Returns the CIP type name of this instance.
     */
    public String getCipTypeName() 
    {
        return "shortseq";
    }
 
 
    /** The java.util.ArrayList which implements our concrete implementation */
    private List mImpl = null;
}
