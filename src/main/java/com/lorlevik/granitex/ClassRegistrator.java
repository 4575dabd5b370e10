/*
 * Reaches static members of a class known only by name through reflection: getClassIndex,
 * setClassId and registerInterface are each looked up on the loaded class and invoked with no
 * receiver, so the target must declare them static. Each method loads the class again if the
 * constructor could not, so a class that becomes loadable later still works. Looked-up Method
 * objects and the fetched index are cached on the instance.
 */
package com.lorlevik.granitex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper class to allow Granite Server to create registry table independently.
 * The delegated method function "registerInterface" should be able to construct all registry data.
 */
public class ClassRegistrator
{
    /**
     * -1 means the index has not been fetched yet; getClassIndex keeps asking until a call
     * succeeds.
     */
    private int clsId = -1;
    private Class<?> cls = null;
    private Method getClassIndexMethod = null;
    private Method setClassIndexMethod = null;
    private String className;

    public ClassRegistrator(String className)
    {
        try
        {
            this.className = className;

            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class only prints a trace here; cls stays null and each later call retries
            // the lookup.
            e.printStackTrace();
        }
    }

    /**
     * Aux constructor: assemble class name from diffrerent parts.
     * @param packageName - package name
     * @param className - class name
     */
    public ClassRegistrator(String packageName, String className)
    {
        // For example "pkg.sub" and "Item" give "pkg.sub.Item"; a null package becomes the text
        // "null".
        this(new StringBuilder(String.valueOf(packageName)).append(".").append(className).toString());
    }

    public int getClassIndex()
    {
        if (clsId == -1)
        {
            try
            {
                if (cls == null)
                {
                    cls = Class.forName(className);
                }

                if( getClassIndexMethod == null )
                {
                    getClassIndexMethod = cls.getMethod("getClassIndex", new Class<?>[]{});
                }

                // The null receiver works only for a static method; the returned Integer is
                // unboxed by the cast below.
                Object res = getClassIndexMethod.invoke(null);
                clsId = (int)res;
            }
            catch(ClassNotFoundException | NoSuchMethodException
                    | SecurityException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException ex)
            {
                // Failures are printed and -1 is returned, so the next call tries again.
                ex.printStackTrace();
            }
        }

        return clsId;
    }

    public void setClassId( int clsId )
    {
        try
        {
            if(cls == null )
            {
                cls = Class.forName(className);
            }

            if( setClassIndexMethod == null)
            {
                // Integer.TYPE is primitive int, so the target must take an int, not an Integer.
                setClassIndexMethod = cls.getMethod("setClassId", new Class<?>[]{Integer.TYPE});
            }

            setClassIndexMethod.invoke( null, clsId );
        }
        catch(ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex)
        {
            throw new IllegalStateException("setClassId failed for " + className, ex);
        }
    }

    public void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
    {
        try
        {
            if(cls == null )
            {
                cls = Class.forName(className);
            }

            // Failures from the target method are passed on to the caller, so the caller can tell
            // whether registration happened.
            Method method = cls.getMethod("registerInterface", UsInterfaceRegistryTable.class);

            method.invoke(null, regTable);
        }
        catch(ClassNotFoundException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex)
        {
            // NoSuchMethodException and SecurityException from getMethod are not caught here and
            // reach the caller through the throws clause.
            throw new IllegalStateException("registerInterface failed for " + className, ex);
        }
    }

}
