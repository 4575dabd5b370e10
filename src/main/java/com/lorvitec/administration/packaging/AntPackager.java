/*
 * Builds a package archive from nested task and config-spec filesets plus a package descriptor, as
 * an Ant task. execute validates the attributes and picks a .ptctar name when no config-spec files
 * are included, or .ptcdar otherwise. It jars the files through JarUtils, then writes the
 * descriptor into the result. When the target already exists, the archive is built in a temp file,
 * which is either dropped after PackageComparator.compare() returns true or copied over the target
 * by move. The setters ignore blank values and values holding a ${ reference, so the null checks
 * in execute catch those too.
 */
package com.lorvitec.administration.packaging;

import com.lorvitec.administration.delegate.PackageDescriptor;
import com.lorvitec.util.IEMessage;
import com.lorvitec.util.JarListener;
import com.lorvitec.util.JarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.FileScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * This class will take task and config spec file set elements
 * and create a PTC Archive (DAR if config specs are found else TAR)
 * with a package define by the metainf attribute.
 */

public class AntPackager extends Task implements JarListener {

  /**
   * Used only when metainf is null, to fill a freshly created descriptor.
   */
  private String packageName = null;
  private String packageDescription = null;  
  /**
   * When set, the descriptor is read from this file and packageName and packageDescription are not
   * used.
   */
  private File metainf = null;
  private File outputDir = null;
  /**
   * Optional base name; execute keeps or adds the .ptctar or .ptcdar suffix.
   */
  private String archiveName = null;
  /**
   * Each nested tasks or configspecs element adds one FileSet here; several may share a base
   * directory.
   */
  private Vector tasks = new Vector(1), cspecs = new Vector(0);

  private static final String RESOURCE = "com.lorvitec.administration.packaging.PackageManagerResource";
  
  public void setPackagename(String p) {
  	if (!empty(p)) packageName = p;
  }

  public void setPackagedescription(String p) {
  	if (!empty(p)) packageDescription = p;
  }


	/**
	 * For a File, empty tests only the last name component, so a path whose name holds ${ is
	 * ignored.
	 */
	public void setMetainf(File m) {
		if (!empty(m))
			metainf = m;
	}

  public void setOutputdir(File o) {
  	if (!empty(o)) outputDir = o;
  }
  

  public void setArchivename(String o) {
  	if (!empty(o)) archiveName = o;
  } 

  public void addConfiguredTasks(FileSet fs) {
    tasks.add(fs);
  }

  public void addConfiguredConfigspecs(FileSet fs) {
    cspecs.add(fs);
  }

