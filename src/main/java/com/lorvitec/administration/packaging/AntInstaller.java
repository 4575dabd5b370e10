package com.lorvitec.administration.packaging;

import com.lorvitec.administration.delegate.PackageDescriptor;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * This class provides access to Installer from the Ant command line.
 */

public class AntInstaller extends Task {

	private static final String RESOURCE = "com.lorvitec.administration.delegate.InstallerResource";
	
  private String propFile=null;
  private String tasks = null;
  private String ptcArchive = null;
  private String defaultRepository = null;
  private String packageName = null;
  private String loadPoint = null;
  private String vmName = null;
  private String nsName = null;
  private boolean quiet=false;
  private boolean uninstall=false;
  private FileSet fileSet = null; 
  private String ptcArchives = null; 


  public AntInstaller() {
  }

  /**
    * Set the name of the property file to be used for this install
    */
  public void setPropfile(String pFile) {
    propFile = pFile;
  }

  /**
    * Set the name of the task.jar to include
    */
  public void setTasks(String t) {
    tasks = t;
  }

  /**
    * Sets the name of the ptcArchive (.ptcdar or .ptctar) file to include.
   */
  public void setPtcarchive(String pa) {
  	ptcArchive = pa;
  }
  
  
   public void setVmname(String vm) {
    vmName = vm;
  }
  
  public void setNsname(String ns) {
    nsName = ns;
  }



  /**
    * Sets the default Repository.
   */
  public void setDefaultrepository(String r) {
  	defaultRepository = r;
  }

  
  public void setLoadpoint(String l) {
  	loadPoint = l;
  }

  /**
    * Set "quiet" mode. This mode will skip reporting the task progress.
    */
  public void setQuiet(boolean q) {
    quiet = q;
  }

  /**
    * Set the "uninstall" mode. This mode will run the uninstall task instead 
    * of the install task for the specified package name.
    */
  public void setUninstall(boolean u) {
    uninstall = u;
  }

  /**
    * Set the "packageName" just in case it can't be derived from the tasks entry.
    */
  public void setPackagename(String p) {
  	packageName = p;
  }

  /**
    * Sets the ptcArchives attribute- this is the filename of a "PTCARCHIVE List" file
    * this allows support of legacy install projects that would have multiple
    * install archives.
    */
  public void setPtcarchives(String p) {
  	ptcArchives = p;
  }



/**
  * Add a nested fileset element.
  */
public void addConfiguredFileSet(FileSet fileset) {
  this.fileSet = fileset;
}


  
   /** 
    * Copy Constructor
    */
  public AntInstaller(AntInstaller source) {
  	this.setProject(source.getProject());
  	this.setLocation(source.getLocation());
  	this.setPropfile(source.propFile);
    this.setTasks(source.tasks);
  	this.setPtcarchive(source.ptcArchive);
  	this.setDefaultrepository(source.defaultRepository);
  	this.setLoadpoint(source.loadPoint);
  	this.setVmname(source.vmName);
    this.setNsname(source.nsName);
  	this.setQuiet(source.quiet);
  	this.setUninstall(source.uninstall);
  	this.setPackagename(source.packageName);
  	this.addConfiguredFileSet(source.fileSet);
  	this.setPtcarchives(source.ptcArchives);
  }

  
  
  /**
  *  Trigger install.
  */

