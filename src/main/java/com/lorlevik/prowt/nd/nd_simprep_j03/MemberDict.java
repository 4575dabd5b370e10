/*
 * Declares a dictionary from string keys to Member_J03 values that is reachable both by key and by
 * integer position; concrete subclasses supply the storage, and every member except toArray
 * declares jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class MemberDict implements jxobject
{

  public abstract int   getmapsize() throws jxthrowable;

  public abstract int   getcount() throws jxthrowable;

  public abstract boolean   contains( String key ) throws jxthrowable;

  public abstract Member_J03  find( String key ) throws jxthrowable;

  public abstract void set( String key, Member_J03 val ) throws jxthrowable;

  /**
   * The index-based methods are the positional versions of set, remove and find, and getkeybyindex
   * returns the key at a position.
   */
  public abstract void setbyindex( int index, Member_J03 val )
    throws jxthrowable, jxthrowable;

  public abstract void remove( String key ) throws jxthrowable;

  public abstract void removebyindex( int index ) throws jxthrowable;

  public abstract Member_J03  getbyindex( int index ) throws jxthrowable;

  public abstract String   getkeybyindex( int index ) throws jxthrowable;

  public abstract Object[] toArray();

}
