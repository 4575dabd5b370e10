package com.lorvitec.au.delegateprovider;

import com.lorvitec.au.DirectoryService;
import com.lorvitec.au.NamingService;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.Url;

import java.io.Serializable;
import java.util.Vector;

import javax.naming.NameNotFoundException;

/**
*
*  The DirectoryBasedCmdDelegateProviderService class will obtain an
*  adapter delegate based on a command name, windchill type id, and repository
*  id from the LDAP directory.
*/
public class DirectoryBasedCmdDelegateProviderService implements CmdDelegateProviderService, Serializable
{
  ////////////////////////////////////////////////////////////////////////////////
  private static final String RESOURCE = "com.lorvitec.au.delegateprovider.delegateproviderResource";
  private static final String CLASSNAME = DirectoryBasedCmdDelegateProviderService.class.getName();
  private static final String DEFAULT_TYPE = "WCTYPE|java.lang.Object";
  ////////////////////////////////////////////////////////////////////////////////

  /**
   *  URL to the LorviTec directory provider.
   *  Format: ldap://host[:port]/
   */
  private String DIRECTORY_PROVIDER = null;

  /**
   *  Search base in the Directory below which entries can be found.
   */
  private String DIRECTORY_SEARCHBASE = null;

  private CmdDelegateDNParts cmdDelegateDNParts = null;

  /**
   *  The Directory service property giving the search base URL for locating
   *  command delegate objects in the LDAP directory.
   */
  private String directorySearchBaseURL = null;

  private DirectoryService ieDirectoryService = null;

  /**		The name of the command for which a command delegate must be
   *          found in the LDAP directory.
   */
  private String keyCommandName = null;

  /**		The name of the repository for which a command delegate must
   *          be found in the LDAP directory.
   */
  private String keyRepository = null;

  /**		The windchill type id for which a command delegate must
   *          be found in the LDAP directory.
   */
  private String keyWcTypeId = null;

  private TypeHierarchy typeHierarchy = null;

