package com.brilabex.communications.client;

import com.brilabex.communications.client.connection.netty.NettyClientConnectionFactory;
import com.brilabex.communications.client.endpoints.ClientCommunicationEndpoint;
import com.brilabex.communications.client.things.VirtualThing;
import com.brilabex.communications.client.things.VirtualThingCollection;
import com.brilabex.communications.common.endpoints.EndpointConnectException;
import com.brilabex.communications.common.endpoints.monitor.ConnectivityMonitorTask;
import com.brilabex.common.exceptions.InvalidRequestException;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A client of the platform server: keeps a websocket connection to it (reconnecting as
 * configured), invokes services of server entities, and binds virtual things whose services
 * and properties the server can then call, read and write.
 */
public class ConnectedThingClient implements ClientCommunicationEndpoint.RequestHandler {

	private static final Logger LOG = LoggerFactory.getLogger(ConnectedThingClient.class);

	private final ClientConfigurator _config;
	private final VirtualThingCollection _things = new VirtualThingCollection();
	private NettyClientConnectionFactory _connectionFactory = null;
	private ClientCommunicationEndpoint _endpoint = null;
	private Thread _monitorThread = null;
	private volatile boolean _isShutdown = false;

	public ConnectedThingClient(ClientConfigurator config) throws Exception {
		_config = config;
	}

	/**
	 * Makes a first connection attempt, then leaves a monitor thread that reconnects at the
	 * configured interval while the client runs.
	 */
	public void start() throws Exception {
		// Message size is not limited. The proxy branch below builds a factory with the same
		// settings plus the HTTP proxy.
		_connectionFactory = new NettyClientConnectionFactory.Builder()
				.setConnectTimeout(_config.getConnectTimeout())
				.setPingTimeout(_config.getPingTimeout())
				.setIdlePingRate(_config.getIdlePingRate())
				.setMaxMessageSize(Integer.MAX_VALUE)
				.build();
		if (_config.getProxyConfig().useProxy()) {
			_connectionFactory = new NettyClientConnectionFactory.Builder()
					.setConnectTimeout(_config.getConnectTimeout())
					.setPingTimeout(_config.getPingTimeout())
					.setIdlePingRate(_config.getIdlePingRate())
					.setMaxMessageSize(Integer.MAX_VALUE)
					.useHttpProxy(_config.getProxyHost(), _config.getProxyPort(), _config.getProxyUser(), _config.getProxyPass())
					.build();
		}
		// An empty list of X.509 requirements is passed as null rather than as an empty list.
		_connectionFactory.setX509Requirements(_config.getX509Requirements().isEmpty() ? null : _config.getX509Requirements());
		_endpoint = new ClientCommunicationEndpoint(_config, _connectionFactory, this);
		// A failed first attempt is only logged. The monitor started below keeps retrying, so
		// start succeeds even without a server.
		try {
			_endpoint.refillConnections();
		} catch (EndpointConnectException e) {
			LOG.warn("Initial connection failed: {}", e.getMessage());
		}
		ConnectivityMonitorTask monitor = new ConnectivityMonitorTask(_endpoint, _config.getReconnectInterval());
		monitor.setDutyCycleParameters(_config.getDutyCyclePeriod(), _config.getDutyCycleConnectedPercentage());
		_monitorThread = new Thread(monitor, "ConnectivityMonitor-" + _config.getName());
		// The thread is a daemon, so the monitor never keeps the JVM alive; shutdown interrupts
		// it.
		_monitorThread.setDaemon(true);
		_monitorThread.start();
	}

	public boolean isConnected() {
		return _endpoint != null && _endpoint.isConnected();
	}

	public boolean isShutdown() {
		return _isShutdown;
	}

	public void shutdown() throws Exception {
		// The flag is set first, so code checking isShutdown stops before the endpoint and factory
		// close.
		_isShutdown = true;
		if (_monitorThread != null) {
			_monitorThread.interrupt();
		}
		if (_endpoint != null) {
			_endpoint.shutdown();
		}
		if (_connectionFactory != null) {
			_connectionFactory.close();
		}
	}

