package com.lorvitec.object;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds an IeObject tree from XML; the result and the worst error level met
 * (0 none, 1 warning, 2 recoverable error, 3 fatal error) are read when parsing is done.
 */
public abstract class I_readIeObjectXML extends DefaultHandler
{
    public abstract IeObject getOutput();

    /**
     * From 0 to 3; the class comment gives the meaning of each level.
     */
    public abstract int getErrorLevel();
}
