package com.lorvitec.connector;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * The object factory that IeConnectionFactory.getReference names: a JNDI lookup of a bound
 * connection factory gives a new IeConnectionFactory whose request properties are the string
 * addresses of the reference (connection implementation, URL, credentials, ...).
 */
public class IeConnectionFactoryFactory implements ObjectFactory {

    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
        throws Exception
    {
        // Returning null tells JNDI that this factory cannot build the object, so another factory
        // may be tried.
        if (!(obj instanceof Reference))
            return null;
        Reference reference = (Reference) obj;
        if (!IeConnectionFactory.class.getName().equals(reference.getClassName()))
            return null;

        // Each lookup builds a new factory.
        IeConnectionFactory factory = new IeConnectionFactory();
        factory.setReference(reference);
        return factory;
    }
}