  ////////////////////////////////////////////////////////////////////////////////
  /**
   *  Create a DirectoryBasedCmdDelegateProviderService instance which will
   *  get the command delegate corresponding to the input command name,
   *  object type, and repository id by searching the LDAP directory
   *
   *  @param   cmdName         The name of the command for which a command delegate
   *                           will be found.
   *                           cmdName corresponds to ptcCommandName in the
   *                           command delegate entry.
   *                           The cmdName can be the asterisk wildcard,
   *                           which will match any command name.
   *  @param   wcTypeId        The windchill type id for which a command delegate
   *                           will be found.
   *                           wcTypeId corresponds to ptcWindchillTypeId in
   *                           the command delegate entry.
   *                           The wcTypeId can be the asterisk wildcard,
   *                           which will match any Windchill type id.
   *  @param   repIdentifier   The name of the repository for which a command
   *                           delegate will be found.
   *                           The repIdentifier can be the asterisk
   *                           wildcard,which will match any repository name.
   *  @param   searchBase      The directory location at which to begin searching
   *                           for command delegate definitions.  Format: ldap://host[:port]/searchbase
   *                           If null, the directory provider and search base
   *                           from the NamingService are used.
   *  @param   tH              The type hierarchy used to search the supertypes of
   *                           wcTypeId, or null.
   *
   *  @exception CmdDelegateProviderErrorException
   *                           Thrown if an error occurs while attempting to create
   *                           a DirectoryBasedCmdDelegateProviderService
   *                           instance.
   *  @exception DirectoryServiceException
   *                           Thrown if an error occurs while attempting to create
   *                           a DirectoryBasedCmdDelegateProviderService
   *                           instance.
   */
  DirectoryBasedCmdDelegateProviderService(String cmdName,
    String wcTypeId,
    String repIdentifier,
    String searchBase,
    TypeHierarchy tH)
    throws CmdDelegateProviderErrorException, DirectoryServiceException
  {
    try
    {
      ieDirectoryService = new DirectoryService();

      String base = searchBase;    // first check the method parameter
      String provider = null;
      String location = null;

      // An explicit searchBase always wins. Otherwise the NamingService provider is used, with its
      // search base appended only when both values are set.
      if (base == null)
      {
        provider = NamingService.getDirectoryProvider();
        base = provider;
        if (provider != null)
        {
          location = NamingService.getSearchBase();
          if (location != null)
          {
            // Plain concatenation, so the provider must end in '/' for the search base to land
            // after the host part.
            base = provider + location;
          }
        }
      }
      // Neither the parameter nor the NamingService gave a location, so no query URL could be
      // formed.
      if (base == null)
      {
        throw new CmdDelegateProviderErrorException(RESOURCE, "2", null);
      }

      if (LogWriter.log.verboseInfo == true)
      {
        LogWriter.log.println("info", CLASSNAME + "() - directorySearchBaseURL: <" + base + '>');
      }

      int i = base.indexOf('/', "ldap://".length());
      // The provider keeps its trailing slash because every query URL is built by appending a DN
      // straight onto it.
      DIRECTORY_PROVIDER = base.substring(0, i + 1);
      DIRECTORY_SEARCHBASE = base.substring(i + 1);

      this.keyCommandName = cmdName;
      this.keyRepository = repIdentifier;
      this.keyWcTypeId = wcTypeId;
      typeHierarchy = tH;

      // The DN parts start from the constructor keys. The lookup later swaps the type and
      // repository parts in place as it climbs the hierarchies.
      cmdDelegateDNParts = new CmdDelegateDNParts();
      cmdDelegateDNParts.setCommandNameDNPart(this.keyCommandName);
      cmdDelegateDNParts.setWindchillTypeIdDNPart(this.keyWcTypeId);
      cmdDelegateDNParts.setRepositoryInformationDNPart(this.keyRepository);
      cmdDelegateDNParts.setWindchillBaseDNPart(DIRECTORY_SEARCHBASE);
    }
    catch (CmdDelegateProviderErrorException e)
    {
      throw e;
    }
    catch (IEException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + " constructor caught " +
          "an exception while trying to create a DirectoryService object. " +
          "Exception: " + e);
      }
      throw new DirectoryServiceException(e);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Searches the directory for a command delegate based on the command name, Windchill
   * type ID, and repository specified when a DirectoryBasedCmdDelegateProviderService object was
   * instantiated.
   *
   * Via inheritance, the returned group will also contain the values of the
   * ptcTaskProcessor and ptcSupportingAdapter attributes from the
   * ptcRepositoryDefinition objectclass entry if they are defined.
   *
   * @return Group     a Group object containing the entries of the command
   *                   delegate definition object class.  In addition, the command
   *                   delegate entry will contain the adapter name value from the
   *                   repository definition entry.
   *
   *                   If a command delegate entry could not be found in the
   *                   directory corresponding to the command name,
   *                   windchill type id, and repository, this method will
   *                   return a null object reference.
   *
   * @exception DirectoryServiceException If there is an error accessing the
   *                   Directory while searching for a command
   *                   delegate, repository, or repository type entry.
   *
   * @exception RepositoryTypeAttrNotSetException If a repository entry was found
   *                   for the repository specified by the repository parameter
   *                   when this object was instantiated, but the ptcRepositoryType
   *                   attribute isn't set.
   *
   * @exception RepositoryObjectNotFoundException If a repository entry could
   *                   not be found for the repository specified when this
   *                   object was instantiated.
   *
   * @exception RepositoryTypeObjectNotFoundException   If a repository type
   *            object could not be found while searching the repository type
   *            hierarchy.
   * @exception CmdDelegateProviderErrorException Thrown if an internal LorviTec
   *            error occurred attempting to find a command delegate entry.
   */
  public Group getCommandDelegateEntry()
    throws DirectoryServiceException, RepositoryTypeAttrNotSetException,
    RepositoryObjectNotFoundException, RepositoryTypeObjectNotFoundException,
    CmdDelegateProviderErrorException
	{
    // Null is passed back to the caller as "not found"; only exceptions are logged at error level.
    Group group = null;

    try
    {
      group = lookupCommandDelegate();
      if (group == null)
      {
        if (LogWriter.log.verboseInfo == true)
        {
          LogWriter.log.println("info", "The Command Delegate specified by " +
            "commandName: <" + keyCommandName + ">, " +
            "wcTypeId: <" + keyWcTypeId + ">, " +
            "targetRepository: <" + keyRepository + "> was not found " +
            "in the Directory.");
        }
			}
    }
    catch (DirectoryServiceException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateEntry() caught an " +
          "exception while searching the Directory for the Command Delegate " +
          "specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
		      "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (RepositoryTypeAttrNotSetException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateEntry() caught an " +
          "exception while searching the Directory for the Command Delegate " +
          "specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
		      "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (RepositoryObjectNotFoundException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateEntry() caught an " +
          "exception while searching the Directory for the Command Delegate " +
          "specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
		      "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (RepositoryTypeObjectNotFoundException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateEntry() caught an " +
          "exception while searching the Directory for the Command Delegate " +
          "specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
		      "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (CmdDelegateProviderErrorException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateEntry() caught an " +
          "exception while searching the Directory for the Command Delegate " +
          "specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
		      "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
      return group;
		}

  /**
   * Searches the directory for a command delegate based on the command name, Windchill
   * type ID, and repository specified when a DirectoryBasedCmdDelegateProviderService object was
   * instantiated.  For this method, for the matching command delegate entry,
   * its ptcCommandDelegateClassname attribute value will be returned.
   *
   * @return String  the ptcCommandDelegateClassname value of the command delegate entry found
   *                 in the directory, or null if no command delegate entry was found.
   *
   * @exception CmdDelegateProviderErrorException Thrown if an internal LorviTec
   *            error occurred attempting to find a command delegate entry.
   * @exception DirectoryServiceException If its lookup method throws a
   *                 DirectoryServiceException, getCommandDelegateName will also
   *                 throw DirectoryServiceException.
   *
   * @exception RepositoryTypeAttrNotSetException If a repository entry was found
   *                 for the specified repository parameter but the
   *                 ptcRepositoryType attribute isn't set, this method throws this
   *                 exception.
   *
   * @exception RepositoryObjectNotFoundException If a repository entry was
   *                 not found for the specified respository parameter, this method
   *                 throws this exception.
   *
   * @exception RepositoryTypeObjectNotFoundException Thrown if a repository type
   *                 entry is not found in the directory while searching the
   *                 repository type hierarchy.
   *
   * @exception CommandClassnameAttrNotSetException  If the classname attribute
   *                 of the command delegate entry isn't set, this method throws
   *                 this exception.
   */
  public String getCommandDelegateName() throws DirectoryServiceException,
                CommandClassnameAttrNotSetException,
                RepositoryTypeAttrNotSetException,
                RepositoryObjectNotFoundException,
                RepositoryTypeObjectNotFoundException,
                CmdDelegateProviderErrorException
  {
    Group group = null;
    String cmdClassname = null;

    try
    {
      group = lookupCommandDelegate();

      if (group != null)
      {
        // Only the first element of the group is consulted.
        cmdClassname = (String) group.getAttributeValue(0,
                        "ptcCommandDelegateClassname");

        // A delegate entry without a class name is treated as an error, not as "not found".
        if (cmdClassname == null)
        {
          String cmdDelegateDN = (String) group.getAttributeValue(0, "dn");

          if (LogWriter.log.verboseError == true)
          {
            LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateName() - " +
            "ptcCommandDelegateClassname" + " isn't set " +
            "for the Command Delegate specified by the LDAP URL: " +
            new Url(cmdDelegateDN).toDisplayString());
          }
          Object[] params = new Object[] { "ptcCommandDelegateClassname",
                                           cmdDelegateDN };
          throw new CommandClassnameAttrNotSetException(RESOURCE,
                                                        "5",
                                                        params);
        }
      }
      else
      {
        if (LogWriter.log.verboseInfo == true)
        {
          LogWriter.log.println("info", "The Command Delegate specified by " +
            "commandName: <" + keyCommandName + ">, " +
            "wcTypeId: <" + keyWcTypeId + ">, " +
            "and targetRepository: <" + keyRepository + "> was not found " +
            "in the Directory.");
        }
      }
    }
    catch (CommandClassnameAttrNotSetException e)
    {
      // Rethrown directly so it skips the generic logging below; its own message was already
      // logged above.
      throw e;
    }
    catch (DirectoryServiceException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateName() " +
          "caught an exception while searching the Directory for the Command " +
          "Delegate specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
          "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (RepositoryTypeAttrNotSetException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateName() " +
          "caught an exception while searching the Directory for the Command " +
          "Delegate specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
          "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (RepositoryObjectNotFoundException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateName() " +
          "caught an exception while searching the Directory for the Command " +
          "Delegate specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
          "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (RepositoryTypeObjectNotFoundException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateName() " +
          "caught an exception while searching the Directory for the Command " +
          "Delegate specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
          "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }
    catch (CmdDelegateProviderErrorException e)
    {
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateName() " +
          "caught an exception while searching the Directory for the Command " +
          "Delegate specified by commandName: <" + keyCommandName + ">, " +
          "wcTypeId: <" + keyWcTypeId + ">, " +
          "targetRepository: <" + keyRepository + ">. Exception: " + e);
      }
      throw e;
    }

