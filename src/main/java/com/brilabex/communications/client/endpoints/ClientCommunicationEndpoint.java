package com.brilabex.communications.client.endpoints;

import com.brilabex.communications.client.ClientConfigurator;
import com.brilabex.communications.client.ConnectionException;
import com.brilabex.communications.client.connection.IClientConnection;
import com.brilabex.communications.client.connection.IClientConnectionFactory;
import com.brilabex.communications.common.endpoints.EndpointConnectException;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client's end of the conversation with the server over one connection. Every message is a
 * JSON object with a "type" and an "id". The client authenticates first ("auth" with its
 * claims), then sends requests ("bind", "unbind", "invoke") and waits for the "response" with
 * the same id ("code" 200 for success, else "message"). Requests from the server (for the
 * client's bound things) go to the request handler, on a worker thread, and are answered the
 * same way.
 */
public class ClientCommunicationEndpoint implements IClientConnection.Listener {

	private static final Logger _logger = LoggerFactory.getLogger(ClientCommunicationEndpoint.class);

	/**
	 * The counter is shared by all instances, so each endpoint gets a distinct id, also used in
	 * worker thread names.
	 */
	private static final AtomicInteger _lastId = new AtomicInteger();

	/**
	 * Answers requests the server sends to the client, and hears of (re)connections.
	 */
	public interface RequestHandler {
		JSONObject handleRequest(JSONObject request);

		void connected();
	}

	private final int _id = _lastId.incrementAndGet();
	private final ClientConfigurator _config;
	private final IClientConnectionFactory _factory;
	private final RequestHandler _handler;
	private final ExecutorService _workers;
	private final AtomicLong _lastRequestId = new AtomicLong();
	private final Map<Long, CompletableFuture<JSONObject>> _pending = new ConcurrentHashMap<Long, CompletableFuture<JSONObject>>();
	private volatile IClientConnection _connection = null;
	private volatile boolean _authenticated = false;

	public ClientCommunicationEndpoint(ClientConfigurator config, IClientConnectionFactory factory, RequestHandler handler) {
		_config = config;
		_factory = factory;
		_handler = handler;
		// There is at least one worker even when max threads is 0 or negative. Workers are daemon
		// threads, so they do not keep the JVM alive.
		_workers = Executors.newFixedThreadPool(Math.max(1, config.getMaxThreads()), r -> {
			Thread thread = new Thread(r, "ClientEndpoint-" + _id + "-worker");
			thread.setDaemon(true);
			return thread;
		});
	}

	public String getName() {
		return _config.getName();
	}

	public int getId() {
		return _id;
	}

	public boolean isConnected() {
		IClientConnection connection = _connection;
		// A connection that is open but not yet authenticated counts as not connected.
		return _authenticated && connection != null && connection.isConnected();
	}

	public boolean hasPendingRequests() {
		return !_pending.isEmpty();
	}

	/**
	 * Opens a connection and authenticates when not connected.
	 */
	public synchronized void refillConnections() throws EndpointConnectException {
		if (isConnected()) {
			return;
		}
		// Any half-open or unauthenticated connection is dropped before a new one is made.
		close();
		try {
			IClientConnection connection = _factory.createConnection(getName(), _config.toUri(), _config.getIdlePingRate(), _config.ignoreSSLErrors());
			connection.setListener(this);
			// _connection is set before authenticating because sendRequest sends on _connection.
			_connection = connection;
			JSONObject auth = new JSONObject();
			auth.put("type", "auth");
			auth.put("name", getName() == null ? "" : getName());
			auth.put("claims", _config.getSecurityClaims().toJSON());
			// The auth request is an ordinary request. A non-200 code or a timeout throws and ends
			// in the catch below.
			sendRequest(auth, _config.getConnectTimeout());
			// The endpoint is marked authenticated only after the server has accepted the auth
			// request.
			_authenticated = true;
			_logger.info("Connected to {} [name: {}, id: {}]", _config.getUri(), getName(), _id);
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				// Future.get() clears the interrupt flag when it throws, so the flag is restored
				// for the caller.
				Thread.currentThread().interrupt();
			}
			close();
			throw new EndpointConnectException("Unable to connect to " + _config.getUri() + ": " + e.getMessage(), e);
		}
		// This call is outside the try, so a failure in the handler is not reported as a connect
		// failure and does not close the connection.
		_handler.connected();
	}

	/**
	 * Sends a request and waits for its response. A response with a code other than 200 throws
	 * an exception with the server's message.
	 */
	public JSONObject sendRequest(JSONObject request, int timeout) throws Exception {
		IClientConnection connection = _connection;
		// Only the connection is checked, not _authenticated, which lets the auth request itself
		// be sent.
		if (connection == null || !connection.isConnected()) {
			throw new ConnectionException("Not connected to " + _config.getUri());
		}
		// Ids start at 1 and increase per endpoint. The response is matched to its request by this
		// id.
		long requestId = _lastRequestId.incrementAndGet();
		request.put("id", requestId);
		CompletableFuture<JSONObject> future = new CompletableFuture<JSONObject>();
		// The future is registered before sending, so a response that arrives quickly still finds
		// it.
		_pending.put(requestId, future);
		try {
			connection.send(request.toString());
			JSONObject response;
			try {
				response = future.get(timeout, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				throw new TimeoutException("No response to " + request.optString("type") + " request within " + timeout + " ms");
			}
			// A null response means onClosed completed the future because the connection went
			// away.
			if (response == null) {
				throw new ConnectionException("Connection closed while waiting for a response");
			}
			// A response without a code counts as 500, so it fails.
			int code = response.optInt("code", 500);
			if (code != 200) {
				throw new Exception(response.optString("message", "Request failed") + " [" + code + "]");
			}
			return response;
		} finally {
			// The future is removed on every path, including timeout, so a late response is
			// ignored in onMessage.
			_pending.remove(requestId);
		}
	}

	public void onMessage(IClientConnection connection, String message) {
		final JSONObject json;
		try {
			json = new JSONObject(message);
		} catch (Exception e) {
			_logger.warn("Unreadable message from server: {}", e.getMessage());
			return;
		}
		if ("response".equals(json.optString("type"))) {
			// A response with an unknown or missing id is dropped. A missing id reads as 0, which
			// is never issued.
			CompletableFuture<JSONObject> future = _pending.get(json.optLong("id"));
			if (future != null) {
				future.complete(json);
			}
			return;
		}
		// The reply goes on the connection the request arrived on, even if a newer connection has
		// replaced it.
		final IClientConnection replyTo = connection;
		// The handler runs on a worker, so a slow handler does not hold up responses arriving on
		// the receiving thread.
		_workers.execute(() -> {
			JSONObject response = _handler.handleRequest(json);
			response.put("type", "response");
			// The request's id is copied back. If the request had none, org.json drops the key on
			// a null value, so the response has no id either.
			response.put("id", json.opt("id"));
			try {
				replyTo.send(response.toString());
			} catch (Exception e) {
				_logger.warn("Unable to answer server request: {}", e.getMessage());
			}
		});
	}

	public void onClosed(IClientConnection connection) {
		// Pending requests fail only when the current connection closes, or when none is set. A
		// late close of an old connection leaves the current one's requests alone.
		if (connection == _connection || _connection == null) {
			_authenticated = false;
			for (CompletableFuture<JSONObject> future : _pending.values()) {
				// Completing with null makes a waiting sendRequest throw right away instead of
				// waiting out its timeout.
				future.complete(null);
			}
		}
	}

	public synchronized void close() {
		IClientConnection connection = _connection;
		_authenticated = false;
		// _connection is cleared first, so the onClosed that connection.close() triggers sees no
		// current connection and fails the pending requests.
		_connection = null;
		if (connection != null) {
			connection.close();
		}
	}

	/**
	 * Closes the connection and stops the worker threads.
	 */
	public void shutdown() {
		close();
		// shutdownNow interrupts running handlers and drops server requests still queued, leaving
		// them unanswered.
		_workers.shutdownNow();
	}
}
