/*
 * Checks utility classes of the util package. Base64 must round trip both strings and arbitrary
 * bytes. IEException messages come from a resource bundle key or from plain text. LdapDn must
 * parse and rebuild distinguished names, and Url must format addresses. JarUtils must pack a
 * directory tree and unpack it again. The tests are independent, and the jar test writes only
 * inside a JUnit temporary directory.
 */
package com.lorvitec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.exception.fatal.IEMalformedLdapDnException;
import com.lorvitec.exception.fatal.IESyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        // The bytes include zero, negative values and line-break codes, to show that encoding
        // loses nothing outside printable text.
        byte[] data = { 0, -1, 10, 13, 65, -128, 7 };
        assertArrayEquals(data, Base64.decode(Base64.encode(data)));
        // Padding at the end is accepted on decode.
        assertEquals("a", Base64.decode("YQ=="));
    }

    @Test
    void exceptionMessagesComeFromTheBundleOrTheText()
    {
        // getLocalizedMessage with Locale.ENGLISH looks up key 48 in the named bundle and inserts
        // the argument ldapAdapter.
        IEException e = new IESyntaxException("com.lorvitec.util.IEResource", "48", new Object[] { "ldapAdapter" });
        assertEquals("No such service: ldapAdapter", e.getLocalizedMessage(Locale.ENGLISH));
        assertEquals("plain text", new IEException("plain text").getMessage());
        IOException cause = new IOException("disk");
        IEException wrapped = new IEException(cause);
        // assertSame shows the cause is returned as the same object, not a copy.
        assertSame(cause, wrapped.getNestedThrowable());
        // IEException is a JspException, so tag code can throw it where JspException is declared.
        assertTrue(wrapped instanceof javax.servlet.jsp.JspException);
    }

    @Test
    void distinguishedNamesAreHeldFromTheRootDown() throws Exception
    {
        // The DN is written leaf first; the escaped comma stays inside the ptcRepository value, so
        // the name has four components and not five.
        LdapDn dn = new LdapDn("cn=packages, ptcRepository=a\\,b, dc=example,dc=com");
        assertEquals(4, dn.size());
        // Index 0 is a dc component at the root end, and index 3 is the leaf cn=packages.
        assertEquals("dc", dn.getNameComponentAt(0).getAttributeType());
        assertEquals("cn", dn.getNameComponentAt(3).getAttributeType());
        // The escape is kept in the component's text.
        assertEquals("ptcRepository=a\\,b", dn.getNameComponentAt(2).toString());
        // toString(2) gives only the two root-most components, still written leaf first.
        assertEquals("dc=example,dc=com", dn.toString(2));
        dn.appendNameComponent(new LdapDnNameComponent("ptcPackage=p1"));
        // Appending adds at the leaf end, and toString joins the components without the spaces of
        // the input.
        assertEquals("ptcPackage=p1,cn=packages,ptcRepository=a\\,b,dc=example,dc=com", dn.toString());
        // A component without = makes the DN malformed.
        assertThrows(IEMalformedLdapDnException.class, () -> new LdapDn("cn=a,nonsense"));
    }

    @Test
    void urlsKeepTheirSchemesDefaultPort()
    {
        assertEquals("http://example.com/x", new Url("http://example.com/x").toString());
        // The trailing slash is dropped from the provider URL.
        assertEquals("ftp://example.com", new Url("ftp://example.com/").getProviderUrl());
        assertEquals("ldap://127.0.0.1:10389/o=ie", new Url("ldap://127.0.0.1:10389/o=ie").toString());
        // A URL without a port prints without one, and an explicit port is kept as written.
        assertEquals("ldap://localhost/o=ie", new Url("ldap://localhost/o=ie").toString());
    }

    @Test
    void jarEntriesAreNamedBelowTheBase(@TempDir Path dir) throws Exception
    {
        Path base = dir.resolve("tasks");
        Files.createDirectories(base.resolve("sub"));
        Files.writeString(base.resolve("a.xml"), "a");
        Files.writeString(base.resolve("sub/b.xml"), "b");
        File out = dir.resolve("tasks.jar").toFile();
        // Both the base directory and one of its files are listed, yet a.xml appears once in the
        // jar; names are made relative to base.
        new JarUtils().jar(out, new File[] { base.toFile(), base.resolve("a.xml").toFile() }, base.toFile());
        List<String> names;
        try (JarFile jar = new JarFile(out)) {
            names = Collections.list(jar.entries()).stream().map(e -> e.getName()).sorted().collect(Collectors.toList());
        }
        // The base itself yields no entry, and a subdirectory yields a name ending in a slash.
        assertEquals(List.of("a.xml", "sub/", "sub/b.xml"), names);
        // Unpacking into a directory that does not exist yet recreates sub/b.xml with its content.
        new JarUtils().unjar(out, dir.resolve("copy").toFile());
        assertEquals("b", Files.readString(dir.resolve("copy/sub/b.xml")));
    }
}
