/*
 * Declares an empty interface that adds no methods to its implementers.
 */
package com.lorvitec.SAK;

public interface UnspecifiedAccess
{
}
