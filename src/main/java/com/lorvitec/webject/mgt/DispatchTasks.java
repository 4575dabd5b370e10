package com.lorvitec.webject.mgt;

import com.lorvitec.SAK.TaskCompiler;
import com.lorvitec.au.DirectoryService;
import com.lorvitec.au.NamingService;
import com.lorvitec.au.delegateprovider.CommandDelegateProvider;
import com.lorvitec.au.delegateprovider.DomainSpecificTypeHierarchy;
import com.lorvitec.au.delegateprovider.TypeHierarchy;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.ObjectCache;
import com.lorvitec.object.ObjectDestination;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEThread;
import com.lorvitec.webject.Webject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.NotCompliantMBeanException;

/**
Dispatches the objects of the input Groups to task delegates.
The ACTION parameter together with the type and domain of each object
is used to find the task delegate for that object, either from the
command delegates of an LDAP directory or from a VDB Group of task
descriptions.  All objects for the same task delegate are collected
into one input Group which is passed to the delegate's task.

<p>This webject does the following for each object in the input Groups.

<ul>
<li>Get the object's type using the TYPE_ATTRIBUTE, TYPE_META_ATTRIBUTE
or FTI (in this particular order).  If the FTI is com.lorlevik.object and
DEFAULT_TYPE is specified, DEFAULT_TYPE is used.</li>
<li>Get the object's domain repository.
The UFID is taken from ID_ATTRIBUTE, ID_META_ATTRIBUTE or the object's UFID.
If the UFID contains @repositoryid that is used as the domain repository,
otherwise DEFAULT_DOMAIN or the domain of this VM is used.
If the object does not have a UFID the domain repositories for it's type are
retrieved from the directory server.  The first of them is used and
copies of the object are made for each of the other domain repositories.</li>
</ul>

<p>All tasks but the last are run in separate threads, at most MAX_CONCURRENT
at a time; the last task is run in the calling thread.</p>

<h2>Required Inputs</h2>
<dl>
<dt>GROUP_IN<i>suffix</i></dt>
<dd>One or more input Groups with the objects to be processed.</dd>

<dt>ACTION</dt>
<dd>The action of the task, "add", "update", "import", "export", etc.</dd>
</dl>

<h2>Optional Inputs</h2>
<dl>
<dt>TASKS</dt>
<dd>An LDAP directory entry (prefixed by ldap://) used to look up the
command delegates, or the name of a VDB Group with task descriptions.
Defaults to the directory provider and search base.
<p>From a command delegate entry the ptcCommandSourceCodeURL,
ptcTaskProcessor and ptcSupportingAdapter attributes are used.</p>
<p>Each task description in a VDB Group has the attributes action, type,
domain, task, processor and adapter.  The first description is used whose
action matches ACTION (case insensitive), whose type contains the
object's type or "*", whose domain contains the object's domain or "*"
and which has a task.</p></dd>

<dt>GROUP_VDB</dt>
<dd>Names of VDB Groups which are passed to each task in addition to its input Group.</dd>

<dt>ACCESS</dt>
<dd>Access interfaces required of the tasks if ACTION is not trusted.</dd>

<dt>CLIMBER</dt>
<dd>Fully qualified class name of the class used to climb type hierarchies
when looking for a matching type.  If not specified, no type hierarchies
are climbed.</dd>

<dt>TYPE_ATTRIBUTE</dt>
<dd>Name of attribute with Windchill type identifier.</dd>

<dt>TYPE_META_ATTRIBUTE</dt>
<dd>Name of meta attribute with Windchill type identifier</dd>

<dt>DEFAULT_TYPE</dt>
<dd>Type identifier used if the type is taken from the FTI and it is com.lorlevik.object.</dd>

<dt>ID_ATTRIBUTE</dt>
<dd>Name of the attribute with the Windchill UFID.</dd>

<dt>ID_META_ATTRIBUTE</dt>
<dd>Name of meta attribute with Windchill UFID.</dd>

<dt>DEFAULT_DOMAIN</dt>
<dd>The domain repository to use if not specified in the object's UFID.</dd>

<dt>MAX_CONCURRENT</dt>
<dd>Maximum number of tasks to execute concurrently</dd>

<dt>TRUST_CLIENT</dt>
<dd>If true, the attributes of the form passed to the tasks are trusted.</dd>

<dt>USEFORM</dt>
<dd>If true, the FORM context Group is used as the form passed to the tasks,
otherwise a new form is created.</dd>

<dt>PARAM</dt>
<dd>name=value pairs added to the form passed to the tasks.</dd>
</dl>

<h2>Outputs</h2>
<dl>
<dt>VDB</dt>
<dd>The output of each task is merged into the returned VDB.</dd>
</dl>
**/

