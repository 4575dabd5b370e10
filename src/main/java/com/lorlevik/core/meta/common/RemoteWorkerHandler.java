package com.lorlevik.core.meta.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import wt.util.WTException;

/**
 * Runs a worker, named by its class, on its argument and returns its result. There is no method
 * server here, so the worker runs in this VM: its class must be on the class path and have a public
 * no-argument constructor and a public method {@code doWork(Object)}.
 */
public final class RemoteWorkerHandler {

    private RemoteWorkerHandler() {
    }

    public static Object handleRemoteWorker(String workerClassName, Object argument) throws WTException {
        try {
            // A new worker is created for every call, so no state carries over between calls.
            Object worker = Class.forName(workerClassName).getDeclaredConstructor().newInstance();
            Method doWork = worker.getClass().getMethod("doWork", Object.class);
            return doWork.invoke(worker, argument);
        } catch (InvocationTargetException e) {
            // The cause is unwrapped so the worker's own failure is reported, not the reflection
            // wrapper.
            throw new WTException(e.getCause(), "Remote worker " + workerClassName + " failed");
        } catch (ReflectiveOperationException e) {
            // Covers a missing class, constructor or doWork method, and access or instantiation
            // failures.
            throw new WTException(e, "Remote worker " + workerClassName + " is not available");
        }
    }
}
