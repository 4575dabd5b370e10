package com.lorvitec.procunit;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.IEException;

import java.lang.reflect.Constructor;
import java.util.Enumeration;

/**
 * Turns the exception groups that a processor puts into a collection (see
 * Group.newExceptionGroup) back into exceptions thrown to the caller.
 */
public class IEExceptionUtil
{
    /**
     * Throws the exception held by the first exception group of the collection, if any.
     */
    public static void checkCollectionForErrors(IeCollection collection) throws IEException
    {
        // With no default class, a text-only exception becomes a plain IEException unless its
        // hierarchy names a usable class.
        check(collection, null);
    }

    /**
     * Throws the exception held by the first exception group of the response's virtual
     * database. An exception that came as text only is rebuilt as the most specific class of
     * its recorded hierarchy that can be made from a message, else as the default class.
     */
    public static void checkResponseForErrors(IeRequest response, String defaultClass) throws IEException
    {
        if (response != null)
            check(response.getCollection(Task.VDB), defaultClass);
    }

    private static void check(IeCollection collection, String defaultClass) throws IEException
    {
        // A missing collection, such as a response with no virtual database, counts as no error.
        if (collection == null)
            return;
        for (Enumeration e = collection.getGroups(); e.hasMoreElements();)
        {
            Group g = new Group((IeGroup) e.nextElement());
            // Only the first exception group is thrown; any later ones are never reached.
            if (g.getType() != Group.EXCEPTION)
                continue;
            Object o = g.getGroup().getMetaValue(Group.EXCEPTION_OBJECT_KEY);
            // An exception object still attached to the group is rethrown as it is. Any other
            // Throwable is wrapped.
            if (o instanceof IEException)
                throw (IEException) o;
            if (o instanceof Throwable)
                throw new IEInternalServiceException((Throwable) o);
            // Reached only when the group holds text and no exception object.
            throw rebuild(g, defaultClass);
        }
    }

    private static IEException rebuild(Group g, String defaultClass)
    {
        String msg = g.getMessage();
        Element el = g.getElementCount() > 0 ? g.getElementAt(0) : null;
        Att hierarchy = (el == null) ? null : el.getAtt("hierarchy");
        if (hierarchy != null)
        {
            // Names are tried in recorded order, and the first class that make accepts wins.
            for (Enumeration v = hierarchy.getValues(); v.hasMoreElements();)
            {
                IEException ie = make(String.valueOf(v.nextElement()), msg);
                if (ie != null)
                    return ie;
            }
        }
        IEException ie = (defaultClass == null) ? null : make(defaultClass, msg);
        // The last resort is a plain IEException carrying the group's message.
        return ie != null ? ie : new IEException(msg);
    }

    private static IEException make(String className, String msg)
    {
        try
        {
            Class c = Class.forName(className);
            // Classes outside IEException are skipped, as are classes without a public String
            // constructor (caught below).
            if (!IEException.class.isAssignableFrom(c))
                return null;
            Constructor k = c.getConstructor(new Class[] { String.class });
            return (IEException) k.newInstance(new Object[] { msg });
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown class or a constructor that throws, means the next
            // name is tried.
            return null;
        }
    }
}
