/*
 * Lets an enum expose an integer value through getValue.
 */
package com.lorlevik.granitex;

public interface IValuedEnum
{
    int getValue();
}
