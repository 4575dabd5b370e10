/*
 * Interface with no members; implementing it only adds this type to a class.
 */
package com.lorvitec.SAK;

public interface SoapAccess 
{
}
