package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEForbiddenException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.nonfatal.IENoSavedStateException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.RequestComponent;
import com.lorvitec.jmx.stat.TaskStatistics;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.IEExceptionUtil;
import com.lorvitec.procunit.adapter.Adapter;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IeContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * The Task class enables tasks to be executed from Java programs in a
 * standalone client application. Provide the task URI and a Java
 * virtual DataBase (VDB) collection when invoking the task to get
 * returned the updated Java VDB collection.
 * <p>
 * Processors may optionally be specified. The task is executed locally
 * if no processors are specified; otherwise, it is executed by 
 * passing it to the specified processors.
 */
public class Task implements Cloneable, Serializable
{
	private static final Logger ACCESS_LOGGER
			= LogR.getLogger("com.lorvitec.task.access");

	public final static String RESOURCE =
		"com.lorvitec.util.IEResource";

	private final static String DEFAULT_SIGNATURE_ALGORITHM
			= "SHA1withDSA";

	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_CREDENTIALS_MAPPER = 1;

	private TaskCompiler compiler = null;
	private CheckpointProcessor checkpointProcessor = null;

	private IeMultipartInputStream inputStream = null;
	private LogWriter log = LogWriter.log;
	private OutputStream outputStream = null;
	private Vector processors = null;
	private IeService service = null;
	private Tasklet task = null;
	private int taskType = TYPE_NORMAL;
	private String taskURI = null;
	private String uniqueIdentifier = null;

	// TODO: assess use of Group vs. Element
	private Group authMapGroup = null;
	private Group cookieGroup = null;
	private Group formGroup = null;
	private Group serverGroup = null;

	/**
	 * Shared by every Task in the JVM, together with its expiry time in epoch milliseconds.
	 */
	private static KeyStore keystore = null;
	private static long keystoreExpiry = 0;

	private static Task singleton = new Task();

	/**
	 * Evaluated once at class load; profiling timing is skipped entirely when absent.
	 */
	private static final boolean PROFILING_INSTALLED =
		ProfReflection.getInstance().isInstalled();

	/**
	 * Task Constructor Method.
	 */
	public Task()
	{
		super();

		service = new IeService();

		formGroup = new Group("FORM");
		formGroup.setElement(new Element());

		serverGroup = new Group("SERVER");
		serverGroup.setElement(new Element());

		processors = new Vector();
	}

	/**
	 * Task Constructor Method
	 * @param taskURI for the intended Process Task
	 */
	public Task(String taskURI)
	{
		this();

		setTaskURI(taskURI);
	}

	/**
	 * Task Constructor Method
	 * @param taskURI for the intended Process Task
	 * @param processors an optional Vector of processor names
	 */
	public Task(String taskURI, Vector processors)
	{
		this();

		setTaskURI(taskURI);
		setProcessors(processors);
	}

	/**
	 * Task Constructor Method
	 * @param taskURI for the intended Process Task
	 * @param processor optional processor name
	 */
	public Task(String taskURI, String processor)
	{
		this();

		setTaskURI(taskURI);

		final Vector vector = new Vector();
		vector.addElement(processor);

		setProcessors(vector);
	}

	/**
	 * Returns the task URI of the Process Task
	 * @return the task URI of the Process Task
	 */
	public String getTaskURI()
	{
		return taskURI;
	}

	/**
	 * Sets the task URI of the Process Task
	 * @param uri of the Process Task
	 */
	public void setTaskURI(String uri)
	{
		taskURI = uri;

		// The compiled tasklet is dropped so the next invoke or compile builds one for the new
		// URI.
		task = null;
	}

	/**
	 * Returns the compiled Tasklet of the Process Task
	 * @return the compiled Tasklet of the Process Task
	 */
	public Tasklet getTasklet()
	{
		return task;
	}

	/**
	 * Sets the IeService object used by the Task 
	 *
	 * @param service
	 *        IeService object
	 */
	public void setService(IeService service)
	{
		this.service = service;

		if (task != null)
			task.setService(this.service);
	}

	/**
	 * Returns the IeService object
	 * @return the IeService object
	 */
	public IeService getService()
	{
		return service;
	}

	/**
	 * Sets the type of task the Process Task is
	 * @param type task type
	 */
	public void setTaskType(int type)
	{
		taskType = type;

		if (task != null)
			task.setTaskType(taskType);
	}

	/**
	 * Returns the type of task the Process Task is
	 * @return the type of task the Process Task is
	 */
	public int getTaskType()
	{
		return taskType;
	}

	/**
	 * Sets the LogWriter to use for this Task
	 * @param config LogWriter
	 */
	public void setLog(LogWriter config)
	{
		log = config;
	}

	/**
	 * Returns the LogWriter assigned to this Task
	 * @return the LogWriter assigned to this Task
	 */
	public LogWriter getLog()
	{
		return log;
	}

	/**
	 * Sets the CheckpointProcessor to use for this long
	 * running task. The unique identifier is used as a
	 * key when saving the state.
	 * When attempting to recover the state, the CheckpointProcessor
	 * will attempt to locate the saved state according to
	 * this unique identifier.
	 * <blockquote>
	 * <pre>
	 * CheckpointProcessor handler = new DefaultCheckpointProcessor();
	 * Task api = new Task();
	 *
	 * api.setTaskURI("DirectoryWatcherTask");
	 * api.setCheckpointProcessor("my-id",new DefaultCheckpointProcessor());
	 *
	 * try{api.recover();}catch(IEException e){}
	 *
	 * api.invoke();
	 * </pre>
	 * </blockquote>
	 * @param id unique identifier used to recall saved state
	 * @param handler CheckpointProcessor
	 */
	public void setCheckpointProcessor(String id, CheckpointProcessor handler)
	{
		uniqueIdentifier = id;
		checkpointProcessor = handler;

		if (task != null)
			task.setCheckpointProcessor(uniqueIdentifier,
				checkpointProcessor);
	}

	/**
	 * Attempts to call the configured CheckpointProcessor
	 * in order to restore a previously saved state. If no
	 * CheckpointProcessor or identifier was provided, nothing is done.
	 * <blockquote>
	 * <pre>
	 * CheckpointProcessor handler = new DefaultCheckpointProcessor();
	 * Task api = new Task();
	 *
	 * api.setTaskURI("DirectoryWatcherTask");
	 * api.setCheckpointProcessor("my-id",new DefaultCheckpointProcessor());
	 *
	 * try{api.recover();}catch(IEException e){}
	 *
	 * api.invoke();
	 * </pre>
	 * </blockquote>
	 * @throws IEException if the recovery operation failed
	 */
	public void recover() throws IEException
	{
		// Without both a checkpoint handler and an identifier this does nothing. A missing saved
		// state is tolerated, and any other failure propagates.
		if (checkpointProcessor != null && uniqueIdentifier != null)
		{
			try
			{
				IeGroup group = null;

				final com.lorvitec.object.factory.Task tmpTask =
					checkpointProcessor.recoverState(uniqueIdentifier);

				final IeCollection vdb = tmpTask.getContext();

				// Only the groups present in the saved context are restored; absent ones keep
				// their current value.
				group = vdb.getGroup("FORM");
				if (group != null) setFormGroup(new Group(group));

				group = vdb.getGroup("SERVER");
				if (group != null) setServerGroup(new Group(group));

				group = vdb.getGroup("COOKIE");
				if (group != null) setCookieGroup(new Group(group));

				setVDB(tmpTask.getVdb());
			} catch (IENoSavedStateException e)
			{
				// do nothing - we could not recover but we'll run the task anyway
			}
		}
	}

