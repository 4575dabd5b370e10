/*
 * Runs one named, typed webject against an IeService. Callers first set the service, the
 * parameters and any input or output streams, then call invoke. invoke builds the task from that
 * state through initialize and hands it to a WebjectProcessor. A failure is recorded on the task
 * and is rethrown only when the service enables exceptions, and request capture and statistics are
 * taken around each run. Static helpers map type codes to processor subclasses and run several
 * webjects on parallel threads.
 */
package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.RequestComponent;
import com.lorvitec.jmx.stat.WebjectStatistics;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.util.Utilities;
import com.lorvitec.procunit.webject.WebjectProcessor;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;

public class Webject extends com.lorvitec.object.factory.Webject {
	private static final String RESOURCE = "com.lorvitec.util.IEResource";

	/** The cache for webject classes */
	private static Map webjectClassCache = Collections
			.synchronizedMap(new HashMap(16));

	/**
	 * Both streams stay null unless a setter is called, and initialize passes on only the non-null
	 * ones.
	 */
	protected IeMultipartInputStream inputStream = null;
	protected OutputStream outputStream = null;

	/** The service the webject is invoked against */
	protected IeService service = null;

	/** The task used to invoke the webject */
	protected com.lorvitec.object.factory.Task task = null;

	/** The processor that will process the webject */
	protected WebjectProcessor webjectProcessor = null;

	public Webject() {
	}

	public Webject(String name) {
		super(name);
	}

	public Webject(String name, String type) {
		super(name);
		setType(type);
	}

	public Webject(String name, String type, IeService service) {
		super(name);
		setType(type);
		setService(service);
	}

	public void setService(IeService service) {
		this.service = service;
	}

	public IeService getService() {
		return this.service;
	}

	public void setInputStream(InputStream inputStream, String ContentType,
			String IDHeaderValue, String ContentDispositionHeaderValue)
			throws IOException {
		// Wraps the raw stream with the given content type, ID and content-disposition header
		// values, so the rest of the code sees a multipart stream.
		this.inputStream = new IeMultipartInputStream(inputStream, ContentType,
				IDHeaderValue, ContentDispositionHeaderValue);
	}

	public void setInputStream(ServletRequest servletRequest) throws IOException {
		this.inputStream = new IeMultipartInputStream(servletRequest);
	}

	public void setInputStream(IeMultipartInputStream inputStream) {
		this.inputStream = inputStream;
	}

