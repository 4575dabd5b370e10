/*
 * Keeps one request record per thread. Constructing an IeContext captures the current thread,
 * saves the log4j MDC and tags it with a new context id, builds the MBean view, and registers the
 * context in a static map keyed by thread. Phase methods stamp nanoTime values; the first phase,
 * deserialization, starts inside register. unregister closes timing, removes the map entry,
 * computes per-thread JNDI deltas, notifies the monitor and restores the MDC. Request details are
 * derived lazily from the attached Task and cached. A static accumulator sums active-context time
 * under the map's lock for the nested MBean.
 */
package com.lorvitec.util;

import com.lorvitec.jndi.DirContextWrapper;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.xml.sax.SAXException;

import wt.jmx.core.MBeanUtilities;
import wt.jmx.core.StandardMBean;
import wt.jmx.core.mbeans.Emailer;
import wt.log4j.Log4jUtilities;
import wt.log4j.LogR;
import wt.servlet.RequestId;
import wt.servlet.ServletState;

/**
 *
 * Keeps a record of contexts for all threads
 * currently executing.
 **/
public class IeContext extends HashMap<String, Object> {
	private static final String CLASSNAME = IeContext.class.getName();
	/**
	 * Traces the MBean when a context registers; the finish logger below also passes the result
	 * exception.
	 */
	private static final Logger mbeanStartLogger = LogR.getLogger(CLASSNAME + ".contextMBean.start");
	private static final Logger mbeanFinishLogger = LogR.getLogger(CLASSNAME + ".contextMBean.finish");
	
	static final double NANOS_PER_SECOND = 1E9;
	static final double NANOS_PER_MILLI = 1E6;
	static final long NANOS_PER_MILLI_L = 1000000L;

	/**
	 * Created before register runs, because register traces it.
	 */
	MBean mbean;
	/**
	 * Set to null at the end of unregister; the MBean treats null as completion, and
	 * dumpStackTrace then returns null.
	 */
	private Thread thread;
	private long threadId;
	private String threadName = null;
	private IeContextId id;

	private Task task = null;
	private String userName = null;
	private String client = null;
	private String action = null;
	private boolean soapRequest = false;
	private Class[] argTypes = null;
	private String[] argNames = null;
	private Object[] argObjects = null;
	private RequestId servletRequestId = null;
	private Class resultClass = null;
	private Throwable resultException = null;

	/**
	 * -1 stays as a sentinel when thread CPU timing is unsupported or disabled, and the MBean then
	 * reports 0.0 CPU seconds.
	 */
	private long cpu_start = -1l;
	private long cpu_user_start = -1l;

	/**
	 * Each phase pairs a flag with a nanoTime stamp; the stamps hold -1 until set, so the MBean
	 * checks the flags before subtracting.
	 */
	private boolean register_started = false;
	private long start_register = -1l;

	private boolean des11n_started = false;
	private long start_des11n = -1l;
	private long start_des11n_millis = -1l;

	private boolean invocation_started = false;
	private long start_invocation = -1l;

	private boolean s11n_started = false;
	private long start_s11n = -1l;
	
	private boolean finished_request = false;
	private long request_finished = -1l;
	
	/**
	 * Baselines of the per-thread JNDI counters, taken at register; jndi_calls and jndi_elapsed
	 * get their deltas only in unregister and read 0 before that.
	 */
	private long start_jndi_calls = -1l;
	private long jndi_calls = 0l;
	private long start_jndi_elapsed = -1l;
	private long jndi_elapsed = 0l;

	/**
	 * MDC copy taken before the context id is added, so unregister can restore the thread's
	 * logging context.
	 */
	private Map prevMdc = null;

	private static final int INITIAL_SIZE = 10;
	/**
	 * At most one entry per thread: a second context built on the same thread replaces the first
	 * in this map.
	 */
	private static final Map<Thread, IeContext> contexts = new HashMap<Thread, IeContext>(INITIAL_SIZE);
	
	/**
	 * Same object as the map, so package code that locks on it excludes every reader and writer of
	 * contexts and the accumulator.
	 */
	final static Object ACTIVE_CONTEXTS_LOCK_OBJ = contexts;

	private static IeContextMonitor monitor = null;
	
