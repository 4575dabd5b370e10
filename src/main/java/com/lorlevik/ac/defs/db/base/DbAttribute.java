/*
 * Exposes one named, typed value of a definition through a getter callback and an optional setter
 * callback, so that a property table can read, display and edit it in one way. Editability depends
 * only on whether a setter was supplied, and the UI id is the attribute name.
 */
package com.lorlevik.ac.defs.db.base;

import com.sm.javax.langx.ObjectValueHolder;
import com.sm.javax.langx.UIIdentifiable;
import com.sm.javax.langx.reflect.Classes;

@SuppressWarnings("nls")
public class DbAttribute implements ObjectValueHolder, UIIdentifiable
{
    public interface Getter
    {
        Object getValue();
    }

    public interface Setter
    {
        void setValue(Object value);
    }

    private final String name;
    /**
     * This field is not final because setType can change the declared type after construction, and
     * that also changes how displayValue renders a null value.
     */
    private Class<?> type;
    private final Getter valueGetter;
    private final Setter valueSetter;

    public DbAttribute(String name, Class<?> type, Getter getter, Setter setter)
    {
        this.name = name;
        this.type = type;
        this.valueGetter = getter;
        this.valueSetter = setter;
    }

    public DbAttribute(String name, Class<?> type, Getter getter)
    {
        this(name, type, getter, null);
    }

    public String getName()
    {
        return name;
    }

    public Class<?> getType()
    {
        return type;
    }

    public void setType(Class<?> type)
    {
        this.type = type;
    }

    public boolean isEditable()
    {
        return valueSetter != null ? true : false;
    }

    public Object displayValue()
    {
        // A null value becomes Boolean false for boolean types and an empty string for every other
        // type, so the display never sees null.
        Object value = getValue();
        return value != null
                ? value
                : Classes.isBoolean(type)
                        ? Boolean.valueOf(false)
                        : "";
    }

    @Override
    public Object getValue()
    {
        return valueGetter.getValue();
    }

    /**
     * Precondition: isEditable() must be true, because the three-argument constructor stores a
     * null setter.
     */
    public void setValue(Object textValue)
    {
        valueSetter.setValue(textValue);
    }

    @Override
    public String getUIId()
    {
        return name;
    }

}
