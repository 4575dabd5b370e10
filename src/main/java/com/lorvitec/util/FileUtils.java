package com.lorvitec.util;

import java.io.File;

/**
 * File handling shared by the engine.
 */
public class FileUtils
{
    /**
     * Deletes the file. One still held open elsewhere (on some systems it cannot be deleted
     * then) is retried up to com.lorvitec.util.fileDeletionMaxRetries times (default 5), every
     * com.lorvitec.util.fileDeletionInterval milliseconds (default 1000) in the background,
     * and is deleted at exit at the latest.
     */
    public static void removeFile(final File file)
    {
        // Null, a missing file or one deleted at the first try needs nothing more. Only a failed
        // delete starts the retries.
        if (file == null || !file.exists() || file.delete())
            return;
        // Registered before retrying, so the file still goes at exit even when every retry fails.
        file.deleteOnExit();
        final int retries = Integer.getInteger("com.lorvitec.util.fileDeletionMaxRetries", 5).intValue();
        final long interval = Long.getLong("com.lorvitec.util.fileDeletionInterval", 1000L).longValue();
        Thread t = new Thread("remove " + file)
        {
            public void run()
            {
                for (int i = 0; i < retries && file.exists(); i++)
                {
                    try
                    {
                        Thread.sleep(interval);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    if (file.delete())
                        return;
                }
            }
        };
        // As a daemon, the retry thread never keeps the JVM alive. An interrupt ends it early.
        t.setDaemon(true);
        t.start();
    }
}