	/**
	 * Sum of active-count times elapsed nanos between changes; for example, two contexts active
	 * for 3 s add 6e9.
	 */
	private static long totalActiveContextNanos = 0l;
	/**
	 * Start of the interval not yet added to totalActiveContextNanos; guarded by the contexts
	 * lock.
	 */
	private static long lastActiveContextChange = System.nanoTime();
	
	public static final String SERVLET_REQUEST_ID_HEADER = "X-servlet-request-id";

	/**
	 *
	 * Constructs new IeContext and registers it
	 * under the current thread.
	 **/
	public IeContext() {
		// The context's own map storage, separate from the static registry.
		super(INITIAL_SIZE);

		this.thread = Thread.currentThread();
		this.threadId = this.thread.getId();
		this.id = IeContextId.newIeContextId();

		this.threadName = thread.getName();

		prevMdc = Log4jUtilities.getMDCCopy();
		MDC.put("ieContextId", this.id);

		mbean = MBean.newMBean(this);

		// Runs last, so id, thread and mbean are set before the context becomes visible to other
		// threads and the monitor.
		register();
	}

	/**
	 *
	 * Return the context registered to the current thread
	 *
	 * @return IeContext object.
	 **/
	public static IeContext getContext() {
		IeContext context;
		// HashMap is not thread-safe, so every read of contexts takes the lock.
		synchronized(contexts) {
			context = contexts.get(Thread.currentThread());
		}
		return context;
	}
	
	/**
	 *
	 * Return the context registered to the indicated thread.
	 *
	 * @param thrd thread owning context
	 * @return IeContext object.
	 **/
	public static IeContext getContext(Thread thrd) {
		IeContext context;
		synchronized(contexts) {
			context = contexts.get(thrd);
		}
		return context;
	}

	/**
	 *
	 * Return all current contexts.
	 *
	 * @return array of IeContext objects.
	 **/
	public static IeContext[] getContexts() {
		IeContext[] disposable = null;
		// Copies the values under the lock, so callers can iterate the array freely, though it may
		// hold contexts that have since unregistered.
		synchronized(contexts) {
			Collection collect = contexts.values();
			disposable = (IeContext[])collect.toArray(new IeContext[collect.size()]);
		}
		return disposable;
	}

	static int getActiveContexts() {
		int len;
		synchronized(contexts) {
			Collection values = contexts.values();
			len = values.size();
		}
		return len;
	}

	/**
	 *
	 * Sets IeContextMonitor which should be notified of
	 * context registration / unregistration.
	 *
	 * @param monitor monitor object to notify.
	 **/	
	static void setMonitor(IeContextMonitor monitor) {
		IeContext.monitor = monitor;
	}

	/**
	 *
	 * register this context under the current thread.
	 *
	 **/	
	private void register() {

		// CPU baselines are taken only when the JVM supports and enables thread CPU time.
		if (MBeanUtilities.CURRENT_THREAD_CPU_TIME_SUPPORTED && MBeanUtilities.isThreadCpuTimeEnabled()) {
			cpu_start = MBeanUtilities.THREAD_MBEAN.getCurrentThreadCpuTime();
			cpu_user_start = MBeanUtilities.THREAD_MBEAN.getCurrentThreadUserTime();
		}
		// This one stamp serves both as the registering-phase time and as the accumulator boundary
		// below.
		this.start_register = System.nanoTime();
		this.register_started = true;
		
		// Per-thread counters from DirContextWrapper; unregister subtracts these baselines, so it
		// must run on this same thread for the deltas to mean anything.
		this.start_jndi_calls = DirContextWrapper.getContextsForThread(); 
		this.start_jndi_elapsed = DirContextWrapper.getElapsedNanosForThread();

		synchronized(contexts) {
			// Adds only if this stamp is later than the last change, since another thread may have
			// stamped later but taken the lock first; e.g. 3 active, last change at 1000, stamp
			// 1500 adds 1500.
			if (this.start_register > lastActiveContextChange) {
				int sz = contexts.size();
				if (sz != 0) {
					totalActiveContextNanos += (sz * (this.start_register - lastActiveContextChange));
				}
				lastActiveContextChange = this.start_register;
			}
			IeContext.contexts.put(this.thread, this);
		}
		mbeanStartLogger.trace(this.mbean);
		// The monitor is called outside the lock, so it may call back into getContexts without
		// deadlock.
		if (IeContext.monitor != null) {
			IeContext.monitor.register(this);
		}
		// Deserialization starts as soon as registration ends, which also sets the wall-clock
		// start time the MBean reports.
		startDes11n();
	}

