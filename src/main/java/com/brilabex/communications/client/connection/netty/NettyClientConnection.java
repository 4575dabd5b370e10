/*
 * Wraps a Netty channel as a client connection that sends each message as a websocket text frame
 * and passes inbound text and closure to one listener. The channel is attached after construction
 * by setWebSocket; until then send throws and isConnected is false. Inbound traffic arrives
 * through messageReceived and connectionClosed, which the package's connection handler calls.
 * Closure is one-way, through the volatile _closed flag.
 */
package com.brilabex.communications.client.connection.netty;

import com.brilabex.communications.client.connection.IClientConnection;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

/**
 * A websocket connection to the server: messages are sent and received as text frames.
 */
public class NettyClientConnection implements IClientConnection {

	private final String _name;
	private volatile Channel _webSocket = null;
	private volatile Listener _listener = null;
	/**
	 * Once true it is never reset, so the connection stays not-connected even if a new channel is
	 * set later.
	 */
	private volatile boolean _closed = false;

	public NettyClientConnection(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setWebSocket(Channel channel) {
		_webSocket = channel;
	}

	public boolean isConnected() {
		return !_closed && _webSocket != null && _webSocket.isActive();
	}

	public void setListener(Listener listener) {
		_listener = listener;
	}

	public void send(String message) throws Exception {
		// Reads the volatile field once, so a concurrent setWebSocket cannot swap the channel
		// between the check and the write.
		Channel channel = _webSocket;
		if (channel == null || !channel.isActive()) {
			throw new Exception("Connection [" + _name + "] is not open");
		}
		// sync() blocks the caller until the frame is written and rethrows the write's failure.
		channel.writeAndFlush(new TextWebSocketFrame(message)).sync();
	}

	/**
	 * Called by the connection handler for each text message that arrives.
	 */
	void messageReceived(String message) {
		Listener listener = _listener;
		if (listener != null) {
			listener.onMessage(this, message);
		}
	}

	/**
	 * Called by the connection handler when the channel is gone.
	 */
	void connectionClosed() {
		// The old flag is read before it is set, so only the first call tells the listener. Later
		// calls, such as close() after the channel already dropped, do nothing more.
		boolean wasClosed = _closed;
		_closed = true;
		Listener listener = _listener;
		if (!wasClosed && listener != null) {
			listener.onClosed(this);
		}
	}

	public void close() {
		Channel channel = _webSocket;
		if (channel != null && channel.isActive()) {
			// The close frame is written without waiting, then the channel closes.
			// connectionClosed runs even when no channel was active.
			channel.writeAndFlush(new CloseWebSocketFrame());
			channel.close();
		}
		connectionClosed();
	}
}
