package com.lorvitec.SAK;

import com.lorvitec.SAK.tagext.AttributeDefinition;
import com.lorvitec.SAK.tagext.TagDefinition;
import com.lorvitec.SAK.tagext.TagLibrary;
import com.lorvitec.administration.delegate.DotDelegateInfo;
import com.lorvitec.au.DirectoryService;
import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.exception.fatal.IETaskCompilerException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Group;
import com.lorvitec.task.tagext.BodyTag;
import com.lorvitec.task.tagext.TryCatchFinally;
import com.lorvitec.util.IEException;
import com.sun.tools.javac.Main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * Compiles templates into Java classes and if no changes are made to the template file
 * caches the Java classes for future invocations of the template.
 */
public class TaskCompiler implements Cloneable, Serializable
{
	/**
	 * Logger for the compiler itself; each generated class gets its own static ie$logger, which is
	 * set up in the generated constructor.
	 */
	private static final Logger $log = LogR.getLogger(TaskCompiler.class.getName());

    /**
     * Taglib directive URI, compared case-insensitively in the Tag constructor, whose prefix
     * becomes tagPrefix for the built-in structural tags such as unit, webject and task.
     */
    public static final String TAGLIB_URI = "http://www.lorlevik.com/lorvitec/taglib/core";
    /**
     * Taglib directive URI whose prefix becomes logPrefix; while logPrefix stays null, setLogger
     * and the log level tags are not recognised.
     */
    public static final String LOG_URI = "http://www.lorlevik.com/lorvitec/taglib/log";
    /**
     * Written into every generated class's getVersion method; compile throws away a loaded class
     * reporting any other value and recompiles it from the template.
     */
    public static final int VERSION = 0x100013;
    /**
     * Resource bundle name passed with a numeric message key to the IE exceptions raised here.
     */
    public static final String RESOURCE ="com.lorvitec.util.IEResource";

	/**
	 * Maps a lowercase access keyword to its marker interface; filled once in the static
	 * initializer and read by _parseAccess and validAccessIfc.
	 */
	private static final Map<String,Class> ACCESS_IFCS
		= new HashMap<String,Class>();

	private static final String HTTP_ACCESS = "http";
	private static final String SOAP_ACCESS = "soap";
	private static final String INTERNAL_ACCESS = "internal";
	/**
	 * StringTokenizer treats this as a delimiter character, so "http|soap" gives two tokens and an
	 * empty segment such as "http||soap" is skipped rather than rejected.
	 */
	private static final String ACCESS_SEP = "|";
	/**
	 * Fallback descriptor, used when the system property is missing, blank or invalid.
	 */
	private static final String ACCESS_PROP_VALUE_DEFAULT
		= HTTP_ACCESS + ACCESS_SEP + SOAP_ACCESS;

	private static final Set<Class> DEFAULT_ACCESS;

	/**
	 * One ReentrantLock per task URI, created lazily under synchronized(compileLocks) by
	 * TaskLock.lock and never removed, so compile and load of one URI are serialised within this
	 * JVM.
	 */
	private static final Map<String,Lock> compileLocks = new HashMap<String,Lock>();

// Instance data
	private File taskFileBeingCompiled = null;
	private Set<Class> access = null;
	/**
	 * Set to true by an enableRecovery="true" or "yes" page directive; switches the generator to
	 * emit checkpoint calls and switch/case resume points around non-resumable steps.
	 */
	public boolean recoveryCode = false;
	/**
	 * Return type and substitution expression taken from a SOAP rpc definition comment by
	 * parseSkippable; both are written into the generated invoke preamble.
	 */
	private String ie$returnType = null;
	private String ie$returnSubstitution = null;
	/**
	 * Resolved lazily by getCodebase; javac writes classes under it and TaskClassLoader reads from
	 * it.
	 */
	private String codebase = null;
	/**
	 * Numbers the foreach variables ie$iN, ie$grpInN and ie$grpOutN; reset to 1 at the start of
	 * each generateJavaSource so names are unique within one generated class.
	 */
	private int iteratorOrdinal;
	private LogWriter log = LogWriter.log;
	private Vector processors = null;
	/**
	 * Empty means the core tags are matched without a prefix; a taglib directive for TAGLIB_URI
	 * replaces it with "prefix:" so, for example, "t:unit" is matched.
	 */
	private String tagPrefix = "";
	/**
	 * Holds "prefix:" for log tags once the LOG_URI taglib is declared; null turns log tag
	 * handling off.
	 */
	private String logPrefix = null;
	private String taskExtends = "BasicTasklet";
	/**
	 * Numbers the Task variables ie$tN emitted by parseTask.
	 */
	private int taskOrdinal;
	/**
	 * Null until the first getTaskRoot call reads the templateRoot system property.
	 */
	private String taskRoot = null;
	/**
	 * Lifetime in milliseconds of a compiled task whose source is not a file; zero means it has
	 * not been read from the timeToLive property yet.
	 */
	private long timeToLive = 0;
	/**
	 * Numbers the webject variables ie$wN; starts at 1 because ie$w0 is the generated method's
	 * "current webject" variable.
	 */
	private int webjectOrdinal;
	/**
	 * Maps a taglib prefix to its TagLibrary for custom tags; filled by taglib directives other
	 * than the core and log URIs.
	 */
	private Map<String,TagLibrary> taglibs = new HashMap<String,TagLibrary>();
	/**
	 * Open custom tags: startCustomTag pushes a holder when a close tag is expected, and
	 * endCustomTag pops it and checks the name matches.
	 */
	private Stack<CustomTagHolder> customTagStack = new Stack<CustomTagHolder>();
	/**
	 * Incremented by every CustomTagHolder so the emitted iect$N, iectrc$N and iectx$N variable
	 * names never clash within this compiler instance.
	 */
	private long customTagOrdinal = 0;

// Shared data
	private static final String ID_COMP_CLASSES = "com.lorvitec.SAK.TaskCompiler.compiledClasses";
	/**
	 * These keys name the IEProperties static references through which the tables below are
	 * shared; the constructor replaces the fresh instances with the shared ones.
	 */
	private static final String ID_COMP_CLASSPATH = "com.lorvitec.SAK.TaskCompiler.compilerClassPath";
	private static final String ID_TASKS = "com.lorvitec.SAK.TaskCompiler.tasks";
	private static final String ID_TASK_SRC_EXPIRY = "com.lorvitec.SAK.TaskCompiler.taskSourceExpiry";
	private static final String ID_TASK_FILE_EXPIRY = "com.lorvitec.SAK.TaskCompiler.taskFileExpiry";
	/**
	 * Maps a full task URI to its generated class name, so getClassNameForTask runs once per URI.
	 */
	private Hashtable compiledClasses = new Hashtable();
	/**
	 * Built once by compileTask from java.class.path, the compiler.classpath property and jars in
	 * the configured lib directories, then shared.
	 */
	private String compilerClassPath = null;
	/**
	 * Maps a generated class name to the Class last loaded for it; compile replaces the entry
	 * after each successful reload.
	 */
	private Hashtable tasks = new Hashtable();
	/**
	 * Maps a non-file task URI to the time in milliseconds after which isTaskStale reports it
	 * stale.
	 */
	private Hashtable taskSourceExpiry = new Hashtable();
	/**
	 * Maps a template File to its next check time (or -1 for never); stays null, and so disables
	 * this shortcut, unless the taskFileTimeToLive property holds a number.
	 */
	private Hashtable taskFileExpiry = null;

	static {
		//default access methods are http and soap
		ACCESS_IFCS.put ( HTTP_ACCESS, HttpAccess.class);
		// The internal interface is also added to every generated class by generateJavaSource,
		// whatever the access configuration says.
		ACCESS_IFCS.put ( SOAP_ACCESS, SoapAccess.class);
		ACCESS_IFCS.put ( INTERNAL_ACCESS, InternalAccess.class);

		   // The property name is this class's name plus ".defaultTaskAccess"; when it is absent,
		   // _parseAccess returns null and the default descriptor is used.
		   final String defAccess = System.getProperty(TaskCompiler.class.getName() +
		   									".defaultTaskAccess");

		   // Stays null when the property is absent or blank, or when it names an unknown keyword.
		   Set defs = null;

           //try to parse to whatever it is configured for
           try
           {
              // _parseAccess is used here because parseAccess would fall back to DEFAULT_ACCESS,
              // which is not yet assigned at this point.
              defs = _parseAccess(defAccess);
           } catch(IETaskCompilerException t) {
           		//default to HTTP|SOAP, could be bad config
           		$log.error("Invalid task access configuration '" + defAccess +
           				 	"' using default '" + ACCESS_PROP_VALUE_DEFAULT + "'", t);
           }


           //no config was found, try default
           if(defs == null)
           {
              // parseAccess cannot return the still-null DEFAULT_ACCESS here because the default
              // descriptor is not blank, so _parseAccess yields a set of two interfaces.
              try
              {
                 // "http|soap" parses to the HttpAccess and SoapAccess interfaces.
                 defs = parseAccess(ACCESS_PROP_VALUE_DEFAULT);
              }
              // Should never happen
              catch (IETaskCompilerException e)
              {
              }
           }

      //add UnspecifiedAccess
      defs.add(UnspecifiedAccess.class);

      // Wrapped as unmodifiable; since parseAccess can return this very set, callers that need to
      // add to it must copy it first, as generateJavaSource does.
      DEFAULT_ACCESS = Collections.unmodifiableSet ( defs );
	}

    /**
     * Constructs a task compiler.
     */
    public TaskCompiler()
    {
        // The compiled class information is shared through the IE properties.
		IEProperties nsiep;

		// Each shared table is fetched from IEProperties and, when absent, created and published,
		// so later instances pick up the same Hashtable objects.
		nsiep = NamingService.getIEProperties();
        this.compiledClasses = (Hashtable) nsiep.getStaticObjectReference(ID_COMP_CLASSES);
        if ( this.compiledClasses == null ) {
            this.compiledClasses = new Hashtable();
            nsiep.setStaticObjectReference(ID_COMP_CLASSES, this.compiledClasses);
        }
        // May still be null here; compileTask builds and publishes the classpath on its first
        // compilation.
        this.compilerClassPath = (String)nsiep.getStaticObjectReference(ID_COMP_CLASSPATH);

        // Loaded Class objects are shared too, so a class loaded by one compiler instance is
        // reused by the others.
        this.tasks = (Hashtable) nsiep.getStaticObjectReference(ID_TASKS);
        if ( this.tasks == null ) {
            this.tasks = new Hashtable();
            nsiep.setStaticObjectReference(ID_TASKS, this.tasks);
        }

        // Expiry entries written by compileTask for LDAP and URL sources are seen by every
        // instance.
        this.taskSourceExpiry = (Hashtable) nsiep.getStaticObjectReference(ID_TASK_SRC_EXPIRY);
        if ( this.taskSourceExpiry == null ) {
            this.taskSourceExpiry = new Hashtable();
            nsiep.setStaticObjectReference(ID_TASK_SRC_EXPIRY, this.taskSourceExpiry);
        }
        // Long.getLong returns null when the property is missing or not a valid number, in which
        // case taskFileExpiry stays null and setTaskFileExpiry records nothing.
        String ttlProp = "com.lorvitec.taskProcessor.taskFileTimeToLive";
        if(Long.getLong(ttlProp) != null)
        {

        	// Need to save the task file expiry information
            this.taskFileExpiry = (Hashtable) nsiep.getStaticObjectReference(ID_TASK_FILE_EXPIRY);
            // Same fetch-or-publish pattern as the tables above.
            if ( this.taskFileExpiry == null ) {
                this.taskFileExpiry = new Hashtable();
                nsiep.setStaticObjectReference(ID_TASK_FILE_EXPIRY, this.taskFileExpiry);
            }
        }

    }

	/**
	 * Sets the starting location for scripts that are named using relative URIs.
	 * If a script name does not contain a protocol (for example, "file://"), this
	 * directory is used as the root from which to search for the script.
	 */
	public void setTaskRoot ( String taskRoot )
	{
	    // A trailing slash is optional; compile inserts one when it is missing.
	    this.taskRoot = taskRoot;
	}

	/**
	 * Returns the starting location for scripts that are named using relative URIs.
	 */
	public String getTaskRoot ()
	{
		// Falls back to the templateRoot system property, and to an empty string, which makes
		// relative names resolve against the file system root or the current path.
		if ( this.taskRoot == null )
			this.taskRoot = System.getProperty("com.lorvitec.taskProcessor.templateRoot", "");
		return this.taskRoot;
	}

	/**
	 * Specifies the directory into which compiled Java classes are placed.
	 */
	public void setCodebase ( String codebase )
	{
	    this.codebase = codebase;
	}

	/**
	 * Returns the directory into which compiled Java classes are placed.
	 */
	public String getCodebase ()
	{
	    // Resolved once and cached; the codebasePath and TaskClassLoader both depend on this
	    // value.
	    if ( this.codebase == null ) {
	        // When the codebase property is not set, a fixed directory under /tmp, built with the
	        // platform separator, is used.
	        this.codebase = System.getProperty("com.lorvitec.taskProcessor.codebase");
	        if ( this.codebase == null )
	            this.codebase = File.separator + "tmp" + File.separator + "ptc" +
	                File.separator + "ieDynamicClasses";
	    }
	    return this.codebase;
	}

	/**
	 * Sets the log for this task compiler.
	 */
	public void setLog ( LogWriter log )
	{
		// The log is used for verbose info messages and lock-release errors; compileTask itself
		// writes to the global LogWriter.log.
		this.log = log;
	}

	/**
	 * Returns the log for this task compiler.
	 */
	public LogWriter getLog ()
	{
	    return this.log;
	}

	/**
	 * Compiles a named template, arranges for the compiled code to be loaded into the
	 * server, and returns the Tasklet for the template.
	 */
	public Tasklet compile ( String uri )
	throws IEException, IOException
	{
	    // Returns a new Tasklet for every call, but the Class behind it is cached in tasks and
	    // reused while the template is not stale.
	    Class taskClass;
	    String taskClassName;
	    Tasklet tasklet;

        // A null name is rejected before any work or locking is done.
        if ( uri == null ) {
            throw new IETaskCompilerException ( RESOURCE, "2", null );
    	}

        try {

            // Base package for the task; it is passed to compileTask and becomes the logger name
            // used by the generated class, not the Java package of the class.
            String taskPackage = "com.lorvitec.tasks";
            String taskName = uri;

            // A name without a protocol is relative to the task root.
            if ( uri.indexOf("://") == -1 ) {
                String taskRoot = this.getTaskRoot ();
                if (taskRoot.endsWith("/")) {
                    if ( uri.charAt(0) == '/' )
                        uri = "file://" + taskRoot + uri.substring(1);
                    else
                        uri = "file://" + taskRoot + uri;
                } else {
                    // Root without a trailing slash: a name starting with '/' is appended as is,
                    // and any other name gets a '/' in front.
                    if ( uri.charAt(0) == '/' )
                        uri = "file://" + taskRoot + uri;
                    else
                        uri = "file://" + taskRoot + '/' + uri;
                }
                // construct package name for the task from the relative name
                String xUri = taskName.replace("\\", "/");
                // Builds the logger package from the name as given, not the rewritten URI; e.g.
                // "\\sub\\dir\\x.xml" becomes "sub/dir/x.xml", then "sub.dir" is appended to the
                // base package.
                if (xUri.startsWith("/"))
                	xUri = xUri.substring(1);
                // A name with no directory part keeps the base package unchanged.
                int lidx = xUri.lastIndexOf('/');

                if (lidx != -1) {

                	String path = xUri.substring(0, lidx);

                	//replace '/' with '.' to construct package
                	path = path.replace("/", ".");

                	taskPackage += "." + path;
                }
            }

            else
            {
                if (!"true".equalsIgnoreCase(System.getProperty("com.lorvitec.taskProcessor.remoteEnabled")))
                {
                    throw new IETaskCompilerException ( RESOURCE, "85", new Object[] { uri } );
                }
            }

            // Check to see if the task has already been compiled.
            taskClassName = (String) this.compiledClasses.get(uri);
            // First use of this URI: the class name is derived once and cached in the shared
            // table.
            if ( taskClassName == null ) {
                taskClassName = this.getClassNameForTask(uri);
                this.compiledClasses.put ( uri, taskClassName );
            }
            // Look for an already loaded task class.
            taskClass = (Class) this.tasks.get(taskClassName);
            // Stays null unless a freshly loaded class is instantiated below, so the final
            // newInstance covers the cached-class path.
            tasklet = null;
            // Check to see if the task has been modified.  Setting taskClass to
            // null will cause the recompiled task to be loaded.
            if ( this.isTaskStale(uri) ) {
              // Stale or missing class: the old class file is deleted before compiling, so a
              // failed compile leaves no class for loadTask, and compile then reports the task as
              // not loadable.
              File classFile = new File(this.getCodebasePathForTask(uri) + ".class");

              // The message tells a missing class file apart from an out-of-date one, for verbose
              // logs only.
              if (log != null && log.verboseInfo)
              {
                  String msg;

                  if (!classFile.exists())
                  {
                      msg = classFile.getPath() + " does not exist";
                  }
                  else
                  {
                      msg = classFile.getPath() + " is stale" ;
                  }
                  log.println("info", msg);
              }

              classFile.delete();
              // Writes the .java file and runs javac under the task lock; throws on any template
              // or javac error.
              this.compileTask(taskClassName,  uri, taskPackage);
              // Forces a reload below even if an older Class is cached in tasks.
              taskClass = (Class) null;
            }
            // Create an instance of the Tasklet.
            if ( taskClass == null ) {
                // Returns null when no class file exists, which leads to the "79" error below.
                taskClass = this.loadTask(taskClassName, uri );
                if ( taskClass != null ) {
                    // The instance is created to read its compiled-in version before the class is
                    // cached.
                    tasklet = (Tasklet) taskClass.newInstance();
			        try {
            		    // A class built by a different compiler version may lack getVersion or
            		    // have an incompatible one, so the linkage errors are treated like a
            		    // version mismatch.
            		    if ( tasklet.getVersion() != VERSION )
            		        tasklet = null;
            		} catch ( AbstractMethodError ame ) {
            		    tasklet = null;
            		} catch ( NoSuchMethodError nsme ) {
            		    tasklet = null;
            		}

                    // Check to see if the tasklet is the current version.
                    if (tasklet == null)
                    {

                        // The compiler class on disk is out of date.
                        File classFile = new File(this.getCodebasePathForTask(uri) + ".class");

                        if (log != null && log.verboseInfo)
                        {
                            String msg = classFile.getPath() + " is stale due to compiler version mismatch" ;
                            log.println("info", msg);
                        }
                        //delete stale class and recompile
                        classFile.delete();
                        // Recompiled from the template and loaded again through a new class
                        // loader; the check is not repeated, so the second load is trusted to
                        // carry the current VERSION.
                        this.compileTask(taskClassName,  uri, taskPackage);
                        taskClass = this.loadTask(taskClassName, uri );
                    }
                    // Only a successfully loaded class is cached, so a failed load is retried on
                    // the next call.
                    if ( taskClass != null )
                        this.tasks.put ( taskClassName, taskClass );
                }
            }
            // No class could be loaded for the URI, either from the cache or after compilation.
            if ( taskClass == null )
                throw new IETaskCompilerException ( RESOURCE, "79", new Object[] { uri } );
            // Cached class path, or a reload after a version mismatch: a fresh instance is created
            // here.
            if ( tasklet == null )
                tasklet = (Tasklet) taskClass.newInstance();
            return tasklet;
        } catch ( Exception e ) {
            // IE exceptions pass through unchanged; anything else, including reflection errors
            // from newInstance, is wrapped in an IETaskCompilerException.
            if ( e instanceof IEException )
                throw (IEException) e;
            else
                throw new IETaskCompilerException ( e );
        }
	}

	/**
	 * Returns the name of the Java class for the named template.
	 */
	private String getClassNameForTask ( String uri )
	{
        int idx = uri.indexOf("://");
        String protocol;

        if ( idx == -1 ) {
            protocol = "file";
        } else {
            protocol = uri.substring(0, idx);
            // Moves idx to the last slash of "://", so the substring below starts right after it;
            // when there is no protocol, idx stays -1 and the whole string is used.
            idx += 2;
        }
        StringBuffer className = new StringBuffer("com.lorvitec.compiledTasks.");
        className.append(protocol);
        // StringTokenizer drops empty elements, so the leading slash of "///t" or doubled slashes
        // never produce an empty segment, and charAt(0) below always has a character.
        StringTokenizer st = new StringTokenizer(uri.substring(idx+1), "/");
        while ( st.hasMoreTokens() ) {
            className.append('.');
            String element = st.nextToken();

            // Only the last element (the template file name) is lowercased, so directory names
            // keep their case in the package.
            if ( !st.hasMoreTokens() )
                element = element.toLowerCase();
            char ch = element.charAt(0);
            // A leading digit is invalid at the start of an identifier, so "1x" becomes "$31x"; a
            // '$' is always encoded so unescape can reverse the mapping.
            if ( !Character.isJavaIdentifierStart(ch) || ch == '$' )
                className.append("$" + Integer.toHexString(ch));
            else
                className.append(ch);
            for (int i = 1; i < element.length(); ++i) {
                ch = element.charAt(i);
                if ( !Character.isJavaIdentifierPart(ch) || ch == '$' )
                    className.append("$" + Integer.toHexString(ch));
                else
                    className.append(ch);
            }
        }
        return className.toString();
    }

