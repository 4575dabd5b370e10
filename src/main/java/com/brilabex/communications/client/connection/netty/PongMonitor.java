package com.brilabex.communications.client.connection.netty;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches for the server's answer to a ping: when no pong arrives within the ping timeout the
 * connection is taken as dead and closed.
 */
public class PongMonitor {

	private static final Logger _logger = LoggerFactory.getLogger(PongMonitor.class);

	/**
	 * The timeout is in milliseconds, 10 seconds by default. A new value only affects waits
	 * started later.
	 */
	private int _pingTimeout = 10000;
	private ScheduledFuture<?> _pending = null;

	public synchronized void setPingTimeout(int pingTimeout) {
		_pingTimeout = pingTimeout;
	}

	/**
	 * A ping was sent on the channel: start waiting for its pong.
	 */
	public synchronized void pingSent(final ChannelHandlerContext ctx) {
		// Only one wait runs at a time. A ping sent while one is pending does not restart the
		// timer, so the deadline counts from the earliest unanswered ping.
		if (_pending != null) {
			return;
		}
		_pending = ctx.executor().schedule(new Runnable() {
			public void run() {
				_logger.warn("No pong within {} ms, closing connection", _pingTimeout);
				ctx.channel().close();
			}
		}, _pingTimeout, TimeUnit.MILLISECONDS);
	}

	public synchronized void pongReceived() {
		if (_pending != null) {
			// cancel(false) does not interrupt a timeout task that has already started.
			_pending.cancel(false);
			_pending = null;
		}
	}
}
