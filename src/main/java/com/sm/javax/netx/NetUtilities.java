package com.sm.javax.netx;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetUtilities {

  /**
   * This machine's address; the loopback address when the host name cannot be resolved.
   */
  public static InetAddress getInetAddress() {
    try {
      return InetAddress.getLocalHost();
    } catch (UnknownHostException e) {
      return InetAddress.getLoopbackAddress();
    }
  }

  /**
   * The same URI with its fragment replaced (null removes it).
   */
  public static URI setFragment(URI uri, String fragment) throws URISyntaxException {
    String ssp = (uri.getScheme() == null ? "" : uri.getScheme() + ":") + uri.getRawSchemeSpecificPart();
    return new URI(fragment == null ? ssp : ssp + "#" + new URI(null, null, fragment).getRawFragment());
  }

  /**
   * The same URI with its query and fragment replaced (null removes them).
   */
  public static URI setQueryAndFragment(URI uri, String query, String fragment) throws URISyntaxException {
    if (uri.isOpaque()) {
      return setFragment(uri, fragment);
    }
    String head = (uri.getScheme() == null ? "" : uri.getScheme() + ":")
        + (uri.getRawAuthority() == null ? "" : "//" + uri.getRawAuthority()) + uri.getRawPath();
    return new URI(head + new URI(null, null, null, query, fragment));
  }

  /**
   * The query's name=value pairs (separated by '&', percent-decoded, in their order); a name without
   * '=' maps to "". A later repeated name wins. No query gives an empty map.
   */
  public static Map<String, String> getQueryParameters(URI uri) {
    LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
    String query = uri == null ? null : uri.getRawQuery();
    if (query != null && !query.isEmpty()) {
      for (String pair : query.split("&")) {
        if (pair.isEmpty()) {
          continue;
        }
        int eq = pair.indexOf('=');
        String name = eq < 0 ? pair : pair.substring(0, eq);
        String value = eq < 0 ? "" : pair.substring(eq + 1);
        parameters.put(decode(name), decode(value));
      }
    }
    return parameters;
  }

  /**
   * Percent-decoding as URIs do it: a '+' stays a '+'.
   */
  private static String decode(String s) {
    try {
      return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

}
