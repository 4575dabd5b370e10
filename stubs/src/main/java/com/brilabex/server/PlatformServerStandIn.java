/*
 * Stand-in for the IoT platform server that the com.brilabex client SDK connects to. The real
 * server cannot be had, so this small replacement speaks the SDK's side of the conversation
 * (written from what ConnectedThingClient / ClientCommunicationEndpoint send and expect) over a
 * websocket (netty) on 127.0.0.1 only:
 *   - "auth": accepts the configured application key (or user and password), refuses others (401);
 *   - "bind"/"unbind": registers the client's virtual things under their binding names, with the
 *     metadata (properties, services, events) the client sends of each;
 *   - "invoke" on a bound thing: passes the service request to the client that bound it and
 *     relays its answer; the platform's own thing services are answered here: GetPropertySubscriptions
 *     and GetEventSubscriptions subscribe every property and event of the thing's metadata,
 *     UpdateSubscribedPropertyValues and ProcessRemoteEvents keep what arrives; services of the
 *     entities named at start-up are recorded and answered with nothing, except
 *     AnalysisHelperFunctions.GetModelResultsInfoTable, answered with the model's result fields
 *     as the calling client's getOutputDataShape tells them;
 *   - "invoke" of Resources/EntityServices/ReadEntityAsJSON: finds entities named at start-up or
 *     bound; Subsystems/PlatformSubsystem.GetBrilabexVersion answers the stand-in's version and
 *     GetExtensionPackageList the analysis provider's extension package;
 *   - "readProperty" and "writeProperty": ask the client that bound the thing.
 * Anything else is answered 404. It runs no platform logic (no scripts, storage, or file
 * transfers). Usage: PlatformServerStandIn port appKey [entity name...]
 */
