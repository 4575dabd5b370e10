/*
 * Builds one MIME message from the webject's parameters and sends it through JavaMail, so that
 * each recipient ends up sent, unsent or invalid. Sender, server, port, credentials, protocol,
 * timeouts and STARTTLS each come from a parameter first, then from JVM system properties or
 * wtProps, through the static getters below. Body parts come from literal CONTENT values, from
 * CONTENT_URL fetches made by openURL, and from blobs read off the task's multipart input stream,
 * in that order. Each part's bytes are held in memory by ByteArrayDataSource. Sending retries the
 * valid-but-unsent recipients with doubling waits until the MAX_DELIVERY_TIME deadline, and when
 * GROUP_OUT is set the outcome is returned as one element of sent, unsent and invalid attributes.
 */
package com.lorvitec.webject.msg;

import com.lorvitec.exception.fatal.IEForbiddenException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import wt.util.WTProperties;

/**
 * Send-Mail sends email using the Javamail package. If GROUP_OUT is given, the
 * resulting Vdb contains an element listing the sent, unsent and invalid recipients.
 */

public class SendMail extends Webject
{
    /**
     * Bundle name passed with message key "116" to the syntax exceptions thrown for a missing FROM
     * or missing recipients.
     */
    private final static String RESOURCE = "com.lorvitec.util.IEResource";

    /**
     * Delivery deadline in seconds. It is an instance field that each invoke overwrites before
     * use, so calls on the same instance share it.
     */
    private long maxDeliveryTime = 60;


    /**
     * Maps lowercase charset labels found in a content type to the Java charset names used for
     * String.getBytes; a label not listed here is used as it stands, for example "utf-8" becomes
     * "UTF8" but "windows-1252" passes through unchanged.
     */
    private static Map <String, String> ENCODING_MAP = new HashMap<String, String>();

    static
    {
        ENCODING_MAP.put("utf-8", "UTF8");
        ENCODING_MAP.put("iso-8859-1", "ISO-8859-1");
        ENCODING_MAP.put("iso8859-1", "ISO-8859-1");
        ENCODING_MAP.put("8859-1", "ISO-8859-1");
    }

    /**
     * Loaded once at class initialisation; if loading throws for any reason, the JVM system
     * properties are used instead, so the getters below always have a non-null property source.
     */
    private static Properties wtProps = null;

    static {
        try {
            wtProps = WTProperties.getLocalProperties();
        } catch (Exception e) {
            wtProps = System.getProperties();
        }
    }

