package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.shortdict;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  shortdict_i is the implementation of shortdict which extends shortdict and 
 *  implements Serializable. It utilizes a java.util.HashMap to map the
 *  keys (Java String objects) to the their associated values (Java Short objects).
 *  It tracks the keys as an ordered array of strings to manage the index lookups as
 *  the HashMap does not guaruntee an ordered iteration of the entries.
 *  
 *  @see shortdict
 */ 
public class shortdict_i extends shortdict implements Serializable
{
    /**
     *  The implementation for shortdict.getmapsize()
     */
    public int getmapsize() throws jxthrowable
    {
        // Counts every slot ever handed out, including slots left null by remove, so it can exceed
        // getcount.
        return mKeyList.size();
   }
        
    
    /**
     *  The implementation for shortdict.getcount()
     */  
    public int getcount() throws jxthrowable
    {
        // Counts only live keys; after set("a"), set("b"), remove("a") this is 1 while getmapsize
        // is 2.
        return mMap.size();
    }

    
    /**
     *  The implementation for shortdict.contains(String key ) 
     */
    public boolean contains( String key ) throws jxthrowable 
    {
    	return mMap.containsKey( key );
    }

    
    /**
     *  The implementation for shortdict.find(String key)
     */
    public short find( String key ) throws jxthrowable
    {
    	// A key mapped to null would also take the throw path, but set only ever stores a boxed
    	// Short.
    	Object valueObj = mMap.get( key );
    	if( valueObj == null )
    		throw new XInvalidDictKey_i( this, key );
    	return ( ( Short ) valueObj ).shortValue();
    }
    
    
    /**
     * The implementation for shortdict.set(String key ,short value )
     */
    public void  set( String key ,short value ) throws jxthrowable 
    {
    	// Just need to set the key... value has boxed into a Java Short for insertion
    	// into the Java HashMap...
    	if( mIndexMap.get( key ) == null )
    	{
    		// New keys take the next slot at the end of mKeyList; a key that is set again keeps
    		// its first slot.
    		int idx = mKeyList.size();
    		mKeyList.add( key );
    		mIndexMap.put( key, new Integer( idx ) );
    	}
    	mMap.put( key, new Short( value ) );
    }

    
    /**
     *  The implementation for shortdict.setbyindex( int , short )
     *  <p>
     *  Not implemented.
     */
    public void  setbyindex( int idx, short value ) throws jxthrowable, jxthrowable 
    {
    	throw new RuntimeException( "not implemented" );
    }

        
    /**
     * The implementation for shortdict.remove( String key )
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
     * The implementation for shortdict.removebyindex( int )
     *  <p>
     *  Not implemented.
     */
    public void  removebyindex( int idx ) throws jxthrowable
    {
    	throw new RuntimeException( "not implemented" );
    }

        
    /**
     * The implementation for shortdict.getbyindex( int )
     */
    public short getbyindex( int idx ) throws jxthrowable
    {
    	// An index past the end raises the list's IndexOutOfBoundsException, not
    	// XInvalidDictIndex_i; only a removed slot gives the dictionary error.
    	String key = ( String ) mKeyList.get( idx );
    	if( key == null )
    		throw new XInvalidDictIndex_i( this, idx );
    	return ( ( Short ) mMap.get( key ) ).shortValue();
     }

        
    /**
     * The implementation for shortdict.getkeybyindex( int )
     */
    public String getkeybyindex( int idx ) throws jxthrowable 
    {
    	// Returns null for a removed slot rather than throwing.
    	return ( String ) mKeyList.get( idx );
     }

       
    /**
     * Creates a new, empty shortdict_i instance.
     */
    public static shortdict create() throws jxthrowable
    {
    	return new shortdict_i();
    }
    
    
    /**
     * The implementation for shortdict.toArray()
     * <p>
     * Copies the HashMap entries into an array of shortdictEntry_i instances.
     */
    public Object[] toArray() 
    {
    	// The entries come out in HashMap order, which need not match the index order.
    	Set entrySet = mMap.entrySet();
    	shortdictEntry_i[] entryArray = new shortdictEntry_i[ entrySet.size() ];
    	int idx = 0;
    	for( Iterator i = entrySet.iterator(); i.hasNext(); ) {
    		Map.Entry entry = ( Map.Entry ) i.next();
    		entryArray[ idx++ ] = new shortdictEntry_i( ( String ) entry.getKey(), entry.getValue() );
    	}
      	return entryArray;
   }
    
    
    /**
     * Constructor which copies the specified array and its elements.  
     */
    public shortdict_i( Object[] array )
    {
        super(); 
        
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
        // Indexes follow array positions, so the array is expected to hold no duplicate keys; a
        // repeated key would leave two slots with one index entry.
        for( int index = 0; index < array.length; index++ ) {
        	shortdictEntry_i entry = ( shortdictEntry_i ) array[ index ];
        	String key = entry.getKey();
        	Object value = entry.getValue();
            mMap.put( key, value );
            // Add the index and the key to our indexed structures...
            mIndexMap.put( key, new Integer( index ) );
            mKeyList.add( key );
        }
    }
    
    
    /** 
     * Constructor which creates the proper concrete implementation of shortdict 
     * (i.e., a HashMap) for tracking the Java String Keys to their Java Short
     * values and a second Map to track the indexes associated with the keys.
     */
    public shortdict_i()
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
        return "shortdict";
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
