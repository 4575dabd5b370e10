/*
 * Keeps one FileLogger that subclasses supply at construction or later through setLogger.
 */
package com.lorlevik.granitex.logger;

public class Loggable implements ILoggable {
    private FileLogger mLogger;

    /**
     * Leaves the logger null until setLogger is called.
     */
    protected Loggable(){
    }

    protected Loggable(FileLogger logger){
        setLogger(logger);
    }

    @Override
    public void setLogger(FileLogger logger){
        mLogger = logger;
    }

    @Override
    public FileLogger getLogger(){
        return mLogger;
    }
}
