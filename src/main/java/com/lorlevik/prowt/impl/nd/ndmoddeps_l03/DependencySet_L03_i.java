/*
 * Stores an ordered, growable list of Dependency_L03 values in one ArrayList that every method
 * reads or changes. List index errors are caught and rethrown as XInvalidSeqIndex_i, carrying this
 * set and an index. Writes past the end pad with nulls, range removal runs from high to low, and
 * inserts splice another set in whole or element by element.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l03;

import java.util.ArrayList;
import java.util.List;

public class DependencySet_L03_i extends com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 implements java.io.Serializable
{
     public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
     {
          return mImpl.size();
     }

     public com.lorlevik.prowt.nd.ndmoddeps_l03.Dependency_L03 get( int idx ) throws com.lorlevik.cipjava.jxthrowable
    
    
    
     {
          try
          {
               return (com.lorlevik.prowt.nd.ndmoddeps_l03.Dependency_L03)mImpl.get( idx );
          }
          catch ( IndexOutOfBoundsException x )
          {
               throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i( this, idx );
          }
     }

     /**
      * Pads with nulls until idx is a valid slot, then stores the value. With size 2 and idx 5 it
      * appends four nulls (slots 2 to 5) and then overwrites slot 5. When the loop does not run,
      * ii holds the old size, and that is the index reported.
      */
     public void set( int idx, com.lorlevik.prowt.nd.ndmoddeps_l03.Dependency_L03 value ) throws com.lorlevik.cipjava.jxthrowable
    
    
    
     {
          int ii = -1;
          try
          {
               int size = mImpl.size();
               for (ii=size; ii <= idx; ++ii )
               {
                    mImpl.add( null );
               }
               mImpl.set( idx, value );
          }
          catch ( IndexOutOfBoundsException x )
          {
               throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i( this, ii );
          }
     }

     public void removerange( int frominc, int toexcl ) throws com.lorlevik.cipjava.jxthrowable
    
    
    
     {
          int ii = -1;
          try
          {
               // Going from the top down keeps the lower indices stable: [a,b,c,d] with 1 and 3
               // removes index 2, then index 1, leaving [a,d]. A reversed range removes nothing,
               // and removals made before an exception stay.
               for (ii=toexcl-1; ii >= frominc; --ii )
               {
                    mImpl.remove( ii );
               }
          }
          catch ( IndexOutOfBoundsException x )
          {
               throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i( this, ii );
          }
     }

     public void insert( int idx, com.lorlevik.prowt.nd.ndmoddeps_l03.Dependency_L03 value ) throws com.lorlevik.cipjava.jxthrowable
    
    
    
     {
          try
          {
               mImpl.add( idx, value );
          }
          catch ( IndexOutOfBoundsException x )
          {
               throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i( this, idx );
          }
     }

     public void insertseq( int idx, com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 seq ) throws com.lorlevik.cipjava.jxthrowable
    
    
    
     {
          int ii = -1;
          try
          {
               // A set of this class hands over its list in one addAll. Other implementations are
               // copied through get, with item ii going to idx+ii, so source order is kept.
               if (( seq instanceof DependencySet_L03_i) )
               {
                    mImpl.addAll( idx, ((DependencySet_L03_i)seq).mImpl );
               }
               else
               {
                    int count=seq.getarraysize();
                    for (ii=0; ii < count ; ++ii )
                    {
                         mImpl.add( idx+ii, seq.get( ii ));
                    }
               }
          }
          catch ( IndexOutOfBoundsException x )
          {
               throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i( this, ii );
          }
     }

     public static com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 
       create() 
            throws com.lorlevik.cipjava.jxthrowable
     {
          return new DependencySet_L03_i( );
     }

     public Object[] toArray()
     {
          return mImpl.toArray();
     }

     
     /**
      * Copies the references in order. Entries are not type-checked here, so a non-Dependency
      * element fails only when get casts it.
      */
     public DependencySet_L03_i( Object[] array )
     {
          mImpl = new ArrayList(array.length);
          for  (int ii=0; ii < array.length; ++ii )
          {
               mImpl.add( array[ii] );
          }
     }



     public DependencySet_L03_i()
     {

          mImpl = new ArrayList();
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l03::DependencySet_L03";
     }

     /**
      * Held only as a raw List; each method assumes it is never null after
      * construction.
      */
     private List mImpl = null;
}