  /**
   *  Build the package archive.
   */
  public void execute() throws BuildException {
    // A descriptor source is required: either a metainf file or a package name.
    if ((null==metainf) && (packageName==null)) 
    	throw new BuildException(IEMessage.getLocalizedMessage(RESOURCE, "32", null));

    if (null==outputDir) throw new BuildException(IEMessage.getLocalizedMessage(RESOURCE, "33", null));

    if (!outputDir.exists() || !outputDir.isDirectory())
    	throw new BuildException(IEMessage.getLocalizedMessage(RESOURCE, "34", 
    					     new Object[] {outputDir.getPath()}));

    // These flags choose the archive type: a TAR when no config-spec file is included, a DAR
    // otherwise.
    boolean hasNoCspecs = emptyFileSets(cspecs);
    boolean hasNoTasks = emptyFileSets(tasks);

    if (hasNoCspecs && hasNoTasks)
    	throw new BuildException(IEMessage.getLocalizedMessage(RESOURCE, "35", null));

    // some temps to deal with
    File tmpdir = null, tmpArcFile = null, targetArcFile = null;
    try {
      PackageDescriptor pd = null;

      if (metainf != null) pd =  PackageDescriptor.read(metainf);
      else {
      	pd = new PackageDescriptor(); 
        pd.setPackageName(packageName);
        pd.setPackageDescription(packageDescription);;
      }
    
      targetArcFile = null;
      String foutName = null;
      // Example: archiveName "foo" gives "foo.ptcdar" with config specs and "foo.ptctar" without;
      // "foo.ptctar" with no config specs is kept as is.
      if (archiveName != null) {
      	if (archiveName.endsWith(".ptctar")) {
      		foutName = archiveName + (hasNoCspecs? "" : ".ptcdar");
      	} else if (archiveName.endsWith(".ptcdar")) {
      		foutName = archiveName + (hasNoCspecs? ".ptctar" : "");
      	} else {
      		foutName = archiveName + (hasNoCspecs? ".ptctar" : ".ptcdar");
      	}
      } else {
      	foutName = PackageDescriptor.getPackageFileNamePrefix(pd.getPackageName())
      		+ (hasNoCspecs? ".ptctar" : ".ptcdar");
      }
      
      targetArcFile = new File(outputDir, foutName);
      tmpArcFile = targetArcFile;

      // An existing target is not written directly; the new archive goes to a temp file so it can
      // be compared first.
      if (tmpArcFile.exists()) {
      	tmpArcFile = File.createTempFile("IxE", "jar");
      }

    	// createTempFile reserves a unique name; that file is removed and recreated as a directory
    	// for the intermediate jars.
    	tmpdir = File.createTempFile("IxE", null);
	    delTree(tmpdir);

      if (!tmpdir.mkdir()) throw new BuildException(
      	IEMessage.getLocalizedMessage(RESOURCE, "36", null));
	

	    // With no config specs the task files are jarred straight into the archive; otherwise they
	    // become tasks.jar inside it.
	    File tasksJar = hasNoCspecs ? tmpArcFile : new File(tmpdir, "tasks.jar");

      JarUtils ju = new JarUtils();
	    ju.addJarListener(this);

      if (!hasNoTasks) ju.jar(tasksJar, toMap(tasks));
    
      if (!hasNoCspecs) {
        File configspecsJar = new File(tmpdir, "configspecs.jar");
        ju.jar(configspecsJar, toMap(cspecs));

        // When there are no task files, tasksJar was never created, so only configspecs.jar goes
        // into the archive.
        File[] jars = hasNoTasks ? new File[] { configspecsJar } : new File[] { tasksJar, configspecsJar };
        ju.jar(tmpArcFile, jars, tmpdir);
      }

      // Runs after every jar step, so the descriptor is written into the finished archive file.
      pd.write(tmpArcFile);
      
      if (tmpArcFile != targetArcFile) {
        PackageComparator actionCmp = new PackageComparator(
          targetArcFile, tmpArcFile);
        
        // When compare() returns true the temp file is deleted and tmpArcFile reset, so the
        // finally block leaves the target untouched.
        if (actionCmp.compare()) {
      	  System.out.println(IEMessage.getLocalizedMessage(RESOURCE, "41", null));
      	  tmpArcFile.delete();
      	  tmpArcFile = targetArcFile;
        }
      }
     
    } catch (Exception e) {
      // Drop a half-built temp archive; resetting tmpArcFile keeps the finally block from moving
      // it.
      if (tmpArcFile != null && tmpArcFile != targetArcFile) {
        tmpArcFile.delete();
        tmpArcFile = targetArcFile;
      }
      if (e instanceof BuildException) {
      	throw (BuildException)e;
      } else {
      	throw new BuildException(e.getLocalizedMessage());
      }
    } finally {
    	// The intermediate jar directory is removed on both the success and the failure path.
    	if (tmpdir != null && tmpdir.exists()) delTree(tmpdir);
    	// A differing temp archive replaces the target here. After an exception the temp file has
    	// already been dropped, so the target is left untouched.
    	if (tmpArcFile != targetArcFile) {
    		System.out.println(IEMessage.getLocalizedMessage(RESOURCE, "40", 
    			new Object[] {tmpArcFile.getAbsolutePath(), targetArcFile.getAbsolutePath()}));
    		try {
				move(tmpArcFile,targetArcFile);
            } catch (IOException e) {
				throw new BuildException(e.getLocalizedMessage());			 
            }
    	}
    }

  }