package com.brilabex.server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServerStandIn {

	private static final AttributeKey<Boolean> AUTHENTICATED = AttributeKey.valueOf("authenticated");
	/** The platform version the stand-in answers for. */
	public static final String VERSION = "9.3.0";
	/** The one extension package the stand-in lists: the analysis provider's, with its version. */
	public static final String[] EXTENSION_PACKAGE = { "analysisprovider-extension", "9.0.0" };
	private static final Set<String> PLATFORM_THING_SERVICES = Collections.unmodifiableSet(new java.util.HashSet<String>(Arrays.asList(
			"GetPropertySubscriptions", "GetEventSubscriptions", "UpdateSubscribedPropertyValues", "ProcessRemoteEvents")));

	private final String appKey;
	private final Set<String> entities = ConcurrentHashMap.newKeySet();
	private final Map<String, Channel> boundThings = new ConcurrentHashMap<String, Channel>();
	private final Map<String, JSONObject> metadata = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, JSONArray> pushedValues = new ConcurrentHashMap<String, JSONArray>();
	private final Map<String, JSONArray> events = new ConcurrentHashMap<String, JSONArray>();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final Map<Long, CompletableFuture<JSONObject>> pending = new ConcurrentHashMap<Long, CompletableFuture<JSONObject>>();
	private final AtomicLong lastId = new AtomicLong(1000000);
	private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "PlatformServerStandIn-worker");
		thread.setDaemon(true);
		return thread;
	});
	private EventLoopGroup group;
	private Channel serverChannel;

	public PlatformServerStandIn(String appKey, String... entityNames) {
		this.appKey = appKey;
		this.entities.addAll(Arrays.asList(entityNames));
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("Usage: java " + PlatformServerStandIn.class.getName() + " <port> <appKey> [entity name...]");
			System.exit(-1);
		}
		PlatformServerStandIn server = new PlatformServerStandIn(args[1], Arrays.copyOfRange(args, 2, args.length));
		int port;
		try {
			port = server.start(Integer.parseInt(args[0]));
		} catch (Exception e) {
			// a port in use: the event loop's thread would keep the VM running without a word
			server.stop();
			throw e;
		}
		System.out.println("Platform server stand-in listening on ws://127.0.0.1:" + port + "/Brilabex/WS");
		server.serverChannel.closeFuture().sync();
	}

	/**
	 * Listens on 127.0.0.1 at the port (0 for any free port) and returns the port.
	 */
	public int start(int port) throws InterruptedException {
		group = new NioEventLoopGroup(1);
		ServerBootstrap bootstrap = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel channel) {
						channel.pipeline().addLast(new HttpServerCodec());
						channel.pipeline().addLast(new HttpObjectAggregator(65536));
						channel.pipeline().addLast(new WebSocketServerProtocolHandler("/", null, false, Integer.MAX_VALUE, false, true));
						channel.pipeline().addLast(new WebSocketFrameAggregator(Integer.MAX_VALUE));
						channel.pipeline().addLast(new MessageHandler());
					}
				});
		serverChannel = bootstrap.bind("127.0.0.1", port).sync().channel();
		return ((InetSocketAddress) serverChannel.localAddress()).getPort();
	}

	public void stop() {
		workers.shutdownNow();
		if (serverChannel != null) {
			serverChannel.close().syncUninterruptibly();
		}
		if (group != null) {
			group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
		}
	}

	/**
	 * The binding names of the things clients have bound.
	 */
	public Set<String> getBoundThings() {
		return Collections.unmodifiableSet(boundThings.keySet());
	}

	/**
	 * The service calls received for the entities named at start-up ("entity.service").
	 */
	public List<String> getCalls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	/**
	 * The property values a bound thing pushed, in the order they came (rows of name, time, quality,
	 * value), or null.
	 */
	public JSONArray getPushedValues(String bindingName) {
		return pushedValues.get(bindingName);
	}

	/**
	 * The events a bound thing fired, in the order they came (rows of eventName, eventTime and
	 * eventData), or null.
	 */
	public JSONArray getEvents(String bindingName) {
		return events.get(bindingName);
	}

	/**
	 * Writes a property of a bound thing on the client that bound it, as the platform would
	 * (params: a table whose row holds the new value under the property's name).
	 */
	public JSONObject writeProperty(String bindingName, String property, JSONObject params, long timeoutMillis) throws Exception {
		JSONObject request = new JSONObject();
		request.put("type", "writeProperty");
		request.put("entityName", bindingName);
		request.put("property", property);
		request.put("params", params == null ? new JSONObject() : params);
		return forward(bindingName, request, timeoutMillis);
	}

	/**
	 * Invokes a service of a bound thing on the client that bound it, as the platform would,
	 * and returns the client's answer ("code", "message", "result").
	 */
	public JSONObject invokeService(String bindingName, String service, JSONObject params, long timeoutMillis) throws Exception {
		JSONObject request = new JSONObject();
		request.put("type", "invoke");
		request.put("entityName", bindingName);
		request.put("service", service);
		request.put("params", params == null ? new JSONObject() : params);
		return forward(bindingName, request, timeoutMillis);
	}

	private JSONObject forward(String bindingName, JSONObject request, long timeoutMillis) throws Exception {
		Channel channel = boundThings.get(bindingName);
		if (channel == null || !channel.isActive()) {
			return error(404, "Thing [" + bindingName + "] is not bound");
		}
		long id = lastId.incrementAndGet();
		request.put("id", id);
		CompletableFuture<JSONObject> future = new CompletableFuture<JSONObject>();
		pending.put(id, future);
		try {
			channel.writeAndFlush(new TextWebSocketFrame(request.toString()));
			return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
		} finally {
			pending.remove(id);
		}
	}

	private JSONObject handle(Channel channel, JSONObject message) throws Exception {
		String type = message.optString("type");
		if ("auth".equals(type)) {
			JSONObject claims = message.optJSONObject("claims");
			boolean accepted = claims != null && appKey.equals(claims.optString("appKey", null));
			if (!accepted) {
				return error(401, "Invalid credentials");
			}
			channel.attr(AUTHENTICATED).set(Boolean.TRUE);
			return ok(null);
		}
		if (!Boolean.TRUE.equals(channel.attr(AUTHENTICATED).get())) {
			return error(401, "Not authenticated");
		}
		if ("bind".equals(type) || "unbind".equals(type)) {
			JSONArray names = message.getJSONArray("names");
			JSONArray thingMetadata = message.optJSONArray("metadata");
			for (int i = 0; i < names.length(); i++) {
				if ("bind".equals(type)) {
					boundThings.put(names.getString(i), channel);
					JSONObject description = thingMetadata == null ? null : thingMetadata.optJSONObject(i);
					JSONArray rows = description == null ? null : description.optJSONArray("rows");
					if (rows != null && rows.length() > 0 && rows.getJSONObject(0).optJSONObject("result") != null) {
						metadata.put(names.getString(i), rows.getJSONObject(0).getJSONObject("result"));
					}
				} else {
					boundThings.remove(names.getString(i), channel);
				}
			}
			return ok(null);
		}
		String entityType = message.optString("entityType");
		String entityName = message.optString("entityName");
		if ("readProperty".equals(type) || "writeProperty".equals(type)) {
			if (boundThings.containsKey(entityName)) {
				JSONObject request = new JSONObject();
				request.put("type", type);
				request.put("entityName", entityName);
				request.put("property", message.getString("property"));
				request.put("params", message.opt("params"));
				return forward(entityName, request, 10000);
			}
			return error(404, "Thing [" + entityName + "] is not bound");
		}
		if (!"invoke".equals(type)) {
			return error(400, "Unknown request [" + type + "]");
		}
		String service = message.optString("service");
		JSONArray paramRows = message.optJSONObject("params") == null ? new JSONArray() : message.getJSONObject("params").optJSONArray("rows");
		JSONObject params = paramRows != null && paramRows.length() > 0 ? paramRows.getJSONObject(0) : new JSONObject();

		if ("Resources".equals(entityType) && "EntityServices".equals(entityName) && "ReadEntityAsJSON".equals(service)) {
			String name = params.optString("name");
			if (!entities.contains(name) && !boundThings.containsKey(name)) {
				return error(404, "Entity [" + name + "] not found");
			}
			JSONObject entity = new JSONObject().put("name", name).put("type", params.optString("type"));
			return ok(table("result", "JSON", entity));
		}
		if ("Subsystems".equals(entityType) && "PlatformSubsystem".equals(entityName) && "GetBrilabexVersion".equals(service)) {
			return ok(table("result", "STRING", VERSION));
		}
		if ("Subsystems".equals(entityType) && "PlatformSubsystem".equals(entityName) && "GetExtensionPackageList".equals(service)) {
			return ok(rowsTable(new String[] { "name", "STRING", "packageVersion", "STRING" },
					new JSONArray().put(new JSONObject().put("name", EXTENSION_PACKAGE[0]).put("packageVersion", EXTENSION_PACKAGE[1]))));
		}
		if ("Things".equals(entityType) && PLATFORM_THING_SERVICES.contains(service)) {
			JSONObject thing = metadata.containsKey(entityName) ? metadata.get(entityName) : new JSONObject();
			if ("GetPropertySubscriptions".equals(service)) {
				JSONArray rows = new JSONArray();
				for (String property : thing.optJSONObject("propertyDefinitions", new JSONObject()).keySet()) {
					rows.put(new JSONObject().put("edgeName", property).put("pushThreshold", 0.0).put("pushType", "ALWAYS"));
				}
				return ok(rowsTable(new String[] { "edgeName", "STRING", "pushThreshold", "NUMBER", "pushType", "STRING" }, rows));
			}
			if ("GetEventSubscriptions".equals(service)) {
				JSONArray rows = new JSONArray();
				for (String event : thing.optJSONObject("eventDefinitions", new JSONObject()).keySet()) {
					rows.put(new JSONObject().put("edgeName", event));
				}
				return ok(rowsTable(new String[] { "edgeName", "STRING" }, rows));
			}
			JSONObject values = params.optJSONObject("values");
			if (values != null && values.optJSONArray("rows") != null) {
				JSONArray kept = ("UpdateSubscribedPropertyValues".equals(service) ? pushedValues : events)
						.computeIfAbsent(entityName, name -> new JSONArray());
				synchronized (kept) {
					values.getJSONArray("rows").forEach(kept::put);
				}
			}
			return ok(null);
		}
		if ("Things".equals(entityType) && boundThings.containsKey(entityName)) {
			return forward(entityName, new JSONObject().put("type", "invoke").put("entityName", entityName).put("service", service)
					.put("params", message.opt("params")), 60000);
		}
		if (entities.contains(entityName)) {
			calls.add(entityName + "." + service);
			if ("GetModelResultsInfoTable".equals(service)) {
				return modelResults(channel, params.optString("resourceName"));
			}
			return ok(null);
		}
		return error(404, "Entity [" + entityName + "] not found");
	}

	/**
	 * The result table of a model: its fields (and, for INFOTABLE fields, their nested fields) as
	 * the client that asks tells them through the getOutputDataShape service of its things, with
	 * one row holding the nested tables.
	 */
	private JSONObject modelResults(Channel channel, String modelName) throws Exception {
		for (Map.Entry<String, Channel> bound : boundThings.entrySet()) {
			JSONObject thing = metadata.get(bound.getKey());
			if (bound.getValue() != channel || thing == null
					|| !thing.optJSONObject("serviceDefinitions", new JSONObject()).has("getOutputDataShape")) {
				continue;
			}
			JSONObject answer = invokeService(bound.getKey(), "getOutputDataShape", table("modelName", "STRING", modelName), 10000);
			JSONObject result = answer.optJSONObject("result");
			JSONArray rows = result == null ? null : result.optJSONArray("rows");
			if (answer.optInt("code") == 200 && rows != null && rows.length() > 0 && rows.getJSONObject(0).has("result")) {
				// A JSON value holding an array comes as {"array": [...]}.
				Object fields = rows.getJSONObject(0).get("result");
				if (fields instanceof JSONObject && ((JSONObject) fields).has("array")) {
					fields = ((JSONObject) fields).get("array");
				}
				return ok(resultFields(fields instanceof JSONArray ? (JSONArray) fields : new JSONArray(fields.toString()), null));
			}
		}
		return error(404, "Model [" + modelName + "] has no result fields");
	}

	private static JSONObject resultFields(JSONArray paramFields, String parent) {
		JSONObject fieldDefinitions = new JSONObject();
		JSONObject row = new JSONObject();
		for (int i = 0; i < paramFields.length(); i++) {
			JSONObject field = paramFields.getJSONObject(i);
			String parentName = field.optString("ParentIDField", "");
			if (parent == null ? !parentName.isEmpty() : !parent.equals(parentName)) {
				continue;
			}
			String name = field.getString("IDField");
			String baseType = field.optString("BaseType", "STRING");
			fieldDefinitions.put(name, new JSONObject().put("name", name).put("baseType", baseType).put("ordinal", field.optInt("Ordinal")));
			if ("INFOTABLE".equals(baseType)) {
				row.put(name, resultFields(paramFields, name));
			}
		}
		return new JSONObject().put("dataShape", new JSONObject().put("fieldDefinitions", fieldDefinitions)).put("rows", new JSONArray().put(row));
	}

	private static JSONObject rowsTable(String[] fieldsAndTypes, JSONArray rows) {
		JSONObject fieldDefinitions = new JSONObject();
		for (int i = 0; i < fieldsAndTypes.length; i += 2) {
			fieldDefinitions.put(fieldsAndTypes[i], new JSONObject().put("name", fieldsAndTypes[i]).put("baseType", fieldsAndTypes[i + 1])
					.put("ordinal", i / 2).put("aspects", new JSONObject()));
		}
		return new JSONObject().put("dataShape", new JSONObject().put("fieldDefinitions", fieldDefinitions)).put("rows", rows);
	}

	private static JSONObject table(String field, String baseType, Object value) {
		JSONObject fieldDefinition = new JSONObject().put("name", field).put("description", field).put("baseType", baseType)
				.put("ordinal", 0).put("aspects", new JSONObject());
		JSONObject dataShape = new JSONObject().put("fieldDefinitions", new JSONObject().put(field, fieldDefinition));
		return new JSONObject().put("dataShape", dataShape).put("rows", new JSONArray().put(new JSONObject().put(field, value)));
	}

	private static JSONObject ok(JSONObject result) {
		JSONObject response = new JSONObject().put("code", 200);
		if (result != null) {
			response.put("result", result);
		}
		return response;
	}

	private static JSONObject error(int code, String message) {
		return new JSONObject().put("code", code).put("message", message);
	}

	private class MessageHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
			final JSONObject message = new JSONObject(frame.text());
			final Channel channel = ctx.channel();
			if ("response".equals(message.optString("type"))) {
				CompletableFuture<JSONObject> future = pending.get(message.optLong("id"));
				if (future != null) {
					future.complete(message);
				}
				return;
			}
			workers.execute(() -> {
				JSONObject response;
				try {
					response = handle(channel, message);
				} catch (Exception e) {
					response = error(500, String.valueOf(e.getMessage()));
				}
				response.put("type", "response");
				response.put("id", message.opt("id"));
				channel.writeAndFlush(new TextWebSocketFrame(response.toString()));
				if (response.optInt("code") == 401 && "auth".equals(message.optString("type"))) {
					channel.close();
				}
			});
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) throws Exception {
			boundThings.values().removeIf(channel -> channel == ctx.channel());
			super.channelInactive(ctx);
		}
	}
}