  public void execute() throws BuildException {
    
  	// Check pre-install parameters
    if (propFile == null)
    	throw new BuildException(IEMessage.getLocalizedMessage(RESOURCE, "24", null));


	// Three input modes are tried in order: a nested fileset of list files, then a single list
	// file in ptcArchives, then a direct tasks or ptcArchive install. Each of the first two runs
	// one nested copy per entry and returns.
	try {
		
		//If neither tasks nor ptcarchive specified...then check for other
		if ((tasks == null) && (ptcArchive == null)) {
			
			// The fileset only matters when neither tasks nor ptcArchive is set, because a direct
			// archive wins over any list.
			if (fileSet != null) {
			
				log ("***AntInstaller:  FileSet is not null- processing list of ArchiveLists!!");

				//list files included in the fileset.
			  	String[] files = fileSet.getDirectoryScanner(getProject()).getIncludedFiles();
			  	if (files == null) {
			  		log ("****AntInstaller:  FileSet found to be empty.");
			  		return;
			  	}
			  	
			  	//process each file in the fileset as an archive list file
			  	for (int i = 0; i < files.length; i++)  {
			  
					log ("****AntInstaller:  nested AntInstaller being created to process list: " +files[i]);
			  	    //create a copy the current antinstaller
			  		AntInstaller ai = new AntInstaller(this);
			  	    
					// Included file names are relative to the fileset directory, so they are
					// resolved against it to give the list file a full path.
					File currentFile = new File(fileSet.getDir(getProject()), files[i]);
			  	    //set the fileset to null
			  	    ai.addConfiguredFileSet(null);
			
			  	    //set ptcarcchives to the name of the ArchiveList file
			  	    ai.setPtcarchives(currentFile.getPath());
			  		
			  	    //execute the copy.
			  	    ai.execute();
			  	}
			
			  	return;
			} else {
				//if the fileSet is not set then check ptcArchives
				if (ptcArchives != null) {
					
					log ("***AntInstaller:  ptcArchives is not null- processing listfile " +ptcArchives);
					//the ptcArchives attribute is set
					ptcArchives = ptcArchives.trim();
					// A ptcArchives value that is all blanks is treated as no list at all, and the
					// task returns without installing anything.
					if (ptcArchives.length() > 0) {
						
						//check if the file exists
						File ptcArchiveList = new File(ptcArchives);
						// A missing list file is logged and the task returns without error, so the
						// build carries on.
						if (ptcArchiveList.exists() == false) {
					  		log ("****AntInstaller:  ptcArchiveList file " + ptcArchives + " not found!!");
							return;
						}
						
						//read the archive list.
						Vector filesVector = readListFile(ptcArchiveList); 
						Iterator i = filesVector.iterator();
						while (i.hasNext()) {
					  		String f = (String)i.next();
					  		log ("**** AntInstaller:  ArchiveList contains entry:  "+f);	
					  
							// List entries are resolved against the project basedir, not against
							// the folder that holds the list file.
							File currentFile = new File(getProject().getProperty("basedir"),f);
							if (currentFile.exists()) {
								
								log ("**** AntInstaller:  Nested AntInstaller being created to process archive: "+currentFile.getPath());
						  	    //create a copy the current antinstaller
								AntInstaller ai = new AntInstaller(this);
								
								// Clearing both list sources and setting a single ptcArchive makes
								// the nested copy go straight to the install or uninstall step.
								ai.setPtcarchives(null);
								ai.addConfiguredFileSet(null);
								ai.setPtcarchive(currentFile.getPath());
						
								ai.execute();
							} else {
								// An entry whose file is missing is logged and skipped, and the
								// rest of the list is still processed.
								log ("**** AntInstaller:  Could not find archive file: "+currentFile.getPath());
							}
						}
					}
					return;
				}
			}
		}
		  	    
  	    

		
	    // Control only reaches this point when tasks or ptcArchive is set, or when no list source
	    // was given.
	    if (uninstall)
	    {
	      com.lorvitec.administration.delegate.Installer uninstaller 
	      	= new com.lorvitec.administration.delegate.Installer();

	      initInstaller(uninstaller);

	      // If we are getting the tasks.jar or package name from a PTC Archive, then
	      // Use that to figure out the package name for uninstaller.
	      if ((packageName == null) && (ptcArchive != null)) {
	      	// Failing to read the descriptor is ignored. The uninstaller then keeps whatever name
	      	// initInstaller gave it, which may be none.
	      	try {
		      	PackageDescriptor pd =  PackageDescriptor.read(new File(ptcArchive));
		      	if (pd != null) uninstaller.setPackageName(pd.getPackageName());
	      	} catch (Exception e) {
	      		//swallow the exception
	      	}
	      }
	 	
		  uninstaller.uninstall();
	    } 
	    else 
	    {
	      com.lorvitec.administration.delegate.Installer driver;
	      
	      // This check is needed because uninstall mode can run with neither tasks nor ptcArchive,
	      // while install cannot.
	      if  ((tasks == null)  && (ptcArchive == null))
	      	throw new BuildException(IEMessage.getLocalizedMessage(RESOURCE, "38", null));

	      log ("****AntInstaller:  processing install for archive: "+ ptcArchive);
	      
	      Object taskOrArchive = null;
	      // A ptcArchive that does not end in .ptctar, such as a .ptcdar, goes to the dca
	      // installer. Tasks and .ptctar archives go to the delegate installer. This line relies
	      // on ptcArchive being non-null whenever tasks is null, which the check above ensures.
	      if ((tasks == null) && (!ptcArchive.endsWith(".ptctar")))
	      {
	      	 driver = new com.lorvitec.administration.dca.Installer();
	 	  	((com.lorvitec.administration.dca.Installer)driver).setJar(ptcArchive);
		  }
	      else
	      {
	      	driver = new com.lorvitec.administration.delegate.Installer();
	      	if (tasks != null) driver.setTasks(tasks);
	      	else driver.setTaskJar(ptcArchive);
	      }
	   	
		  initInstaller(driver);
	
		  driver.install();
	    } 
	 }
	catch (Exception e) 
	{
	  // BuildExceptions pass through unchanged. Other exceptions are rewrapped with their message,
	  // and a stack trace is printed only for those that are not IEException.
	  if (e instanceof BuildException) throw (BuildException)e;
	  if (!(e instanceof IEException)) e.printStackTrace(System.err);
	  throw new BuildException(e.getLocalizedMessage());
	}
  }
  
   /**
    * Only options that were actually set are passed on, so the installer keeps its own defaults
    * for the rest. The property file is always set, and execute has already checked that it is not
    * null.
    */
   private void initInstaller(com.lorvitec.administration.delegate.Installer installer) throws Exception
  {
    // Progress is reported unless quiet mode is on.
    if (!quiet) installer.verbose();

    if (packageName != null) installer.setPackageName(packageName);
    if (defaultRepository != null) installer.setDefaultRepository(defaultRepository);
    if (vmName != null) installer.setVmName(vmName);
    if (nsName != null) installer.setNsName(nsName);
    if (loadPoint != null) installer.setLoadPoint(loadPoint);
  
  	installer.setPropFile(propFile);
  }
  
   /**
   * Read in a file of lines and return the non-empty trimmed lines as a vector.
   */
  private static Vector readListFile(File src) throws IOException
  {
    // If readLine throws, the reader is not closed.
    BufferedReader in = new BufferedReader(new FileReader(src));

    Vector list = new Vector();

    // read the lines and trim
    for (String nxt = in.readLine(); nxt != null; nxt = in.readLine())
    {
      nxt = nxt.trim();
      // Blank lines and lines made only of whitespace are dropped. For example, the line "
      // a.ptctar " becomes "a.ptctar".
      if (nxt.length() > 0) list.add(nxt);
    }
    in.close();  
 
    return list;
  }
  
 
}
