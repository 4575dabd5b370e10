package com.sm.javax.langx.reflect;

/**
 * This class implements an accessor type which provides a constant value. This value may be specified
 * by the caller, during the construction of this object and afterwards retrieved, type-safely, via the
 * getter as specified in {@link ValueAccessor}.
 *
 * @param <T> Type of the constant, this accessor provides.
 */
public class ConstantValueAccessor<T> extends ValueAccessor<T>{

    private final T value;

    /**
     * The accessor's spec string is the value's String.valueOf form, which is "null" for a null
     * value.
     */
    public ConstantValueAccessor (T value) {
        super(String.valueOf(value));
        this.value = value;
    }

    /**
     * Parses valueRepr into the requested type. The checks run in order; a valueType of Object
     * matches String first, so it yields the raw string. Malformed numbers throw
     * NumberFormatException.
     */
    public static <T> ConstantValueAccessor<T> create(String valueRepr, Class<T> valueType)  {
        if (valueType.isAssignableFrom(String.class)) return (ConstantValueAccessor<T>)new ConstantValueAccessor<>(valueRepr);

        // Boolean.valueOf never fails: anything other than "true" (ignoring case) gives false.
        if (valueType.isAssignableFrom(Boolean.class) || valueType.isAssignableFrom(boolean.class))
            return (ConstantValueAccessor<T>)new ConstantValueAccessor<>(Boolean.valueOf(valueRepr));

        if (valueType.isAssignableFrom(Integer.class) || valueType.isAssignableFrom(int.class))
            return (ConstantValueAccessor<T>)new ConstantValueAccessor<>(Integer.valueOf(valueRepr));

        if (valueType.isAssignableFrom(Long.class) || valueType.isAssignableFrom(long.class))
            return (ConstantValueAccessor<T>)new ConstantValueAccessor<>(Long.valueOf(valueRepr));

        if (valueType.isAssignableFrom(Short.class) || valueType.isAssignableFrom(short.class))
            return (ConstantValueAccessor<T>)new ConstantValueAccessor<>(Short.valueOf(valueRepr));

        if (valueType.isAssignableFrom(Double.class) || valueType.isAssignableFrom(double.class))
            return (ConstantValueAccessor<T>)new ConstantValueAccessor<>(Double.valueOf(valueRepr));

        // Float, char and other types have no conversion here.
        throw new IllegalArgumentException("Constants of type " + valueType.getName() + " not supported");
    }

    @Override
    public T getValue(Object bean, Object... args) { return value; }

    /**
     * This reports the runtime class of the value, not the declared type, and needs a non-null
     * value.
     */
    @Override
    public Class<?> getType() { return value.getClass(); }

    @Override
    public boolean usesArgs() { return false; }

    @Override
    public String toString() {
        return ""+super.toString()+ "=" + value.toString();
    }

}
