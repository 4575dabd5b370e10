package com.lorlevik.core.meta.container.common;

/**
 * Checks the content of an attribute container against the constraints that apply to it.
 */
public interface ConstraintValidator {
}