	/**
	 *
	 * Unregister this context from the current thread.
	 *
	 **/	
	public void unregister() {

		// If the caller already called finished, that earlier stamp is kept and used here.
		finished();
		
		synchronized(contexts) {
			// Size is read before the removal below, so this context still counts in the interval
			// ending at request_finished.
			if (this.request_finished > lastActiveContextChange) {
				int sz = contexts.size();
				totalActiveContextNanos += (sz * (this.request_finished - lastActiveContextChange));
				lastActiveContextChange = this.request_finished;
			}
			// Must precede nulling thread, because the map is keyed by it.
			IeContext.contexts.remove(this.thread);
		}

		// Only valid when unregister runs on the registering thread, as the counters are per
		// thread.
		this.jndi_calls = DirContextWrapper.getContextsForThread() - this.start_jndi_calls;
		this.jndi_elapsed = DirContextWrapper.getElapsedNanosForThread() - this.start_jndi_elapsed;

		mbeanFinishLogger.trace(this.mbean, this.resultException);

		if (IeContext.monitor != null) {
			IeContext.monitor.unregister(this);
		}
		// Marks the context completed for isCompleted and getExecutionPhase.
		this.thread = null;

		Log4jUtilities.revertMDC(prevMdc);
		prevMdc = null;
	}

	/**
	 *
	 * Signal start of request deserialization.
	 *
	 **/	
	public void startDes11n() {
		// nanoTime serves the interval arithmetic; the millis value feeds the MBean's start
		// Timestamp.
		this.start_des11n = System.nanoTime();
		this.start_des11n_millis = System.currentTimeMillis();
		this.des11n_started = true;
	}

	/**
	 *
	 * Signal start of request invocation.
	 *
	 **/	
	public void startInvocation() {
		this.start_invocation = System.nanoTime();
		this.invocation_started = true;
	}

	/**
	 *
	 * Signal start of response serialization.
	 *
	 **/	
	public void startS11n() {
		this.start_s11n = System.nanoTime();
		this.s11n_started = true;
	}
	
	/**
	 *
	 * Signal end of request processing.
	 *
	 **/	
	public void finished() {
		// Only the first call records a time, so repeated calls keep the original end.
		if (!this.finished_request) {
			this.request_finished = System.nanoTime();
			this.finished_request = true;
		}
	}
	
	/**
	 *
	 * Return count of JNDI calls for this context (only valid before unregister).
	 *
	 **/	
	public long getCurrentJndiCalls() {
		return DirContextWrapper.getContextsForThread() - this.start_jndi_calls;
	}

	/**
	 *
	 * Return count of JNDI elapsed nanos for this context (only valid before unregister).
	 *
	 **/	
	public long getCurrentJndiElapsedNanos() {
		return DirContextWrapper.getElapsedNanosForThread() - this.start_jndi_elapsed;
	}

	private String getHeaderValue(String name) {
		String value = null;
		// Header values are attributes of the first element of the Task's SERVER group; the result
		// is null when no task or group exists.
		if (task != null) {
			Group serverGrp = task.getContextGroup("SERVER");
			if (serverGrp != null) {
				value = (String) serverGrp.getAttributeValue(0, name);
			}
		}
		return value;
	}
	
	/**
	 *
	 * Sets the class of the value being returned.
	 *
	 * @param valueClass class of result value.
	 **/	
	public void setResultClass(Class valueClass) {
		resultClass = valueClass;
	}

	/**
	 *
	 * Sets the exception resulting from the invocation.
	 *
	 * @param e Throwable object.
	 **/	
	public void setException(Throwable e) {
		resultException = e;
		// A null exception leaves any earlier result class unchanged.
		if (resultException != null) {
			setResultClass(resultException.getClass());
		}
	}
	
	/**
	 *
	 * Returns the class of the return object.
	 *
	 * @return name of class (never null).
	 **/	
	public String getResultClass() {
		return ((resultClass != null) ? resultClass.getName() : "void");
	}