public class DispatchTasks extends Webject {
private static final String RESOURCE = "com.lorvitec.util.IEResource";

/**
 * Runs one task delegate's task on its own thread. Any non-fatal failure is stored as the
 * "com.lorvitec.exception" meta value of the returned collection instead of being thrown, and
 * awaitTask rethrows it after the join.
 */
private class TaskRunner extends IEThread {
	String uri;
	Vector<String> taskProcessors;
	Group form;
	Task parent;
	IeCollection VDB;
	Class[] accessIfcs = null;

	public TaskRunner(String uri, Vector<String> taskProcessors, Group in, Group form, Task parent,
					com.lorvitec.object.factory.Webject wo, Class[] accessIfcs) throws IEException {
		this.uri = uri;
		this.taskProcessors = taskProcessors;
		this.form = form;
		this.parent = parent;
		this.VDB = new IeCollection("VirtualDataBase");
		this.VDB.addGroup(in.getGroup());
		this.accessIfcs = accessIfcs;

		Enumeration groupnames = wo.paramValues("GROUP_VDB");
		while(groupnames.hasMoreElements()) {
			String groupname = (String) groupnames.nextElement();
			Group vdb = parent.getVdb(groupname);
			if (vdb == null) throw new GroupWebjectException(wo, RESOURCE, "64", new Object[]{groupname});
			this.VDB.addGroup(vdb.getGroup());
		}
	}

	public void run() {
		try {
			if (accessIfcs != null) com.lorvitec.SAK.Task.setRequiredAccessIfcs(accessIfcs);
			// The processor list is rotated to a random start on every run. This spreads repeated
			// dispatches over the listed processors while keeping their cyclic order.
			VDB = com.lorvitec.SAK.Task.executeTask(uri, randomize(taskProcessors), parent, VDB, form);
		}
		catch (Throwable e) {
			// VirtualMachineError is rethrown so that errors such as out of memory are not
			// swallowed into the result collection.
			if (e instanceof VirtualMachineError) throw (VirtualMachineError) e;
			VDB.setMetaValue("com.lorvitec.exception", e);
		}
	}

	public IeCollection getVDB() {
		return VDB;
	}
}

/**
 * Cache key for the directory lookup. The fields are joined by newlines, so a null field and an
 * empty one give the same key. Action, domain and task directory are upper-cased, making them case
 * insensitive, but the type is kept exactly as given.
 */
private class TaskDelegateKey {
	public String key;
	private int hashcode;

	public TaskDelegateKey(String action, String type, String domain, String taskDirectory) {
		if (action == null) key = "\n";
		else key = action.toUpperCase() + '\n';
		if (type == null) key += "\n";
		else key += type + '\n';
		if (domain == null) key += "\n";
		else key += domain.toUpperCase() + '\n';
		if (taskDirectory != null) key += taskDirectory.toUpperCase();
		hashcode = key.hashCode();
	}

	public boolean equals(Object object) {
		if (object == null || !(object instanceof TaskDelegateKey)) return false;
		// The precomputed hash is compared first as a cheap rejection before the full string
		// comparison.
		if (object.hashCode() != hashcode) return false;
		TaskDelegateKey otherKey = (TaskDelegateKey) object;
		return key.equals(otherKey.key);
	}

	public int hashCode() {
		return hashcode;
	}

	public String toString() {
		return key;
	}
}

/**
 * Identity of a task delegate, used as the Hashtable key that groups objects. Two entries that
 * reduce to the same uri, processors and adapters, ignoring processor and adapter case, share one
 * input Group and one task run.
 */
private class TaskDelegateInfo {
	public String key;
	public String uri;
	public Vector<String> taskProcessors;
	public Vector<String> supportingAdapters;
	private int hashcode;

