package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringdict;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  stringdict_i is the implementation of stringdict which extends stringdict and 
 *  implements Serializable. It utilizes a java.util.HashMap to map the
 *  keys (Java String objects) to the their associated values (Java String objects).
 *  It tracks the keys as an ordered array of strings to manage the index lookups as
 *  the HashMap does not guaruntee an ordered iteration of the entries.
 *  
 *  @see stringdict
 */ 
public class stringdict_i extends stringdict implements Serializable
{
    /**
     *  The implementation for stringdict.getmapsize()
     */
    public int getmapsize() throws jxthrowable
    {
        // Counts every slot ever handed out, including slots left null by remove, so it can exceed
        // getcount.
        return mKeyList.size();
    }
        
    
    /**
     *  The implementation for stringdict.getcount()
     */  
    public int getcount() throws jxthrowable
    {
        // Counts only live keys; after set("a"), set("b"), remove("a") this is 1 while getmapsize
        // is 2.
        return mMap.size();
    }

    
    /**
     *  The implementation for stringdict.contains(String key ) 
     */
    public boolean contains( String key ) throws jxthrowable 
    {
    	return mMap.containsKey( key );
    }

    
    /**
     *  The implementation for stringdict.find(String key)
     */
    public String find( String key ) throws jxthrowable
    {
    	// A key stored with a null value is reported as missing here, even though contains returns
    	// true for it.
    	Object valueObj = mMap.get( key );
    	if( valueObj == null )
    		throw new XInvalidDictKey_i( this, key );
    	return ( String ) valueObj;
    }
    
    
    /**
     * The implementation for stringdict.set(String key ,String value )
     */
    public void  set( String key ,String value ) throws jxthrowable 
    {
    	// Register the key in the indexed structures if it is new, then store the value
    	if( mIndexMap.get( key ) == null )
    	{
    		// New keys take the next slot at the end of mKeyList; a key that is set again keeps
    		// its first slot.
    		int idx = mKeyList.size();
    		mKeyList.add( key );
    		mIndexMap.put( key, new Integer( idx ) );
    	}
    	// The value is stored as given, null included.
    	mMap.put( key, value );
    }

    
    /**
     *  The implementation for stringdict.setbyindex( int , String )
     *  <p>
     *  Not implemented.
     */
    public void  setbyindex( int idx, String value ) throws jxthrowable, jxthrowable 
    {
    	throw new RuntimeException( "not implemented" );
    }

        
    /**
     * The implementation for stringdict.remove( String key )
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
     * The implementation for stringdict.removebyindex( int )
     *  <p>
     *  Not implemented.
     */
    public void  removebyindex( int idx ) throws jxthrowable
    {
    	throw new RuntimeException( "not implemented" );
    }

        
    /**
     * The implementation for stringdict.getbyindex( int )
     */
    public String getbyindex( int idx ) throws jxthrowable
    {
    	// An index past the end raises the list's IndexOutOfBoundsException, not
    	// XInvalidDictIndex_i; only a removed slot gives the dictionary error.
    	String key = ( String ) mKeyList.get( idx );
    	if( key == null )
    		throw new XInvalidDictIndex_i( this, idx );
    	return ( String ) mMap.get( key );
    }

        
    /**
     * The implementation for stringdict.getkeybyindex( int )
     */
    public String getkeybyindex( int idx ) throws jxthrowable 
    {
    	// Returns null for a removed slot rather than throwing.
    	return ( String ) mKeyList.get( idx );
    }

       
    /**
     * Creates a new, empty stringdict_i instance.
     */
    public static stringdict create() throws jxthrowable
    {
    	return new stringdict_i();
    }
    
    
    /**
     * The implementation for stringdict.toArray()
     * <p>
     * Copies the HashMap entries into an array of stringdictEntry_i instances.
     */
    public Object[] toArray() 
    {
    	// The entries come out in HashMap order, which need not match the index order.
    	Set entrySet = mMap.entrySet();
    	stringdictEntry_i[] entryArray = new stringdictEntry_i[ entrySet.size() ];
    	Iterator entryIter = entrySet.iterator();
    	int idx = 0;
    	while( entryIter.hasNext() )
    	{
    		Map.Entry entry = ( Map.Entry ) entryIter.next();
    		entryArray[ idx++ ] = new stringdictEntry_i( ( String ) entry.getKey(), entry.getValue() );
    	}
      	return entryArray;
    }
    
    
    /**
     * Constructor which copies the specified array and its elements.  
     */
    public stringdict_i( Object[] array )
    {
        super(); 
        
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
        // Indexes follow array positions, so the array is expected to hold no duplicate keys; a
        // repeated key would leave two slots with one index entry.
        for( int index = 0; index < array.length; index++ ) {
        	stringdictEntry_i entry = ( stringdictEntry_i ) array[ index ];
        	String key = entry.getKey();
        	Object value = entry.getValue();
            mMap.put( key, value );
            // Add the index and the key to our indexed structures...
            mIndexMap.put( key, new Integer( index ) );
            mKeyList.add( key );
        }
    }
    
    
    /** 
     * Constructor which creates the proper concrete implementation of stringdict 
     * (i.e., a HashMap) for tracking the Java String Keys to their Java String
     * values and a second Map to track the indexes associated with the keys.
     */
    public stringdict_i()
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
        return "stringdict";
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
