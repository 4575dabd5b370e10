package com.lorvitec.SAK;

import com.lorvitec.au.NamingService;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTProperties;

/**
 * Task compiler (tasks only)
**/
public class Taskc 
{
	//
	//	private class variables
	//
	private TaskCompiler	tc	= null;

	//
	//	private class constants
	//
	private static Logger	log	= LogR.getLogger(Taskc.class.getName());

	/**
	 * local java.home
	**/
	private String  javaHome	= System.getProperty("java.home");

	/**
	 * Set when any task failed to compile
	**/
	private boolean errors		= false;

	/**
	 * default constructor 
	**/
	public Taskc()
	{ ; }

    /**
     * Compiles all tasks under the task root, or the given directory or file.
     * 
     * @param args String java command line params
     * @return status boolean errors have occured
     */
    public boolean compile(String[] args) {
        // More than one argument prints usage, which calls System.exit(1), so the return after it
        // is never reached.
        String  file = null;
        if (args.length > 1) {
            printUsage();
            return true;
        }
        if (args.length == 1) {
            file = args[0];
        }
        String rootDir = null;
        String codebase = null;
        String classpath = null;
        Properties props;
        // A failure reading the local properties or starting the naming service ends the run as
        // failed before any task is compiled.
        try {
            props = WTProperties.getLocalProperties();
            String myDebugName = props.getProperty("wt.federation.ie.VMName");
            String namingService = props.getProperty("wt.federation.ie.namingService");
            String propertyResource = props.getProperty("wt.federation.ie.propertyResource");
            NamingService.setVMName(myDebugName);
            NamingService.newInstance(namingService, propertyResource);
            NamingService.setGlobalProperties();
        } catch (Exception e) {
            log.error(e);
            return true;
        }
        rootDir = props.getProperty("wt.federation.taskRootDirectory");
        codebase = props.getProperty("wt.federation.taskCodebase");
        classpath = props.getProperty("wt.federation.task.compiler.classpath");
        
        // this system props need to be set for the TaskCompiler
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", rootDir);
        // System.setProperty rejects a null value, so if any of these three properties is
        // undefined the run stops here with a NullPointerException.
        System.setProperty("com.lorvitec.taskProcessor.codebase", codebase);
        System.setProperty("com.lorvitec.compiler.classpath", classpath);
        
        tc = new TaskCompiler();
        if (file == null) {
            // prepare to compile the entire directory
            compileDirectory(normalizePath(rootDir));
        } else {
            // compiling a file or directory
            if (! file.startsWith(File.separator)) {
                // ensure there is a leading separator
                file = File.separator + file;
            }
            // The argument is resolved against the task root, e.g. root /tasks and argument com/x
            // give /tasks/com/x; the separator added above makes this join work.
            File testFile = new File(rootDir + file);
            if (! testFile.exists()) {
                System.err.println("Error: Supplied path does not exist");
                System.err.println("");
                printUsage();
                return true;
            }

            // The logical path handed to the compiler stays relative to the root with forward
            // slashes, e.g. \com\x\ becomes /com/x.
            String addedPath = normalizePath(file);

            if (testFile.isDirectory()) {
                // The physical path is used for listing files; the logical path is used to name
                // them for the compiler.
                compileDirectory(normalizePath(rootDir)+addedPath, addedPath);
            } else {
                compileFile(addedPath);
            }
        }
        if(errors == false) {
            System.out.println("Compile Complete");
            log.info("Compile Complete");
        } else {
            System.out.println("Compile Errors");
            log.info("Compile Errors");
        }
        // True means failure; main turns it into exit status 9.
        return errors;
    }

    /**
     * Compiles an XML template using tc
     * Catches errors, calls error handler to report.
     * @param filename String
     */
    private void compileFile(String filename){
        try {
            // A failing file is logged and flagged, and compilation carries on with the remaining
            // files.
            tc.compile(filename);
        } catch(Exception t) {
            log.error(t);
            errors = true;
        }
    }

    /**
     * Descends through subdirectories, compiling all files.
     * Uses compileFile.
     * @param dirname String
     */
    private void compileDirectory(String dirname){
        compileDirectory(dirname, "");
    }

    /**
     * Helper method of compileDirectory
     * @param dirname String the fully-qualified directory name
     * @param dirReference String the logical dirname, to which compileFile 
     *         references
     */
    private void compileDirectory(String dirname, String dirReference){
        // File.list gives names in no guaranteed order, so the compile order can differ between
        // runs.
        String[] list = (new java.io.File(dirname)).list();
        for (int i = 0; i < list.length; i++) {
            // The logical reference grows one level per directory, e.g. "" then "/sub" then
            // "/sub/a.xml".
            String curr = dirname + "/" + list[i];
            if (new java.io.File(curr).isDirectory())
                compileDirectory(curr, dirReference+"/"+list[i]);
            else if (curr.endsWith(".xml"))
                compileFile(dirReference + "/" + list[i]);
        }
    }

    /**
     * Helper method for interpreting a path.  Changes windows path seperators
     * to unix, and removes any trailing slashes
     * @param path String
     * @return String
     */
    private static String normalizePath(String path) {
        // Convert a Windows path to a Unix path, in case we are running on UNIX
        path = path.replace('\\', '/');

        // Remove trailing slash if it exists
        if (path.endsWith("/"))
            path = path.substring(0, path.length()-1);

        // Only one trailing slash is removed, so "a//" becomes "a/".
        return path;
    }

    /**
     * Prints the help text explaining Taskc to the screen.
     */
    private void printUsage() {
        System.out.println("usage:");
        System.out.println("\tjava com.lorvitec.SAK.Taskc [directory | filename]");
        System.out.println("\tWhen run with no arguments it will compile all tasks under the task root.");
        System.out.println("");
        System.out.println("\tArguments:");
        System.out.println("\t\tdirectory - a subdirectory of tasks to compile.  Must be given as a relative path under");
        System.out.println("\t\t\tthe task root directory");
        System.out.println("\t\tfilename - the name of a task file to compile.  Must be given as a relative path under");
        System.out.println("\t\t\tthe task root directory");
        System.out.println("");
        System.out.println("\tExample: java com.lorvitec.SAK.Taskc /com/lorlevik/windchill/enterprise/search");
        System.out.println("");
        // Exit status 1 marks a usage error, distinct from 9, which main uses for compile errors.
        System.exit(1);
    }

	/**
     * Performs the task of compiling all tasks under a given directory.
	**/
	public static void main(String args[]) 
	{
		Taskc instance = new Taskc();
        // A normal return leaves exit status 0.
        if (instance.compile(args) == true) {
            System.exit(9);
        }
	}
}
