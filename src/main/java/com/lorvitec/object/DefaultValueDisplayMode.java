/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvitec.object;

public class DefaultValueDisplayMode 
{
}