	/**
	 * Returns the absolute path for the compiled Java files.
	 */
	private String getCodebasePathForTask ( String uri )
	{
        // Builds the file path that javac -d codebase will use for the class from
        // getClassNameForTask, applying the same encoding per element so the two stay in step; the
        // caller adds ".java", ".class" or ".class.lock".
        int idx = uri.indexOf("://");
        String protocol;

        if ( idx == -1 ) {
            protocol = "file";
        } else {
            protocol = uri.substring(0, idx);
            idx += 2;
        }
        // The fixed directory segments mirror the compiled-tasks package prefix used by
        // getClassNameForTask.
        StringBuffer codebasePath = new StringBuffer(this.getCodebase() + File.separator +
        "com" + File.separator + "lorvitec" + File.separator + "compiledTasks" +
        File.separator + protocol);
        StringTokenizer st = new StringTokenizer(uri.substring(idx+1), "/");
        boolean isFirstElement = true;
        while ( st.hasMoreTokens() ) {
            codebasePath.append(File.separator);
            String element = st.nextToken();
            if ( isFirstElement ) {
                // A first element that looks like a Windows drive such as "C:" is lowercased; the
                // ':' is then encoded, so the directory becomes "c$3a".
                if ( element.length() == 2 && element.charAt(1) == ':' &&
                    Character.isLetter(element.charAt(0)) )
                    element = element.toLowerCase();
                isFirstElement = false;
            }
            // Lowercasing the file name matches getClassNameForTask, so the class file name equals
            // the simple class name javac writes.
            if ( !st.hasMoreTokens() )
                element = element.toLowerCase();
            char ch = element.charAt(0);
            if ( !Character.isJavaIdentifierStart(ch) || ch == '$' )
                codebasePath.append("$" + Integer.toHexString(ch));
            else
                codebasePath.append(ch);
            for (int i = 1; i < element.length(); ++i) {
                ch = element.charAt(i);
                if ( !Character.isJavaIdentifierPart(ch) || ch == '$' )
                    codebasePath.append("$" + Integer.toHexString(ch));
                else
                    codebasePath.append(ch);
            }
        }
        return codebasePath.toString();
    }

	/**
	 * Loads the named class from the compiled Java files.
	 */
	private Class loadTask ( String className, String uri )
	throws IEException
	{
		// Loads the class directly from its class file; returns null when no class file exists so
		// that compile can compile first.
		Class taskClass;

		// Check to see if the compiled task already exists in the codebase.
        String path = this.getCodebasePathForTask(uri) + ".class";
        File file = new File(path);

        // The file check happens before locking, so a missing class never waits on another
        // thread's lock.
        if ( !file.exists() )
        {
			return null;
		}
		
		// Locks the same URI that compileTask locks, so a class file is never read while another
		// thread or process is writing it.
		TaskLock lock = new TaskLock (uri);

		try {
			lock.lock ();
		} catch (IOException ioe) {
			throw new IEException (ioe, "Error while attempting to obtain lock for task uri " + uri)	;		
		}
		
		// A new TaskClassLoader is used for each load because a class loader can define a given
		// class name only once; a recompiled class with the same name therefore needs a new
		// loader.
		try {
            // Load the task class.
            taskClass = (new TaskClassLoader(this.getClass().getClassLoader())).loadClass(className, file );
        } catch ( Exception e ) {
            // Any load failure, including a malformed codebase URL or a class-format error, is
            // reported as the "79" load error with the class name.
            throw new IETaskCompilerException ( e, RESOURCE, "79", new Object[] { className } );
        }
		finally {

			// An unlock failure is only logged, so a successfully loaded class is still returned.
			try {
					lock.unlock ();
			} catch (IOException ioe) {
				log.println("error","Error releasing locks for task uri " + uri);
				log.println("error", ioe);
			}
		}

		
		return taskClass;
	}

	/**
	 * Determines whether the the named template has been modified since it was last loaded.
	 */
	private boolean isTaskStale ( String uri )
	{
	    // Decides whether the template must be recompiled: file templates compare timestamps,
	    // optionally skipped while a time-to-live entry is in force, and other sources rely only
	    // on the expiry recorded at compile time.
	    File file;
          boolean retval;

	    if ( uri.startsWith("file://") ) {
       		String path = uri.substring(7);

            file = new File(path);

            // Try the .xml extension if the file does not exist.
            if ( !file.exists() && !path.toLowerCase().endsWith(".xml") ) {
                file = new File(path + ".xml");
            }

            // Class file path for the URI, built the same way as in compileTask and loadTask.
            File cf = new File(this.getCodebasePathForTask(uri) + ".class");

            // If either the class or the template is missing the task is treated as stale.

            if ( cf.exists () && file.exists() ) {
                // A recorded expiry skips the timestamp check: -1 means never check again, and a
                // future time means check again only after it passes.
                Long time = taskFileExpiry != null ? (Long)this.taskFileExpiry.get(file) : (Long)null ;
                // E.g. with a five-minute lifetime recorded at time T, calls before T+300000 ms
                // return false without touching the template file's timestamp.
                if(time != null && (time < 0 ||  time >= System.currentTimeMillis() ))
                {
                	retval = false;
                }
                else if ( cf.lastModified() < file.lastModified() )
                {
                    retval = true;
                }
                else
                {
                    // Up to date: a new expiry is recorded, so the file is not checked again until
                    // the lifetime passes.
                    setTaskFileExpiry(file);
                    retval = false;
                }
            } else {
            	// A missing class or a missing template both count as stale; compileTask then
            	// raises the not-found error for a missing template.
            	retval = true;
            }
	    } else {
             // LDAP and URL sources cannot be timestamped, so an absent entry (never compiled in
             // this process) or a passed expiry makes the task stale.
             Long time = (Long)this.taskSourceExpiry.get(uri);

		    retval = ( time == null || time <= System.currentTimeMillis() );
          }

		return(retval);
	}

	/**
	 * Records when a template file should next be checked for changes, using the
	 * time to live in minutes.  A negative time to live means the file is never
	 * checked again.  Nothing is recorded when no time to live is configured.
	 */
	private void setTaskFileExpiry(File taskFile)
	{
		//look for system default
		if ( this.taskFileExpiry != null )
		{
			// Read again on each call, so the lifetime follows the current property value; an
			// unparsable value yields null and nothing is recorded.
			Long timeToLiveMinutes = Long.getLong("com.lorvitec.taskProcessor.taskFileTimeToLive");

			if ( timeToLiveMinutes != null )
			{
				// A positive lifetime is converted from minutes to milliseconds, e.g. 5 gives now
				// + 5*60*1000 = now + 300000.
				long ttl = timeToLiveMinutes.longValue();

				// Any negative value is stored as -1, which isTaskStale treats as "never check
				// again"; zero stores the current time, so the next check compares timestamps.
				if ( ttl < 0 )
		    		this.taskFileExpiry.put(taskFile, new Long(-1));
				else
	        	    this.taskFileExpiry.put(taskFile, new Long(System.currentTimeMillis() + (ttl * (long) 60 * (long) 1000)));
			}
		}
	}

    /**
     * Check the com.lorvitec.compiler.javac.opts system property for additional
     * javac command line options.  Return a list of the options so that they can
     * be passed to the compiler.  The -d and -classpath options and their arguments
     * are dropped since the compiler is always given its own values for them.
     */
    private List extraJavacOpts()
    {
    	// Options are split on whitespace only, so an option value cannot itself contain spaces;
    	// e.g. "-g -d /x -nowarn" yields [-g, -nowarn].
    	final String opts = System.getProperty("com.lorvitec.compiler.javac.opts");
        List ol = new ArrayList();

        if ( opts != null ) {

            StringTokenizer tok = new StringTokenizer(opts);

            while(tok.hasMoreTokens())
            {
            	String opt = tok.nextToken();

                // Drops the option and the token after it, because compileTask always supplies its
                // own -classpath and -d values.
                if(("-d".equals(opt)) || ("-classpath".equals(opt)))
                {
                    // skip value
                    if(tok.hasMoreTokens())
                    {
                       tok.nextToken();
                    }
                }
                else
                {
                    ol.add(opt);
                }
            }
        }

        return(ol);
    }

	/**
	 * Compiles the named template into a Java class.
	 */
	private void compileTask ( String className, String uri, String loggerName )
	throws IEException
	{
		// Reads the template, writes the generated .java file next to where its class will go, and
		// runs javac; everything runs under the URI's TaskLock, which is released in the finally
		// block even when compilation fails.
		String path;
		File file;
		Group dir;
		Enumeration e;
		Reader reader;
		BufferedReader in;
		int idx;
		String compilerLibDir;
		int which;

		TaskLock lock = new TaskLock (uri);

		try {
			// Acquiring the lock can block on another thread or process compiling or loading the
			// same URI.
			lock.lock ();
		} catch (IOException ioe) {
			throw new IEException (ioe, "Error while attempting to obtain lock for task uri " + uri)	;
		}

		try {
	        if ( uri.startsWith("file://") ) {
				// Same path handling as isTaskStale: a missing file is retried with ".xml"
				// appended.
				path = uri.substring(7);
				file = new File(path);

				// If the file did not exist, see if an .xml extension provides it.
				if ( !file.exists() ) {
				    // Don't append the extension if the name already ends in .xml
				    if ( path.toLowerCase().endsWith(".xml") ) {
				        // A name that already ends in ".xml" gets no second extension, so it is
				        // reported as missing.
				        throw new IENotFoundException ( RESOURCE, "81", new Object[] { path } );
				    } else {
				        path += ".xml";
                        file = new File(path);
                        // If the file still doesn't exist raise an exception
                        if ( !file.exists() ) {
                            throw new IENotFoundException ( RESOURCE, "81", new Object[] { path } );
                        }
                    }
				}

					// Any directory is rejected, including one reached through the ".xml"
					// fallback.
					if ( file.isDirectory() )
					{
						throw new IENotFoundException ( RESOURCE, "82", new Object[] { path } );
					}
					

				// Set the task to expire after the time-to-live interval.
				setTaskFileExpiry (file);
				// Save the location of the template being compiled so that an access
				// descriptor can be found.
				this.taskFileBeingCompiled = file;
				// taskFileBeingCompiled is set just above so that findAccess can search from the
				// template's directory; the finally below clears it.
				reader = new FileReader(file);
	        } else if ( uri.startsWith("ldap://") ) {
				// The LDAP URI must select exactly one entry: no match is a not-found error, and
				// more than one is error "83".
				dir = (new DirectoryService()).queryObjects(uri);
				if ( dir == null || dir.getElementCount() < 1 ) {
					throw new IENotFoundException ( RESOURCE, "12", new Object[] { uri } );
				} else if ( dir.getElementCount() > 1 ) {
					throw new IETaskCompilerException ( RESOURCE, "83", new Object[] { uri } );
				}

				// The entry's attributes hold the template source; the "dn" attribute is ignored.
				e = dir.getElementAt(0).getAtts();

				if ( !e.hasMoreElements() ) {
					throw new IENotFoundException ( RESOURCE, "12", new Object[] { uri } );
				}

				// Exactly one non-dn attribute is allowed: a second one raises error "84", and an
				// entry with only a dn leaves reader null.
				reader = null;
				while ( e.hasMoreElements() ) {
					Att att = (Att) e.nextElement();
					if ( att.getName().equalsIgnoreCase("dn") )
						continue;
					if ( reader != null ) {
						throw new IETaskCompilerException
							( RESOURCE, "84", new Object[] { uri } );
					}
					// The attribute's raw value is read as the whole template text.
					reader = new StringReader((String)((IeDatum)att.getValue()).rawValueOf());
				}

                if ( this.timeToLive < 1 ) {
                    // The lifetime is read once per compiler instance, defaulting to 60*60*1000 =
                    // 3600000 ms (one hour) when the property is absent.
                    this.timeToLive = Long.getLong("com.lorvitec.taskProcessor.timeToLive", 60*60*1000).longValue();
                }
                // Set the task to expire after the time-to-live interval.
                this.taskSourceExpiry.put(uri, new Long(System.currentTimeMillis()
                    + this.timeToLive));
	        } else {
                // Any name without a protocol that reaches this branch is refused with the same
                // error compile uses for disabled remote templates.
                if(uri.indexOf("://") == -1)
                {
                   throw new IETaskCompilerException
							( RESOURCE, "85", new Object[] { uri  } );
                }

				// Any protocol that java.net.URL can open, such as http, is read as the template
				// source.
				URL url = new URL ( uri );

				reader = new InputStreamReader(url.openStream());

                if ( this.timeToLive < 1 ) {
                    // Same one-hour default lifetime as the LDAP branch; isTaskStale compares the
                    // recorded time against the clock.
                    this.timeToLive = Long.getLong("com.lorvitec.taskProcessor.timeToLive", 60*60*1000).longValue();
                }
                // Set the task to expire after the time-to-live interval.
                this.taskSourceExpiry.put(uri, new Long(System.currentTimeMillis()
                    + this.timeToLive));
	        }
	        // in is null only when the LDAP entry had no source attribute.
	        if ( reader == null )
	            in = null;
	        else
	            in = new BufferedReader(reader);
            // The path variable is reused for the codebase path without extension, which receives
            // ".java" here and ".class" from javac.
            path = this.getCodebasePathForTask(uri);


	        // Creates the package directories so the FileWriter below can create the source file.
	        idx = path.lastIndexOf(File.separator);
	        File dirs = new File(path.substring(0, idx));

	        if ( !dirs.exists() )
	            dirs.mkdirs();

	        String srcFile = path + ".java";
	        PrintWriter out = new PrintWriter(new FileWriter(srcFile));

	        // The finally closes both streams and clears taskFileBeingCompiled even when
	        // generation throws, so a later compile does not see this template's directory.
	        try {
   	            this.generateJavaSource ( className, uri, loggerName, in, out );
	        } finally {
	            this.taskFileBeingCompiled = null;
	            if ( in != null ) {
	                in.close();
	            }
	            out.close();
	        }
            // The compiler classpath is assembled once and then shared through IEProperties. It is
            // java.class.path, then com.lorvitec.compiler.classpath, then every *.jar in
            // libDirectory1, libDirectory2 and so on. Scanning stops at the first missing index,
            // so a gap (1, 3) ignores 3.
            if ( this.compilerClassPath == null ) {
                this.compilerClassPath = System.getProperty("java.class.path");

                String cp = System.getProperty("com.lorvitec.compiler.classpath");

        		//append the classpath value to compiler classpath
                if(cp != null)
                {
                	// The extra classpath value is appended after the JVM's own classpath.
                	this.compilerClassPath += System.getProperty("path.separator") + cp;
                }

                which = 0;
                while (true)  {
                    // Properties are numbered from 1 because of the pre-increment; e.g.
                    // libDirectory1=/lib/a with a.jar and b.txt adds only /lib/a/a.jar.
                    compilerLibDir = System.getProperty(
                    "com.lorvitec.compiler.libDirectory" + (++which));
                    if ( compilerLibDir == null ) {
                        break;
                    }
                    File f = new File ( compilerLibDir );
                    String[] filenames = f.list ();
                    // File.list returns null when the directory does not exist or is not a
                    // directory, which the loop condition handles by adding nothing.
                    for ( int i = 0; filenames != null && i < filenames.length; ++i ) {
                       if ( !filenames[i].endsWith(".jar") )
                           continue;
                       this.compilerClassPath = this.compilerClassPath + System.getProperty("path.separator") + compilerLibDir + File.separator + filenames[i];
                    }
                }

	            // Publishing the classpath lets every other compiler instance skip this scan.
	            if ( this.compilerClassPath != null )
	                NamingService.getIEProperties().setStaticObjectReference ( ID_COMP_CLASSPATH, this.compilerClassPath );
	        }

	        List opts = extraJavacOpts();
	        if ( LogWriter.log.verboseInfo ) {
                LogWriter.log.println("info", "                 compile: " + srcFile);
                LogWriter.log.println("info", "      compiler classpath: " + this.compilerClassPath);
                LogWriter.log.println("info", "       compiler codebase: " + this.getCodebase());
                LogWriter.log.println("info",
                    "additional javac options: " + opts);
	        }
	        // Built as: -classpath <cp> -d <codebase> <extra options> <source file>; the extra
	        // options come after the fixed ones.
	        List args = new ArrayList();
	        args.add("-classpath");
	        args.add(this.compilerClassPath);
	        args.add("-d");
	        args.add(this.getCodebase());
	        args.addAll(opts);
	        args.add(srcFile);
            String[] argv = (String[]) args.toArray(new String[args.size()]);
	        ByteArrayOutputStream messages = new ByteArrayOutputStream();
            // Runs javac in-process, capturing its messages; a nonzero return code becomes error
            // "86" carrying the compiler output, while on success the output is logged only at
            // debug verbosity.
            int rc = Main.compile(argv, new PrintWriter(messages));
            if ( rc != 0 ) {
	            throw new IETaskCompilerException ( RESOURCE, "86", new Object[] { messages.toString() } );
            } else if ( LogWriter.log.verboseDebug ) {
                if ( messages.size() > 0 )
                    LogWriter.log.println("debug", messages.toString());
            }
	    } catch (Throwable t) {
	        // IE exceptions keep their own message; other throwables, such as I/O errors, are
	        // wrapped as error "86" with the URI.
	        if ( t instanceof IEException )
	            throw (IEException) t;
	        else
	            throw new IETaskCompilerException ( t, RESOURCE, "86", new Object[] { uri } );
		} finally {

			// An unlock failure is logged rather than thrown, so it does not hide the outcome of
			// compilation.
			try {
					lock.unlock ();
			} catch (IOException ioe) {
				log.println("error","Error releasing locks for task uri " + uri);
				log.println("error", ioe);
			}

		}
    }

