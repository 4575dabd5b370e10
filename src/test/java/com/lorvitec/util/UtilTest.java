package com.lorvitec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.exception.fatal.IEMalformedLdapDnException;
import com.lorvitec.exception.fatal.IESyntaxException;

import java.io.IOException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Basic authentication decoding, messages of the exception tree and distinguished names.
 */
public class UtilTest
{
    @Test
    void base64RoundTripsAuthorizationAndBytes()
    {
        assertEquals("dXNlcjpwYXNz", Base64.encode("user:pass"));
        assertEquals("user:pass", Base64.decode("dXNlcjpwYXNz"));
        byte[] data = { 0, -1, 10, 13, 65, -128, 7 };
        assertArrayEquals(data, Base64.decode(Base64.encode(data)));
        assertEquals("a", Base64.decode("YQ=="));
    }

    @Test
    void exceptionMessagesComeFromTheBundleOrTheText()
    {
        IEException e = new IESyntaxException("com.lorvitec.util.IEResource", "48", new Object[] { "ldapAdapter" });
        assertEquals("No such service: ldapAdapter", e.getLocalizedMessage(Locale.ENGLISH));
        assertEquals("plain text", new IEException("plain text").getMessage());
        IOException cause = new IOException("disk");
        IEException wrapped = new IEException(cause);
        assertSame(cause, wrapped.getNestedThrowable());
        assertTrue(wrapped instanceof javax.servlet.jsp.JspException);
    }

    @Test
    void distinguishedNamesAreHeldFromTheRootDown() throws Exception
    {
        LdapDn dn = new LdapDn("cn=packages, ptcRepository=a\\,b, dc=example,dc=com");
        assertEquals(4, dn.size());
        assertEquals("dc", dn.getNameComponentAt(0).getAttributeType());
        assertEquals("cn", dn.getNameComponentAt(3).getAttributeType());
        assertEquals("ptcRepository=a\\,b", dn.getNameComponentAt(2).toString());
        assertEquals("dc=example,dc=com", dn.toString(2));
        dn.appendNameComponent(new LdapDnNameComponent("ptcPackage=p1"));
        assertEquals("ptcPackage=p1,cn=packages,ptcRepository=a\\,b,dc=example,dc=com", dn.toString());
        assertThrows(IEMalformedLdapDnException.class, () -> new LdapDn("cn=a,nonsense"));
    }
}
