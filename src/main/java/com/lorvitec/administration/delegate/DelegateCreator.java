package com.lorvitec.administration.delegate;

import com.lorvitec.exception.fatal.IEBadRequestException;
import com.lorvitec.util.IEException;

import java.io.File;
import java.util.Vector;

/**
 *
 * This class creates delegate directory entries from task definition xml files.
 * It works as follows:
 * 
 *  	- verify the parameters
 *  	- verify task root exists and is a directory
 *   	- create a list of tasks from tasks (or task)
 * 	      - if tasks is unsupplied, use soapClass
 *   	- if a repository is given, find or create it
 *   	- find or create the repository type
 *   	- find or create the type id
 *   	- foreach task in task list
 *   		- find or create the delegate and make it reference the task
 *   	- with verify, only report and create nothing
 */
public class DelegateCreator {

	/**
	 * parameter names
	 */
	private static final String
		PARM_PROVIDER	= "-providerURL",
		PARM_ROOT		= "-taskRoot",
		PARM_TASK		= "-task",
		PARM_TASKS		= "-tasks",
		PARM_REPO		= "-repository",
		PARM_REPOTYPE	= "-repositoryType",
		PARM_SOAPC		= "-soapClass",
		PARM_TYPEID		= "-typeId",
		PARM_SYNCH		= "-synch",
		PARM_VERIFY		= "-verify";

	/**
	 * parameters
	 */

	private String
		providerUrl = null,
		taskRoot = null,
		task = null,
		tasks = null,
		repository = null,
		repositoryType = null,
		soapClass = null,
		typeId = null;
	private boolean
		verify = false;
	private StringBuffer
		report = new StringBuffer();

