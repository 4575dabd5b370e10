package com.lorvitec.modeler.io;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.Task;
import com.lorvitec.exception.fatal.IEUnauthorizedException;
import com.lorvitec.modeler.AuthenticateDialog;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the i/o layer interface into the basic source file discovery/save/open capabilities of an
 * i/e server.
 *
 * Each operation (list, open, save, create, delete) is performed by invoking one task on the
 * task processor.  Every task receives the 'instance' parameter naming the repository service.
 *   List:   'base' optionally names the folder to start with; the output group is turned into a SourceTree.
 *   Open:   'base' names the file to open; the task output is returned as the file content.
 *   Save:   'base' and 'relative' name the file to save; the content is sent as 'fileContent'.
 *   Create: 'base' and 'relative' name the entry to create.
 *   Delete: 'base' names the entry to delete.
 *
 * Without a task processor the local file system is used for open and save.
 */
public class IOManager {
  //myTaskProcessor is null for local file access
  private String myTaskProcessor = null;
  /**
   * Repository instance passed as the 'instance' parameter on every task; null for the local
   * manager.
   */
  private String myInstance = null;
  /**
   * Repository type, taken from the discovered class name with the package prefix removed; "file"
   * for local access.
   */
  private String myType = null;

  //used to do UI manipulation if required
  private Window awtParent = null;

  //the group attr to get the method name this method invocation supports
  private static final String METHODNAME = "com.lorvitec.soap.wsdl.methodName";
  //the group attr to get the actual task name to invoke
  private static final String TASKNAME = "com.lorvitec.soap.wsdl.task";
  //the value of METHODNAME for the open i/o type
  private static final String OPEN = "Open";
  //the value of METHODNAME for the save i/o type
  private static final String SAVE = "Save";
  //the value of METHODNAME for the list i/o type
  private static final String LIST = "List";
  //the value of METHODNAME for the create i/o type
  private static final String CREATE = "Create";
  //the value of METHODNAME for the delete i/o type
  private static final String DELETE = "Delete";
  //the value of METHODNAME for the check out i/o type
  private static final String CHECKOUT = "CheckOut";
  //the value of METHODNAME for the check in i/o type
  private static final String CHECKIN = "CheckIn";

  //the task names for these i/o types, check out and check in are
  //only used to determine functionality
  private String openTask = null;
  /**
   * Each task name stays null unless discovery reported it, and each supports*() check reads that
   * null.
   */
  private String saveTask = null;
  private String listTask = null;
  private String createTask = null;
  private String deleteTask = null;
  private String checkOutTask = null;
  private String checkInTask = null;

  /**
   * Credentials are held for the life of this manager and resent with every later task.
   */
  private String authUser = null;
  private String authPass = null;

  private Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  /**
   * Cursor saved by startInvoke() so that endInvoke() can restore it.
   */
  private Cursor parentCursor = null;

  /**
   * Cache of discovery results keyed by task processor, so each processor is queried only once per
   * JVM.
   */
  private static Hashtable taskProcessors = new Hashtable();

  private IOManager(String myTaskProcessor, String myInstance, String myType) {
    this.myTaskProcessor = myTaskProcessor;
    this.myInstance = myInstance;
    this.myType = myType;
  }

  /**
   * Local manager: no task processor, so open and save use the file system, while list, create and
   * delete are unsupported.
   */
  public static IOManager getLocalIOManager() {
    return new IOManager(null, null, "file");
  }

  public void setAwtParent(Window parent) {
    awtParent = parent;
  }