	/**
	 * Sets the processors to use for this Task
	 * @param names Vector of processor names
	 */
	public void setProcessors(Vector names)
	{
		if (names != null)
		{
			processors = names;
		} else
		{
			processors = new Vector();
		}
	}

	/**
	 * Returns a Vector of processor names (or an empty Vector if 
	 * not executing remotely)
	 * @return a Vector of processor names
	 */
	public Vector getProcessors()
	{
		return processors;
	}

	/**
	 * Adds the processor name to the Vector of processors
	 * @param name processor name
	 */
	public void addProcessor(String name)
	{
		processors.addElement(name);
	}

	/**
	 * Sets the input stream contained within multiple part request. The post
	 * data can be accessed via the Tasklet.getTaskletInputStream() method.
	 * @param input
	 *   	IO InputStream data
	 * @param type
	 *   	MIME content-type
	 * @param encoding
	 *   	MIME transfer-encoding
	 * @param disposition
	 * 		MIME content-disposition
	 * @exception IOException
	 *            If there is a problem in the passed InputStream
	 */
	public void setInputStream(InputStream input, String type, String encoding,
		String disposition) throws IOException
	{
		setInputStream(new IeMultipartInputStream(input, type, encoding,
			disposition));
	}

	/**
	 * Sets the input data within the passed ServletRequest such
	 * as from the HTTP POST or PUT method.
	 * @param request ServletRequest
	 * @exception IOException if an error occurs
	 */
	public void setInputStream(ServletRequest request) throws IOException
	{
		setInputStream(new IeMultipartInputStream(request));
	}

	/**
	 * Sets the input data within the passed IeMultipartInputStream.
	 * @param input
	 *   	IeMultipartInputStream
	 */
	public void setInputStream(IeMultipartInputStream input)
	{
		inputStream = input;

		if (task != null)
		{
			task.setTaskletInputStream(inputStream);
		}
	}

	/**
	 * Returns the User defined IeMultipartInputStream
	 * @return the User defined IeMultipartInputStream
	 */
	public IeMultipartInputStream getInputStream()
	{
		return inputStream;
	}

	/**
	 * Sets an OutputStream to use for obtaining 
	 * this Task's output.
	 * @param output OutputStream
	 */
	public void setOutputStream(OutputStream output)
	{
		outputStream = output;

		if (task != null)
			task.setTaskletOutputStream(outputStream);
	}

	/**
	 * Sets a Writer to use for obtaining 
	 * this Task's output.
	 * @param w Writer
	 */
	public void setOutputStream(Writer w)
	{
		setOutputStream(new WriterOutputStream(w));
	}

	/**
	 * Returns the Process Task's output OutputStream
	 * @return the Process Task's output OutputStream
	 */
	public OutputStream getOutputStream()
	{
		return outputStream;
	}

	/**
	 * Sets a parameter value for the specified String name.
	 * @param name parameter name
	 * @param value parameter value
	 */
	public void setParam(String name, Object value)
	{
		// Every value under the name is removed first, and the new value is then added as trusted.
		Element element = formGroup.getElementAt(0);

		if (element != null)
			element.removeAtt(name); // remove existing

		if (value != null)
		{
			addParam(name, value);
		}
	}

	/**
	 * Add a parameter value for the specified String name.
	 * Assigns the supplied series of parameter values to 
	 * the specified String name.
	 * <p>
	 * <b><i>Remarks</i></b>
	 * <br>Any parameter values which have been previously 
	 * set are retained when this method is called.
	 * <br>To remove the existing value associated with a parameter
	 * when adding a new value, first invoke the removeParam(name) method.
	 * @param name parameter name to assign values to
	 * @param value the parameter values to assign
	 */
	public void addParam(String name, Object value)
	{
		addParam(name, value, true);
	}

	/**
	 * Add a parameter value for the specified String name.
	 * Assigns the supplied series of parameter values to 
	 * the specified String name.
	 * <p>
	 * <b><i>Remarks</i></b>
	 * <br>Any parameter values which have been previously 
	 * set are retained when this method is called.
	 * <br>To remove the existing value associated with a parameter
	 * when adding a new value, first invoke the removeParam(name) method.
	 * @param name parameter name to assign values to
	 * @param value the parameter value to assign
	 * @param trusted whether or not the parameter is trusted
	 */
	public void addParam(String name, Object value, boolean trusted)
	{
		if (value == null)
			return;

		// Find or create form element
		Element element = formGroup.getElementAt(0);
		if (element == null)
		{
			element = new Element();
			formGroup.setElement(element);
		}

		// Find or create Att for value
		Att parameter = element.getAtt(name);
		if (parameter == null)
		{
			parameter = new Att(name);
			element.addAtt(parameter);
			Param.setTrust(parameter, trusted);
		} else
		{
			/*
			 * If parameter is already present, disallow
			 * adding new untrusted values.
			 */
			Param.setTrust(parameter, trusted && Param.isTrusted(parameter));
		}

		parameter.addValue(value);
	}

	/**
	 * Returns the named parameter.
	 * @param name parameter name
	 * @return the named parameter
	 */
	public Object getParam(String name)
	{
		// Once compiled, parameters are read from the tasklet's context, which invoke builds from
		// the FORM group. Before that, they are read from the local FORM group.
		if (task != null)
			return task.getParam(name);

		return formGroup.getAttributeValue(0, name);
	}

	/**
	 * Returns an <code>Enumeration</code> of String objects containing
	 * the names of this tasks parameters. If no parameters exist,
	 * this method returns an empty <code>Enumeration</code>.
	 * @return an Enumeration of String objects containing
	 * 			the names of this tasks parameters
	 */
	public Enumeration getParamNames()
	{
		if (task != null)
			return task.getParamNames();

		final Vector vector = new Vector();
		final Element element = formGroup.getElementAt(0);

		if (element == null)
			return vector.elements();

		for (Enumeration atts = element.getAtts(); atts.hasMoreElements();)
		{
			vector.addElement(((Att) atts.nextElement()).getName());
		}

		return vector.elements();
	}

	/**
	 * Removes the parameter value(s) for the specified String name.
	 * @param name parameter name
	 */
	public void removeParam(String name)
	{
		setParam(name, null);
	}

	/**
	 * Removes the parameters for this Task.
	 */
	public void removeAllParams()
	{
		// Before compilation the names are copied into a separate Vector, so removing parameters
		// does not disturb this enumeration.
		for (Enumeration names = getParamNames(); names.hasMoreElements();)
		{
			setParam((String) names.nextElement(), null);
		}
	}

	/**
	 * Sets the Auth-Map IeGroup to use for this Tasklet
	 * @param group Auth-Map IeGroup object
	 */
	public void setAuthMapGroup(Group group)
	{
		setContextGroup("Auth-Map", group);

		authMapGroup = group;
	}

	/**
	 * Returns the Auth-Map IeGroup assigned to this Task
	 * @return the Auth-Map IeGroup assigned to this Task
	 */
	public Group getAuthMapGroup()
	{
		// After compilation this wraps the group currently in the tasklet's context, not the field
		// set here.
		if (task != null)
		{
			return new Group(task.getContext().getGroup("Auth-Map"));
		}

		return authMapGroup;
	}

