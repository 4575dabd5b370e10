/*
 * Implements the ModelSeq_L05 sequence over a private ArrayList, mImpl, which every operation
 * reads or edits. Index failures from the list are caught and rethrown as XInvalidSeqIndex_i
 * naming this sequence and an index; set grows the list on demand, while insert and insertseq need
 * a position within the current size or at its end.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndmodel_l05.ModelSeq_L05;
import com.lorlevik.prowt.nd.ndmodel_l05.Model_L05;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSeq_L05_i extends ModelSeq_L05 implements Serializable
{
    ///
    //  From com.lorlevik.prowt.nd.ndmodel_l05.ModelSeq_L05
    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }
    
    public Model_L05 get( int idx ) throws jxthrowable
    {
        // The cast assumes each stored element is a Model_L05 or null; entries added through the
        // array constructor are not checked.
        try { return (Model_L05) mImpl.get( idx ); }
    
        catch( IndexOutOfBoundsException x ) { throw new XInvalidSeqIndex_i( this, idx ); }
    }
    
    public void set( int idx, Model_L05 value ) throws jxthrowable
    {
        // Example: with size 2 and idx 4 the loop appends nulls at 2, 3 and 4, then set overwrites
        // position 4; a negative idx skips the loop and fails in set.
        int ii = -1;
        
        try
        {
           int size = mImpl.size();
    
           // Grow the list with null entries so that idx becomes a valid position
           for( ii=size; ii<=idx; ii++ ) mImpl.add( null );
    
           mImpl.set( idx, value );
        }
    
        catch( IndexOutOfBoundsException x ) { throw new XInvalidSeqIndex_i( this, ii ); }
    }
    
    public void removerange( int frominc, int toexcl ) throws jxthrowable
    {
        int ii = -1;
    
        try
        {
           // Removes from the top down so indices still to be removed do not shift: frominc 1,
           // toexcl 3 removes 2 then 1, and frominc >= toexcl removes nothing.
           for( ii=toexcl-1; ii>=frominc; --ii )
              mImpl.remove( ii );
        }
    
        catch( IndexOutOfBoundsException x ) { throw new XInvalidSeqIndex_i( this, ii ); }
    }
    
    public void insert( int idx, Model_L05 value ) throws jxthrowable
    {
        try
        {
          mImpl.add( idx, value );
        }
    
        catch( IndexOutOfBoundsException x ) { throw new XInvalidSeqIndex_i( this, idx ); }
    }
    
    public void insertseq( int idx, ModelSeq_L05 seq ) throws jxthrowable
    {
        int ii = -1;
    
        try
        {
          // Fast path copies the other backing list in one addAll; otherwise elements are fetched
          // through get and placed at idx, idx+1 and onward.
          if( seq instanceof ModelSeq_L05_i )
          {
            mImpl.addAll( idx, ((ModelSeq_L05_i)seq).mImpl );
          }
    
          else
          {
            int count = seq.getarraysize();
            for( ii=0; ii<count; ++ii )
               mImpl.add( idx + ii, seq.get( ii ) );
          }
        }
    
        catch( IndexOutOfBoundsException x ) { throw new XInvalidSeqIndex_i( this, ii ); }
    }
    
    public static ModelSeq_L05 create() throws jxthrowable
    {
        return new ModelSeq_L05_i();
    }
    
    public Object[] toArray() { return mImpl.toArray(); }
    
    public ModelSeq_L05_i( Object[] array )
    {
        mImpl = new ArrayList( array.length );
    
        for( int ii=0; ii<array.length; ii++ ) mImpl.add( array[ii] );
    }
    
    ///
    //  Impl.
    private List mImpl = null;
    
    public ModelSeq_L05_i() { super(); mImpl = new ArrayList(); }
    
    public String getCipTypeName() { return "ndmodel_l05::ModelSeq_L05"; }
}
