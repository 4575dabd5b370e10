/*
 * Generates the Java source of a data access class from the tasks that TaskIntrospector reports
 * for the SOAP class. The constructor fixes the end point and SOAP class, and generateCode reads
 * the class and package names, so they are set first. generateCode prints the package line, the
 * imports, and a constructor that passes the SOAP class name to the superclass. It then prints one
 * method per task and flushes the writer.
 */
package com.lorvitec.connector.dao;

import com.lorvitec.util.IEException;
import com.lorvitec.util.TaskIntrospector;

import java.io.PrintWriter;

/**
 * Writes the source of a data access object for a SOAP class: a subclass of
 * com.lorvitec.connector.DataAccessObject with one method per task (method) of the class, which
 * calls the task through the connector with its named parameters. The tasks and their parameter
 * and return types are read by introspecting the class (its WSDL description).
 */
public class DAOGenerator {

  /**
   * Pairs of a primitive type name and its wrapper class name, searched in order by objectType.
   */
  private static final String[][] PRIMITIVES = {
    {"boolean", "Boolean"}, {"byte", "Byte"}, {"char", "Character"}, {"short", "Short"},
    {"int", "Integer"}, {"long", "Long"}, {"float", "Float"}, {"double", "Double"}
  };

  private String endPoint;
  private String soapClass;
  private String className = null;
  private String packageName = null;

  public DAOGenerator(String endPoint, String soapClass) {
    this.endPoint = endPoint;
    this.soapClass = soapClass;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  // a primitive return type is returned as its wrapper
  private static String objectType(String type) {
    // Linear search on the exact type name, so "int" gives "Integer" but "int[]" or "String" come
    // back unchanged.
    for (int i = 0; i < PRIMITIVES.length; i++)
      if (PRIMITIVES[i][0].equals(type)) return PRIMITIVES[i][1];
    return type;
  }

  public void generateCode(PrintWriter out) throws IEException {
    // A null result is treated by the loop below as no tasks, which gives a class with only its
    // constructor.
    TaskIntrospector[] methods = TaskIntrospector.introspectTypeId(soapClass);

    // A null or empty package name leaves the generated class in the default package.
    if (packageName != null && packageName.length() > 0) {
      out.println("package " + packageName + ";");
      out.println();
    }
    out.println("import com.lorvitec.connector.DataAccessObject;");
    out.println();
    out.println("import javax.resource.cci.Connection;");
    out.println("import javax.resource.cci.RecordFactory;");
    out.println();
    out.println("/**");
    out.println(" * Data access object for the SOAP class " + soapClass + " (" + endPoint + ").");
    out.println(" **/");
    out.println("public class " + className + " extends DataAccessObject {");
    out.println("\tpublic " + className + "(Connection connection, RecordFactory factory)");
    out.println("\t{");
    out.println("\t\tsuper(connection, factory, \"" + soapClass + "\");");
    out.println("\t}");

    for (int m = 0; methods != null && m < methods.length; m++) {
      TaskIntrospector method = methods[m];
      TaskIntrospector.TaskParameter[] parms = method.getParameters();
      String returnType = method.getReturnType();
      // A missing, empty or "void" return type gives a void method whose body calls execute
      // without a return.
      boolean isVoid = (returnType == null || returnType.equals("") || returnType.equals("void"));

      out.println();
      out.println("\t/**");
      out.println("\t * Maps to " + soapClass + "." + method.getMethodName());
      // The null check is on getComment, but the printed text is getCommentSansMeta, trimmed, on a
      // single comment line.
      if (method.getComment() != null)
        out.println("\t * " + method.getCommentSansMeta().trim());
      out.println("\t **/");
      StringBuffer signature = new StringBuffer();
      StringBuffer names = new StringBuffer();
      StringBuffer values = new StringBuffer();
      // Builds three parallel comma-separated lists in one pass; parameters (int id, String name)
      // give signature "int id, String name", names "\"id\", \"name\"" and values "id, name".
      for (int p = 0; parms != null && p < parms.length; p++) {
        if (p > 0) {
          signature.append(", ");
          names.append(", ");
          values.append(", ");
        }
        signature.append(parms[p].getType()).append(' ').append(parms[p].getName());
        names.append('"').append(parms[p].getName()).append('"');
        values.append(parms[p].getName());
      }
      // A primitive return type is declared as its wrapper, so "double" becomes Double, the same
      // type the body casts to.
      out.println("\tpublic " + (isVoid ? "void" : objectType(returnType)) + " " + method.getMethodName() + "(" + signature + ")");
      out.println("\tthrows Exception");
      out.println("\t{");
      // With no parameters both array initializers come out empty, as "new String[]{}" and "new
      // Object[]{}".
      String call = "execute(\"" + method.getMethodName() + "\", new String[]{" + names + "}, new Object[]{" + values + "})";
      out.println("\t\t" + (isVoid ? call : "return (" + objectType(returnType) + ")" + call) + ";");
      out.println("\t}");
    }
    out.println("}");
    // The writer is flushed but not closed, so the caller still owns it.
    out.flush();
  }
}
