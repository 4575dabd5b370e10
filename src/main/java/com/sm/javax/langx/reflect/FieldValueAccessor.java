package com.sm.javax.langx.reflect;

import java.lang.reflect.Field;

/**
 * This class implements an accessor type which accesses a values, from within a class-instance's field.
 *
 * @param <T> Type of the accessed value.
 */
public class FieldValueAccessor<T> extends ValueAccessor<T> {

    /**
     * The field must already be accessible; access is not enabled here.
     */
    private final Field field;

    public FieldValueAccessor (String accessSpec, Field field) {
        super (accessSpec);
        this.field = field;
    }

    /**
     * Access failures are reported and yield null rather than propagating, so null cannot tell a
     * failure apart from a null field.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T getValue(Object bean, Object... args) {

        try { return (T)field.get(bean); }

        catch (IllegalArgumentException e) {
            reportAccessException(bean, e);
        } catch (IllegalAccessException e) {
            reportAccessException(bean, e);
        }
        return null;
    }

    @Override
    public Class<?> getType() { return field.getType(); }

    @Override
    public boolean usesArgs() { return false; }

    @Override
    public String toString() {
        return ""+super.toString()+"="+field.toString();
    }

}
