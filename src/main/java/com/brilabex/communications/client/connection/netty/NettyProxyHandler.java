package com.brilabex.communications.client.connection.netty;

import com.brilabex.communications.client.proxy.ProxyConfig;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.proxy.HttpProxyHandler;
import io.netty.handler.ssl.SslHandler;

import java.net.InetSocketAddress;

/**
 * Routes a client connection through an HTTP proxy: when added to the pipeline it puts an HTTP
 * CONNECT tunnel handler at the head (and the SSL handler, if any, right after it, so TLS runs
 * inside the tunnel), then removes itself.
 */
public class NettyProxyHandler extends ChannelInboundHandlerAdapter {

	private final ProxyConfig _proxyConfig;
	private final SslHandler _sslHandler;

	public NettyProxyHandler(ProxyConfig proxyConfig, SslHandler sslHandler) {
		_proxyConfig = proxyConfig;
		_sslHandler = sslHandler;
	}

	@Override
	public void handlerAdded(ChannelHandlerContext ctx) {
		InetSocketAddress proxyAddress = new InetSocketAddress(_proxyConfig.getProxyHost(), _proxyConfig.getProxyPort());
		HttpProxyHandler tunnel;
		// A null or empty user means no proxy authentication, and the password is then not used.
		if (_proxyConfig.getProxyUser() != null && !_proxyConfig.getProxyUser().isEmpty()) {
			tunnel = new HttpProxyHandler(proxyAddress, _proxyConfig.getProxyUser(), _proxyConfig.getProxyPass());
		} else {
			tunnel = new HttpProxyHandler(proxyAddress);
		}
		// addFirst puts the tunnel ahead of every other handler, so all bytes, including the TLS
		// handshake, pass through the CONNECT tunnel.
		ctx.pipeline().addFirst("http-proxy-tunnel", tunnel);
		if (_sslHandler != null) {
			// The SSL handler goes directly behind the tunnel, so TLS is negotiated with the
			// server and not with the proxy.
			ctx.pipeline().addAfter("http-proxy-tunnel", "client-ssl-handler", _sslHandler);
		}
		// All the work happens when the handler is added, so it removes itself to run once per
		// channel.
		ctx.pipeline().remove(this);
	}
}
