package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.MessageChannelInputStream;
import com.lorlevik.granitex.io.MessageChannelOutputStream;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * This class is used to implement server-side communication channel between client and GX server over a non-blocking socket
 * channel.
 * <p>
 * Both client and server sides of the connection are capable to send requests to each other. Each request is handled on opposite
 * side of the connection, having request identifier, and it means that particular object on other side is requested to invoke
 * specified method with specified parameters. Calling side waits until method connector is invoked, associated result or error
 * message are sent back to the calling side and passed to waiting thread.
 */
public class GxRemoteConnectorNIOServer extends GxRemoteConnectorQueuedOpServer implements Runnable {

	protected SocketChannel mChannel;
	protected SelectionKey mSelectionKey;
	/**
	 * Unused in the code shown; socket failures are detected by the cause type in socketError
	 * instead.
	 */
	private static final String SocketErrorMessage = "An existing connection was forcibly closed by the remote host";

	/**
	 * Creates server-side GXRemoteConnectorNIOServer object, connected to specified socket. This connected socket should be ready
	 * for immediate use (accept() must have been called for this socket, etc.)
	 */
	public GxRemoteConnectorNIOServer(final SocketChannel channel, GxRemoteSessionManager sm, FileLogger logger) throws IOException {
		super(sm, logger);
		if (channel == null) {
			throw new IOException("failed to open socket channel");
		}
		// make sure the socket is in non-blocking mode.
		channel.configureBlocking(false);
		mChannel = channel;
		// The superclass constructor already sets this field from the same argument.
		mSManager = sm;
	}

	public GxRemoteConnectorNIOServer(final SocketChannel channel, GxRemoteSessionManager sm) throws IOException {
		this(channel, sm, null);
	}

	public GxRemoteConnectorNIOServer(final String hostname, final int portNum, GxRemoteSessionManager sm, FileLogger logger) throws Exception {
		this(SocketChannel.open(new InetSocketAddress(hostname, portNum)), sm, logger);
		// Only the host/port constructor performs the handshake and registration; connectors built
		// from an accepted channel must be initialized by their caller.
		initConnection();
		if (sm != null) {
			sm.addRemoteConnector(this);
		}
	}

	public void setSelectionKey(SelectionKey key) {
		mSelectionKey = key;
	}

	public SocketChannel getChannel() {
		return mChannel;
	}

	@Override
	public void run() {

		// Returns at once after termination, so a run that was already scheduled does no work.
		if (mExitSignal) {
			return;
		}

		// A closed channel or cancelled key means the connector is gone; it is checked before
		// reading so nothing reads from a dead channel.
		if (!mChannel.isOpen() || !mSelectionKey.isValid()) {
			return;
		}

		GxBaseRemoteMessage msg = null;
		try {
			logDebug("Connector #" + getSessionId() + " is reading message ...");
			msg = receiveMessage();
			logDebug("Connector #" + getSessionId() + " message: " + msg);
			// Read interest is re-armed and the selector woken only after a full message is read,
			// so the same channel is not dispatched to a second reader while this one is still in
			// progress.
			mSelectionKey.interestOps(SelectionKey.OP_READ);
			mSelectionKey.selector().wakeup();
		}
		catch (CommunicationException sx) {
			/*
			 * a communication exception means that the client has disconnected. So, terminating connector.
			 */
			logError("CommunicationException caught in GxRemoteConnectorNIOServer.run #" + getSessionId() + ": terminating connector.");
			// After termination msg stays null, so the processing step below is skipped.
			terminate();
		}

		try {
			if (msg != null) {
				processMessage(msg);
			}
		}
		catch (CommunicationException sx) {
			/*
			 * a communication exception means that the client has disconnected. So, terminating connector.
			 */
			logError("CommunicationException caught in GxRemoteConnectorNIOServer.run #" + getSessionId() + ": terminating connector.");
			terminate();
		}
		catch (Throwable e) {

			logError("unable to read or process message in GxRemoteConnectorNIOServer.run #" + getSessionId(), e);

			/*
			 * If the channel is closed or the failure was caused by an I/O error, we can not go on and should terminate
			 * connection.
			 */
			if (!mChannel.isOpen() || socketError(e)) {
				logDebug("Channel seems to be invalid now: terminating connector.");
				terminate();
			}

		}
	}
	
	@Override
	protected boolean isExecutedInSameThread() {
		return true;
	}

	/**
	 * Only the direct cause is examined, not the exception itself or deeper causes; an IOException
	 * thrown directly returns false.
	 */
	public static boolean socketError(Throwable err) {
		Throwable cause = err.getCause();
		if (cause != null && cause instanceof IOException) {
			return true;
		}
		return false;
	}

	@Override
	public synchronized void terminate() {
		// The channel is closed and the key cancelled after the superclass terminates; a failed
		// close is ignored so the key is still cancelled.
		super.terminate();
		try {
			mChannel.close();
		}
		catch (IOException e) {
		}
		// Assumes setSelectionKey has been called; a connector never registered with a selector
		// has a null key here.
		mSelectionKey.cancel();
	}

	@Override
	public void closeConnection() {
		try {
			GxTerminationMessage terminateMsg = new GxTerminationMessage();
			sendMessage(terminateMsg);
		}
		catch (Throwable ex) {
			logError("failed to properly close connection", ex);
		}
		
		terminate();
	}

	@Override
	public String toString() {
		Socket socket = mChannel.socket();
		return "GxRemoteConnectorNIOServer - connector #" + getSessionId() + " on " + socket.getInetAddress() + ":" + socket.getPort();
	}

	@Override
	protected BinaryOutputStream getOutputStream() {
		// Output and input streams are built directly on the channel, with no file logging unlike
		// the socket client.
		MessageChannelOutputStream outMsg = new MessageChannelOutputStream(usxobject.getRegistryTableId(), mChannel);
		return new BinaryOutputStream(outMsg);
	}

	@Override
	protected BinaryInputStream getInputStream() {
		MessageChannelInputStream inpMsg = new MessageChannelInputStream(mChannel);
		BinaryInputStream inp = new BinaryInputStream(inpMsg);
		inp.setConnector(this);
		return inp;
	}

}
