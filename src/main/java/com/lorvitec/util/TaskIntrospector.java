package com.lorvitec.util;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class allows users to introspect a task in order to get its parameters
 */
public class TaskIntrospector {

    /**
     * An empty properties set
     */
    private static final Properties EMPTY_META = new Properties();

    /**
     * The task to introspect
     */
    protected String task = null;

    /**
     * The class the method resides in
     */
    protected String clazz = null;

    /**
     * The method name to introspect
     */
    protected String method = null;

    /**
     * The full comment from the Java code
     */
    protected String comment = null;

    /**
     * The return type of the method
     */
    protected String returnType = null;
    
    /**
     * The return substitution type (if any)
     */
    protected String returnSub = null;

    /**
     * The full return comment in the Java code
     */
    protected String returnComment = null;

    /**
     * The meta properties defined in the javadoc comment
     */
    protected Properties meta = EMPTY_META;

    /**
     * The meta properties defined in the return type comment
     */
    protected Properties returnMeta = EMPTY_META;

    /**
     * The parameters defined for the task/method
     */
    protected List<TaskParameter> parameters = new ArrayList<TaskParameter>();

    
    /**
     * Temp variable of introspected template directives
     */
    private List<String> introspected = new ArrayList<String>();
    
    
    /**
     * True if we should dig for additional parameters in the task template
     */
    private boolean dig = false;

    /**
     * Constructor
     * 
     * @param task The task to process
     */
    public TaskIntrospector(String task){
      this(task, false);
    }
    
    /**
     * Constructor
     * 
     * @param task The task to process
     * @param dig True if we should dig for additional parameters in the task template
     */
    public TaskIntrospector(String task, boolean dig) {
        super();
        if (task == null)
            throw new IllegalArgumentException();
        this.task = task;
        this.dig = dig;
    }

    /**
     * Constructor
     * 
     * @param clazz The class the method resides in
     * @param method The method name to introspect
     */
    public TaskIntrospector(String clazz, String method) {
      this(clazz, method, false);
    }
    
    /**
     * Constructor
     * 
     * @param clazz The class the method resides in
     * @param method The method name to introspect
     * @param dig True if we should dig for additional parameters in the task template
     */
    public TaskIntrospector(String clazz, String method, boolean dig) {
        super();
        if (clazz == null || method == null)
            throw new IllegalArgumentException();
        this.clazz = clazz;
        this.method = method;
        this.dig = dig;
    }

    private TaskIntrospector(Group group, Element el) throws IEException{
      super();
      setWsdlElement(group, el);
    }
  public static TaskIntrospector[] introspectTypeId(String typeId) throws IEException{
    try{
      ManagementWebject wo = new ManagementWebject("Generate-WSDL");
      IeService service = new IeService();
      service.setEnableExceptions(true);
      wo.setService(service);
      wo.addParam("CLASS", typeId);
      wo.addParam("GROUP_OUT", "wsdl");
      wo.invoke();
      Group group = service.getGroup("wsdl");
      if(group == null)
        return null;
      // One introspector per element of the returned group; a null group returns null rather than
      // an empty array.
      TaskIntrospector[] tis = new TaskIntrospector[group.getElementCount()];
      for(int q = 0; q < tis.length; q++){
        tis[q] = new TaskIntrospector(group, group.getElementAt(q));
      }
      return tis;
    }catch(IOException ioe){
      throw new IEException(ioe);
    }
  }
  public String getMethodName(){
    return method;
  }
  public String getClassName(){
    return clazz;
  }
  public String getTask(){
    return task;
  }
    /**
     * @return The full method javadoc comment
     */
    public String getComment(){
        return comment;
    }
    /**
     * Get the javadoc without the additional information in {}: e.g. {@IERequired:true}
     * 
     * @return The full method javadoc comment
     */
    public String getCommentSansMeta(){
        // Only valid when the comment holds a '{'; getMeta returns EMPTY_META for a null, empty or
        // brace-free comment, so a non-empty meta guarantees indexOf finds one and substring never
        // sees -1.
        return meta == EMPTY_META ? comment : comment.substring(0, comment.indexOf('{'));
    }
    
