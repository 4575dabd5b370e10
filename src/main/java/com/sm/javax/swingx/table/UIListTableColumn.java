/*
 * Builds table columns that each pull one value out of a row object by reflection. The static
 * factories look up a no-argument method on the row class, a field on the row class, or a method
 * on a separate helper object that takes the row as its argument, and wrap what they find in one
 * of three private subclasses. When no member matches, the factories return null rather than
 * throwing. findObjectMethodColumn chains the lookups in a fixed order, so the first kind that
 * matches wins.
 */
package com.sm.javax.swingx.table;

import com.sm.javax.langx.reflect.Classes;
import com.sm.javax.langx.reflect.MethodAmbiguityException;
import com.sm.javax.langx.reflect.MethodSignature;
import com.sm.javax.utilx.Tuple2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class UIListTableColumn {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    protected UIListTableColumn(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public abstract Object getValue(Object object);

    /**
     * Shared, read-only lookup signature built from Object.class alone, so every getMethodColumn
     * call searches for the same getter shape.
     */
    private static final List<MethodSignature<Object>> GETTER_SIGNATURE;

    static {
        GETTER_SIGNATURE = new ArrayList<>();
        GETTER_SIGNATURE.add(new MethodSignature<>(Object.class));
    }

    public static UIListTableColumn getMethodColumn(
            String id,
            String name,
            Class<?> clazz,
            String methodName
    ) throws MethodAmbiguityException {
        // The second tuple element holds the resolved Method; a null tuple means nothing
        // compatible was found.
        Tuple2<MethodSignature<Object>, Method> method =
                Classes.getBestCompatibleMethod(clazz, false, methodName, GETTER_SIGNATURE);
        if (method != null)
            return new MethodColumn(id, name, method._2);
        return null;
    }

    public static FieldColumn getFieldColumn(String id, String name, Class<?> clazz, String fieldName) {
        Field field =
                Classes.getBestCompatibleField(clazz, false, fieldName, Object.class);
        if (field != null)
            return new FieldColumn(id, name, field);
        return null;
    }

    public static ObjectMethodColumn getObjectMethodColumn(
            String id,
            String name,
            Object object,
            Class<?> objectClass,
            Class<?> rowClass,
            String methodName
    ) throws MethodAmbiguityException {
        // A null helper object skips the lookup entirely and yields null, because the found method
        // would need that object as its receiver.
        if (object != null) {
            List<MethodSignature<Object>> signature = new ArrayList<>();
            // Unlike the getter signature, this one also lists the row class, so only methods
            // taking a row argument qualify.
            signature.add(new MethodSignature<>(Object.class, rowClass));
            Tuple2<MethodSignature<Object>, Method> method =
                    Classes.getBestCompatibleMethod(objectClass, true, methodName, signature);
            if (method != null)
                return new ObjectMethodColumn(id, name, object, method._2);
        }
        return null;
    }

    public static UIListTableColumn findObjectMethodColumn(
            String id,
            String name,
            Object object,
            Class<?> objectClass,
            Class<?> rowClass,
            String memberName
    ) throws MethodAmbiguityException {
        // Lookup order is the helper object's method, then a method on the row class, then a field
        // on the row class; for example, a name "total" that exists both as a helper method and a
        // row field resolves to the helper method.
        UIListTableColumn column = getObjectMethodColumn(id, name, object, objectClass, rowClass, memberName);
        if (column == null) {
            column = getMethodColumn(id, name, rowClass, memberName);
            if (column == null)
                column = getFieldColumn(id, name, rowClass, memberName);
        }
        return column;
    }

    private static class MethodColumn extends UIListTableColumn {
        private final Method valueMethod;

        protected MethodColumn(String id, String name, Method method) {
            super(id, name);
            this.valueMethod = method;
            // setAccessible(true) lets invoke reach non-public getters; it is done once here so
            // each later getValue call can skip it.
            method.setAccessible(true);
        }

        @Override
        public Object getValue(Object row) {
            // A null row, or any caught reflection failure, leaves the result null; the failure is
            // only printed, so the table shows an empty cell instead of failing.
            Object result = null;
            if (row != null) {
                try {
                    result = valueMethod.invoke(row);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

    }

    private static class FieldColumn extends UIListTableColumn {
        private final Field valueField;

        protected FieldColumn(String id, String name, Field field) {
            super(id, name);
            this.valueField = field;
            // Made accessible up front so that private fields can be read by get.
            field.setAccessible(true);
        }

        @Override
        public Object getValue(Object row) {
            Object result = null;
            if (row != null) {
                try {
                    result = valueField.get(row);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

    }

    private static class ObjectMethodColumn extends UIListTableColumn {
        private final Method valueMethod;
        private final Object targetObject;

        protected ObjectMethodColumn(String id, String name, Object targetObject, Method method) {
            super(id, name);
            this.valueMethod = method;
            this.targetObject = targetObject;
            method.setAccessible(true);
        }

        @Override
        public Object getValue(Object row) {
            Object result = null;
            if (row != null) {
                try {
                    // The row is passed as the only argument while the stored helper object is the
                    // receiver, the reverse of MethodColumn.
                    result = valueMethod.invoke(this.targetObject, row);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

}
