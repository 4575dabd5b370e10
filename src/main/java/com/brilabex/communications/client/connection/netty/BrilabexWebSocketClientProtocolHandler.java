/*
 * Extends the stock websocket client protocol handler so that each inbound pong frame is reported
 * to a PongMonitor before normal decoding runs. The monitor then cancels its pending
 * close-on-timeout task.
 */
package com.brilabex.communications.client.connection.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import java.util.List;

/**
 * The websocket client protocol handler (handshake, ping answers, close frames) that also
 * reports the server's pongs to the pong monitor.
 */
public class BrilabexWebSocketClientProtocolHandler extends WebSocketClientProtocolHandler {

	/**
	 * The monitor is shared with the code that sends pings. It must be non-null, because decode
	 * calls it for every pong.
	 */
	private final PongMonitor _pongMonitor;

	public BrilabexWebSocketClientProtocolHandler(WebSocketClientHandshaker handshaker, boolean handleCloseFrames, PongMonitor pongMonitor) {
		super(handshaker, handleCloseFrames);
		_pongMonitor = pongMonitor;
	}

	@Override
	protected void decode(ChannelHandlerContext ctx, WebSocketFrame frame, List<Object> out) throws Exception {
		// The pong is reported first, and the frame then goes on to super.decode unchanged, so the
		// base handler's own frame handling still applies.
		if (frame instanceof PongWebSocketFrame) {
			_pongMonitor.pongReceived();
		}
		super.decode(ctx, frame, out);
	}
}