  /**
   * Returns true only when no fileset includes any file; an empty vector also counts as empty.
   */
  private boolean emptyFileSets(Vector sets) {
    for (int i = 0; i < sets.size(); i++) {
      FileSet fs = (FileSet) sets.get(i);
      FileScanner ds = fs.getDirectoryScanner(getProject());
      File src = ds.getBasedir();
      String[] files = ds.getIncludedFiles();
      if (files != null && files.length > 0) return false;
    }
    return true;
  }

  /**
   * Maps each fileset's base directory to its included files as RelativeFile entries; unlike
   * emptyFileSets, a single fileset with no files fails the build.
   */
  private Map toMap(Vector sets) throws BuildException {
    Map map = new HashMap();
    for (int i = 0; i < sets.size(); i++) {
      FileSet fs = (FileSet) sets.get(i);
      FileScanner ds = fs.getDirectoryScanner(getProject());
      File src = ds.getBasedir();
      String[] files = ds.getIncludedFiles();
      if (files == null  || files.length == 0) throw new BuildException(
      	IEMessage.getLocalizedMessage(RESOURCE, "37", null));
      File[] fileMap = new File[files.length];
      for (int j = 0; j < files.length; j++) {
        fileMap[j] = new RelativeFile(src, files[j]);
      }
      // The map is keyed by base directory, so filesets with the same directory are merged.
      File[] prev = (File[]) map.get(src);
      if (prev != null) {
        // Duplicates are dropped as judged by equals; e.g. a.xml from one set and a.xml, b.xml
        // from another under the same directory give a.xml, b.xml.
        Vector merged = new Vector(Arrays.asList(prev));
        for (int j = 0; j < fileMap.length; j++)
          if (!merged.contains(fileMap[j])) merged.add(fileMap[j]);
        fileMap = (File[]) merged.toArray(new File[merged.size()]);
      }
      map.put(src, fileMap);
    }
    return map;
  }

  /**
   * Deletes depth first so each directory is empty before its own delete; a null or missing path
   * is ignored.
   */
  private static void delTree(File dir) {
    if (null == dir || !dir.exists()) return;
    File[] files = dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].isDirectory()) delTree(files[i]);
      files[i].delete();
    }
    dir.delete();
  }
  
  /**
   * Copies through a channel transfer, and deletes the source only when no IOException was thrown,
   * so a failed copy keeps the temp archive.
   */
  private void move(File src, File dst) throws IOException {
	  FileInputStream  fis  = null;
	  FileOutputStream fos  = null;
	  FileChannel      sourceChannel = null; 
	  FileChannel      destChannel = null; 

	  boolean excThrown = false;
	  try {
		  // Create channel on the source
		  fis  = new FileInputStream(src);
		  fos   = new FileOutputStream(dst);	  
		  sourceChannel = fis.getChannel();
		  // Create channel on the destination
		  destChannel = fos.getChannel();
		  // Copy file contents from source to destination
		  sourceChannel.transferTo(0, sourceChannel.size(), destChannel);
	  }
	  catch(IOException ioe) {
		  excThrown = true;
		  // re-throw so caller can recover  
		  throw ioe;
	  }
	  finally { 
		  // Clean up
		  if (sourceChannel != null) sourceChannel.close();
		  if (destChannel != null) destChannel.close();
		  if(fis != null) fis.close();
		  if(fos != null) fos.close();
		  if (!excThrown) src.delete();
	  }
  }


  /**
   * JarListener callback: prints one localized line for each file JarUtils reports.
   */
  public void jarred(String fileName) {
  	System.out.println(IEMessage.getLocalizedMessage(RESOURCE, "38", 
                             new Object[] { fileName }));
  }

  /**
   * Unjar events produce no output here.
   */
  public void unjarred(File _dir, boolean deleteFlag) {
  }
  
  /**
   * Treats null, blank text, any value that is neither String nor File, and text containing ${ as
   * empty; for a File only its name is tested.
   */
  private boolean empty(Object o) {
  	String s = null;
  	if (o instanceof String) s = (String)o;
  	else if (o instanceof File) s = ((File)o).getName();
  	return s == null || s.trim().equals("") || s.indexOf("${") != -1;
  }
}
