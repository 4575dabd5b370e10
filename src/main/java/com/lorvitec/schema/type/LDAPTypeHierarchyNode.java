package com.lorvitec.schema.type;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.administration.delegate.RepositoryType;
import com.lorvitec.administration.delegate.TypeId;
import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * WindChill LDAP type ancestry implementation
 **/
public class LDAPTypeHierarchyNode 
	extends TypeHierarchyNode
{
	/**
	 * Webject parameter names read from the task to choose the repository or repository type.
	 */
	private static final String REPOSITORY = "REPOSITORY";
	private static final String REPOSITORY_TYPE = "REPOSITORY_TYPE";
	private static final String DELEGATE_DIRECTORY = "DELEGATE_DIRECTORY";

	private LDAPTypeHierarchyNode creator = null;
	private RepositoryType repositoryType = null;
	private TypeId typeId = null;
	private LDAPTypeHierarchyNode[] ancestors = null;
	private LDAPTypeHierarchyNode[] descendants = null;
	/**
	 * Shared by every node created from one starting node, so each type name maps to a single node
	 * instance across the graph.
	 */
	private Map cache = null;

	/**
	* Constructs a new type hierarchy node graph
	*
	* @param startingType The starting point of this type hierachy.
	*
	* @param task A webject task that indicates the name of the repository
	* to use or the name of the repository type to use.
	**/
	public LDAPTypeHierarchyNode(String startingType, Task task)
		throws IEException
	{
		// The public constructor builds the graph root; the cache it creates is passed to all
		// nodes reached from it.
		cache = new HashMap(10);
		String directoryUrl = null;

		//access the Webject from the Task...
		Webject webject = task.getWebject();

		//access the parameter DELEGATE_DIRECTORY from the Webject
		//get value as string
		directoryUrl = webject.paramValue(DELEGATE_DIRECTORY, null);
		// Without DELEGATE_DIRECTORY the directory URL is the naming service provider with its
		// search base as DN.
		if (directoryUrl == null)
		{
			//Default to the naming service's directory provider and search base
			Url url = new Url(NamingService.getDirectoryProvider());
			url.setDn(NamingService.getSearchBase());
			directoryUrl = url.toString();
		}

		//creates the object with the following
		//property => delegateDirectoryUrl
		DelegateDirectory delegateDirectory = new DelegateDirectory(directoryUrl);

		//next we need a repository for the type that we are looking for
		String repositoryTypeName = webject.paramValue(REPOSITORY_TYPE,
					    null);
		// REPOSITORY_TYPE takes precedence over REPOSITORY when both are given.
		if (repositoryTypeName != null)
		{
			repositoryType = delegateDirectory.getRepositoryType(repositoryTypeName);
		}
		else
		{
			String repositoryName = webject.paramValue(REPOSITORY,
							       null);
			if (repositoryName == null)
			{
				//Build the repository name from all but the last
				//dot-separated part of the VM name, in reverse order.
				String vmName = NamingService.getVMName();
				
				// Example: a VM name "a.b.c" has three tokens; the first two are taken and
				// prepended in turn, giving "b.a". A name with one token or none gives an empty
				// name.
				StringBuffer buffer = new StringBuffer();
				StringTokenizer tokenizer = new StringTokenizer(vmName, ".");
				int countTokens = tokenizer.countTokens();
				for (int i = 0; i < countTokens - 1; i++)
				{
					if (i != 0)
						buffer.insert(0, ".");
					buffer.insert(0, tokenizer.nextToken());
				}
				repositoryName = buffer.toString();
			}
			Repository repository = delegateDirectory.getRepository(repositoryName);
			if (repository == null)
				throw new IENotFoundException("repository: " + repositoryName);
			repositoryTypeName = repository.getRepositoryType();
			repositoryType = repository.getRepositoryTypeEntry();
		}
		if (repositoryType == null)
			throw new IENotFoundException("repositoryType: " + repositoryTypeName);

		//finally we need a type id now for the current type.  This must already
		//exist or we have to return null.
		typeId = findTypeId(startingType, repositoryType);
		// The starting type must exist in this repository type or one of its super repository
		// types, or construction fails.
		if (typeId == null)
			throw new IENotFoundException("typeId: " + startingType);
	}

	/**
	 * Used for nodes reached from another node; the creator is remembered so the traversal back to
	 * it reuses that instance.
	 */
	private LDAPTypeHierarchyNode(
		RepositoryType repositoryType, 
		TypeId typeId,
		LDAPTypeHierarchyNode creator,
		Map cache)
	{
		this.repositoryType = repositoryType;
		this.typeId = typeId;
		this.creator = creator;
		this.cache = cache;
	}

	/**
	 * Returns an array of node objects indicating the super-types of this
	 * type in the order in which they were specified.  This method
	 * differs from TypeId.getSuperTypeIds in that it returns object nodes.
	 *
	 * @see TypeId#getSuperTypeIds
	 * @see TypeHierarchyNode#getAncestors
	 **/
	public TypeHierarchyNode[] getAncestors()
	{
		//check the cache; this node may have already been initialized.
		if (ancestors != null)
			return ancestors;

		//retrieve the type names
		String[] superTypeIds = typeId.getSuperTypeIds();
		if (superTypeIds == null || superTypeIds.length == 0)
			return null;

		Vector vector = new Vector();

		//Constructs an array of nodes for each of the type names retrieved...
		//Based on the search parameters.
		String creatorTypeName = null;
		if (creator != null)
        	    creatorTypeName = creator.getTypeName();

		for (int i = 0; i < superTypeIds.length; i++)
		{
			//avoid re-instantiating the creator if possible.
			if (creatorTypeName != null && creatorTypeName.equals(superTypeIds[i]))
			{
				vector.addElement(creator);
				continue;
			}

			//find the type id entry
			TypeId superTypeId = findTypeId(superTypeIds[i], repositoryType);
			// Super-type ids that cannot be found in the repository type chain are silently
			// dropped.
			if (superTypeId != null)
			{
				//See if we can get a node from the cache
				LDAPTypeHierarchyNode node =
					(LDAPTypeHierarchyNode)cache.get(superTypeIds[i]);

				if (node == null)
				{
					node = 
						new LDAPTypeHierarchyNode(repositoryType, superTypeId, this, cache);
					// The cache is keyed by type name, so a diamond in the hierarchy yields one
					// shared node rather than two.
					cache.put(superTypeIds[i], node);
				}

				vector.addElement(node);
			}
		}

		if (vector.size() == 0)
			return null;

		//copy the vector elements to the ancestors array.
		ancestors = new LDAPTypeHierarchyNode[vector.size()];
		vector.copyInto(ancestors);

		return ancestors;
	}

	/**
	 * Returns an array of node objects containing all of the types that
	 * list this node as super-type or federated super-type.
	 *
	 * @see TypeHierarchyNode#getDescendants
	 **/
	public TypeHierarchyNode[] getDescendants()
	{
		//check the cache; this node may have already been initialized.
		if (descendants != null)
			return descendants;

		DelegateDirectory directory = (DelegateDirectory)typeId.getLdapDirectory();
		String searchFilter = 
			"(|(ptcFederatedSuperTypeId=" + typeId.getTypeId() + ")"
			+ "(ptcSuperTypeId=" + typeId.getTypeId() + "))";
		LdapEntry[] entries = directory.find(repositoryType.getDn(), "one", searchFilter);
		if (entries == null || entries.length == 0)
			return null;

		//allocate an array for all of the entries
		descendants = new LDAPTypeHierarchyNode[entries.length];

		String creatorTypeName = null;

		if (creator != null)
        	    creatorTypeName = creator.getTypeName();

		for (int i = 0; i < entries.length; i++)
		{
			// A node's name is the Windchill type id, or the federated type id when the entry has
			// no Windchill id.
			String superTypeName = entries[i].getAttributeValue("ptcWindchillTypeId");
			if (superTypeName == null)
				superTypeName = entries[i].getAttributeValue("ptcFederatedTypeId");

			//avoid re-instantiating the creator if possible.
			if (creatorTypeName != null && creatorTypeName.equals(superTypeName))
			{
				descendants[i] = creator;
				continue;
			}

			//See if we've already reconstituted this node.
			LDAPTypeHierarchyNode node =
				(LDAPTypeHierarchyNode)cache.get(superTypeName);

			//If not, then construct a new node
			if (node == null)
			{
				node = 
					new LDAPTypeHierarchyNode(repositoryType,
							  repositoryType.getTypeId(superTypeName), 
							  this, 
							  cache);
				cache.put(superTypeName, node);
			}

			descendants[i] = node;
		}

		return descendants;
	}

	/**
	 * Retrieves the type name represented by this node
	 **/
	public String getTypeName()
	{
		return typeId.getTypeId();
	}

	/**
	 * Walks up the chain of super repository types until the name is found or a type has no
	 * super-type; a cycle in that chain would recurse without end.
	 */
	private TypeId findTypeId(String typeName, RepositoryType repositoryType)
	{
		if (repositoryType == null)
			return null;

		//try to find the id specified in the current repository type.
		TypeId typeId = repositoryType.getTypeId(typeName);
		if (typeId != null)
			return typeId;

		//without a super repository type there is nowhere else to look.
		String superType = repositoryType.getSuperType();
		if (superType == null)
			return null;

		DelegateDirectory directory =
			(DelegateDirectory)repositoryType.getLdapDirectory();
		return findTypeId(typeName, directory.getRepositoryType(superType));
	}
}
