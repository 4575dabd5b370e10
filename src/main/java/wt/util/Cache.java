package wt.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Cache provides a simple, fast, synchronized, fixed-sized hash table
 * implementation of a java.util.Map.
 * <p>
 *
 * Supports aging out of the oldest (least recently used) items when the
 * configured size is exceeded.
 * <p>
 */
public class Cache extends AbstractMap
{
    private static final String RESOURCE = "wt.util.utilResource";

    /* Keys */
    protected Object[] keys;

    /* Values */
    protected Object[] values;

    /* Hash codes for the keys */
    protected int[] hashCodes;

    /* Buckets holding double links between most recent (newer) and least recently used (older).
     * 0 is the head, and indicates there is no further element */
    protected int[] newer;
    protected int[] older;

    /* Buckets holding double links between next and previous collisions
     * 0 is the head, and indicates there is no further element */
    protected int[] next;
    protected int[] prev;

    /* Head of linked list of most recently used items */
    protected int mostRecentlyUsed = 0;

    /* Tail of linked list or least recently used items */
    protected int leastRecentlyUsed = 0;

    /* Size of the cache, i.e. number of entries that can be stored */
    protected int cacheSize;

    /* Size of keys and values array */
    protected int tableSize;

    /* Number of key-value pairs in the hashtable */
    protected int count = 0;

    /* Number of hits in the cache */
    protected int hits = 0;

    /* Number of misses in the cache */
    protected int misses = 0;

    /* Number of times some old items have aged out */
    protected int agedOut = 0;

    /* Number of structural modifications, used by the fail-fast iterators */
    protected int modCount = 0;


    /**
     * Create a new Cache with the specified number of fixed cache
     * spaces
     */
    public Cache(int theCacheSize)
    {
		// Make sure we don't exceed the max size of the arrays
		if (theCacheSize > (Integer.MAX_VALUE / 3)) {
			// Above a third of Integer.MAX_VALUE the tableSize calculation below would overflow
			// int.
			throw new RuntimeException(WTMessage.getLocalizedMessage(RESOURCE, "5", null));
		}

		cacheSize = theCacheSize;
	
		// Three slots per entry, forced odd. Slot 0 is never occupied and serves as the "no
		// element" link. For example cacheSize 10 gives 31: odd slots 1..29 are primaries and the
		// 15 even slots 2..30 hold collisions. That is more than the at most 11 entries present
		// during a put, so the free-slot search in link always ends.
		tableSize = (theCacheSize * 3 + 1) | 1;
		keys = new Object[tableSize];
		values = new Object[tableSize];
		hashCodes = new int[tableSize];
		newer = new int[tableSize];
		older = new int[tableSize];
		next = new int[tableSize];
		prev = new int[tableSize];
    }


    public Cache(Map theMap)
    {
		// Capacity equals the map size (at least 1), so every entry of theMap fits without any aging out.
		this(Math.max(1, theMap.size()));
		putAll(theMap);
    }


    /* Is the specified object an key in this hashtable? Same as containsKey */
    public synchronized boolean containsKey(Object theKey)
    {
		// Lookup only. Unlike get, it neither moves the entry to most recently used nor counts a
		// hit or miss.
		return (find(theKey) > 0);
    }


    /* Is the specified object an value in this hashtable? */
    public synchronized boolean containsValue(Object theValue)
    {
		// Walks the recency list from newest to oldest, so cost follows count rather than
		// tableSize. The order is left unchanged.
		int index = mostRecentlyUsed;
		while (index != 0) {
			if (values[index].equals(theValue)) {
				return true;
			}
	    
			index = older[index];
		}
	
		return false;
    }


    public synchronized int size()
    {
		return count;
    }


    /* Returns the value of the object with the specified key. */
    public synchronized Object get(Object theKey)
    {
		// A hit moves the entry to the head of the recency list, which decides what ages out next.
		int index = find(theKey);
		if (index != 0) {
			touch(index);
			hits++;
			return values[index];
		} else {
			misses++;
	    	return null;
		}
    }


