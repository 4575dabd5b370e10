package com.lorvitec.object;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * A metadata element of an IeObject: a name with an ordered list of IeDatum values.
 */
public class IeMeta extends IeObject
{
    static final long serialVersionUID = 6119328826104527335L;

    /**
     * Values in insertion order; duplicates are kept.
     */
    private List _datums = newList();

    public IeMeta()
    {
    }

    public IeMeta(String name)
    {
        super(name);
    }

    /**
     * The fields of IeObject, then the values.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        // Reads in the order writeExternal writes: IeObject fields first, then the list.
        _datums = (List) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(_datums);
    }

    public String getNodeName()
    {
        return "M";
    }

    public Enumeration getDatums()
    {
        // Enumerates a copy, so values may be changed while enumerating.
        return new Vector(_datums).elements();
    }

    public int getDatumCount()
    {
        return _datums.size();
    }

    public IeDatum getDatum()
    {
        return firstDatum();
    }

    public IeDatum firstDatum()
    {
        return _datums.isEmpty() ? null : (IeDatum) _datums.get(0);
    }

    public IeDatum lastDatum()
    {
        // Null when there are no values.
        return _datums.isEmpty() ? null : (IeDatum) _datums.get(_datums.size() - 1);
    }

    public IeDatum getDatumAt(int index)
    {
        return (IeDatum) _datums.get(index);
    }

    public int indexOfDatum(IeDatum datum)
    {
        // Compared by equals; -1 when the datum is absent.
        return _datums.indexOf(datum);
    }

    public void addDatum(IeDatum datum)
    {
        _datums.add(datum);
        _hasChanged = true;
    }

    /**
     * Replaces all values by the one given.
     */
    public void setDatum(IeDatum datum)
    {
        // Afterwards there is exactly one value.
        _datums.clear();
        _datums.add(datum);
        _hasChanged = true;
    }

    public void setDatumAt(IeDatum datum, int index)
    {
        _datums.set(index, datum);
        _hasChanged = true;
    }

    public void removeDatumAt(int index)
    {
        _datums.remove(index);
        _hasChanged = true;
    }

    public void removeAllDatums()
    {
        _datums.clear();
        _hasChanged = true;
    }
}
