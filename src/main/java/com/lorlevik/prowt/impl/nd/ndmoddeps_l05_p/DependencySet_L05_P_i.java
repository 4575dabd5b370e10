/*
 * Implements a growable sequence of dependency records on top of an ArrayList and turns every
 * IndexOutOfBoundsException from the list into XInvalidSeqIndex_i. Elements are stored untyped and
 * are cast to Dependency_L05_P only when read through get.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndmoddeps_l05_p.DependencySet_L05_P;
import com.lorlevik.prowt.nd.ndmoddeps_l05_p.Dependency_L05_P;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DependencySet_L05_P_i
    extends DependencySet_L05_P
    implements Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }

    public Dependency_L05_P get( int idx )
        throws jxthrowable
    {
        try
        {
            return (Dependency_L05_P)mImpl.get( idx );
        }
        catch( IndexOutOfBoundsException x )
        {
            throw new XInvalidSeqIndex_i( this, idx );
        }
    }

    /**
     * Pads with nulls up to idx before setting, so writing past the end grows the list: with size
     * 2 and idx 4 it adds three nulls (indices 2, 3, 4) and then replaces index 4, leaving nulls
     * at 2 and 3 that get later returns as null. A negative idx skips the loop and fails in set.
     */
    public void set( int idx, Dependency_L05_P value )
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            int sz = mImpl.size();
            for( ii = sz; ii <= idx; ii++  )
                mImpl.add( null );
            mImpl.set( idx, value );
        }
        catch( IndexOutOfBoundsException x )
        {
            throw new XInvalidSeqIndex_i( this, ii );
        }
    }

    public void removerange( int frominc, int toexcl )
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            // Removes from the top index down so each removal does not shift indices still to be
            // removed: on [a,b,c,d], removerange(1,3) removes index 2 then index 1, leaving [a,d];
            // frominc >= toexcl removes nothing.
            for( ii = toexcl - 1; ii >= frominc; ii-- )
                mImpl.remove( ii );
        }
        catch( IndexOutOfBoundsException x )
        {
            throw new XInvalidSeqIndex_i( this, ii );
        }
    }

    public void insert( int idx, Dependency_L05_P value )
        throws jxthrowable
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

    public void insertseq(
        int idx, DependencySet_L05_P seq )
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // The fast path copies the other set's backing list directly. Other implementations
            // are read one element at a time, and a failure part-way leaves the earlier elements
            // inserted.
            if( seq instanceof DependencySet_L05_P_i )
            {
                mImpl.addAll( idx, ((DependencySet_L05_P_i)seq).mImpl );
            }
            else
            {
                int count = seq.getarraysize();
                for( ii = 0; ii < count; ii++ )
                    mImpl.add( idx + ii, seq.get( ii )  );
            }
        }
        catch( IndexOutOfBoundsException x )
        {
            throw new XInvalidSeqIndex_i( this, ii );
        }
    }

    public static DependencySet_L05_P create()
        throws jxthrowable
    {
        return new DependencySet_L05_P_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public DependencySet_L05_P_i( Object[] data )
    {
        mImpl = new ArrayList( data.length );
        for( int ii = 0; ii < data.length; ii++ )
            mImpl.add( data[ ii ] );
    }

    public DependencySet_L05_P_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName() {
        return "ndmoddeps_l05_p::DependencySet_L05_P";
    }

    private List mImpl = null;
}
