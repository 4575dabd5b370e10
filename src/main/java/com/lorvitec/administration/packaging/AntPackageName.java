package com.lorvitec.administration.packaging;

import com.lorvitec.administration.delegate.PackageDescriptor;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This class will set a named property to be a package name or,
 * more precisely, the prefix of the jar, dar or tar file of the
 * package name.
 */

public class AntPackageName extends Task {

  private String propertyName = null;
  private String packageName = null;

  public void setPropertyname(String p) {
    propertyName = p;
  }

  public void setPackagename(String p) {
    packageName = p;
  }


  /**
   *  Set the property to the package file name prefix.
   */
  public void execute() throws BuildException {
    // Both attributes are required, and neither has a default.
    if ((null==propertyName) || (null==packageName))
      throw new BuildException("Need both property and packageName.");

    // setNewProperty leaves a property alone if it already exists, so an earlier value takes
    // precedence.
    getOwningTarget().getProject().setNewProperty
    (propertyName, PackageDescriptor.getPackageFileNamePrefix(packageName));
  }
}
