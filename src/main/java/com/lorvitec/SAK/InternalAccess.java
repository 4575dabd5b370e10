/*
 * Empty interface without members; a class implementing it just gains the type.
 */
package com.lorvitec.SAK;

public interface InternalAccess 
{
}
