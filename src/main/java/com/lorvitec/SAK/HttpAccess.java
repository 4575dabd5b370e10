/*
 * Empty interface with no members; implementing it only adds this type.
 */
package com.lorvitec.SAK;

public interface HttpAccess 
{
}