    /**
     * Validates the sender and recipients before any network work, connects the transport,
     * assembles headers and body parts, sends with retries, and returns a Task that carries the
     * address group only when GROUP_OUT was given; non-IEException failures inside the try are
     * wrapped as internal service errors.
     */
    public Task invoke(Task inputTask) throws IEException
    {
        com.lorvitec.object.factory.Webject webject = inputTask.getWebject();

        // FROM is the only mandatory setting after all fallbacks; a null result aborts here,
        // before any connection is opened.
        String  fromAddress = getFromAddress(webject);
        if (fromAddress == null)
            throw new IESyntaxException(RESOURCE, "116", new Object[] {"Send-Mail", "FROM"});

        // The host has any ":port" suffix removed; the port is resolved separately from the same
        // sources.
        String mailServer = getMailServer(webject);
        int mailServerPort = getMailServerPort(webject);
        // This parse runs before the try block, so a non-numeric MAX_DELIVERY_TIME escapes as a
        // NumberFormatException rather than being wrapped.
        maxDeliveryTime = Long.parseLong(webject.paramValue("MAX_DELIVERY_TIME", "60"));
        String mailServerUsername = getMailServerUsername(webject);
        String mailServerPassword = getMailServerPassword(webject);
        String mailProtocol = getMailProtocol(webject);
        boolean startTLS = getStartTLS(webject);
        String subject = webject.paramValue("SUBJECT");
        String headersCharset = webject.paramValue("HEADERS_CHARSET");
        // The subtype is only used when more than one body part exists; a single part is set on
        // the message directly.
        String multipartType = webject.paramValue("MULTIPART_TYPE", "mixed");

        // Optional timeout and connection timeout (in ms) for the mail transport.
        // If the values are not set the JavaMail defaults stay in place.
        String timeout = getTimeout(webject);
        String connectionTimeout = getConnectionTimeout(webject);

        // Check for set of <to:cc:bcc>
        Enumeration toAddresses, ccAddresses, bccAddresses;
        toAddresses  = webject.paramValues("TO");
        ccAddresses  = webject.paramValues("CC");
        bccAddresses = webject.paramValues("BCC");
        // Only the presence of values is checked here; a recipient given as an empty string passes
        // this check but is skipped later, and if every recipient is empty the send loop never
        // runs and the output lists are empty.
        if(!toAddresses.hasMoreElements() &&
           !ccAddresses.hasMoreElements() &&
           !bccAddresses.hasMoreElements() ){
            throw new IESyntaxException(RESOURCE, "116", new Object[] {"Send-Mail", "TO"});
        }

        Enumeration replyToAddresses = webject.paramValues("REPLY_TO");

        Enumeration contents = webject.paramValues("CONTENT");
        Enumeration contentTypes = webject.paramValues("CONTENT_TYPE");
        Enumeration contentLineBreaks = webject.paramValues("CONTENT_LINE_BREAK");
        // Raw Param objects are needed here because the trust flag lives on the Param, not on its
        // string value.
        Enumeration contentURLs = webject.getParams("CONTENT_URL");

        // check for permission to use CONTENT_URL param
        while(contentURLs.hasMoreElements()) {
            Param p = (Param)contentURLs.nextElement();
            if(!p.isTrusted())
                throw new IEForbiddenException("");
        }

        // The enumeration above was consumed by the trust check, so the values are fetched again
        // for the send phase.
        contentURLs = webject.paramValues("CONTENT_URL");
        Enumeration contentURLLanguages = webject.paramValues("CONTENT_URL_LANGUAGE");
        Group badAddressesGroup = null;

        // Return detailed information.
        String groupOut = webject.paramValue("GROUP_OUT");
        // GROUP_OUT also decides how send failures are handled: without it, the first
        // SendFailedException aborts the call instead of being retried and reported.
        if(!groupOut.equals(""))
        {
            badAddressesGroup = new Group(groupOut);
            badAddressesGroup.setClassName("Addresses");
        }
        
        Transport smtpTransport = null;
        try
        {
            // System properties act only as defaults of this new set, so the settings below apply
            // to this session without changing JVM-wide properties.
            Properties properties = new Properties(System.getProperties());

            // Create a mail session.
            properties.setProperty("mail." + mailProtocol + ".host", mailServer);
            properties.setProperty("mail." + mailProtocol + ".port", Integer.toString(mailServerPort));

            // Set the timeouts only if values have been given,
            // otherwise leave the default values in place.
             if (timeout != null && !"".equals(timeout)) {
                properties.setProperty("mail." + mailProtocol + ".timeout", timeout);
            }
            if (connectionTimeout != null && !"".equals(connectionTimeout)) {
                properties.setProperty("mail." + mailProtocol + ".connectiontimeout", connectionTimeout);
            }
            // Authentication is switched on only when both username and password are non-null and
            // non-empty.
            if( (mailServerUsername != null) && !(mailServerUsername.equals("")) &&
                (mailServerPassword != null) && !(mailServerPassword.equals("")) ) {
                // need authentication
                properties.setProperty("mail." + mailProtocol + ".auth", "true");
            }

            if(startTLS) {
                properties.setProperty("mail." + mailProtocol + ".starttls.enable", "true");
            }
            // getInstance builds a new session rather than the shared default one, and no
            // authenticator is given because the credentials are passed straight to connect.
            Session aMailSession = Session.getInstance( properties, null);
            // Boolean.getBoolean reads the JVM system property mail.debug, not the session
            // properties built above.
            aMailSession.setDebug(Boolean.getBoolean("mail.debug"));

            // Connect to transport
            smtpTransport = aMailSession.getTransport(getMailProtocol(webject));
            // The transport is connected before the message is built, so any failure while
            // building goes through the catch below, which closes it.
            smtpTransport.connect(mailServer, mailServerPort, mailServerUsername, mailServerPassword);

            // Construct the mail message
            MimeMessage simpleMessage = new MimeMessage(aMailSession);
            String addr;

            //Set TO address
            Vector allAddresses = new Vector();

            while(toAddresses.hasMoreElements())
            {
                addr = (String)toAddresses.nextElement();
                if( addr.equals("") )
                    continue;
                // An address string that cannot be parsed throws AddressException, which aborts
                // the whole call through the outer catch.
                InternetAddress internetAddress = new InternetAddress( addr);
                simpleMessage.addRecipient( Message.RecipientType.TO, internetAddress);
                allAddresses.addElement( internetAddress);
            }

            //Set CC address
            while(ccAddresses.hasMoreElements())
            {
                addr = (String)ccAddresses.nextElement();
                if( addr.equals("") )
                    continue;
                InternetAddress internetAddress = new InternetAddress( addr);
                simpleMessage.addRecipient( Message.RecipientType.CC, internetAddress);
                allAddresses.addElement( internetAddress);
            }

            //Set BCC address
            while(bccAddresses.hasMoreElements())
            {
                addr = (String)bccAddresses.nextElement();
                if( addr.equals("") )
                    continue;
                // BCC addresses go only into the envelope list and never into a header, which
                // keeps them hidden from the other recipients.
                allAddresses.addElement( new InternetAddress( addr));
            }

            // Set reply-to if any
            if( replyToAddresses.hasMoreElements())
            {
                Vector vReplyTo = new Vector();

                while(replyToAddresses.hasMoreElements())
                {
                    addr = (String)replyToAddresses.nextElement();
                    if( addr.equals("") )
                        continue;
                    vReplyTo.addElement(new InternetAddress(addr));
                }

                // Reply-To is set only if at least one non-empty value was given; otherwise the
                // header is left unset.
                if( vReplyTo.size() > 0)
                    simpleMessage.setReplyTo((InternetAddress[]) vReplyTo.toArray( new InternetAddress[ vReplyTo.size()]));
            }

            // support additional headers
            Enumeration headers = webject.paramValues("HEADER");
            int equalPos;
            String header, headerName, headerValue;
            // Each HEADER value is split at its first '=' and both sides are trimmed, so
            // "X-Priority = 1" adds header "X-Priority" with value "1"; later '=' characters stay
            // in the value, and values with no '=' are ignored.
            while(headers.hasMoreElements() )
            {
                header = (String)headers.nextElement();
                equalPos = header.indexOf('=');
                if( equalPos != -1)
                {
                    headerName = header.substring(0, equalPos).trim();
                    headerValue = header.substring(equalPos + 1).trim();
                    simpleMessage.addHeader( headerName, headerValue);
                }
            }

            //Set FROM address
            simpleMessage.setFrom( new InternetAddress(fromAddress));

            // The sent date is taken when the message is built, not after the retries, so it stays
            // the same across retries.
            simpleMessage.setSentDate(new Date());

            // An empty subject leaves the Subject header unset; with HEADERS_CHARSET the subject
            // is encoded in that charset.
            if(!subject.equals(""))
            {
                if (headersCharset.equals("")) {
                    simpleMessage.setSubject(subject);
                }
                else {
                    simpleMessage.setSubject(subject, headersCharset);
                }
            }

            // content
            int blobCount = Integer.parseInt(webject.paramValue("BLOB_COUNT", "0"));

            // We add each body part separately.
            Vector bodyParts = new Vector();

            String content, contentType, contentLineBreak;

            // Add each CONTENT value as a body part.
            while(contents.hasMoreElements())
            {
                content = (String)contents.nextElement();
                contentType = "text/plain";
                if(contentTypes.hasMoreElements())
                    contentType = (String)contentTypes.nextElement();
                if(contentLineBreaks.hasMoreElements())
                {
                    // Every occurrence of the separator is replaced by CRLF. With content "a|b|"
                    // and separator "|" the loop finds index 1, appends "a" and CRLF, resumes at
                    // 2, finds 3, appends "b" and CRLF, and resumes at 4, which equals the length,
                    // giving "a\r\nb\r\n".
                    contentLineBreak = (String)contentLineBreaks.nextElement();
                    // An empty CONTENT_LINE_BREAK would make indexOf match at the same position
                    // forever without advancing, so an empty separator leaves the content as it is.
                    int lineBreakLength = contentLineBreak.length();
                    int length = content.length();
                    StringBuffer dos = new StringBuffer();
                    int lineBeginPos = 0, lineEndPos = 0;

                    // Empty content skips the loop entirely and becomes the empty string.
                    while(lineBeginPos < length)
                    {
                        lineEndPos = content.indexOf(contentLineBreak, lineBeginPos);
                        if (lineEndPos != -1 && lineBreakLength > 0)
                        {
                            dos.append(content.substring(lineBeginPos, lineEndPos));
                            dos.append("\r\n");
                            lineBeginPos = lineEndPos + lineBreakLength;
                        } else {
                            dos.append(content.substring(lineBeginPos));
                            break;
                        }
                    }
                    content = dos.toString();
                }

                MimeBodyPart mbp = new MimeBodyPart();
                // The string is encoded with the charset named in its content type, or with the
                // platform default charset when none is named.
                ByteArrayDataSource bads = new ByteArrayDataSource(content, contentType);
                DataHandler dh = new DataHandler(bads);
                mbp.setDataHandler(dh);
                bodyParts.addElement(mbp);
            }

            // Add the "content url's" to the end of the content.
            String url, contentURLLanguage;

            // CONTENT_URL_LANGUAGE values pair with URLs by position; a URL without one is
            // requested with no Accept-Language header.
            while(contentURLs.hasMoreElements())
            {
                url = (String)contentURLs.nextElement();
                contentURLLanguage = null;
                if(contentURLLanguages.hasMoreElements())
                    contentURLLanguage = (String)contentURLLanguages.nextElement();

                // openURL takes DBUSER and PASSWD from the current webject.
                URLConnection urlConnection = openURL(url, webject, inputTask, contentURLLanguage);

                // The response is read fully into memory.
                InputStream bodyStream = urlConnection.getInputStream();

                String contentTypeString = null;
                // The part takes whatever content type the connection reports for the fetched
                // resource.
                contentTypeString = urlConnection.getContentType();

                // Add the new content
                MimeBodyPart mbp = new MimeBodyPart();

                // The constructor drains the stream to its end, so a large resource is held wholly
                // in memory while the message is sent.
                ByteArrayDataSource bads = new ByteArrayDataSource(bodyStream, contentTypeString);
                DataHandler dh = new DataHandler(bads);
                mbp.setDataHandler(dh);

                bodyParts.addElement(mbp);
            }

            // read blobs from the multipart input stream
            if (blobCount > 0)
            {
                // Blobs are read in stream order; a null stream adds no blob parts, and running
                // out of FILE_INFO entries stops early, so fewer than BLOB_COUNT parts may be
                // added.
                IeMultipartInputStream fileStream = inputTask.getInputStream();
                if (fileStream != null)
                {
                    for (int i = 0; i < blobCount; i++)
                    {
                        // read the FILE_INFO object for the next blob
                        ContentHeader contentHeader = fileStream.readBlobInfo();
                        if (contentHeader == null) { //no more FILE_INFO
                            break;
                        }
                        MimeBodyPart mbp = new MimeBodyPart();
                        ByteArrayDataSource bads =
                            new ByteArrayDataSource(
                                fileStream.readBlob(),
                                contentHeader.contentType);
                        // The file name also becomes the DataSource name; without a file name the
                        // source keeps the name "unnamed".
                        if (contentHeader.fileName != null)
                        {
                            bads.setName(contentHeader.fileName);
                            // Names made only of printable ASCII use the plain filename parameter;
                            // any other name uses the extended filename* form with its UTF-8 bytes
                            // percent-encoded, so "Ü.txt" becomes "%C3%9C.txt".
                            if (isUsASCII(contentHeader.fileName)){
                                mbp.setFileName(contentHeader.fileName);
                            } else {
                                // RFC 2184 requires an encoding and a language.
                                String disposition = "attachment; filename*=utf-8''" +
                                     URLEncoder.encode(contentHeader.fileName, "UTF8");
                                if (LogWriter.log.verboseDebug) {
                                    LogWriter.log.println("debug", "sending RFC 2184 disposition '" + disposition + "'");
                                }
                                mbp.setDisposition(disposition);
                            }
                        }

                        // The data handler is attached after the disposition and name are set.
                        DataHandler dh = new DataHandler(bads);

                        mbp.setDataHandler(dh);
                        bodyParts.addElement(mbp);
                    }
                }
            }

            // set the content of the SMTP message
            int nParts = bodyParts.size();
            // With exactly one part, only that part's data handler is copied onto the message, so
            // no multipart wrapper is built.
            if (nParts == 1) //one part message
            {
                MimeBodyPart mbp = (MimeBodyPart)bodyParts.elementAt(0);
                simpleMessage.setDataHandler(mbp.getDataHandler());
            }
            else if (nParts > 0)
            {
                // Parts keep the order they were added in: literal contents, then URL contents,
                // then blobs.
                MimeMultipart messageBody = new MimeMultipart(multipartType);

                for (int i = 0; i < nParts; i++)
                    messageBody.addBodyPart((MimeBodyPart)bodyParts.elementAt(i));

                simpleMessage.setContent(messageBody);
            }
            else // we don't have any parts at all
            {
                // With no parts at all, the message still gets an empty text/plain body so that it
                // can be sent.
                simpleMessage.setContent("", "text/plain");
            }

            // Update the headers.
            simpleMessage.saveChanges();

            // Send the message.
            Vector vInvalidAddresses = new Vector();
            Vector vSentAddresses = new Vector();
            // leftoverAddresses is the same Vector as allAddresses, not a copy; it is cleared and
            // refilled in place on each attempt.
            Vector leftoverAddresses = allAddresses;
            // The wait doubles before each sleep, so the waits run 2, 4, 8, 16 seconds and so on.
            long secondsMultiplier = 1;
            // With the default of 60 seconds the waits are 2, 4, 8 and 16 seconds; the next wait
            // of 32 seconds is cut to about the 30 seconds left, and after that the deadline has
            // passed and the loop stops, not counting the time spent sending.
            long maxDeliveryTimeMillis = System.currentTimeMillis() + (maxDeliveryTime * 1000);

            // The loop runs only while recipients remain, so an empty envelope list sends nothing
            // and reports nothing as sent.
            while (leftoverAddresses.size() > 0)
            {
                try
                {
                    smtpTransport.sendMessage(simpleMessage, (InternetAddress[]) leftoverAddresses.toArray(new InternetAddress[leftoverAddresses.size()]));
                    // copy all addresses to the sent list
                    for (Enumeration elements = leftoverAddresses.elements(); elements.hasMoreElements();
                        vSentAddresses.addElement(elements.nextElement())); // this semicolon is OK
                    leftoverAddresses.clear();
                }
                catch (SendFailedException e)
                {
                    // The caught exception is wrapped without recording which addresses were
                    // already delivered.
                    if (badAddressesGroup == null) {
                        // don't retry if we're not interested in the bad addresses.
                        throw new IEInternalServiceException(e);
                    }
                    // Get the failed recipients (if any).
                    Address addressList[];
                    // Invalid addresses accumulate over all attempts and are never retried.
                    addressList = e.getInvalidAddresses(); // alleged invalid addresses.
                    if (addressList != null)
                        for (int i = 0; i < addressList.length; i++)
                            vInvalidAddresses.addElement(addressList[i]);
                    addressList = e.getValidSentAddresses();
                    if (addressList != null)
                        for (int i = 0; i < addressList.length; i++)
                            vSentAddresses.addElement(addressList[i]);
                    // Only the valid-but-unsent addresses are retried; they replace the leftover
                    // list completely, so sent and invalid addresses drop out.
                    addressList = e.getValidUnsentAddresses(); // probably tempfails
                    leftoverAddresses.clear();
                    if (addressList != null)
                        for (int i = 0; i < addressList.length; i++)
                            leftoverAddresses.addElement(addressList[i]);
                    if (leftoverAddresses.size() > 0)
                    {   // we are here because of tempfails, so wait before retrying.
                        long now = System.currentTimeMillis();
                        // Once the deadline has passed, the loop stops and whatever is still in
                        // leftoverAddresses is reported as unsent.
                        if (now < maxDeliveryTimeMillis)
                        {
                            secondsMultiplier *= 2;     // double the waiting time and try again
                            long delayInMillis = secondsMultiplier * 1000;
                            // The final wait is cut so that it ends exactly at the deadline
                            // instead of going past it.
                            if (now + delayInMillis > maxDeliveryTimeMillis)
                            {   // adjust for next attempt
                                delayInMillis = maxDeliveryTimeMillis - now;
                            }
                            try
                            {
                                Thread.sleep(delayInMillis);
                            }
                            catch  (InterruptedException ie)
                            {   // ignored, retry
                            }
                        }
                        else break;     // exit retry loop
                    } else break;       // exit retry loop
                }
            }
            // On an exception the catch below closes the transport.
            smtpTransport.close();

            // Return the address lists.
            Task outputTask = new Task();

            // All results go into one element as repeated attributes named sent, unsent and
            // invalid, in that order, each holding the address's string form.
            if (badAddressesGroup != null)
            {
                Element element = new Element();

                for (Enumeration elements = vSentAddresses.elements(); elements.hasMoreElements();)
                {
                    element.addAtt(new Att("sent", ((Address)elements.nextElement()).toString()));
                }
                for (Enumeration elements = leftoverAddresses.elements(); elements.hasMoreElements();)
                {
                    element.addAtt(new Att("unsent", ((Address)elements.nextElement()).toString()));
                }
                for (Enumeration elements = vInvalidAddresses.elements(); elements.hasMoreElements();)
                {
                    element.addAtt(new Att("invalid", ((Address)elements.nextElement()).toString()));
                }

                badAddressesGroup.addElement(element);
                outputTask.addVdb(badAddressesGroup);
            }

            // Without GROUP_OUT the returned task carries no Vdb.
            return outputTask;
        }
        catch (Exception e)
        {
            // The transport is closed on every failure path once it exists; an error while closing
            // is dropped so that the original error is the one reported.
            if (smtpTransport != null)
            {
                try
                {
                    smtpTransport.close();
                }
                catch (Exception closeError)
                {   // the failure that brought us here is the one reported
                }
            }
            // Framework exceptions pass through unchanged; anything else, such as messaging or I/O
            // errors, is wrapped.
            if (e instanceof IEException)
                throw (IEException)e;
            else
                throw new IEInternalServiceException(e);
        }
    }