	/**
	 * Sets the FORM IeGroup to use for this Tasklet
	 * @param group FORM IeGroup object
	 */
	public void setFormGroup(Group group)
	{
		setContextGroup("FORM", group);

		formGroup = group;
	}

	/**
	 * Returns the FORM IeGroup assigned to this Task
	 * @return the FORM IeGroup assigned to this Task
	 */
	public Group getFormGroup()
	{
		if (task != null)
		{
			return new Group(task.getContext().getGroup("FORM"));
		}

		return formGroup;
	}

	/*
	 * If <code>interruptable</code> is <code>true</code>, then the associated
	 * task will be interrupted by a call to {@link java.lang.Thread#interrupt()}.
	 */
	public void setInterruptable(boolean interruptable)
	{
		if (serverGroup == null)
			setServerGroup(new Group("SERVER"));

		// false removes the meta entry rather than storing Boolean.FALSE. isInterruptable treats a
		// missing entry as false.
		if (interruptable)
		{
			serverGroup.getGroup().setMetaValue(Adapter.INTERRUPTABLE,
				new Boolean(interruptable));
		} else
		{
			serverGroup.getGroup().removeMeta(Adapter.INTERRUPTABLE);
		}
	}

	public boolean isInterruptable()
	{
		if (serverGroup == null)
			return false;

		final Boolean interruptable =
			(Boolean) serverGroup.getGroup().getMetaValue(Adapter.INTERRUPTABLE);

		if (interruptable instanceof Boolean)
			return interruptable.booleanValue();
		else
			return false;
	}

	/**
	 * Sets the SERVER IeGroup to use for this Tasklet.
	 * The SERVER IeGroup contains environment data sent from the client
	 * to the server. It is built from the client's HTTP headers.
	 * @param group SERVER IeGroup object
	 */
	public void setServerGroup(Group group)
	{
		// A null group is ignored, so once set the SERVER group never becomes null through this
		// setter.
		if (group == null)
			return;

		// The interruptable flag belongs to the SERVER group's meta-data. It is read from the old
		// group before the swap and reapplied to the new one, so replacing the group keeps the
		// setting.
		boolean interruptable = false;

		if (serverGroup != null)
		{
			final Object value =
				serverGroup.getGroup().getMetaValue(Adapter.INTERRUPTABLE);

			if (value instanceof Boolean)
				interruptable = ((Boolean) value).booleanValue();
		}

		setContextGroup("SERVER", group);

		serverGroup = group;

		setInterruptable(interruptable);
	}

	/**
	 * Returns the SERVER IeGroup assigned to this Tasklet.
	 * The SERVER IeGroup contains environment data sent from the client
	 * to the server. It is built from the client's HTTP headers.
	 * @return the SERVER IeGroup assigned to this Tasklet
	 */
	public Group getServerGroup()
	{
		if (task != null)
		{
			return new Group(task.getContext().getGroup("SERVER"));
		}

		return serverGroup;
	}

	/**
	 * Sets a String attribute value for the specified String name
	 * within the current SERVER group.
	 * @param name parameter name
	 * @param value parameter value
	 */
	public void setServerAttribute(String name, String value)
	{
		Group ieGroup = getServerGroup();
		if (ieGroup == null)
		{
			ieGroup = new Group("SERVER");
			setServerGroup(ieGroup);
		}

		Element element = ieGroup.getElementAt(0);
		if (element == null)
		{
			element = new Element();
			ieGroup.addElement(element);
		}

		element.removeAtt(name); // remove existing

		if (value != null)
		{
			Att ieAtt = new Att(name, value);
			element.addAtt(ieAtt);
		}
	}

	/**
	 * Sets a String auth-user attribute value within the
	 * current SERVER group.  Unprotected.
	 * @param username auth-user attribute value
	 */
	public void setUsername(String username)
	{
		setServerAttribute("auth-user", username);
	}