    // Null here only when no delegate entry was found.
    return cmdClassname;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   *  This method searches for a command delegate entry based on the command name,
   *  windchill type id, and repository specified when a
   *  DirectoryBasedCmdDelegateProviderService object was instantiated.
   *
   *  @return  Group  the Group object containing the entries for the command
   *                  delegate definition object class, or a null object reference
   *                  if no corresponding entry was found in the directory.
   *
   *  @exception CmdDelegateProviderErrorException Thrown if an internal LorviTec
   *            error occurred attempting to find a command delegate entry.
   *
   *  @exception DirectoryServiceException If searching the directory for the
   *                  command delegate entry causes any errors.
   *
   *  @exception RepositoryTypeAttrNotSetException  If the repository entry was
   *                  not found or its ptcRepositoryType attribute isn't set.
   *
   *  @exception RepositoryObjectNotFoundException   If a repository entry was
   *                  not found for the specified repository.
   *
   *  @exception RepositoryTypeObjectNotFoundException   If a repository type
   *                  object could not be found while searching the repository
   *                  type hierarchy.
   */
  Group lookupCommandDelegate()
    throws DirectoryServiceException, RepositoryTypeAttrNotSetException,
    RepositoryObjectNotFoundException, RepositoryTypeObjectNotFoundException,
    CmdDelegateProviderErrorException
  {

    Group cmdDelegateGroup = null;
    Element rep1Element = null;
    String reposType = null;
    String reposSuperType = null;
    boolean found = false;

    try
    {
      Group repositoryGroup = getRepositoryEntry();
      if (repositoryGroup != null)
      {
        if (repositoryGroup.getElementCount() > 0)
        {
          rep1Element = repositoryGroup.getElementAt(0);
          reposType = (String) rep1Element.getValue("ptcRepositoryType");
        }
      }
      // Reached with reposType null either when the repository entry has no ptcRepositoryType or
      // when the query returned no group or an empty group. All three cases are reported as an
      // unset attribute.
      if (reposType == null)
      {
        Object[] args = { "ptcRepositoryType", cmdDelegateDNParts.getRepositoryInformationDNPart() };
        throw new RepositoryTypeAttrNotSetException(RESOURCE, "4", args);
      }

      // The first attempt uses the repository's own name as the repository DN part, before any
      // repository-type fallback.
      cmdDelegateGroup = getCommandDelegateLDAPEntry();

      // not found for the repository itself: continue with its repository type

      if (cmdDelegateGroup == null)
      {
        cmdDelegateDNParts.setRepositoryTypeInformationDNPart(reposType);
      }

      // try to locate a command delegate entry specific to the input command name,
      // Windchill type and repository

      while ((cmdDelegateGroup == null) && (found == false))
      {
        // for the input Windchill type id, search for a corresponding
        // command delegate entry.  If not found, for the supertypeid,
        // look for a corresponding command delegate entry.  Continue
        // searching up the type hierarchy until one is successfully
        // matched to or the type hierarchy ends.

        cmdDelegateGroup = getCommandDelegateLDAPEntry();
        // Without a TypeHierarchy only the exact Windchill type id is tried for each repository
        // type.
        if ((cmdDelegateGroup == null) && (typeHierarchy != null))
        {
          // The hierarchy is rebuilt for every repository type visited, always from the original
          // type id.
          typeHierarchy.createTypeHierarchy(keyWcTypeId);
          // Stops at the first type in the hierarchy whose command delegate entry exists.
          for (int i = 0; (i < typeHierarchy.numTypesInHierarchy()) && (cmdDelegateGroup == null); i++)
          {
            cmdDelegateDNParts.setWindchillTypeIdDNPart(typeHierarchy.typeNameAt(i));
            cmdDelegateGroup = getCommandDelegateLDAPEntry();
          }
          // Restores the original type id so the next repository super type is searched starting
          // from the requested type again, not from the last supertype tried.
          cmdDelegateDNParts.setWindchillTypeIdDNPart(keyWcTypeId);
        }
        if (cmdDelegateGroup == null)
        {
          reposSuperType = getRepositoryTypeSuperTypeAttr();
          if (reposSuperType != null)
          {
            // Only the repository DN part changes; the command name and type parts stay as set
            // above.
            cmdDelegateDNParts.setRepositoryTypeInformationDNPart(reposSuperType);
          }
          else
          {
            found = true;
          }
        }
      }

      // Inheritance step: ptcTaskProcessor and ptcSupportingAdapter are copied from the repository
      // entry only when the delegate entry lacks them. Values set on the delegate always take
      // precedence.
      if ((cmdDelegateGroup != null) && (rep1Element != null))
      {
        Element cmdDel1Element = cmdDelegateGroup.getElementAt(0);
        String delegateVal = (String) cmdDelegateGroup.getAttributeValue(0, "ptcTaskProcessor");
        if (delegateVal == null)
        {
          Att delegateAtt = rep1Element.getAtt("ptcTaskProcessor");
          if (delegateAtt != null)
          {
            // The Att object from the repository element is added to the delegate element as is,
            // and the returned Group carries it.
            cmdDel1Element.addAtt(delegateAtt);
          }
        }

        String supportingAdapterVal = (String) cmdDelegateGroup.getAttributeValue(0, "ptcSupportingAdapter");
        if (supportingAdapterVal == null)
        {
          Att supportingAdapterAtt = rep1Element.getAtt("ptcSupportingAdapter");
          if (supportingAdapterAtt != null)
          {
            cmdDel1Element.addAtt(supportingAdapterAtt);
          }
        }
      }
    }
    catch (RepositoryTypeAttrNotSetException e)
    {
      throw e;
    }
    catch (DirectoryServiceException e)
    {
      throw e;
    }
		catch (RepositoryObjectNotFoundException e)
    {
      throw e;
    }
    catch (RepositoryTypeObjectNotFoundException e)
    {
      throw e;
    }
    catch (IEException e)
		{
      if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println(CLASSNAME + ".lookupCommandDelegate() caught exception: " + e);
      }
      throw new CmdDelegateProviderErrorException(e);
		}

