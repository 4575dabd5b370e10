package com.lorvitec.administration.delegate;

import com.lorvitec.object.factory.Group;
import com.lorvitec.util.LdapEntry;

/**
 * A command delegate entry stored in the LDAP directory. As a subclass of
 * LdapEntry, this object implements the saving of this information in the
 * directory. The delegate references the task that implements it.
 *
 */
public class CommandDelegate extends LdapEntry {

	/**
	 * constructor used to load a <em>CommandDelegate</em> from the directory.
	 *	@param	directory	the directory 
	 *	@param	group		this object's group
	 */
	CommandDelegate(DelegateDirectory directory, Group group) {
		super(directory, group);
	}
	
	/**
	* @param	typeId		the superior type id object
	* @param	delegateName			the delegate name	
	*/
	CommandDelegate(TypeId typeId, String  delegateName)  {
		// The new entry shares the type id's directory connection and starts from an empty Group
		// of attributes.
		super(typeId.getLdapDirectory(), new Group());

		// The entry is placed directly beneath its type id, for example
		// "ptcCommandDelegateName=foo,<typeId DN>". The delegate name is appended as given, with
		// no escaping.
		String DN = new StringBuffer()
			.append("ptcCommandDelegateName=")
			.append(delegateName)
			.append(",")
			.append(typeId.getDn())
			.toString();

		setDn(DN);
		// The object class and the name attribute are only set on this object; the constructor
		// writes nothing to the directory.
		addObjectClass("ptcCommandDelegateDefinition");

		setCommandDelegateName(delegateName);
	}

	/**
	 * The name of this delegate. A command delegate is defined within the context
	 * of a type id.
	 *	@param commandDelegateName the name of this delegate
	 */
	public void setCommandDelegateName(String commandDelegateName)  { 
		setAttributeValue("ptcCommandDelegateName", commandDelegateName);
	}
	
	/**
	 * Get the name of this delegate.
	 *	@return the name of the delegate
	 */
	public String getCommandDelegateName()  {
		return getAttributeValue("ptcCommandDelegateName");
	}

	/**
	 *	Set the task this delegate calls.
	 *	@param	url the url of the task
	 */
	public void setTask(String url)  {
		// The value stored is the task path that DelegateCreator compares against, so it must
		// match that format exactly for an update to be skipped.
		setAttributeValue("ptcCommandSourceCodeURL", url);
	}

	/**
	 *	Get the task URL.
	 *	@return	URL
	 */
	public String getTask()  {
		return getAttributeValue("ptcCommandSourceCodeURL");
	}

	/**
	 * The description for this delegate.
	 *	@param description
	 */
	public void setDescription(String description)  {
		setAttributeValue("description", description);
	}

	/**
	 * Get the description for this delegate.
	 *	@return description
	 */
	public String getDescription()  {
		return getAttributeValue("description");
	}

	/**
	 *	Set the optional display name.
	 *	@param	displayName used by the client for this command
	 */
	public void setDisplayName(String displayName)  {
		setAttributeValue("ptcDisplayName", displayName);
	}

	/**
	 * Get the optional display name.
	 *	@return delegate's display name
	 */
	public String getDisplayName()  {
		 return getAttributeValue("ptcDisplayName");
	}
	
	/**
	 *	Set the source code for the objects of this class.
	 *	@param	source source code
	 */
	public void setSource(String source) {
		setAttributeValue("ptcCommandSourceCode", source);
	}
	
	/**
	 *	Get the source code associated with the objects of this class.
	 *	@return	source code
	 */
	public String getSource()  {
		return getAttributeValue("ptcCommandSourceCode");
	}
}
