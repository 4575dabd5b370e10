/*
 * Netty inbound handler that sits at the end of each client connection's pipeline and is tied to
 * one connection and one handshake notifier. When the websocket handshake completes, it gives the
 * channel to the connection and signals the notifier. Text frames go to the connection, and other
 * frame kinds stop here. Idle events send a ping that the pong monitor tracks. Channel loss is
 * reported to the connection, and errors close the channel.
 */
package com.brilabex.communications.client.connection.netty;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.timeout.IdleStateEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Last handler of a client connection's pipeline: signals the end of the websocket handshake,
 * hands text messages to the connection, and pings the server when the channel is idle.
 */
@ChannelHandler.Sharable
public class BrilabexClientConnectionHandler extends SimpleChannelInboundHandler<WebSocketFrame> {

	private static final Logger _logger = LoggerFactory.getLogger(BrilabexClientConnectionHandler.class);

	private final NettyClientConnection _connection;
	private final NettyClientConnectionFactory.HandshakeCompletionNotifier _notifier;
	private final PongMonitor _pongMonitor = new PongMonitor();
	/**
	 * Volatile because closeConnection may run on a thread other than the event loop that sets it;
	 * it stays null until the handler joins a pipeline.
	 */
	private volatile ChannelHandlerContext _context = null;

	public BrilabexClientConnectionHandler(NettyClientConnection connection, NettyClientConnectionFactory.HandshakeCompletionNotifier notifier) {
		_connection = connection;
		_notifier = notifier;
	}

	public void setPingTimeout(int pingTimeout) {
		_pongMonitor.setPingTimeout(pingTimeout);
	}

	public PongMonitor getPongMonitor() {
		return _pongMonitor;
	}

	/**
	 * Closes the channel of the connection, if it was opened.
	 */
	public void closeConnection() {
		ChannelHandlerContext ctx = _context;
		if (ctx != null) {
			ctx.channel().close();
		}
	}

	@Override
	public void handlerAdded(ChannelHandlerContext ctx) {
		_context = ctx;
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		// An identity comparison works because the handshake states are enum constants.
		if (evt == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
			_connection.setWebSocket(ctx.channel());
			_notifier.signal();
		} else if (evt instanceof IdleStateEvent) {
			// Each idle event sends one empty ping and reports it to the pong monitor.
			ctx.writeAndFlush(new PingWebSocketFrame(Unpooled.EMPTY_BUFFER));
			_pongMonitor.pingSent(ctx);
		} else {
			super.userEventTriggered(ctx, evt);
		}
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) {
		// The frame is released once this method returns, so its text is taken out here.
		if (frame instanceof TextWebSocketFrame) {
			_connection.messageReceived(((TextWebSocketFrame) frame).text());
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		// The connection is told before the event passes further along the pipeline.
		_connection.connectionClosed();
		super.channelInactive(ctx);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		_logger.warn("Connection [{}] failed: {}", _connection.getName(), cause.getMessage());
		// Closing fires channelInactive, so the connection also learns of the failure through that
		// path.
		ctx.close();
	}
}
