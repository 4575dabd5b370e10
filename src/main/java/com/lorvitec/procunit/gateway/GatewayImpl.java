/*
 * Forwards one webject, plus any input group, to a gateway adapter over a socket and turns the
 * adapter's reply into a result group on the task. initialize must run first, because it sets the
 * log writer and the connection settings that processRequest and Connect read. Connect opens the
 * socket and stores the adapter and the version it acknowledges in fields. processRequest then
 * uses that version to choose how to send, receives one group, and either streams it back as blobs
 * or renames and annotates it before adding it to the task.
 */
package com.lorvitec.procunit.gateway;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.IeProcessor;
import com.lorvitec.util.IEException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * GatewayImpl is an IeProcessor that forwards webjects to a gateway 
 * adapter over a socket.
 */
public class GatewayImpl
    implements IeProcessor {

  private static final String ID = "$Id: GatewayImpl.java,v 1.34 2000/06/09 15:59:20 jdoe Exp $";

  // instance variables
  private Netlib adapter = null;
  private String dbHost  = "localhost";
  private int dbPort     = 0;
  private String dbUser  = null;
  private String dbPassword  = null;
  private LogWriter logWriter;
  private String serviceName;
  private int version    = 0;
  private String adapter_encoding;
  private boolean foldUniqueId = false;

  @Override
  public void initialize(String name, LogWriter log) {
    serviceName = name;
    logWriter = log;
    // Unset properties fall back to defaults: the adapter encoding defaults to ISO8859_1, and
    // foldUniqueId is on only for "yes" or "true" in any case.
    adapter_encoding = System.getProperty(name+".encoding", "ISO8859_1");
    String s = System.getProperty(serviceName+".foldUniqueId", "no");
    foldUniqueId = s.equalsIgnoreCase("yes")||s.equalsIgnoreCase("true");

    // No default is given here, so an unset dbHost becomes null even though the field starts as
    // "localhost"; Connect then takes the host from the webject.
    dbHost = System.getProperty(name+".dbHost");
    if ((s = System.getProperty(name+".dbPort")) != null) {
      try {
        dbPort = Integer.parseInt(s);
      }
      catch (NumberFormatException e) {
        // A dbPort that is not a number is treated as 0, which means no port is configured.
        dbPort = 0;
      }
    }
    dbUser = System.getProperty(name+".dbuser", null);
    dbPassword = System.getProperty(name+".passwd", null);
  }

  /**
   * processRequest is called by the procunit.
   */
  @Override
  public IeRequest processRequest(Request procunitRequest) throws IEException {

    Webject webject = null;
    Task task = new Task(procunitRequest.getRequest());
    webject = task.getWebject();

    if (logWriter.verboseInfo) {
      // The webject is logged one line at a time so that every log line carries the method prefix.
      StringTokenizer st = new StringTokenizer(webject.toString(),"\n");
      while (st.hasMoreTokens()) {
        logWriter.println("info", "GatewayImpl.processRequest: Webject: "+ st.nextToken());
      }
    }

    String inVdbName = webject.getGroupInName();
    String outVdbName = webject.getGroupOutName();

    if (webject.paramValue("DBUSER", null) == null) {
      // Default credentials are added only when the webject has no DBUSER of its own and the
      // connection uses the configured target.
      if (dbUser != null && dbPassword != null && usesConfiguredTarget(webject)) {
        if (logWriter.verboseInfo) {
          logWriter.println("info", "GatewayImpl.processRequest: setting default " +
                                      "DBUSER to "+dbUser);
        }
        webject.addParam(new Param("DBUSER", 2, dbUser));
        webject.addParam(new Param("PASSWD", 2, dbPassword));
      }
    }

    if (outVdbName == null) {
      outVdbName = "Unknown-Group";
    }

    // The incoming Group is taken from the task, or else from the input stream
    Group vdb1 = task.getVdb(inVdbName);
    // When the task holds no group under the input name, the group is read from the request's
    // input stream; this can still be null.
    if (vdb1 == null) {
      try {
        vdb1 = getInputGroup(task);
      } catch (Exception e) {
        if (logWriter.verboseError) {
          logWriter.println("error", e);
        }
        throw e;
      }
    }

    // If any ATTRIBUTE params exist, each UNIQUE_ID value becomes a unique key under ATTRIBUTE.
    // UNIQUE_ID params are removed in every case.
    if (foldUniqueId) {
      Enumeration enm = webject.getParams("ATTRIBUTE");
      if ((enm != null) && enm.hasMoreElements()) {
        enm = webject.getParams("UNIQUE_ID");
        while (enm.hasMoreElements()) {
          Param p = (Param) enm.nextElement();
          webject.addUniqueKey("ATTRIBUTE", p.getData());
        }
      }
      webject.removeParams("UNIQUE_ID");
    }

    Group resultGroup;
    try {
      Connect(webject);
      // The acknowledged version sets the protocol. Version 1 sends the webject and then the
      // group, or an end-of-data mark if there is none. Version 0 sends both in one call. Any
      // other version sends only end-of-data, without the webject.
      if (version == 1) {
        adapter.send(webject);
        if (vdb1 != null) {
          adapter.send(vdb1);
        } else {
          adapter.eod();
        }
      } else if (version == 0) {
        adapter.send(webject, vdb1);
      } else {
        adapter.eod();
      }
      resultGroup = (Group)adapter.recv();
      if (resultGroup.getType() == Group.STREAM) {
        if (logWriter.verboseInfo) {
          logWriter.println("info", "GatewayImpl.processRequest: Returning Stream Group");
        }
        // A stream result is written as blobs to the request's OUTPUT_STREAM and is not renamed.
        returnBlob(resultGroup, (IeMultipartOutputStream)task.getRequest().getMetaValue("OUTPUT_STREAM"));
      } else {
        if (logWriter.verboseInfo) {
          logWriter.println("info", "GatewayImpl.processRequest: Returning Object Group");
        }
        resultGroup.setName(outVdbName);

        // A validate-user request is answered with a status group telling
        // whether the user was validated.
        if( webject.getName().equalsIgnoreCase("validate-user") && 
            resultGroup.getType() != Group.STATUS) {
          // For example, status 0 gives "Validated" with status 0, and status 3 gives
          // "Not-Validated" with status 3.
          if (resultGroup.getStatus() == 0) {
            resultGroup = Group.newStatusGroup(outVdbName,
                                               "Validated",
                                               0);
          } else {
            resultGroup = Group.newStatusGroup(outVdbName,
                                               "Not-Validated",
                                               resultGroup.getStatus());
          }
        }

        // A non-empty CLASS param sets the group class. An element with no class takes its own
        // CLASS attribute, and only without one does it fall back to the param.
        String parmClassName = webject.paramValue("CLASS", null);
        if (parmClassName != null && !parmClassName.equals("")) {
          resultGroup.setClassName(parmClassName);
        }
        for (Enumeration enm = resultGroup.getElements(); enm.hasMoreElements(); ) {
          Element e = (Element)enm.nextElement();
          if (e.getClassName() == null) {
            Att a = e.getAtt("CLASS");
            if (a != null || parmClassName != null) {
              e.setClassName((a == null ? parmClassName : a.getValue().toString()));
            }
          }
        }
      }
    }
    catch (Exception e) {
      // IEExceptions pass through unchanged; any other failure, such as a bad DBPORT number or a
      // socket error, is wrapped as an internal service error.
      if (e instanceof IEException) {
        throw (IEException)e;
      } else {
        throw new IEInternalServiceException(e);
      }
    }
    // The adapter is closed only after the result group has been added to the task.
    task.addVdb(resultGroup);
    if (adapter != null) {
      adapter.close();
    }
    return task.getRequest();
  } // processRequest


  private static String ident() {
    return ID;
  }


  private boolean usesConfiguredTarget(Webject webject) {
    // True when a port is configured and the host also comes from configuration or the webject
    // names no DBHOST. For example, with dbPort 5000, no dbHost and DBHOST set on the webject, it
    // is false, so the default credentials are not sent to the webject's own host.
    return dbPort != 0 && (dbHost != null || webject.getParam("DBHOST") == null);
  }


  private void Connect(Webject webject)
    throws IOException {

    // Configured values take precedence. The host falls back to the DBHOST param and then
    // "localhost", and the port falls back to the DBPORT param.
    String host = dbHost;
    int port = dbPort;
    if (host == null) {
      Param parm = webject.getParam("DBHOST");
      host = (parm == null ? "localhost" : parm.getData());
    }
    if (port == 0) {
      Param parm = webject.getParam("DBPORT");
      if (parm != null) {
        // DBPORT is parsed as a long and narrowed to int; text that is not numeric throws
        // NumberFormatException.
        port = (Long.valueOf(parm.getData()).intValue());
      }
    }
    if (port == 0) {
      throw new IOException("DBPORT missing");
    }

    if (logWriter.verboseInfo) {
      logWriter.println("info", "GatewayImpl.Connect: Connecting to - Host: "+host+
                             "Port: " + port);
    }

    Socket sock = new Socket(host, port);
    adapter = new Netlib(sock, adapter_encoding, logWriter);

    // The version acknowledged here is kept in a field for processRequest to read right after this
    // call.
    version = adapter.getAck();
    if (logWriter.verboseInfo) {
      logWriter.println("info", "GatewayImpl.Connect: ack version = " + version);
    }
  }


  /**
   * Get blob streams passed into the procunit request as a Group. The data
   * stream is also removed from the request.
   */
  private Group getInputGroup(Task task)
    throws IEException {

    Group returnGroup = null;
    IeRequest request = task.getRequest();
    Object stream = request.getMetaValue("INPUT_STREAM");
    // Returns null when the request has no multipart input stream.
    if (stream != null && stream instanceof IeMultipartInputStream) {
      if (logWriter.verboseInfo) {
        logWriter.println("info", "GatewayImpl.getInputGroup: Receiving input group");
      }
      IeMultipartInputStream inputStream = (IeMultipartInputStream)stream;

      returnGroup = new Group("BLOBDATA");

      // create a group element from the blob in the input stream

      try {
        ContentHeader ch = inputStream.readBlobInfo();
        // A stream that holds no blob gives no input group.
        if (ch == null) {
          return null;
        }
        // The whole blob is buffered in memory before it becomes the element's stream.
        ByteArrayOutputStream bos =
            new ByteArrayOutputStream();
        if (ch != null ) {
          inputStream.readBlob(bos) ;
        }
        // The element is named after the blob's file name and carries its content type. The group
        // is marked STREAM so it can be told apart from object groups.
        Element e = new Element(ch.fileName);
        e.setMimeType(ch.contentType);
        e.setStream(bos.toByteArray());
        returnGroup.addElement(e);
        returnGroup.setType(Group.STREAM);
      }
      catch (Exception e) {
        if (e instanceof IEException) {
          throw (IEException)e;
        } else {
          throw (new IEInternalServiceException(e));
        }
      }
      request.setMetaValue("INPUT_STREAM", (Object) null);
      if (logWriter.verboseInfo) {
        logWriter.println("info", "GatewayImpl.getInputGroup: Input group received");
      }
    }

    return returnGroup;

  }


  /**
  * Return blob stream as a results group.
  */
  private void returnBlob(Group  vdb, IeMultipartOutputStream outputStream)
    throws IEException {

    try {
      // With no output stream, nothing is written and no error is raised.
      if (outputStream != null) {
        for (Enumeration enm = vdb.getElements(); enm.hasMoreElements() ; ) {
          Element element = (Element)enm.nextElement();
          String contentType = element.getMimeType();
          String fileName = element.getName();
          ByteArrayInputStream elementStream = new ByteArrayInputStream(element.getStream());
          // Each element is written as its own "Blob-Results" blob, then closed with an EOF mark
          // and flushed before the next element.
          outputStream.writeBlob(elementStream,
                                 "Blob-Results",
                                 fileName,
                                 contentType);
          outputStream.writeEOF();
          outputStream.flush();
        }
      }
    }
    catch(Exception e) {
      if (e instanceof IEException) {
        throw (IEException)e;
      } else {
        throw new IEInternalServiceException(e);
      }
    }
  }
}
