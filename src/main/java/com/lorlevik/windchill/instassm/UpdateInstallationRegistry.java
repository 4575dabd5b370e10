/*
 * Command-line tool and helper methods that put registry files (.loc, .tp, .ia) into the
 * installation registry directory or delete them, then rebuild the installation registry from that
 * directory. main reads options and file paths, counts every bad argument, and exits with -1 and a
 * usage line before anything changes if there was one. It then sets up IAConstants for a Windchill
 * root or a third-party load point, installs or removes each file in turn, rebuilds the registry
 * in process and exits 0. Any exception after parsing ends the run with a stack trace and exit
 * code -1.
 */
package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wt.util.WTMessage;
import wt.util.version.WindchillVersion;

/**
 *  Installs or removes installation registry files (.ia, .tp, .loc) and
 *  rebuilds the installation registry from them.
 */
public class UpdateInstallationRegistry
{
    /** If any installed assemblies are incomplete       */
    private static final String INCOMPLETE_OPT = "--incomplete";
    
    /** If it's OK if there are no installed assemblies       */
    private static final String OK_IF_NO_ASSMS     = "--okIfNoAssemblies";

    /** Used to determine the root of the installation directory structure.        */
    private static final String INSTALL_DIR = "--installDirectory";
    
    /** The installation directory is a Windchill root directory.        */
    private static final String IS_WINDCHILL_ROOT = "--isWindchillRoot";
    
    /** Removes the given registry files instead of installing them.        */
    private static final String IS_REMOVE_REGISTRY_FILES = "--removeRegistryFiles";
    
    /** An option that does nothing.  Allows someone to specify no options.        */
    private static final String NO_OP = "";
    
   
    /**
     *  Translates the boolean parameters into command line ones.
     */
    public static String[] getCommandLineArguments( final boolean isWindchillRoot, final boolean okIfNoAssemblies, final boolean incomplete ) throws IAException
    {
        // The install-directory option is always added first, taken from IAConstants' install
        // root; each flag follows only when its parameter is true. For example, (true, false,
        // true) gives "--installDirectory=<root>", "--isWindchillRoot", "--incomplete". No remove
        // option is ever produced, so these arguments never delete files.
        final ArrayList<String> al = new ArrayList<String>( 5 );
        al.add( INSTALL_DIR + "=" + IAConstants.getInstallRoot().toString() );
        
        if (isWindchillRoot)
        {
            al.add( IS_WINDCHILL_ROOT );
        }
        if (okIfNoAssemblies)
        {
            al.add( OK_IF_NO_ASSMS );
        }
        if (incomplete)
        {
            al.add( INCOMPLETE_OPT );
        }
        return al.toArray( new String[ al.size() ]);
    }
    