  /**
   * Builds the connections for all supported save/open/list into repositories
   * from the server.  The hashtable is keyed by repository type, the name of
   * the element is assumed to be the name of the class.  Each value is a vector
   * of IOManagers, one per repository instance.  Returns null if nothing was found.
   */
  public static Hashtable getIOManagers(String taskProcessor) {
    // A cached empty table means discovery already ran and found nothing, so null is returned
    // without querying again.
    Hashtable result = (Hashtable)taskProcessors.get(taskProcessor);

    if (result != null) {
      if (result.isEmpty()) {
        result = null;
      }
      return result;
    }
    else {
      result = new Hashtable();
      // The table is cached before discovery runs, so a failed or partial discovery is remembered
      // and never retried.
      taskProcessors.put(taskProcessor, result);
    }

    try {
      //get list of defined services
      Task tasker = new Task("com/lorvitec/modeler/io/" + "discover" + ".xml", taskProcessor);
      IeService service = new IeService();
      tasker.setService(service);
      tasker.addParam("group_out", "output");
      //don't do anything on failure, means server doesn't support these types
      //currently
      tasker.invoke();

      Group out = null;
      // Output groups are named output0, output1 and so on; the loop ends at the first missing
      // index.
      for (int j = 0; (out = service.getGroup("output" + j++)) != null;) {
        String file = null;
        //for responses, class name is object type
        file = out.getClassName();
        //TODO: fragile, class starts always with same package name
        if (file.startsWith("com.lorvitec.modeler.io.")) {
          // 26 is the length of "com.lorvitec.modeler.io.", so for example
          // "com.lorvitec.modeler.io.foo" leaves "foo".
          file = file.substring(26);
          Group reposInfo = null;
          //use the tasks from the logical output files to get the
          //operations for a repository
          try {
            //get the instances supported
            Task instanceTask = new Task("com/lorvitec/modeler/io/" + file + "/" + "getInstances" + ".xml", taskProcessor);
            IeService instanceService = new IeService();
            instanceTask.setService(instanceService);
            instanceTask.addParam("group_out", "instances");
            instanceTask.invoke();
            reposInfo = instanceService.getGroup("instances");
          }
          catch (IEException ie) {
            //may not support getInstances at this point, ignore for now
            reposInfo = null;
          }
          if (reposInfo == null) {
            // A type that reports no instances is skipped and gets no entry in the result.
            continue;
          }

          // Template carrying the task names; each instance later gets its own copy.
          IOManager repos = new IOManager(taskProcessor, null, file);
          Element el = null;
          Enumeration list = null;
          String prop = null;
          for (int i = 0; i < out.getElementCount(); i++) {
            el = out.getElementAt(i);
            if ((list = el.getMetaValues(METHODNAME)) != null &&
                list.hasMoreElements()) {
              prop = (String)list.nextElement();
              if ((list = el.getMetaValues(TASKNAME)) != null &&
                  list.hasMoreElements()) {
                String taskName = (String)list.nextElement();
                if (prop.equals(OPEN)) {
                  repos.setOpenTask(taskName);
                }
                else if (prop.equals(SAVE)) {
                  repos.setSaveTask(taskName);
                }
                else if (prop.equals(LIST)) {
                  repos.setListTask(taskName);
                }
                else if (prop.equals(CREATE)) {
                  repos.setCreateTask(taskName);
                }
                else if (prop.equals(DELETE)) {
                  repos.setDeleteTask(taskName);
                }
                else if (prop.equals(CHECKOUT)) {
                  repos.setCheckOutTask(taskName);
                }
                else if (prop.equals(CHECKIN)) {
                  repos.setCheckInTask(taskName);
                }
              }
            }
          }

          //build group of these
          Vector list2 = new Vector();
          // The type is added even if no element below names an instance, and then it maps to an
          // empty vector.
          result.put(file, list2);

          for (int i = 0; i < reposInfo.getElementCount(); i++) {
            // The runtime service name is preferred, with ptcServiceName as the fallback; elements
            // with neither are skipped.
            if ((file = (prop = (String)reposInfo.getAttributeValue(i, "ptcRuntimeServiceName")) != null ? prop :
                                                                                                          (String)reposInfo.getAttributeValue(i, "ptcServiceName")) != null) {
              IOManager currentIO = repos.copy();
              currentIO.setInstance(file);
              list2.add(currentIO);
            }
          }
        }
      }
    }
    catch (Throwable t) {
    }

    // Every Throwable above is swallowed, so whatever was collected before a failure is kept and
    // cached.
    return result.isEmpty() ? null : result;
  }

  private void setOpenTask(String name) {
    openTask = name;
  }

  private void setSaveTask(String name) {
    saveTask = name;
  }

  private void setListTask(String name) {
    listTask = name;
  }

  private void setCreateTask(String name) {
    createTask = name;
  }

  private void setDeleteTask(String name) {
    deleteTask = name;
  }

  private void setCheckOutTask(String name) {
    checkOutTask = name;
  }

  private void setCheckInTask(String name) {
    checkInTask = name;
  }

  private void setInstance(String inst) {
    myInstance = inst;
  }

  public boolean supportsCheckOut() {
    return checkOutTask != null;
  }

  public boolean supportsCheckIn() {
    return checkInTask != null;
  }

  public boolean supportsCreate() {
    return createTask != null;
  }

  public boolean supportsDelete() {
    return deleteTask != null;
  }

  public boolean supportsOpen() {
    // A remote manager also needs an instance; the local manager always supports open.
    return (myTaskProcessor != null && openTask != null && myInstance != null) ||
        myTaskProcessor == null;
  }

