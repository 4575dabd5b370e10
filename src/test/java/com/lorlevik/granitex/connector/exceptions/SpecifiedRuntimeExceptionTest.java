/*
 * Builds SpecifiedRuntimeException either from a live exception or from a class name and message,
 * and checks that getThrowableException and throwException recreate the named exception with its
 * message. A name that is not a loadable Throwable gives null and throwException throws nothing. A
 * separate test checks that the exception registration puts UsInvalidObjectTypeException into a
 * fresh registry table under that name.
 */
package com.lorlevik.granitex.connector.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

import org.junit.jupiter.api.Test;

/**
 * How an exception that crossed the connector as a name and a message is rebuilt on the caller's
 * side.
 */
class SpecifiedRuntimeExceptionTest {

	@Test
	void rebuildsTheNamedExceptionWithItsMessage() {
		SpecifiedRuntimeException carried = new SpecifiedRuntimeException(new IllegalStateException("bad state"));
		Throwable rebuilt = carried.getThrowableException();
		assertTrue(rebuilt instanceof IllegalStateException);
		assertEquals("bad state", rebuilt.getMessage());
		// throwException throws the rebuilt exception itself rather than a wrapper, so
		// assertThrows sees an IllegalStateException.
		IllegalStateException thrown = assertThrows(IllegalStateException.class, carried::throwException);
		assertEquals("bad state", thrown.getMessage());
	}

	@Test
	void unknownOrNonThrowableNamesAreNotRebuilt() throws Throwable {
		assertNull(new SpecifiedRuntimeException("no.such.Exception", "x").getThrowableException());
		// java.lang.String exists but is not a Throwable, so it is handled like a class that
		// cannot be found.
		assertNull(new SpecifiedRuntimeException("java.lang.String", "x").getThrowableException());
		// Without a rebuilt exception nothing is thrown.
		new SpecifiedRuntimeException("no.such.Exception", "x").throwException();
	}

	@Test
	void invalidObjectTypeRegistersUnderItsOwnName() throws Exception {
		// A new table means the lookup depends only on what registerAllExceptions adds here.
		UsInterfaceRegistryTable table = new UsInterfaceRegistryTable();
		ExceptionRegistration.registerAllExceptions(table);
		assertNotNull(table.getInterfaceByName("UsInvalidObjectTypeException"));
	}
}
