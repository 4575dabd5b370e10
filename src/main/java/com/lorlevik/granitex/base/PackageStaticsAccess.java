package com.lorlevik.granitex.base;

/**
 * this interface is implemented by java classes of custom types to let other
 * classes access to static fields/methods of a custom class. The interface
 * should be used only if access to static members is required - the interface
 * is no needed in other cases.
 */
public interface PackageStaticsAccess {
}
