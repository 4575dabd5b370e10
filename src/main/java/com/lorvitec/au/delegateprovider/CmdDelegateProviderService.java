package com.lorvitec.au.delegateprovider;

import com.lorvitec.object.factory.Group;

import java.util.Vector;

/**
 * The interface which is implemented in the Command Delegate Provider Service.
 */
public interface CmdDelegateProviderService
{
    /**
     * Look up the Command Delegate for the given command and target repository.
     * @exception DirectoryServiceException if a directory service access issue occurs
     * @exception CommandClassnameAttrNotSetException if no command class name is define
     * @exception RepositoryTypeAttrNotSetException if the repository node type is not defined
     * @exception RepositoryObjectNotFoundException if the directory service can't find the repository
     * @exception RepositoryTypeObjectNotFoundException if the directory service can't find the repository type
     * @exception CmdDelegateProviderErrorException if a critical error occurs look up a command delegate
     */
    String getCommandDelegateName() 
        throws DirectoryServiceException, 
               CommandClassnameAttrNotSetException, 
               RepositoryTypeAttrNotSetException, 
               RepositoryObjectNotFoundException, 
               RepositoryTypeObjectNotFoundException, 
               CmdDelegateProviderErrorException;

    /**
     * Look up the Command Delegate for the given command and target repository.
     * @exception DirectoryServiceException if a directory service access issue occurs
     * @exception RepositoryTypeAttrNotSetException if the repository node type is not defined
     * @exception RepositoryObjectNotFoundException if the directory service can't find the repository
     * @exception RepositoryTypeObjectNotFoundException if the directory service can't find the repository type
     * @exception CmdDelegateProviderErrorException if a critical error occurs look up a command delegate
     */
    Group getCommandDelegateEntry() 
        throws DirectoryServiceException, 
               RepositoryTypeAttrNotSetException, 
               RepositoryObjectNotFoundException, 
               RepositoryTypeObjectNotFoundException, 
               CmdDelegateProviderErrorException;

    /**
     * Look up the Repository supporting Adapter Attributes.
     * @exception DirectoryServiceException if a directory service access issue occurs
     * @exception RepositoryObjectNotFoundException if the directory service can't find the repository
     */
    Vector getRepositorySupportingAdapterAttr() 
        throws DirectoryServiceException, 
               RepositoryObjectNotFoundException;

}
