/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.lorlevik.ac.defs.db;

public class DbIcons {

}
