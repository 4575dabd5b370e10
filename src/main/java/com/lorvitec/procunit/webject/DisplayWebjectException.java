/*
 * Signals a fatal failure while displaying a webject and can carry the Webject involved. The
 * constructors mirror the superclass forms, and each of them can also take a webject, which is
 * kept in a field. Printing a stack trace writes the webject's string form between blank lines,
 * ahead of the inherited trace, on the same stream.
 */
package com.lorvitec.procunit.webject;

import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.object.factory.Webject;

import java.io.PrintStream;

public class DisplayWebjectException extends IEFatalServiceException {
    /**
     * Stays null for constructors given no webject; the printed trace then has no webject block.
     */
    Webject webject = null;

    public DisplayWebjectException () {
	super();
    }
    
    public DisplayWebjectException (String whatBroke) {
	super(whatBroke);
    }

    public DisplayWebjectException (String resourceBundle, String msgNumber,
				    Object [] arguments) {
	super(resourceBundle, msgNumber, arguments);
    }
    
    public DisplayWebjectException (Throwable theBadStuff) {
	super(theBadStuff);
    }

    public DisplayWebjectException (Throwable theBadStuff, String whatBroke) {
	super(theBadStuff, whatBroke);
    }

    public DisplayWebjectException (Throwable theBadStuff, String resourceBundle,
				    String msgNumber, Object [] arguments) {
	super(theBadStuff, resourceBundle, msgNumber, arguments);
    }

    /**
     * There is no explicit super call, so the superclass's no-argument constructor runs and no
     * message or cause is set.
     */
    public DisplayWebjectException (Webject theWebject) {
	webject = theWebject;
    }

    public DisplayWebjectException (Webject theWebject, String whatBroke) {
	super(whatBroke);
	webject = theWebject;
    }

    public DisplayWebjectException (Webject theWebject, String resourceBundle,
				    String msgNumber, Object [] arguments) {
	super(resourceBundle, msgNumber, arguments);
	webject = theWebject;
    }
    
    public DisplayWebjectException (Webject theWebject, Throwable theBadStuff) {
	super(theBadStuff);
	webject = theWebject;
    }

    public DisplayWebjectException (Webject theWebject, Throwable theBadStuff, String whatBroke) {
	super(theBadStuff, whatBroke);
	webject = theWebject;
    }

    public DisplayWebjectException (Webject theWebject, Throwable theBadStuff, String resourceBundle,
				    String msgNumber, Object [] arguments) {
	super(theBadStuff, resourceBundle, msgNumber, arguments);
	webject = theWebject;
    }

    public void printStackTrace () {
	// Goes through the stream overload so that output to standard error also gets the webject
	// block.
	printStackTrace(System.err);
    }

    public void printStackTrace (PrintStream aStream) {
	if (webject != null) {
	    // Holding the stream's lock keeps the three writes together when other threads print to
	    // it; the inherited trace follows outside the lock.
	    synchronized (aStream) {
		aStream.println("");
		aStream.print(webject.toString());
		aStream.println("");
	    }
	}
	super.printStackTrace(aStream);
    }
}
