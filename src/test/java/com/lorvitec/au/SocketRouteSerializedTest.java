/*
 * Runs the socket-route cases with objects sent as serialized Java objects.
 */
package com.lorvitec.au;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The socket route with ptcObjectSerializationType: application/java-serialized-object. */
class SocketRouteSerializedTest extends SocketRoute
{
    @BeforeAll
    static void start() throws Exception
    {
        startOverTheSocket("application/java-serialized-object");
    }

    @Test
    void theRequestsGoAsSerializedObjects() throws Exception
    {
        // Sends requests first, so the log holds the content type the route wrote for them.
        theShippedTaskAnswersTwiceInARow();
        assertTrue(log().contains("ContentType=application/java-serialized-object"), "not serialized");
    }
}
