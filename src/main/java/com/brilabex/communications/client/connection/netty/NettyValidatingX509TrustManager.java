/*
 * Wraps a standard X509 trust manager and adds an exact match on the leaf certificate's subject
 * and issuer name attributes for server chains. The delegate is the first X509TrustManager in the
 * array given, or the platform default from a TrustManagerFactory. checkServerTrusted runs the
 * delegate's chain check first, so a bad chain throws before any name is read. check then looks up
 * keys such as subjectCN in the requirement map and compares each one with the attribute parsed
 * from the certificate's name. Client checks and accepted issuers pass straight through.
 */
package com.brilabex.communications.client.connection.netty;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that, after the usual checks (of the given trust managers, or the platform's),
 * requires the server certificate's subject and issuer CN, O and OU to equal the configured
 * values (keys subjectCN, subjectO, subjectOU, issuerCN, issuerO, issuerOU; empty values are
 * not checked).
 */
public class NettyValidatingX509TrustManager implements X509TrustManager {

	private final X509TrustManager _delegate;
	private final Map<String, String> _requirements;

	public NettyValidatingX509TrustManager(TrustManager[] trustManagers, Map<String, String> requirements) {
		_delegate = firstX509(trustManagers);
		_requirements = requirements;
	}

	/**
	 * Uses the platform's default trust managers (those behind the given default context).
	 */
	public NettyValidatingX509TrustManager(SSLContext defaultContext, Map<String, String> requirements) throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory load the platform's default trust store.
		factory.init((KeyStore) null);
		_delegate = firstX509(factory.getTrustManagers());
		_requirements = requirements;
	}

	private static X509TrustManager firstX509(TrustManager[] trustManagers) {
		for (TrustManager trustManager : trustManagers) {
			if (trustManager instanceof X509TrustManager) {
				return (X509TrustManager) trustManager;
			}
		}
		// Thrown from either constructor when no X509 manager is present, including for an empty
		// array.
		throw new IllegalArgumentException("No X509 trust manager given");
	}

	public X509Certificate[] getAcceptedIssuers() {
		return _delegate.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		_delegate.checkClientTrusted(certs, authType);
	}

	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		_delegate.checkServerTrusted(certs, authType);
		// certs[0] is the server's own certificate, the leaf of the chain.
		X509Certificate server = certs[0];
		check("subject", server.getSubjectX500Principal().getName());
		check("issuer", server.getIssuerX500Principal().getName());
	}

	private void check(String prefix, String distinguishedName) throws CertificateException {
		for (String attribute : new String[] { "CN", "O", "OU" }) {
			String required = _requirements.get(prefix + attribute);
			// A missing or empty requirement skips the attribute, so an empty map accepts any
			// certificate the delegate accepts.
			if (required == null || required.isEmpty()) {
				continue;
			}
			String actual = attributeOf(distinguishedName, attribute);
			// required is non-null here, so an absent attribute (actual null) fails. For example,
			// requiring subjectO=X rejects a name that has no O.
			if (!required.equals(actual)) {
				throw new CertificateException("Server certificate " + prefix + " " + attribute + " [" + actual + "] is not [" + required + "]");
			}
		}
	}

	private static String attributeOf(String distinguishedName, String attribute) throws CertificateException {
		try {
			for (Rdn rdn : new LdapName(distinguishedName).getRdns()) {
				// Types match case-insensitively and the first match wins. LdapName lists RDNs
				// from rightmost to leftmost, so for a repeated type such as OU, the one written
				// last in the name is used.
				if (rdn.getType().equalsIgnoreCase(attribute)) {
					return rdn.getValue().toString();
				}
			}
			return null;
		} catch (Exception e) {
			// Any parse error becomes a CertificateException, so the check fails rather than
			// passing.
			throw new CertificateException("Unreadable certificate name " + distinguishedName, e);
		}
	}
}
