package com.lorlevik.granitex.connector.service;

/**
 *
 * Mimic the java Supplier but allow an exception thrown
 */
public interface IExSupplier<T,E extends Throwable> {
    /**
     * Like Supplier.get, but may throw the declared checked type E.
     */
    public T get() throws E;
}
