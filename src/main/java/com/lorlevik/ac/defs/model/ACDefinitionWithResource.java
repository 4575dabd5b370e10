/*
 * Exposes the resource definition bound to an object; callers allow null.
 */
package com.lorlevik.ac.defs.model;

public interface ACDefinitionWithResource {

    ACResourceDefinition getResource();
}
