/*
 * Output operations shared by loggers: plain and line printing, nested blocks opened and closed
 * around messages, error and warning reports, flushing and closing.
 */
package com.lorlevik.granitex.logger;

public interface IBaseLogger {

    void println();

    void println(String msg);

    void print(String msg);

    void printOpen(String msg);
    
    void printClose(String msg);

    void printError(String msg, Throwable err);

    void printError(String msg);

    void printWarning(String msg);

    void close();

    void flush();

}