    public static void main(String args[])
    {
        try
        {
            boolean incomplete  = false;
            // errCt counts every argument problem, so all of them are printed in one run before
            // main exits.
            int     errCt       = 0;
            boolean okIfNoAssms = false;
            File    installDir  = null;
            boolean isWindchillRoot = false;
            boolean removeRegistryFiles = false;
            final ArrayList<File> registryFiles = new ArrayList<File>();
            for ( int i=0; i<args.length;i++)
            {
                // Options must match the whole argument, ignoring case but not surrounding spaces;
                // a padded flag falls through to the later branches.
                if (args[i].equalsIgnoreCase( INCOMPLETE_OPT ) )
                {
                    incomplete = true;
                }
                else if (args[i].equalsIgnoreCase( OK_IF_NO_ASSMS ) )
                {
                    okIfNoAssms = true;
                }
                else if (args[i].equalsIgnoreCase( IS_WINDCHILL_ROOT ) )
                {
                    isWindchillRoot = true;
                }
                else if ( args[i].equalsIgnoreCase(IS_REMOVE_REGISTRY_FILES) )
                {
                    removeRegistryFiles = true;
                }
                else if (!args[i].trim().equalsIgnoreCase( NO_OP ) )
                {
                    // The prefix test ignores case after trimming, so "--INSTALLDIRECTORY=/opt/wc"
                    // is accepted too.
                    if (args[i].trim().toLowerCase().startsWith( INSTALL_DIR.toLowerCase() ))
                    {
                        if (args[i].trim().indexOf( "=" ) == -1)
                        {
                            errCt++;
                            System.err.println( "The " + INSTALL_DIR + " option is missing the " 
                                                + "directory value: '" + args[i] + "'" );
                            // Without an "=" there is no value to read, so the directory checks
                            // below are skipped.
                            continue;
                        }
                        // The substring drops the option name plus one more character, which is
                        // taken as the "="; "--installDirectory= /opt/wc" gives "/opt/wc".
                        final String fileStr = args[i].trim().substring( INSTALL_DIR.length()+1 ).trim();
                        if (fileStr.length()==0)
                        {
                            // The error is only counted here and parsing goes on, but main exits
                            // at the errCt check before the value is used.
                            errCt++;
                            System.err.println( "The " + INSTALL_DIR + " option is missing the " 
                                                + "directory value: '" + args[i] + "'" );
                        }
                        installDir = (new File(fileStr)).getAbsoluteFile();
                        if (!installDir.isDirectory())
                        {
                            errCt++;
                            System.err.println( "The " + INSTALL_DIR + " option is not a directory: " 
                                                + "'" + installDir + "'" );
                        }
                    }
                    else if (!args[i].startsWith( "-" ) && !args[i].trim().equals(NO_OP))
                    {
                        // Any argument not starting with "-" is a registry file path. Its
                        // existence is checked now, so each missing file is reported together with
                        // the other errors.
                        final File registryFile = new File( args[i] );
                        if ( !registryFile.exists() )
                        {
                            System.err.println("The file '" + registryFile + "' does not exist.");
                            errCt++;
                        }
                        else
                        {
                            registryFiles.add( registryFile );
                        }
                    }
                    else
                    {
                        // Reached by unknown arguments that start with "-".
                        errCt++;
                        System.err.println( "Invalid option '" + args[i] + "'." );
                    }
                }
            }
            
            if (errCt>0)
            {
                // Exits before IAConstants is set up or any file is touched.
                System.err.println(  "   Usage: " + UpdateInstallationRegistry.class.getName() + 
                                   " {" + INCOMPLETE_OPT + 
                                   "} {" + OK_IF_NO_ASSMS + 
                                   "} {" + INSTALL_DIR+"=directory"+
                                   "} {" + IS_WINDCHILL_ROOT+
                                   "} [files]" );
                System.exit( -1 );
            }
            
            if ( installDir == null )
            {
                // With no install directory, settings come from the Windchill properties and the
                // run counts as a Windchill root, so the version report below runs; the returned
                // install root is not used.
                IAConstants.initFromWtProperties();
                isWindchillRoot = true;
                IAConstants.getInstallRoot();
            }
            else if ( isWindchillRoot )
            {
                IAConstants.initFromWindchillRootDir( installDir );
            }
            else    //it's non-wc
            {
                // For a third-party product the registry directory is derived from the given load
                // point.
                IAConstants.initFor3rdPartyProduct( IAConstants.getStandardRegistryDirFromLoadPoint( installDir ) );
            } 
            
            if ( removeRegistryFiles )
            {
                // Twin files are added before the loop so they are deleted along with the named
                // files.
                addOtherRegistryLocation( registryFiles );
            }
            // Files are handled in argument order, then any added twins. An exception on any file
            // stops the loop, skips the rebuild and exits with -1 through the outer catch.
            for( final File ldf : registryFiles )
            {
                if (removeRegistryFiles)
                {
                    remove( ldf );
                }
                else
                {
                    install( ldf, incomplete );
                }
            }
            
            // The rebuild runs after both installs and removals, so the registry matches what is
            // now in the registry directory.
            updateInstallationRegistryInProcess( okIfNoAssms );
            // Failures in the version report are swallowed, so they cannot change the exit code of
            // a finished update.
            try
            {
                if (isWindchillRoot)
                {
                    WindchillVersion.reportOnInstall();
                }
            }
            catch( final Throwable t )
            {
                //do nothing...
            }
            System.exit( 0 );
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            System.exit( -1 );
        }
    }


    /**
     * When removing registry files, add twin files in the other registry directory, i.e., /installer and /codebase, if exists.
     */
    private static void addOtherRegistryLocation( final ArrayList<File>  registryFiles ) throws IOException
    {
        // Twins go into a separate list and are appended after the loop, so registryFiles is never
        // changed while it is being iterated. For example "/wt/installer/reg/a.ia" maps to
        // "/wt/codebase/reg/a.ia". replace changes every occurrence in the path, and a path
        // containing both words is only mapped from installer to codebase. A twin is added only if
        // it exists and matches no canonical path already in either list.
        List<File> list = new ArrayList<>();
        for ( final File f : registryFiles )
        {
            File twinFile = null;
            if ( f.getCanonicalPath().contains( "installer" ) )
            {
                twinFile = new File( f.getCanonicalPath().replace( "installer", "codebase" ) );
            }
            else if ( f.getCanonicalPath().contains( "codebase" ) )
            {
                twinFile = new File( f.getCanonicalPath().replace( "codebase", "installer" ) );
            }
            if ( ( twinFile != null ) && twinFile.exists()
                 && !containsCanonical( registryFiles, twinFile ) && !containsCanonical( list, twinFile ) )
            {
                list.add( twinFile );
            }
        }

        registryFiles.addAll( list );
    }

    private static boolean containsCanonical( final List<File> files, final File file ) throws IOException
    {
        // Comparing canonical paths treats different spellings of the same file as equal; each
        // path is resolved again on every call, and a resolution failure is thrown as IOException.
        final String path = file.getCanonicalPath();
        for ( final File g : files )
        {
            if ( g.getCanonicalPath().equals( path ) )
            {
                return true;
            }
        }
        return false;
    }
    
    public static void updateInstallationRegistry() throws IAException
    {
        // Defaults to false, so an empty registry directory is an error.
        updateInstallationRegistry( false );
    }
    