  public boolean supportsSave() {
    return (myTaskProcessor != null && saveTask != null && myInstance != null) ||
        myTaskProcessor == null;
  }

  public boolean supportsList() {
    return listTask != null;
  }

  public String getTaskProcessor() {
    return myTaskProcessor;
  }

  public String getInstance() {
    return myInstance;
  }

  public String getType() {
    return myType;
  }

  /**
   * Copies the task names so that each instance shares the template's operations but holds its own
   * instance value.
   */
  private IOManager copy() {
    IOManager result = new IOManager(myTaskProcessor, myInstance, myType);
    result.setOpenTask(openTask);
    result.setSaveTask(saveTask);
    result.setListTask(listTask);
    result.setCreateTask(createTask);
    result.setDeleteTask(deleteTask);
    result.setCheckOutTask(checkOutTask);
    result.setCheckInTask(checkInTask);
    return result;
  }

  // this authentication information isn't used to encrypt any data whatsoever
  // it is used to pass along the inputted authentication information to the
  // next invocation of this class's methods.
  public void setAuthUser(String user) {
    authUser = user;
  }

  public String getAuthUser() {
    return authUser;
  }

  public void setAuthPass(String pass) {
    authPass = pass;
  }

  public String getAuthPass() {
    return authPass;
  }

  /**
   * Each attempt builds a new Task. On an unauthorized failure the user is asked for credentials
   * and the loop retries until the user cancels.
   */
  public SourceTree list(String name) throws Exception {
    if (!supportsList()) {
      return null;
    }

    while (true) {
      Task tasker = new Task(listTask, myTaskProcessor);
      IeService output = new IeService();
      tasker.setService(output);
      tasker.addParam("instance", myInstance);

      tasker.addParam("group_out", "listResults");
      if (name != null) {
        tasker.addParam("base", name);
      }

      setAuthInfo(tasker);

      startInvoke();

      try {
        tasker.invoke();
        return SourceTree.getSourceTree(output.getGroup("listResults"));
      }
      catch (IEUnauthorizedException eue) {
        // Without a Frame or Dialog parent, or if the user cancels, the original authorization
        // failure is rethrown.
        if (!getAuthInfo()) {
          throw eue;
        }
      }
      finally {
        endInvoke();
      }
    }
  }

  public void create(String baseName, String name) throws Exception {
    if (!supportsCreate()) {
      return;
    }

    while (true) {
      Task tasker = new Task(createTask, myTaskProcessor);
      IeService output = new IeService();
      tasker.setService(output);
      tasker.addParam("instance", myInstance);

      tasker.addParam("base", baseName);
      tasker.addParam("relative", name);

      setAuthInfo(tasker);

      startInvoke();

      try {
        tasker.invoke();
        return;
      }
      catch (IEUnauthorizedException eue) {
        if (!getAuthInfo()) {
          throw eue;
        }
      }
      finally {
        endInvoke();
      }
    }
  }

  public void delete(String name) throws Exception {
    if (!supportsDelete()) {
      return;
    }

    while (true) {
      Task tasker = new Task(deleteTask, myTaskProcessor);
      IeService output = new IeService();
      tasker.setService(output);
      tasker.addParam("instance", myInstance);

      tasker.addParam("base", name);

      setAuthInfo(tasker);

      startInvoke();

      try {
        tasker.invoke();
        return;
      }
      catch (IEUnauthorizedException eue) {
        if (!getAuthInfo()) {
          throw eue;
        }
      }
      finally {
        endInvoke();
      }
    }
  }

  public InputStream open(String name) throws Exception {
    if (!supportsOpen()) {
      return null;
    }
    //local support
    if (myTaskProcessor == null) {
      File out = new File(name);
      if (out.exists() && !out.isDirectory()) {
        return new FileInputStream(out);
      }
      else {
        return null;
      }
    }

    while (true) {
      Task tasker = new Task(openTask, myTaskProcessor);
      IeService output = new IeService();
      tasker.setService(output);
      tasker.addParam("instance", myInstance);

      tasker.addParam("base", name);

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      tasker.setOutputStream(bos);

      setAuthInfo(tasker);

      startInvoke();

      try {
        tasker.invoke();
        // An empty response is reported as null, the same as a missing file.
        return (bos.size() > 0) ? new ByteArrayInputStream(bos.toByteArray()) : null;
      }
      catch (IEUnauthorizedException eue) {
        if (!getAuthInfo()) {
          throw eue;
        }
      }
      finally {
        endInvoke();
      }
    }
  }