    /* Put a key-value pair into the cache. Returns the previously
     * cached value if it exists */
    public synchronized Object put(Object theKey, Object theValue)
    {
		// For an equal key, link returns the existing slot and leaves count unchanged. Otherwise
		// it claims a new slot and increments count, so count can briefly be cacheSize + 1.
		int index = link(theKey);
		Object old = values[index];
		values[index] = theValue;
		// The entry becomes most recently used before the size check, so with cacheSize of at
		// least 1 it is never the one aged out.
		touch(index);
	
		if (count > cacheSize) {
			// overflow must run first, because unlink clears the key and value of that slot.
			overflow(keys[leastRecentlyUsed], values[leastRecentlyUsed]);
			unlink(leastRecentlyUsed);
			agedOut++;
		}
	
		// Counted even when an existing key only gets a new value, so open iterators fail after
		// any put.
		modCount++;
	
		return old;
    }


    /**
     * Same as put, but returns the object currently in the cache.  This
     * can be used if you want to know the actual objects in the cache
     * versus distinct objects that are "equal".  A the object in the
     * cache is returned on a put if the object you just put matches an
     * object already in the cache.  The "matching" object in the cache
     * is determined by its equals() method (see java.util.Hashtable).
     */
    public synchronized Object getAndReplace(Object theKey, Object theValue)
    {
    	// A key mapped to null counts as a miss, the same as an absent key.
    	Object value = put(theKey, theValue);

		if (value == null) {
			misses++;
		} else {
			hits++;
		}

		return value;
    }


    /* Remove the cached value for the key. Returns the removed value
     * if it was in the cache */
    public synchronized Object remove(Object theKey)
    {
		int index = find(theKey);
		Object value = null;
	
		if (index != 0) {
			value = values[index];
			unlink(index);
			modCount++;
		}
	
		return value;
    }


    /**
     * Same as remove, but returns hit or miss along with the returned object.
     */
    public synchronized Object getAndRemove(Object theKey)
    {
		Object value = remove(theKey);
	
		if (value == null) {
			misses++;
		} else {
			hits++;
		}
	
		return value;
    }


    /* Empty the cache */
    public synchronized void clear()
    {
		int index = mostRecentlyUsed;
		while (index != 0) {
			keys[index] = null;
			values[index] = null;
			newer[index] = 0;
			int temp = older[index];
			older[index] = 0;
	    
			// Unlink overflow
			next[prev[index]] = 0;
			// Primary (odd) slots have prev 0, so the line above then writes only the unused slot
			// 0.
			next[index] = 0;
			prev[index] = 0;
	    
			index = temp;
		}
	
		mostRecentlyUsed = 0;
		leastRecentlyUsed = 0;
	
		count = 0;
		// Statistics are reset along with the entries.
		hits = 0;
		misses = 0;
		agedOut = 0;
    }


    /* Find the index of the specified key */
    protected int find(Object theKey)
    {
		// The key's hashCode and equals are needed, so null keys are rejected.
		if (theKey == null) {
	    	throw new IllegalArgumentException("null cache key");
		}
	
		int index = hashIndex(theKey);
		int hashCode = theKey.hashCode();
	
		// Check primary
		if (keys[index] != null) {
			// Start checking in primary:
		} else {
	    	// An empty primary can still head a chain of collisions in even slots, so the search
	    	// continues from its next link.
	    	index = next[index];
		}
	
		// Search:
		while (index != 0) {
			// Stored hash codes are compared first, so equals runs only on likely matches.
			if (hashCodes[index] == hashCode) {
				if (keys[index].equals(theKey)) {
		    		// Found it!
		    		return index;
				}
			}
	
			index = next[index];
		}
	
		// Not found
		return 0;
    }


