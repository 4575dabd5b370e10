package com.lorvitec.object;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.container.common.State;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * An attribute of a node: a name with an ordered list of IeDatum values. An attribute built
 * from an AttributeTypeIdentifier keeps it; its values then carry AttributeIdentifiers.
 */
public class IeAtt extends IeObject
{
    static final long serialVersionUID = -3271780349518273606L;

    private List _datums = newList();

    private AttributeTypeIdentifier _typeIdentifier = null;

    public IeAtt()
    {
    }

    public IeAtt(String name)
    {
        super(name);
    }

    public IeAtt(AttributeTypeIdentifier typeIdentifier)
    {
        super((typeIdentifier instanceof IeAttributeTypeIdentifier)
              ? ((IeAttributeTypeIdentifier) typeIdentifier).getName()
              : typeIdentifier.toExternalForm());
        _typeIdentifier = typeIdentifier;
    }

    /**
     * The fields of IeObject, then the values, then the type identifier.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        _datums = (List) in.readObject();
        _typeIdentifier = (AttributeTypeIdentifier) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(_datums);
        out.writeObject(_typeIdentifier);
    }

    public String getNodeName()
    {
        return "A";
    }

    public Enumeration getDatums()
    {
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

    public IeDatum getDatumAt(int index)
    {
        return (IeDatum) _datums.get(index);
    }

    public void addDatum(IeDatum datum)
    {
        _datums.add(datum);
        _hasChanged = true;
    }

    /**
     * Adds the datum unless a datum of an equal value is already there.
     */
    public void addUniqueValue(IeDatum datum)
    {
        Object v = datum.rawValueOf();
        for (int i = 0; i < _datums.size(); i++)
        {
            Object o = ((IeDatum) _datums.get(i)).rawValueOf();
            if (v == null ? o == null : v.equals(o))
                return;
        }
        addDatum(datum);
    }

    /**
     * Text read in pieces: a String last value is extended by the datum's text, else the datum
     * is added.
     */
    public void appendDatum(IeDatum datum)
    {
        if (_datums.isEmpty())
        {
            addDatum(datum);
            return;
        }
        IeDatum last = (IeDatum) _datums.get(_datums.size() - 1);
        Object existing = last.rawValueOf();
        if (existing instanceof String)
            last.setValue(((String) existing) + datum.rawValueOf());
        else
            addDatum(datum);
        _hasChanged = true;
    }

    /**
     * Replaces all values by the one given.
     */
    public void setDatum(IeDatum datum)
    {
        _datums.clear();
        _datums.add(datum);
        _hasChanged = true;
    }

    public void setDatumAt(IeDatum datum, int index)
    {
        _datums.set(index, datum);
        _hasChanged = true;
    }

    public void removeDatum(IeDatum datum)
    {
        _datums.remove(datum);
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

    public AttributeTypeIdentifier getAttributeTypeIdentifier()
    {
        return _typeIdentifier;
    }

    public void setAttributeTypeIdentifier(AttributeTypeIdentifier typeIdentifier)
    {
        _typeIdentifier = typeIdentifier;
    }

    /**
     * The identifier the attribute was built with, else one made of its name within the type.
     */
    public AttributeTypeIdentifier getAttributeTypeIdentifier(String fti)
    {
        if (_typeIdentifier != null)
            return _typeIdentifier;
        return new IeAttributeTypeIdentifier(new IeTypeIdentifier(fti), getName());
    }

    /**
     * The identifiers of the values that are not deleted, as values of the object fti/ufid;
     * values that have none are given one from their index.
     */
    public Enumeration getAttributeIdentifiers(String fti, String ufid)
    {
        return identifiers(null, fti, ufid);
    }

    /**
     * The identifiers of the values in the given state.
     */
    public Enumeration getAttributeIdentifiers(State state, String fti, String ufid)
    {
        return identifiers(state, fti, ufid);
    }

    private Enumeration identifiers(State state, String fti, String ufid)
    {
        IeTypeInstanceIdentifier tii = new IeTypeInstanceIdentifier(new IeTypeIdentifier(fti),
                                                                     new IeInstanceIdentifier(ufid));
        AttributeTypeIdentifier atti = getAttributeTypeIdentifier(fti);
        Vector result = new Vector();
        for (int i = 0; i < _datums.size(); i++)
        {
            IeDatum d = (IeDatum) _datums.get(i);
            AttributeIdentifier ai = d.getIdentifier(tii, atti, i);
            if (state == null ? !State.DELETED.equals(d.getState()) : state.equals(d.getState()))
                result.addElement(ai);
        }
        return result.elements();
    }

    public IeDatum getDatum(AttributeIdentifier ai)
    {
        for (int i = 0; i < _datums.size(); i++)
        {
            IeDatum d = (IeDatum) _datums.get(i);
            if (ai.equals(d.getIdentifier()))
                return d;
        }
        return null;
    }

    /**
     * Sets the value of the given identifier, adding it when the attribute has no such value.
     */
    public void setContent(AttributeIdentifier ai, Object value)
    {
        IeDatum d = getDatum(ai);
        if (d == null)
            addDatum(IeDatum.newIeDatum(ai, value));
        else
        {
            d.setValue(value);
            _hasChanged = true;
        }
    }

    public void setState(AttributeIdentifier ai, State state)
    {
        IeDatum d = getDatum(ai);
        if (d != null)
        {
            d.setState(state);
            _hasChanged = true;
        }
    }

    public Object deepClone()
    {
        IeAtt result = (IeAtt) shallowCopy(_name == null ? new IeAtt() : new IeAtt(_name));
        result._typeIdentifier = _typeIdentifier;
        for (int i = 0; i < _datums.size(); i++)
        {
            IeDatum d = (IeDatum) _datums.get(i);
            IeDatum c = IeDatum.newIeDatum(d.getIdentifier(), d.rawValueOf());
            c.setState(d.getState());
            result._datums.add(c);
        }
        return result;
    }
}