    return cmdDelegateGroup;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   *  The genDistinguishedName method builds a distinguished name based in the input
   *  by concatenating the following:
   *     1.  A comma.
   *     2.  the array element
   *
   *  The method will repeat this for each non-null array element.
   *  @param String[] tokens
   *                    String array containing DN components.
   *
   *  @return String   Returns a distinguished name generated by concatenating the
   *                   array values in the following way:
   *                   "tokens[0],tokens[1],tokens[tokens.length -1]",
   *                   or null if all array values are null.
   */
  static String genDistinguishedName(String[] tokens)
  {
    int i;
    // Joins the non-null tokens with commas. For example {"cn=a", null, "o=b"} gives "cn=a,o=b".
    // Null entries are skipped, so unset DN parts simply drop out of the DN.
    StringBuffer sBuf = new StringBuffer();

    for (i = 0; i < tokens.length; i++)
    {
      if (tokens[i] != null)
      {
        // Every token is prefixed with a comma, and the single leading comma is removed
        // afterwards.
        sBuf.append(',' + tokens[i]);
      }
    }
    if (sBuf.length() > 0)
    {
      return sBuf.substring(1);      // take off the leading comma
    }
    // When every token is null the result is null, not "".
    return null;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   *  Generate the LDAP URL for looking up a command delegate entry in the
   *  directory, based on this object instance's commandName, windchillType,
   *  and targetRepository.
   *
   *  @return String  an LDAP URL for querying a command delegate entry for the
   *                  commandName, windchillType, and targetRepository values stored
   *                  by this object instance.
   */
  String genGetCmdDelegateEntryLDAPURL()
  {
    String query = null;

    String cmdName = cmdDelegateDNParts.getCommandNameDNPart();

    // The command name is required; without it no delegate lookup URL is produced and the lookup
    // reports "not found".
    if (cmdName == null)
    {
      return null;
    }

    String[] names = { cmdDelegateDNParts.getCommandNameDNPart(), cmdDelegateDNParts.getWindchillTypeIdDNPart(),
                       cmdDelegateDNParts.getRepositoryInformationDNPart(), cmdDelegateDNParts.getWindchillBaseDNPart() };

    query = DIRECTORY_PROVIDER + genDistinguishedName(names) + "??" + "base";

    return query;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   *   Generate an LDAP query url that can be used to obtain the value of the
   *   ptcFederatedSuperTypeId attribute for the type id
   *   specified by the cmdDelegateDNParts windchill type DN part.
   *
   *  @return String     The LDAP query URL that can be used to obtain the
   *                     ptcFederatedSuperTypeId attribute for a given type.
   */
  String genGetFedTypeIdSuperTypeAttrLDAPURL()
  {
    String query = null;
    String windchillTypeId = cmdDelegateDNParts.getWindchillTypeIdDNPart();

    if (windchillTypeId == null)
    {
      return null;
    }

    String[] names = { cmdDelegateDNParts.getWindchillTypeIdDNPart(),
                       cmdDelegateDNParts.getWindchillBaseDNPart() };

    // Here the attribute list names the single attribute wanted, ptcFederatedSuperTypeId.
    query = DIRECTORY_PROVIDER + genDistinguishedName(names) +
      '?' + "ptcFederatedSuperTypeId" +
      '?' + "base";

    return query;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Generate an LDAP query url that can be used to obtain all the attributes
   * for a Repository Definition entry specified by the cmdDelegateDNParts repository
   * information DN part.
   *
   *  @return String     LDAP URL for a repository entry specified by this
   *                     object's repository information dn part
   */
  String genGetRepositoryEntryLDAPURL()
  {
    String query = null;

    if (cmdDelegateDNParts.getRepositoryInformationDNPart() == null)
    {
      return null;
    }
    String[] names = { cmdDelegateDNParts.getRepositoryInformationDNPart(),
                       cmdDelegateDNParts.getWindchillBaseDNPart() };

    // The repository entry DN is the repository part plus the base DN, with all attributes
    // requested.
    query = DIRECTORY_PROVIDER + genDistinguishedName(names) + "??" + "base";

    return query;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Generate an LDAP query url that can be used to obtain
   * the value of the ptcRepositoryType attribute for a Repository Definition entry
   * specified by the cmdDelegateDNParts repository information DN part.
   *
   *  @return String     LDAP URL for the ptcRepositoryType attribute for a
   *           Repository entry specified by this object's repository information dn part
   */
  String genGetRepositoryReposTypeAttrLDAPURL()
  {
    String query = null;

    if (cmdDelegateDNParts.getRepositoryInformationDNPart() == null)
    {
      return null;
    }
    String[] names = { cmdDelegateDNParts.getRepositoryInformationDNPart(),
                       cmdDelegateDNParts.getWindchillBaseDNPart() };

    query = DIRECTORY_PROVIDER + genDistinguishedName(names) +
      '?' + "ptcRepositoryType" + '?' + "base";

    return query;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Generate an LDAP query url that can be used to obtain
   * the value of the ptcSupportingAdapter attribute for a Repository Definition entry
   * specified by the cmdDelegateDNParts repository information DN part.
   *
   *  @return String     LDAP query url that can be used to obtain the
   *           value of the ptcSupportingAdapter attribute for a
   *           Repository Definition entry.
   */
  String genGetRepositorySupportingAdapterAttrLDAPURL()
  {
    String query = null;

    if (cmdDelegateDNParts.getRepositoryInformationDNPart() == null)
    {
      return null;
    }
    String[] names = { cmdDelegateDNParts.getRepositoryInformationDNPart(),
                       cmdDelegateDNParts.getWindchillBaseDNPart() };

    query = DIRECTORY_PROVIDER + genDistinguishedName(names) +
      '?' + "ptcSupportingAdapter" +
            '?' + "base";

    return query;
  }

  /**
   * Generate an LDAP query url that can be used to obtain the value of the
   * ptcRepositorySuperType attribute for the entry specified by the
   * cmdDelegateDNParts repository information DN part.
   *
   * @return String     LDAP query URL that can be used to obtain the
   *                    ptcRepositorySuperType attribute value, or null if no
   *                    repository information dn part is set.
   */
  String genGetRepositoryTypeSuperTypeAttrLDAPURL()
  {
    String query = null;

    if (cmdDelegateDNParts.getRepositoryInformationDNPart() == null)
    {
      return null;
    }
    String[] names = { cmdDelegateDNParts.getRepositoryInformationDNPart(),
                       cmdDelegateDNParts.getWindchillBaseDNPart() };

    // Built from the repository information DN part, which the lookup loop sets to the current
    // repository type before this is called.
    query = DIRECTORY_PROVIDER + genDistinguishedName(names) +
      '?' + "ptcRepositorySuperType" +
      '?' + "base";

    return query;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   *  Queries the directory for the command delegate entry specified by the
   *  current cmdDelegateDNParts.  If the entry has no ptcCommandSourceCodeURL
   *  but has a ptcCommandSourceCode value, a ptcCommandSourceCodeURL attribute
   *  pointing at the source code is added to the returned entry.
   *
   *  @return  Group  the Group object containing the entries for the command
   *                  delegate definition object class, or a null object reference
   *                  if no corresponding entry was found in the directory.
   *
   *  @exception DirectoryServiceException If searching the directory for the
   *                  command delegate entry causes any errors.
   */
  Group getCommandDelegateLDAPEntry()
    throws DirectoryServiceException
  {
    Group group = null;

    String query = genGetCmdDelegateEntryLDAPURL();

    if (LogWriter.log.verboseInfo == true)
    {
      LogWriter.log.println("info", "getCommandDelegateLDAPEntry(): <" + query + '>');
    }

    // The URL is logged before this check, so a null query still appears in the info log.
    if (query == null)
    {
      return null;
    }

    try
    {
      // A missing entry surfaces as an IEException wrapping NameNotFoundException, handled below,
      // not as an empty group.
      group = ieDirectoryService.queryObjects(query);

      String cmdSource = (String) group.getAttributeValue(0,
                                      "ptcCommandSourceCodeURL");

      // An explicit ptcCommandSourceCodeURL always takes precedence; a URL is synthesised only
      // when the entry holds inline source code that is not empty.
      if (cmdSource == null)
      {
        cmdSource = (String) group.getAttributeValue(0,
                                      "ptcCommandSourceCode");

        if ((cmdSource != null) &&
                (cmdSource.length() > 0))
        {
          String newQuery = null;

          // Replaces everything after the first '?' so the URL requests only the source code
          // attribute. For example "…,o=b??base" becomes "…,o=b?ptcCommandSourceCode?base".
          int i = query.indexOf('?');
          if (i > 0)
          {
            newQuery = query.substring(0, i + 1) +
                          "ptcCommandSourceCode" +
                          '?' + "base";
          }
          else
          {
            newQuery = query + '?' +
                          "ptcCommandSourceCode" +
                          '?' + "base";
          }
          Element e = group.getElementAt(0);
          if (e != null)
          {
            // The synthesised URL is added to the returned element only; the directory entry
            // itself is not changed.
            e.addAtt(new Att("ptcCommandSourceCodeURL",
              newQuery));
          }
        }
        else
        {
          if (LogWriter.log.verboseInfo == true)
          {
            LogWriter.log.println("info", CLASSNAME + ".getCommandDelegateLDAPEntry() - " +
            "ptcCommandSourceCode" + " isn't set " +
            "for the Command Delegate specified by the LDAP URL: " +
            new Url(query).toDisplayString());
          }
        }
      }
      return group;
    }
    catch (IEException e)
    {
      // A nonexistent delegate entry is a normal miss and yields null, which lets the lookup loop
      // go on to the next type or repository type. Any other directory error is fatal.
      if (e.getNestedThrowable() instanceof NameNotFoundException)
      {
        return null;
      }
      else if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getCommandDelegateLDAPEntry() caught exception: " + e);
      }
      // Both the logged and the silent paths end here for every error other than
      // NameNotFoundException.
      Object[] args = { "ptcCommandDelegateDefinition" };
      throw new DirectoryServiceException(e, RESOURCE, "6", args);
		}
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Searches the directory based on the repository name specified when a DirectoryBasedCmdDelegateProviderService
   * object was instantiated, and if a corresponding entry is found, returns the
   * group entry from the directory containing all the entry attributes.
   *
   *  @return Group     Group object containing all the attributes for a Repository
   *           Entry, or null if no repository information dn part is set.
   *
   * @exception DirectoryServiceException If there is an error querying the
   *                 Directory server.
   *
   * @exception RepositoryObjectNotFoundException  If a repository entry could
   *                 not be found for the specified repository name.
   */
  private Group getRepositoryEntry()
    throws DirectoryServiceException, RepositoryObjectNotFoundException
  {
    String query = genGetRepositoryEntryLDAPURL();

    if (LogWriter.log.verboseInfo == true)
    {
      LogWriter.log.println("info", "getRepositoryEntry(): <" + query + '>');
    }

    if (query == null)
    {
      return null;
    }

    try
    {
      return ieDirectoryService.queryObjects(query);
    }
    catch (IEException e)
    {
      // Unlike a missing delegate entry, a missing repository entry is an error, because the
      // repository type cannot be learned without it.
      if (e.getNestedThrowable() instanceof NameNotFoundException)
      {
        Object[] args =
          {
          "ptcRepositoryDefinition",
          new Url(query).toDisplayString()};
        throw new RepositoryObjectNotFoundException(RESOURCE, "3", args);
			}
      else if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getRepositoryEntry() caught exception: " + e);
      }
      // Errors other than NameNotFoundException are logged only in verbose mode but are always
      // rethrown.
      Object[] args = { "ptcRepositoryDefinition" };
      throw new DirectoryServiceException(e, RESOURCE, "6", args);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Searches the directory based on the repository specified when this object
   * was instantiated, and if an entry is found, the value of its ptcRepositoryType
   * attribute is returned.
   *
   *  @return The value of the repository type attribute for the repository
   *           entry specified by this object's repository parameter.
   *
   *  @exception DirectoryServiceException If there is an error querying the
   *                 Directory server.
   *
   * @exception RepositoryObjectNotFoundException  If a repository entry could
   *                  not be found for the specified respository parameter.
   */
  String getRepositoryReposTypeAttr()
    throws DirectoryServiceException, RepositoryObjectNotFoundException
  {
    String reposType = null;

    // Returns null without querying when no repository DN part is set; a missing entry throws
    // instead.
    Group group = getRepositoryEntry();
    if (group != null)
    {
      reposType = (String) group.getAttributeValue(0, "ptcRepositoryType");
      if (LogWriter.log.verboseInfo == true)
      {
        LogWriter.log.println("info", "ptcRepositoryType: <" + reposType + '>');
			}
		}
    return reposType;
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Searches the directory based on the repository specified when this object
   * was instantiated, and if an entry is found, the values of its
   * ptcSupportingAdapter attribute is returned.
   *
   * @return The value of the supporting adapter attribute for the repository
   *          entry, or null if no such attribute was set.
   *
   * @exception DirectoryServiceException If searching the Directory for the
   *            repository's attributes causes an internal LorviTec error.
   *
   * @exception RepositoryObjectNotFoundException Thrown if a repository entry could
   *            not be found for the specified respository parameter.
   */
  public Vector getRepositorySupportingAdapterAttr()
    throws DirectoryServiceException, RepositoryObjectNotFoundException
  {
    String query = genGetRepositorySupportingAdapterAttrLDAPURL();
    if (LogWriter.log.verboseInfo == true)
    {
      LogWriter.log.println("info", "getRepositorySupportingAdapterAttr(): <" + query + '>');
		}

    if (query == null)
    {
      return null;
		}

    Vector adapters = null;

    try
    {
      // Queries only the ptcSupportingAdapter attribute, which can hold several values and is
      // therefore returned as a Vector.
      Group group = ieDirectoryService.queryObjects(query);

      Element e = group.getElementAt(0);
      if (e != null)
      {
        // Stays null when the group has no first element.
        adapters = e.getValues("ptcSupportingAdapter");
      }
      if (LogWriter.log.verboseInfo == true)
      {
        LogWriter.log.println("info", "getRepositorySupportingAdapterAttr(): " +
          "supporting adapters: " + adapters);
			}
      return adapters;
    }
    catch (IEException e)
    {
      if (e.getNestedThrowable() instanceof NameNotFoundException)
      {
        Object[] args =
          {
          "ptcRepositoryDefinition",
          new Url(query).toDisplayString()};
        throw new RepositoryObjectNotFoundException(RESOURCE, "3", args);
			}
      else if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getRepositorySupportingAdapterAttr() caught exception: " + e);
      }
      Object[] args = { "ptcRepositoryDefinition" };
      throw new DirectoryServiceException(e, RESOURCE, "6", args);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Finds the repository information dn part for this object instance, looks up
   * the ptcRepositorySuperType attribute for the corresponding repository information
   * entry in the directory, and returns its value.  If no ptcRepositorySuperType
   * attribute value is defined, returns null.
   *
   * @return The value of the ptcRepositorySuperType attribute for the repository
   * information dn part defined for this object.
   *
   * @exception DirectoryServiceException If searching the Directory for the
   *            repository's attributes causes an internal LorviTec error.
   *
   * @exception RepositoryTypeObjectNotFoundException Thrown if the entry could
   *            not be found for the current repository information dn part.
   */
  String getRepositoryTypeSuperTypeAttr()
    throws DirectoryServiceException, RepositoryTypeObjectNotFoundException
  {
    String superType = null;
    String query = genGetRepositoryTypeSuperTypeAttrLDAPURL();
    if (LogWriter.log.verboseInfo == true)
    {
      LogWriter.log.println("info", "getRepositoryTypeSuperTypeAttr(): <" + query + '>');
		}

    if (query == null)
    {
      return null;
    }

    try
    {
      Group group = ieDirectoryService.queryObjects(query);
      // A null result ends the lookup loop's climb through the repository type hierarchy.
      superType = (String)
        group.getAttributeValue(0, "ptcRepositorySuperType");
      if (LogWriter.log.verboseInfo == true)
      {
        LogWriter.log.println("info", "ptcRepositorySuperType: <" + superType + '>');
      }
      return superType;
    }
    catch (IEException e)
    {
      // A missing repository type entry means the super type chain names a type that is not
      // defined in the directory. It is reported as such, not treated as the end of the chain.
      if (e.getNestedThrowable() instanceof NameNotFoundException)
      {
        Object[] args =
          {
          "ptcRepositoryTypeDefinition",
          new Url(query).toDisplayString()};
        throw new RepositoryTypeObjectNotFoundException(RESOURCE, "3", args);
      }
      else if (LogWriter.log.verboseError == true)
      {
        LogWriter.log.println("error", CLASSNAME + ".getRepositoryTypeSuperTypeAttr() caught exception: " + e);
      }
      Object[] args = { "ptcRepositoryTypeDefinition" };
      throw new DirectoryServiceException(e, RESOURCE, "6", args);
    }
  }
}
