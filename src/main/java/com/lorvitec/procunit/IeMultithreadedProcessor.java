package com.lorvitec.procunit;

/**
 * The base interface for an Info*Engine multithreaded processor
 * processing unit.
 */
public interface IeMultithreadedProcessor extends IeProcessor {
}
