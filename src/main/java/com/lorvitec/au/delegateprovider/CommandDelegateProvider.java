package com.lorvitec.au.delegateprovider;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Group;

import java.util.Vector;

/**
 * The CommandDelegateProvider retrieves the information from the directory 
 * service to get the name of the command delegate to execute the command on
 * the specified repository type.
 */
public class CommandDelegateProvider
{
    /**
     * The value for the resource bundle
     */
    private static final String RESOURCE = "com.lorvitec.au.delegateprovider.delegateproviderResource";

    /**
     * The value for the classname string
     */
    private static final String CLASSNAME = CommandDelegateProvider.class.getName();

    /**
     * The CommandDelegateProviderService
     */
    private CmdDelegateProviderService providerService = null;

    /**
     * Public constructor.
     *
     */
    public CommandDelegateProvider()
    { 
        // Intentionally Empty...
    }

    /**
     * Get the Command Delegate Name based on the command and the target repository.
     * This method returns the Command Delegate Name for the command and target
     * repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the target repository
     * @param regInfo the type hierarchy
     * @return the Command Delegate Name
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    String getCommandDelegateName( String commandName, String wcTypeIdentifier,
                                   String targetRepository, TypeHierarchy regInfo )
        throws CommandDelegateProviderException
    {
        // A null search base skips the URL check in the five-argument overload and is passed
        // unchanged to the directory service.
        return getCommandDelegateName( commandName, wcTypeIdentifier, 
                                       targetRepository, null, regInfo );
    }

    /**
     * Get the Command Delegate Name based on the command and the target repository.
     * This method returns the Command Delegate Name for the command and target
     * repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the target repository
     * @param directorySearchBaseURL the directory search base url (an ldap:// URL)
     * @param regInfo the type hierarchy (may be null)
     * @return the Command Delegate Name
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    String getCommandDelegateName( String commandName, String wcTypeIdentifier,
                                   String targetRepository, String directorySearchBaseURL, 
                                   TypeHierarchy regInfo )
        throws CommandDelegateProviderException
    {
        // Make sure the commandName is valid
        if (commandName == null)
        {
            // A null commandName is rejected here, before any directory access. The exception is
            // thrown outside the try block, so it reaches the caller as
            // CmdDelegateProviderErrorException itself rather than wrapped in
            // CommandDelegateProviderException.
            Object arg[] = { "commandName" };
            throw new CmdDelegateProviderErrorException( RESOURCE, "0", arg );
        }

        // Make sure the targetRepository is valid
        if (targetRepository == null)
        {
            // A null targetRepository is rejected the same way as commandName, with message key
            // "0" and the argument name.
            Object arg[] = { "targetRepository" };
            throw new CmdDelegateProviderErrorException( RESOURCE, "0", arg );
        }

        // Make sure the ldap search base is valid
        if (directorySearchBaseURL != null)
        {
            // Check validity
            if (!directorySearchBaseURL.startsWith(CmdDelegateProviderConst.LDAP_URL_PREFIX) ||
                directorySearchBaseURL.indexOf('/', CmdDelegateProviderConst.LDAP_URL_PREFIX.length()) <= 0)
            {
                Object arg[] = { "directorySearchBaseURL" };
                throw new CmdDelegateProviderErrorException(
                                    RESOURCE, "1", arg );
            }
        }
        
        // Each call creates a new DirectoryBasedCmdDelegateProviderService and stores it in
        // providerService, replacing the one from the previous call. The field is only read within
        // the same call.
        try
        {
            // Write this info out to the log...
            if (LogWriter.log.verboseInfo)
            {
                // The log string is built only when verbose info logging is on, so the
                // concatenation costs nothing otherwise.
                String logEntry = CLASSNAME + ".getCommandDelegateName() - " +
                    "commandName: <" + commandName + ">, " +
                    "wcTypeIdentifier: <" + wcTypeIdentifier + ">, " +
                    "targetRepository: <" + targetRepository + ">, " +
                    "directorySearchBaseURL: <" + directorySearchBaseURL + ">";
                LogWriter.log.println("info", logEntry);
            }

            // Instantiate a directory service based provider
            providerService = new DirectoryBasedCmdDelegateProviderService( commandName, 
                                                                            wcTypeIdentifier, 
                                                                            targetRepository, 
                                                                            directorySearchBaseURL, 
                                                                            regInfo );

            // Get the name of the command delegate
            return providerService.getCommandDelegateName();
        }
        catch (DirectoryServiceException dse)
        {
            // Every checked failure from the service is wrapped in
            // CommandDelegateProviderException, so callers handle a single exception type. Adding
            // a new exception to CmdDelegateProviderService.getCommandDelegateName needs a
            // matching catch here, or the method will no longer compile.
            throw new CommandDelegateProviderException( dse );
        }
        catch (CommandClassnameAttrNotSetException ccase)
        {
            throw new CommandDelegateProviderException( ccase );
        }
        catch (RepositoryTypeAttrNotSetException rtase)
        {
            throw new CommandDelegateProviderException( rtase );
        }
        catch (RepositoryObjectNotFoundException ronfe)
        {
            throw new CommandDelegateProviderException( ronfe );
        }
        catch (RepositoryTypeObjectNotFoundException rtonfe)
        {
            throw new CommandDelegateProviderException( rtonfe );
        }
        catch (CmdDelegateProviderErrorException cdpee)
        {
            // A CmdDelegateProviderErrorException raised inside the service is wrapped here. The
            // same type thrown by the argument checks above is not wrapped.
            throw new CommandDelegateProviderException( cdpee );
        }            
    }

    /**
     * Get the Directory Service Entry for a given command delegate. 
     * This method returns the Command Delegate Directory Service Entry for the
     * command and target repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the target repository
     * @param regInfo the type hierarchy (may be null)
     * @return the Command Delegate Directory Service Entry
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    Group getCommandDelegateEntry( String commandName, String wcTypeIdentifier, 
                                   String targetRepository, TypeHierarchy regInfo )
        throws CommandDelegateProviderException
    {
        // A null search base is passed on, so the URL check in the five-argument overload is
        // skipped.
        return getCommandDelegateEntry( commandName, wcTypeIdentifier, 
                                        targetRepository, null, regInfo );
    }

    /**
     * Get the Directory Service Entry for a given command delegate. 
     * This method returns the Command Delegate Directory Service Entry for the
     * command and target repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the target repository
     * @param directorySearchBaseURL the directory search base url (an ldap:// URL)
     * @param regInfo the type hierarchy (may be null)
     * @return the Command Delegate Directory Service Entry
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    Group getCommandDelegateEntry( String commandName, String wcTypeIdentifier, 
                                   String targetRepository, 
                                   String directorySearchBaseURL, TypeHierarchy regInfo )
        throws CommandDelegateProviderException
    {
        // Make sure the commandName is valid
        if (commandName == null)
        {
            Object arg[] = { "commandName" };
            // These checks are the same as in getCommandDelegateName. Keep the two methods in step
            // so both entry points accept the same arguments.
            throw new CmdDelegateProviderErrorException( RESOURCE, "0", arg );
        }

        // Make sure the targetRepository is valid
        if (targetRepository == null)
        {
            Object arg[] = { "targetRepository" };
            throw new CmdDelegateProviderErrorException( RESOURCE, "0", arg );
        }

        // Make sure the ldap search base is valid
        if (directorySearchBaseURL != null)
        {
            // Check validity
            if (!directorySearchBaseURL.startsWith(CmdDelegateProviderConst.LDAP_URL_PREFIX) ||
                directorySearchBaseURL.indexOf('/', CmdDelegateProviderConst.LDAP_URL_PREFIX.length()) <= 0)
            {
                Object arg[] = { "directorySearchBaseURL" };
                throw new CmdDelegateProviderErrorException(
                                    RESOURCE, "1", arg );
            }
        }
        
        try
        {
            // Write this info out to the log...
            if (LogWriter.log.verboseInfo)
            {
                String logEntry = CLASSNAME + ".getCommandDelegateEntry() - " +
                    "commandName: <" + commandName + ">, " +
                    "wcTypeIdentifier: <" + wcTypeIdentifier + ">, " +
                    "targetRepository: <" + targetRepository + ">, " +
                    "directorySearchBaseURL: <" + directorySearchBaseURL + ">";
                LogWriter.log.println("info", logEntry);
            }

            // Instantiate a directory service based provider
            providerService = new DirectoryBasedCmdDelegateProviderService( commandName, 
                                                                            wcTypeIdentifier, 
                                                                            targetRepository, 
                                                                            directorySearchBaseURL, 
                                                                            regInfo );

            // Get the command delegate directory entry
            return providerService.getCommandDelegateEntry();
        }
        catch (DirectoryServiceException dse)
        {
            // The entry lookup declares no CommandClassnameAttrNotSetException, so there is no
            // catch for it here, unlike getCommandDelegateName.
            throw new CommandDelegateProviderException( dse );
        }
        catch (RepositoryTypeAttrNotSetException rtase)
        {
            throw new CommandDelegateProviderException( rtase );
        }
        catch (RepositoryObjectNotFoundException ronfe)
        {
            throw new CommandDelegateProviderException( ronfe );
        }
        catch (RepositoryTypeObjectNotFoundException rtonfe)
        {
            throw new CommandDelegateProviderException( rtonfe );
        }
        catch (CmdDelegateProviderErrorException cdpee)
        {
            throw new CommandDelegateProviderException( cdpee );
        }
    }

    /**
     * Get the Directory Service Entry for a given command delegate, where the
     * target repository is given as a UFID. The part after the last '@' of the
     * UFID is used as the target repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the UFID containing the target repository
     * @param regInfo the type hierarchy (may be null)
     * @return the Command Delegate Directory Service Entry
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    Group getCommandDelegateEntryWithUfid( String commandName, String wcTypeIdentifier, 
                                   String targetRepository, TypeHierarchy regInfo )
        throws CommandDelegateProviderException
    {
        // A null search base is passed on, so only the UFID split and the checks in
        // getCommandDelegateEntry apply.
        return getCommandDelegateEntryWithUfid( commandName, wcTypeIdentifier, 
                                        targetRepository, null, regInfo );
    }

    /**
     * Get the Directory Service Entry for a given command delegate, where the
     * target repository is given as a UFID. The part after the last '@' of the
     * UFID is used as the target repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the UFID containing the target repository
     * @param directorySearchBaseURL the directory search base url (an ldap:// URL)
     * @param regInfo the type hierarchy (may be null)
     * @return the Command Delegate Directory Service Entry
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    Group getCommandDelegateEntryWithUfid( String commandName, String wcTypeIdentifier, 
                                   String targetRepository, 
                                   String directorySearchBaseURL, TypeHierarchy regInfo )
        throws CommandDelegateProviderException
    {
        // Get the last occurence of the UFID delimiter
        int index = targetRepository.lastIndexOf('@');

        // If no delimiter found, throw an exception
        if (index == -1)
        {
            // A UFID without '@' is rejected with message key "7". Here the error exception is
            // wrapped before it is thrown, unlike the argument checks in the other methods.
            // targetRepository is dereferenced before any null check, so a null UFID does not
            // reach this branch.
            Object arg[] = { "ufid" };
            // The repository is the text after the last '@'. For example, "a@b@repo" gives "repo",
            // and "x@" gives an empty string, which is not null and so passes the null check in
            // getCommandDelegateEntry.
            CmdDelegateProviderErrorException cde = new CmdDelegateProviderErrorException(
                                                            RESOURCE, "7", arg );
            throw new CommandDelegateProviderException( cde );
        }

        // Otherwise, get the new targetRepository value
        String newTargetRepository = targetRepository.substring( index + 1 );

        // and get the command delegate
        return getCommandDelegateEntry( commandName, wcTypeIdentifier, 
                                        newTargetRepository, directorySearchBaseURL, regInfo );
    }

    /**
     * Get the Supporting Adapters for the command.
     * This method returns the supporting adapters for the command and target
     * repository.
     *
     * @param commandName the command  name
     * @param wcTypeIdentifier the windchill type identifier
     * @param targetRepository the target repository
     * @param directorySearchBaseURL the directory search base url (an ldap:// URL)
     * @return the supporting adapters
     * @exception CommandDelegateProviderException if a directory service access issue
     * occurs or the command design time information is not setup in the directory correctly
     */
    public
    Vector getSupportingAdapters( String commandName, String wcTypeIdentifier,
                                   String targetRepository, String directorySearchBaseURL )
        throws CommandDelegateProviderException
    {
        // Make sure the commandName is valid
        if (commandName == null)
        {
            // Same null checks as the other lookups, applied before any directory access and
            // thrown without wrapping.
            Object arg[] = { "commandName" };
            throw new CmdDelegateProviderErrorException( RESOURCE, "0", arg );
        }

        // Make sure the targetRepository is valid
        if (targetRepository == null)
        {
            Object arg[] = { "targetRepository" };
            throw new CmdDelegateProviderErrorException( RESOURCE, "0", arg );
        }

        // Make sure the ldap search base is valid
        if (directorySearchBaseURL != null)
        {
            // Check validity
            if (!directorySearchBaseURL.startsWith(CmdDelegateProviderConst.LDAP_URL_PREFIX) ||
                directorySearchBaseURL.indexOf('/', CmdDelegateProviderConst.LDAP_URL_PREFIX.length()) <= 0)
            {
                Object arg[] = { "directorySearchBaseURL" };
                throw new CmdDelegateProviderErrorException(
                                    RESOURCE, "1", arg );
            }
        }
        
        try
        {
            // Write this info out to the log...
            if (LogWriter.log.verboseInfo)
            {
                // Built only under verbose info logging, like the other lookup methods.
                String logEntry = CLASSNAME + ".getSupportingAdapters() - " +
                    "commandName: <" + commandName + ">, " +
                    "wcTypeIdentifier: <" + wcTypeIdentifier + ">, " +
                    "targetRepository: <" + targetRepository + ">, " +
                    "directorySearchBaseURL: <" + directorySearchBaseURL + ">";
                LogWriter.log.println("info", logEntry);
            }

            // Instantiate a directory service based provider
            providerService = new DirectoryBasedCmdDelegateProviderService( commandName, 
                                                                            wcTypeIdentifier, 
                                                                            targetRepository, 
                                                                            directorySearchBaseURL, 
                                                                            null );

            // Get the supporting adapters of the repository
            return providerService.getRepositorySupportingAdapterAttr();
        }
        catch (DirectoryServiceException dse)
        {
            // The adapter lookup declares only these exceptions, so only they are caught and
            // wrapped into CommandDelegateProviderException.
            throw new CommandDelegateProviderException( dse );
        }
        catch (RepositoryObjectNotFoundException ronfe)
        {
            throw new CommandDelegateProviderException( ronfe );
        }
        catch (CmdDelegateProviderErrorException cdpee)
        {
            // Errors raised by the service are wrapped here, while the argument checks above throw
            // CmdDelegateProviderErrorException directly.
            throw new CommandDelegateProviderException( cdpee );
        }            
    }

}