	public IeMultipartInputStream getInputStream() {
		return this.inputStream;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public void setOutputStream(Writer outputStream) {
		// A Writer is adapted to an OutputStream so that initialize handles both kinds the same
		// way.
		this.outputStream = new WriterOutputStream(outputStream);
	}

	public OutputStream getOutputStream() {
		return this.outputStream;
	}

	/**
	 * Parameters added without a flag get a session check value of true.
	 */
	public void addParam(String name, String value) {
		this.addParam(name, value, true);
	}

	/**
	 * Adds a parameter built from the given name, value and session check flag.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @param value
	 *            The value of the parameter.
	 * @param sessionCheck
	 *            The session check flag passed on to the parameter.
	 */
	public void addParam(String name, String value, boolean sessionCheck) {
		this.addParam(new Param(name, value, sessionCheck));
	}

	public void setParam(String name, String value) {
		this.setParam(new Param(name, value));
	}

	/**
	 * Requires a service and fails with message key "108" without one. It links the task and this
	 * webject both ways and gives the task the service's collection as its VDB.
	 */
	protected void initialize(com.lorvitec.object.factory.Task task)
			throws IEException, IOException {
		if (this.service == null) {
			throw new IEInternalServiceException(RESOURCE, "108", null);
		}

		this.task = task;

		task.setWebject(this);

		IeCollection IEICollection = this.service.getCollection();
		if (IEICollection == null) {
			// The new collection is stored on the service, so later webjects run against the same
			// service share it as their VDB.
			IEICollection = new IeCollection("VirtualDataBase");
			this.service.setCollection(IEICollection);
		}
		task.setVdb(IEICollection);

		IeRequest request = task.getRequest();

		if (this.inputStream != null) {
			// The input stream reaches the processing code only through the request meta value
			// "INPUT_STREAM".
			request.setMetaValue("INPUT_STREAM", this.inputStream);
		}

		if (this.outputStream != null) {
			// An output stream that is already multipart is reused as is, and any other stream is
			// wrapped with an empty second argument.
			task.setOutputStream((this.outputStream instanceof IeMultipartOutputStream) ? (IeMultipartOutputStream) this.outputStream
					: new IeMultipartOutputStream(this.outputStream, ""));
		}
	}

	// Ask for an instance of the webject
	protected com.lorvitec.webject.Webject getWebjectImpl()
			throws IEException {
		final String name = getName();
		try {
			Class cls = (Class) webjectClassCache.get(name);
			if (cls == null) {
				// The class name is the mixed-case form of the webject name with its first letter
				// upper-cased, under a package named by the lower-cased type, e.g. type "OBJ"
				// gives package com.lorvitec.webject.obj. An empty name fails at charAt(0) and
				// is rethrown as an IEException.
				String tmp = Utilities.toMixedCase(name);
				char firstChar = Character.toUpperCase(tmp.charAt(0));
				tmp = firstChar + tmp.substring(1);

				StringBuilder sb = new StringBuilder();
				sb.append("com.lorvitec.webject").append(".")
						.append(getType().toLowerCase()).append(".").append(tmp);

				cls = Class.forName(sb.toString());
				webjectClassCache.put(name, cls);
			}

			// Only the class is cached, so each call returns a new implementation instance.
			return (com.lorvitec.webject.Webject) cls.newInstance();
		} catch (ClassNotFoundException ex) {
			// A class that is not found is reported as a syntax error naming the webject and its
			// type. Any other failure, an empty name or a failed instantiation among them, is
			// wrapped at the next catch.
			throw new IESyntaxException(RESOURCE, "167", new Object[] { name,
					getType() });
		} catch (Exception ex) {
			throw new IEException(ex);
		}
	}

	/**
	 * Moves the result groups from the task's VDB onto the service, filling in missing names and
	 * class names from the CLASS and GROUP_OUT parameters, and then carries the task's "Auth-Map"
	 * context group over. A null task does nothing.
	 */
	protected void copyOutputGroups(com.lorvitec.object.factory.Task task)
			throws IEException {
		if (task == null) {
			return;
		}

		IeCollection IEICollection = task.getVdb();
		if (IEICollection != null) {
			Enumeration eGroups = IEICollection.getGroups();
			String className = paramValue("CLASS");
			String groupOutName = paramValue("GROUP_OUT");
			while (eGroups.hasMoreElements()) {
				Group group = new Group((IeGroup) eGroups.nextElement());
				// For a non-status group, a blank name takes GROUP_OUT when that parameter is
				// non-empty. A null class name takes CLASS, or "Unknown-Class-Name" when CLASS is
				// empty. For a status group, a null or all-blank class name becomes "Status".
				if (group.getType() != Group.STATUS) {
					String name = group.getName();
					if ((name == null || name.equals("")) && !groupOutName.equals("")) {
						group.setName(groupOutName);
					}
					if (group.getClassName() == null) {
						if (!className.equals("")) {
							group.setClassName(className);
						} else {
							group.setClassName("Unknown-Class-Name");
						}
					}
				} else {
					String cn = group.getClassName();
					if(cn==null){
						// add default status class name
						group.setClassName("Status");
					} else {
						cn = cn.trim();
						if(cn.equals("")){
							group.setClassName("Status");
						}
					}
				}

				service.addGroup(group);
			}

			IEICollection.shallowCopy(service.getCollection());
		}

		// Carry the context group named "Auth-Map" over, replacing any existing one.
		Group group = task.getContextGroup("Auth-Map");
		if (group != null) {
			// this.task is the task set by initialize, which can differ from the task passed in,
			// so the group moves from the argument's context into that task's context.
			IeCollection context = this.task.getContext();
			if (context != null) {
				context.removeGroup("Auth-Map");
			}
			this.task.addContext(group);
		}
	}

	protected void logWebject() {
		// Logs one debug line per line of the webject's text form, so multi-line output stays
		// readable with the prefix on each line.
		StringTokenizer tokenizer = new StringTokenizer(this.toString(), "\n");
		while (tokenizer.hasMoreTokens()) {
			LogWriter.log.println("debug", "WebjectProcessor: Webject: "
					+ tokenizer.nextToken());
		}
	}

	public void invoke() throws IEException, IOException {
		// Each call runs on a new, empty Task.
		this.invoke(new com.lorvitec.object.factory.Task());

	}

	public void invoke(com.lorvitec.object.factory.Task task)
			throws IEException, IOException {
		// initialize sits outside the try, so a missing service propagates directly. It is then
		// neither added as a task error nor counted in the statistics.
		initialize(task);
		RequestComponent rc = null;
		try {
			if (RequestCapturer.ENABLED) {
				rc = RequestCapturer.startTask(task);
			}

			if (WebjectStatistics.ENABLED && rc == null) {
				// Statistics reuse the captured component when capture is on. They create their
				// own component only when capture gave none.
				rc = new RequestComponent(task);
			}

			if (this.webjectProcessor == null) {
				// The processor is created lazily and reused by later invoke calls on this
				// instance.
				this.webjectProcessor = new WebjectProcessor();
			}
			this.webjectProcessor.processTask(task);
		} catch (Exception e) {
			// A null exception message is replaced, so the task always records a non-null error
			// text.
			String message = e.getLocalizedMessage();
			if (message == null) {
				message = getName() + " - unspecified exception message";
			}
			task.addError(message, -1);

			// With exceptions disabled, the failure is swallowed and shows only in the task's
			// errors. Otherwise IEExceptions are rethrown as they are and any other exception is
			// wrapped.
			if (service.getEnableExceptions()) {
				if (e instanceof IEException) {
					throw (IEException) e;
				}
				throw new IEInternalServiceException(e);
			}

		} finally {
			if (rc != null) {
				WebjectStatistics.incr(rc);
			}
			if (RequestCapturer.ENABLED) {
				RequestCapturer.finishTask();
			}
		}
	}

	/**
	 * Matches the type code ignoring case, for example "obj" gives ObjectWebject's class name.
	 * Returns null for a null or unknown code.
	 */
	public static String getProcessorClassName(String type) {
		if (type == null) {
			return null;
		}

		if (type.equalsIgnoreCase("GRP")) {
			return GroupWebject.class.getName();
		}

		if (type.equalsIgnoreCase("OBJ")) {
			return ObjectWebject.class.getName();
		} else if (type.equalsIgnoreCase("ACT")) {
			return ActionWebject.class.getName();
		} else if (type.equalsIgnoreCase("MGT")) {
			return ManagementWebject.class.getName();
		} else if (type.equalsIgnoreCase("DSP")) {
			return DisplayWebject.class.getName();
		} else if (type.equalsIgnoreCase("EXT")) {
			return ExternalWebject.class.getName();
		}

		return null;
	}

	public static Webject getProcessor(String type)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		String className = getProcessorClassName(type);
		if (className != null) {
			// Makes a new instance by reflection on each call, and returns null when the type maps
			// to no class.
			return (Webject) Class.forName(className).newInstance();
		}
		return null;
	}

