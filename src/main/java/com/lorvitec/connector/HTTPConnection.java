package com.lorvitec.connector;

import com.lorvitec.soap.util.SOAPConnection_Impl;
import com.lorvitec.util.Base64;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.resource.ResourceException;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * handles the http/https connection
 *
 */
class HTTPConnection extends PhysicalConnection {
	/**
	 * private static member data RANDOM
	 */
	private static Random RANDOM = new Random(System.currentTimeMillis());

	/**
	 * public static final member data CONNECTION_URL
	 */
	public static final String CONNECTION_URL = "ConnectionURL";

	/**
	 * public static final member data BAD_PORT_RETRY_INTERVAL
	 */
	public static final String BAD_PORT_RETRY_INTERVAL = "LoadBalanceRetryInterval";

	/**
	 * private static member data URL_TO_BAD_PORT_MAP
	 */
	// maps url to map of bad ports to time stamp
	private static Map URL_TO_BAD_PORT_MAP = Collections
			.synchronizedMap(new HashMap());

	/**
	 * private member data BAD_RETRY_INTERVAL
	 */
	private long BAD_RETRY_INTERVAL = 60000L; // one minute default

	/**
	 * private member data urlStart
	 */
	private String urlStart = null;

	/**
	 * private member data urlEnd
	 */
	private String urlEnd = null;

	/**
	 * private member data currentPort
	 */
	private int currentPort = -1;

	/**
	 * private member data minPort
	 */
	private int minPort = -1;

	/**
	 * private member data maxPort
	 */
	private int maxPort = -1;
	/**
	 * These fields are package-visible and are set up by init before invoke is used.
	 */
	SOAPConnection connection;
	String SendPoint;
	URL endPoint;
	String Authorization = null;

	/**
	 * method init
	 * 
	 * @throws ResourceException
	 */
	void init() throws ResourceException {
		try {
			// create transport endpoint from ConnectionURL
			String urlString = cxRequestInfo.getProperty(CONNECTION_URL);

			// Only http and https URLs are accepted; a null property is rejected here too.
			if (urlString == null
					|| !(urlString.startsWith("http://") || urlString
							.startsWith("https://")))
				throw new ResourceException("unsupported ConnectionURL \""
						+ urlString + "\"");
			SendPoint = urlString;
			String badRetry = cxRequestInfo.getProperty(BAD_PORT_RETRY_INTERVAL,
					"60000");

			// A non-numeric interval falls back to one minute instead of failing the connection.
			if (badRetry != null) {
				try {
					BAD_RETRY_INTERVAL = Long.parseLong(badRetry);
				} catch (NumberFormatException nfe) {
					BAD_RETRY_INTERVAL = 60000L; // default to 1 minute
				}
			}

			// Resolves endPoint, picking a random port when the URL gives a bracketed range.
			getURL();

			// if applicable, authorize the connection here
			String user = cxRequestInfo.getUserName();
			String passwd = cxRequestInfo.getPassword();

			// Credentials from the request info take precedence; the Subject is consulted only
			// when either one is missing.
			if (user == null || passwd == null) {
				// credentials aren't in the ConnectionRequestInfo
				// getting them from Subject
				String[] credentials = extractCredentials();

				if (credentials != null && credentials.length == 2) {
					user = credentials[0];
					passwd = credentials[1];
				}
			}

			if (log.debug()) {
				log.debugLog("HTTPConnection: url='" + endPoint + "'");
				log.debugLog("HTTPConnection: user='" + user + "'");
				log.debugLog("HTTPConnection: pass='"
						+ (passwd == null ? "NULL" : "*****") + "'");
			}

			// A Basic header is built only when both user and password are known; with no header,
			// requests go out unauthenticated.
			if (user != null && passwd != null) {
				// add Authorization feature in Http Request,

				Authorization = "Basic " + Base64.encode(user + ":" + passwd);
			}

			// Create a connection to the endpoint specified.
			connection = new SOAPConnection_Impl();

			if (log.debug())
				log.debugLog("HTTPConnection created");
		} catch (Exception e) {
			if (log.error())
				log.errorLog(e);

			// Listeners are notified before the exception is rethrown so the pool can discard this
			// connection.
			managedCx.fireConnectionErrorOccurred(e);

			throw new ResourceException(e.getLocalizedMessage(), e);
		}
	}

