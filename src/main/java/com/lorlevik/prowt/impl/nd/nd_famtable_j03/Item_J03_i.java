package com.lorlevik.prowt.impl.nd.nd_famtable_j03;

/**
 * Value holder for one table item: a name, an int type, a title and an int attribute. It is filled
 * by the four-argument constructor or by the empty constructor and the unchecked _s11n_ setters.
 */
public class Item_J03_i implements com.lorlevik.prowt.nd.nd_famtable_j03.Item_J03, java.io.Serializable
{
    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public int getType()
    {
        return mType;
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public int getAttribute()
    {
        return mAttribute;
    }

    protected Item_J03_i()
    {
    }

    /**
     * Name and Title are both String, so swapping them compiles but stores each in the other
     * field.
     */
    public Item_J03_i(
            String Name,
            int Type,
            String Title,
            int Attribute)
    {
        mName = Name;
        mType = Type;
        mTitle = Title;
        mAttribute = Attribute;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_famtable_j03::Item_J03";
    }

    protected void _s11n_setName(String value)
    {
        mName = value;
    }

    protected void _s11n_setType(int value)
    {
        mType = value;
    }

    protected void _s11n_setTitle(String value)
    {
        mTitle = value;
    }

    protected void _s11n_setAttribute(int value)
    {
        mAttribute = value;
    }

    protected String mName;
    protected int mType;
    protected String mTitle;
    protected int mAttribute;
}