    // Opens a connection to the given URL, adding basic authentication and
    // the Accept-Language header when available.
    public static URLConnection openURL(String url, com.lorvitec.object.factory.Webject argWebject, Task inputTask,
            String contentURLLanguage) throws IEException
    {
        // Credentials come from DBUSER and PASSWD on the webject first; an empty DBUSER counts as
        // absent and PASSWD is then not read.
        String username = null;
        String password = null;
        if (argWebject != null) {
            username = argWebject.paramValue("DBUSER");
            if(username.equals(""))
                username = null;
            else
                password = argWebject.paramValue("PASSWD");
        }

        // The task's authentication mapping is consulted only when the webject gave no DBUSER,
        // using the scheme and host of the URL as the key.
        if ((username == null) && (inputTask != null))
        {
            // no DBUSER/PASSWD parameters, so lets see if the stock
            // mapping information will tell us something about this URL
            Element authElement = getAuthElement(inputTask, url);
            if (authElement != null)
            {
                username = (String) authElement.getValue("DBUSER");
                password = (String) authElement.getValue("PASSWD");
            }
        }

        try
        {
            // Add "file://" for local file access.
            if (url.indexOf("://") == -1)
                url = "file://" + url;

            // construct a URL object
            URLConnection aConnection = (new URL(url)).openConnection();

            // Authentication if needed
            if ((username != null) && (password != null))
            {
                // Basic authentication sends "user:password" encoded in Base64; it is set only
                // when both are non-null, whatever the URL's scheme.
                String authentication = username + ':' + password;
                aConnection.setRequestProperty("Authorization", "Basic " + Base64.encode(authentication));
            }

            if (contentURLLanguage != null)
            {
                // Set the language header if we were passed a language value.
                aConnection.setRequestProperty("Accept-Language", contentURLLanguage);
            }

            if (aConnection instanceof HttpURLConnection)
            {
                HttpURLConnection httpConnection = (HttpURLConnection)aConnection;
                // Only HTTP connections get redirect following turned on; other connection types
                // are used as they are.
                httpConnection.setInstanceFollowRedirects(true);
            }

            // Continue on with the prepared URL connection object.
            aConnection.connect();

            return aConnection;
        }
        catch (Exception e)
        {
            // The same rethrow rule as in invoke: framework exceptions pass through and all others
            // are wrapped.
            if (e instanceof IEException)
                throw (IEException)e;
            else
                throw new IEInternalServiceException(e);
        }
    }

