package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.realdict;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  realdict_i is the implementation of realdict which extends realdict and 
 *  implements Serializable. It utilizes a java.util.HashMap to map the
 *  keys (Java String objects) to the their associated values (Java Double objects).
 *  It tracks the keys as an ordered array of strings to manage the index lookups as
 *  the HashMap does not guaruntee an ordered iteration of the entries.
 *  
 *  @see realdict
 */ 
public class realdict_i extends realdict implements Serializable
{
    /**
     *  The implementation for realdict.getmapsize()
     */
    public int getmapsize() throws jxthrowable
    {
        // Counts every slot ever handed out, including slots left null by remove, so it can exceed
        // getcount.
        return mKeyList.size();
    }
        
    
    /**
     *  The implementation for realdict.getcount()
     */  
    public int getcount() throws jxthrowable
    {
        // Counts only live keys; after set("a"), set("b"), remove("a") this is 1 while getmapsize
        // is 2.
        return mMap.size();
    }

    
    /**
     *  The implementation for realdict.contains(String key ) 
     */
    public boolean contains( String key ) throws jxthrowable 
    {
    	return mMap.containsKey( key );
    }

    
    /**
     *  The implementation for realdict.find(String key)
     */
    public double find( String key ) throws jxthrowable
    {
    	// A key mapped to null would also take the throw path, but set only ever stores a boxed
    	// Double.
    	Object valueObj = mMap.get( key );
    	if( valueObj == null )
    		throw new XInvalidDictKey_i( this, key );
    	return ( ( Double ) valueObj ).doubleValue();
    }
    
    
    /**
     * The implementation for realdict.set(String key ,double value )
     */
    public void  set( String key ,double value ) throws jxthrowable 
    {
    	// Just need to set the key... value has boxed into a Java Double for insertion
    	// into the Java HashMap...
    	if( mIndexMap.get( key ) == null )
    	{
    		// New keys take the next slot at the end of mKeyList; a key that is set again keeps
    		// its first slot.
    		int idx = mKeyList.size();
    		mKeyList.add( key );
    		mIndexMap.put( key, new Integer( idx ) );
    	}
    	mMap.put( key, new Double( value ) );
    }

    
    /**
     *  The implementation for realdict.setbyindex( int , double )
     *  <p>
     *  Not implemented.
     */
    public void  setbyindex( int idx, double value ) throws jxthrowable, jxthrowable 
    {
    	throw new RuntimeException( "not implemented" );
    }

        
    /**
     * The implementation for realdict.remove( String key )
     */
    public void  remove( String key ) throws jxthrowable 
    {
    	// Just need to remove the key/value pair from the map
    	Integer idxObj = ( Integer ) mIndexMap.get( key );
    	if( idxObj == null ) return;
    	int idx = idxObj.intValue();
    	// The slot is nulled rather than removed so the indexes of later keys do not shift; the
    	// slot is never reused.
    	mKeyList.set( idx, null );
    	mMap.remove( key );
    	mIndexMap.remove( key );
    }

    
    /**
     * The implementation for realdict.removebyindex( int )
     *  <p>
     *  Not implemented.
     */
    public void  removebyindex( int idx ) throws jxthrowable
    {
    	throw new RuntimeException( "not implemented" );
    }

        
    /**
     * The implementation for realdict.getbyindex( int )
     */
    public double getbyindex( int idx ) throws jxthrowable
    {
    	// An index past the end raises the list's IndexOutOfBoundsException, not
    	// XInvalidDictIndex_i; only a removed slot gives the dictionary error.
    	String key = ( String ) mKeyList.get( idx );
    	if( key == null )
    		throw new XInvalidDictIndex_i( this, idx );
    	return ( ( Double ) mMap.get( key ) ).doubleValue();
    }

        
    /**
     * The implementation for realdict.getkeybyindex( int )
     */
    public String getkeybyindex( int idx ) throws jxthrowable 
    {
    	// Returns null for a removed slot rather than throwing.
    	return ( String ) mKeyList.get( idx );
    }

       
    /**
     * Creates a new, empty realdict_i instance.
     */
    public static realdict create() throws jxthrowable
    {
    	return new realdict_i();
    }
    
    
    /**
     * The implementation for realdict.toArray()
     * <p>
     * Copies the HashMap entries into an array of realdictEntry_i instances.
     */
    public Object[] toArray() 
    {
    	// The entries come out in HashMap order, which need not match the index order.
    	Set entrySet = mMap.entrySet();
    	realdictEntry_i[] entryArray = new realdictEntry_i[ entrySet.size() ];
    	Iterator entryIter = entrySet.iterator();
    	int idx = 0;
    	while( entryIter.hasNext() )
    	{
    		Map.Entry entry = ( Map.Entry ) entryIter.next();
    		entryArray[ idx++ ] = new realdictEntry_i( ( String ) entry.getKey(), entry.getValue() );
    	}
      	return entryArray;
    }
    
    
    /**
     * Constructor which copies the specified array and its elements.  
     */
    public realdict_i( Object[] array )
    {
        super(); 
        
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
        // Indexes follow array positions, so the array is expected to hold no duplicate keys; a
        // repeated key would leave two slots with one index entry.
        for( int index = 0; index < array.length; index++ ) {
        	realdictEntry_i entry = ( realdictEntry_i ) array[ index ];
        	String key = entry.getKey();
        	Object value = entry.getValue();
            mMap.put( key, value );
            // Add the index and the key to our indexed structures...
            mIndexMap.put( key, new Integer( index ) );
            mKeyList.add( key );
        }
    }
    
    
    /** 
     * Constructor which creates the proper concrete implementation of realdict 
     * (i.e., a HashMap) for tracking the Java String Keys to their Java Double
     * values and a second Map to track the indexes associated with the keys.
     */
    public realdict_i()
    {
        super();
        
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
    }
    
    
    /**
     * Returns the CIP type name of this instance.
     */
    public String getCipTypeName() 
    {
        return "realdict";
    }
    
    
    /** The HashMap which holds our key/value pairs. */
    private Map mMap = null;
    /** 
     *  A second HashMap which holds the key/index mapping corresponding to the 
     *  currently active keys.
     */
    private Map mIndexMap = null;
    /**
     *  The keys tracked by their array index. This is used to manage the
     *  index lookups as the HashMap does not guaruntee an ordered iteration
     *  of the entries.
     */
    private List mKeyList = null;
}