	/**
	 * Starts one thread per webject and waits for all of them; the first failure thrown by any
	 * webject is rethrown to the caller once all have finished.
	 */
	public static void run(Vector webjects) throws IEException {
		Vector threads = new Vector();
		// A throwaway outer instance, needed only because WebjectRunner is an inner, non-static
		// class.
		Webject wo = new Webject();
		try {
			for (int i = 0; i < webjects.size(); i++) {
				WebjectRunner runner = wo.new WebjectRunner(
						(Webject) webjects.elementAt(i));
				// Every thread starts before any join, so the webjects run at the same time.
				runner.start();
				threads.addElement(runner);
			}
			for (int i = 0; i < threads.size(); i++) {
				((WebjectRunner) threads.elementAt(i)).join();
			}
			// Errors are checked in vector order, so the error thrown is the first failing webject
			// in the list, not the one that failed earliest. An interrupted join is also wrapped
			// and rethrown.
			for (int i = 0; i < threads.size(); i++) {
				Exception error = ((WebjectRunner) threads.elementAt(i)).error;
				if (error != null) {
					throw error;
				}
			}
		} catch (Exception e) {
			if (e instanceof IEException) {
				throw (IEException) e;
			}
			throw new IEInternalServiceException(e);
		}
	}

	private class WebjectRunner extends IEThread {
		Webject webject;
		/**
		 * Written by the runner thread and read only after join, which makes the write visible to
		 * the caller.
		 */
		Exception error = null;

		public WebjectRunner(Webject webject) {
			this.webject = webject;
		}

		public void run() {
			try {
				webject.invoke();
			} catch (Exception e) {
				error = e;
			}
		}
	}
}