    /**
     * The Java return type (e.g. "String" or "int[]"). This
     * is read from the WSDL metadata for the method.
     * 
     * @return The return type of the method
     */
    public String getReturnType(){
        return returnType;
    }
    
    /**
     * The Java return substitution type. This
     * is read from the WSDL metadata for the method.
     * If no return substitution is set then it is not overriding the actual
     * return type - in this case null is returned.
     * 
     * @see #getReturnType
     * @return The return type of the method
     */
    public String getReturnSubstition(){
        return returnSub;
    }
    
    /**
     * The full return javadoc comment
     * 
     * @return The full return javadoc comment, this includes any property declarations in {}'s
     */
    public String getReturnComment(){
        return returnComment;
    }
    
    /**
     * Get the javadoc without the additional information in {}: e.g. {@IERequired:true}
     * 
     * @return The full return javadoc comment
     */
    public String getReturnCommentSansMeta(){
      // Same rule as getCommentSansMeta: returnMeta differs from EMPTY_META only when
      // returnComment held a '{', so the cut point is always found.
      return returnMeta == EMPTY_META ? returnComment : returnComment.substring(0, returnComment.indexOf('{'));
    }
    
    /**
     * @return The meta properties defined in the javadoc comment
     */
    public Properties getMeta(){
        return meta;
    }
    
    /**
     * @return The meta properties defined in the return type comment
     */
    public Properties getReturnMeta(){
        return returnMeta;
    }

    /**
     * @return The individual parameters of the method
     */
    public TaskParameter[] getParameters(){
        return parameters.toArray(new TaskParameter[parameters.size()]);
    }
    
    /**
     * Does this method contain a multipart parameter (which requires the use of HTTP upload!)
     * 
     * @return true if one of the parameters is multipart
     */
    public boolean isMultipart(){
        for(TaskParameter tp : parameters){
            // A DataSource parameter can only be sent as an upload, so one such parameter makes
            // the whole method multipart.
            if("javax.activation.DataSource".equals(tp.getType()))
                return true;
        }
        return false;
    }
    /**
     * Check to see if this method has a parameter of the given name
     * 
     * @param name The parameter name
     * @return true if there is a parameter of the given name present
     */
    public boolean hasParameter(String name){
        return getParameter(name) != null;
    }
    
    /**
     * Get a TaskParameter for a parameter of the given name
     * (case sensitive)
     * 
     * @param name The parameter name
     * @return The TaskParameter for the method of the given name
     */
    public TaskParameter getParameter(String name){
        for(TaskParameter tp : parameters){
            // The name must not be null; a null name throws NullPointerException.
            if(name.equals(tp.getName()))
                return tp;
        }
        return null;
    }
    
    /**
     * Introspect the class and method (or task)
     * 
     * @return This object for method chaining if desired
     * @throws IEException
     */
    public TaskIntrospector introspect() throws IEException{
      try{
        ManagementWebject wo = new ManagementWebject("Generate-WSDL");
        IeService service = new IeService();
        service.setEnableExceptions(true);
        wo.setService(service);
        
        if(clazz != null){
          wo.addParam("CLASS", clazz);
          wo.addParam("METHOD", method);
        }else{
          // A task "/a/b/x.xml" becomes "a/b/x.xml" and the CLASS sent is "a/b"; a task with no
          // '/' sends an empty CLASS.
          String f = task.startsWith("/") ? task.substring(1) : task;
          int idx = f.lastIndexOf('/');
          wo.addParam("CLASS", idx != -1 ? f.substring(0, idx) : "");
        }
        wo.addParam("GROUP_OUT", "wsdl");
        wo.invoke();
        Group group = service.getGroup("wsdl");
        if(group == null)
          return this;
        Element el = null;
        
        // For a task lookup the group holds all methods of the class, so the element whose task
        // meta equals this task is picked; with an explicit method only the first element is used.
        if(clazz == null){
          for(Enumeration en = group.getElements(); en.hasMoreElements();){
            Element tmp = (Element)en.nextElement();
            if(task.equals(tmp.getMeta("com.lorvitec.soap.wsdl.task"))){
              el = tmp;
              break;
            }
          }
        }else{
          el = group.getElementAt(0);
        }
        // No matching element leaves every field as set by the constructor, so callers see null
        // comment and no parameters.
        if(el == null)
          return this;
        
        setWsdlElement(group, el);
        return this;
      }catch(IOException ioe){
        throw new IEException(ioe);
      }
    }
    