    /* Link the key in a free space and return a the index,
     * if it is not already in the hashtable */
    protected int link(Object theKey)
    {
		if (theKey == null) {
	    	throw new IllegalArgumentException("null cache key");
		}
	
		int index = hashIndex(theKey);
		int hashCode = theKey.hashCode();
		// This local holds the primary slot and shadows the link array, which is reached as
		// this.prev.
		int prev = -1;
	
		// Check primary:
		if ((keys[index] != null) || (next[index] != 0)) {
			// Start checking in primary:
			prev = index;
			if (keys[index] != null) {
		    	// Already in primary
			} else {
		    	index = next[index];
			}
	
			while (true) {	    
				if ((hashCodes[index] == hashCode) && keys[index].equals(theKey)) {
	    			// Found it!
					break;
				} else {
					int n = next[index];
	    
					// Check overflow:
					if (n == 0) {
				    	// Add overflow
				    	int start = prev;
				    	int pos = prev;
				    	// A primary emptied by unlink keeps its chain, so a new key can reuse it
				    	// in place.
				    	if (keys[pos] == null) {
							pos = start;
				    	} else {
							// Collision slots are even: start at the even slot after the primary
							// and step by two.
							pos++;
				    
				    		while (keys[pos] != null) {
								pos += 2;
				    
					    		// pos is even and tableSize odd, so passing the last even slot
					    		// gives tableSize + 1. Wrap to 2, skipping slot 0.
					    		if (pos > tableSize) {
									pos = 2;
					    		}
							}
				    
				    		// Append the new slot at the end of the chain.
				    		next[index] = pos;
				    		this.prev[pos] = index;
				    	}
		    
						index = pos;
						count++;
				    
						break;
					} else {
						index = n;
					}
				}
			}
		} else {
		    	// Empty primary with no chain: the key takes the primary slot.
		    	count++; 
		}
	
		// An equal key already stored is kept rather than replaced by theKey.
		if (keys[index] == null) {
			keys[index] = theKey;
		}
	
		hashCodes[index] = hashCode;
	
		return index;
    }


    /* Mark this index as most recently used */
    protected void touch(int theIndex)
    {

		if (theIndex == mostRecentlyUsed) { // already touched
			return;
		}
	
		if (mostRecentlyUsed != 0) {
			// A freshly linked slot has newer and older both 0, so the middle unlink below only
			// writes slot 0.
			if (theIndex == leastRecentlyUsed) {
				leastRecentlyUsed = newer[theIndex];
				older[leastRecentlyUsed] = 0;
			} else {
				// Unlink from middle:
				older[newer[theIndex]] = older[theIndex];
				newer[older[theIndex]] = newer[theIndex];
			}
	    
			older[theIndex] = mostRecentlyUsed;
			newer[theIndex] = 0;
			newer[mostRecentlyUsed] = theIndex;
		} else {
			// The first entry in an empty list is both newest and oldest.
			leastRecentlyUsed = theIndex;
		}
	
		mostRecentlyUsed = theIndex;
    }


    /* Free up index */
    protected void unlink(int theIndex)
    {

		// Unlink from list
		older[newer[theIndex]] = older[theIndex];
		newer[older[theIndex]] = newer[theIndex];
	
		// Head and tail are moved using the links before those links are zeroed below.
		if (theIndex == leastRecentlyUsed) {
			leastRecentlyUsed = newer[theIndex];
		}
	
		if (theIndex == mostRecentlyUsed) {
			mostRecentlyUsed = older[theIndex];
		}
	
		older[theIndex] = 0;
		newer[theIndex] = 0;
	
		// Unlink overflow linked list
		int n;
		// Only even collision slots leave their chain. An odd primary keeps its next link so
		// collisions stored after it stay reachable.
		if (((theIndex & 0x01) == 0)) {
			int prev;
			prev = this.prev[theIndex];
			n = next[theIndex];
			next[prev] = n;
			if (n != 0) {
				this.prev[n] = prev;
			}
			next[theIndex] = 0;
			this.prev[theIndex] = 0;
		}
	
		keys[theIndex] = null;
		values[theIndex] = null;
	
		count--;
    }


