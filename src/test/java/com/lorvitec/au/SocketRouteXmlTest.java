package com.lorvitec.au;

import org.junit.jupiter.api.BeforeAll;

/** The socket route with the objects written as object XML (no ptcObjectSerializationType). */
class SocketRouteXmlTest extends SocketRoute
{
    @BeforeAll
    static void start() throws Exception
    {
        // Null leaves ptcObjectSerializationType unset.
        startOverTheSocket(null);
    }
}
