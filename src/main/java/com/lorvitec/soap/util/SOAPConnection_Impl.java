/*
 * Sends SOAP messages over HTTP/1.1 as a SAAJ connection, writing requests and parsing replies by
 * hand on raw sockets, optionally through an HTTP proxy read once from system properties. call
 * turns the endpoint into a URL and reuses the open socket or gets a new one from getSocket
 * (through an openTunnel CONNECT for https behind a proxy). It then writes headers with
 * startRequest and the body, and parses the reply in readResponse. The socket, the proxy flag and
 * the keep-alive fields are instance state shared by these steps, so an instance holds one
 * connection at a time. Any failure closes and drops the socket so the next call reconnects.
 */
package com.lorvitec.soap.util;

import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class SOAPConnection_Impl
  extends SOAPConnection
{
  /**
   * Trace and debug output to System.err are switched on by boolean system properties of these
   * names.
   */
  private static boolean TRACE = Boolean.getBoolean("com.lorvitec.soap.util.SOAPConnection_Impl.trace");
  private static boolean DEBUG = Boolean.getBoolean("com.lorvitec.soap.util.SOAPConnection_Impl.debug");
  private static SocketFactory SOCKET_FACTORY = SocketFactory.getDefault();
  /**
   * Set on the first https connection by initSSL and reused by later connections.
   */
  private static SocketFactory SECURE_SOCKET_FACTORY = null;
  private Socket sock = null;
  /**
   * True when the current plain-HTTP socket goes to the proxy, which makes startRequest write an
   * absolute request target; set by getSocket only when a socket is opened.
   */
  private boolean proxy = false;
  private static String PROXY_HOST = null;
  private static int PROXY_PORT = -1;
  /**
   * Filled only by the static initializer: when PROXY_HOST is non-null the port parsed and this
   * list exists, which lets getSocket iterate it without a null check.
   */
  private static List<Pattern> NON_PROXY_HOSTS = null;
  /**
   * Keep-alive state in milliseconds and counts, -1 meaning unknown; getSocket resets all three
   * for each new socket and readResponse fills them from the Keep-Alive header.
   */
  private long lastRequest = -1L;
  private long keepAliveTimeout = -1L;
  private int keepAliveMax = -1;
  
  @Override
  public SOAPMessage call(SOAPMessage request, Object to)
    throws SOAPException
  {
    if (DEBUG) {
      System.err.println(">> SOAPConnection_Impl.call ( " + request.getClass().getName() + ", " + to + " )");
    }
    if (TRACE) {
      System.err.println(">> SOAPConnection_Impl.call [keepAliveTimeout=" + this.keepAliveTimeout + ",keepAliveMax=" + this.keepAliveMax + ",lastRequest=" + this.lastRequest + ",now=" + System.currentTimeMillis() + "]");
    }
    URL url = getURL(to);
    validate(url);
    try
    {
      // Drops a socket whose keep-alive time has passed, e.g. lastRequest 10000 and timeout 5000
      // closes it at now 15000 or later.
      if ((this.sock != null) && ((this.keepAliveTimeout > 0L) && (System.currentTimeMillis() >= this.lastRequest + this.keepAliveTimeout)))
      {
        try
        {
          this.sock.close();
        }
        catch (IOException ignore) {}
        this.sock = null;
      }
      if (this.sock == null)
      {
        if (DEBUG) {
          System.err.println(">> SOAPConnection_Impl.call - creating a new connection to " + url.getHost() + ":" + getPort(url));
        }
        this.sock = getSocket(url);
      }
      // Buffered, so the flush after the body is needed before waiting for the reply or the
      // request could stay in the buffer.
      OutputStream out = new BufferedOutputStream(this.sock.getOutputStream(), 8096);
      if (DEBUG) {
        System.err.println(">> SOAPConnection_Impl.call - sending headers");
      }
      startRequest(url, request, out);
      if (DEBUG) {
        System.err.println(">> SOAPConnection_Impl.call - sending request");
      }
      request.writeTo(out);
      out.flush();
      if (DEBUG) {
        System.err.println(">> SOAPConnection_Impl.call - waiting for response");
      }
      return readResponse(this.sock.getInputStream());
    }
    catch (Exception e)
    {
      if (DEBUG)
      {
        System.err.println(">> SOAPConnection_Impl.call - exception occurred");
        e.printStackTrace(System.err);
      }
      // After a failure the stream position is unknown, so the socket is discarded rather than
      // reused for a misframed next request.
      if (this.sock != null)
      {
        try
        {
          this.sock.close();
        }
        catch (IOException ignore) {}
        this.sock = null;
      }
      // SOAPExceptions pass through unchanged; anything else is wrapped.
      if ((e instanceof SOAPException)) {
        throw ((SOAPException)e);
      }
      throw new SOAPException(e);
    }
    finally
    {
      if (DEBUG) {
        System.err.println(">> SOAPConnection_Impl.call - finished");
      }
    }
  }
  
  @Override
  public void close()
    throws SOAPException
  {
    if (this.sock != null) {
      try
      {
        this.sock.close();
      }
      catch (IOException e)
      {
        throw new SOAPException(e);
      }
      finally
      {
        // The field is cleared even if closing throws, so the next call opens a fresh socket.
        this.sock = null;
      }
    }
  }
  
  private void startRequest(URL url, SOAPMessage message, OutputStream out)
    throws IOException, SOAPException
  {
    // Saving first lets the MIME headers copied below reflect the message's current content.
    if (message.saveRequired()) {
      message.saveChanges();
    }
    StringBuffer out_string = new StringBuffer("POST ");
    
    if (this.proxy) {
      out_string.append(url.getProtocol()).append("://").append(url.getHost()).append(":").append(getPort(url));
    }
    out_string.append(url.getPath().length() == 0 ? "/" : url.getPath());
    if (url.getQuery() != null) {
      out_string.append("?").append(url.getQuery());
    }
    out_string.append(" HTTP/1.1\r\n");
    
    out_string.append("Host: ").append(url.getHost()).append("\r\n");
    
    out_string.append(this.proxy ? "Proxy-Connection" : "Connection").append(": keep-alive\r\n");
    
    boolean foundAuth = false;
    int contentLength = -1;
    MimeHeaders headers = message.getMimeHeaders();
    if (headers != null)
    {
      Iterator iterator = headers.getAllHeaders();
      while (iterator.hasNext())
      {
        MimeHeader mh = (MimeHeader)iterator.next();
        
        String name = mh.getName();
        String value = mh.getValue();
        // A numeric Content-Length from the message is passed on; a non-numeric one is dropped by
        // the continue and recomputed below.
        if ("Content-Length".equalsIgnoreCase(name)) {
          try
          {
            contentLength = Integer.parseInt(value);
          }
          catch (NumberFormatException ignore)
          {
            contentLength = -1;
            continue;
          }
        } else if ("Authorization".equalsIgnoreCase(name)) {
          foundAuth = true;
        }
        out_string.append(name).append(": ").append(value).append("\r\n");
      }
    }
    // URL user info such as "user:pw" becomes Basic credentials only when the message carries no
    // Authorization header of its own.
    if (!foundAuth)
    {
      String userInfo = url.getUserInfo();
      if (userInfo != null) {
        out_string.append("Authorization: Basic ").append(Base64.encode(userInfo)).append("\r\n");
      }
    }
    // The length is found by serializing the whole message into memory; call then writes the body
    // again.
    if (contentLength == -1)
    {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      message.writeTo(bout);
      out_string.append("Content-Length: " + bout.size()).append("\r\n");
    }
    out_string.append("\r\n");
    if (TRACE)
    {
      System.err.println(">> SOAPConnection_Impl.startRequest - headers -");
      // credentials are masked in the trace output
      System.err.println(out_string.toString().replaceAll("(?im)^((?:Proxy-)?Authorization: ).*$", "$1*****"));
    }
    // Keep-alive expiry in call is measured from this moment.
    this.lastRequest = System.currentTimeMillis();
    out.write(out_string.toString().getBytes());
  }
  
  private SOAPMessage readResponse(InputStream in)
    throws SOAPException, IOException, Exception
  {
    // Read in the finally block to decide whether the connection ends after this response.
    boolean close = false;
    try
    {
      // The status line is consumed; its code is not examined, so the body is handled the same way
      // for any status.
      String status = readLine(in);
      if (TRACE) {
        System.err.println("HTTP Response '" + status + "'");
      }
      String name = null;
      String value = null;
      String contentType = null;
      boolean chunked = false;
      int contentLength = -1;
      boolean multipart = false;
      MimeHeaders headers = new MimeHeaders();
      // Stops at the blank line ending the headers, which readLine reports as null, or at end of
      // stream.
      while ((status = readLine(in)) != null)
      {
        if (TRACE) {
          System.err.println(status);
        }
        // The line is never empty here, since readLine returns null instead of an empty string.
        char ch = status.charAt(0);
        // a line starting with whitespace continues the previous header
        if ((name != null) && ((ch == ' ') || (ch == '\t')))
        {
          // Continuation text is appended to the stored value, e.g. "a" then " b" gives "a b";
          // setHeader keeps one value per name.
          value = headers.getHeader(name)[0];
          headers.setHeader(name, value + status);
        }
        else
        {
          int index = status.indexOf(':');
          if (index == -1) {
            throw new SOAPException("Invalid HTTP header '" + status + "'");
          }
          name = status.substring(0, index);
          value = status.substring(index + 1).trim();
          
          headers.setHeader(name, value);
          if ("Content-Length".equalsIgnoreCase(name)) {
            try
            {
              contentLength = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
              throw new SOAPException("Invalid Content-Length '" + value + "'");
            }
          } else if ("Transfer-Encoding".equalsIgnoreCase(name)) {
            // Only the exact lowercase values "chunked" and "close" are recognised.
            chunked = "chunked".equals(value);
          } else if ("Content-Type".equalsIgnoreCase(name)) {
            multipart = value.startsWith("multipart/");
            contentType = value;
          } else if ("Connection".equalsIgnoreCase(name)) {
            close = "close".equals(value);
          } else if ("Keep-Alive".equalsIgnoreCase(name)) {
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
              try
              {
                String token = tokenizer.nextToken().trim();
                if (token.startsWith("timeout="))
                {
                  // Timeout is given in seconds, e.g. "timeout=5, max=100" sets 5000 ms and a max
                  // of 100.
                  this.keepAliveTimeout = (1000L * Long.parseLong(token.substring(8)));
                }
                else if (token.startsWith("max="))
                {
                  this.keepAliveMax = Integer.parseInt(token.substring(4));
                }
              }
              catch (NumberFormatException e)
              {
                if (DEBUG) {
                  e.printStackTrace(System.err);
                }
                // A malformed Keep-Alive value forces the connection closed after this response
                // through the check in finally.
                this.keepAliveMax = 0;
                break;
              }
            }
          }
        }
      }
      if ((TRACE) && 
        (!headers.getAllHeaders().hasNext())) {
        System.err.println("WARNING: didn't read ANY headers back from the server?");
      }
      // close is a no-op so a parser closing its input leaves the socket open for the next
      // request.
      Object local = new BufferedInputStream(in, 8096)
      {
        @Override
        public void close() {}
      };
      // Chunk decoding is applied before the multipart and length handling so both see the decoded
      // body.
      if (chunked) {
        local = new ChunkedInputStream((InputStream)local);
      }
      if (multipart)
      {
        if (TRACE) {
          System.err.println(">> SOAPConnection_Imp.readResponse - multipart message, using default SAAJ");
        }
        // Multipart replies go to the default SAAJ factory with the collected headers.
        return MessageFactory.newInstance().createMessage(headers, new MultipartFilterInputStream((InputStream)local, contentType));
      }
      // A length limit applies only without chunking; with neither, the parser reads until it
      // stops or the stream ends.
      if ((!chunked) && (contentLength != -1)) {
        local = new ContentLengthInputStream((InputStream)local, contentLength);
      }
      return SAXSOAPMessage.readSOAPRequest((InputStream)local);
    }
    finally
    {
      // Runs even when parsing fails; errors from close are printed rather than thrown so they
      // don't replace the result or exception.
      if ((close) || (this.keepAliveMax == 0)) {
        try
        {
          close();
        }
        catch (SOAPException e)
        {
          e.printStackTrace(System.err);
        }
      }
    }
  }
  
  private static void initSSL()
    throws IOException
  {
    SECURE_SOCKET_FACTORY = SSLSocketFactory.getDefault();
  }
  
  private Socket getSocket(URL url)
    throws IOException
  {
    int port = getPort(url);
    String host = url.getHost();
    if (PROXY_HOST != null)
    {
      this.proxy = true;
      // Hosts must match a pattern in full to bypass the proxy.
      for (Pattern nonProxyPattern : NON_PROXY_HOSTS) {
        if (nonProxyPattern.matcher(host).matches())
        {
          this.proxy = false;
          break;
        }
      }
      if (this.proxy)
      {
        host = PROXY_HOST;
        port = PROXY_PORT;
      }
    }
    // getPort gives -1 for protocols other than http and https.
    if (port < 0) {
      throw new IOException("unsupported protocol '" + url.getProtocol() + "'");
    }
    this.keepAliveTimeout = -1L;
    this.keepAliveMax = -1;
    this.lastRequest = -1L;
    if ("http".equalsIgnoreCase(url.getProtocol())) {
      return SOCKET_FACTORY.createSocket(host, port);
    }
    if (SECURE_SOCKET_FACTORY == null) {
      initSSL();
    }
    Socket socket;
    if (this.proxy)
    {
      // The TLS session runs end to end through a CONNECT tunnel, so requests on it go straight
      // to the origin server.
      socket = ((SSLSocketFactory)SECURE_SOCKET_FACTORY).createSocket(openTunnel(host, port, url), url.getHost(), getPort(url), true);
      // Cleared so startRequest writes an origin-form target over the tunnel.
      this.proxy = false;
    }
    else
    {
      socket = SECURE_SOCKET_FACTORY.createSocket(host, port);
    }
    if ((socket instanceof SSLSocket))
    {
      SSLSocket sslSocket = (SSLSocket)socket;
      SSLParameters params = sslSocket.getSSLParameters();
      // Makes the handshake check the server certificate against the host name the socket was
      // created for.
      params.setEndpointIdentificationAlgorithm("HTTPS");
      sslSocket.setSSLParameters(params);
    }
    return socket;
  }
  
  private Socket openTunnel(String proxyHost, int proxyPort, URL url)
    throws IOException
  {
    Socket tunnel = SOCKET_FACTORY.createSocket(proxyHost, proxyPort);
    String target = url.getHost() + ":" + getPort(url);
    OutputStream out = tunnel.getOutputStream();
    out.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n").getBytes());
    out.flush();
    InputStream in = tunnel.getInputStream();
    String status = readLine(in);
    // Any 2xx reply opens the tunnel, e.g. "HTTP/1.1 200 Connection established".
    if ((status == null) || (!status.matches("HTTP/\\d\\.\\d 2\\d\\d.*")))
    {
      tunnel.close();
      throw new IOException("proxy tunnel failed '" + status + "'");
    }
    // Drains the remaining headers up to the blank line so the TLS handshake starts at the
    // tunnel's first byte.
    while (readLine(in) != null) {}
    return tunnel;
  }
  
  /**
   * Falls back to 80 for http and 443 for https, otherwise -1.
   */
  private int getPort(URL url)
  {
    int port = url.getPort();
    if (port < 0)
    {
      String protocol = url.getProtocol();
      if ("http".equalsIgnoreCase(protocol)) {
        return 80;
      }
      return "https".equalsIgnoreCase(protocol) ? 443 : -1;
    }
    return port;
  }
  
  private void validate(URL url)
    throws SOAPException
  {
    String protocol = url.getProtocol();
    // Comparison is exact and lowercase.
    if ((!"http".equals(protocol)) && (!"https".equals(protocol))) {
      throw new SOAPException("Unsupported protocol " + protocol);
    }
  }
  
  /**
   * Accepts a URL or a String holding one; anything else, or null, is a SOAPException.
   */
  private URL getURL(Object endpoint)
    throws SOAPException
  {
    if ((endpoint instanceof URL)) {
      return (URL)endpoint;
    }
    if ((endpoint instanceof String)) {
      try
      {
        return new URL((String)endpoint);
      }
      catch (MalformedURLException e)
      {
        throw new SOAPException(e);
      }
    }
    if (endpoint == null) {
      throw new SOAPException("SOAP endpoint cannot be null.");
    }
    throw new SOAPException("Unsupported SOAP endpoint " + endpoint.getClass().getName());
  }
  
  /**
   * Reads one byte at a time so nothing past the newline is consumed, leaving the body for the
   * stream wrappers in readResponse. Each byte maps to one char and carriage returns are dropped.
   * An empty line and end of stream with nothing read both give null.
   */
  private String readLine(InputStream in)
    throws IOException
  {
    StringBuffer buffer = new StringBuffer();
    for (int read = in.read(); (read != -1) && (read != '\n'); read = in.read()) {
      char ch = (char)read;
      if (ch != '\r') {
        buffer.append(ch);
      }
    }
    return buffer.length() > 0 ? buffer.toString() : null;
  }
  
  /**
   * Proxy settings are read once; a proxy host without a valid port, e.g. http.proxyPort unset and
   * so -1, disables the proxy.
   */
  static
  {
    if ((PROXY_HOST = System.getProperty("http.proxyHost", null)) != null)
    {
      try
      {
        PROXY_PORT = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
      }
      catch (NumberFormatException ignore)
      {
        PROXY_PORT = -1;
      }
      if (PROXY_PORT == -1)
      {
        PROXY_HOST = null;
      }
      else
      {
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("http.nonProxyHosts", ""), "|");
        NON_PROXY_HOSTS = new ArrayList<Pattern>(tokenizer.countTokens());
        while (tokenizer.hasMoreTokens())
        {
          // Dots are escaped and stars become wildcards, so "*.local" becomes ".*\.local";
          // patterns that fail to compile are printed and skipped.
          String nonProxyHost = tokenizer.nextToken().replaceAll("\\.", "\\\\.");
          try
          {
            NON_PROXY_HOSTS.add(Pattern.compile(nonProxyHost.replace("*", ".*")));
          }
          catch (PatternSyntaxException pse)
          {
            System.err.println(pse.getLocalizedMessage());
          }
        }
      }
    }
  }
}