	/**
	 * mutators
	 */
	public void setProviderURL(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	public void setTaskRoot(String taskRoot) {
		this.taskRoot = taskRoot;
	}
	public void setTask(String task) {
		this.task = task;
	}
	public void setTasks(String tasks) {
		this.tasks = tasks;
	}
	public void setRepository(String repository) {
		this.repository = repository;
	}
	public void setRepositoryType(String repositoryType) {
		this.repositoryType = repositoryType;
	}
	public void setSOAPClass(String soapClass) {
		this.soapClass = soapClass;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public void setVerify(boolean verify) {
		this.verify = verify;
	}
	public String getReport() {
		return report.toString();
	}

	/**
	 * complain about an undefined parameter
	 *	@param parm the name of the null parameter
	 */
	private void REQUIRED(String parm)
	throws IEBadRequestException {
		throw new IEBadRequestException(
			parm + " is required.");
	}

	/**
	 * complain that one of two parameters is required
	 *	@param parm1 first parameter
	 *	@param parm2 second
	 */
	private void OR(String parm1, String parm2)
	throws IEBadRequestException {
		throw new IEBadRequestException(
			parm1 + " or " + parm2 + " is required."
				);
	}

	/**
	 * complain that two parameters may not be used together
	 *	@param parm1 first parameter
	 *	@param parm2 second
	 */
	private void BOTH(String parm1, String parm2)
	throws IEBadRequestException {
		throw new IEBadRequestException(
			parm1 + " and " + parm2 + " are mutually exclusive."
				);
	}

	/**
	 * verification
	 */
	private void verifyParms() throws IEBadRequestException {
		if (providerUrl == null)
			REQUIRED(PARM_PROVIDER);
		if (taskRoot == null)
			REQUIRED(PARM_ROOT);
		if ((tasks == null) && (soapClass == null) && (task == null))
			OR(PARM_TASKS, PARM_SOAPC);
		// Unless task or tasks is given, tasks is derived from soapClass: "a.b.C" gives "/a/b/C".
		// That makes the task/tasks checks below pass when only soapClass is set.
		if ((tasks == null) && (task == null))
			tasks = "/" + soapClass.replace('.', '/');
		if ((task == null) && (tasks == null))
			OR(PARM_TASK, PARM_TASKS);
		// This only fails when tasks was given explicitly together with task, because tasks is
		// derived only when task is absent.
		if ((task != null) && (tasks != null))
			BOTH(PARM_TASK, PARM_TASKS);
		if ((repository == null) && (repositoryType == null))
			OR(PARM_REPO, PARM_REPOTYPE);
		if ((soapClass == null) && (typeId == null))
			OR(PARM_SOAPC, PARM_TYPEID);
		if ((soapClass != null) && (typeId != null))
			BOTH(PARM_SOAPC, PARM_TYPEID);
	}

	/**
	 * process the delegates.
	 *	@exception IEException fatal
	 */
	public void process() throws IEException {
		// Each run starts a new report, so getReport reflects only the most recent call.
		report = new StringBuffer();

		// verification
		verifyParms();
		File root = new File(taskRoot);
		if ((!root.exists()) || (!root.isDirectory()))
			throw new IEBadRequestException(
				"the directory '"
				+ taskRoot
				+ "' does not exist.");

		// type id
		if (typeId == null)
			typeId = soapClass;

		// task process
		if ((task == null) && (soapClass != null))
			tasks = "/" + soapClass.replace('.', '/');
		String tx[] = null;

		// tasks
		if (tasks != null) {
			// Slashes are added at both ends so that root + tasks is a directory path and tasks +
			// name + ".xml" becomes the task path; for example "x/y" becomes "/x/y/".
			if (!tasks.startsWith("/"))
				tasks = "/" + tasks;
			if (!tasks.endsWith("/"))
				tasks += "/";
			File file = new File(root.getPath() + tasks);
			if ((!file.exists()) || (!file.isDirectory()))
				throw new IEBadRequestException(
					"the directory '"
					+ file.getPath()
					+ "' does not exist.");
			File files[] = file.listFiles();
			// files.length is read before the null check in the loop, so that check does not
			// protect this line.
			Vector v = new Vector(files.length);
			for (int i = 0 ;
				 (files != null) && (i < files.length);
				 i++) {
				if (!files[i].isFile())
					continue;
				String tName = files[i].getName();
				if (!tName.endsWith(".xml"))
					continue;
				// The ".xml" suffix is removed, so "Foo.xml" becomes the delegate name "Foo".
				v.addElement(
					tName.substring(
						0,
						tName.length() - 4));
			}

			// report any errors
			if (v.size() == 0)
				throw new IEBadRequestException(
					"no tasks found at "
					+ file.getPath());
			tx = new String[v.size()];
			v.copyInto(tx);

		// task
		} else {
			if (!task.startsWith("/"))
				task = "/" + task;
			File file = new File(root.getPath() + task);
			if ((!file.exists()) || (!file.isFile()))
				throw new IEBadRequestException(
					"the file '"
					+ file.getPath()
					+ "' does not exist.");
			String tName = file.getName();
			if (!tName.endsWith(".xml"))
				throw new IEBadRequestException(
					file.getPath()
					+ " is not a task.");
			tName = tName.substring(0, tName.length() - 4);
			int x = task.lastIndexOf('/');
			// tasks is rebuilt as the task's parent directory with a trailing slash, so the loop
			// below builds "/dir/" + name + ".xml", the same path as the one given.
			tasks = (x == -1) ?
				"/" :
				task.substring(0, x + 1);
			tx = new String[] { tName };
		}

		// open directory
		DelegateDirectory directory =
			new DelegateDirectory(providerUrl);

		// repository
		if (repository != null) {
			Repository rep = directory.getRepository(
				repository);
			if (rep == null) {
				report.append( "Repository '")
					.append(repository)
					.append("' does not exist.")
					.append((verify) ? "\n" : "");
				// In verify mode a missing object stops processing, because nothing can be checked
				// below it.
				if (verify)
					return;
				// A repository can be created only when its type is known.
				if (repositoryType == null)
					throw new IEBadRequestException(
						"Repository '"
						+ repository
						+ "' does not exist. You must also specify "
						+ PARM_REPOTYPE
							);
				rep = directory.newRepository(repository);
				rep.setRepositoryType(repositoryType);
				rep.createDn();
				report.append("...created.\n");
			} else
				report.append("Repository '")
					.append(repository)
					.append("' exists.\n");
			String rType = rep.getRepositoryType();
			if ((repositoryType != null)
				&& (rType != null)
				&& (!repositoryType.equals(rType))) {
				report.append( "Repsitory '")
					.append(repository)
					.append("' in directory has a repositoryType of '")
					.append(rType)
					.append("'")
					.append((verify) ? "\n" : "");
				// A repository type given explicitly replaces a different type stored in the
				// directory, unless in verify mode.
				if (!verify) {
					rep.setRepositoryType(repositoryType);
					rep.update();
					report.append("...updated.\n");
				}
			} else if (rType != null)
				repositoryType = rType;
		}

		// repository type
		RepositoryType
			rType = directory.getRepositoryType(
				repositoryType);
		if (rType == null) {
			report.append( "RepositoryType '")
				.append(repositoryType)
				.append("' does not exist.")
				.append((verify) ? "\n" : "");
			if (verify)
				return;
			rType = directory.newRepositoryType(repositoryType);
			rType.createDn();
			report.append("...created.\n");
		} else
			report.append("RepositoryType '")
				.append(repositoryType)
				.append("' exists.\n");
			
		// type id
		TypeId tId = rType.getTypeId(typeId);
		if (tId == null) {
			report.append("TypeId '")
				.append(typeId)
				.append("' does not exist.")
				.append((verify) ? "\n" : "");
			if (verify)
				return;
			tId = rType.newTypeId(typeId);
			tId.create();
			report.append("...created.\n");
		} else
			report.append("TypeId '")
				.append(typeId)
				.append("' exists.\n");
		
		// task loop
		for (int i = 0; i < tx.length; i++) {
			CommandDelegate delegate =
				tId.getDelegate(tx[i]);
			String taskPath = tasks + tx[i] + ".xml";
			if (delegate == null) {
				report.append("Delegate '")
					.append(tx[i])
					.append("' does not exist.")
					.append((verify) ? "\n" : "");
				if (!verify) {
					delegate = tId.newDelegate(tx[i]);
					delegate.setTask(taskPath);
					delegate.create();
					report.append("...created.\n");
				}
			} else {
				report.append("Delegate '")
					.append(tx[i])
					.append("' exists.\n");
				String ptc = delegate.getTask();
				// ptc may be null; equals then returns false and the reference is rewritten.
				if (!taskPath.equals(ptc)) {
					report.append("Delegate '")
					.append(tx[i])
					.append("' from directory references task '")
					.append(ptc)
					.append("'.")
					.append((verify) ? "\n" : "");
					if (!verify) {
						delegate.setTask(taskPath);
						delegate.update();
						report.append("...updated.\n");
					}
				}
			}
		}

	}
	
	/**
	 * run local driver
	 *	@param args command line  arguments
	 *	@exception Exception fatal
	 */
	public static void main(String args[]) throws Exception {
		DelegateCreator creator = new DelegateCreator();
		
		// load the parameters; longer names sharing a prefix are checked first
		for (int i = 0; i < args.length; i++) {
			// Each option is read as name plus one separator character, for example "-taskRoot=/x"
			// gives "/x". A longer option must be tested before a shorter one it starts with:
			// -repositoryType before -repository, and -tasks before -task.
			if (args[i].startsWith(PARM_PROVIDER))
				creator.setProviderURL(
					args[i].substring(
						PARM_PROVIDER.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_ROOT))
				creator.setTaskRoot(
					args[i].substring(
						PARM_ROOT.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_REPOTYPE))
				creator.setRepositoryType(
					args[i].substring(
						PARM_REPOTYPE.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_REPO))
				creator.setRepository(
					args[i].substring(
						PARM_REPO.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_SOAPC))
				creator.setSOAPClass(
					args[i].substring(
						PARM_SOAPC.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_TYPEID))
				creator.setTypeId(
					args[i].substring(
						PARM_TYPEID.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_TASKS))
				creator.setTasks(
					args[i].substring(
						PARM_TASKS.length() + 1
								)
					); 
			else if (args[i].startsWith(PARM_TASK))
				creator.setTask(
					args[i].substring(
						PARM_TASK.length() + 1
								)
					);
			else if (args[i].startsWith(PARM_VERIFY))
				creator.setVerify(true);
			else
				throw new IEBadRequestException(
					"don't understand '" + args[i] + "'");
		}
		
		// run the installation
		String report;
		// Even on failure the partial report is printed, so the steps completed before the error
		// remain visible.
		try {
			creator.process();
			report = creator.getReport();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			report = creator.getReport();
		}
		System.err.println();
		System.err.println(report);
	}

}
