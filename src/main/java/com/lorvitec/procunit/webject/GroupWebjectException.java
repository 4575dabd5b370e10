/*
 * Fatal service exception for failures while grouping webjects, optionally holding the Webject
 * concerned. Every superclass constructor form has a twin that takes a webject first and stores it
 * after the superclass call. When a stack trace is printed, the webject's toString output is
 * written first, wrapped in empty lines, then the normal trace.
 */
package com.lorvitec.procunit.webject;

import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.object.factory.Webject;

import java.io.PrintStream;

public class GroupWebjectException extends IEFatalServiceException {
    /**
     * Null unless a webject-taking constructor set it; only a non-null value adds text to the
     * trace.
     */
    Webject webject = null;

    public GroupWebjectException () {
	super();
    }
    
    public GroupWebjectException (String whatBroke) {
	super(whatBroke);
    }

    public GroupWebjectException (String resourceBundle, String msgNumber,
				    Object [] arguments) {
	super(resourceBundle, msgNumber, arguments);
    }
    
    public GroupWebjectException (Throwable theBadStuff) {
	super(theBadStuff);
    }

    public GroupWebjectException (Throwable theBadStuff, String whatBroke) {
	super(theBadStuff, whatBroke);
    }

    public GroupWebjectException (Throwable theBadStuff, String resourceBundle,
				    String msgNumber, Object [] arguments) {
	super(theBadStuff, resourceBundle, msgNumber, arguments);
    }

    /**
     * Relies on the implicit no-argument superclass constructor, so this form has neither message
     * nor cause.
     */
    public GroupWebjectException (Webject theWebject) {
	webject = theWebject;
    }

    public GroupWebjectException (Webject theWebject, String whatBroke) {
	super(whatBroke);
	webject = theWebject;
    }

    public GroupWebjectException (Webject theWebject, String resourceBundle,
				    String msgNumber, Object [] arguments) {
	super(resourceBundle, msgNumber, arguments);
	webject = theWebject;
    }
    
    public GroupWebjectException (Webject theWebject, Throwable theBadStuff) {
	super(theBadStuff);
	webject = theWebject;
    }

    public GroupWebjectException (Webject theWebject, Throwable theBadStuff, String whatBroke) {
	super(theBadStuff, whatBroke);
	webject = theWebject;
    }

    public GroupWebjectException (Webject theWebject, Throwable theBadStuff, String resourceBundle,
				    String msgNumber, Object [] arguments) {
	super(theBadStuff, resourceBundle, msgNumber, arguments);
	webject = theWebject;
    }

    public void printStackTrace () {
	// Delegates so that the no-argument form prints the same webject block, targeting standard
	// error.
	printStackTrace(System.err);
    }

    public void printStackTrace (PrintStream aStream) {
	if (webject != null) {
	    // Synchronizing on the stream keeps output from other threads from interleaving with the
	    // webject block.
	    synchronized (aStream) {
		aStream.println("");
		aStream.print(webject.toString());
		aStream.println("");
	    }
	}
	super.printStackTrace(aStream);
    }
}
