package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UnexpectedMessageException;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.MessageInputStream;
import com.lorlevik.granitex.io.MessageOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This class is used to implement client-side communication channel between server and GX client over a plain socket.
 * <p>
 * Both client and server sides of the connection are capable to send requests to each other. Each request is handled on opposite
 * side of the connection, having request identifier, and it means that particular object on other side is requested to invoke
 * specified method with specified parameters. Calling side waits until method connector is invoked, associated result or error
 * message are sent back to the calling side and passed to waiting thread.
 */
public class GxRemoteConnectorClient extends GxRemoteConnectorServer {

	/**
	 * Host and port are kept only to open the socket in the constructor; they are not used again
	 * to reconnect.
	 */
	private String mHostName;
	private int mPortNum;
	private Socket mSocket;
	private String mLogFileNamePattern;

	/**
	 * Creates client-side GxRemoteConnector object, connected to specified host on specified port number.
	 */
	public GxRemoteConnectorClient(final String hostname, final int portNum, final String logFileNamePattern) throws UnknownHostException, IOException {
		mHostName = hostname;
		mPortNum = portNum;
		// The socket connects here, so a failed lookup or refused connection surfaces as an
		// exception from the constructor and no object is created.
		mSocket = new Socket(mHostName, mPortNum);
		// May be null, as the two-argument constructor passes; it is only handed on to the message
		// streams.
		mLogFileNamePattern = logFileNamePattern; // used just for log unique name
	}

	public GxRemoteConnectorClient(final String hostname, final int portNum) throws UnknownHostException, IOException {
		this(hostname, portNum, null);
	}

	@Override
	protected boolean onProcessMessage(GxBaseRemoteMessage msg) throws Exception {
		// Only messages the superclass accepts are looked at further; anything it rejects is
		// rejected here too.
		if (super.onProcessMessage(msg)) {
			// Operation responses are consumed by the superclass call, so reporting them as
			// unhandled keeps subclasses from acting on them a second time.
			if (msg.isOperationResponse()) {
				/*
				 * This message has been already processed. We should return false to avoid further processing in superclasses.
				 */
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends the init request and processes the init response received from the server side.
	 */
	@Override
	public void initConnection() throws Exception {
		// The init request carries the local registry table, so the registry must be populated
		// before the connection is initialized.
		GxInitRequestMessage initReqMsg = new GxInitRequestMessage(usxobject.getRegistryTable());
		sendMessage(initReqMsg);
		GxBaseRemoteMessage msg = receiveMessage();
		// The first message after the init request must be the init response; anything else aborts
		// initialization rather than being queued.
		if (!msg.isInitResponse()) {
			System.err.println("Error: unexpected message received.");
			throw new UnexpectedMessageException(msg.getMessageType(), GxBaseRemoteMessage.GxMessageType.INIT_RESPONSE_MSG);
		}
		processInitResponse((GxInitResponseMessage) msg);
	}

	/**
	 * Sends <i>termination</i> message to server side and closes underlying Socket connector.
	 */
	@Override
	public void closeConnection() {
		// The termination message is sent on a best-effort basis: a send failure is logged and the
		// socket is still closed.
		try {
			GxTerminationMessage terminateMsg = new GxTerminationMessage();
			sendMessage(terminateMsg);
		}
		catch (CommunicationException ex) {
			logError("failed to properly close connection", ex);
		}
		
		try {
			mSocket.close();
		}
		catch (IOException ex) {
			logError("failed to close connector socket", ex);
		}
		
		// Termination runs after the socket is closed, whether or not the termination message or
		// the close failed.
		terminate();
	}

	@Override
	protected BinaryOutputStream getOutputStream() {
		try {
			OutputStream outStream = mSocket.getOutputStream();
			// A new message stream is wrapped around the socket stream on every call, tagged with
			// the local registry table id.
			MessageOutputStream outMsg = new MessageOutputStream(usxobject.getRegistryTableId(), outStream, mLogFileNamePattern);
			return new BinaryOutputStream(outMsg);
		}
		catch (IOException e) {
			logError("failed to open output stream", e);
		}
		// Returns null when the socket stream cannot be obtained; callers must handle a missing
		// stream.
		return null;
	}

	@Override
	protected BinaryInputStream getInputStream() {
		try {
			InputStream inpStream = mSocket.getInputStream();
			// The input stream is keyed to the current session id, so it should be created after
			// the session id is set.
			MessageInputStream inpMsg = new MessageInputStream(getSessionId(), inpStream, mLogFileNamePattern);
			BinaryInputStream inp = new BinaryInputStream(inpMsg);
			// The stream is linked back to this connector so that deserialization can reach it.
			inp.setConnector(this);
			return inp;
		}
		catch (IOException e) {
			logError("failed to open input stream", e);
		}
		return null;
	}

	@Override
	public void putTaskBeingExecuted(GxRemoteMethodCall methodCall) {
		// This connector does not track tasks per thread; the call only reports misuse and stores
		// nothing.
		System.err.println("Method GxRemoteConnectorClient.addRequestBeingExecuted() should never be called");
	}
	
	@Override
	public GxRemoteMethodCall getTaskBeingExecuted() {
		System.err.println("Method GxRemoteConnectorClient.removeRequestBeingExecuted() should never be called");
		// Always null, so callers get no task from this connector.
		return null;
	}

}