	private void getURL() throws MalformedURLException {
		// if you have not set up random port redirection, or set it up way
		// incorrectly, this should just end up precisely the same as before!
		if (minPort < 0) {
			maxPort = minPort = 0; // just ensuring only default is used

			// check for random port redirection like ports [333-444]
			String str = SendPoint.substring(SendPoint.indexOf("://") + 3,
					SendPoint.length()); //get everything following the ://'s
			int i = str.indexOf(':'); //absence of :'s indicates standard port
			if (i != -1) {
				//if a : is present, extract a string starting after it
				str = str.substring(i + 1);
				if (str.charAt(0) == '[') {
					//the first character after the : is a [... search for a ]
					i = str.indexOf(']');
					if (i > 0) {
						//pull out just what is inside the brackets
						str = str.substring(1, i);
						//search for a dash, absence could mean single port
						i = str.indexOf('-');
						// A single port in brackets has no dash and leaves minPort equal to
						// maxPort, so the plain URL is used.
						if (i > 0) {
							try {
								//extract the base and range
								minPort = Integer.parseInt(str.substring(0, i));
								maxPort = Integer.parseInt(str
										.substring(i + 1));
							} catch (NumberFormatException nfe) {
								maxPort = minPort = 0; // be sure to disable it
							}
						}
						// A reversed or equal range fails this check and disables port selection.
						if (minPort < maxPort) { // SANITY CHECK
							i = SendPoint.indexOf(':', 7);
							//(beginning of string must be http:# or https:#
							//so start at 7, definitely past the left bracket
							urlStart = SendPoint.substring(0, i + 1);
							int slash = SendPoint.indexOf('/', i);
							// no path after the port range means an empty path
							urlEnd = (slash == -1 ? "" : SendPoint
									.substring(slash));
						}
					}
				}

			}
		}
		/* random port redirection loading the next url to use */

		// pull in the map of bad ports
		if (minPort < maxPort) {
			Map badPortMap = getBadPortMap();
			endPoint = null;
			long now = System.currentTimeMillis();
			// Failed ports live in a map shared by every connection using the same URL, keyed by
			// port with the time of the failure.
			int port = minPort - 1;
			Integer portInt;

			// outer loop to skip over those still being avoided if need be
			while (true) {
				// For [8080-8085] the range is 6 ports, so nextInt(6) gives 8080 through 8085
				// inclusive.
				port = minPort
						+ RANDOM.nextInt(maxPort - minPort + 1 /*inclusive*/);
				portInt = new Integer(port);
				if (!badPortMap.containsKey(portInt)) {
					break;
				}
				// A port is tried again once its failure is older than the retry interval; the
				// interval is read from this connection's settings.
				if (now > ((Long) badPortMap.get(portInt)).longValue()
						+ BAD_RETRY_INTERVAL) {
					// cool...yes I am recycling old bad ports

					badPortMap.remove(portInt);
					if (log.debug()) {
						log.debugLog("HTTPConnection time interval to avoid port "
								+ port + " has expired.");
					}
					break;
				}
				// ouch...have to keep looking
				// check all the bad ports for expired
				boolean foundOne = false;

				// Scans the whole range to decide whether any usable port remains before drawing
				// again.
				for (int i = minPort; i <= maxPort; i++) {
					portInt = new Integer(i);
					if (badPortMap.containsKey(portInt)) {
						if (now > ((Long) badPortMap.get(portInt)).longValue()
								+ BAD_RETRY_INTERVAL) {

							badPortMap.remove(portInt);
							if (log.debug()) {
								log
										.debugLog("HTTPConnection time interval to avoid port "
												+ i + " has expired.");
							}
							foundOne = true;
						}
					} else {
						foundOne = true; // not bad!!!
					}
				}
				// When every port is still marked bad, this returns with endPoint left null;
				// invoke uses that null to stop failing over.
				if (!foundOne) {
					// there is nothing left to look for
					return;
				}
			}

			currentPort = port;
			endPoint = new URL(urlStart + port + urlEnd);
		} else {
			endPoint = new URL(SendPoint);
		}
	}

	private Map getBadPortMap() {
		Map badPortMap = null;

		// Locking the outer map makes the lookup and insert atomic, so two connections never
		// create separate maps for one URL.
		synchronized (URL_TO_BAD_PORT_MAP) {
			badPortMap = (Map) URL_TO_BAD_PORT_MAP.get(SendPoint);

			if (badPortMap == null) {
				badPortMap = Collections.synchronizedMap(new HashMap(10));
				URL_TO_BAD_PORT_MAP.put(SendPoint, badPortMap);
			}
		}

		return (badPortMap);
	}