    /**
     * Set the data from the given WSDL element
     * 
     * @param group The group from the call to get the data
     * @param el The element to get the data from
     * @throws IEException
     */
    private void setWsdlElement(Group group, Element el) throws IEException{
      try{
        task = (String)el.getMeta("com.lorvitec.soap.wsdl.task");
        comment = (String)el.getMeta("com.lorvitec.soap.wsdl.comment");
        returnType = (String)el.getMeta("com.lorvitec.soap.wsdl.returnType");
        returnSub = (String)el.getMeta("com.lorvitec.soap.wsdl.returnSubstitution");
        returnComment = (String)el.getMeta("com.lorvitec.soap.wsdl.returnComment");
        meta = getMeta(comment);
        returnMeta = getMeta(returnComment);
        // Only the task and type-id constructors leave clazz null; they take method and class
        // names from the WSDL data.
        if(clazz == null){
          method = (String)el.getMeta("com.lorvitec.soap.wsdl.methodName");
          clazz = group.getClassName();
        }
        // A null method name means the element is not a SOAP method; parameters are then only
        // those the template scan finds.
        if(method != null){
          for(Enumeration enu = el.getAtts(); enu.hasMoreElements();)
            parameters.add(new TaskParameter((Att)enu.nextElement()));
          if(dig)
            dig();
        }else{
          comment = "Not a SOAP task";
          meta = getMeta(comment);
          if(dig)
            dig();
        }
      }catch(IOException ioe){
        throw new IEException(ioe);
      }
    }
    
    /**
     * Look-thru the maptasks and find FORM vars and add them to the parameters
     * 
     * @throws IOException
     */
    private void dig() throws IOException{
      FileReader fr = null;
      try{
        // The task path is appended directly to the template root property, so the root must end
        // where the task path begins (task paths may start with '/').
        fr = new FileReader(System.getProperty("com.lorvitec.taskProcessor.templateRoot") + task);
        BufferedReader br = new BufferedReader(fr);
        // checkLine returns false only at end of file (null line), so this consumes the whole
        // template.
        while(checkLine(br.readLine())){}
      }finally{
        if(fr != null)
          fr.close();
      }
    }
    
    /**
     * Look for a $FORM variable in the maptask
     * 
     * @param line
     * @return false once the end of the file is reached, true otherwise
     */
    private boolean checkLine(String line){
      if(line == null)
        return false;
      try{
        int idx2 = line.indexOf("${@FORM[");
        if(idx2 == -1){
          idx2 = line.indexOf("$(@FORM[");
          if(idx2 == -1)
            return true;
        }
        // Both markers are 8 characters long, so this drops everything up to and including
        // "@FORM[" and leaves the group name, the ']' and the parameter name.
        line = line.substring(idx2+8);
        idx2 = line.indexOf(']');
        if(idx2 == -1)
          return true;
        int idx3 = line.indexOf('[');
        // The name sits between the first ']' and the following '[', as in "]name["; a '[' before
        // the ']' means the line does not match that shape and is skipped.
        if(idx3 == -1 || idx3 < idx2)
          return true;
        String name = line.substring(idx2+1, idx3);
        // Each name is reported once per introspector even if the template references it on many
        // lines; only the first occurrence supplies delimiter and default notes.
        if(introspected.contains(name))
          return true;
        introspected.add(name);
        TaskParameter tp = getParameter(name);
        String comment = tp != null ? tp.getComment() : "";
        // A '*' right after the closing '[' marks a list parameter, e.g. "${@FORM[]names[*]}"
        // gives "string[]"; the length check is off by one, and the catch below absorbs the
        // resulting exception on a line ending at that '['.
        String type = idx3 < line.length() && line.charAt(idx3+1) == '*' ? "string[]" : "string";
        idx2 = line.indexOf("delim=\"");
        if(idx2 != -1){
          idx3 = line.indexOf('\"', idx2+7);
          if(idx3 != -1)
            comment += " delimiter is '" + line.substring(idx2+7, idx3) + "'";
        }
        idx2 = line.indexOf("default=\"");
        if(idx2 != -1){
          idx3 = line.indexOf('\"', idx2+9);
          if(idx3 != -1)
            comment += " default is &quot;" + line.substring(idx2+9, idx3) + "&quot;";
        }
        // An existing parameter of the same name keeps its WSDL type and only gains the delimiter
        // and default notes; new names are appended with the type worked out above.
        if(tp != null){
          tp.comment = comment;
        }else
          parameters.add(new TaskParameter(name, type, comment));
      }catch(Exception e){}
      return true;
    }
    /**
     * Retrieve any properties contained in {} in the comment
     * 
     * @param comment The comment containing the properties
     * @return The properties in the comment
     */
    private static Properties getMeta(String comment){
        if(comment == null || "".equals(comment))
            return EMPTY_META;
        int idx = comment.indexOf('{');
        if(idx == -1)
            return EMPTY_META;
        
        Properties props = new Properties();
        // Tokens alternate between text inside and outside braces, so text between blocks is also
        // parsed if it contains ':'; e.g. "{a:1} {b:2}" gives a=1 and b=2. Only the first ':'
        // splits, so values may contain ':'.
        StringTokenizer st = new StringTokenizer(comment.substring(idx), "{}");
        while(st.hasMoreTokens()){
            String tok = st.nextToken().trim();
            // The key keeps any leading '@', as in "@IERequired".
            if(!"".equals(tok) && (idx = tok.indexOf(':')) != -1)
                props.setProperty(tok.substring(0, idx), tok.substring(idx+1));
        }
        return props;
    }