    public Enumeration entries()
    {
		// Values come out newest first, following the entry set's iteration order.
		return Collections.enumeration(values());
    }


    /* The string representation of this cache */
    public String toString()
    {
		return "wt.util.Cache%" + System.identityHashCode(this) + " [size=" + cacheSize + ", count=" + count + ", hits=" + hits + ", misses=" + misses + ", aged=" + agedOut + "]";
    }


    /* Compute hash index; primary slots are always odd */
    protected int hashIndex(Object theKey)
    {
		// Example: tableSize 31, hash 45. 45 % 30 = 15, cleared to 14, plus 1 gives slot 15. The
		// result is always odd, from 1 to tableSize - 2.
		return ((theKey.hashCode() & 0x7fffffff) % (tableSize - 1) & 0x7ffffffe) + 1;
    }


    /* Callback function for when old objects age out of the cache */
    protected void overflow(Object theKey, Object theValue)
    {
    }


    /* Print the cache to System.out - for debugging purposes */
    protected void print()
    {
		int i;
	
		// Locking System.out keeps this dump from interleaving with other output. The cache itself
		// is not locked.
		synchronized(System.out) {
			System.out.println(toString());
			System.out.println("mostRecentlyUsed = " + mostRecentlyUsed);
			System.out.println("leastRecentlyUsed = " + leastRecentlyUsed);
			for (i = 0; i < tableSize; i++) {
				System.out.println("[" + i + "] newer = " + newer[i] + ", older = " + older[i] + ", key = " + keys[i] + ", value = " + values[i]);
			}
		}
    }


    public Object[] getKeys()
    {
		// Returns the live internal array, including empty slots and slot 0.
		return keys;
    }


    /** Cache of entry set */
    transient Set entrySet;


    /* Returns a Set view of the key-value pairs in this cache. */
    public synchronized Set entrySet()
    {
		if (entrySet == null) {
			entrySet = new EntrySet();
		}
	
		return entrySet;
    }


    /* EntrySet to facilitate Set view of key-value pairs in this cache */
    final class EntrySet extends AbstractSet
    {
	   	final Map.Entry[]	entries;

	   	EntrySet()
	    {
			// One entry object per slot, created once. Each reads its slot's current key and
			// value, so it follows whatever entry later occupies that slot.
			entries = new Map.Entry[keys.length];
	 	
			for (int i = 0; i < entries.length; i++) {
				entries[i] = createEntry(i);
			}
	    }


	    public Iterator iterator()
	    {
			return new EntryIterator();
	    }


	    public boolean contains(Object theObject)
	    {
			if (!(theObject instanceof Map.Entry)) {
				return false;
			}
	
			synchronized(Cache.this) {
				Map.Entry keyValue = (Map.Entry) theObject;
				int index = find(keyValue.getKey());
				if (index == 0) {
					return false;
				} else {
					/* Entry must match, too */
		    		if (keyValue.getValue() == null) {
						return entries[index].getValue() == null;
		    		} else {
						return keyValue.getValue().equals(entries[index].getValue());
		    		}
				}
	    	}
		}


	    public boolean remove(Object theObject)
	    {
			if (!(theObject instanceof Map.Entry)) {
				return false;
			}
	
			synchronized(Cache.this) {
				Map.Entry keyValue = (Map.Entry) theObject;
				// The key locates the slot. Removal also requires the argument to equal the live
				// entry there.
				int index = find(keyValue.getKey());
				if (index == 0) {
					return false;
				} else {
		    		/* Entry must match, too */
		    		if (keyValue.equals(entries[index])) {
						unlink(index);
						modCount++;
						return true;
		    		} else {
						return false;
				    }
				}
			}
	    }


	    public int size()
	    {
			return Cache.this.size();
	    }


	    public void clear()
	    {
			Cache.this.clear();
	    }