	/**
	 *
	 * Sets the WebComponent Task executing.
	 *
	 * @param task WebComponent.Task object.
	 **/	
	public void setTask(Task task) {
		this.task = task;
		if (this.task != null) {
			// isSoapRequest may trigger getAction, which can set the SOAP flag from the SOAPAction
			// header.
			Log4jUtilities.putStringInMDC("contextType", (isSoapRequest() ? "LorviTec-SOAP-Request" : "LorviTec-IPC-Request"));
			// Fetches the MDC table once and reuses it for the next three entries.
			Hashtable mdcCtx = MDC.getContext();
			Log4jUtilities.putStringInMDC("contextLabel", this.getAction(), mdcCtx);
			Log4jUtilities.putStringInMDC("user", this.getUserName(), mdcCtx);
			Log4jUtilities.putStringInMDC("clientAddr", this.getClient(), mdcCtx);

			// Prefers the id already known to ServletState for this thread.
			if (this.servletRequestId == null) {
				this.servletRequestId = ServletState.getServletRequestId();			
			}

			// When none was found, getServletRequestId parses the header and stores the field as a
			// side effect, so the parsed id is what gets pushed into ServletState.
			if (this.servletRequestId == null) {
				if (this.getServletRequestId() != null) {
					ServletState.setServletRequestId(this.servletRequestId);
				}
			}
		}
	}

	/**
	 *
	 * Get the servlet request identifier, if any (this is only reliably determined after parsing the request).
	 *
	 * @return servletRequestId the servlet-level request identifier, if any (null if none).
	 **/
	public RequestId getServletRequestId() {
		// Parsed from the request header at most once; while the header is absent the lookup
		// repeats on each call.
		if (this.servletRequestId == null && this.task != null) {
			String servletReqIdStr = getHeaderValue(SERVLET_REQUEST_ID_HEADER);
			if (servletReqIdStr != null) {
				this.servletRequestId = new RequestId(servletReqIdStr);
			}
		}
		return this.servletRequestId;
	}
	
	/**
	 *
	 * Returns IeContextId object representing a
	 * unique description for this context instance.
	 *
	 * @return identifier.
	 **/	
	public IeContextId getId() { return id; }

	/**
	 *
	 * Returns String representation of unique ieContextId.
	 *
	 * @return string identifier.
	 **/	
	public String getIdString() { return id.toString(); }

	/**
	 *
	 * Returns threadId.
	 *
	 * @return thread identifier.
	 **/	
	public long getThreadId() { return this.threadId; }

	/**
	 *
	 * Returns threadName.
	 *
	 * @return thread name.
	 **/	
	public String getThreadName() { return this.threadName; }

	/**
	 *
	 * Sets the SOAP action.
	 *
	 * @param soapAction SOAP action string.
	 **/	
	public void setSoapAction(String soapAction) {
		setAction(soapAction);
		// Marks the request as SOAP even if the action string is null.
		soapRequest = true;
	}

	/**
	 *
	 * Sets the request action.
	 *
	 * @param requestAction identifying the request invocation.
	 **/	
	public void setAction(String requestAction) {
		action = requestAction;
	}

	/**
	 *
	 * Get request action.
	 *
	 * @return action identifying the request invocation.
	 **/	
	public String getAction() {
		// Order: SOAPAction header (which also marks SOAP), then webject name, then task name with
		// a leading slash added; e.g. task "query" gives "/query", "/query" stays as is. A null
		// result is re-derived next call.
		if (action == null && task != null) {
			action = getHeaderValue("SOAPAction");
			if (action == null) {
				Webject webject = task.getWebject();
				action = (webject != null) ? webject.getName() : null;
				if (action == null || "".equals(action.trim())) {
					action = task.getName();
					if (action != null && action.length() > 0 && action.charAt(0) != '/') {
						action = "/" + action;
					}
				}
			} else {
				soapRequest = true;
			}
		}
		return action;
	}

	/**
	 *
	 * Get client ip address
	 *
	 * @return ip address of client (null if none).
	 **/	
	public String getClient() {
		if (client == null && task != null) {
			// The tunnelled-client header wins over the plain ip header.
			client = getHeaderValue("X-wcTunnelledSOAPClient");
			if (client == null) {
				client = getHeaderValue("ip");
			}
		}
		return client;
	}

