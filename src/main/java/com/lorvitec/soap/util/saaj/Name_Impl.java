/*
 * Immutable name of an element or attribute in the streaming SAAJ messages, made only through the
 * static getNameImpl factories. An empty prefix is stored as null, and the qualified name is fixed
 * at construction. The UTF-8 end tag is built on first use and kept. Equality compares the
 * qualified name and the URI.
 */
package com.lorvitec.soap.util.saaj;

import java.io.UnsupportedEncodingException;

import javax.xml.soap.Name;

/**
 * Immutable element or attribute name of the streaming SAAJ messages; it also holds the bytes of
 * its end tag.
 */
public class Name_Impl implements Name {

	private final String localName;
	private final String prefix;
	private final String uri;
	private final String qualifiedName;
	private byte[] closeBytes = null;

	private Name_Impl(String localName, String prefix, String uri) {
		this.localName = localName;
		// "" and null give the same name: prefix "" with local name "Body" gives "Body", while
		// prefix "soap" gives "soap:Body".
		this.prefix = (prefix == null || prefix.length() == 0) ? null : prefix;
		this.uri = uri;
		this.qualifiedName = (this.prefix == null) ? localName : this.prefix + ":" + localName;
	}

	static Name_Impl getNameImpl(String localName, String prefix, String uri) {
		return new Name_Impl(localName, prefix, uri);
	}

	static Name_Impl getNameImpl(Name name) {
		// An existing Name_Impl is returned as is, not copied; other Name objects are rebuilt from
		// their parts.
		if (name instanceof Name_Impl) return (Name_Impl)name;
		return new Name_Impl(name.getLocalName(), name.getPrefix(), name.getURI());
	}

	public String getLocalName() {
		return localName;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getURI() {
		return uri;
	}

	/** The end tag of an element of this name, as UTF-8 bytes. */
	byte[] getCloseBytes() {
		// Built on the first call and reused by later calls.
		if (closeBytes == null) {
			try {
				closeBytes = ("</" + qualifiedName + ">").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return closeBytes;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Name_Impl)) return false;
		Name_Impl n = (Name_Impl)o;
		// Two names with the same local name and URI but different prefixes are unequal; hashCode
		// uses the qualified name, which agrees with this.
		return qualifiedName.equals(n.qualifiedName) && (uri == null ? n.uri == null : uri.equals(n.uri));
	}

	public int hashCode() {
		return qualifiedName.hashCode();
	}

	public String toString() {
		return qualifiedName;
	}
}
