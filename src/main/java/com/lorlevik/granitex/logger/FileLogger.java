/*
 * Writes log text to a PrintWriter and prefixes each output call with a timestamp, the current
 * thread id and, at the start of a line, the current indentation. printOpen and printClose grow
 * and shrink that indentation by two spaces to nest blocks. Errors and warnings can also be kept
 * in lists so that printEndMessage can summarize them at the end. println, print and flush are
 * forwarded to added sub-loggers, which get the bare message and add their own prefix. A throwable
 * whose stack was already traced is not traced again.
 */
package com.lorlevik.granitex.logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class FileLogger implements IBaseLogger {

    protected static final String Tab = "  ";

    protected static final int TabSize = Tab.length();

    protected static final String FieldSep = "\t";

    protected static final String NewLine = "\n";

    protected String mLogFileName;

    protected PrintWriter mOutput;

    /**
     * Grows by one Tab on each printOpen and shrinks by one on each printClose.
     */
    protected String mIndent;

    /**
     * True when the next output starts a new line. print clears it so that continuation text does
     * not repeat the indentation.
     */
    protected boolean mDoIndent;

    /**
     * Created only when regErrors is true at construction; otherwise stays null.
     */
    protected ArrayList<String> mErrors;

    protected ArrayList<String> mWarnings;

    protected boolean mRegisterErrors;

    protected boolean mAutoFlush;
    
    /**
     * Throwable does not override equals, so this set tracks exact instances. An exception
     * reported at several levels therefore prints its trace once.
     */
    protected HashSet<Throwable> mPrintedErrors;

    protected List<IBaseLogger> mSubLoggers;
    
    /**
     * Not consulted by this class's own output methods. ILoggable reads it through getLogLevel to
     * filter messages.
     */
    private ILoggable.LogLevel logLevel = ILoggable.LogLevel.Error;

    public FileLogger(PrintWriter out, boolean regErrors)
            throws FileNotFoundException {

        // A null writer is reported as FileNotFoundException, the same checked exception the
        // file-name constructors can throw.
        if (out == null) {
            throw new FileNotFoundException();
        }
        mOutput = out;
        mIndent = "";
        mDoIndent = true;
        mRegisterErrors = regErrors;
        if (mRegisterErrors) {
            mErrors = new ArrayList<String>();
            mWarnings = new ArrayList<String>();
        }
        mAutoFlush = true;
        mPrintedErrors = new HashSet<Throwable>();
        mSubLoggers = new ArrayList<IBaseLogger>();
    }

    public FileLogger(PrintWriter out) throws FileNotFoundException {

        this(out, true);
    }

    public FileLogger(PrintStream out, boolean regErrors)
            throws FileNotFoundException {

        this(new PrintWriter(out), regErrors);
    }

    public FileLogger(PrintStream out) throws FileNotFoundException {

        this(new PrintWriter(out), true);
    }

    public FileLogger(String logFileName, boolean regErrors)
            throws FileNotFoundException {

        this(new PrintWriter(new File(logFileName)), regErrors);

        // Only these constructors set mLogFileName; the writer-based ones leave it null.
        mLogFileName = logFileName;
    }

    public FileLogger(String logFileName) throws FileNotFoundException {

        this(logFileName, true);
    }

    public void setLogLevel(ILoggable.LogLevel logLevel) {
      this.logLevel = logLevel;
    }
    
    public ILoggable.LogLevel getLogLevel() {
      return logLevel;
    }
    
    public void setAutoFlush(boolean val) {

        mAutoFlush = val;
    }

    public void setRegisterErrors(boolean val) {

        mRegisterErrors = val;
    }

    public boolean getRegisterErrors() {

        return mRegisterErrors;
    }
    
    public String getLogFileName() {
        return mLogFileName;
    }

    @Override
    public synchronized void println() {

        mOutput.println();
        mDoIndent = true;
        if (mAutoFlush)
            mOutput.flush();
        
        for (IBaseLogger logger : mSubLoggers)
            logger.println();
    }

    @Override
    public synchronized void println(String msg) {

        mOutput.println(getIndent() + msg);
        // Unlike print and println(), this method flushes no matter what mAutoFlush is set to.
        mOutput.flush();
        mDoIndent = true;
        
        for (IBaseLogger logger : mSubLoggers)
            logger.println(msg);
    }

    @Override
    public synchronized void print(String msg) {

        mOutput.print(getIndent() + msg);
        mDoIndent = false;
        if (mAutoFlush)
            mOutput.flush();
        
        for (IBaseLogger logger : mSubLoggers)
            logger.print(msg);
    }

    @Override
    public synchronized void printOpen(String msg) {

        // The opening line prints at the outer level; only the lines after it are indented.
        println(msg);
        mIndent += Tab;
    }
    
    @Override
    public synchronized void printClose(String msg) {

        // The guard keeps an unmatched printClose from failing. The closing line prints at the
        // restored outer level.
        if (mIndent.length() >= TabSize) {
            mIndent = mIndent.substring(TabSize);
        }
        println(msg);

    }

    @Override
    public synchronized void printError(String msg, Throwable err) {

        println("Error: " + msg);
        if (err != null) {
            // When the throwable has a cause, the cause's trace is printed instead. The
            // "Exception" line below prints only for a throwable without a cause.
            Throwable cause = err.getCause();
            if (cause != null) {
                err = cause;
            }
            if (err != cause) {
                println("Exception " + err.getClass().getSimpleName() + ": " + err.getMessage() + " caused by " + cause);
            }
            // Each exception instance is traced at most once per logger, even if it is reported
            // again.
            if (!mPrintedErrors.contains(err)) {
                printStackTrace(err);
                mPrintedErrors.add(err);
            }
        }
        if (mRegisterErrors) {
            // Only the message text is recorded, not the throwable.
            mErrors.add(msg);
        }
    }

    @Override
    public synchronized void printError(String msg) {

        printError(msg, null);
    }

    @Override
    public synchronized void printWarning(String msg) {

        println("Warning: " + msg);
        if (mRegisterErrors) {
            mWarnings.add(msg);
        }
    }

    public void printEndMessage(String message, boolean printErrors,
            boolean printWarnings) {

        // A null message prints a single empty line. A non-null one is preceded by a blank line.
        if (message == null) {
            message = "";
        } else {
            println("");
        }
        println(message);

        if (mRegisterErrors && printWarnings) {
            printAllWarnings();
        }

        if (mRegisterErrors && printErrors) {
            printAllErrors();
        }
    }

    public void printEndMessage(String message, boolean printErrors) {

        printEndMessage(message, printErrors, false);
    }

    public void printEndMessage(String message) {

        printEndMessage(message, false, false);
    }
    
    protected void printMessages(String name, ArrayList<String> msgs) {

        if (msgs == null || msgs.size() <= 0) {
            println("No " + name.toLowerCase() + "s.");
            return;
        }

        boolean single = (msgs.size() == 1);
        // Example: one error gives "There is one error found:"; three give "There are errors
        // found:".
        printOpen("There " + (single ? "is one " : "are ")
                + name.toLowerCase() + (single ? "" : "s") + " found:");
        
        for (String msg : msgs) {
            println(name + ": " + msg);
        }
        // Ends the block, restoring the outer indentation, and prints a line holding a newline,
        // which leaves a blank line after the list.
        printClose(NewLine);
    }

    public void printAllErrors() {

        printMessages("Error", mErrors);
    }

    public void printAllWarnings() {

        printMessages("Warning", mWarnings);
    }

    @Override
    public void close() {

        // Closes only this logger's writer, not its sub-loggers.
        mOutput.close();
    }

    public int getErrorNumber() {

        // Returns 0 while registration is off, even if messages were collected earlier.
        return mRegisterErrors && mErrors != null ? mErrors.size() : 0;
    }

    public int getWarningNumber() {

        return mRegisterErrors && mWarnings != null ? mWarnings.size() : 0;
    }

    public void printStackTrace(Throwable ex) {

        if (ex == null ) {
            return;
        }
        StackTraceElement[] straceElems = ex.getStackTrace();

        println(ex.toString());
        for (int k = 0; k < straceElems.length; k++) {
            // Frames without a file name get three spaces in place of "File.java:line".
            String prefix = "   ";
            String fileName = straceElems[k].getFileName();
            if (fileName != null) {
                prefix = fileName + ":" + straceElems[k].getLineNumber();
            }
            println(prefix + " " + straceElems[k].getClassName() + "."
                            + straceElems[k].getMethodName());
        }
    }

    private Timestamp getCurrentTimestamp() {
        return new Timestamp((new Date()).getTime());
    }
    
    private String getIndent() {
        
        String tstamp = getCurrentTimestamp() + FieldSep;

        long tid = Thread.currentThread().getId();
        String tidStr = null;
        // Example: thread id 1 prints as "tid0001". Ids from 0x7F up use eight hex digits, and ids
        // from 0x7FFFFFFF up use sixteen.
        if (tid < 0x7FL) {
            tidStr = String.format("tid%04X" + FieldSep, tid);
        } else if (tid < 0x7FFFFFFFL) {
            tidStr = String.format("tid%08X" + FieldSep, tid);
        } else {
            tidStr = String.format("tid%016X" + FieldSep, tid);
        }

        // The timestamp and thread id appear on every output call; only the indentation is left
        // out after print.
        return tstamp + tidStr + (mDoIndent ? mIndent : "");
    }

    @Override
    public void flush() {
        mOutput.flush();
        for (IBaseLogger logger : mSubLoggers)
            logger.flush();
    }
    
    public void addLogger(FileLogger logger) {
        // FileLogger does not override equals, so this only stops the same instance from being
        // added twice.
        if (logger != null && !mSubLoggers.contains(logger)) {
            mSubLoggers.add(logger);
        }
    }
}
