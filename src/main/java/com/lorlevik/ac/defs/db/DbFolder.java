/*
 * Declares a folder definition node whose parent can be any definition, with a no-argument
 * constructor for XML instantiation.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

@XMLSerializable
public class DbFolder
    extends DbDefinition<DbDefinition<?>>
{
    @XMLInstantiator
    public DbFolder() { }
}