	public TaskDelegateInfo(String uri, Vector<String> taskProcessors, Vector<String> supportingAdapters) {
		this.uri = uri;
		this.taskProcessors = taskProcessors;
		this.supportingAdapters = supportingAdapters;

		// The key is "uri\n" followed by "\nP:" plus each processor and "\nA:" plus each adapter,
		// all lower-cased. Order matters, so the same processors listed in a different order give
		// a different key.
		StringBuffer sb = new StringBuffer();
		if (uri != null) sb.append(uri);
		sb.append('\n');
		if (taskProcessors != null) {

			// If one of the task processors is local, use only that one.
			String local = null;
			Enumeration enumeration = taskProcessors.elements();
			while(enumeration.hasMoreElements()) {
				String tp = (String) enumeration.nextElement();
				try {
					// A failing lookup only logs the error and moves on to the next processor, so
					// one bad name does not stop local detection.
					if (NamingService.isLocalService(tp)) {
						local = tp;
						break;
					}
				}
				catch(Exception e) {
					LogWriter.log.println("error", e);
				}
			}
			if (local != null) {
				Vector<String> newtps = new Vector<String>(1);
				newtps.addElement(local);
				// The reassignment is needed because the local variable is read again below, both
				// for the key and for the adapter checks.
				taskProcessors = newtps;
				this.taskProcessors = taskProcessors;
			}

			// Construct key
			enumeration = taskProcessors.elements();
			while(enumeration.hasMoreElements()) {
				sb.append("\nP:");
				sb.append(((String)enumeration.nextElement()).toLowerCase());
			}
		}
		if (supportingAdapters != null) {

			// If there is only one task processor and it is also a supporting adapter, use only that adapter.
			if (taskProcessors != null && taskProcessors.size() == 1) {
				String newSa = null;
				String tp = taskProcessors.elementAt(0);
				Enumeration enumeration = supportingAdapters.elements();
				while(enumeration.hasMoreElements()) {
					String sa = (String) enumeration.nextElement();
					if (tp.equalsIgnoreCase(sa)) {
						newSa = sa;
						break;
					}
				}
				if (newSa != null) {
					Vector<String> newsas = new Vector<String>(1);
					newsas.addElement(newSa);
					supportingAdapters = newsas;
					this.supportingAdapters = supportingAdapters;
				}
			}

			// If both the taskProcessors and supportingAdapters have the same number of elements and they match...
			else if (taskProcessors != null && supportingAdapters != null && taskProcessors.size() == supportingAdapters.size()) {
				boolean match = true;
				Enumeration enum0 = taskProcessors.elements();
				while(enum0.hasMoreElements()) {
					String tp = (String) enum0.nextElement();
					boolean found = false;
					Enumeration enum1 = supportingAdapters.elements();
					while(enum1.hasMoreElements()) {
						found = tp.equalsIgnoreCase((String) enum1.nextElement());
						if (found) break;
					}
					if (!found) {
						match = false;
						break;
					}
				}
				if (match) {
					// Replacing the adapters with the processor list puts them in processor order
					// and spelling. Different orderings of the same adapters then produce the same
					// key.
					Vector<String> newsas = new Vector<String>(taskProcessors.size());
					Enumeration enum2 = taskProcessors.elements();
					while(enum2.hasMoreElements()) newsas.add((String) enum2.nextElement());
					supportingAdapters = newsas;
					this.supportingAdapters = supportingAdapters;
				}
			}

			// Construct key
			Enumeration enumeration = supportingAdapters.elements();
			while(enumeration.hasMoreElements()) {
				sb.append("\nA:");
				sb.append(((String)enumeration.nextElement()).toLowerCase());
			}
		}

		key = sb.toString();
		hashcode = key.hashCode();
	}