	public VirtualThingCollection getThings() {
		return _things;
	}

	/**
	 * Adds the thing to this client and, when connected, binds it on the server.
	 */
	public void bindThing(VirtualThing thing) throws Exception {
		thing.setClient(this);
		synchronized (_things) {
			// A thing with the same name replaces the earlier one in the map. While disconnected,
			// binding waits for connected().
			_things.put(thing.getName(), thing);
		}
		if (isConnected()) {
			bindOnServer(thing);
		}
	}

	private void bindOnServer(VirtualThing thing) throws Exception {
		// The thing is marked bound only after sendRequest returns. Subscriptions and the state
		// sync follow, so they act on a bound thing.
		JSONObject request = new JSONObject();
		request.put("type", "bind");
		request.put("names", new JSONArray().put(thing.getBindingName()));
		// The server learns the thing's properties, services and events from its metadata.
		request.put("metadata", new JSONArray().put(thing.createJSONMetadata().toJSON()));
		_endpoint.sendRequest(request, _config.getConnectTimeout());
		thing.setBound(true);
		thing.loadPropertySubscriptions();
		thing.loadEventSubscriptions();
		thing.handleSynchronizeState();
	}

	/**
	 * Unbinds the thing on the server and removes it from this client.
	 */
	public void unbind(String name) throws Exception {
		VirtualThing thing;
		synchronized (_things) {
			// The thing is removed under the lock but the request is sent outside it, so a slow
			// server does not block other access to the map.
			thing = _things.remove(name);
		}
		if (thing != null && thing.isBound()) {
			// While disconnected, only the local flag is cleared and the server is not told.
			if (isConnected()) {
				JSONObject request = new JSONObject();
				request.put("type", "unbind");
				request.put("names", new JSONArray().put(thing.getBindingName()));
				_endpoint.sendRequest(request, _config.getConnectTimeout());
			}
			thing.setBound(false);
		}
	}

	public void unbindAllThings() throws Exception {
		List<String> names;
		synchronized (_things) {
			// Names are copied so that unbind can change the map. One failure is logged and the
			// rest still unbind.
			names = new ArrayList<String>(_things.keySet());
		}
		for (String name : names) {
			try {
				unbind(name);
			} catch (Exception e) {
				LOG.warn("Unable to unbind [{}]: {}", name, e.getMessage());
			}
		}
	}

	/**
	 * Invokes a service of a server entity and returns its result table (empty when the
	 * service returns nothing).
	 */
	public InfoTable invokeService(RelationshipTypes.BrilabexEntityTypes entityType, String entityName, String serviceName,
			ValueCollection parameters, int timeout) throws Exception {
		if (_endpoint == null) {
			throw new ConnectionException("Client is not started");
		}
		JSONObject request = new JSONObject();
		request.put("type", "invoke");
		request.put("entityType", entityType.name());
		request.put("entityName", entityName);
		request.put("service", serviceName);
		// No parameters are sent as an empty object; otherwise the collection is sent as its
		// table's JSON.
		request.put("params", parameters == null ? new JSONObject() : parameters.toInfoTable().toJSON());
		JSONObject response = _endpoint.sendRequest(request, timeout);
		JSONObject result = response.optJSONObject("result");
		// A response without a result member gives an empty table, not null.
		return result == null ? new InfoTable() : InfoTable.fromJSON(result);
	}

	/**
	 * Reads a property of a server entity; the table has the property as its one field.
	 */
	public InfoTable readProperty(RelationshipTypes.BrilabexEntityTypes entityType, String entityName, String propertyName, Integer timeout)
			throws Exception {
		if (_endpoint == null) {
			throw new ConnectionException("Client is not started");
		}
		JSONObject request = new JSONObject();
		request.put("type", "readProperty");
		request.put("entityType", entityType.name());
		request.put("entityName", entityName);
		request.put("property", propertyName);
		JSONObject response = _endpoint.sendRequest(request, timeout);
		JSONObject result = response.optJSONObject("result");
		return result == null ? new InfoTable() : InfoTable.fromJSON(result);
	}