    /**
     *  Updates the installation registry, out of process when running in an installer
     *  whose installation registry code is not current.
     */
    public static void updateInstallationRegistry( final boolean okIfNoAssemblies ) throws IAException
    {
        // The registry code is updated first, so the currency check below sees its result. The
        // out-of-process branch always throws in this class.
        InstallationRegistryCodeManager.updateInstallRegistryCode();
        
        if ( ( IAConstants.inAnInstaller() ) && !InstallationRegistryCodeManager.installersInstallRegistryCodeIsCurrent() )
        {
            updateInstallationRegistryOutOfProcess( okIfNoAssemblies );
        }
        else
        {
            updateInstallationRegistryInProcess( okIfNoAssemblies );
        }
    }
    
    public static void updateInstallationRegistryInProcess( final boolean okIfNoAssemblies ) throws IAException
    {
        final InstallationRegistry installationRegistry = new InstallationRegistry();
        
        // The registry directory is created if needed before the find methods look for registry
        // files.
        IAConstants.ensureRegistryDirExists(); 

        final InstalledLocale locales[] = InstalledLocale.findInstalledLocales();
        for( int i = 0; i < locales.length; i++ )
        {
            installationRegistry.addLocale( locales[ i ] );
        }

        final InstalledTempPatch tempPatches[] = InstalledTempPatch.findInstalledTempPatches();
        for( int i = 0; i < tempPatches.length; i++ )
        {
            installationRegistry.addTempPatch( tempPatches[ i ] );
        }

        final InstalledAssembly assemblies[] = InstalledAssembly.findInstalledAssemblies();
        // This check comes after locales and temp patches are added but before anything is
        // written, so throwing here leaves the local registry file unchanged.
        if ( (assemblies.length == 0) && !okIfNoAssemblies )
        {
            throw new IAException( instassmResource.class.getName(), "17", new Object[]{ ".ia", IAConstants.getRegistryDir( false ) } );
        }
        for( int i = 0; i < assemblies.length; i++ )
        {
            installationRegistry.addAssembly( assemblies[ i ] );
        }
        // Only this call writes the rebuilt registry.
        installationRegistry.writeToLocalFile();
        return;
    }

    
    private static void updateInstallationRegistryOutOfProcess( final boolean okIfNoAssemblies ) throws IAException
    {
        // Always throws, so updateInstallationRegistry fails in an installer whose registry code
        // is not current.
        throw new IAException( "There is no support in this class for updating the installation registry out of process." );
    }

    
    private static void install( final File installedRegistryFile, final boolean incomplete ) throws IAException
    {
        if ( !installedRegistryFile.exists() )
        {
            throw new IAException( instassmResource.class.getName(),"21", new Object[]{ installedRegistryFile } );
        }
        final XmlFragment f;
        // The file type is chosen from the extension with case ignored, so "fr.LOC" is installed
        // as a locale; any other extension throws with key 26 and nothing is saved.
        if ( installedRegistryFile.getName().toLowerCase().endsWith(".loc".toLowerCase()) )
        {
            final InstalledLocale locale = new InstalledLocale( installedRegistryFile );
            f = locale;
            final WTMessage m = new WTMessage( instassmResource.class.getName(), "27", new Object[]{ locale.getName() } );
            System.err.println( m.getLocalizedMessage() );
        }
        else if ( installedRegistryFile.getName().toLowerCase().endsWith(".tp".toLowerCase()) )
        {
            final InstalledTempPatch tempPatch = new InstalledTempPatch( installedRegistryFile );
            f = tempPatch;
            final WTMessage m = new WTMessage(instassmResource.class.getName(), "28", new Object[]{ tempPatch.getName() } );
            System.err.println( m.getLocalizedMessage() );
        }
        else if ( installedRegistryFile.getName().toLowerCase().endsWith(".ia".toLowerCase()) )
        {
            final InstalledAssembly assembly = new InstalledAssembly( installedRegistryFile );
            f = assembly;
            // The message names the assembly id from the file's release id.
            final WTMessage m = new WTMessage( instassmResource.class.getName(), "22", new Object[]{ assembly.getReleaseId().getAssemblyId() } );
            System.err.println( m.getLocalizedMessage() );
            
            // Set before saving, so the saved assembly records whether it is complete.
            assembly.setComplete( !incomplete );
        }
        else
        {
            throw new IAException( instassmResource.class.getName(), "26", new Object[]{ installedRegistryFile } );
        }
        // Each of the three types is an XmlFragment and saves itself into the registry directory.
        f.saveToRegistryDir();
    }
    
    
    private static void remove( final File installedRegistryFile ) throws IAException
    {
        // A null or missing file throws with key 21, the same message install uses for a missing
        // file.
        if ( installedRegistryFile != null && installedRegistryFile.exists() )
        {
            installedRegistryFile.delete();
        }
        else
        {
            throw new IAException( instassmResource.class.getName(), "21", new Object[]{ installedRegistryFile } );
        }
    }
}