	    final class EntryIterator implements Iterator
	    {
			int expectedModCount = modCount;
			/**
			 * Walks newest to oldest along the older links, without holding the cache lock.
			 */
			int cursor = mostRecentlyUsed;
			int last = -1;
	
			public boolean hasNext()
			{
				return cursor != 0;
			}


			public Object next()
			{
				return nextEntry();
			}


			protected Map.Entry nextEntry()
			{
		    	if (modCount != expectedModCount) {
		    		throw new ConcurrentModificationException();
				}
	
				if (cursor == 0) {
					throw new NoSuchElementException();
				}
	
				Map.Entry entry = entries[cursor];
				last = cursor;
				cursor = older[cursor];
				return entry;
			}


			public void remove()
			{
				if (modCount != expectedModCount) {
					throw new ConcurrentModificationException();
				}
	
				if (last < 0) {
					throw new IllegalStateException();
				}
	
		    	unlink(last);
		    	// Keeps this iterator valid after its own removal, while other open iterators
		    	// fail.
		    	expectedModCount = ++modCount;
		    	last = -1; // Can't remove again until next() is called
			}
		}
    }


    /** Cache of key set */
    transient Set keySet;


    /* Returns a Set view of the keys in this cache. */
    public synchronized Set keySet()
    {
		if (keySet == null) {
			keySet = new KeySet();
		}

		return keySet;
    }


    /* KeySet to facilitate Set view of keys in this cache */
    final class KeySet extends AbstractSet
    {
		public Iterator iterator()
		{
		    return new Iterator() {
		    	// Keys are read through the entry iterator, so removal and fail-fast checks are
		    	// shared.
		    	private Iterator entryIterator = Cache.this.entrySet().iterator();
	
				public boolean hasNext()
				{
					return entryIterator.hasNext();
				}
	
				public Object next()
				{
					return ((Map.Entry) entryIterator.next()).getKey();
				}
	
				public void remove()
				{
					entryIterator.remove();
				}
			};
		}


		public int size()
		{
			return Cache.this.size();
		}


		public boolean contains(Object theKey)
		{
			return containsKey(theKey);
		}


		public boolean remove(Object theKey)
		{
			return Cache.this.remove(theKey) != null;
		}


	    public void clear()
	    {
			Cache.this.clear();
	    }
    }


    protected Map.Entry createEntry(int theIndex)
    {
		return new CacheEntry(theIndex);
    }


    protected class CacheEntry implements Map.Entry
    {
		final int index;


		CacheEntry(int theIndex)
		{
			index = theIndex;
		}


		public Object getKey()
		{
			return keys[index];
		}


		public Object getValue()
		{
			return values[index];
		}


		public Object setValue(Object theValue)
		{
			Object oldValue = values[index];
			// Writes the slot directly, with no change to recency order or modCount.
			values[index] = theValue;
			return oldValue;
		}


		public boolean equals(Object obj)
		{
	    	if (obj == this) {
				return true;
			}
	
		    if (!(obj instanceof CacheEntry)) {
				return false;
			}
	
			CacheEntry kv = (CacheEntry)obj;
	
	        Object k1 = getKey();
	        Object k2 = kv.getKey();
	        if (k1 != null) {
				if (!k1.equals(k2)) {
					return false;
				}
			} else {
				return k2 == null;
			}
	
	        Object v1 = getValue();
	        Object v2 = kv.getValue();
	        if (v1 != null) {
				if (!v1.equals(v2)) {
					return false;
				}
			} else {
				if (v2 != null) {
					return false;
				}
			}

			return true;
		}


		public int hashCode()
		{
			Object key = getKey();
			// Key and value hash codes are combined by XOR. A slot with no key falls back to the
			// identity hash.
			int k = key == null ? System.identityHashCode(this) : key.hashCode();
			Object value = getValue();
			if (value != null) {
			k ^= value.hashCode();
			}

			return k;
		}


		public String toString()
		{
			return "CacheEntry [key=\"" + getKey() + "\" value=\"" + getValue() + "\"]";
		}
    }
}
