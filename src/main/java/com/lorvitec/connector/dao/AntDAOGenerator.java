/*
 * Ant task that validates its five attributes, then has a DAOGenerator, built from the endpoint
 * and the SOAP class, write one Java source file for the given class and package. The file goes in
 * a directory path made from the package under the filesystem directory: package a.b and class C
 * give a/b/C.java there. Any failure is rethrown as a BuildException carrying only the localized
 * message.
 */
package com.lorvitec.connector.dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntDAOGenerator extends Task {

  private String soapClass = null;
  private File fileSystem = null;
  /**
   * Has a default value, so execute rejects it only when setEndpoint was given null.
   */
  private String endPoint = "http://localhost/Windchill/servlet/RPC";
  private String packge = null;
  private String cls = null;

  public void setEndpoint(String endPoint) {
    this.endPoint = endPoint;
  }

  public void setSoapclass(String soapClass) {
    this.soapClass = soapClass;
  }

  public void setFilesystem(File fileSystem) {
    this.fileSystem = fileSystem;
  }

  public void setPackage(String packge) {
    this.packge = packge;
  }

  public void setClass(String cls) {
    this.cls = cls;
  }

  public void execute() throws BuildException {
    if (soapClass == null) {
      throw new BuildException("soapClass is required");
    }

    if (fileSystem == null) {
      throw new BuildException("fileSystem is required");
    }

    if (endPoint == null) {
      throw new BuildException("endPoint is required");
    }

    if (packge == null) {
      throw new BuildException("package is required");
    }
    if (cls == null) {
      throw new BuildException("class is required");
    }

    try {
        DAOGenerator generator = new DAOGenerator(endPoint, soapClass);
        generator.setClassName(cls);
        generator.setPackageName(packge);
        // Dots become path separators so each package segment is a nested directory, and mkdirs
        // creates every missing level.
        File packageDir = new File(fileSystem, packge.replace('.', File.separatorChar));
        if(!packageDir.exists())
            packageDir.mkdirs();
        File outputFile = new File(packageDir, cls + ".java");
        FileOutputStream stream = new FileOutputStream(outputFile);
        generator.generateCode(new PrintWriter(stream));
        stream.flush();
        stream.close();
    } catch (Exception e) {
      throw new BuildException(e.getLocalizedMessage());
    }
  }
}