	public boolean equals(Object object) {
		if (object == null || !(object instanceof TaskDelegateInfo)) return false;
		if (object.hashCode() != hashcode) return false;
		TaskDelegateInfo otherKey = (TaskDelegateInfo) object;
		return key.equals(otherKey.key);
	}
	public int hashCode() {
		return hashcode;
	}
	public String toString() {
		return key;
	}
}

private static Random random = new Random();

/**
 * Both caches use the "com.lorvitec.taskDelegateTimeToLive" property with a default of 60 *
 * 1000. If construction fails, only a stack trace is printed and the field stays null.
 */
private static ObjectCache<TaskDelegateKey,TaskDelegateInfo> taskDelegateCache;
static {
	try {
		taskDelegateCache = new ObjectCache<TaskDelegateKey,TaskDelegateInfo>("DispatchTasksDelegateCache",
			"com.lorvitec.taskDelegateTimeToLive", 60 * 1000, null, 15L);
	}
	catch (NotCompliantMBeanException e) {
		e.printStackTrace(System.err);
	}
}

private static ObjectCache<String,HashSet<String>> domainCache;
static {
	try {
		domainCache = new ObjectCache<String,HashSet<String>>("DispatchTasksDomainsCache",
			"com.lorvitec.taskDelegateTimeToLive", 60 * 1000, null, 15L);
	}
	catch (NotCompliantMBeanException e) {
		e.printStackTrace(System.err);
	}
}


/**
 * The VM domain is resolved once and then reused for the life of the class. Concurrent first calls
 * may each resolve it.
 */
private static String vMDomain = null;


@Override
public Task invoke(Task parent) throws IEException {
	com.lorvitec.object.factory.Webject wo = parent.getWebject();
	Enumeration enumeration = wo.paramValues("GROUP_IN");
	if (!enumeration.hasMoreElements()) throw new GroupWebjectException(wo, RESOURCE, "4", null);

	String tasks = wo.paramValue("TASKS");
	// An empty TASKS falls back to the directory provider URL followed by the search base. It is
	// an error only if either of these is missing.
	if (tasks.equals("")) {
		String providerurl = NamingService.getDirectoryProvider();
		if (providerurl != null) {
			String searchbase = NamingService.getSearchBase();
			if (searchbase != null) {
				tasks = providerurl + searchbase;
			}
		}
		if (tasks.equals("")) throw new GroupWebjectException(wo, RESOURCE, "116", new Object[]{wo.getName(), "TASKS"});
	}
	Group directory = null;
	CommandDelegateProvider cd = null;
	if (tasks.startsWith("ldap://")) {
		cd = new CommandDelegateProvider();
	}
	else {
		directory = parent.getVdb(tasks);
		if (directory == null) throw new GroupWebjectException(wo, RESOURCE, "64", new Object[]{tasks});
	}

	String action = wo.paramValue("ACTION");
	if (action.equals("")) throw new GroupWebjectException(wo, RESOURCE, "116", new Object[]{wo.getName(), "ACTION"});

	Class[] requiredAccessIfcs = null;
	// Access interfaces are enforced only when ACTION is untrusted. An empty ACCESS set leaves the
	// array null, and no restriction is applied.
	if (!wo.getParam("ACTION").isTrusted()) {
		Set set = TaskCompiler.parseAccess(wo.paramValue("ACCESS"));
		if(set.size() > 0) requiredAccessIfcs = (Class[]) set.toArray(new Class[set.size()]);
	}

	String climberUri = wo.paramValue("CLIMBER", null);
	String typeAttribute = wo.paramValue("TYPE_ATTRIBUTE", null);
	String typeMetaAttribute = wo.paramValue("TYPE_META_ATTRIBUTE", null);
	String defaultType = wo.paramValue("DEFAULT_TYPE", null);
	String idAttribute = wo.paramValue("ID_ATTRIBUTE", null);
	String idMetaAttribute = wo.paramValue("ID_META_ATTRIBUTE", null);
	String defaultDomain = wo.paramValue("DEFAULT_DOMAIN", null);
	boolean trustClient = booleanParam(wo, "TRUST_CLIENT", false);

	// MAX_CONCURRENT counts only background threads. A value of 0 or less is clamped to 1, and the
	// last task always runs in the calling thread besides these.
	int maxConcurrent = Integer.parseInt(wo.paramValue("MAX_CONCURRENT", "1"));
	if (maxConcurrent < 1) maxConcurrent = 1;

	// Collect the input Groups.
	ArrayList inputGroups = new ArrayList(4);
	while(enumeration.hasMoreElements()) {
		String groupname = (String)enumeration.nextElement();
		Group in = parent.getGroupIn(groupname);
		if (in == null) throw new GroupWebjectException(wo, RESOURCE, "3", new Object[]{groupname});
		inputGroups.add(in);
	}

	// Determine the type and domain of each object and group the objects by task delegate.
	Hashtable taskDelegates = new Hashtable();
	int pos = 0;
	// A size-based while loop is used because cloned Groups are appended during iteration. Those
	// clones are then processed in the same pass.
	while(pos < inputGroups.size()) {
		Group in = (Group) inputGroups.get(pos++);

		int rows = in.getElementCount();
		for (int c = 0; c < rows; c++) {
			Element element = in.getElementAt(c);
			
			// Get the type.
			String type = null;
			if (typeAttribute != null) type = (String) element.getValue(typeAttribute);
			if (type == null && typeMetaAttribute != null) type = (String) element.getMeta(typeMetaAttribute);
			if (type == null) {
				type = element.getFti();
				// The FTI is assumed non-null here. DEFAULT_TYPE replaces only the generic
				// "com.lorlevik.object".
				if (type.equals("com.lorlevik.object") && defaultType != null) type = defaultType;
			}

			// Get the domain.
			String ufidvalue = null;
			if (idAttribute != null) ufidvalue = (String) element.getValue(idAttribute);
			if (ufidvalue == null && idMetaAttribute != null) ufidvalue = (String) element.getMeta(idMetaAttribute);
			if (ufidvalue == null) ufidvalue = element.getUfid();
			String domain = null;
			if (ufidvalue != null && !ufidvalue.equals("")) {
				// The last '@' is used, so for example "a@b@repo" gives the domain "repo". A UFID
				// ending in '@' gives an empty domain.
				int i = ufidvalue.lastIndexOf('@');
				if (i != -1) domain = ufidvalue.substring(i + 1);
				else if (defaultDomain != null) domain = defaultDomain;
				else domain = getVMDomain();
			}
			else {
				// No UFID's for object, determine by type all repositories where it exists
				HashSet set = getDomainsForType(type);
				// The first repository handles the original element. Each additional one gets a
				// deep clone whose UFID is "@repo", so when that clone is reached it takes the '@'
				// path and gets exactly that domain.
				if (set != null && set.size() >= 1) {
					Iterator iter = set.iterator();
					domain = (String) iter.next();
					if (iter.hasNext()) {
						// Make new input Group with a copy of the object for each additional repository.
						Group newInGroup = new Group();
						while(iter.hasNext()) {
							Element newelem = element.deepClone();
							newelem.setUfid("@" + (String)iter.next());
							newInGroup.addElement(newelem);
						}
						inputGroups.add(newInGroup);  // Process these next
					}
				}
				else {
					if (defaultDomain != null) domain = defaultDomain;
					else domain = getVMDomain();
				}
			}

			TaskDelegateInfo tdi = null;
			if (directory != null) {
				int dirRows = directory.getElementCount();
				// The first matching description wins, so their order in the VDB Group matters. A
				// description with no type or domain values never matches, while one with no
				// action values also never matches.
				for (int d = 0; d < dirRows; d++) {
					Element dir = directory.getElementAt(d);
					boolean match = false;

					Vector values = dir.getValues("action");
					if (values != null) {
						for (int a = 0; a < values.size(); a++) {
							if (action.equalsIgnoreCase(values.elementAt(a).toString())) {
								match = true;
								break;
							}
						}
					}
					if (!match) continue;

					values = dir.getValues("type");
					if (values == null) continue;
					match = false;
					for (int a = 0; a < values.size(); a++) {
						String v = values.elementAt(a).toString();
						if (type.equalsIgnoreCase(v) || v.equals("*")) {
							match = true;
							break;
						}
					}
					if (!match) continue;
					
					values = dir.getValues("domain");
					if (values == null) continue;
					match = false;
					for (int a = 0; a < values.size(); a++) {
						String v = values.elementAt(a).toString();
						if (domain.equalsIgnoreCase(v) || v.equals("*")) {
							match = true;
							break;
						}
					}
					if (!match) continue;

					String uri = (String) dir.getValue("task");
					if (uri == null) continue;

					tdi = new TaskDelegateInfo(uri, dir.getValues("processor"), dir.getValues("adapter"));
					break;
				}
			}
			else {
				// Only lookups that succeed are cached; a miss queries the directory again next
				// time. The climber is created anew for each lookup that is not cached.
				TaskDelegateKey key = new TaskDelegateKey(action, type, domain, tasks);
				tdi = taskDelegateCache.get(key);
				if (tdi == null) {
					tdi = null;
					TypeHierarchy climber = null;
					if (climberUri != null) {
						try {
							climber = (TypeHierarchy)Class.forName(climberUri).newInstance();
						} catch (Exception e) {
							throw new IEException(e);
						}
					}
					if (climber instanceof DomainSpecificTypeHierarchy) {
						((DomainSpecificTypeHierarchy)climber).setDomain(domain);
					}
					// When several command delegates come back, only the first is used.
					Group delegates = cd.getCommandDelegateEntry(action, type, domain, tasks, climber);
					if(delegates != null && delegates.getElementCount() > 0) {
						Element delegate = delegates.getElementAt(0);
						tdi = new TaskDelegateInfo(
							(String)delegate.getValue("ptcCommandSourceCodeURL"), 
							delegate.getValues("ptcTaskProcessor"), 
							delegate.getValues("ptcSupportingAdapter"));
						taskDelegateCache.put(key, tdi);
					}
				}
			}

			// Any object without a delegate aborts the whole call before any task has started.
			if (tdi == null) {
				throw new GroupWebjectException(wo, RESOURCE, "164",
					new Object[]{action, type, ufidvalue});
			}

			// Group the objects by task delegate.
			Group group = (Group)taskDelegates.get(tdi);
			if (group == null) {
				group = new Group("input");
				taskDelegates.put(tdi, group);
			}
			group.addElement(element);
		}
	}

	// Process each task delegate Group building the set of TaskRunner's.
	Vector runners = new Vector();
	Task child = new Task();
	TaskRunner runner = null;

	// Get/create the form Group
	Group form = null;
	Element formel = null;
	if(booleanParam(wo, "USEFORM", false)) {
		form = parent.getContextGroup("FORM");
		// The FORM context Group is assumed to exist and to hold at least one element.
		formel = form.getElementAt(0);
		if(trustClient) {
			Enumeration enum2 = formel.getAtts();
			while(enum2.hasMoreElements()) {
				Param.setTrust((Att)enum2.nextElement(), trustClient);
			}
		}
	}
	else {
		form = new Group("FORM");
		formel = new Element();
		form.addElement(formel);
	}

	// Fill in the form from the webject's PARAM parameters.
	enumeration = wo.getParams("PARAM");
	HashSet set = new HashSet(8);
	while (enumeration.hasMoreElements()) {
		Param param = (Param)enumeration.nextElement();
		String pdata = param.getData();
		int i = pdata.indexOf('=');
		if(i == -1) continue;
		String key = pdata.substring(0, i).trim();
		String value = pdata.substring(i + 1).trim();
		String nrkey = key.toLowerCase();
		// The first PARAM for a key, compared case insensitively, removes the form's existing
		// value. Later PARAMs with that key add to it, so repeated keys become multi-valued. An
		// empty value only clears the key.
		if(!set.contains(nrkey)) {
			formel.removeAtt(key);
			set.add(nrkey);
		}
		if(value.length() > 0) {
			Att att = new Att(key, value);
			if(trustClient) Param.setTrust(att, trustClient);
			else param.propagateTrust(att);
			formel.addAtt(att);
		}
	}

	enumeration = taskDelegates.keys();
	IEException execute = null;
	while(enumeration.hasMoreElements() && execute == null) {
		int size = runners.size();
		// Once the limit is reached, the first finished runner is awaited, or else runner 0 if
		// none has finished, so that a slot is freed. If that wait fails, dispatch stops, but the
		// threads already started are still awaited below.
		if (size >= maxConcurrent) {
			int n = 0;
			for (int i = 0; i < size; i++) {
				if(!((TaskRunner) runners.elementAt(i)).isAlive()) {
					n = i;
					break;
				}
			}
			try {
				awaitTask((TaskRunner) runners.elementAt(n), child);
			}
			catch (IEException e) {
				execute = e;
				break;
			}
			runners.removeElementAt(n);
		}

		TaskDelegateInfo tdi = (TaskDelegateInfo)enumeration.nextElement();
		Group in = (Group) taskDelegates.get(tdi);

		Task runTask = parent;

		// Each task gets its own copy of the form so that per-delegate supporting-adapter values
		// do not leak between tasks.
		Group taskForm = form.deepClone();
		if (tdi.supportingAdapters != null) {
			Element formElement = taskForm.getElementAt(0);
			formElement.removeAtt("supporting-adapter");
			Enumeration adapters =  randomize(tdi.supportingAdapters).elements();
			while(adapters.hasMoreElements()) {
				formElement.addAtt(new Att("supporting-adapter", adapters.nextElement()));
			}
		}
		// Hashtable enumeration order is unspecified, so which delegate runs inline can vary.
		if(enumeration.hasMoreElements()) {
			runner = new TaskRunner(tdi.uri, tdi.taskProcessors, in, taskForm, runTask, wo, requiredAccessIfcs);
			runner.start();
			runners.addElement(runner);
		}
		else {
			// The last task runs in this thread.
			try {
				IeCollection VDB = new IeCollection("VirtualDataBase");
				VDB.addGroup(in.getGroup());

				Enumeration enum2 = wo.paramValues("GROUP_VDB");
				while(enum2.hasMoreElements()) {
					String groupname = (String) enum2.nextElement();
					Group vdb = parent.getVdb(groupname);
					if (vdb == null) throw new GroupWebjectException(wo, RESOURCE, "64", new Object[]{groupname});
					VDB.addGroup(vdb.getGroup());
				}

				if (requiredAccessIfcs != null) com.lorvitec.SAK.Task.setRequiredAccessIfcs(requiredAccessIfcs);
				IeCollection outvdb = com.lorvitec.SAK.Task.executeTask(tdi.uri, randomize(tdi.taskProcessors), runTask, VDB, taskForm);
				// Merging happens on this thread, while runner results are merged only as they are
				// awaited, so the order of output rows is not fixed.
				mergeVdb(child, outvdb);
			}
			catch(Throwable te) {
				if (te instanceof IEException) {
					execute = (IEException) te;
				}
				else {
					execute = new IEException(te);
				}
			}
		}
	}

	// All threads are joined even after a failure. An inline failure takes precedence over a
	// runner failure, and among runner failures the last one wins.
	awaitTasks(runners, child);

	if (execute != null) {
		throw execute;
	}

	return child;
}

/**
 * Returns a rotation starting at a random index, for example [a,b,c] with start 1 gives [b,c,a]. A
 * null list or one with fewer than two elements is returned unchanged.
 */
private Vector<String> randomize(Vector<String> strs) {
	if (strs == null || strs.size() < 2) return strs;

	int size = strs.size();
	Vector newstrs = new Vector(size);
	int i = random.nextInt(size);
	while(newstrs.size() < size) {
		newstrs.addElement(strs.elementAt(i));
		i = (i +1) % size;
	}
	return newstrs;
}

/**
 * Every runner is awaited before anything is thrown, so no thread is left unjoined. Only the last
 * exception is kept.
 */
private void awaitTasks(Vector runners, Task child) throws IEException {
	IEException tasksException = null;
	for(int i = 0; i < runners.size(); i++) {
		try {
			awaitTask((TaskRunner) runners.elementAt(i), child);
		}
		catch (IEException e) {
			tasksException = e;
		}
	}
	if (tasksException != null) throw tasksException;
}

private void awaitTask(TaskRunner runner, Task child) throws IEException {
	while(true) {
		try {
			runner.join();
			break;
		}
		catch(InterruptedException e) {
			continue;
		}
		catch(Exception e) {
			if(e instanceof IEException) throw (IEException) e;
			else throw new IEException(e);
		}
	}
	IeCollection outvdb = runner.getVDB();
	Throwable te = (Throwable) outvdb.getMetaValue("com.lorvitec.exception");
	if(te != null) {
		// Reflective failures are unwrapped so that the task's own exception reaches the caller.
		if (te instanceof InvocationTargetException) {
			te = ((InvocationTargetException) te).getTargetException();
		}
		if (te instanceof IEException) {
			throw (IEException) te;
		}
		else throw new IEException(te);
	}
	mergeVdb(child, outvdb);
}

/**
 * Groups with the same name are appended to the existing VDB Group, and unnamed Groups are
 * dropped. Elements are removed from the intermediate Group after they are copied over.
 */
private void mergeVdb(Task t, IeCollection sourceVdb) {
	Group child = null;
	Enumeration vdbenum = sourceVdb.getGroups();
	while(vdbenum.hasMoreElements()) {
		IeGroup sourceGroup = (IeGroup) vdbenum.nextElement();
		child = new Group(sourceGroup);
		String name = child.getName();
		if(name == null) continue;

		Group parent = t.getVdb(name);
		if(parent == null) t.addVdb(child);
		else {
			int count = child.getElementCount();
			for(int i = 0; i < count; i++) {
				parent.addElement(child.getElementAt(i));
			}
			child.removeElements();
		}
	}
	sourceVdb.shallowCopy(t.getVdb());
}

private String getVMDomain() throws IEException {
	if (vMDomain != null) return vMDomain;
	try {
		String myname = NamingService.getVMName();
		ObjectDestination os = NamingService.getService(myname);
		if (os != null) {
			String dn = os.getDn();
			if (dn != null) {
				String providerurl = NamingService.getDirectoryProvider();
				String searchbase = NamingService.getSearchBase();
				DirectoryService ds = new DirectoryService();
				Group directory = ds.queryObjects(providerurl + dn);
				if (directory != null) {
					vMDomain = (String)directory.getAttributeValue(0, "ptcRepositoryDomain");
					if (vMDomain == null) {
						directory = ds.queryObjects(providerurl + searchbase + "?ptcRepositoryDomain?sub?" +
							"(&(objectClass=ptcRepositoryDefinition)(ptcSupportingAdapter=" + dn + "))");
						// The fallback query is used only when exactly one repository names this
						// VM as a supporting adapter. Zero or several matches leave the domain
						// unresolved.
						if (directory != null && directory.getElementCount() == 1) {
							vMDomain = (String)directory.getAttributeValue(0, "ptcRepositoryDomain");
						}
					}
				}
			}
		}
		if (vMDomain == null) {
			// With no directory answer, the dot-separated VM name is reversed, for example "a.b.c"
			// gives "c.b.a".
			StringTokenizer st = new StringTokenizer(myname, ".");
			while(st.hasMoreTokens()) {
				if(vMDomain == null) vMDomain = st.nextToken();
				else vMDomain = st.nextToken() + '.' + vMDomain;
			}
		}
		return vMDomain;

	}
	catch(Exception e) {
		if (e instanceof IEException) throw (IEException) e;
		else throw new IEException(e);
	}
}

/**
Return the domains for the specified type.
*/
private HashSet getDomainsForType(String type) throws IEException {
	HashSet ret = (HashSet)domainCache.get(type);
	if (ret != null) return ret;

	String providerurl = NamingService.getDirectoryProvider();
	String searchbase = NamingService.getSearchBase();
	DirectoryService ds = new DirectoryService();
	// The type goes into an LDAP filter, so the filter metacharacters are escaped first.
	String filterType = escapeFilterValue(type);
	Group directory = ds.queryObjects(providerurl + searchbase + "?ptcRepositoryDomain?sub?" +
		"(&(objectClass=ptcRepositoryDefinition)(|(ptcWindchillTypeId=" + filterType + ")(ptcFederatedTypeId=" + filterType + ")))");
	ret = new HashSet(4);
	// Only a non-null directory result is cached. An empty set is cached as well, and the caller
	// then falls back to the default or VM domain.
	if (directory != null) {
		for(Enumeration elements = directory.getElements(); elements.hasMoreElements();) {
			Element el = (Element) elements.nextElement();
			String domain = (String)el.getValue("ptcRepositoryDomain");
			if (domain != null) ret.add(domain);
		}
		domainCache.put(type, ret);
	}
	return ret;
}

/**
Escape the characters which have a special meaning in an LDAP filter value.
*/
private static String escapeFilterValue(String value) {
	if (value == null) return null;
	StringBuilder sb = new StringBuilder(value.length());
	for (int i = 0; i < value.length(); i++) {
		char ch = value.charAt(i);
		switch (ch) {
		// The backslash must be escaped too, or an escape already present in the value would be
		// read as a filter escape.
		case '\\': sb.append("\\5c"); break;
		case '*': sb.append("\\2a"); break;
		case '(': sb.append("\\28"); break;
		case ')': sb.append("\\29"); break;
		case '\0': sb.append("\\00"); break;
		default: sb.append(ch);
		}
	}
	return sb.toString();
}

}