	/**
	 * Generates a Java class for the named template.
	 */
	private void generateJavaSource ( String className, String uri, String loggerName,
		BufferedReader reader, PrintWriter writer )
	throws IEException
	{
		// Parses the template tag by tag and writes one Java class whose invoke method runs the
		// template. The output is assembled at the end in this order: package and imports to
		// writer, then the class header, constructor and invoke preamble, the invoke body, and
		// finally member declarations from <%! %> blocks.
		boolean bodyStarted;
		Tag tag;
		String indent;

		// Output of the current block.  Each unit, success and failure block gets its
		// own writer held in its descriptor so the pieces can be assembled when the
		// enclosing block is closed.
		PrintWriter bodyWriter;
		// Stack of enclosing descriptors; parallel, unit, init, success and failure tags push or
		// swap entries here so their code lands in the right writer.
		Stack unitDescriptors = new Stack();
		// Top-level descriptor whose "body" writer collects the invoke method body.
		UnitDescriptor currDescriptor = new UnitDescriptor();

		// Output for the constructor and the invoke method.
		StringWriter ctorSW;
		PrintWriter ctorWriter;
		// Output for member declarations.
		StringWriter membersSW;
		PrintWriter membersWriter;
		// Used by the Tag constructor to capture embedded Java
		PrintWriter tagWriter;

		StringBuffer sb;
		String taskClass;

		try {

			// The package comes from the class name, e.g. "a.b.c" gives "package a.b;".
			int idx = className.lastIndexOf('.');
			if ( idx != -1 )
				writer.println("package " + className.substring(0, idx) + ';');

            // Fixed imports; @page import directives met while parsing are printed to the same
            // writer later, which still works because the class header is only written after
            // parsing ends.
            writer.println("import java.io.IOException;" );
            writer.println("import java.util.Enumeration;" );
            writer.println("import java.util.StringTokenizer;" );
            writer.println("import java.util.Vector;" );
            writer.println("import com.lorvitec.exception.*;" );
            writer.println("import com.lorvitec.exception.fatal.*;" );
            writer.println("import com.lorvitec.exception.nonfatal.*;" );
            writer.println("import com.lorvitec.log.LogWriter;" );
            writer.println("import com.lorvitec.object.factory.Att;" );
            writer.println("import com.lorvitec.object.factory.Element;" );
            writer.println("import com.lorvitec.object.factory.Group;" );
            writer.println("import com.lorvitec.object.factory.Param;" );
            writer.println("import com.lorvitec.procunit.IEExceptionUtil;" );
            writer.println("import com.lorvitec.procunit.IeServletRequest;" );
            writer.println("import com.lorvitec.SAK.*;" );
            writer.println("import com.lorvitec.util.IEException;" );
            writer.println("import com.lorvitec.util.IEResource;" );

			// Constructor and invoke preamble go to ctorWriter, <%! %> declarations go to
			// membersWriter; both are spliced into writer once the body is complete.
			ctorSW = new StringWriter();
			ctorWriter = new PrintWriter(ctorSW);
			membersSW = new StringWriter();
			membersWriter = new PrintWriter(membersSW);

			// The body writer is switched to the writer of whichever block is currently open.
			bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");

			// The tagWriter collects embedded Java found while a tag is parsed.  It is
			// flushed after each tag and its content moved into the body.
			StringWriter tagSW = new StringWriter();
			// Receives <% %> code found while a tag is read; the loop moves it into the current
			// body after each tag, so embedded code keeps its place relative to the tags.
			tagWriter = new PrintWriter(tagSW);

			int begin = className.lastIndexOf('.');
			// Simple class name, e.g. "a$2exml" for a template named a.xml.
			taskClass = className.substring(begin + 1);

            // The logger is static, so all instances of a generated class share it, and it is only
            // set the first time one is constructed.
            ctorWriter.println("   private static org.apache.log4j.Logger ie$logger = null;");
            ctorWriter.println("    String ie$logId;");
            ctorWriter.println("    public " + taskClass + " () {");
            // Reverses the identifier encoding to get a readable task name, e.g. "a$20b$2exml"
            // becomes "a b.xml" and then "a b" once ".xml" is stripped.
            String name = unescape(taskClass);
            if(name.toLowerCase().endsWith(".xml"))
            {
            	name = name.substring(0, name.length() - ".xml".length());
            }
            ctorWriter.println("        super ();");
            ctorWriter.println("        setName (\"" + name + "\");");
            ctorWriter.println("        ie$logId = generateLogId ();");
            ctorWriter.println("        if ( LogWriter.log.verboseTransaction )");
            // The URI is escaped so its quotes and backslashes stay valid inside the emitted
            // string literal.
            ctorWriter.println("            LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": uri " + escape(uri) + "\");");
            // The logger name is the task package computed by compile; when it is null, the
            // Tasklet class name is used instead.
            ctorWriter.printf("        if ( ie$logger == null ) ie$logger = wt.log4j.LogR.getLogger(\"%s\");\n",
                loggerName != null ? loggerName : Tasklet.class.getName()
            );
            ctorWriter.println("    }");
            ctorWriter.println("    public org.apache.log4j.Logger getLogger () { return ie$logger; }\n");
            ctorWriter.println("    public int getVersion () {" );
            ctorWriter.println("        return " + VERSION + ";" );
	        ctorWriter.println("    }" );
            ctorWriter.println("    public void invoke () throws IEException, IOException {" );
            ctorWriter.println("        Param ie$param;" );
            ctorWriter.println("        Vector ie$attrValues;" );
            ctorWriter.println("        boolean ie$mapped = false;" );
            ctorWriter.println("        Enumeration ie$paramValues;" );
            ctorWriter.println("        int ie$position = 0;" );
            ctorWriter.println("        boolean ie$recovered = false;" );
            ctorWriter.println("        StringTokenizer ie$tokens;" );
            ctorWriter.println("        String ie$work;" );
            ctorWriter.println("        Throwable ie$e0 = null;" );
            ctorWriter.println("        Webject ie$w0 = null;" );
            // From here the invoke preamble is emitted: when PROCESSOR attributes are present,
            // invoke hands the whole run to invokeByProcessor and returns.
            ctorWriter.println("        service.setEnableExceptions (true);" );
            ctorWriter.println("        Vector ie$processors = getAttributes (\"PROCESSOR\");" );
            ctorWriter.println("        if ( ie$processors != null ) {" );
            // In recovery mode the processor path also saves a position-0 checkpoint first.
            if ( this.recoveryCode ) {
                ctorWriter.println("            verifyResumable ();");
                ctorWriter.println("            checkpoint (\"0\", false, null);");
            }
            ctorWriter.println("            invokeByProcessor (ie$processors);" );
            ctorWriter.println("            return;" );
            ctorWriter.println("        }" );
            // Credentials are mapped once per invoke unless the task itself is a credentials
            // mapper.
            ctorWriter.println("        if ( getTaskType () != Task.TYPE_CREDENTIALS_MAPPER && !ie$mapped ) {" );
            ctorWriter.println("            mapCredentials ();" );
            ctorWriter.println("            ie$mapped = true;" );
            ctorWriter.println("        }" );
            ctorWriter.println("        try {" );
            // Recovery mode wraps the body in a switch on nextPosition, so a resumed run jumps to
            // the case label of the last saved checkpoint; case 0 is a fresh start.
            if ( this.recoveryCode ) {
                ctorWriter.println("        if ( !ie$recovered ) {" );
                ctorWriter.println("            ie$w0 = recover ();" );
                ctorWriter.println("            ie$recovered = true;" );
                ctorWriter.println("        }" );
                ctorWriter.println("        switch ( nextPosition () ) {" );
                ctorWriter.println("        case 0:" );
            }

			// Tag reconfigures this tokenizer's syntax through enableTaskTokenizer before each
			// read.
			StreamTokenizer in = new StreamTokenizer(reader);
			Stack stack = new Stack();
			// Checkpoints are only emitted at top level: foreachLevelOuter and parallelDepth count
			// enclosing foreach and parallel blocks.
			int foreachLevelOuter = 0;
            int parallelDepth = 0;
            // Tracks the deepest parallel nesting reached, so "Vector ie$vN" is declared the first
            // time depth N is reached and later blocks at the same depth assign the existing
            // variable; e.g. two consecutive parallels both use ie$v1, but only the first declares
            // it.
            int parallelHWM = 0;  // High water mark

			// True once the body of the method has been written.  After this point intervening
			// material within the source file is output into the body.
			bodyStarted = false;

			// Prefixes are reset so a taglib directive in this template, not a previous one,
			// decides them.
			this.tagPrefix = "";
			this.logPrefix = null;
	        this.taskExtends = System.getProperty("com.lorvitec.dev.BasicTaskletImpl",
	            "BasicTasklet");
            this.webjectOrdinal = 1;
            this.taskOrdinal = 1;
            this.iteratorOrdinal = 1;
            // Numbers the catch variables ie$exN emitted when units close.
            int tryCatchOrdinal = 0;

			// Two levels of indentation account for the class and the invoke method.
			currDescriptor.indentDepth = 2;

			// Two levels deep: inside the class and inside invoke.
			indent = indent(currDescriptor.indentDepth);

			while ( true )
			{
				// Each Tag reads up to and including the next real tag; text between tags is
				// discarded, while directives and embedded Java met on the way are handled inside
				// the constructor.
				tag = new Tag ( in, uri , writer, tagWriter, membersWriter );

				// Move any embedded Java captured while reading the tag into the body.
				tagWriter.flush();

				// The buffer is cleared after use below, so embedded code is copied once.
				sb = tagSW.getBuffer();

                // End of input or the closing process tag ends the task.
                if (tag.name == null || tag.name.equalsIgnoreCase("/process"))
                {
                    // A null name means end of input; code captured before it is not copied here
                    // but appended after the loop.
                    break;
				}

				// Embedded Java that came before this tag is copied into the current body before
				// the tag's own code.
				if ( sb.length() > 0 ) {
					bodyWriter.print(sb);
					sb.setLength(0);
				}

                // Leading process and description tags are skipped.
                if ( !bodyStarted ) {
                    // Until the first other tag, process and description tags are ignored, so the
                    // opening process tag and its description produce no code.
                    if ( tag.localName != null &&
                        (tag.localName.equalsIgnoreCase("process") ||
                            tag.localName.equalsIgnoreCase("description")) )
                    {
						continue;
					}

                    // Any other tag starts the body.
                    bodyStarted = true;
                }

				// If the tag is a custom tag then process it.
				if ( isCustomTag(tag) ) {
                    // Custom tags are handled first, wherever they appear, and may change the
                    // indentation.
                    indent = outputCustomTag(tag, bodyWriter, indent, currDescriptor);
                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "parallel") ) {
					// A parallel block gets its own descriptor at the same indentation; its body
					// is later copied into the parent, between the checkpoint lines the parent may
					// need.
					bodyWriter.println(indent + "//");
					bodyWriter.println(indent + "//  <" + tag.name + ">");
					bodyWriter.println(indent + "//");
					// A self-closing parallel tag emits only the comment lines.
					if ( !tag.endTag ) {
						UnitDescriptor uDesc = currDescriptor;
						unitDescriptors.push(currDescriptor);
						currDescriptor = new UnitDescriptor();
						currDescriptor.indentDepth = uDesc.indentDepth;
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
						bodyWriter.print(indent);
						// Declares the Vector only when a new maximum depth is reached.
						if ( ++parallelDepth > parallelHWM ) {
							parallelHWM = parallelDepth;
							bodyWriter.print("Vector ");
						}
						bodyWriter.println("ie$v" + parallelDepth + " = new Vector ();");
						bodyWriter.println(indent + "ie$w0 = null;");
						// The tag name is pushed so the matching close tag can be checked; each
						// close tag pops and compares, and a mismatch raises error "88".
						stack.push(tag.name);
					}
				} else if ( tag.name.equalsIgnoreCase('/' + this.tagPrefix + "parallel") ) {
					if ( !stack.empty() &&
						((String) stack.pop()).equalsIgnoreCase(this.tagPrefix + "parallel") ) {
						// The generated code waits for every webject or task started in the block,
						// then checks the results for errors.
						bodyWriter.println(indent + "awaitThreads (ie$v" + parallelDepth + ");");
						--parallelDepth;
						bodyWriter.println(indent + "IEExceptionUtil.checkCollectionForErrors (this.getVdb ());");
						UnitDescriptor oldUDesc = currDescriptor;
						currDescriptor = (UnitDescriptor) unitDescriptors.pop();
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
						// If anything in the block was non-resumable, the parent becomes
						// non-resumable too, and at top level in recovery mode a checkpoint(…,
						// false) is emitted before the block's code. E.g. prefix "" and position 2
						// give checkpoint("3", false, null), "case 3:" and verifyResumable.
						if ( !oldUDesc.resumable ) {
							currDescriptor.resumable = false;
							if ( this.recoveryCode && parallelDepth < 1 ) {
								bodyWriter.println(indent + "checkpoint (\"" +
									currDescriptor.positionPrefix +
									++currDescriptor.position + "\", false, null);");
								String cIndent = indent(currDescriptor.indentDepth - 1);
								bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
								indent = indent(currDescriptor.indentDepth);
								bodyWriter.println(indent + "verifyResumable ();" );
							}
						}
						// The nested block's text is copied into the parent body after any leading
						// checkpoint.
						PrintWriter bw = (PrintWriter) oldUDesc.printWriters.get("body");
						bw.close();
						StringWriter sw = (StringWriter) oldUDesc.stringWriters.get("body");
						bodyWriter.print(sw.toString());
						sw.close();
						// Do this logic after we have incorporated work done in the unit.
						if ( !oldUDesc.resumable ) {
							// A matching checkpoint(…, true) follows the block, e.g.
							// checkpoint("4", true, null) and "case 4:", so a resumed run
							// continues after the parallel block.
							if ( parallelDepth < 1 && this.recoveryCode ) {
								bodyWriter.println(indent + "checkpoint (\"" +
									currDescriptor.positionPrefix +
									++currDescriptor.position + "\", true, null);");
								String cIndent = indent(currDescriptor.indentDepth - 1);
								bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
								indent = indent(currDescriptor.indentDepth);
							}
						}
						bodyWriter.println(indent + "//");
						bodyWriter.println(indent + "//  <" + tag.name + ">");
						bodyWriter.println(indent + "//");
					} else {
						throw new IESyntaxException ( RESOURCE, "88", new Object[] {
							"<" + tag.name + '>', '<' + this.tagPrefix + "parallel>",
                            "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "unit") ) {
                    // A unit cannot sit directly inside a parallel block, which raises error "89".
                    if ( !stack.empty() &&
						((String) stack.peek()).equalsIgnoreCase(this.tagPrefix + "parallel") ) {
						throw new IESyntaxException ( RESOURCE, "89", new Object[] {
						"<" + tag.name + ">", '<' + this.tagPrefix + "parallel>",
						"" + in.lineno(), uri } );
					}
					// An opening unit gets a child descriptor one level deeper whose position
					// prefix extends the parent's, e.g. parent prefix "" at position 3 gives "3.".
					// Its code is only written into the parent when the unit closes, wrapped in
					// try/catch/finally.
					if ( !tag.endTag ) {
						unitDescriptors.push(currDescriptor);
						String p = currDescriptor.positionPrefix +
							currDescriptor.position + '.';
						int l = currDescriptor.indentDepth;
						currDescriptor = new UnitDescriptor();
						currDescriptor.positionPrefix = p;
						currDescriptor.indentDepth = l + 1;
						indent = indent(currDescriptor.indentDepth);
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
						// In recovery mode the unit body gets its own switch on nextPosition, one
						// level deeper still.
						if ( this.recoveryCode ) {
							bodyWriter.println(indent + "switch ( nextPosition () ) {");
							bodyWriter.println(indent + "case 0:");
							indent = indent(++currDescriptor.indentDepth);
						}
						stack.push(tag.name);
					}
				} else if ( tag.name.equalsIgnoreCase('/' + this.tagPrefix + "unit") ) {
					// Closing a unit writes into the parent: try { log, unit body, log, reset
					// ie$position }, then catch and finally clauses built from the unit's failure
					// and success blocks.
					if ( !stack.empty() &&
						((String) stack.pop()).equalsIgnoreCase(this.tagPrefix + "unit") ) {
						UnitDescriptor oldUDesc = currDescriptor;
						currDescriptor = (UnitDescriptor) unitDescriptors.pop();
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
						indent = indent(currDescriptor.indentDepth);
						bodyWriter.println(indent + "try {");
						bodyWriter.println(indent + "    if ( LogWriter.log.verboseTransaction )");
						bodyWriter.println(indent + "        LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": begin unit\");");
						PrintWriter bw = (PrintWriter) oldUDesc.printWriters.get("body");
						bw.close();
						StringWriter sw = (StringWriter) oldUDesc.stringWriters.get("body");
						bodyWriter.print(sw.toString());
						sw.close();
						// The unit's recorded depth is stepped back to align the closing lines
						// with the unit body.
						indent = indent(--oldUDesc.indentDepth);
						bodyWriter.println(indent + "    if ( LogWriter.log.verboseTransaction )");
						bodyWriter.println(indent + "        LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": end unit\");");
						bodyWriter.println(indent + "    ie$position = 0;");
						bodyWriter.println(indent + "}");
						indent = indent(oldUDesc.indentDepth);
						// Closes the switch opened for this unit in recovery mode; the depth is
						// stepped back once more first.
						if ( this.recoveryCode ) {
							indent = indent(--oldUDesc.indentDepth);
							bodyWriter.println(indent + "}"); // matches switch
						}
						//
						// Emit catch statement for program logic errors.
						//
						Enumeration eln = oldUDesc.exceptionNames.elements();
						// The unnamed FAILURE block's writer, if any; named FAILURE EXCEPTION="X"
						// blocks are listed in exceptionNames.
						StringWriter failure = (StringWriter)
							oldUDesc.stringWriters.get("failure");
						int caughtError = 0;
						// A catch clause is written only when there is a failure block. E.g. with
						// blocks for X and an unnamed one: catch (Exception ie$ex1) { ie$e0 =
						// unwrapThrowable(ie$ex1); … if (ie$e0 instanceof X || ie$ex1 instanceof
						// X) {…} else {…} }.
						if ( eln.hasMoreElements() || failure != null ) {
							++tryCatchOrdinal;
							++caughtError;
							bodyWriter.println(indent + "catch ( Exception ie$ex" +
								tryCatchOrdinal + " ) {");
							bodyWriter.println(indent + "    ie$e0 = unwrapThrowable (ie$ex" +
								tryCatchOrdinal + ");");
							bodyWriter.println(indent + "    if ( LogWriter.log.verboseTransaction )");
							bodyWriter.println(indent + "        LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": \" + ie$e0);");
							bodyWriter.println(indent + "    registerException (ie$e0);");
							// When named handlers exist, the unnamed handler or the default
							// rethrow goes in a final else branch.
							final boolean hasElse = eln.hasMoreElements();
							int p = 0;
							while ( eln.hasMoreElements() ) {
								String exName = (String) eln.nextElement();
								bodyWriter.println(indent + "    " + ( p == 0 ? "" : "else " ) +
									"if ( ie$e0 instanceof " + exName+ " || "+
									"ie$ex" + tryCatchOrdinal +
									" instanceof " + exName + " ) {" );
								String key = "failure." + exName;
								// Recovery mode only records which handler to run in ie$position,
								// and the handler runs in the switch written after the checkpoint;
								// otherwise the handler text is inlined in the catch.
								if ( this.recoveryCode ) {
									bodyWriter.println(indent + "        ie$position = " +
										oldUDesc.exceptionPositions.get("failure." + exName) + ';');
								} else {
									sw = (StringWriter) oldUDesc.stringWriters.get(key);
									bodyWriter.print(sw.toString());
								}
								bodyWriter.println(indent + "    }");
								++p;
							}
							if ( hasElse )
								bodyWriter.println(indent + "    else {");
							if ( !this.recoveryCode )
								failure =
									(StringWriter) oldUDesc.stringWriters.get("failure");
							if ( failure != null ) {
								if ( this.recoveryCode ) {
									bodyWriter.println(indent + ( hasElse ? "    " : "" ) +
										"    ie$position = " +
										oldUDesc.exceptionPositions.get("failure") + ';');
								} else {
									bodyWriter.print(failure.toString());
								}
							} else {
								// With no unnamed FAILURE block, unmatched exceptions are
								// rethrown: IEException as is, anything else wrapped in
								// IEInternalServiceException.
								bodyWriter.println(indent +
									"    if ( ie$ex" + tryCatchOrdinal +
									" instanceof IEException )");
								bodyWriter.println(indent + "        " +
									"throw (IEException)ie$ex" + tryCatchOrdinal + ";" );
								bodyWriter.println(indent + "    else");
								bodyWriter.println(indent + "        " +
									"throw new IEInternalServiceException ( ie$ex" +
									tryCatchOrdinal + " );" );
							}
							if ( hasElse )
								bodyWriter.println(indent + "    }");
							bodyWriter.println(indent + '}');
						}
						// With a SUCCESS block, recovery mode points ie$position at it in the
						// finally unless a failure handler already set a position.
						sw = (StringWriter) oldUDesc.stringWriters.get("success");
						if ( sw != null ) {
							bodyWriter.println(indent + "finally {");
							if ( this.recoveryCode ) {
								bodyWriter.println(indent +
									"    if ( ie$position == 0 ) ie$position = " +
									oldUDesc.exceptionPositions.get("success") + ';');
							}
							bodyWriter.println(indent + '}');
						} else if ( caughtError < 1 ) {
							bodyWriter.println(indent + "finally {");
							bodyWriter.println(indent + "    // unit has no success or failure blocks");
							bodyWriter.println(indent + '}');
						}
						// Recovery mode saves the unit's outcome: the checkpoint name is the
						// parent position plus the chosen handler position, e.g. "4." +
						// ie$position, and the following case label lets a resumed run continue
						// from there.
						if ( this.recoveryCode ) {
							bodyWriter.println(indent + "checkpoint (\"" +
								currDescriptor.positionPrefix + ++currDescriptor.position +
								".\" + ie$position, true, ie$w0);");
							bodyWriter.println(indent + "pushPosition (ie$position);" );
							String cIndent = indent(currDescriptor.indentDepth - 1);
							bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
						} else {
							// Without recovery the success block runs only when no error was
							// recorded; otherwise ie$e0 is cleared so a later unit does not see
							// this unit's error.
							sw = (StringWriter) oldUDesc.stringWriters.get("success");
							if ( sw != null ) {
								bodyWriter.println(indent + "//");
								bodyWriter.println(indent + "//  <" + this.tagPrefix +
									"SUCCESS>");
								bodyWriter.println(indent + "//");;
								bodyWriter.println(indent + "if ( ie$e0 == null ) {");
								bw = (PrintWriter)
									oldUDesc.printWriters.get("success");
								bw.close();
								bodyWriter.print(sw.toString());
								bodyWriter.println(indent + "}");;
								bodyWriter.println(indent + "else");
								bodyWriter.println(indent + "    ie$e0 = null;");
								sw.close();
							}
						}
						indent = indent(currDescriptor.indentDepth);
						// Recovery mode dispatches to the handler chosen above: case 0 (no
						// handler) breaks, named failures, the unnamed failure and success each
						// have their own recorded case label.
						if ( this.recoveryCode ) {
							bodyWriter.println(indent + "switch ( nextPosition () ) {");
							bodyWriter.println(indent + "case 0:");
							bodyWriter.println(indent + "    break;");
							eln = oldUDesc.exceptionNames.elements();
							while ( eln.hasMoreElements() ) {
								String n = (String) eln.nextElement();
								bodyWriter.println(indent + "//");
								bodyWriter.println(indent + "//  <" + this.tagPrefix +
									"FAILURE EXCEPTION=\"" + n + "\">");
								bodyWriter.println(indent + "//");;
								String key = "failure." + n;
								if ( this.recoveryCode ) {
									bodyWriter.println(indent + "case " +
										oldUDesc.exceptionPositions.get(key) + ':');
								}
								bw = (PrintWriter)
									oldUDesc.printWriters.get(key);
								bw.close();
								sw = (StringWriter) oldUDesc.stringWriters.get(key);
								bodyWriter.print(sw.toString());
								sw.close();
								bodyWriter.println(indent + "    break;");
							}
							sw = (StringWriter) oldUDesc.stringWriters.get("failure");
							if ( sw != null ) {
								bodyWriter.println(indent + "//");
								bodyWriter.println(indent + "//  <" +
									this.tagPrefix + "FAILURE>");
								bodyWriter.println(indent + "//");;
								if ( this.recoveryCode ) {
									bodyWriter.println(indent + "case " +
										oldUDesc.exceptionPositions.get("failure") + ':');
								}
								bw = (PrintWriter)
									oldUDesc.printWriters.get("failure");
								bw.close();
								bodyWriter.print(sw.toString());
								sw.close();
								bodyWriter.println(indent + "    break;");
							}
							sw = (StringWriter) oldUDesc.stringWriters.get("success");
							if ( sw != null ) {
								bodyWriter.println(indent + "//");
								bodyWriter.println(indent + "//  <" +
									this.tagPrefix + "SUCCESS>");
								bodyWriter.println(indent + "//");;
								bodyWriter.println(indent + "case " +
									oldUDesc.exceptionPositions.get("success") + ':');
								// The success case is skipped when the unit recorded an error.
								bodyWriter.println(indent + "    if ( ie$e0 != null ) break;");
								bw = (PrintWriter)
									oldUDesc.printWriters.get("success");
								bw.close();
								bodyWriter.print(sw.toString());
								sw.close();
								bodyWriter.println(indent + "    break;");
							}
							bodyWriter.println(indent + "}");
							bodyWriter.println(indent + "//");
							bodyWriter.println(indent + "//  </" +
								this.tagPrefix + "UNIT>");
							bodyWriter.println(indent + "//");
						}
					} else {
						throw new IESyntaxException ( RESOURCE, "88", new Object[] {
							"<" + tag.name + ">", '<' + this.tagPrefix + "unit>",
                            "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "init") ) {
					// An init block is allowed only directly inside a unit. The unit's descriptor
					// and its parent trade places, so the init code is written to the parent's
					// body and runs before the unit's try block.
					if ( !stack.empty() &&
						((String) stack.peek()).equalsIgnoreCase(this.tagPrefix + "unit") ) {
						if ( !tag.endTag ) {
							UnitDescriptor oldUDesc = currDescriptor;
							currDescriptor = (UnitDescriptor) unitDescriptors.pop();
							unitDescriptors.push(oldUDesc);
							bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
							indent = indent(currDescriptor.indentDepth);
							stack.push(tag.name);
						}
					} else {
						throw new IESyntaxException ( RESOURCE, "90", new Object[] {
							'<' + this.tagPrefix + "init>", '<' + this.tagPrefix + "unit>",
                            "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase('/' + this.tagPrefix + "init") ) {
					// Closing init swaps back so the unit is current again; in recovery mode a
					// checkpoint is written in the parent, and the unit's prefix is recomputed
					// from the parent's new position. E.g. parent at position 1 gives
					// checkpoint("2"), "case 2:", and unit prefix "2.".
					if ( !stack.empty() &&
						((String) stack.pop()).equalsIgnoreCase(this.tagPrefix + "init") ) {
						UnitDescriptor oldUDesc = currDescriptor;
						currDescriptor = (UnitDescriptor) unitDescriptors.pop();
						unitDescriptors.push(oldUDesc);
						if ( this.recoveryCode ) {
							bodyWriter.println(indent + "checkpoint (\"" +
								oldUDesc.positionPrefix +
								++oldUDesc.position + "\", true, ie$w0);");
							String cIndent = indent(oldUDesc.indentDepth - 1);
							bodyWriter.println(cIndent + "case " + oldUDesc.position + ':');
						}
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
						indent = indent(currDescriptor.indentDepth);
						UnitDescriptor ud = (UnitDescriptor) unitDescriptors.peek();
						currDescriptor.positionPrefix = ud.positionPrefix + ud.position + '.';
					} else {
						throw new IESyntaxException ( RESOURCE, "88", new Object[] {
							"</" + this.tagPrefix + "init>", '<' + this.tagPrefix + "init>",
                            "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "success") ) {
					// A success block writes into the unit's shared "success" writer through a
					// descriptor that shares the unit's writer tables, one level shallower and
					// numbered from the unit's next handler position. E.g. parent position 2 and
					// handler position 1 give prefix "3." and record success at "1".
					if ( !stack.empty() &&
						((String) stack.peek()).equalsIgnoreCase(this.tagPrefix + "unit") ) {
						if ( !tag.endTag ) {
							bodyWriter = (PrintWriter) currDescriptor.printWriters.get("success");
							if ( bodyWriter == null ) {
								StringWriter sw = new StringWriter();
								bodyWriter = new PrintWriter(sw);
								currDescriptor.stringWriters.put("success", sw);
								currDescriptor.printWriters.put("success", bodyWriter);
							}
							stack.push(tag.name);
							UnitDescriptor p, oldUDesc;
							p = new UnitDescriptor(currDescriptor);
							oldUDesc = currDescriptor;
							p.indentDepth = oldUDesc.indentDepth - 1;
							currDescriptor = (UnitDescriptor) unitDescriptors.peek();
							p.positionPrefix = currDescriptor.positionPrefix +
								(currDescriptor.position + 1) + '.';
							p.position = oldUDesc.exceptionPosition;
							oldUDesc.exceptionPositions.put("success",
								"" + (oldUDesc.exceptionPosition));
							unitDescriptors.push(oldUDesc);
							currDescriptor = p;
							indent = indent(currDescriptor.indentDepth);
						}
					} else {
						throw new IESyntaxException ( RESOURCE, "90", new Object[] {
							'<' + this.tagPrefix + "success>", '<' + this.tagPrefix + "unit>",
                            "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase('/' + this.tagPrefix + "success") ) {
					// On close the unit becomes current again, and its next handler position is
					// set past any checkpoints used inside the success block.
					if ( !stack.empty() &&
						((String) stack.pop()).equalsIgnoreCase(this.tagPrefix + "success") ) {
					bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
                    UnitDescriptor oldUDesc;
						oldUDesc = (UnitDescriptor) unitDescriptors.pop();
						oldUDesc.exceptionPosition = currDescriptor.position + 1;
						currDescriptor = oldUDesc;
						indent = indent(currDescriptor.indentDepth);
					} else {
						throw new IESyntaxException ( RESOURCE, "88", new Object[] {
							"</" + this.tagPrefix + "success>",
							'<' + this.tagPrefix + "success>",
                            "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "failure") ) {
					// A failure block is keyed "failure" or "failure.<EXCEPTION>" and recorded at
					// the unit's next handler position; a self-closing failure still creates an
					// empty handler and uses up a position.
					if ( !stack.empty() &&
						((String) stack.peek()).equalsIgnoreCase(this.tagPrefix + "unit") ) {
						String key = "failure";
						String en = tag.getArgValue("EXCEPTION");
						if ( en != null ) {
							currDescriptor.exceptionNames.addElement(en);
							key += '.' + en;
						}
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get(key);
						if ( bodyWriter == null ) {
							StringWriter sw = new StringWriter();
							bodyWriter = new PrintWriter(sw);
							currDescriptor.stringWriters.put(key, sw);
							currDescriptor.printWriters.put(key, bodyWriter);
						}
						currDescriptor.exceptionPositions.put(key, ""+currDescriptor.exceptionPosition);
						if ( !tag.endTag ) {
							stack.push(tag.name);
							UnitDescriptor p = new UnitDescriptor(currDescriptor);
							UnitDescriptor  oldUDesc = currDescriptor;
							p.indentDepth = oldUDesc.indentDepth - 1;
							currDescriptor = (UnitDescriptor) unitDescriptors.peek();
							p.positionPrefix = currDescriptor.positionPrefix +
								(currDescriptor.position + 1) + '.';
							p.position = oldUDesc.exceptionPosition;
							unitDescriptors.push(oldUDesc);
							// The position is used up by this block; the closing tag may raise it
							// further past the block's own checkpoints.
							oldUDesc.exceptionPosition++;
							currDescriptor = p;
							indent = indent(currDescriptor.indentDepth);
						} else {
							currDescriptor.exceptionPosition++;
							bodyWriter = (PrintWriter)
								currDescriptor.printWriters.get("body");
						}
					} else {
						throw new IESyntaxException ( RESOURCE, "90", new Object[] {
							'<' + this.tagPrefix + "failure>", '<' + this.tagPrefix + "unit>",
                            "" + in.lineno(), uri} );
                    }
                } else if ( tag.name.equalsIgnoreCase('/' + this.tagPrefix + "failure") ) {
					// Closing failure, like closing success, restores the unit descriptor and
					// advances its handler position.
					if ( !stack.empty() &&
						((String) stack.pop()).equalsIgnoreCase(this.tagPrefix + "failure") ) {
						bodyWriter = (PrintWriter) currDescriptor.printWriters.get("body");
						UnitDescriptor oldUDesc = (UnitDescriptor) unitDescriptors.pop();
						oldUDesc.exceptionPosition = currDescriptor.position + 1;
						currDescriptor = oldUDesc;
						indent = indent(currDescriptor.indentDepth);
					} else {
						throw new IESyntaxException ( RESOURCE, "88", new Object[] {
							"</" + this.tagPrefix + "failure>",
							'<' + this.tagPrefix + "failure>",
                            "" + in.lineno(), uri } );
                    }
				} else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "foreach") ) {
					// A foreach block copies each element of the GROUPIN group into a one-element
					// group named GROUPOUT and runs the body once per element; both attributes are
					// required, and it cannot sit directly inside a parallel block.
					bodyWriter.println(indent + "//");
					bodyWriter.println(indent + "//  <" + tag.name + ">");
					bodyWriter.println(indent + "//");

					if ( !stack.empty() &&
						((String) stack.peek()).equalsIgnoreCase(this.tagPrefix + "parallel") ) {
						throw new IESyntaxException ( RESOURCE, "89", new Object[] {
							"<" + tag.name + ">", '<' + this.tagPrefix + "parallel>",
                            "" + in.lineno(), uri } );
                    }

                    String grpIn = tag.getArgValue("GROUPIN");
                    if ( grpIn == null ) {
                        throw new IESyntaxException ( RESOURCE, "93", new Object[] {
                            tag.name, "groupIn", "" + in.lineno(), uri } );
                    }
                    String grpOut = tag.getArgValue("GROUPOUT");
                    if ( grpOut == null ) {
                        throw new IESyntaxException ( RESOURCE, "93", new Object[] {
                            tag.name, "groupOut", "" + in.lineno(), uri } );
                    }

					// A self-closing foreach emits only the comment lines.
					if ( !tag.endTag ) {
						String iterator, groupInName, groupOutName, grpInVal, grpOutVal;
						// Unique names per loop, e.g. ordinal 1 gives ie$i1, ie$grpIn1 and
						// ie$grpOut1, so nested loops do not clash.
						iterator = "ie$i" + this.iteratorOrdinal;
						groupInName = "ie$grpIn" + this.iteratorOrdinal;
						groupOutName = "ie$grpOut" + this.iteratorOrdinal;
						this.iteratorOrdinal++;

						//
						// Output expression as-is from <%= Java expr %>, otherwise quote the name.
						//
						if ( grpIn.startsWith("<%=") && grpIn.endsWith("%>") )
							grpInVal = grpIn.substring(3, grpIn.length() - 2);
						else
							grpInVal = '"' + grpIn + '"';

						// A "<%= expr %>" value is used as a Java expression; any other value
						// becomes a string literal, e.g. GROUPOUT="row" gives "row".
						if ( grpOut.startsWith("<%=") && grpOut.endsWith("%>") )
							grpOutVal = grpOut.substring(3, grpOut.length() - 2);
						else
							grpOutVal = '"' + grpOut + '"';
						// At runtime a missing input group raises an IEFatalException naming the
						// group.
						bodyWriter.println(indent + "Group " + groupInName + " = getGroup (" + grpInVal + ");");
						bodyWriter.println(indent + "if ( " + groupInName + " == null )");
						bodyWriter.println(indent + "    throw new IEFatalException (\"com.lorvitec.util.IEResource\", IEResource.GROUPIN_MISSING, new Object [] { " + grpInVal + " });");

						bodyWriter.println(indent + "for ( int " + iterator + " = 0; " + iterator + " < " + groupInName + ".getElementCount (); ++" + iterator + ") {");
						bodyWriter.println(indent + "    Group " + groupOutName + " = new Group (" + grpOutVal + ");");
						bodyWriter.println(indent + "    " +
							groupOutName + ".addElement (" +
							groupInName + ".getElementAt (" + iterator + "));");
						bodyWriter.println(indent + "    addGroup (" + groupOutName + ");");
						stack.push(tag.name);
                        // The loop body is one level deeper, and the foreach depth stops
                        // checkpoints from being written inside it.
                        indent = indent(++currDescriptor.indentDepth);
                        ++foreachLevelOuter;
					}
				} else if ( tag.name.equalsIgnoreCase('/' + this.tagPrefix + "foreach") ) {
					// Closes the loop brace; a close tag that does not match the innermost open
					// tag raises error "88".
					if ( !stack.empty() &&
						((String) stack.pop()).equalsIgnoreCase(this.tagPrefix + "foreach") ) {
                        indent = indent(--currDescriptor.indentDepth);
                        bodyWriter.println(indent + '}');
                        --foreachLevelOuter;
                    } else {
                        throw new IESyntaxException ( RESOURCE, "88", new Object[] {
                            "</" + this.tagPrefix + "foreach>",
                            '<' + this.tagPrefix + "foreach>", "" + in.lineno(), uri } );
                    }
                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "webject") ) {
					// Decides whether the webject is non-resumable (yn): an explicit
					// RESUMABLE="no" makes it so, and with no RESUMABLE attribute only TYPE="ACT"
					// does. E.g. TYPE="ACT" alone gives yn true, while RESUMABLE="yes" gives
					// false.
					String stype = tag.getArgValue("TYPE");
					String sx = tag.getArgValue("RESUMABLE");

					boolean yn;
					if ( sx == null ) {
						yn = stype != null && stype.equalsIgnoreCase("ACT");
					} else {
						yn = sx.equalsIgnoreCase("no");
					}
					// One non-resumable webject marks the whole enclosing block non-resumable.
					currDescriptor.resumable = currDescriptor.resumable && !yn;

					int forceCP = 0;
					// In recovery mode, at top level, a non-resumable webject is bracketed by
					// checkpoint(…, false) with verifyResumable before it and checkpoint(…, true)
					// after it, each followed by a case label.
					if ( this.recoveryCode && yn &&
						parallelDepth < 1 && foreachLevelOuter < 1 ) {
						forceCP = 1;
						bodyWriter.println(indent + "checkpoint (\"" +
							currDescriptor.positionPrefix +
							++currDescriptor.position + "\", false, null);");
						String cIndent = indent(currDescriptor.indentDepth - 1);
						bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
						indent = indent(currDescriptor.indentDepth);
						bodyWriter.println(indent + "verifyResumable ();" );
					}

					// The webject variable name is returned so it can become the current webject
					// ie$w0.
					String scopeVar = parseWebject(in, uri, bodyWriter,
					writer, membersWriter, tag, currDescriptor.indentDepth, parallelDepth);

					// parseWebject returns null inside a parallel block, where the webject is only
					// started, so ie$w0 is left alone; Include-Task returns the text "null".
					if ( scopeVar != null ) {
						bodyWriter.println(indent + "ie$w0 = " + scopeVar + ';');
					}

					if ( forceCP == 1 ) {
						bodyWriter.println(indent + "checkpoint (\"" +
							currDescriptor.positionPrefix +
							++currDescriptor.position + "\", true, ie$w0);");
						String cIndent = indent(currDescriptor.indentDepth - 1);
						bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
						indent = indent(currDescriptor.indentDepth);
					}

                } else if ( tag.name.equalsIgnoreCase(this.tagPrefix + "task") ) {
					// Unlike webjects, a task counts as non-resumable unless RESUMABLE is given
					// with a value other than "no".
					String sx = tag.getArgValue("RESUMABLE");
					boolean f = sx == null || sx.equalsIgnoreCase("no");
					currDescriptor.resumable = currDescriptor.resumable && !f;
					int forceCP = 0;
					if ( this.recoveryCode && f &&
						parallelDepth < 1 && foreachLevelOuter < 1 ) {
						forceCP = 1;
						bodyWriter.println(indent + "checkpoint (\"" +
							currDescriptor.positionPrefix +
							++currDescriptor.position + "\", false, null);");
						String cIndent = indent(currDescriptor.indentDepth - 1);
						bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
						indent = indent(currDescriptor.indentDepth);
						bodyWriter.println(indent + "verifyResumable ();" );
					}
					// ie$w0 is cleared before the task runs.
					bodyWriter.println(indent + "ie$w0 = null;" );
					parseTask(in, uri, bodyWriter, writer, membersWriter, tag,
					currDescriptor.indentDepth, parallelDepth, false);

					if ( forceCP == 1 ) {
						bodyWriter.println(indent + "checkpoint (\"" +
							currDescriptor.positionPrefix +
							++currDescriptor.position + "\", true, ie$w0);");
						String cIndent = indent(currDescriptor.indentDepth - 1);
						bodyWriter.println(cIndent + "case " + currDescriptor.position + ':');
						indent = indent(currDescriptor.indentDepth);
					}

				} else if (this.logPrefix != null && tag.name.equalsIgnoreCase(this.logPrefix + "setLogger")) {

					// With a literal LOGGER value, the logger is switched only when its name
					// differs; a value containing "${" is evaluated at runtime and any error is
					// logged instead of thrown.
					String arg = tag.getArgValue("LOGGER");
					if (arg != null) {
						if (!arg.contains("${")) {
		    			bodyWriter.printf(
		    					"%sif ( !\"%s\".equals ( ie$logger.getName() ) ) ie$logger = wt.log4j.LogR.getLogger(\"%s\");\n",
		    					indent, arg, arg
							);
						}
						else {
			    			bodyWriter.printf("%stry\n%s{\n", indent, indent);
			    			bodyWriter.printf(
		    					"%s   String ie$log$name = (String)evaluateExpression(\"%s\");\n",
		    					indent, arg
				    		);
			    			bodyWriter.printf(
			    					"%s   if ( ie$log$name != null && !ie$log$name.equals ( ie$logger.getName() ) ) ie$logger = wt.log4j.LogR.getLogger(ie$log$name);\n",
			    					indent
				    		);
			    			bodyWriter.printf("%s} catch ( Exception ie$logex ) {\n", indent);
			    			bodyWriter.printf("%s   ie$logger.error ( ie$logex, ie$logex );\n", indent, indent);
			    			bodyWriter.printf("%s}\n", indent);
						}
					}
				} else if (this.logPrefix != null && tag.name.startsWith(this.logPrefix)) {

					// Other tags with the log prefix are log calls: the rest of the name,
					// lowercased, selects the level, e.g. "log:Info" with prefix "log:" gives
					// ie$logger.info("…"). Tags without a MESSAGE attribute emit nothing.
					String arg = tag.getArgValue("MESSAGE");
					if (arg != null) {

						String cmd = tag.name.substring(this.logPrefix.length()).toLowerCase();

						// Skip invalid commands.
						if(!("debug".equals(cmd) || "error".equals(cmd) || "warn".equals(cmd) || "info".equals(cmd) || "trace".equals(cmd))) {
							// Names other than debug, error, warn, info and trace are skipped
							// without an error.
							continue;
			    		}

						// parseTag already escaped quotes and backslashes in attribute values, so
						// the message can be placed straight into a string literal.
						if (!arg.contains("${")) {
			    			bodyWriter.printf(
			    					"%sie$logger.%s(\"%s\");\n",
			    					indent, cmd, arg
				    		);
						}
						else {
							// Messages containing "${" are evaluated only when the level is
							// enabled, and evaluation errors are ignored.
							bodyWriter.printf(
			    					"%sif ( ie$logger.isEnabledFor ( org.apache.log4j.Level.%s ) ) {\n",
			    					indent, cmd.toUpperCase()
				    		);
							bodyWriter.printf(
			    					"%s    try { ie$logger.%s(evaluateExpression(\"%s\")); } catch ( Exception ie$logger$e ) {}\n",
			    					indent, cmd, arg
				    		);
							bodyWriter.printf("%s}\n", indent);
						}
					}
				}
            }
            // Any structural tag still open at the end is reported with error "91", naming the
            // missing close tag.
            if ( !stack.empty() ) {
            	throw new IESyntaxException
					(RESOURCE, "91", new Object[] { "</" + stack.pop() + '>', "" + in.lineno(), uri });
            }

			// Closes the top-level recovery switch opened in the invoke preamble; a template
			// without any body tag never opened one.
			if (this.recoveryCode && bodyStarted) {
                //
                // Close the switch statement opened for recovery.
                //
                bodyWriter.println("        }");
          }
          // Embedded Java read together with the final tag is placed at the end of the body.
          if (sb.length() > 0) {

            bodyWriter.print(sb);
          }

          // The shared postamble: prune the data store back to the last webject, build the SOAP
          // response, clear saved state in recovery mode, and close the try block opened in the
          // preamble with a finally that calls postInvoke.
          bodyWriter.println("        pruneVdb (ie$w0);");
          bodyWriter.println("        generateSOAPResponse ( ie$returnType, ie$returnSubstitution );");
          if (this.recoveryCode) {

            bodyWriter.println("        removeSavedState ();");
          }

          bodyWriter.println("        } finally {");
          bodyWriter.println("            postInvoke();");
          bodyWriter.println("       }");
          bodyWriter.println("    }");
          bodyWriter.close();

          // The return settings are assigned at the start of invoke, just before preInvoke, and
          // then the body follows.
          if ( this.ie$returnType != null )
              ctorWriter.println("            ie$returnType = \"" + this.ie$returnType + "\";" );
          ctorWriter.println("            ie$returnSubstitution = \"" + this.ie$returnSubstitution + "\";" );
          ctorWriter.println("            preInvoke();");
          StringWriter sw = (StringWriter) currDescriptor.stringWriters.get("body");
          ctorWriter.print(sw.toString());
          sw.close();
          ctorWriter.close();

          // Custom tags need their tag constants and TagManager in the generated class; these
          // imports are printed before the class header because that header comes next.
          if ( !this.taglibs.isEmpty() ) {
            writer.println("import static com.lorvitec.task.tagext.Tag.*;");
            writer.println("import static com.lorvitec.task.tagext.BodyTag.*;");

            writer.println("import com.lorvitec.SAK.tagext.TagManager;");
          }

          writer.printf("public class %s extends %s implements ", new Object[] { taskClass, this.taskExtends });

          //if the access was not specified, look for it
          if(this.access == null)
          {
             // Access comes from an @page access directive if one was given, otherwise from the
             // nearest delegate configuration, otherwise the defaults.
             this.access = findAccess();
          }

          //if we still dont have access, use defaults
          if(this.access == null)
          {
             this.access = DEFAULT_ACCESS;
          }

          //internal access is always added
          if(!access.contains(InternalAccess.class))
          {
            Set nd = new HashSet();
            for(Iterator it = access.iterator(); it.hasNext();)
            {
               nd.add(it.next());
            }
            access = nd;
            access.add(InternalAccess.class);
          }

          // The interface names are comma-separated, e.g. "implements
          // a.HttpAccess,a.InternalAccess"; the order follows the set's iteration order.
          for (Iterator i = access.iterator(); i.hasNext();)
          {
             writer.printf("%s%s", new Object[] { ((Class) i.next()).getName(), i.hasNext() ? "," : "" });
          }

          writer.printf("\n{\n", new Object[0]);

          // The constructor, getVersion and the complete invoke method come first, then the member
          // declarations collected from <%! %> blocks.
          writer.print(ctorSW.toString());

          membersWriter.close();
          writer.print(membersSW.toString());
          membersSW.close();

          writer.println("}");
        } catch (Exception e) {
          // Any other failure during generation is reported as error "92".
          if ((e instanceof IEException)) {

            throw ((IEException)e);
          }

          throw new IETaskCompilerException(e, RESOURCE, "92", null);
        }
    }

    /**
     * Returns true if this tag is in a different namespace, false otherwise.
     * This method looks for anything that is not in the task or log namespace.
     */
    private boolean isCustomTag(Tag tag) {
        // Only prefixed tags can be custom: a tag whose "prefix:" equals tagPrefix or logPrefix is
        // not. E.g. with tagPrefix "" a tag "x:foo" is custom, while an unprefixed "webject" is
        // not.
        boolean rc = tag.name != null && tag.prefix != null && !(tag.prefix + ":").equals(this.tagPrefix);
        if ( rc && this.logPrefix != null )
            rc = !(tag.prefix + ":").equals(this.logPrefix);
        return rc;
    }

    /**
     * Arrange for a custom tag to be executed.
     */
    private String outputCustomTag(Tag tag, PrintWriter bodyWriter, String indent,
		UnitDescriptor currDescriptor) throws IEException {

		// Routes a custom tag to start and end code generation according to its form and the tag
		// class's interfaces, and returns the indentation to use afterwards.
		if($log.isDebugEnabled())
		{
		   $log.debug("encountered custom tag '" + tag.prefix + ":" + tag.localName + "'");
		}

      // A prefix without a taglib directive is only logged as a warning, and the tag produces no
      // code.
      TagLibrary taglib = this.taglibs.get(tag.prefix);

      if ( taglib != null ) {
         // A name missing from the declared library is a syntax error rather than being ignored.
         TagDefinition tagDef = taglib.getTag(tag.localName);
         if ( tagDef == null ) {
            throw new IESyntaxException ( "tag '" + tag.localName + "' is not defined within the taglibrary '" + taglib.getUri() + "'");
         }
         if ( $log.isTraceEnabled() ) {
            $log.trace ( "-- tag details " + tagDef.toString() );
         }

         Class tagClass = tagDef.getTagClass();
         // TryCatchFinally tags are wrapped in try/catch/finally, and BodyTag tags get a loop that
         // repeats the body.
         boolean isTryCatch = TryCatchFinally.class.isAssignableFrom(tagClass);
         boolean isBody = BodyTag.class.isAssignableFrom(tagClass);
         // A self-closing body tag runs start and end code in a row, so its loop is opened and
         // closed with an empty body.
         if ( isBody && tag.endTag ) {
            indent = startCustomTag(tagDef,tagClass, tag,
                    bodyWriter,indent, currDescriptor,
                    isBody,isTryCatch);
            indent = endCustomTag(tag, bodyWriter, indent, currDescriptor, isBody, isTryCatch );
         }
         else if ( tag.name.startsWith("/") ) {
            // A close tag, after parseTag's leading '/', pops and checks the matching open tag.
            indent = endCustomTag ( tag, bodyWriter, indent, currDescriptor, isBody, isTryCatch );
         } else {
            indent = startCustomTag(tagDef,tagClass, tag,
                    bodyWriter,indent, currDescriptor,
                    isBody, isTryCatch);
         }
      } else {
         $log.warn ( "no tablibrary found associated with prefix " + tag.prefix + " tag '" + tag.prefix + ":" + tag.localName + "' will be ignored." );
      }

      return indent;
    }

    /**
     * Output the Java code required to invoke a custom tag.  This method is
     * called when the end tag is found.
     */
    private String endCustomTag ( Tag tag, PrintWriter bodyWriter,
    String indent, UnitDescriptor currDescriptor, boolean isBody, boolean isTryCatch )
    throws IEException {
        // Look for a matching tag on the stack.
        if ( this.customTagStack.isEmpty() )
            throw new IESyntaxException ( "close '" + tag.localName + "' without open" );

        // The innermost open custom tag must be the one being closed, compared by "prefix:name".
        CustomTagHolder ctg = this.customTagStack.pop();
        String nameToCheck = tag.prefix + ":" + tag.localName;

        if ( !nameToCheck.equals(ctg.qualifiedTag) )
            throw new IESyntaxException ( "missing close tag for '" + ctg + "' found '" + nameToCheck + "'" );

        // Body tags end each pass with doAfterBody: SKIP_BODY leaves the loop, EVAL_BODY_AGAIN
        // repeats it, SKIP_PAGE returns from invoke, and any other value throws; then the loop and
        // the EVAL_BODY check are closed.
        if ( isBody ) {
            bodyWriter.printf ( "%sif ( (iectrc$%d = %s.doAfterBody()) == SKIP_BODY ) break;\n", indent, ctg.ordinal, ctg.var );
            bodyWriter.printf( "%sif ( iectrc$%d == EVAL_BODY_AGAIN ) continue;\n", indent, ctg.ordinal );
            bodyWriter.printf( "%sif ( iectrc$%d == SKIP_PAGE ) return;\n", indent, ctg.ordinal );
            bodyWriter.printf( "%sthrow new IEException ( \"Invalid response from doAfterBody() for custom tag\" );\n", indent );
            indent = indent ( --currDescriptor.indentDepth );
            bodyWriter.printf("%s}\n", indent);
            indent = indent ( --currDescriptor.indentDepth );
            bodyWriter.printf("%s}\n", indent);
        }

        // SKIP_PAGE from doEndTag ends the generated invoke method early.
        bodyWriter.printf ( "%sif ( %s.doEndTag() == SKIP_PAGE ) return;\n", indent, ctg.var );

        // Output any values that have an availability of END.
        outputCustomTagVariables ( ctg, bodyWriter, indent, com.lorvitec.task.tagext.Tag.VariableInfo.AVAILABILITY.END );

        // Closes the try opened in startCustomTag: exceptions go to doCatch, and doFinally runs
        // whatever happens.
        if ( isTryCatch ) {
            indent = indent ( --currDescriptor.indentDepth );
            bodyWriter.printf ( "%s} catch ( Exception iectx$%d ) {\n", indent, ctg.ordinal );
            indent = indent ( ++currDescriptor.indentDepth );
            bodyWriter.printf ( "%s%s.doCatch(iectx$%d);\n", indent, ctg.var, ctg.ordinal );
            indent = indent ( --currDescriptor.indentDepth );
            bodyWriter.printf ( "%s}\n", indent );
            bodyWriter.printf ( "%sfinally {\n", indent );
            indent = indent ( ++currDescriptor.indentDepth );
            bodyWriter.printf ( "%s%s.doFinally();\n", indent, ctg.var );
            indent = indent ( --currDescriptor.indentDepth );
            bodyWriter.printf ( "%s}\n", indent );
        }

        // Saved the tag for reuse
        bodyWriter.printf ( "%sTagManager.saveTag(%s);\n", indent, ctg.var );
        // The tag is handed back to TagManager after its end code, so a later fetchTag can reuse
        // it.
        return indent;
    }

    /**
     * Output the Java code required to invoke a custom tag.  This method is
     * called when the start tag is found.
     */
    private String startCustomTag ( TagDefinition tagDef, Class tagClass, Tag tag,
    PrintWriter bodyWriter, String indent, UnitDescriptor currDescriptor, boolean isBody,
    boolean isTryCatch ) throws IEException {

        // Keep track of nested tags so that they can be separated.
        CustomTagHolder ctg = new CustomTagHolder(tagDef,tag.prefix);

        // Output the code to create the tag.
        String tcn = tagClass.getName();
        // Emits a local typed variable holding an instance fetched from TagManager for the tag
        // class, named iect$N after the holder's ordinal.
        bodyWriter.printf ( "%s%s %s = (%s)TagManager.fetchTag(%s.class);\n", indent, tcn, ctg.var, tcn, tcn );

        // for dynamic tags, the uri is required for the tag to be reacquired
        if ( tagDef.isDynamic() )
        	bodyWriter.printf ( "%s%s.setUri(\"%s\");\n", indent, ctg.var, tagDef.getUri() );

        // Set the tasklet with which this tag is associated
        bodyWriter.printf ( "%s%s.setTasklet(this);\n", indent, ctg.var );

        // Set its parent tag.
        if ( !this.customTagStack.isEmpty() ) {
        	// The innermost still-open custom tag becomes the parent; a top-level tag gets a null
        	// parent.
        	CustomTagHolder parent = this.customTagStack.peek();
        	bodyWriter.printf ( "%s%s.setParent(%s);\n", indent, ctg.var, parent.var );
        }
        else
        	bodyWriter.printf ( "%s%s.setParent(null);\n", indent, ctg.var );

        // Output the arguments to the tag.
        // Map used for VariableInfo calculation
        Map actualTagAttributes = new HashMap();

        // Every attribute written on the tag must be declared by the tag definition; an unknown
        // one is a syntax error.
        for (Iterator i = tag.args.keySet().iterator(); i.hasNext();)
        {
        	String str = (String) i.next();

        	AttributeDefinition ad = tagDef.getAttributeDefinition(str);

        	if(ad == null)
        	{
        	   throw new IESyntaxException("Unknown attribute " + str + " for tag " + tag.prefix + ":" + tag.localName);
        	}
        }

        // Required attributes are processed before optional ones; outputCustomTagArgument raises
        // an error for a missing required value.
        for(Iterator i  = tagDef.getRequiredAttributes().iterator(); i.hasNext();)
        {
        	AttributeDefinition ad = (AttributeDefinition)i.next();
            outputCustomTagArgument ( tag, ad, ctg, bodyWriter, indent,
                actualTagAttributes );
        }

        for(Iterator i  = tagDef.getOptionalAttributes().values().iterator(); i.hasNext();)
        {
        	AttributeDefinition ad = (AttributeDefinition)i.next();

            outputCustomTagArgument ( tag, ad, ctg, bodyWriter, indent,
                actualTagAttributes );
        }

        // Scripting variables are asked from a fresh instance, using only the attributes with
        // static values; if that fails, variables stays null and no variable declarations are
        // emitted.
        if ( !actualTagAttributes.isEmpty() )
        {
            try
            {
                ctg.variables = ((com.lorvitec.task.tagext.Tag) tagDef.getTagClass().newInstance())
                                                      .getVariableInfo(actualTagAttributes);
            }
            catch(Exception e)
            {
            }
        }

        // Try/catch tags open a try block here, which endCustomTag closes.
        if ( isTryCatch ) {
            // try/catch/finally block
            bodyWriter.printf ( "%stry {\n", indent );
            indent = indent ( ++currDescriptor.indentDepth );
        }

        // Invoke the tag and keep its return code.
        bodyWriter.printf ( "%sint iectrc$%d;\n", indent, ctg.ordinal );
        // iectrc$N keeps doStartTag's result; SKIP_PAGE returns from invoke at once.
        bodyWriter.printf ( "%sif ( (iectrc$%d=%s.doStartTag()) == SKIP_PAGE ) return;\n", indent, ctg.ordinal, ctg.var );

        // A body tag opens "if EVAL_BODY" and a for(;;) loop, two levels deeper, calling
        // doInitBody at the start of each pass; START variables are declared inside the loop.
        if ( isBody ) {
            // iterate for the body, collect output
            bodyWriter.printf ( "%sif ( iectrc$%d == EVAL_BODY ) {\n", indent, ctg.ordinal );
            indent = indent ( ++currDescriptor.indentDepth );
            bodyWriter.printf ( "%sfor (;;) {\n", indent );
            indent = indent ( ++currDescriptor.indentDepth );
            bodyWriter.printf("%s%s.doInitBody();\n", indent, ctg.var);
	        // Output values that are available on a start tag response.
    	    outputCustomTagVariables ( ctg, bodyWriter, indent, com.lorvitec.task.tagext.Tag.VariableInfo.AVAILABILITY.START );
        } else {
            // Output values that are available on a start tag response.
            outputCustomTagVariables ( ctg, bodyWriter, indent, com.lorvitec.task.tagext.Tag.VariableInfo.AVAILABILITY.START );

            // A self-closing simple tag is completed in place: doEndTag, END variables and
            // saveTag.
            if ( tag.endTag ) {
            	bodyWriter.printf ( "%sif ( %s.doEndTag() == SKIP_PAGE ) return;\n", indent, ctg.var );
            	// Output any values that have an availability of END.
            	outputCustomTagVariables ( ctg, bodyWriter, indent, com.lorvitec.task.tagext.Tag.VariableInfo.AVAILABILITY.END );

            	// Saved the tag for reuse
            	bodyWriter.printf ( "%sTagManager.saveTag(%s);\n", indent, ctg.var );
            }
        }
        // Mark the location of the start of the tag in case a close tag is found
        // later on.
        if ( !tag.endTag || ( tag.endTag && isBody ) ) {
            // The holder is pushed whenever endCustomTag must later close this tag, which covers
            // any open tag and a self-closing body tag.
            this.customTagStack.push(ctg);
        }
        return indent;
    }

    /**
     * Outputs the Java code required to expose a custom tag variable for
     * scripts to reference.
     */
    private void outputCustomTagVariables ( CustomTagHolder ctg, PrintWriter bodyWriter, String indent,
    com.lorvitec.task.tagext.Tag.VariableInfo.AVAILABILITY availability ) {
        // Declares a local variable for each scripting variable of the given availability, cast
        // from the context value of the same name, e.g. "java.lang.String x =
        // (java.lang.String)getContextValue(\"x\");".
        com.lorvitec.task.tagext.Tag.VariableInfo[] vi = ctg.variables;
        if ( vi == null )
            return;
        for ( int j = 0; j < vi.length; ++j ) {
            if ( availability.equals(vi[j].getAvailability())) {
                bodyWriter.printf ("%s%s %s = (%s)getContextValue(\"%s\");\n", indent,
                vi[j].getVariableType().getName(),
                vi[j].getVariable(),
                vi[j].getVariableType().getName(),
                vi[j].getVariable());
            }
        }
    }

    /**
     * Outputs the Java code required to pass an argument to a custom tag.
     */
    private void outputCustomTagArgument ( Tag tag, AttributeDefinition argInfo,
    CustomTagHolder ctg, PrintWriter bodyWriter, String indent,
    Map<String,String> tagAttrs ) throws IESyntaxException
    {
        // Values containing ${ are evaluated at runtime when the attribute supports
        // expressions.  String and Object values become string literals, and all
        // other types are coerced at runtime.
        String val = null;
        // parseTag stores attribute keys in upper case, so the declared name is upper-cased for
        // lookup, and only the first value is used.
        Vector sv = (Vector) tag.args.get(argInfo.getName().toUpperCase());
        if (sv != null)
           val = (String) sv.get(0);

        if ( argInfo.isRequired() && val == null ) {
            throw new IESyntaxException ( "missing required attribute '" + argInfo.getName() + "' on tag '" + tag.name + "'");
        }
        // return if the argument is not specified
        if ( val == null )
            return;

		//do not add to actual tag attributes if the attribute
		//supports expressions.
		if(!argInfo.supportsExpressions())
		{
		   // Only attributes without expression support go into the map given to getVariableInfo.
		   tagAttrs.put(argInfo.getName(), val);
		}

		Class attrType = argInfo.getAttributeType();

		// Use the attribute's runtime type.
		if (argInfo.supportsExpressions() && val.contains("${"))
   		{
   			// A "${" value on an expression attribute is evaluated at runtime instead of being
   			// quoted.
   			val = "evaluateExpression(\""+val+"\")";
   		}
        else {
            // No dynamic reference so perform static coercion.
            if ( String.class.equals(attrType) || Object.class.equals(attrType) )
            {
            	// String and Object values become literals; expression-capable ones are wrapped in
            	// unescape so encoded characters are decoded at runtime.
            	val = '"'+val+'"';

            	// if attribute supports expressions,
            	// unescape any characters that where encoded
            	if(argInfo.supportsExpressions())
            	{
    			   val = "unescape("+val+")";
            	}
            }
        }

        // Values for types other than Object are passed through _coerce with a cast; a String
        // attribute without expression support is used as a plain literal. Primitive types are
        // cast to their wrapper types, e.g. an int attribute with "5" gives
        // (java.lang.Integer)_coerce(5,java.lang.Integer.class).
        if (argInfo.supportsExpressions() || !String.class.equals(attrType))
        {
            // Skip runtime coercion if the attribute's type is Object.
            if ( !Object.class.equals(attrType) ) {
	            boolean isArray = attrType.isArray();
	            Class cls = isArray ? attrType.getComponentType() : attrType;
	            // Cast to the string value to the appropriate type
	            String componentTypeName = cls.getName();
	            // Replace java primative types with java classes for casting.
	            if ( cls == Boolean.TYPE )
	                componentTypeName = "java.lang.Boolean";
	            else if ( cls == Integer.TYPE )
	                componentTypeName = "java.lang.Integer";
	            else if ( cls == Float.TYPE )
	                componentTypeName = "java.lang.Float";
	            else if ( cls == Byte.TYPE )
	                componentTypeName = "java.lang.Byte";
	            else if ( cls == Double.TYPE )
	                componentTypeName = "java.lang.Double";
	            else if ( cls == Long.TYPE )
	                componentTypeName = "java.lang.Long";
	            else if ( cls == Short.TYPE )
	                componentTypeName = "java.lang.Short";
	            if ( isArray )
	                componentTypeName += "[]";
	            val = "(" + componentTypeName + ")_coerce(" + val + "," +
	                componentTypeName + ".class)";
            }
        }
        // Dynamic attributes are passed by name through addParam; declared ones use the
        // definition's setter method.
        if ( argInfo.isDynamic() )
        	bodyWriter.printf ( "%s%s.addParam(\"%s\",%s);\n", indent, ctg.var, argInfo.getName(), val );
        else
        	bodyWriter.printf ( "%s%s.%s(%s);\n", indent, ctg.var, argInfo.getSetMethodName(), val );
    }

	/**
	 * Emits code that creates and runs one webject and returns its variable name. It reads param
	 * child tags up to the closing webject tag, handles the Include-Task name as an included task,
	 * and inside a parallel block only starts the webject and returns null.
	 */
	private String parseWebject (
		StreamTokenizer in, String uri, PrintWriter bodyWriter, PrintWriter outsideWriter,
		PrintWriter tagWriter, Tag tag, int indentDepth, int parallelDepth)
	throws IEException {

		try {
			String name, type, scopeVar, indent, param;
            String implClassName, cl;
            Class implClass;
			Tag childTag;

			// TYPE is not checked here; the emitted code uses it as is.
			type = tag.getArgValue("TYPE");
			name = tag.getArgValue("NAME");

			if ( name == null ) {
				throw new IESyntaxException
					( RESOURCE, "93", new Object[] { tag.name, "NAME", "" + in.lineno(), uri } );
			}

			// NAME="Include-Task" must be self-closing and give SRC; SRC is used as the task URI,
			// and the included task receives a copy of the form data group.
			if ( name.equalsIgnoreCase("Include-Task") ) {
				if ( !tag.endTag ) {
					throw new IESyntaxException
						( RESOURCE, "94", new Object[] { "" + in.lineno(), uri } );
				}
				String fn = tag.getArgValue("SRC");

				if(fn == null)
				{
					throw new IESyntaxException
						( RESOURCE, "95", new Object[] { "" + in.lineno(), uri } );
				}
				else
				{
				   tag.setArgValue("URI", fn);
                   this.parseTask(in, uri, bodyWriter, outsideWriter,
                       tagWriter, tag, indentDepth, parallelDepth, true);
                   // The text "null" (not a Java null) makes the caller emit ie$w0 = null.
                   return "null";
				}
			}

			indent = indent(indentDepth);

			bodyWriter.println(indent + "//");
			bodyWriter.println(indent + "//    <" + tag.name +
				" NAME=\"" + name + "\" TYPE=\"" + type + "\">");
			bodyWriter.println(indent + "//");;

			// Each webject gets a new ie$wN variable; numbering starts at 1.
			scopeVar = "ie$w" + this.webjectOrdinal++;
			// The TYPE selects the processor class; when none is registered, the plain Webject
			// class is used.
			implClassName = Webject.getProcessorClassName(type);

			if ( implClassName == null )
				implClassName = Webject.class.getName();

            // The class may be absent from the compiler's own classpath; then the INTERRUPTABLE
            // check below is skipped.
            try {
                implClass = Class.forName(implClassName);
            } catch ( ClassNotFoundException ex ) {
                implClass = null;
            }

            bodyWriter.println(indent + implClassName + ' ' +
                scopeVar + " = new " + implClassName + " (\"" + name + "\");");

            // The plain Webject needs its TYPE set; for an ExternalWebject, USE names a class to
            // use.
            if ( implClassName.equals(Webject.class.getName()) ) {
                bodyWriter.println(indent + scopeVar + ".setType (\"" + type + "\");");
            } else if ( implClassName.equals(ExternalWebject.class.getName()) ) {
                cl = tag.getArgValue("USE");
                if ( cl != null )
                    bodyWriter.println(indent + scopeVar + ".setUseClass (\"" + cl + "\");");
            }

            bodyWriter.println(indent + scopeVar + ".setService (service);" );
	        bodyWriter.println(indent + scopeVar + ".setInputStream (inputStream);" );
	        // Display webjects get no output stream; their text is appended to outputBuffer after
	        // invoke instead.
	        if ( !implClassName.equals(DisplayWebject.class.getName()) )
		        bodyWriter.println(indent + scopeVar + ".setOutputStream (outputStream);" );

	        if ( implClass != null && ObjectWebject.class.isAssignableFrom(implClass)) {
                String s = tag.getArgValue("INTERRUPTABLE");
                if ( s != null && s.equalsIgnoreCase("true") )
                    bodyWriter.println(indent + scopeVar + ".setInterruptable (true);" );
            }

			// hf and hs record whether FAILURE or SUCCESS params were given, which decides whether
			// branching code is emitted.
			boolean hf = false, hs = false;
			if ( !tag.endTag ) {
				while ( true ) {
					// The Tag writer arguments are ordered (imports, embedded code, declarations),
					// so embedded Java inside a webject goes straight into the body.
					childTag = new Tag ( in, uri, outsideWriter, bodyWriter, tagWriter );
                    // A custom tag inside a webject is generated with a throwaway descriptor at
                    // the webject's depth.
                    if ( isCustomTag(childTag) ) {
                        UnitDescriptor currDescriptor = new UnitDescriptor();
                        currDescriptor.indentDepth = indentDepth;
                        indent = outputCustomTag(childTag, bodyWriter, indent,
                            currDescriptor);
                    } else {
                        if ( childTag.name == null ||
                            childTag.name.equalsIgnoreCase
                                ('/' + this.tagPrefix + "webject") ) {
                            break;
                        }
                        // Only param tags may appear inside a webject; anything else is error
                        // "89".
                        if ( !childTag.name.equalsIgnoreCase
                            (this.tagPrefix + "param") ) {
                            throw new IESyntaxException ( RESOURCE, "89", new Object[] {
                                childTag.name, tag.name, Integer.valueOf(in.lineno()), uri } );
                        }
                        emitParam ( indent, scopeVar, childTag, uri , in.lineno(), bodyWriter);
                        // emitParam has already raised an error when NAME is missing, so param is
                        // not null here.
                        param = childTag.getArgValue("NAME");
                        if ( param.equalsIgnoreCase("FAILURE") ) {
                            hf = true;
                        } else if ( param.equalsIgnoreCase("SUCCESS") ) {
                            hs = true;
                        }
                    }
                }
			}

            // Inside a parallel block, the webject is started on its own and added to ie$vN, to be
            // awaited when the block closes.
            if ( parallelDepth > 0 ) {
                bodyWriter.println(indent + "if ( LogWriter.log.verboseTransaction )");
                bodyWriter.println(indent +
                    "    LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": initiate webject " + name + "\");");
                bodyWriter.print(
                    indent + "ie$v" + parallelDepth + ".addElement (initiateWebject (" + scopeVar + "));");
                return null;
            } else {
                // True when either FAILURE or SUCCESS was given; the invoke is then wrapped in
                // try/catch so the error is registered and processBranching can decide whether
                // invoke returns.
                if ( (hf&hs) || (hf^hs) )  {
                    bodyWriter.println(indent + "try {");
                    indentDepth++;
                    indent = indent(indentDepth);
                }

                bodyWriter.println(indent + "if ( LogWriter.log.verboseTransaction )");
                bodyWriter.println(indent +
                    "    LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": invoke webject " + name + "\");");
                bodyWriter.println(indent + scopeVar + ".invoke (this);");

				//
				// Display and external webjects append their output.
				//
                if ( type.equalsIgnoreCase("DSP") || type.equalsIgnoreCase("EXT") )
                    bodyWriter.println(indent + "outputBuffer.append (" + scopeVar + ".toString ());");

                // In recovery mode the closing brace returns to the outer depth; otherwise it
                // stays at the raised depth.
                if ( (hf&hs) || (hf^hs) )  {
                    if ( this.recoveryCode ) {
                        --indentDepth;
                        indent = indent(indentDepth);
                    } else {
                        indent = indent(indentDepth);
                    }
                    bodyWriter.println(indent + '}');
                    bodyWriter.println(indent + "catch ( Exception ie$ex ) {");
                    bodyWriter.println(indent + "    if ( LogWriter.log.verboseTransaction )");
                    bodyWriter.println(indent + "        LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": \" + ie$ex);");
                    bodyWriter.println(indent + "    registerException (ie$ex);");
                    bodyWriter.println(indent + '}');
                    bodyWriter.println(indent + "if ( processBranching (" + scopeVar + ", this) ) return;");
                }
            }
            return scopeVar;
        } catch (Exception t) {
            if ( t instanceof IEException )
                throw (IEException) t;
            else
                throw new IETaskCompilerException ( t, RESOURCE, "92", null );
        }
    }

    /**
     * Emits code for a task tag: a new Task is initialised with the URI, given processors, params
     * and input groups, and then either invoked with its results merged or started inside a
     * parallel block. Every failure is registered and rethrown by the generated catch.
     */
    private void parseTask (
        StreamTokenizer in, String uri, PrintWriter bodyWriter, PrintWriter outsideWriter,
        PrintWriter tagWriter, Tag tag, int indentDepth, int parallelDepth,
        boolean includeTask
    ) throws IEException {
        try {
            String uriValue, indent, param;
            boolean isExpr;
            Enumeration en, e;
            Vector v, groupOuts;
	    boolean groupInFound = false;
            Tag childTag;
            String cl, taskVar;

            // URI is required; a "<%= expr %>" value is used as a Java expression instead of a
            // literal.
            uriValue = tag.getArgValue("URI");
            if ( uriValue == null ) {
                throw new IESyntaxException ( RESOURCE, "93", new Object[] {
                    tag.name, "URI", "" + in.lineno(), uri } );
            }

            if (uriValue.startsWith("<%=") && uriValue.endsWith("%>")) {
                isExpr = true;
                uriValue = uriValue.substring(3, uriValue.length() - 2);
            } else {
                isExpr = false;
            }
            indent = indent(indentDepth);

            // The tag is echoed as a comment, in the Hashtable's key order, not the order written.
            bodyWriter.println(indent + "//");
            bodyWriter.print(indent + "//    <" + this.tagPrefix + "TASK");
            en = tag.getArgNames();
            while ( en.hasMoreElements() ) {
                param = (String) en.nextElement();
                e = tag.getArgValues(param).elements();
                while ( e.hasMoreElements() )
                    bodyWriter.print(" " + param + "=\"" + e.nextElement() + '"');
            }
            bodyWriter.println(">");
            bodyWriter.println(indent + "//");;

            // Each task gets a new ie$tN variable.
            taskVar = "ie$t" + this.taskOrdinal++;
            bodyWriter.println(indent + "Task " + taskVar + " = new Task ();" );
            bodyWriter.println(indent + "try {" );
            ++indentDepth;
            indent = indent(indentDepth);

            //
            // Add processors.
            //
            v = tag.getArgValues("PROCESSOR");
            // Each PROCESSOR value is trimmed and added as a literal or expression; when
            // processors are given, the child tasklet is not compiled or given attributes here.
            if ( v != null ) {
                e = v.elements();
                while ( e.hasMoreElements() ) {
                    cl = (String) e.nextElement();
                    cl = cl.trim();
                    String val;
                    if ( cl.startsWith("<%=") && cl.endsWith("%>") )
                        val = cl.substring(3, cl.length()-2);
                    else
                        val = '"' + cl + '"';
                    bodyWriter.println(indent + taskVar + ".addProcessor (" + val + ");");
                }
            }

            // A literal URI is escaped for use inside the emitted string literal.
            bodyWriter.println(indent + taskVar + ".initialize (this, " +
                (isExpr ? uriValue : '"' + escape(uriValue) + '"') + ");");
            // Only Include-Task passes true, which copies the caller's FORMDATA group into the
            // child task.
            if ( includeTask ) {
                bodyWriter.println(indent + taskVar +
                    ".setFormGroup (new Group (this.getContext ().getGroup (IeServletRequest.FORMDATA)));");
            }

            String s = tag.getArgValue("INTERRUPTABLE");
            if ( s != null && s.equalsIgnoreCase("true") )
                bodyWriter.println(indent + taskVar + ".setInterruptable (true);" );

            groupOuts = new Vector();
            // Only param and custom tags may appear inside the task; other tags raise error "89".
            if ( !tag.endTag ) {
                while ( true ) {
                    childTag = new Tag ( in, uri, outsideWriter, bodyWriter, tagWriter );
                    if ( isCustomTag(childTag) ) {
                        UnitDescriptor currDescriptor = new UnitDescriptor();
                        currDescriptor.indentDepth = indentDepth;
                        indent = outputCustomTag(childTag, bodyWriter, indent,
                            currDescriptor);
                    } else {
                        if ( childTag.name == null ||
                            childTag.name.equalsIgnoreCase
                                ('/' + this.tagPrefix + "task") ) {
                            break;
                        }
                        if ( !childTag.name.equalsIgnoreCase
                            (this.tagPrefix + "param") ) {
                            throw new IESyntaxException ( RESOURCE, "89", new Object[] {
                                childTag.name, tag.name, Integer.valueOf(in.lineno()), uri } );
                        }
                        emitParam ( indent, taskVar, childTag, uri, in.lineno(), bodyWriter );
	                param = childTag.getArgValue("NAME");
                        // A GROUP_IN param makes the generated code add each named group from the
                        // form data; GROUP_OUT params are kept for after the task runs.
                        if ( param.equalsIgnoreCase("GROUP_IN") ) {
			    groupInFound = true;
                        } else if ( param.equalsIgnoreCase("GROUP_OUT") ) {
                            groupOuts.addElement ( childTag );
                        }
                    }
                }
            }

     	    if ( groupInFound ) {
				bodyWriter.println(indent + "ie$attrValues = " +
					taskVar + ".getFormGroup ().getElementAt (0).getValues (\"GROUP_IN\", true);");
				bodyWriter.println(indent + "for ( int ie$i = 0; ie$i < ie$attrValues.size (); ++ie$i )");
				bodyWriter.println(indent + "    " + taskVar + ".addGroup (" + "getGroup ((String)ie$attrValues.elementAt (ie$i)));");
            }

            // Without processors, the child tasklet is compiled at runtime, and every tag
            // attribute, including URI, is copied to it as an attribute.
            if ( v == null ) {
                bodyWriter.println(indent + taskVar + ".compile ();");
                bodyWriter.println(indent + "Tasklet " + taskVar + "t = " + taskVar + ".getTasklet ();");
                en = tag.getArgNames();
                while ( en.hasMoreElements() ) {
                    param = (String) en.nextElement();
                    if ( isExpr && "URI".equals(param) ) {
                        bodyWriter.println(indent + taskVar + "t.addAttribute (\"URI\", " + uriValue + ");");
                    } else {
                        e = tag.getArgValues(param).elements();
                        while ( e.hasMoreElements() )
                            bodyWriter.println(indent + taskVar + "t.addAttribute (\"" + param + "\", \"" + e.nextElement() + "\");");
                    }
                }
            }

            // Inside a parallel block, the task is only started and added to ie$vN.
            if ( parallelDepth > 0 ) {
                bodyWriter.println(indent + "if ( LogWriter.log.verboseTransaction )");
                bodyWriter.println(indent +
                    "    LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": initiate task " +
                    (isExpr ? "\" + " + uriValue : escape(uriValue) + '\"') + ");");
                bodyWriter.println(indent + "ie$v" + parallelDepth + ".addElement (initiateTask (" + taskVar + "));");
            } else {
                bodyWriter.println(indent + "if ( LogWriter.log.verboseTransaction )");
                bodyWriter.println(indent +
                    "    LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": invoke task " +
                    (isExpr ? "\" + " + uriValue : escape(uriValue) + '\"') + ");");
                bodyWriter.println(indent + taskVar + ".invoke ();");
                bodyWriter.println(indent + "IEExceptionUtil.checkCollectionForErrors (" + taskVar + ".getVDB ());");
                bodyWriter.println(indent + "addOutputGroups (" + taskVar + ");");
                // GROUP_OUT params are emitted on a new Return-Groups webject that becomes ie$w0;
                // each is renamed GROUP_IN before being emitted.
                if ( groupOuts.size() > 0 ) {
                    bodyWriter.println(
                        indent + "ie$w0 = new GroupWebject (\"Return-Groups\");");
                    for ( int i = 0; i < groupOuts.size(); ++i ) {
                        childTag = (Tag) groupOuts.elementAt(i);
                        childTag.setArgValue("NAME", "GROUP_IN");
                        emitParam ( indent, "ie$w0", childTag, uri, in.lineno(), bodyWriter );
                    }
                }
            }

            // In recovery mode the closing brace returns to the outer depth; otherwise it stays at
            // the raised depth.
            String indent0;
            if ( this.recoveryCode ) {
                --indentDepth;
                indent0 = indent(indentDepth);
            } else {
                indent0 = indent(indentDepth);
            }
            bodyWriter.println(indent0 + '}');
            bodyWriter.println(indent0 + "catch ( Exception ie$ex ) {");
            bodyWriter.println(indent0 + "    if ( LogWriter.log.verboseTransaction )");
            bodyWriter.println(indent0 + "        LogWriter.log.println (LogWriter.TRANSACTION, ie$logId + \": \" + ie$ex);");
            bodyWriter.println(indent0 + "    registerException (ie$ex);");
            bodyWriter.println(indent0 + "    if ( ie$ex instanceof IEException )");
            bodyWriter.println(indent0 + "        throw (IEException)ie$ex;");
            bodyWriter.println(indent0 + "    else");
            bodyWriter.println(indent0 + "        throw new IEInternalServiceException (ie$ex);");
            bodyWriter.println(indent0 + '}');
        } catch (Exception t) {
            if ( t instanceof IEException )
                throw (IEException) t;
            else
                throw new IETaskCompilerException ( t, RESOURCE, "92", null );
        }
    }

    /**
     * Emits code that adds one param's values to the webject or task variable; the form of the
     * code depends on whether DATA holds runtime references, a plain literal, a delimiter or a
     * default, and each form is marked with a trustcase comment.
     */
    private void emitParam (
        String indent, String scopeVar, Tag tag, String uri, int line, PrintWriter writer
    )
    throws IEException {

        // NAME, DELIM, DEFAULT and the separators are turned into Java expressions that may only
        // use @FORM/@SERVER references; any other reference in them is error "89".
        String val = parseParamValue
            ( "name", tag.getArgValue("NAME"), null, uri, line, false);
        if ( val == null ) {
			throw new IESyntaxException ( RESOURCE, "93", new Object[] {
			tag.name, "NAME", "" + line, uri } );
        }
        String name = val;

        val = tag.getArgValue("DATA");
        if ( val == null ) {
			throw new IESyntaxException ( RESOURCE, "93", new Object[] {
			tag.name, "DATA", "" + line, uri } );
        }
        // The raw DATA text is kept so <%= %> can be detected below.
        String rawVal = val;

        val = parseParamValue
            ("delim", tag.getArgValue("DELIM"), null, uri, line, false);
        String delim = val;

        val = parseParamValue
            ("default", tag.getArgValue("DEFAULT"), null, uri, line, false);
        String def = val;

        val = parseParamValue
            ("valueSeparator", tag.getArgValue("VALUESEPARATOR"), null, uri, line, false);
        String valueSep = val;

        val = parseParamValue
            ("elementSeparator", tag.getArgValue("ELEMENTSEPARATOR"), null, uri, line, false);
        String itemSep = val;

        // DATA may keep other references literally, and DEFAULT is used as the fallback in the
        // generated getParam calls.
        val = parseParamValue("data",
			rawVal, def, uri, line, true);
		String dataVal = val;

        // References left in the expression are bound at runtime through Param.applyBinding. A
        // literal fallback is added when no values come back, unless DATA is a single reference,
        // e.g. "\"${x[]y[]}\"" gets no fallback while "\"a ${x[]y[]}\"" does.
        if ((dataVal.indexOf("${") != -1) || (dataVal.indexOf("$(") != -1)) {
			writer.println(indent + "// trustcase 6");
            writer.println(indent + "ie$param = new Param (" + name + ", " + dataVal + ");");
            if ( delim != null )
                writer.println(indent + "ie$param.setDelim (" + delim + ");");
            if ( def != null )
                writer.println(indent + "ie$param.setDefault (" + def + ");");
            if ( itemSep != null )
                writer.println(indent + "ie$param.setElementSeparator (" + itemSep + ");");
            if ( valueSep != null )
                writer.println(indent + "ie$param.setValueSeparator (" + valueSep + ");");
            writer.println(indent + "ie$paramValues = ie$param.applyBinding (this);");
            writer.println(indent + "ie$paramtrust = ie$param.isTrusted();");

            writer.println(indent + "if ( ie$paramValues.hasMoreElements () )");
            writer.println(indent + "    while ( ie$paramValues.hasMoreElements () )");
            writer.println(indent + "        " + scopeVar + ".addParam (" + name +
                ", (String)ie$paramValues.nextElement (), ie$paramtrust );");
			if (
				(!(dataVal.startsWith("\"${") || dataVal.startsWith("\"$("))) ||
				(
					!(dataVal.indexOf('}') == dataVal.length() - 2 ||
					dataVal.indexOf(')') == dataVal.length() - 2)
				)
			) {
				writer.println(indent + "else");
				writer.println(indent + "    " + scopeVar + ".addParam (" + name + ", " + dataVal + ");");
			}
		} else if ( dataVal.charAt(0) == '"' && dataVal.indexOf('+') == -1 ) {
			if ( delim != null && delim.length() == 3 && delim.charAt(0) == '"' ) {
				writer.println(indent + "// trustcase 0");
				String v = dataVal.substring(1, dataVal.length() - 1);
				String d = delim.substring(1, 2);
				// With delimiters returned as tokens, an empty field yields an empty param; e.g.
				// "a,,b" with "," adds "a", "", "b": the delimiter right after a value is
				// consumed, and the next one marks the empty field.
				StringTokenizer st = new StringTokenizer(v, d, true);
				while ( st.hasMoreTokens() ) {
					String x = st.nextToken();
					if ( x.equals(d) ) {
						writer.println(indent + scopeVar + ".addParam (" + name + ", \"\");");
					} else {
						writer.println(indent + scopeVar + ".addParam (" + name + ", \"" + x + "\");");
						if ( st.hasMoreTokens() )
							x = st.nextToken();
					}
				}
			} else {
				writer.println(indent + "// trustcase 1");
				writer.println(indent + scopeVar + ".addParam (" + name + ", " + dataVal + ");");
			}
		} else if ( delim == null ) {
			// Without delimiter or default, the runtime value is added only when it is not null or
			// empty.
			if ( def == null ) {
				writer.println(indent + "// trustcase 2");
				int idx, ix;
				boolean runtimeCheck = false;
				if ( rawVal != null ) {
					// A <%= %> expression in DATA makes the generated code mark the param as not
					// trusted.
					idx = rawVal.indexOf("<%=");
					if ( idx != -1  ) {
						ix = rawVal.indexOf("%>", idx += 3);
						if ( ix != -1 )
							runtimeCheck = true;
					}
				}
				if ( runtimeCheck )
					writer.println(indent + "ie$paramtrust=false;");
				writer.println(indent + "ie$work = " + dataVal + ';');
				writer.println(indent + "if ( ie$work != null && !ie$work.equals (\"\") )");
				writer.println(indent + "    " + scopeVar + ".addParam (" +
					name + ", ie$work, ie$paramtrust);");
			} else {
				// With a default, the value is always added, because the getParam calls already
				// fall back to the default.
				writer.println(indent + "// trustcase 3");
				writer.println(indent + scopeVar + ".addParam (" + name + ", (ie$work=" +
					dataVal + "), ie$paramtrust );" );
			}
		} else if ( def == null ) {
			// With a delimiter and no default, a non-empty runtime value is split into params with
			// the same empty-field rule as the compile-time split.
			writer.println(indent + "// trustcase 4");
			int idx, ix;
			boolean runtimeCheck = false;
			if ( rawVal != null ) {
				idx = rawVal.indexOf("<%=");
				if ( idx != -1  ) {
					ix = rawVal.indexOf("%>", idx += 3);
					if ( ix != -1 )
						runtimeCheck = true;
				}
			}
			if ( runtimeCheck )
				writer.println(indent + "ie$paramtrust=false;");
            writer.println(indent + "ie$work = " + dataVal + ';');
			writer.println(indent + "if ( ie$work != null && !ie$work.equals (\"\") ) {");
			writer.println(indent + "    ie$tokens = new StringTokenizer (ie$work, " + delim + ", true);");
			writer.println(indent + "    while ( ie$tokens.hasMoreTokens () ) {");
			writer.println(indent + "        String ie$value = ie$tokens.nextToken ();");

			writer.println(indent + "        if ( ie$value.equals (" + delim + ") )");
			writer.println(indent + "            " + scopeVar + ".addParam (" + name + ", \"\", ie$paramtrust);");
			writer.println(indent + "        else {");
            writer.println(indent + "            " + scopeVar + ".addParam (" + name + ", ie$value, ie$paramtrust);");
			writer.println(indent + "            if ( ie$tokens.hasMoreTokens () )");
			writer.println(indent + "                ie$value = ie$tokens.nextToken ();" );
			writer.println(indent + "        }");
			writer.println(indent + "    }");
			writer.println(indent + "}");
		} else {
			// With both a delimiter and a default, the value is split without the null or empty
			// check.
			writer.println(indent + "// trustcase 5");
			int idx, ix;
			boolean runtimeCheck = false;
			if ( rawVal != null ) {
				idx = rawVal.indexOf("<%=");
				if ( idx != -1  ) {
					ix = rawVal.indexOf("%>", idx += 3);
					if ( ix != -1 )
						runtimeCheck = true;
				}
			}
			if ( runtimeCheck )
				writer.println(indent + "ie$paramtrust=false;");
			writer.println(indent + "ie$work=" + dataVal + ";");
			writer.println(indent + "ie$tokens = new StringTokenizer (ie$work, " + delim + ", true);");
			writer.println(indent + "while ( ie$tokens.hasMoreTokens () ) {");
			writer.println(indent + "    String ie$value = ie$tokens.nextToken ();");
			writer.println(indent + "    if ( ie$value.equals (" + delim + ") )");
			writer.println(indent + "        " + scopeVar + ".addParam (" + name + ", \"\", ie$paramtrust);");
			writer.println(indent + "    else {");
            writer.println(indent + "        " + scopeVar + ".addParam (" + name + ", ie$value, ie$paramtrust);");
			writer.println(indent + "        if ( ie$tokens.hasMoreTokens () )");
			writer.println(indent + "            ie$value = ie$tokens.nextToken ();" );
			writer.println(indent + "    }");
			writer.println(indent + "}");
		}
    }

    /**
     * Converts a tag attribute value into a Java string expression.  Embedded
     * <%= %> expressions are concatenated into the result.  ${scope[]name[]} and
     * $(scope[]name[]) references to @FORM or @SERVER without indexes become
     * parameter lookups; other references are kept literally when allowed.
     */
	private String parseParamValue
	( String scopeVar, String arg, String defValStr, String uri, int line , boolean isParam)
	throws IEException
	{
		// Builds a Java string expression from attribute text. inQuote is true when the last piece
		// appended was an expression, so no string literal is open. E.g. "a<%= x %>b" becomes "a"
		// + (x) + "b".
		int idx;

        if ( arg == null )
            return null;

        StringBuffer expr = new StringBuffer();

		idx = 0;
        int finish = arg.length();
        // An empty attribute becomes the empty string literal.
        if ( finish < 1 )
            return "\"\"";

        boolean inQuote = false;
		boolean ok;
		boolean dollar_left_curly_brace;

		while ( idx < finish ) {
			// Checks for "${" first, then "$(".
			ok = (dollar_left_curly_brace = arg.startsWith("${", idx)) ?
				false : arg.startsWith("$(", idx);

			if ( !ok && !dollar_left_curly_brace ) {
				if ( arg.startsWith("<%=", idx) ) {
					idx += 3;
					int ix = arg.indexOf("%>", idx);
					if ( ix == -1 )
						throw new IESyntaxException
							( RESOURCE, "97", new Object[] { "'%>'", "" + line, uri } );
					String javaExpr = arg.substring(idx, ix).trim();
					idx = ix + 2;
					if ( expr.length() > 0 ) {
						if ( !inQuote )
							expr.append('"');
					} else {
						// An expression at the very start is preceded by an empty literal so the
						// result is a string, e.g. "" + (x).
						expr.append("\"\"");
					}

					expr.append(" + (" + javaExpr + ')');
					inQuote = true;
				} else {
					if ( inQuote ) {
						expr.append(" + \"");
						inQuote = false;
					} else if ( expr.length() < 1 ) {
						expr.append('"');
					}
					// Line breaks become a single space, and no space is added when the text
					// already ends in whitespace.
					char ch = arg.charAt(idx++);
					if ( ch == '\r' || ch == '\n' ) {
						if ( expr.length() >= 1 ) {
							if ( !Character.isWhitespace
								(expr.charAt(expr.length() - 1)) ) {
								expr.append(' ');
							}
						}
					} else {
						expr.append(ch);
					}
				}
				continue;
			}

			// A reference must have the form ${scope[index]property[index]} or the $( )
			// equivalent, with only whitespace before the closing brace; each missing bracket is
			// error "96".
			idx += 2;
            int ix = arg.indexOf("[", idx);
            if(ix == -1)
                throw new IESyntaxException
				( RESOURCE, "96", new Object[] { "'['", "" + line, uri } );
            String scope = arg.substring(idx, ix).trim();

            idx = ix + 1;
            ix = arg.indexOf("]", idx);
            if(ix == -1)
                throw new IESyntaxException
				( RESOURCE, "96", new Object[] { "']'", "" + line, uri } );
            String elementIndex = arg.substring(idx, ix).trim();

            idx = ix + 1;
            ix = arg.indexOf("[", idx);
            if(ix == -1)
                throw new IESyntaxException
				( RESOURCE, "96", new Object[] { "'['", "" + line, uri } );
            String property = arg.substring(idx, ix).trim();

            idx = ix + 1;
            ix = arg.indexOf("]", idx);
            if(ix == -1)
                throw new IESyntaxException
				( RESOURCE, "96", new Object[] { "']'", "" + line, uri } );
            String valueIndex = arg.substring(idx, ix).trim();

			if ( dollar_left_curly_brace ) {
				ix = arg.indexOf("}", idx = ix + 1);
				if ( ix == -1 )
					throw new IESyntaxException
						( RESOURCE, "96", new Object[] { "'}'", "" + line, uri } );
			} else {
				ix = arg.indexOf(")", idx = ix + 1);
				if ( ix == -1 )
					throw new IESyntaxException
						( RESOURCE, "96", new Object[] { "')'", "" + line, uri } );
			}
			if ( arg.substring(idx, ix).trim().length() > 0 )
				throw new IESyntaxException
					( RESOURCE, "96", new Object[] {
					dollar_left_curly_brace ? "'}'" : "')'", "" + line, uri } );

			idx = ix + 1;

			//
			// @FORM and @SERVER references without indexes are read directly.
			//
			String method = null;
			// @FORM or @SERVER with empty or zero indexes becomes a direct lookup, e.g.
			// "${@FORM[]name[]}" becomes getParam ("name", "").toString().
			if ( (elementIndex.equals("")    || elementIndex.equals("0") ) &&
				 (valueIndex.equals("")    || valueIndex.equals("0"))    ) {
				if ( scope.equalsIgnoreCase("@FORM") ) {
					method = "getParam";
				} else if ( scope.equalsIgnoreCase("@SERVER") ) {
					method = "getServerParam";
				}
			}

			if ( method != null ) {
				if ( expr.length() > 0 ) {
					if ( !inQuote )
						expr.append('"');
					inQuote = false;
					expr.append(" + ");
				} else {
					inQuote = false;
				}
				// The default expression, when given, replaces the empty fallback.
				expr.append("" + method + " (\"" + property + "\", " +
					( defValStr == null ? "\"\"" : defValStr ) + ").toString()");
				inQuote = true;
				continue;
			}

			// Only DATA may keep other references; in any other attribute they are error "89".
			if ( !isParam )
				throw new IESyntaxException
					( RESOURCE, "89", new Object[] {
					"${" + scope + '[' + elementIndex + ']' + property + "[" + valueIndex + "]}",
					scopeVar, "" + line, uri } );

			if ( inQuote ) {
				expr.append(" + \"");
				inQuote = false;
			} else if ( expr.length() < 1 ) {
				expr.append('"');
			}
			// Kept literally inside the string so emitParam's runtime binding branch handles it.
			expr.append("${" + scope + '[' + elementIndex + ']' + property + "[" + valueIndex + "]}");
        }
		// Closes a literal that is still open.
		if ( !inQuote ) {
			expr.append('"');
		}
        return expr.toString();
    }

    /**
     * Prefixes each backslash and double quote with a backslash so the text can be placed in a
     * Java string literal, e.g. a"b becomes a\"b.
     */
    private String escape ( String s ) {
        char ch;
        int limit = s.length();
        StringBuffer out = new StringBuffer();

        for ( int i = 0; i < limit; ++i ) {
            ch = s.charAt(i);
            if ( ch == '\\' || ch == '"' )
                out.append('\\');
            out.append(ch);
        }
        return out.toString();
    }

    /**
     * Reverses the identifier encoding by reading exactly two hex digits after each '$', e.g.
     * "a$2exml" becomes "a.xml".
     */
    private String unescape ( String s ) {
        StringBuffer out = new StringBuffer();

        int idx, begin;
        String ch;

		begin = 0;
		while ( true ) {
			idx = s.indexOf('$', begin);
			if ( idx == -1 ) {
				out.append(s.substring(begin));
				break;
			}
			out.append(s.substring(begin, idx));
			ch = s.substring(idx+1, idx+3);
			out.append((char) Integer.parseInt(ch, 16));
			begin = idx + 3;
		}
        return out.toString();
    }

    /**
     * Four spaces per level, e.g. depth 2 gives eight spaces.
     */
    private String indent ( int indentDepth ) {
        StringBuffer b = new StringBuffer();
        for ( int i = 0; i < indentDepth; ++i )
            b.append("    ");
        return b.toString();
    }

		/**
		 * Find the nearest delegate configuration that defines an access
		 * configuration.  Proceed from the location of the task being compiled
		 * up the directory tree, ending at the task root.
		 */
		private Set<Class> findAccess () throws IETaskCompilerException
		{
			// Without a file template (LDAP or URL source), no delegate search is done and the
			// caller falls back to the defaults.
			if ( this.taskFileBeingCompiled == null ) {
				return null;
			} else {
				return findAccess
					( new File(getTaskRoot()).getAbsoluteFile (),
					taskFileBeingCompiled.getParentFile ().getAbsoluteFile () );
			}
		}

		/**
		 * Walks up from the template's directory, reading the "access" property of each
		 * directory's delegate information; the first one found wins, and the search stops after
		 * checking the task root.
		 */
		private Set<Class> findAccess ( File taskRoot, File taskDir )
		throws IETaskCompilerException
		{
			DotDelegateInfo ddi = new DotDelegateInfo(taskDir, null);
			String accessDef = ddi.getProperty("access");
			if ( accessDef != null )
				return parseAccess ( accessDef );
			else if ( !taskDir.equals(taskRoot) )
				return findAccess ( taskRoot, taskDir.getParentFile() );
			else
				return null;
		}

		/**
		 * Parse an access descriptor of the form "http|soap" and return a Set
		 * containing valid access interfaces.  An empty descriptor yields the
		 * default access.  If the given string is erroneous, an
		 * IETaskCompilerException is thrown.
		 */
		public static Set<Class> parseAccess ( String s ) throws IETaskCompilerException {

			// A blank descriptor yields DEFAULT_ACCESS, which is unmodifiable.
			Set res =  _parseAccess(s);

			return res != null ? res : DEFAULT_ACCESS;

		}

		/**
		 * Keywords are trimmed as a whole and lowercased, e.g. " HTTP|soap " gives HttpAccess and
		 * SoapAccess; an unknown keyword throws with the whole descriptor; null or blank returns
		 * null so callers can tell "unset" from a value.
		 */
		private static Set<Class> _parseAccess ( String s ) throws IETaskCompilerException {

			if (s == null || "".equals(s.trim()))
			{
				return null;
			}

	        Set<Class> ifcs = new HashSet<Class>();
	        StringTokenizer st = new StringTokenizer(s.trim(), ACCESS_SEP);
	        while(st.hasMoreElements()) {
	            String key = st.nextToken().toLowerCase();
	            Class c = ACCESS_IFCS.get(key);


	            if(c == null) {
	            	throw new IETaskCompilerException(s);
	            }

	            ifcs.add(c);
	        }

	        return ifcs;

		}

	/**
	 * Returns whether the given interface is a valid access interface.
	 */
	static boolean validAccessIfc(Class ifc)
	{

	   // UnspecifiedAccess counts as valid even though it has no keyword.
	   return UnspecifiedAccess.class == ifc || ACCESS_IFCS.containsValue(ifc);
	}


	//
    // Class used to generate code for a unit.
    //
    private class UnitDescriptor {
	//
	// Exception class names of the failure blocks of this unit.
	//
	Vector exceptionNames;
	//
	// Next exception position.
	//
	int exceptionPosition;
	//
	// Position where each failure or success handler starts, keyed by block name.
	//
	Hashtable exceptionPositions;
        /**
         * Indentation depth of the code written to this descriptor's writers.
         */
        int indentDepth;
	//
	// Used when the recovery option is configured.  Reflects the top-level
	// position that all sub-positions within this unit are appended to.
	//
        int position;
        /**
         * Dotted path of enclosing unit positions, e.g. "3.1.", put in front of checkpoint names
         * written in this descriptor.
         */
        String positionPrefix;
        /**
         * Writers keyed "body", "success", "failure" and "failure.<exception>", each backed by the
         * StringWriter under the same key in stringWriters.
         */
        Hashtable printWriters;
	//
	// Set to false once a non-resumable webject or task is found.
	//
        boolean resumable;
        Hashtable stringWriters;

        /**
         * Handler positions start at 1 because case 0 is the normal path; only the body writer
         * exists at first, and the others are added on demand.
         */
        public UnitDescriptor() {
            exceptionNames = new Vector(); // List of condition-named failure blocks
            exceptionPositions = new Hashtable();
            exceptionPosition = 1;        // Exception resume point
	    indentDepth = 0;
	    position = 0;
            positionPrefix = "";
            printWriters = new Hashtable();
	    resumable = true;
            stringWriters = new Hashtable();
            StringWriter sw = new StringWriter();
            stringWriters.put("body", sw);
            printWriters.put("body", new PrintWriter(sw));
        }
        /**
         * Shares the source's writer tables rather than copying them, so a success or failure
         * descriptor writes into the unit's handler writers.
         */
        public UnitDescriptor(UnitDescriptor src) {
	    this();
            indentDepth = src.indentDepth;
            printWriters = src.printWriters;
            stringWriters = src.stringWriters;
        }
    }

    /**
     * One parsed tag: the name with any '/' of a close tag kept, the prefix and local name, and
     * attributes stored under upper-case keys as Vectors of values in source order.
     */
    private class Tag {
		public boolean endTag = false;
		public Hashtable args = null;
        public String name = null;
        public String prefix = null;
        public String localName = null;

        /**
         * Reads tokens until the next tag and parses it; directives, embedded Java and <! sections
         * met on the way are handled here. Directives are applied to the compiler as soon as this
         * tag is read: imports go to tagWriter, <% %> to bodyWriter, and <%! %> to membersWriter.
         */
        public Tag ( StreamTokenizer in, String path, PrintWriter tagWriter, PrintWriter bodyWriter, PrintWriter membersWriter )
        throws IEException {
            try {
                int tok;

				// The tokenizer syntax is reset on each entry because the attribute and embedded
				// Java readers change it.
				enableTaskTokenizer(in);
                this.args = new Hashtable();

                Hashtable directives = new Hashtable();

                do {
					tok = in.nextToken();
					if (tok == StreamTokenizer.TT_EOF)
						break;
						
                    // Text outside tags is skipped one token at a time.
                    if(tok != '<') {
						continue;
					}
					tok = in.nextToken();
					// After "<%" the syntax is reset so embedded Java is read character by
					// character; "@" starts a directive, "!" a member declaration, and anything
					// else is code pushed back for the body.
					if(tok == '%') {
						in.resetSyntax();
						tok = in.nextToken();
						if(tok == '@') {
							enableTaskTokenizer(in);					
							parseDirective(in, path, directives);
						} else if(tok == '!') {
							parseEmbeddedJava(in, membersWriter);
							enableTaskTokenizer(in);					
						} else {
							in.pushBack();
							parseEmbeddedJava(in, bodyWriter);
							enableTaskTokenizer(in);					
						}
						continue;					
					}

					
					// A close tag's name gets '/' in front, e.g. "</x:foo>" gives "/x:foo"; '/'
					// followed by anything but a word is error "100".
					if(tok == '/') {
						tok = in.nextToken();
                        if ( tok != StreamTokenizer.TT_WORD ) {
                        	throw new IESyntaxException
								( RESOURCE, "100", new Object[] {
								"/", "" + in.lineno(), path } );
                        }
                        in.sval = '/' + in.sval;
                    }
                    else if(tok == '!') {
						//skip declaration
						parseSkippable(in, bodyWriter);
						// "<!" comments, CDATA and declarations are skipped; parseSkippable may
						// pick up SOAP return settings along the way.
						continue;
					}
					// A '<' followed by a word is a tag; any other '<' is skipped and reading goes
					// on.
					if(tok == StreamTokenizer.TT_WORD) {
                        this.parseTag(in, path);
						break;
					}
                } while(true);

				Vector v;

				// Each import attribute may list several comma-separated classes, e.g.
				// "java.util.List,java.io.File" gives two import lines.
				v = (Vector) directives.get("PAGE.IMPORT");
				if ( v != null ) {
					for ( int i = 0; i < v.size(); ++i ) {
						StringTokenizer st = new StringTokenizer((String)v.elementAt(i), ",");
						while ( st.hasMoreTokens() ) {
							tagWriter.print("import ");
							tagWriter.print(st.nextToken());
							tagWriter.println(";");
						}
					}
				}

				// Only the first enableRecovery value is used; "true" or "yes" turns recovery on,
				// and nothing here turns it off.
				v = (Vector) directives.get("PAGE.ENABLERECOVERY");
				if ( v != null ) {
					String opt = (String) v.elementAt(0);
					if ( opt.equalsIgnoreCase("true") || opt.equalsIgnoreCase("yes") )
						TaskCompiler.this.recoveryCode = true;
				}

				// The class must be loadable by the compiler at compile time and extend
				// BasicTasklet; any failure stops compilation.
				v = (Vector) directives.get("PAGE.EXTENDS");
				if ( v != null ) {
					Class c;
					String s = (String) v.elementAt(0);
					if ( s != null ) {
						try {
							c = Class.forName(s);
							if ( !BasicTasklet.class.isAssignableFrom(c) )
								throw new IEException
                                        ("value of extends attribute on @page must be a subclass of com.lorvitec.SAK.BasicTasklet");
							TaskCompiler.this.taskExtends = c.getName();
						} catch ( Exception e ) {
							if ( e instanceof IEException )
								throw (IEException) e;
							else
								throw new IEException ( e );
						}
					}
				}

				// Parsed at once, so an unknown keyword stops compilation.
				v = (Vector)directives.get("PAGE.ACCESS");
				if(v != null)
				{
					TaskCompiler.this.access = TaskCompiler.parseAccess((String)v.get(0));
				}

				// URIs and prefixes are paired by position in their Vectors, so each taglib
				// directive is expected to give both attributes.
				v = (Vector) directives.get("TAGLIB.URI");
                if ( v != null ) {
                    Vector p = (Vector) directives.get("TAGLIB.PREFIX");
                    for ( int i = 0; i < v.size(); ++i ) {
                        String uri = (String) v.get(i);
                        String prefix = (String) p.get(i);
                        if ( TaskCompiler.TAGLIB_URI.equalsIgnoreCase(uri) ) {
                            // Built-in Tag Library
                            TaskCompiler.this.tagPrefix = prefix + ':';
                        } else if ( TaskCompiler.LOG_URI.equalsIgnoreCase(uri) ) {
                            TaskCompiler.this.logPrefix = prefix + ':';
                        } else {
                            TagLibrary taglib = TagLibrary.getTagLibrary(uri);
                            TaskCompiler.this.taglibs.put(prefix, taglib);
                        }
                    }
                }
            } catch (Exception t) {

                if (t instanceof IEException)
                    throw (IEException) t;
                else
                    throw new IETaskCompilerException ( t );
            }
        }

        /**
         * Replaces every earlier value for the key with one value.
         */
        public void setArgValue ( String k, String v ) {
            this.args.remove(k);
            this.addArgValue(k,v);
        }

        /**
         * Repeated attributes accumulate in source order.
         */
        public void addArgValue ( String k, String v ) {
            Vector list = (Vector) this.args.get(k);
            if ( list == null ) {
                list = new Vector();
                this.args.put(k,list);
            }
            list.addElement(v);
        }

		/**
		 * Returns the first value, or null when the attribute is absent.
		 */
		public String getArgValue ( String k ) {
            Vector list = (Vector) this.args.get(k);
            int size = list == null ? -1 : list.size();

            if ( list == null || size < 1 )
				return null;
			else
                return (String) list.elementAt(0);
        }

        /**
         * May be null when the attribute is absent.
         */
        public Vector getArgValues ( String k ) {
                return (Vector) this.args.get(k);
        }

        public Enumeration getArgNames () {
            return this.args.keys();
        }

        private void parseTag ( StreamTokenizer in, String path )
        throws IEException {
            try {
                int tok;
                int state;
                char ch, delim;
                String key;
                StringBuffer value;
                StringBuffer entity = null;
                int idx;

                // The prefix ignores a leading '/', e.g. "/x:foo" gives prefix "x" and localName
                // "foo"; a name without ':' keeps prefix null.
                this.name = in.sval;

                idx = this.name.indexOf(':');
                this.localName = ( idx == -1 ) ? this.name : this.name.substring(idx+1);
                if ( idx != -1 )
                    this.prefix = this.name.substring(this.name.charAt(0)=='/' ? 1 : 0, idx);

                // Reads name="value" pairs until '>' or "/>"; "/>" marks the tag as self-closing.
                while ( true ) {
                    tok = in.nextToken();
                    if ( tok == '>' ) {
                        break;
                    } else if ( tok == '/' ) {
                        tok = in.nextToken();
                        if ( tok == '>' ) {
							this.endTag = true;
                        	break;
                        }
                        throw new IESyntaxException
							( RESOURCE, "101", new Object[] {
							"/", ">", "" + in.lineno(), path } );
                    } else if ( tok != StreamTokenizer.TT_WORD ) {
						throw new IESyntaxException
							( RESOURCE, "102", new Object[] {
							"" + tok, "" + in.lineno(), path } );
					}

					key = in.sval;

					tok = in.nextToken();
					if ( tok != '=' ) {
						throw new IESyntaxException
							( RESOURCE, "103", new Object[] {
							"=", key, "" + in.lineno(), path } );
					}

					// After '=' the syntax is reset so the value is read one character at a time;
					// only whitespace may come before the opening quote, which may be ' or ".
					in.resetSyntax();

					tok = 0;
					while ( tok != '\"' && tok != '\'' ) {
						tok = in.nextToken();
                        if ( tok == StreamTokenizer.TT_EOF ) {
							throw new IESyntaxException
                                ( RESOURCE, "104", new Object[] { key, "" + in.lineno(), path } );
                        }
                        if ( Character.isWhitespace((char)tok) )
                            continue;
                        else if ( tok == '\"' || tok == '\'' )
                            break;
                        throw new IESyntaxException
							( RESOURCE, "99", new Object[] { key, "" + in.lineno(), path } );
                    }
                    delim = (char) tok;
                    value = new StringBuffer();
                    // States 0 to 2 watch for "<%=", states 3 and 4 copy an embedded expression
                    // unchanged up to "%>" so its quotes and '&' do not end the value, and states
                    // 5 and 6 decode an entity.
                    state = 0;
                    while ( state != -1 ) {
                        tok = in.nextToken();
                        if ( tok == StreamTokenizer.TT_EOF ) {
                            throw new IESyntaxException
                                ( RESOURCE, "99", new Object[] { key, "" + in.lineno(), path } );
                        } else if ( tok == StreamTokenizer.TT_WORD ) {
                            value.append(in.sval);
                        } else {
                            ch = (char) tok;
                            switch ( state ) {
                            case 0:
                                if ( ch == delim )
                                    state = -1;
                                else if ( ch == '&' )
                                    state = 5;
                                else {
                                    // In plain text, a double quote is escaped and a backslash
                                    // doubled so the value can be placed in a Java string literal.
                                    if(ch == '\"')
                                    {
                                       value.append('\\');
                                    }

                                    value.append(ch);
                                    if(ch == '\\')
                                    {
                                       value.append(ch);
                                    }

                                    if ( ch == '<' )
                                        state = 1;
                                }
                                break;
                            case 1:
                                if ( ch == delim )
                                    state = -1;
                                else if ( ch == '&' )
                                    state = 5;
                                else {
                                    if(ch == '\"')
                                    {
                                       value.append('\\');
                                    }

                                    value.append(ch);
                                    if ( ch == '%' )
                                        state = 2;
                                    else if ( ch == '<' )
                                        ;
                                    else
                                    {
                                        if(ch == '\\')
                                        {
                                           value.append(ch);
                                        }

                                        state = 0;
                                    }
                                }
                                break;
                            case 2:
                                if ( ch == delim )
                                    state = -1;
                                else if ( ch == '&' )
                                    state = 5;
                                else {
                                    if(ch == '\"')
                                    {
                                       value.append('\\');
                                    }

                                    value.append(ch);
                                    if ( ch == '=' )
                                        state = 3;
                                    else if ( ch == '<' )
                                        state = 1;
                                    else
                                    {
                                       if(ch == '\\')
                                       {
                                          value.append(ch);
                                       }

                                       state = 0;
                                    }
                                }
                                break;
                            // Inside <%= %> every character, even the closing quote character, is
                            // copied as written.
                            case 3:
                                value.append(ch);
                                if ( ch == '%' )
                                    state = 4;
                                break;
                            // Repeated '%' keeps waiting for '>', so "%%>" still ends the
                            // expression.
                            case 4:
                                value.append(ch);
                                if ( ch == '>' )
                                    state = 0;
                                else if ( ch == '%' )
                                    ;
                                else
                                    state = 3;
                                break;
                            // An empty entity "&;" is error "105".
                            case 5: // inside an entity
                                if ( ch == ';' ) {
                                    // empty arg, throw exception
                                    throw new IESyntaxException
                                        ( RESOURCE, "105", new Object[] { key, "" + in.lineno(), path } );
                                }
                                entity = new StringBuffer();
                                entity.append(ch);
                                state = 6;
                                break;
                            case 6: // reading in entity name
                                if ( ch == ';' ) {
                                    // Decimal numeric entities: "&#10;" becomes the escape \n,
                                    // "&#92;" a doubled backslash, and a non-decimal form such as
                                    // "&#x41;" is kept as written.
                                    if ( entity.charAt(0) == '#' ) {
                                        //
                                        // This is a numeric entity so we take the
                                        // number and send the character represented
                                        // by the number.
                                        //
                                        try {
                                            idx = Integer.parseInt(entity.toString().substring(1));
                                            switch((char)idx)
                                            {
                                               case '\n':
                                                  value.append("\\n");
                                                  break;
                                               case '\r':
                                                  value.append("\\r");
                                                  break;
                                               case '\t':
                                                  value.append("\\t");
                                                  break;
                                               default:
                                                  value.append((char)idx);
                                                  if(idx == '\\')
                                                  {
                                                     value.append((char)idx);
                                                  }
                                            }

                                        } catch ( NumberFormatException ex ) {
                                            value.append('&' + entity.toString() + ';');
                                        }
                                    } else {
                                        // amp, apos, gt, lt and quot are decoded, quot as an
                                        // escaped quote; any other name is dropped.
                                        String ent = entity.toString();
                                        if ( ent.equalsIgnoreCase("amp") )
                                            value.append('&');
                                        else if ( ent.equalsIgnoreCase("apos") )
                                            value.append('\'');
                                        else if ( ent.equalsIgnoreCase("gt") )
                                            value.append('>');
                                        else if ( ent.equalsIgnoreCase("lt") )
                                            value.append('<');
                                        else if ( ent.equalsIgnoreCase("quot") )
                                            value.append("\\\"");

                                        //
                                        // Other named entities are dropped.
                                        //
                                    }
                                    state = 0;
                                } else {
                                    entity.append(ch);
                                }
                                break;
                            }
                        }
                    }
                    // Keys are stored upper-cased, so attribute names are case-insensitive.
                    this.addArgValue(key.toUpperCase(), value.toString());
					// Restores the tag syntax for the next attribute name.
					enableTaskTokenizer(in);
                }
            } catch ( Exception t ) {
                if(t instanceof IEException )
                        throw (IEException) t;
                else
                        throw new IETaskCompilerException ( t );
            }
        }

        /**
         * Copies embedded Java to out up to "%>"; a '%' that is not followed by '>' is written
         * back, and the token after it is processed on the next pass. End of input stops without
         * an error.
         */
        private void parseEmbeddedJava ( StreamTokenizer in, PrintWriter out ) throws IEException {
        	try {
        		int tok = in.nextToken();

        		while(tok != StreamTokenizer.TT_EOF)
        		{
        			if(tok == '%')
        			{
        				tok = in.nextToken();

        				if(tok == '>')
        				{
        					return;

						}
						//put back % if not end of java tag
        				out.write('%');

					}
        			else if(tok == StreamTokenizer.TT_WORD)
        			{
                        out.write(in.sval);
        				tok = in.nextToken();
        			}
        			else
        			{
        				out.write(tok);
        				tok = in.nextToken();
					}
        		}

			} catch (Exception t) {
                if(t instanceof IEException)
                        throw (IEException) t;
                else
                        throw new IETaskCompilerException(t);
			}

		}

        /**
         * Reads a directive such as <%@ page import="x" %> into the table under "PAGE.IMPORT"; the
         * directive name and attribute names are upper-cased, and values must be in double quotes.
         */
        private void parseDirective ( StreamTokenizer in, String path, Hashtable v ) throws IEException {
            try {
                int tok;
                String key;

                tok = in.nextToken();
                if ( tok != StreamTokenizer.TT_WORD )
                	throw new IESyntaxException
						( RESOURCE, "106", new Object[] { "" + in.lineno(), path } );
                key = in.sval.toUpperCase();

                while ( true ) {
                    tok = in.nextToken();
                    if ( tok == '%' ) {
                        tok = in.nextToken();
                        if ( tok == '>' ) {
                            break;
                        }
						throw new IESyntaxException
                            ( RESOURCE, "101", new Object[] { "%", ">", "" + in.lineno(), path } );
                    } else if ( tok != StreamTokenizer.TT_WORD ) {
						throw new IESyntaxException
							( RESOURCE, "102", new Object[] { "" + tok, "" + in.lineno(), path } );
                    }

                    String attr = in.sval;

                    tok = in.nextToken();
                    if ( tok != '=' ) {
						throw new IESyntaxException
							( RESOURCE, "103", new Object[] { "=", attr, "" + in.lineno(), path } );
                    }

                    tok = in.nextToken();
                    if ( tok != '\"' ) {
						throw new IESyntaxException
							( RESOURCE, "104", new Object[] { attr, "" + in.lineno(), path } );
                    }
                    String fullKey = key + '.' + attr.toUpperCase();
                    Vector list = (Vector) v.get(fullKey);
                    if ( list == null ) {
                        list = new Vector();
                        v.put(fullKey,list);
                    }
                    // A double-quoted token leaves its content in sval; repeated attributes
                    // accumulate.
                    list.addElement(in.sval);
                }
            } catch (Exception t) {
                if(t instanceof IEException )
                        throw (IEException) t;
                else
                        throw new IETaskCompilerException ( t );
            }
        }

        private void parseSkippable ( StreamTokenizer in, PrintWriter bodyWriter )
        throws IEException {
            try {
                boolean is_comment = false;
                boolean is_soap_rpc = false;
                int tok = in.nextToken();

                if ( tok == StreamTokenizer.TT_EOF )
                    return;

                // Inside CDATA, a ']' not followed by "]>" is pushed back so it can start the end
                // marker.
                if ( tok == '[' ) {
                    tok = in.nextToken();
                    if (tok == StreamTokenizer.TT_WORD && in.sval.equals("CDATA")) {
                        tok = in.nextToken();

                        if ( tok == '[' ) {
                            while ( true ) {
                                tok = in.nextToken();
                                if ( tok == StreamTokenizer.TT_EOF )
                                    return;
                                if (tok != ']') {
                                	continue;
                                }
                     				tok = in.nextToken();
                                if (tok == ']' ) {
                                    //
                                    // Check for end marker.
                                    //
                                    tok = in.nextToken();
                                    if (tok == '>') {
                                        return;
                                     }
                                  // Not the CDATA termination, and its not EOF,so
                                  // insert the token back into the stream so it can
                                  // be reparsed.
                                  in.pushBack();
                               }
                            }
                        }
                    }
                }

                if ( tok == StreamTokenizer.TT_WORD )
                {
		    // '-' is a word character, so a comment's opening dashes begin a word.
		    is_comment = in.sval.startsWith("--");

		    //
		    // If we're in a comment and its a search for
		    // SOAP rpc link configuration then see if the
		    // next word is .lorvitec.soap.rpc.def
		    //
		    if ( in.sval.equals("--com") )
		    {
		        // In the SOAP comment, brackets, braces, parentheses, '.', '*' and '@' become word
		        // characters, so "@return" and "${…}" are read as single words.
		        enableSoapCommentTokenizer(in);

		        tok = in.nextToken();

                is_soap_rpc = tok == StreamTokenizer.TT_WORD && in.sval.equals(".lorvitec.soap.rpc.def");

            // If its not a SOAP rpc configuration, then reset the task tokenizer.
               if(is_soap_rpc == false)
               {
                  enableTaskTokenizer(in);
               }
		    }
                }

				//
				// A little dangerous.  If a ">" or "--" is inside an
				// attribute or text then we fail to look for @return.
				//
				boolean lastDash = false;

				while ( true ) {

			    // "@return <type> <substitution>": the substitution is kept only when it starts
			    // with "${" or "$(", and "$(x)" is normalised to "${x}", e.g. "$(a[]b[])" becomes
			    // "${a[]b[]}".
			    if(is_soap_rpc && tok == StreamTokenizer.TT_WORD && in.sval.equals("@return"))
			    {
				    //
				    // Return type.
				    //
				    tok = in.nextToken();
				    if ( tok == StreamTokenizer.TT_EOF )
					    return;
				    if ( tok == StreamTokenizer.TT_WORD ) {
					    TaskCompiler.this.ie$returnType = in.sval;
					    //
					    // Substitution variable
					    //
					    tok = in.nextToken();
					    if ( tok == StreamTokenizer.TT_EOF )
						    return;
					    if ( tok == StreamTokenizer.TT_WORD && ( in.sval.startsWith("${") || in.sval.startsWith("$(") ) ) {
						    TaskCompiler.this.ie$returnSubstitution = in.sval;
						    if ( TaskCompiler.this.ie$returnSubstitution.startsWith("$(") && TaskCompiler.this.ie$returnSubstitution.endsWith(")") ) {
							    TaskCompiler.this.ie$returnSubstitution = "${" + TaskCompiler.this.ie$returnSubstitution.substring(2, TaskCompiler.this.ie$returnSubstitution.length() -1) + "}";
						    }
						    tok = in.nextToken();
					    }
				    }
				}

				if ( tok == StreamTokenizer.TT_EOF ) {
					return;
				}

                                // A plain declaration ends at the first '>', and a comment only at
                                // a '>' right after a word ending in "--".
                                if(tok == '>')
				{
				   if ( lastDash || !is_comment) {
					break;
				   }
				}

				if ( tok == StreamTokenizer.TT_WORD )
				     lastDash = in.sval.endsWith("--");
				else
				     lastDash = false;

                                tok = in.nextToken();
                            }
                        // Need finally here so that comment tokenizer is disabled on exceptions.
                        } catch (Exception t) {
                            // The finally below restores the tag syntax in every case, because
                            // this method may have switched to the SOAP comment syntax.
                            if(t instanceof IEException )
                                throw (IEException) t;
                            else
                                throw new IETaskCompilerException ( t );
                        } finally {
                           // Reenable the tokenizer to search for tags
                           enableTaskTokenizer(in);
        }
    }


    /**
     * Starts from the task syntax and adds the word characters needed to read SOAP return
     * settings.
     */
    private void enableSoapCommentTokenizer ( StreamTokenizer tz )
    {
       enableTaskTokenizer(tz);

		tz.wordChars('[','[');
		tz.wordChars(']',']');
		tz.wordChars('{','{');
		tz.wordChars('}','}');
		tz.wordChars(')',')');
		tz.wordChars('(','(');
        	tz.wordChars('.','.');
        	tz.wordChars('*','*');
        	tz.wordChars('@','@');
    }

	/**
	 * Enable token parsing specific to task templates.
	 */
	private void enableTaskTokenizer ( StreamTokenizer tz ) {
		// Double quotes delimit strings; control characters, space and 127 to 160 are whitespace;
		// digits, letters, ':', '$', '_' and '-' form words; every other character, such as '<',
		// '>', '/', '=' and '%', is a single-character token. Comment handling is off so "//" in
		// text is kept.
		tz.resetSyntax();
		tz.quoteChar('"');
		tz.whitespaceChars(0, 32);
		//characters 127-160 are treated as whitespace
		tz.whitespaceChars(127, 160);
		tz.wordChars('0','9');
		tz.wordChars('A','Z');
		tz.wordChars('a','z');
		tz.wordChars(':',':');
		tz.wordChars('$','$');
		tz.wordChars('_','_');
		//for finding comments and unquoted -'s in args
		tz.wordChars('-','-');
		tz.slashSlashComments(false);
		tz.slashStarComments(false);
	}
    }


        /**
         * Represents a nested tag.
         */
        private class CustomTagHolder {

            /**
             * Prefix:name
             */
            String qualifiedTag;

            /**
             * Taken from the compiler's counter, so variable names stay unique across all custom
             * tags in one generated class.
             */
            long ordinal;

            /**
             * Java variable name for this tag.
             */
            String var;

            /**
             * Values available after the tag has started, generated by the VariableInfo
             * object returned by the tag.
             */
            com.lorvitec.task.tagext.Tag.VariableInfo[] variables = null;

            /**
             * The qualified name uses the definition's name, which endCustomTag compares with the
             * close tag's "prefix:localName".
             */
            CustomTagHolder(TagDefinition def, String prefix) {
            	qualifiedTag = prefix + ':' + def.getName();
            	ordinal = customTagOrdinal++;
            	var = "iect$" + ordinal;
            }
        }
/**
 * Class file level locking for the compilation mechanism.
 * Consists of two layers. Outer layer is local lock. Local lock
 * synchronizes multiple threads within this JVM. Inner layer is
 * file lock. File lock synchronizes multiple JVMs accessing the same file system.
 */
  private class TaskLock {
    /**
     * Lock for the URI shared from compileLocks, so every TaskLock for the same URI in this JVM
     * uses the same object.
     */
    private Lock localLock;
    private FileLock fileLock;
    private File classLockFile;
    private String uri;
    private FileOutputStream fos;
    private FileChannel fc;


    public TaskLock (String uri)
    {
       this.uri = uri;

    }

    /**
     * Takes the JVM lock first and then an exclusive lock on "<class path>.class.lock", so threads
     * wait in memory and only one thread per JVM contends for the file.
     */
    public void lock () throws IOException {

        //localLock
    	try {

	   $log.debug ( "attempting to gain lock for task uri " + uri );
	    synchronized(compileLocks) {

	       localLock =
	           compileLocks.get(uri);

	       if(localLock == null) {
	          localLock = new ReentrantLock();
	          compileLocks.put(uri, localLock);
	       }
	    }

	   // Blocks until no other thread of this JVM holds the lock for this URI.
	   localLock.lock();
	   $log.debug ( "attained local lock" );

          // The package directories and the lock file are created first, because the lock may be
          // taken before any compilation has made them.
          classLockFile =
              new File(getCodebasePathForTask(uri) + ".class.lock");
          // ensure directories
          classLockFile.getParentFile().mkdirs();
          // ensure file exists
          classLockFile.createNewFile ();
          // acquire lock

          fos =
              new FileOutputStream(classLockFile);
          fc = fos.getChannel();

          // Blocks until no other process holds the file lock.
          fileLock = fc.lock ();

    	  $log.debug ( "attained file lock" );

        } catch (IOException ioe) {
        	// On failure, whatever was acquired is released before the exception is rethrown, so
        	// the URI is not left locked.
        	$log.debug ( "caught exception, attempting to release locks" );
        	if ( fileLock != null ) {
        		fileLock.release();
        		$log.debug ( "released file lock" );
        	}

        	if ( localLock != null ) {
        		localLock.unlock();
        		$log.debug ( "released local lock" );
        	}

        	throw ioe;
        }

    }

    /**
     * Releases the file lock, then the JVM lock; if the release throws, the JVM lock is still
     * released before the exception is rethrown.
     */
    public void unlock () throws IOException {

    	$log.debug ( "attempting to release lock for task uri " + uri );

		try {
    		fileLock.release();

    		$log.debug ( "released file lock" );

    		localLock.unlock();

    		$log.debug ( "released local lock" );

		} catch (IOException ioe) {

			$log.debug ( "caught IOException trying to release file lock" );

			//always release local lock
			localLock.unlock();

    		$log.debug ( "released local lock" );

    		fileLock.release();

    		$log.debug ( "released file lock" );

			throw ioe;

		} finally {

			// The channel and stream are closed and the lock file deleted after the locks are
			// released.
			fc.close();
			fos.close();

			classLockFile.delete();

		}

    }

  }


	   /**
     * Internal class loader that is used to load the classes produced by the template compiler.
     */
    private class TaskClassLoader extends URLClassLoader
    {
        /**
         * Defines one task class straight from its class file; other classes are resolved through
         * the parent loader and the codebase URL.
         */
        private ClassLoader parentLoader;

        public TaskClassLoader(ClassLoader parent)
        throws MalformedURLException
        {
            // The codebase directory is the loader's only URL.
            super(new URL[]{new File(TaskCompiler.this.getCodebase()).toURI().toURL()}, parent);
            this.parentLoader = parent;
        }

        /**
         * defineClass is called directly with the file's bytes, so this loader defines the class
         * even if the name is visible elsewhere; null bytes give a null class.
         */
        protected Class loadClass(String name, File file)
        throws ClassNotFoundException
		{
			Class clazz;
			byte[] data = this.loadClassData(name, file);

			if(data != null)
			{
				clazz = this.defineClass(name, data, 0, data.length);

				this.resolveClass(clazz);
			}
			else
			{
				clazz = null;
			}

			return(clazz);
		}

        /**
         * Reads the whole class file into memory; any read failure returns null, which loadTask
         * passes on to compile as "no class loaded".
         */
        private byte[] loadClassData(String name, File file)
        {
            DataInputStream is = null;
            byte[] buf;

			try
			{
                is = new DataInputStream(new FileInputStream(file));
                buf = new byte[(int)file.length()];
                is.readFully(buf, 0, buf.length);
                if ( log != null && log.verboseInfo )
                    log.println("info", name + " loaded from " + file.getPath());
			}
			catch(Exception e)
			{
			   buf = null;
			}

            if(is != null)
            {
               try
               {
                  is.close();
               }
               catch(Exception e) {}
            }

			return buf;
		}
	}
}