  /**
   * Returns the tree describing the saved entry, or null if save is unsupported.
   */
  public SourceTree save(String name, String relativeName,
                         InputStream content) throws Exception {
    if (!supportsSave()) {
      return null;
    }
    //local support here
    if (myTaskProcessor == null) {
      // relativeName is appended to name unless name already ends with it, with a separator added
      // only when needed. For example, "/a" and "b.xml" give "/a/b.xml", and "/a/b.xml" with
      // "b.xml" stays the same.
      File out = relativeName == null || !name.endsWith(relativeName)
          ? new File(name + (name.endsWith(File.separator) || relativeName == null
                             ? "" : File.separator) +
                     (relativeName == null ? "" : relativeName))
          : new File(name);

      // The stream is not closed if a read or write throws.
      FileOutputStream fos = new FileOutputStream(out);
      int read = 0;
      byte[] chars = new byte[4048];
      while ((read = content.read(chars)) != -1) {
        fos.write(chars, 0, read);
      }
      fos.flush();
      fos.close();
      Group grp = new Group("output");
      Element el = new Element();
      grp.setElement(el);
      el.addAtt(new Att("absolute", out.getPath()));
      el.addAtt(new Att("relative", out.getName()));
      return SourceTree.getSourceTree(grp);
    }

    //need to buffer due to authentication workflow and the fact that currently we don't
    //properly reset our streams
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int read = 0;
    byte[] chars = new byte[4048];
    while ((read = content.read(chars)) != -1) {
      bos.write(chars, 0, read);
    }

    while (true) {
      Task tasker = new Task(saveTask, myTaskProcessor);
      IeService output = new IeService();
      tasker.setService(output);
      tasker.addParam("instance", myInstance);

      tasker.addParam("base", name);
      tasker.addParam("relative", relativeName);

      tasker.addParam("group_out", "output");

      setAuthInfo(tasker);

      // The content is sent as the multipart part 'fileContent', with relativeName as the file
      // name.
      tasker.setInputStream(new IeMultipartInputStream(new ByteArrayInputStream(bos.toByteArray()), "application/octet-stream",
                                                       "fileContent", relativeName));

      startInvoke();

      try {
        tasker.invoke();
        return SourceTree.getSourceTree(output.getGroup("output"));
      }
      catch (IEUnauthorizedException eue) {
        if (!getAuthInfo()) {
          throw eue;
        }
      }
      finally {
        endInvoke();
      }
    }
  }

  private void setAuthInfo(Task tasker) {
    if (authUser != null) {
      tasker.setServerAttribute("auth-user", authUser);
    }
    if (authPass != null) {
      tasker.setServerAttribute("auth-password", authPass);
    }

    // A Basic Authorization header is sent only when both user and password are set.
    if (authUser != null && authPass != null) {
      tasker.setServerAttribute("Authorization",
                            "Basic " + Base64.encode(authUser + ":" + authPass));
    }
  }

  /**
   * Shows a modal credentials dialog. Returns true only if the user confirms, in which case the
   * stored credentials are replaced.
   */
  private boolean getAuthInfo() {
    if (awtParent == null) {
      return false;
    }

    AuthenticateDialog auth = null;
    if (awtParent instanceof Frame) {
      auth = new AuthenticateDialog((Frame)awtParent, null, true);
    }
    else if (awtParent instanceof Dialog) {
      auth = new AuthenticateDialog((Dialog)awtParent, null, true);
    }
    else {
      return false;
    }

    auth.setAuthUser(getAuthUser());
    auth.setAuthPassword(getAuthPass());
    auth.setVisible(true);

    boolean ok = auth.getOK();

    if (ok) {
      setAuthUser(auth.getAuthUser());
      setAuthPass(auth.getAuthPassword());
    }

    return ok;
  }

  /**
   * Not reentrant: a nested call would overwrite the saved cursor.
   */
  private void startInvoke() {
    parentCursor = null;
    if (awtParent != null) {
      parentCursor = awtParent.getCursor();
      awtParent.setCursor(waitCursor);
    }
  }

  private void endInvoke() {
    if (awtParent != null && parentCursor != null) {
      awtParent.setCursor(parentCursor);
    }
    parentCursor = null;
  }

  /**
   * 0 means local, -1 means incomplete, and any other value is a hash of processor, instance and
   * type, which can collide.
   */
  public int id() {
    if (myTaskProcessor == null) {
       return 0;
    }
    else if (myInstance != null && myType != null) {
      return new String(myTaskProcessor + myInstance + myType).hashCode();
    }
    else {
        return -1;
    }
  }
}