	/**
	 * method invoke
	 * 
	 * @param message
	 *            the SOAPMessage to invoke
	 * @return SOAPMessage returned from called
	 */
	SOAPMessage invoke(SOAPMessage message) throws Exception {
		while (true) {
			try {
				// if the authorization string is set up, set up the message
				if (Authorization != null) {
					message.getMimeHeaders().setHeader("Authorization",
							Authorization);
				}
				// The Authorization header is set again on every attempt, including retries on
				// another port.
				return (connection.call(message, endPoint));
			} catch (SOAPException se) {
				Throwable rootCause = unwrapSOAPException(se);

				// only attempting if there actually is a range of ports to
				// failover in
				if (minPort < maxPort && rootCause instanceof ConnectException) {
					if (log.error())
						log.errorLog("HTTPConnection: ConnectException to '"
								+ endPoint + "'");
					// Marks the current port as bad and then picks another port; the loop retries
					// with the same message.
					getBadPortMap().put(new Integer(currentPort),
							new Long(System.currentTimeMillis()));
					getURL();
					if (endPoint != null) {
						continue;
					} else if (log.error()) {
						log
								.errorLog("HTTPConnection: ran out of ports to load balance over, propogating ConnectException.");
					}
				}

				// I/O failures mark the physical connection as broken for the pool before the
				// cause is rethrown.
				if (rootCause != null && rootCause instanceof IOException) {
					managedCx.fireConnectionErrorOccurred((Exception) rootCause);
				}

				// The unwrapped cause is thrown in place of the SOAP wrapper when it is an
				// Exception.
				if (rootCause != null && rootCause instanceof Exception) {
					throw (Exception) rootCause;
				}

				throw se;
			}
		}
	}

	/**
	 * method destroy
	 */
	void destroy() throws Exception {
		if (connection != null) {
			connection.close();
		}
		// Nulling the reference makes a second destroy call do nothing.
		connection = null;

	}

	/**
	 * private static member data toHex
	 */
	// Array for converting values < 16 to hex digits
	private static final char[] toHex = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * method escape
	 * 
	 * @param s
	 *            String to escape
	 * @return String escaped string for http
	 */
	private static String escape(String s) {
		// encode selected punctuation characters that need escaped...will lose
		// characters above ASCII 127
		StringBuffer buf = new StringBuffer(s.length() + 6);
		int s_len = s.length();

		for (int i = 0; i < s_len; i++) {
			char c = s.charAt(i);

			if (isSafe(c)) {
				buf.append(c);
			} else {
				// Each unsafe character becomes %XY from its low byte, so a space becomes "%20";
				// bits above 0xFF are dropped.
				buf.append('%').append(toHex[(/* unsign */c >> 4) & 0xf]). // left nibble
						append(toHex[/* unsign */c & 0xf]); // right nibble
			}
		}

		return buf.toString();
	}

	/**
	 * method isSafe
	 * 
	 * @param c
	 *            char to test
	 * @return boolean safe within the reserved character hierarchy
	 */
	private static boolean isSafe(char c) {
		// Keeps unreserved characters and some sub-delimiters unescaped, such as ';', '&' and '='.
		return isUnreserved(c) || c == ';' || c == '&' || c == '=' || c == '+'
				|| c == '$' || c == ',';
	}

	/**
	 * method isUnreserved
	 * 
	 * @param c
	 *            char to test
	 * @return boolean containing if the character sits within the character
	 *         range
	 */
	private static boolean isUnreserved(char c) {
		return isAlphanum(c) || isMark(c);
	}

	/**
	 * method isAlphanum
	 * 
	 * @param c
	 *            char to test
	 * @return boolean containing alpha numeric true or false
	 */
	private static boolean isAlphanum(char c) {
		return isAlpha(c) || isDigit(c);
	}

	/**
	 * method isAlpha
	 * 
	 * @param c
	 *            char to test
	 * @return boolean containing alphabetic true or false
	 */
	private static boolean isAlpha(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}

	/**
	 * method isDigit
	 * 
	 * @param c
	 *            char to test
	 * @return boolean containing numeric digit true or false
	 */
	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * method isMark
	 * 
	 * @param c
	 *            char to test
	 * @return boolean containing mark true or false
	 */
	private static boolean isMark(char c) {
		return c == '-' || c == '_' || c == '.' || c == '!' || c == '~'
				|| c == '*' || c == '\'' || c == '(' || c == ')';
	}

}