	/**
	 * Data shapes are defined by the things themselves: a name one thing uses but does not define
	 * is found among the data shapes of the other things of this client (null when none defines it).
	 */
	public DataShapeDefinition getDataShapeDefinition(String name) {
		// The first thing found holding the name wins.
		synchronized (_things) {
			for (VirtualThing thing : _things.values()) {
				DataShapeDefinition definition = thing.getDataShapeDefinitions().get(name);
				if (definition != null) {
					return definition;
				}
			}
		}
		return null;
	}

	/**
	 * After each (re)connection the things of this client are bound again.
	 */
	public void connected() {
		List<VirtualThing> things;
		synchronized (_things) {
			// A snapshot lets binding, which waits on the server, run outside the lock. One failed
			// thing does not stop the others.
			things = new ArrayList<VirtualThing>(_things.values());
		}
		for (VirtualThing thing : things) {
			try {
				bindOnServer(thing);
			} catch (Exception e) {
				LOG.warn("Unable to bind [{}]: {}", thing.getName(), e.getMessage());
			}
		}
	}

	/**
	 * Answers the server's requests for bound things: "invoke" (a service), "readProperty" and
	 * "writeProperty" ("*" for all properties).
	 */
	public JSONObject handleRequest(JSONObject request) {
		JSONObject response = new JSONObject();
		try {
			String bindingName = request.getString("entityName");
			// Only things marked bound answer. A thing added while disconnected gets 404 until it
			// is bound.
			VirtualThing thing = findBoundThing(bindingName);
			if (thing == null) {
				throw new InvalidRequestException("Thing [" + bindingName + "] is not bound to this client",
						com.brilabex.common.RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
			}
			String type = request.getString("type");
			InfoTable result = null;
			if ("invoke".equals(type)) {
				result = thing.handleServiceRequest(request.getString("service"), readParameters(request));
			} else if ("readProperty".equals(type)) {
				result = thing.handlePropertyRead(request.getString("property"));
			} else if ("writeProperty".equals(type)) {
				thing.handlePropertyWrite(request.getString("property"), readParameters(request));
			} else {
				throw new InvalidRequestException("Unknown request [" + type + "]", com.brilabex.common.RESTAPIConstants.StatusCode.STATUS_BAD_REQUEST);
			}
			// Every outcome becomes a response: 200 with an optional result, the exception's own
			// code, or 500 with the message.
			response.put("code", 200);
			if (result != null) {
				response.put("result", result.toJSON());
			}
		} catch (InvalidRequestException e) {
			response.put("code", e.getStatusCode().getCode());
			response.put("message", e.getMessage());
		} catch (Exception e) {
			LOG.warn("Request failed: {}", e.getMessage());
			response.put("code", 500);
			// String.valueOf keeps a null message as "null", because put would drop a null value.
			response.put("message", String.valueOf(e.getMessage()));
		}
		return response;
	}

	private VirtualThing findBoundThing(String bindingName) {
		synchronized (_things) {
			for (VirtualThing thing : _things.values()) {
				if (thing.isBound() && bindingName.equals(thing.getBindingName())) {
					return thing;
				}
			}
		}
		return null;
	}

	private static ValueCollection readParameters(JSONObject request) throws Exception {
		JSONObject params = request.optJSONObject("params");
		// Missing or empty params give an empty collection; otherwise only the first row is used.
		if (params == null || params.isEmpty()) {
			return new ValueCollection();
		}
		InfoTable table = InfoTable.fromJSON(params);
		ValueCollection row = table.getFirstRow();
		return row == null ? new ValueCollection() : row;
	}
}