	/**
	 *
	 * Get authenticated user name (null if none).
	 *
	 * @return user.
	 **/	
	public String getAuthUser() {
		if (userName == null && task != null) {
			// Cached once found; retried on each call while still null.
			userName = getHeaderValue("auth-user");
		}
		return userName;
	}
	
	/**
	 *
	 * Get authenticated user name (null if none).
	 *
	 * @return user.
	 **/	
	public String getUserName() {
		return getAuthUser();
	}

	/**
	 *
	 * Sets flag indicating soap request or not.
	 *
	 * @param soapRequest whether SOAP request.
	 **/	
	public void setIsSoapRequest(boolean soapRequest) {
		this.soapRequest = soapRequest;
	}

	/**
	 *
	 * Indicates whether the request is a SOAP request or not.
	 *
	 * @return soapRequest flag.
	 **/	
	public boolean isSoapRequest() {
		// Resolves the action first because getAction may switch the flag to true, overriding an
		// earlier setIsSoapRequest(false).
		if (action == null) {
			getAction();
		}
		return soapRequest;
	}
	
	// return attributes of args if any exist for this request.
	@SuppressWarnings("unchecked")
	private Enumeration getArgAtts() {
		if (task == null) {
			return null;
		}
		// Arguments are the attributes of the first element of the Task's FORM group.
		Group formGrp = task.getContextGroup("FORM");
		if (formGrp != null) {
			Element elem = formGrp.getElementAt(0);
			if (elem != null) {
				return elem.getAtts();
			}
		}
		return null;
	}
	
