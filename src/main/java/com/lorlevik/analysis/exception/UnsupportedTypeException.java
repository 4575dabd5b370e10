/*
 * Subtype of the client exception with only a no-argument constructor.
 */
package com.lorlevik.analysis.exception;

public class UnsupportedTypeException extends AnalysisClientException {
}
