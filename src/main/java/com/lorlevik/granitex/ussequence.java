package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Sequence of serializable elements in which each element is written with its own type
 * information.
 */
public abstract class ussequence<T extends IBinSerializable> implements usxobject, Collection<T>
{
	private ArrayList<T> mData;
	
	protected ussequence()
	{
		mData = new ArrayList<T>();
	}
	
	protected ussequence(int capacity)
	{
		mData = new ArrayList<T>(capacity);
	}
	
	/**
	 * Get number of elements in the array
	 * 
	 * @return array size
	 */
	@JsVisible
	public int getarraysize()
	{
		return mData.size();
	}
	
	/**
	 * Returns the element at the specified position in this list.
	 * 
	 * @param idx index of the element to return
	 * @return the element at the specified position in this list
	 */
	@JsVisible
	public T get(@JsParam(name="idx") int idx)
	{
		return mData.get(idx);
	}
	
	/**
	 * Replaces the element at the specified position in this list with the specified element
	 * 
	 * @param idx index of the element to set
	 * @param value element to be stored at the specified position 
	 */
	@JsVisible
	public void set(@JsParam(name = "idx") int idx, @JsParam(name = "value") T value)
	{
		mData.set(idx, value);
	}
	
	/**
	 * Appends the specified element to the end of this list.
	 * 
	 * @param value - element to be appended to this list
	 */
	@JsVisible
	public void append(@JsParam(name = "value") T value)
	{
		mData.add(value);
	}
	
	/**
	 * Inserts the specified element at the specified position in this list.
	 * 
	 * @param atidx - index at which the specified element is to be inserted 
	 * @param value element to be inserted 
	 */
	@JsVisible
	public void insert(@JsParam(name = "atidx") int atidx, @JsParam(name = "value") T value)
	{
		mData.add(atidx, value);
	}
	
	/**
	 * Inserts the specified sequence at the specified position in this list.
	 * 
	 * @param atidx - index at which the specified sequence is to be inserted 
	 * @param seq sequence to be inserted 
	 */
	@JsVisible
	public void insertseq(@JsParam(name = "atidx") int atidx, @JsParam(name = "seq") ussequence<? extends T> seq)
	{
		mData.addAll(atidx, seq);
	}
	
	/**
	 * Removes from this list a range of elements defined by parameters 
	 * 
	 * @param frominc fromIndex - index of first element to be removed (inclusive)
	 * @param toexcl toIndex - index after last element to be removed (exclusive) 
	 */
	@JsVisible
	public void removerange(@JsParam(name = "frominc") int frominc, @JsParam(name = "toexcl") int toexcl)
	{
		// Removing at frominc each time works because later elements shift left; removing 1 to 4
		// deletes the element at index 1 three times.
		for(int i = frominc; i < toexcl; i++)
			mData.remove(frominc);
	}
	
	
	/**
	 * Removes all of the elements from this collection (optional operation). 
	 */
	@Override
	@JsVisible
	public void clear()
	{
		mData.clear();
	}
	
	
	@Override
	public int getBinS11nTypeId()
	{
		return getClassId();
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException,
			jxthrowable, UnknownS11nTypeException
	{
		
		// 'I' starts the inline form; usxobject.readObject reads it without checking an end tag.
		out.writeByte('I');
		
		int size = size();
        out.writeInt(size);
        for(int i = 0; i < size; i++)
		{
			T val = mData.get(i);
			// Each element carries its own type tag, so a sequence may hold elements of different
			// types.
			BinSerializationHelper.SerializeAny(val, out);
		}
		
		return size;
	}
	
	@Override
	public void Deserialize(BinaryInputStream inp) throws Exception 
	{
        // The count comes first, then one readAttribute call per element, which matches
        // writeAttributes.
        int size = inp.readInt();
        for(int i = 0; i < size; i++)
        {
            readAttribute(inp, i);
        }
        // A '$' tag must close the sequence; any other tag throws.
        char tag = inp.nextTag();
        if(tag != '$')
        {
            throw new UnexpectedTagException("ussequence::Deserialize", tag, '$');
        }
    }
	
	@Override
	public void readAttribute(BinaryInputStream inp, int attrId)	throws Exception
	{
		// Each value is appended at the end, so attrId is ignored and reading into a sequence that
		// already has elements adds to them.
		Object value = BinDeserializationHelper.DeserializeObject(inp);
		((ArrayList<IBinSerializable>)mData).add((IBinSerializable) value);
	}
	
	/**
	 * Ensures that this collection contains the specified element (optional operation).
	 * 
	 * @param value element whose presence in this collection is to be ensured
	 * @return true - if this collection changed as a result of the call
	 */
	@Override
	public boolean add(T value)
	{
		return mData.add(value);
	}
	
	
	/**
	 * Adds all of the elements in the specified collection to this collection (optional operation). 
	 * 
	 * @param c collection containing elements to be added to this collection
	 * @return true if this collection changed as a result of the call
	 */
	@Override
	public boolean addAll(Collection<? extends T> c)
	{
		return mData.addAll(c);
	}
	
	
	/**
	 * Returns true if this collection contains the specified element
	 * 
	 * @param o element whose presence in this collection is to be tested
	 * @return true if this collection contains the specified element
	 */
	@Override
	public boolean contains(Object o)
	{
		return mData.contains(o);
	}
	

	/**
	 * Returns true if this collection contains all of the elements in the specified collection
	 * 
	 * @param c collection to be checked for containment in this collection
	 * @return true if this collection contains all of the elements in the specified collection
	 */
	@Override
	public boolean containsAll(Collection<?> c)
	{
		return mData.containsAll(c);
	}
	
	/**
	 * Returns true if this collection contains no elements.
	 * 
	 * @return true if this collection contains no elements
	 */
	@Override
	public boolean isEmpty()
	{
		return mData.isEmpty();
	}
	
	

	/**
	 * Returns an iterator over the elements in this collection
	 * 
	 * @return an iterator over the elements in this collection
	 */
	@Override
	public Iterator<T> iterator()
	{
		return mData.iterator();
	}
	
	
	/**
	 * Removes a single instance of the specified element from this collection, if it is present
	 * 
	 * @param o object to be removed from this collection, if present
	 * @return true - if an element was removed as a result of this call
	 */
	@Override
	public boolean remove(Object o)
	{
		return mData.remove(o);
	}
	
	/**
	 * Removes all of this collection's elements that are also contained in the specified collection
	 * 
	 * @param c collection containing elements to be removed from this collection
	 * @return true - if this collection changed as a result of the call
	 */
	@Override
	public boolean removeAll(Collection<?> c)
	{
		return mData.removeAll(c);
	}

	/**
	 * Retains only the elements in this collection that are contained in the specified collection
	 * 
	 * @param c collection containing elements to be retained in this collection
	 * @return true - if this collection changed as a result of the call
	 */	
	@Override
	public boolean retainAll(Collection<?> c)
	{
		return mData.retainAll(c);
	}
	
	/**
	 * Returns the number of elements in this collection
	 * 
	 * @return the number of elements in this collection
	 */
	@Override
	public int size()
	{
		return mData.size();
	}
	
	/**
	 * Returns an array containing all the elements in this collection
	 * 
	 * @return an array containing all of the elements in this collection
	 */
	@Override
	public Object[] toArray()
	{
		return mData.toArray();
	}

	/**
	 * Returns an array containing all the elements in this collection
	 * 
	 * @param a the array into which the elements of this collection are to be stored
	 * @return an array containing all of the elements in this collection
	 */
	@Override
	public <T> T[] toArray(T[] a)
	{
		return mData.toArray(a);
	}

}