    /**
     * Create a Java-like method declaration for this method
     * 
     * @return a Java-like method declaration
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // A missing part prints as "null", e.g. before introspect() is called.
        sb.append(getReturnType()).append(" ").append(getClassName()).append(".").append(getMethodName()).append("(");
        int size = parameters.size();
        for(int q = 0; q < size; q++){
            TaskParameter tp = parameters.get(q);
            sb.append(tp.getType()).append(" ").append(tp.getName()).append(q < size - 1 ? ", " : "");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Details for a task parameter
     */
    public static class TaskParameter {
        private String name;
        private String type;
        private String comment;
        /**
         * The meta properties defined in the comment
         */
        private Properties meta;

        /**
         * In-class constructor
         * 
         * @param att The Att to introspect for the method
         */
        TaskParameter(Att att){
            name = att.getName();
            // Missing comment metadata becomes "" so later getMeta and comment concatenation never
            // see null.
            String tmp = (String)att.getAtt().getMetaValue("com.lorvitec.soap.wsdl.comment");
            comment = tmp != null ? tmp : "";
            type = (String)att.getRawValue();
            meta = TaskIntrospector.getMeta(comment);
        }

        /**
         * Constructor
         * 
         * @param name The name of the parameter
         * @param type The type of the parameter
         * @param comment The comment of the parameter
         */
        TaskParameter(String name, String type, String comment){
          this.name = name;
          this.type = type;
          this.comment = comment;
          this.meta = EMPTY_META;
        }
        /**
         * @return The parameter name
         */
        public String getName(){
            return name;
        }
        /**
         * @return The parameter type
         */
        public String getType(){
            return type;
        }
        /**
         * Get the display type.  If the parameter
         * type is a string, it returns an empty string
         * otherwise it returns the type
         * 
         * @return The display type
         */
        public String getDisplayType(){
            return "string".equalsIgnoreCase(type) || "java.lang.String".equals(type) ? "" : type;
        }
        
        /**
         * @return The full javadoc comment, this includes any property declarations in {}'s
         */
        public String getComment(){
            return comment;
        }
        
        /**
         * Get the javadoc without the additional information in {}: e.g. {@IERequired:true}
         * 
         * @return The method parameter javadoc comment
         */
        public String getCommentSansMeta(){
            // Parameters built from a template scan keep EMPTY_META, so their comment is returned
            // whole even if it contains braces.
            return meta == EMPTY_META ? comment : comment.substring(0, comment.indexOf('{'));
        }
        
        /**
         * @return The meta properties defined in the comment
         */
        public Properties getMeta(){
            return meta;
        }
    }
}