	/**
	 * Sets a String auth-user and private key signed auth-signature
	 * attribute value within the current SERVER group using
	 * the specified private key alias from the system keystore.
	 * @param username auth-user attribute value
	 * @param keyalias private key alias
	 * @throws IEException if an error occurs during signing
	 */
	public void setUsername(String username, String keyalias)
		throws IEException
	{
		String password = null;
		String encodedAlias;
		try
		{
			encodedAlias = URLEncoder.encode(keyalias, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			// trap and ignore - we'll just use the unencoded value
			e.printStackTrace(System.err);
			encodedAlias = keyalias;
		}

		// The per-alias key password comes from a system property named after the URL-encoded
		// alias. For example, alias "my key" reads "com.lorvitec.keystore.my+key.password".
		password = System.getProperty(
			"com.lorvitec.keystore." + encodedAlias + ".password");

		setUsername(username, keyalias, password, getKeyStore());
	}

	/**
	 * Sets a String auth-user and private key signed auth-signature
	 * attribute value within the current SERVER group using
	 * the specified private key alias and password from the supplied
	 * keystore.
	 * @param username auth-user attribute value
	 * @param keyalias private key alias
	 * @param password private key password
	 * @param keystore keystore to draw private key from
 	 * @throws IEException if an error occurs during signing
	 */
	public void setUsername(String username, String keyalias,
		String password, KeyStore keystore) throws IEException
	{
		try
		{
			// The password must be non-null. Any failure here, including a null password or a key
			// that is not a PrivateKey, reaches the caller as an IEException.
			final int size = password.length();
			final char passwarray[] = new char[size];
			password.getChars(0, size, passwarray, 0);
			final Key key = keystore.getKey(keyalias, passwarray);

			setUsername(username, keyalias, (PrivateKey) key);
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}
	}

	/**
	 * Sets a String auth-user and private key signed auth-signature
	 * attribute value within the current SERVER group.
	 * @param username auth-user attribute value
	 * @param keyalias private key alias
	 * @param privatekey private key
	 * @throws IEException if an error occurs during signing
	 */
	public void setUsername(String username, String keyalias,
		PrivateKey privatekey) throws IEException
	{
		setServerAttribute("auth-user", username);
		// After compilation getServerGroup wraps the tasklet's SERVER group, so the signature is
		// stored there.
		signUsername(getServerGroup(), keyalias, privatekey);
	}

	/*
	 * Public static interface for signing a username within
	 * a Task object that has not yet been compiled.
	 */
	public static void signUsername(com.lorvitec.object.factory.Task task,
		String keyalias) throws IEException
	{
		final Group group = task.getContextGroup("SERVER");
		if (group == null)
			return;

		final String username =
			(String) group.getAttributeValue(0, "auth-user");
		if (username == null)
			return;

		signUsername(task, username, keyalias);
	}

	/*
	 * Public static interface for signing a username within
	 * a Task object that has not yet been compiled.
	 */
	public static void signUsername(com.lorvitec.object.factory.Task task,
		String username, String keyalias)
		throws IEException
	{
		String password = null;
		String encodedAlias;

		try
		{
			encodedAlias = URLEncoder.encode(keyalias, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			// trap and ignore - we'll just use the unencoded value
			e.printStackTrace(System.err);
			encodedAlias = keyalias;
		}

		password = System.getProperty(
			"com.lorvitec.keystore." + encodedAlias + ".password");

		signUsername(task, username, keyalias, password, getKeyStore());
	}

	/*
	 * Public static interface for signing a username within
	 * a Task object that has not yet been compiled.
	 */
	public static void signUsername(com.lorvitec.object.factory.Task task,
		String username, String keyalias, String password, KeyStore keystore)
		throws IEException
	{
		try
		{
			final int size = password.length();
			final char passwarray[] = new char[size];
			password.getChars(0, size, passwarray, 0);
			final Key key = keystore.getKey(keyalias, passwarray);

			signUsername(task, username, keyalias, (PrivateKey) key);
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}
	}

	/*
	 * Public static interface for signing a username within
	 * a Task object that has not yet been compiled.
	 */
	public static void signUsername(com.lorvitec.object.factory.Task task,
		String username, String keyalias, PrivateKey privatekey)
		throws IEException
	{
		// A missing SERVER group or first element is created, so the user name can always be
		// stored before signing.
		Group group = task.getContextGroup("SERVER");
		if (group == null)
		{
			group = new Group("SERVER");
			task.addContext(group);
		}

		Element element = group.getElementAt(0);
		if (element == null)
		{
			element = new Element();
			group.addElement(element);
		}

		element.removeAtt("auth-user"); // remove existing
		element.addAtt(new Att("auth-user", username));

		signUsername(group, keyalias, privatekey);
	}

	/*
	 * Public static interface for updating a signature within
	 * a Task object that has not yet been compiled.
	 */
	public static void signUsername(com.lorvitec.object.factory.Task task,
		String keyalias, PrivateKey privatekey)
		throws IEException
	{
		signUsername(task.getContextGroup("SERVER"), keyalias, privatekey);
	}

	/*
	 * Signs the auth-user value of the group's first element and stores
	 * the signer, signature and random noise alongside it.
	 */
	private static void signUsername(Group group, String keyalias,
		PrivateKey privatekey)
		throws IEException
	{
		// The method returns silently when there is no group, first element, user name or alias.
		if (group == null)
			return;

		final Element element = group.getElementAt(0);
		if (element == null)
			return; // nothing to do

		final String username = (String) element.getValue("auth-user");
		if (username == null || keyalias == null)
			return; // nothing to do

		try
		{
			// Signer and verifier read the same property. Both sides must see the same algorithm,
			// and the key type must suit it (the default needs a DSA key pair).
			final String algorithm = System.getProperty(
					"com.lorvitec.security.signatureAlgorithm",
						DEFAULT_SIGNATURE_ALGORITHM);

			Signature signer =
					Signature.getInstance(algorithm);
			signer.initSign(privatekey);
			// The signed bytes are the key alias, a newline and the user name in UTF-8, followed
			// by the eight noise bytes. verifyUsername feeds the same bytes in the same order, so
			// changing the separator, encoding or order invalidates every stored signature. For
			// example, alias "svc" and user "bob" sign "svc\nbob" plus the noise.
			signer.update((keyalias + '\n' + username).getBytes("UTF-8"));

			final Random random = new Random(System.currentTimeMillis());
			byte noise[] = new byte[8];
			random.nextBytes(noise);

			signer.update(noise);

			final String signature =
				new String(Base64.encode(signer.sign()));

			element.removeAtt("auth-signer"); // remove existing
			element.addAtt(new Att("auth-signer", keyalias));

			element.removeAtt("auth-signature"); // remove existing
			element.addAtt(new Att("auth-signature", signature));

			element.removeAtt("auth-random"); // remove existing
			// The noise is stored beside the signature because the verifier cannot recompute it.
			// Dropping this attribute makes every new signature fail verification.
			element.addAtt(new Att("auth-random", noise));

			// Audit lines are written only when verbose auditing is on.
			if (LogWriter.log.verboseAudit)
			{
				LogWriter.log.println("audit", "signed " + username
					+ " with private key of " + keyalias);
			}
		} catch (Exception e)
		{
			if (LogWriter.log.verboseAudit)
			{
				LogWriter.log.println("audit", "failed to sign " + username
					+ " with private key of " + keyalias);
			}

			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}
	}

	public static boolean verifyUsername(com.lorvitec.object.factory.Task task)
		throws IEException
	{
		try
		{
			return verifyUsername(task, getKeyStore());
		} catch (Exception e)
		{
			if (e instanceof IEException)
			{
				final Throwable throwable =
					((IEException) e).getNestedThrowable();

				// A missing keystore file is reported as "not verified" rather than as an error.
				// Every other failure still propagates.
				if (throwable != null
					&& throwable instanceof FileNotFoundException)
				{
					// this will be thrown for many keystore configurations
					return false;
				}

				throw (IEException) e;
			}
			else
			{
				throw new IEException(e);
			}
		}
	}

	public static boolean verifyUsername(
		com.lorvitec.object.factory.Task task, KeyStore keystore)
		throws IEException
	{
		final Group group = task.getContextGroup("SERVER");
		if (group == null)
			return false;

		final String keyalias =
			(String) group.getAttributeValue(0, "auth-signer");
		if (keyalias == null)
			return false;

		try
		{
			final Certificate certificate = keystore.getCertificate(keyalias);

			return verifyUsername(task, certificate);
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}
	}

	public static boolean verifyUsername(
		com.lorvitec.object.factory.Task task, Certificate certificate)
		throws IEException
	{
		final Group group = task.getContextGroup("SERVER");
		if (group == null)
			return false;

		final String username =
			(String) group.getAttributeValue(0, "auth-user");
		final String keyalias =
			(String) group.getAttributeValue(0, "auth-signer");
		final String b64encoding =
			(String) group.getAttributeValue(0, "auth-signature");
		final byte[] noise =
			(byte[]) group.getAttributeValue(0, "auth-random");

		if (username == null || keyalias == null || b64encoding == null)
			return false;

		try
		{
			final String algorithm = System.getProperty(
					"com.lorvitec.security.signatureAlgorithm",
						DEFAULT_SIGNATURE_ALGORITHM);

			final Signature verifier =
					Signature.getInstance(algorithm);

			verifier.initVerify(certificate);
			// Must match the byte sequence built in signUsername exactly: alias, '\n', user name
			// in UTF-8, then the noise if present.
			verifier.update((keyalias + '\n' + username).getBytes("UTF-8"));

			// auth-random is optional here, so a signature made over alias and user name alone
			// still verifies. When the attribute is present it must be the exact bytes stored at
			// signing time.
			if (noise != null)
				verifier.update(noise);

			if (verifier.verify(Base64.decode(b64encoding.getBytes())))
			{
				if (LogWriter.log.verboseAudit)
				{
					LogWriter.log.println("audit", "verified " + username
						+ " with public key of " + keyalias);
				}

				return true; // verified
			}
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}

		if (LogWriter.log.verboseAudit)
		{
			LogWriter.log.println("audit", "failed to verify " + username
				+ " with public key of " + keyalias);
		}

		return false; // failed verification
	}

	private static KeyStore getKeyStore() throws IEException
	{
		// The keystore is cached statically and shared by all Task instances. It is reloaded only
		// when nothing is cached or the time-to-live has passed.
		if(keystore == null || keystoreExpiry <= System.currentTimeMillis())
		{
			try
			{
				String path =
						System.getProperty("com.lorvitec.keystore.path");

				if(path == null)
				{
					path =
							System.getProperty(
								"com.lorvitec.taskProcessor.templateRoot")
									+ File.separator + ".." + File.separator
										+ "keystore";
				}

				final String type =
						System.getProperty(
							"com.lorvitec.keystore.type", "JKS");

				final String passwordStr =
						System.getProperty(
							"com.lorvitec.keystore.password");

				final String ttl =
						System.getProperty(
							"com.lorvitec.keystore.timeToLive", "1");

				// The property is in minutes. The default "1" gives 1*60*1000 = 60,000 ms, and "5"
				// gives 300,000 ms.
				final long timeToLive = Integer.parseInt(ttl)*60*1000;

				// The expiry is set before the load is attempted. If the load then throws, a
				// previously cached keystore keeps being returned until this new expiry passes.
				keystoreExpiry = System.currentTimeMillis() + timeToLive;

				final KeyStore keyStore = KeyStore.getInstance(type);

				final FileInputStream input = new FileInputStream(path);

				// The store password is optional. When the property is unset, the keystore is
				// loaded with a null password.
				char[] password = null;

				if (passwordStr != null)
				{
					final int size = passwordStr.length();
					password = new char[size];
					passwordStr.getChars(0, size, password, 0);
				}

				keyStore.load(input, password);
				input.close();

				keystore = keyStore;
			} catch (Exception e)
			{
				throw (e instanceof IEException)
					? (IEException) e : new IEException(e);
			}
		}

		return keystore;
	}

	/**
	 * Sets the COOKIE IeGroup to use for this Tasklet
	 * @param group COOKIE IeGroup object
	 */
	public void setCookieGroup(Group group)
	{
		setContextGroup("COOKIE", group);

		cookieGroup = group;
	}

	/**
	 * Returns the COOKIE IeGroup assigned to this Task
	 * @return the COOKIE IeGroup assigned to this Task
	 */
	public Group getCookieGroup()
	{
		if (task != null)
		{
			return new Group(task.getContext().getGroup("COOKIE"));
		}

		return cookieGroup;
	}

	/**
	 * Sets the specified context IeGroup.
	 * @param name IeGroup name
	 * @param group IeGroup object
	 */
	private void setContextGroup(String name, Group group)
	{
		// This only affects a compiled tasklet's context. The group is renamed to the slot name
		// and replaces any group of that name, and a null group just removes it. Before
		// compilation, the fields carry the groups into invoke.
		if (task != null)
		{
			final IeCollection context = task.getContext();
			if (group != null)
			{
				group.setName(name);
				context.removeGroup(name);
				context.addGroup(group.getGroup());
			} else
			{
				context.removeGroup(name);
			}
		}
	}

	/**
	 * Sets the virtual collection database to use for this Tasklet
	 * @param VDB IeCollection
	 */
	public void setVDB(IeCollection VDB)
	{
		if (task != null)
		{
			service = task.getService();
		}

		if (service == null)
		{
			service = new IeService();

			if (task != null)
			{
				task.setService(service);
			}
		}

		service.setCollection(VDB);
	}

	/**
	 * Returns the virtual collection database assigned to the Tasklet
	 * @return the virtual collection database assigned to the Tasklet
	 */
	public IeCollection getVDB()
	{
		if (task != null)
		{
			service = task.getService();
		}

		if (service != null)
		{
			return service.getCollection();
		}

		return null;
	}

	/**
	 * Adds a IeGroup to the virtual database.
	 * @param group the IeGroup to add
	 */
	public void addGroup(Group group)
	{
		service.addGroup(group);
	}

	/**
	 * Returns the IeGroup with the specified name in the virtual database.
	 * @param name IeGroup name
	 * @return the IeGroup with the specified name
	 */
	public Group getGroup(String name)
	{
		return service.getGroup(name);
	}

	/**
	 * Returns all IeGroup names within the virtual database.
	 * @return all IeGroup names within the virtual database
	 */
	public Enumeration getGroupNames()
	{
		return service.getGroupNames();
	}

	/**
	 * Duplicates the call settings from the specified Tasklet
	 * @param tasklet master Tasklet
	 * @param taskURI current Tasklet
	 * @exception IEException if an error occurs
	 */
	public void initialize(Tasklet tasklet, String taskURI) throws IEException
	{
		try
		{
			setTaskType(tasklet.getTaskType());

			setTaskURI(taskURI);

			setService((IeService) tasklet.getService().clone());
			// The service is cloned from the parent tasklet but starts with an empty collection,
			// and FORM starts empty. Auth-Map, SERVER and COOKIE are copied from the parent's
			// context.
			getService().setCollection(new IeCollection("VirtualDataBase"));

			setInputStream(tasklet.getTaskletInputStream());

			setOutputStream(tasklet.getTaskletOutputStream());

			final IeCollection collection = tasklet.getContext();
			if (collection != null)
			{
				// no contents in new form group
				setFormGroup(new Group("FORM"));
				setAuthMapGroup(new Group(collection.getGroup("Auth-Map")));
				setServerGroup(new Group(collection.getGroup("SERVER")));
				setCookieGroup(new Group(collection.getGroup("COOKIE")));
			}
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEInternalServiceException(e);
		}
	}

	/**
	 * Sets the Task to replicate the specified Http request. This method provides
	 * a means to pass the meta-data associated with a standard Http request into
	 * the LorviTec environment.
	 * @param req Http server servlet request
	 * @throws IOException if error occurs reading the post input stream
	 */
	public void setRequest(HttpServletRequest req) throws IOException
	{
		String encodedString = null, paramName = null, headerName = null;
		Enumeration headerNames = null, paramNames = null;
		final String contentType = req.getContentType();
		Group form = new Group("FORM");

		// Non-urlencoded content is read as multipart input; urlencoded
		// values are copied below from the standard request parameters
		if (contentType != null
			&& !contentType.toLowerCase().startsWith("application/x-www-form-urlencoded"))
		{
			setInputStream(req);

			for (paramNames = inputStream.getParameterNames();
				paramNames.hasMoreElements();)
			{
				paramName = (String) paramNames.nextElement();

				final Vector values = inputStream.getParameterValues(paramName);
				final int count = values.size();
				for (int i = 0; i < count; i++)
				{
					// TODO: enhance to support unprotected INPUT parameters
					addAttribute(form, paramName,
						(String) values.elementAt(i));
				}
			}
		}

		// add the normal request parameters
		for (paramNames = req.getParameterNames(); paramNames.hasMoreElements();)
		{
			paramName = (String) paramNames.nextElement();

			final String[] values = req.getParameterValues(paramName);
			for (String value : values)
			{
				// TODO: enhance to support unprotected QUERY parameters
				addAttribute(form, paramName, value);
			}
		}

		setFormGroup(form);

		Group server = new Group("SERVER");

		for (headerNames = req.getHeaderNames(); headerNames.hasMoreElements();)
		{
			headerName = (String) headerNames.nextElement();
			encodedString = req.getHeader(headerName);
			// Header names are lower-cased and empty values skipped. Repeated headers accumulate
			// as multiple values of one attribute.
			if (encodedString == null || encodedString.equals(""))
				continue;
			addAttribute(server, headerName.toLowerCase(), encodedString);
		}

		// add request environment
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Date date = new Date();

		addAttribute(server, "sysdate", formatter.format(date));
		addAttribute(server, "protocol", req.getProtocol());
		addAttribute(server, "method", req.getMethod());
		addAttribute(server, "uri", req.getRequestURI());
		addAttribute(server, "path-info", req.getPathInfo());

		addAttribute(server, "ip", req.getRemoteAddr());
		addAttribute(server, "dns", req.getRemoteHost());

		encodedString = req.getQueryString();
		if (encodedString != null && !encodedString.equals(""))
			addAttribute(server, "query-string", encodedString);

		encodedString = req.getRemoteUser();
		if (encodedString == null)
		{
			// fall back to the user name of a Basic Authorization header
			final String authorization = req.getHeader("Authorization");
			// Fallback to a Basic Authorization header. Six characters are the length of "Basic ";
			// the decoded text is split at the first colon, so "bob:secret" yields "bob". Without
			// a colon no user is set.
			if (authorization != null
				&& authorization.length() >= 6
				&& (authorization.substring(0, 6)).equalsIgnoreCase("Basic "))
			{
				final String decodedString =
					Base64.decode(authorization.substring(6).trim());

				if (decodedString != null)
				{
					int index = decodedString.indexOf(":");
					if (index != -1)
					{
						encodedString = decodedString.substring(0, index);
					}
				}
			}
		}

		if (encodedString != null && !encodedString.equals(""))
		{
			// This auth-user carries no signature attributes.
			addAttribute(server, "auth-user", encodedString);
		}

		setServerGroup(server);
	}

	// TODO: assess advantages of encoding parameter value
	private void addAttribute(Group group, String key, String value)
	{
		// Values accumulate: adding an existing key appends another value instead of replacing it.
		Element element = group.getElementAt(0);
		if (element == null)
		{
			element = new Element();
			group.addElement(element);
		}
		Att attribute = element.getAtt(key);
		if (attribute == null)
		{
			attribute = new Att(key);
			element.addAtt(attribute);
		}

		attribute.addValue(value);
	}

	public void invokeAndCheckExternalAccess() throws IEException, IOException
	{
		invoke(true);
	}

	/**
	 * Executes the Process Task represented by this Task
	 * @throws IEException if an error occurs
	 * @throws IOException due to a possible input or output stream error
	 */
	public void invoke() throws IEException, IOException
	{
		invoke(false);
	}

	private void invoke(boolean accessCheck) throws IEException, IOException
	{
		if (taskURI == null)
		{
			throw new IEInternalServiceException(RESOURCE, "2",null);
		}

		// With any processors configured, execution is delegated and no local compile happens. The
		// context is still built from the local FORM, SERVER, Auth-Map and COOKIE groups.
		if (processors.size() > 0)
		{
			/* Populate the ieContext Object */
			final IeCollection ieContext = new IeCollection("Context");
			// formGroup and serverGroup must be non-null here. The constructor creates both, and
			// setServerGroup ignores null.
			ieContext.addGroup(formGroup.getGroup());
			ieContext.addGroup(serverGroup.getGroup());

			if (authMapGroup != null)
			{
				ieContext.addGroup(authMapGroup.getGroup());
			}

			if (cookieGroup != null)
			{
				ieContext.addGroup(cookieGroup.getGroup());
			}

			com.lorvitec.object.factory.Task tempTask =
				new com.lorvitec.object.factory.Task(taskURI);

			tempTask.setContext(ieContext);

			executeTaskRemotely(taskURI, tempTask, service, inputStream,
				outputStream, processors);

			return;
		}

		if (task == null)
		{
			compile();
		}

		// The tasklet is compiled once but re-initialized on every call. Streams, service, type
		// and a fresh Context collection are then pushed again from this Task's fields.
		task.initialize();

		task.setTaskletInputStream(inputStream);
		task.setTaskletOutputStream(outputStream);
		task.setService(service);
		task.setTaskType(taskType);

		if (task instanceof BasicTasklet)
		{
			((BasicTasklet) task).setName(taskURI);
		}

		/* Populate the ieContext Object */
		final IeCollection ieContext =
			new IeCollection("Context");
		ieContext.addGroup(formGroup.getGroup());
		ieContext.addGroup(serverGroup.getGroup());

		if (authMapGroup != null)
		{
			ieContext.addGroup(authMapGroup.getGroup());
		}

		if (cookieGroup != null)
		{
			ieContext.addGroup(cookieGroup.getGroup());
		}

		task.setContext(ieContext);

		if (checkpointProcessor != null)
		{
			task.setCheckpointProcessor(uniqueIdentifier, checkpointProcessor);
		}

		if (log != null && log.verboseInfo)
		{
			log.println("info", "invoke compiled task "
				+ ((com.lorvitec.object.factory.Task) task).getName());
		}

		long start = 0;
		if (PROFILING_INSTALLED)
		{
			start = System.currentTimeMillis();
		}

		RequestComponent taskComponent = null;

		IeContext context = IeContext.getContext();
		// A context is created only when the thread has none. Only the invocation that created it
		// unregisters it in the finally block, so nested invocations share the outer context.
		boolean unregisterContext = (context == null);
		if (unregisterContext)
		{
			context = new IeContext();
			if (task instanceof com.lorvitec.object.factory.Task)
				context.setTask((com.lorvitec.object.factory.Task) task);
			context.startInvocation();
		}

		try
		{
			if (RequestCapturer.ENABLED)
			{
				taskComponent = RequestCapturer.startTask((BasicTasklet) task);
			}

			if (TaskStatistics.ENABLED
					&& taskComponent == null)
			{
				taskComponent = new RequestComponent(
						(BasicTasklet) task);
			}

			if (ACCESS_LOGGER.isDebugEnabled())
			{
				ACCESS_LOGGER.debug(String.format("%s - accessCheck=%b\n",
					((com.lorvitec.object.factory.Task) task).getName(),
					Boolean.valueOf(accessCheck)));
			}

			// The access check runs after the statistics component is started but before the task
			// runs. A denial is therefore still counted, and the task body is never entered.
			if (accessCheck)
			{
				checkAccessIfcs();
			}

			if (ACCESS_LOGGER.isInfoEnabled()
				&& task instanceof UnspecifiedAccess)
			{
				ACCESS_LOGGER.info(String.format("%s has unspecified access.",
					((com.lorvitec.object.factory.Task) task).getName()));
			}

			task.invoke();

			if (PROFILING_INSTALLED)
			{
				final long stop = System.currentTimeMillis();

				try
				{
					ProfReflection profiler = ProfReflection.getInstance();

					if (profiler.isTaskProfilingEnabled())
					{
						String resUri = "SELECT Task WHERE" + getParams();
						String name =
							((com.lorvitec.object.factory.Task) task).getName();
						profiler.repTaskProfilingInfo(
								resUri, name, stop - start);
					}
				} catch (Exception e)
				{
					System.out
							.println("ERROR: Task.invoke() not reporting data to profiling service");
					e.printStackTrace();
				}
			}
		} finally
		{
			if (taskComponent != null)
			{
				TaskStatistics.incr(taskComponent);
			}
			// Every startTask is paired with finishTask here, even when the task throws.
			if (RequestCapturer.ENABLED)
			{
				RequestCapturer.finishTask();
			}

			if (unregisterContext)
				context.unregister();
		}
	}

	/**
	 * Compiles the Process Task represented by this Task
	 * @throws IEException if an error occurs
	 * @throws IOException due to a possible input or output stream error
	 */
	public void compile() throws IEException, IOException
	{
		// Is the Process Task to be executed against processors?
		if (task != null || processors.size() > 0)
			return;

		if (taskURI == null)
		{
			throw new IEInternalServiceException(RESOURCE, "2",null);
		}

		// The compiler is created once and reused for later compilations of this Task.
		if (compiler == null)
			compiler = new TaskCompiler();

		compiler.setLog(log);
		task = compiler.compile(taskURI);
	}

	/**
	 * Executes the given task in the LorviTec with the specified path.
	 * A Java virtual DataBase (VDB) collection is provided when invoking
	 * the task to get returned the updated Java VDB collection. 
	 * @param path full path to the Process Task
	 * @param execType TRUE if credentials_mapper, FALSE if normal
	 * @return a IeCollection, the updated VDB
	 * @throws IEException if an error occurs
	 */
	public static IeCollection executeTask(String path,
			com.lorvitec.object.factory.Task task, Boolean execType)
		throws IEException
	{
		final Task api = new Task(path);
		api.setTaskType((execType.booleanValue() ?
				TYPE_CREDENTIALS_MAPPER : TYPE_NORMAL));

		// Only Auth-Map and SERVER are taken from the caller's task. FORM stays empty and the
		// collection is new.
		final Group groupAuth = task.getContextGroup("Auth-Map");
		if (groupAuth != null)
			api.setAuthMapGroup(groupAuth);

		api.setServerGroup(task.getContextGroup("SERVER"));

		try
		{
			api.invoke();
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}

		return api.getVDB();
	}

	/**
	 * Executes the given task in the LorviTec with the specified path.
	 * <p>
	 * The task is executed locally
	 * if a processor name is not passed; otherwise is executed
	 * by passing it the running processor specified.
	 * @param path full path to the Process Task
	 * @param processor optional processor name
	 * @param taskContext context mapper task 
	 * @param vdb Java collection
	 * @param formGroup FORM group
	 * @return a IeCollection, the updated VDB
	 * @throws IEException if an error occurs
	 */
	public static IeCollection executeTask(String path, String processor,
		com.lorvitec.object.factory.Task taskContext, IeCollection vdb, Group formGroup
		) throws IEException
	{
		Vector processors = null;

		if (processor != null)
		{
			processors = new Vector(1);
			processors.addElement(processor);
		}

		return executeTask(path, processors, taskContext, vdb, formGroup);
	}

	/**
	 * Executes the given task in the LorviTec with the specified path.
	 * <p>
	 * This method lets you specify a Vector of processor names. 
	 * The task is executed locally
	 * if no processors are specified; otherwise is executed
	 * by passing it the processors specified.
	 * @param path full path to the Process Task
	 * @param processors Vector of processor names
	 * @param taskContext context mapper task 
	 * @param vdb Java collection
	 * @param formGroup FORM group
	 * @return a IeCollection, the updated VDB
	 * @throws IEException if an error occurs
	 */
	public static IeCollection executeTask(String path, Vector processors,
		com.lorvitec.object.factory.Task taskContext, IeCollection vdb, Group formGroup) throws IEException
	{
		final Task api = new Task(path);
		api.setVDB(vdb);

		api.setServerGroup(taskContext.getContextGroup("SERVER"));
		api.setFormGroup(formGroup);
		api.setCookieGroup(taskContext.getContextGroup("COOKIE"));
		api.setAuthMapGroup(taskContext.getContextGroup("Auth-Map"));
		api.setInputStream(taskContext.getInputStream());
		api.setOutputStream(taskContext.getOutputStream());
		// A null processor list means local execution. setProcessors turns it into an empty
		// Vector.
		api.setProcessors(processors);

		try
		{
			api.invoke();
		} catch (Exception e)
		{
			throw (e instanceof IEException)
				? (IEException) e : new IEException(e);
		}

		return api.getVDB();
	}

	/**
	 * Executes a task through the given processors, passing along the
	 * service collection and input stream, and copies the returned
	 * groups back into the service collection.
	 * @param path full path to the Process Task
	 * @param taskContext context mapper task 
	 * @param service service holding the Java collection
	 * @param stream multiple part input stream
	 * @param ostream output stream
	 * @param processors Vector of processor names for execution
	 * @throws IEException if an error occurs
	 * @throws IOException if the error occurs with the given stream
	 */
	public static void executeTaskRemotely(
		String path,
		com.lorvitec.object.factory.Task taskContext,
		IeService service,
		IeMultipartInputStream stream,
		OutputStream ostream,
		Vector processors) throws IEException, IOException
	{

		Adapter proxy = null;

		try
		{
			final Request request = new Request(path);

			// Intercept SERVER group for configuring remote task
			Group serverGroup = taskContext.getContextGroup("SERVER");
			// The SERVER group is deep-cloned so that adding "accept" and removing meta-data below
			// do not alter the caller's group.
			if (serverGroup == null)
				serverGroup = new Group("SERVER");
			else
				serverGroup = serverGroup.deepClone();

			Element elem = serverGroup.getElementAt(0);
			if (elem == null)
			{
				elem = new Element();
				serverGroup.addElement(elem);
			}
			elem.removeAtt("accept"); // don't override data
			// Any accept value the caller sent is replaced, so the processor answers with a
			// Java-serialized response.
			elem.addAtt(new Att("accept", "application/java-serialized-object"));
			request.setContext(serverGroup);

			// Move (only) the INTERRUPTABLE meta-data from the group onto the request
			Object interruptable =
				serverGroup.getGroup().getMetaValue(Adapter.INTERRUPTABLE);
			// INTERRUPTABLE travels on the request, not the group. It is always stripped from the
			// cloned group and set on the request only when it is Boolean true.
			if (interruptable != null)
			{
				serverGroup.getGroup().removeMeta(Adapter.INTERRUPTABLE);
			}
			if (interruptable instanceof Boolean && ((Boolean) interruptable).booleanValue())
			{
				request.getRequest().setMetaValue(Adapter.INTERRUPTABLE, ((Boolean) interruptable));
			}

			// Copy any other information we need from the context object
			request.setContext(taskContext.getContextGroup("FORM"));
			request.setContext(taskContext.getContextGroup("COOKIE"));

			// Store Task name (as name) so it can be correctly recovered by nested
			// calls
			final com.lorvitec.object.factory.Task remoteTask = request.getTask();
			remoteTask.setName(path);

			// Pass along the service collection (deep copy)
			final IeCollection vdb = service.getCollection();
			// The processor gets a deep copy of the collection, so local groups change only
			// through the copy-back below. A null collection is sent as null.
			remoteTask.setVdb((vdb != null) ? (IeCollection) vdb.deepClone() : null);

			// Pass along the stream so task developer can save it as necessary
			if (stream != null)
				remoteTask.setInputStream(stream);

			OutputStream out = ostream;
			if (out == null)
				out = singleton.new NullOutputStream();

			proxy = new Adapter(processors.elements(), LogWriter.log);

			IeCollection responseVdb = null;

			if (proxy.isInProcess())
			{
				IeMultipartOutputStream multiStream = null;

				if (out instanceof IeMultipartOutputStream)
				{
					multiStream = (IeMultipartOutputStream) out;
				} else
				{
					multiStream = new IeMultipartOutputStream(out, "");
				}

				remoteTask.setOutputStream(multiStream);

				proxy.send(request.getRequest());

				responseVdb = new Request(proxy.receive()).getTask().getVdb();
			} else
			{
				// The required access interfaces are forwarded only to out-of-process processors.
				// In-process execution shares the thread's IeContext.
				Class[] accessIfcs = getRequiredAccessIfcs();
				if (accessIfcs != null)
					setRequiredAccessIfcs(request, accessIfcs);

				proxy.send(request.getRequest());

				responseVdb = proxy.receiveVdb(out);
			}

			// Pass along the updated VDB (even if empty)
			if (responseVdb != null)
			{
				// Copy the updated groups back into the local service collection
				final Enumeration groups = responseVdb.getGroups();
				final IeCollection targetVDB = service.getCollection();
				// Each returned group replaces the local group of the same name. Unnamed groups
				// are added without removing anything.
				for (int i = 0; groups.hasMoreElements(); i++)
				{
					IeGroup group = (IeGroup) groups.nextElement();
					String name = group.getName();
					if (name != null)
						targetVDB.removeGroup(name);
					targetVDB.addGroup(group);
				}
				// Make sure service collection has same groups as response
				responseVdb.shallowCopy(targetVDB);

				// This may throw after the groups have already been copied back. The local
				// collection then holds the processor's results together with the error.
				IEExceptionUtil.checkCollectionForErrors(targetVDB);
			}
		} catch (Exception e)
		{
			// Every failure is also recorded on taskContext with error number -1 before being
			// rethrown.
			taskContext.addError(e.getLocalizedMessage(), -1); // Default error #
			throw (e instanceof IEException)
				? (IEException) e : new IEInternalServiceException(e);
		} finally
		{
			if (proxy != null)
			{
				// The adapter is closed on success and failure alike.
				proxy.close();
			}
		}
	}

	/**
	 * Returns a String representation of the Tasklet
	 * @return a String representation of the Tasklet
	 */
	public String toString()
	{
		if (task == null)
			return "";

		return task.toString();
	}

	/**
	 * NullOutputStream class
	 */
	private class NullOutputStream extends OutputStream
	{
		public NullOutputStream()
		{
			super();
		}

		public void write(int b) throws IOException
		{
		}

		public void write(byte[] b) throws IOException
		{
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
		}
	}

	/**
	 * Returns a String representation of the parameters of the task
	 * @return a String representation of the parameters of the task
	 */
	private String getParams()
	{
		final StringBuffer buf = new StringBuffer(1024);

		final Enumeration paramNames = getParamNames();
		String param;
		final SortedSet sortedNames = new TreeSet();

		while (paramNames.hasMoreElements())
		{
			sortedNames.add(paramNames.nextElement());
		}

		final Iterator names = sortedNames.iterator();
		while (names.hasNext())
		{
			param = (String) names.next();
			buf.append(" " + param + "=");
			buf.append(getParam(param));
		}

		return buf.toString();
	}


	//
	// AccessIfcs
	//

	public static final String REQUIRED_ACCESS_IFC_META =
			Task.class.getName() + ".access.ifcs";

	public static void setRequiredAccessIfcs(Class... ifcs)
	{
		setRequiredAccessIfcs(null, ifcs);
	}

	public static void setRequiredAccessIfcs(Request request, Class... ifcs)
	{
		IeContext context = IeContext.getContext();

		// At least one target is required: either the request to carry the list, or the current
		// thread's IeContext.
		if (request == null && context == null)
			throw new IllegalStateException();

		if (context != null)
		{
			// The previous list is removed before validation. If validation then throws, the
			// thread context is left with no list at all.
			context.remove(REQUIRED_ACCESS_IFC_META);
		}

		if (ifcs != null)
		{
			for (Class ifc : ifcs)
			{
				if (!TaskCompiler.validAccessIfc(ifc))
					throw new IllegalArgumentException();
			}
		}

		if (context != null && ifcs != null)
		{
			context.put(REQUIRED_ACCESS_IFC_META, (Object) ifcs);
		}

		if (request != null)
		{
			setRequiredAccessIfcsOnRequest(request, ifcs);
		}
	}

	public static void initRequiredAccessIfcs(Request request)
	{
		if (request == null)
			return;

		Class[] requiredIfcs = getRequiredAccessIfcsFromRequest(request);

		if (requiredIfcs != null)
		{
			setRequiredAccessIfcs(requiredIfcs);
		}
	}

	private static Class[] getRequiredAccessIfcsFromRequest(
			Request request)
	{
		if (request == null)
		{
			return null;
		}

		Group group = request.getContextGroup("SERVER");

		if (group == null)
			throw new IllegalStateException();

		Object ifcs = group.getGroup().getMetaValue(REQUIRED_ACCESS_IFC_META);
		if (ifcs != null)
		{
			// The meta value is consumed when read, so a request's list is applied only once. Both
			// a single Class and a Class array are accepted.
			group.getGroup().removeMeta(REQUIRED_ACCESS_IFC_META);
			if (ifcs instanceof Class[])
			{
				return (Class[]) ifcs;
			}
			else if (ifcs instanceof Class)
			{
				return new Class[]{ (Class) ifcs };
			}
		}

		return null;
	}

	private static void setRequiredAccessIfcsOnRequest(
			Request request, Class... ifcs)
	{
		if (request == null)
		{
			return;
		}

		Group group = request.getContextGroup("SERVER");

		if (group == null)
			throw new IllegalStateException();

		if (ifcs == null)
		{
			group.getGroup().removeMeta(REQUIRED_ACCESS_IFC_META);
		}
		else
		{
			group.getGroup().setMetaValue(REQUIRED_ACCESS_IFC_META,
				(Object) ifcs);
		}
	}

	static Class[] getRequiredAccessIfcs()
	{
		IeContext context = IeContext.getContext();
		return (context != null
				? (Class[]) context.get(REQUIRED_ACCESS_IFC_META)
				: null);
	}

	/**
	 * Read once at class load. Only a value equal to "true", ignoring case, leaves checking on;
	 * any other value disables it for the life of the class.
	 */
	private static final boolean ACCESS_IFC_CHECKING_ENABLED = "true"
			.equalsIgnoreCase(System.getProperty(
					Task.class.getName() + ".accessIfcCheckingEnabled", "true"));

	private void checkAccessIfcs() throws IEForbiddenException
	{
		if (!ACCESS_IFC_CHECKING_ENABLED)
			return;

		try
		{
			final boolean doDebug = ACCESS_LOGGER.isDebugEnabled();
			final Class[] ifcs = getRequiredAccessIfcs();
			if (doDebug && ifcs == null)
			{
				ACCESS_LOGGER.debug(
						"No list of required access interfaces for current"
						+ " invocation.");
			}
			if (ifcs != null)
			{
				final Class taskClass = task.getClass();
				if (doDebug)
				{
					ACCESS_LOGGER.debug(String.format(
							"Checking access for %s",
							taskClass.getName()));

					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < ifcs.length; ++i)
						sb.append(ifcs[i].getName())
								.append((i + 1 < ifcs.length) ? "," : "");
					ACCESS_LOGGER.debug(String.format("Access List: %s", sb));

					sb = new StringBuilder();
					Class[] taskIfcs = taskClass.getInterfaces();
					for (int i = 0; i < taskIfcs.length; ++i)
						sb.append(taskIfcs[i].getName())
								.append((i + 1 < taskIfcs.length) ? "," : "");
					ACCESS_LOGGER.debug(String.format("Interfaces: %s", sb));
				}

				boolean match = false;
				for (Class c : ifcs)
				{
					// The task passes if it implements any one of the listed interfaces. An empty
					// list never matches and is therefore denied.
					match = c.isAssignableFrom(taskClass);
					if (doDebug && match)
						ACCESS_LOGGER.debug(String.format("Implements: %s",
								c.getName()));
					if (match) break;
				}

				if (!match)
				{
					if (doDebug)
						ACCESS_LOGGER.debug("Access is denied.");

					throw new IEForbiddenException("");
				}
			}
		}
		finally
		{
			// The required list is cleared whether the check passes or throws, so a list applies
			// to exactly one invocation. Later nested invocations are not checked unless a new
			// list is set.
			setRequiredAccessIfcs((Class[]) null);
		}
	}
}