    /**
     * Derives the lookup key for the task's authentication mapping and returns the matching
     * element, or null when the URL has no scheme.
     */
    private static Element getAuthElement(Task inputTask, String url)
    {
        int position = url.indexOf("://");
        if (position == -1) return null;

        position += 3;  // skip over the ://

        // the lookup key is the URL up to the first '/' after the host
        int limit = url.indexOf('/', position);
        if (limit == -1)
            limit = url.length();

        return inputTask.getAuthElement(url.substring(0, limit));
    }

    /**
     * Returns <code>true</code> if the parameter string contains only printable US-ASCII characters
     */
    private boolean isUsASCII(String s) {
        // Null counts as not ASCII; tab, other control characters, DEL and all non-ASCII
        // characters also return false.
        if (s == null) {
            return false;
        }
        int length = s.length();
        for (int i = 0 ; i < length ; i++ ) {
            char c = s.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * The fallbacks run from the FROM parameter, to a JVM system property, to three wtProps keys;
     * null is returned only when every source is unset.
     */
    private static String getFromAddress(com.lorvitec.object.factory.Webject argWebject) {
        String address = argWebject.paramValue("FROM", null);
        if (address == null) {
            address = System.getProperty("com.lorvitec.mail.originator");
        }
        if (address == null) {
            address = wtProps.getProperty("wt.mail.from");
        }
        if (address == null) {
            address = wtProps.getProperty("mail." + getMailProtocol(argWebject) + ".from");
        }
        if (address == null) {
            address = wtProps.getProperty("mail.from");
        }
        return address;
    }

    /**
     * The last two fallbacks read JVM system properties, not wtProps; any text from the first
     * colon on is removed, so "relay:587" yields "relay".
     */
    private static String getMailServer(com.lorvitec.object.factory.Webject argWebject) {
        String server = argWebject.paramValue("MAIL_SERVER", null);
        if (server == null) {
            server = System.getProperty("com.lorvitec.mail.smtp.server");
        }
        if (server == null) {
            server = wtProps.getProperty("wt.mail.mailhost");
        }
        if (server == null) {
            server = System.getProperty("mail." + getMailProtocol(argWebject) + ".host");
        }
        if (server == null) {
            server = System.getProperty("mail.host");
        }
        // If the server value contains a port number, strip it off.
        if (server != null) {
            int colonPos = server.indexOf(":");
            if (colonPos > -1) {
                server = server.substring(0,colonPos);
            }
        }
        return server;
    }

    /**
     * A port in MAIL_SERVER wins, and a MAIL_SERVER without a colon means 25. Otherwise, when a
     * server string is found in the system property or wtProps, its suffix or 25 is used; only
     * when neither exists are the protocol port property and mail.port read.
     */
    private static int getMailServerPort(com.lorvitec.object.factory.Webject argWebject) {
        String sPort = null;

        // Get the port from the MAIL_SERVER attribute if it is given
        String sServer = argWebject.paramValue("MAIL_SERVER", null);
        if (sServer != null) {
            int colonPos = sServer.indexOf(":");
            if (colonPos != -1) {
                // "relay: 2525" yields 2525 because the suffix is trimmed; a non-numeric suffix
                // makes parseInt throw outside invoke's try block.
                sPort = sServer.substring(colonPos + 1).trim();
            } else {
                sPort = "25"; // default port
            }
        }

        // Don't override the value in MAIL_SERVER if there is one.
        if (sPort == null) {
            sServer = System.getProperty("com.lorvitec.mail.smtp.server");
            if (sServer == null) {
                sServer = wtProps.getProperty("wt.mail.mailhost");
            }
            if (sServer == null) {
                sPort = System.getProperty("mail." + getMailProtocol(argWebject) + ".port");
            }
            if (sPort == null) {
                sPort = System.getProperty("mail.port");
            }
            if (sServer != null) {
                int colonPos = sServer.indexOf(":");
                if (colonPos > -1) {
                    sPort = sServer.substring(colonPos + 1);
                } else {
                    sPort = "25"; // default port
                }
            }
        }

        // 25 is the result when no source supplies a port.
        return(
            ((sPort != null) ?
                Integer.parseInt(sPort) :
                25));
    }

    /**
     * The username has no default; null means the connect call is made without a user and the auth
     * property stays off.
     */
    private static String getMailServerUsername(com.lorvitec.object.factory.Webject argWebject) {
        String s = argWebject.paramValue("USERNAME", null);
        if (s == null) {
            s = System.getProperty("com.lorvitec.mail.smtp.username");
        }
        if (s == null) {
            s = wtProps.getProperty("wt.mail.smtp.username");
        }
        if (s == null) {
            s = wtProps.getProperty("mail." + getMailProtocol(argWebject) + ".user");
        }
        if (s == null) {
            s = wtProps.getProperty("mail.user");
        }
        return s;
    }

    /**
     * The password comes from the same layered sources as the username.
     */
    private static String getMailServerPassword(com.lorvitec.object.factory.Webject argWebject) {
        String s = argWebject.paramValue("PASSWORD", null);
        if (s == null) {
            s = System.getProperty("com.lorvitec.mail.smtp.password");
        }
        if (s == null) {
            s = wtProps.getProperty("wt.mail.smtp.password");
        }
        if (s == null) {
            s = wtProps.getProperty("mail." + getMailProtocol(argWebject) + ".password");
        }
        if (s == null) {
            s = wtProps.getProperty("mail.password");
        }
        return s;
    }

    /**
     * The value is passed to JavaMail as given, with no parsing here; null or empty leaves the
     * JavaMail default in place.
     */
    private static String getTimeout(com.lorvitec.object.factory.Webject argWebject) {
        String s = argWebject.paramValue("TIMEOUT", null);
        if (s == null) {
            s = System.getProperty("com.lorvitec.mail.smtp.timeout");
        }
        return s;
    }

    /**
     * Handled like the read timeout: it is only set on the session when non-empty.
     */
    private static String getConnectionTimeout(com.lorvitec.object.factory.Webject argWebject) {
        String s = argWebject.paramValue("CONNECTION_TIMEOUT", null);
        if (s == null) {
            s = System.getProperty("com.lorvitec.mail.smtp.connectiontimeout");
        }
        return s;
    }

    /**
     * Protocol lookup is called again by several getters and by invoke; the result is the same
     * each time while the parameters and properties stay unchanged, and "smtp" is used when
     * nothing is set.
     */
    private static String getMailProtocol(com.lorvitec.object.factory.Webject argWebject) {
        String s = argWebject.paramValue("TRANSPORT_PROTOCOL", null);
        if (s == null) {
            s = System.getProperty("com.lorvitec.mail.transport.protocol");
        }
        if (s == null) {
            s = wtProps.getProperty("mail.transport.protocol");
        }
        if (s == null) {
            s = "smtp";
        }
        return s;
    }

    /**
     * Boolean.valueOf is true only for "true" in any case, so any other value, including "yes" or
     * "1", disables STARTTLS.
     */
    private static boolean getStartTLS(com.lorvitec.object.factory.Webject argWebject) {
        String s = argWebject.paramValue("STARTTLS_ENABLE", null);
        if (s == null) {
            s = System.getProperty("com.lorvitec.mail.smtp.starttls.enable");
        }
        if (s == null) {
            s = wtProps.getProperty("wt.mail.smtp.starttls.enable");
        }
        if (s == null) {
            s = wtProps.getProperty("mail." + getMailProtocol(argWebject) + ".starttls.enable", "false");
        }
        return Boolean.valueOf(s).booleanValue();
    }

    /**
     * A read-only, in-memory DataSource: getOutputStream always throws, and every getInputStream
     * call returns a fresh stream over the same bytes so that JavaMail can read the part more than
     * once.
     */
    class ByteArrayDataSource implements DataSource
    {
        private byte[] data;
        private String contentType;
        private String name;

        ByteArrayDataSource(InputStream bodyStream, String contentType) throws IOException
        {
            this.contentType = contentType;
            name = "unnamed";

            //read all input into a ByteArray
            int c;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The stream is read one byte at a time until end of stream; the caller's stream is
            // left at its end.
            while ((c = bodyStream.read()) != -1)
                baos.write(c);

            data = baos.toByteArray();
        }

        ByteArrayDataSource(byte[] data, String contentType)
        {
            this.contentType = contentType;
            this.data = data;
            name = "unnamed";
        }

        ByteArrayDataSource(String data, String contentType) throws UnsupportedEncodingException
        {
            this.name = "unnamed";
            this.contentType = contentType;
            String charSet = getEncoding(contentType);
            if (charSet == null) {
                // With no charset parameter the string is encoded in the platform default charset.
                this.data = data.getBytes();
            }
            else {
                // An unknown charset name throws UnsupportedEncodingException, which invoke wraps.
                this.data = data.getBytes(charSet);
            }
        }

        public InputStream getInputStream() throws java.io.IOException
        {
            // data is null only when the byte-array constructor was given null; getInputStream
            // then fails with an IOException instead of returning an empty stream.
            if (data == null) throw new IOException("no data");
            return new ByteArrayInputStream(data);
        }

        public OutputStream getOutputStream() throws java.io.IOException
        {
            throw new IOException("can not get OutputStream");
        }

        public String getContentType()
        {
            return contentType;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        /**
         * Extracts the charset parameter: 'text/plain; charset=utf-8; format=flowed' yields
         * "utf-8", mapped to "UTF8", and 'text/html; charset="ISO-8859-1"' yields "iso-8859-1",
         * mapped to "ISO-8859-1". A missing '=', an empty value or an unclosed quote returns null.
         */
        private String getEncoding(String contentType) {
            String lcType = contentType.toLowerCase();
            // get to the "charset"
            int index = lcType.indexOf("charset");
            if (index == -1) {  // not found
                return null;
            }
            // charset found, now let's see if this is a valid tag(ish)...
            lcType = lcType.substring(index + 7).trim();   // go past "charset"
            if (lcType.length() < 1 || lcType.charAt(0) != '=') {
                return null;
            }
            lcType = lcType.substring(1).trim();    // go past "="
            if (lcType.length() < 1) {
                return null;
            }
            // Now we should have an encoding, maybe surrounded by quotes, maybe followed by extra stuff
            if (lcType.charAt(0) == '"') {
                lcType = lcType.substring(1);
                index = lcType.indexOf('"');
                if (index == -1) {
                    return null;
                }
                lcType = lcType.substring(0, index).trim();
            }
            else {
                // An unquoted value ends at the next ';' or at the end of the string.
                index = lcType.indexOf(';');
                if (index != -1) {
                    lcType = lcType.substring(0, index).trim();
                }
            }

            String normalizedType = ENCODING_MAP.get(lcType);

            return(normalizedType == null ? lcType : normalizedType);
        }
    }

}