	/**
	 *
	 * Get argument types.
	 *
	 * @return Class array for request (null if none)
	 **/	
	public Class[] getArgTypes() {
		if (argTypes == null && task != null) {
			// Never null when a task is set; a null argument is typed Object, and a multi-valued
			// argument gets its array class.
			Object[] args = getArgObjects();
			argTypes = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				argTypes[i] = (args[i] == null) ? Object.class : args[i].getClass();
			}
		}
		return argTypes;
	}
	
	/**
	 *
	 * Get argument names.
	 *
	 * @return String array for request (null if none)
	 **/	
	public String[] getArgNames() {
		if (argNames == null && task != null) {
            // Names follow attribute order, matching getArgObjects index for index; with no
            // attributes the result is an empty array, not null.
            List names = new ArrayList(10);
            Enumeration atts = getArgAtts();
			if (atts != null && atts.hasMoreElements()) {
				while(atts.hasMoreElements()) {
					names.add(((Att)atts.nextElement()).getName());
				}
			}
			argNames = (String[])names.toArray(new String[names.size()]);
		}
		return argNames;
	}
	
	// return array of argument values for request.
	@SuppressWarnings("unchecked")
	private Object getAttValues(Att att) {
		// No values gives null and one value gives the raw value. Several values give an array
		// typed by the first non-null value's class, or Object[] when classes differ; e.g. "a","b"
		// gives String[], but "a",5 gives Object[].
		int valCnt = att.getValueCount();
		if (valCnt <= 0) {
			return null;
		}
		else if (valCnt == 1) {
			return att.getRawValue();
		}
		boolean valTypeMix = false;
		Class valType = null;
		Enumeration vals = att.getValues();
		List values = new ArrayList(valCnt);
		Object value;
		while(vals.hasMoreElements()) {
			value = vals.nextElement();
			// The first non-null value fixes the type; later non-null values only compare against
			// it, and nulls never change the decision.
			if (valType == null && value != null) {
				valType = value.getClass();
			}
			else if (!valTypeMix && value != null && valType != null) {
				valTypeMix = !valType.equals(value.getClass());
			}
			values.add(value);
		}
		return (valTypeMix) ? values.toArray() : values.toArray((Object[])Array.newInstance(valType, values.size()));
	}
	
	/**
	 *
	 * Get argument objects.
	 *
	 * @return Object array for request (null if none)
	 **/	
	public Object[] getArgObjects() {
		// One entry per attribute, each built by getAttValues, so entries may themselves be
		// arrays.
		if (argObjects == null && task != null) {
            List args = new ArrayList(10);
            Enumeration atts = getArgAtts();
			if (atts != null && atts.hasMoreElements()) {
				while(atts.hasMoreElements()) {
					args.add(getAttValues((Att)atts.nextElement()));
				}
			}
			argObjects = args.toArray();
		}
		return argObjects;
	}
	
	// returns total nanoseconds of all active contexts up to current time, current time in millis and active context count.
	static long[] getTotalActiveContextData() {
		long size;
		long millis;
		// Brings the accumulator up to now and moves the boundary, so repeated calls never count
		// an interval twice.
		synchronized(contexts) {
			size = contexts.size();
			millis = System.currentTimeMillis();
			long nanos = System.nanoTime();
			if (size != 0) {
				totalActiveContextNanos += (size * (nanos - lastActiveContextChange));
			}
			lastActiveContextChange = nanos;
		}
		// Order is total context-nanos, wall millis and active count at sampling time.
		return new long[] {totalActiveContextNanos, millis, size};
	}
	
	private static long getTotalActiveContextNanos() {
		return getTotalActiveContextData()[0];
	}
	
	public static double getTotalActiveContextSeconds() {
		// Converts accumulated context-nanoseconds to seconds; e.g. 6e9 gives 6.0.
		return (double)getTotalActiveContextNanos() / IeContext.NANOS_PER_SECOND;
	}
	
	/**
	 * JMX view over one context; every attribute reads the enclosing context's fields or lazy
	 * getters at call time.
	 */
	static final class MBean extends StandardMBean implements IeContextMBean {

		private static final double NANOSECONDS_PER_SECOND = 1E9;

		ObjectName objectName;
			
		IeContext context;

		MBean (IeContext context) throws NotCompliantMBeanException {
			// Declares IeContextMBean as the management interface the attributes are matched
			// against.
			super (IeContextMBean.class);
			this.context = context;
		}

		// convenience method to construct an IeContext mbean
		static MBean newMBean(IeContext cxt) {
			try {
				return new MBean(cxt);
			}
			catch (NotCompliantMBeanException e) {
				// Wraps the checked exception as unchecked, so the IeContext constructor need not
				// declare it.
				throw new IllegalArgumentException(e);
			}
		}
	
		public IeContext getIeContext() {
			return context;
		}

		public String getId() {
			IeContextId ieContextId = this.context.getId();
			return ((ieContextId != null) ? ieContextId.toString() : null);
		}

		public long getThreadId() {
			return this.context.getThreadId();
		}

		public String getThreadName() {
			return this.context.getThreadName();
		}

		public String getUserName() {
			return this.context.getAuthUser();
		}

		public String[] getArgTypes() {
			Class[] args = this.context.getArgTypes();
			if (args == null) {
				return null;
			}
			String[] returnVal = new String[args.length];
			for (int i = 0; i < args.length; i++) {
				returnVal[i] = args[i].getName();
			}
			return returnVal;
		}

		public String[] getArgNames() {
			return this.context.getArgNames();
		}
		
		/**
		 * Values use toString, so a multi-valued argument shows its array class and hash, not its
		 * elements.
		 */
		public String[] getArgs() {
			Object[] args = this.context.getArgObjects();
			if (args == null) {
				return null;
			}
			String[] returnVal = new String[args.length];
			for (int i = 0; i < args.length; i++) {
				returnVal[i] = (args[i] != null) ? args[i].toString() : null;
			}
			return returnVal;
		}
		
		public String getServletRequestId() {
			RequestId servletRequestId = this.context.getServletRequestId();
			return ((servletRequestId != null) ? servletRequestId.toString() : null);
		}
		
		public String getClient() { return this.context.getClient(); }

		public Timestamp getStartTime() {
			// Wall-clock time set by startDes11n; a later call to startDes11n moves it.
			return (new Timestamp(this.context.start_des11n_millis));
		}
		
		public boolean isCompleted() {
			return (this.context.finished_request && this.context.thread == null);
		}

		public String getExecutionPhase() {
			// Checks the latest phase first, so the reported phase is the furthest one reached;
			// finished but still holding the thread means unregister is in progress.
			if (this.context.finished_request) {
				return ((this.context.thread != null) ? "Unregistering" : "Completed");
			}
			else if (this.context.s11n_started) {
				return "Sending response";
			}
			else if (this.context.invocation_started) {
				return "Executing";
			}
			else if (this.context.des11n_started) {
				return "Reading request";
			}
			else if (this.context.register_started) {
				return "Registering";
			}
			return "Unknown";
		}

		public double getElapsedUnmarshalSeconds() {
			// Zero until both ends are stamped; e.g. deserialization at 1.0e9 and invocation at
			// 1.5e9 nanos gives 0.5 s.
			long elapsed = (this.context.des11n_started && this.context.invocation_started) ? this.context.start_invocation - this.context.start_des11n : 0l;
			return ((double)elapsed / NANOSECONDS_PER_SECOND);
		}

		public double getElapsedExecutionSeconds() {
			long elapsed = (this.context.invocation_started && this.context.s11n_started) ? this.context.start_s11n - this.context.start_invocation : 0l;
			return ((double)elapsed / NANOSECONDS_PER_SECOND);
		}

		public double getElapsedMarshalSeconds() {
			long elapsed = (this.context.s11n_started && this.context.finished_request) ? this.context.request_finished - this.context.start_s11n : 0l;
			return ((double)elapsed / NANOSECONDS_PER_SECOND);
		}

		/**
		 * Spans deserialization start to finish, so it stays 0 until finished is called.
		 */
		long getElapsedTotalTimeNanos() { return (this.context.des11n_started && this.context.finished_request) ? this.context.request_finished - this.context.start_des11n : 0l; }
		
		public double getElapsedTotalSeconds() { return (double)getElapsedTotalTimeNanos() / NANOSECONDS_PER_SECOND; }

		public double getElapsedTotalCpuSeconds() {
			// Measured from the register baseline on this context's thread id.
			return (this.context.cpu_start < 0) ?
				0.0 :
				((double)MBeanUtilities.getElapsedCpuTime(this.context.getThreadId(), false, this.context.cpu_start) / NANOSECONDS_PER_SECOND);
		}

        public double getElapsedTotalUserSeconds() {
			return (this.context.cpu_user_start < 0) ?
				0.0 :
				((double)MBeanUtilities.getElapsedCpuTime(this.context.getThreadId(), true, this.context.cpu_user_start) / NANOSECONDS_PER_SECOND);
		}

		public double getPercentageOfTotalCpuTime() {
			// CPU share of wall time spread over all processors; e.g. 2 s CPU in 4 s on 4
			// processors gives 12.5.
			return (100 * getElapsedTotalCpuSeconds() / getElapsedTotalSeconds()) / MBeanUtilities.getAvailableProcessors();
		}

		public Throwable getResultException() { return this.context.resultException; }
		
		public boolean isError() { return (this.context.resultException != null); }

		public String getExceptionMessage() { return (this.context.resultException != null)? this.context.resultException.getLocalizedMessage() : null; }
		
		public String getResultClass() { return this.context.getResultClass(); }
		
		public String getAction() { return this.context.getAction(); }
		
		public boolean isSoapRequest() { return this.context.isSoapRequest(); }
		
		public String[] getExceptionStackTrace() {
			return MBeanUtilities.getExceptionStackTrace(this.context.resultException);
		}

		/**
		 * Filled only by unregister; 0 while the request runs.
		 */
		public long getJNDICalls() { return this.context.jndi_calls; }
		
		public double getElapsedJNDISeconds() { return ((double)this.context.jndi_elapsed / NANOSECONDS_PER_SECOND); }
		
		public double getPercentageOfElapsedTimeInJNDI() {
			long elapsedNanos = getElapsedTotalTimeNanos();
			// Returns 0 while total elapsed time is still 0, i.e. before finished.
			return ((elapsedNanos == 0) ? 0d : (((double)this.context.jndi_elapsed / elapsedNanos) * 100.0));
		}
		
		public String[] dumpStackTrace() {
			Thread thrd = this.context.thread;			
			// After unregister the thread is gone, so no dump is possible.
			if (thrd == null) { return null; }
			return MBeanUtilities.getThreadInfoAsStringArray(this.context.thread.getId(), thrd);
		}
		
		public void emailStackTrace(String addressesOrListName, String subject) throws IOException, SAXException {
			Emailer emailer = Emailer.getInstance(null, true);
			Thread thrd = this.context.thread;
			// Passes -1 as the thread id once the context has completed.
			emailer.emailThreadInfo((thrd != null ? thrd.getId() : -1), thrd, addressesOrListName, subject);
		}
	}
}
