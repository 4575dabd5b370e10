package com.lorvitec.util;

/**
 * A thread that remembers the thread that created it, so per-thread registrations (service
 * names, contexts) can be looked up along the chain of parents.
 */
public class IEThread extends Thread
{
    /**
     * Set while the constructor runs, so it holds the thread that called new, not the one that
     * later runs this thread.
     */
    private Thread parentThread = Thread.currentThread();

    public IEThread()
    {
        super();
    }

    public IEThread(String name)
    {
        super(name);
    }

    public Thread getParentThread()
    {
        return parentThread;
    }
}
