package com.lorlevik.ac.defs.db.aspects;

/**
 * Mark database objects, that can be removed from the tree by the</br>
 * user actions such as Delete or Cut</br>
 */
public interface DbDeletable
{

}
