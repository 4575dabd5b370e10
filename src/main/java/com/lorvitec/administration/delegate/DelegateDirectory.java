package com.lorvitec.administration.delegate;

import com.lorvitec.au.NamingService;
import com.lorvitec.util.LdapDirectory;
import com.lorvitec.util.Url;

/**
 *
 * This class is the view of the directory used to locate and
 * store the delegates that reference the IE tasks.
 *
 */

public class DelegateDirectory extends LdapDirectory {
		
	/**
	 * constructor.
	 * @param providerUrl - the url to connect to the directory
	 */
	public DelegateDirectory(String providerUrl)  {
		super(providerUrl);
	}
	
	/**
	 * @return the DelegateDirectory for the naming service's provider and search base.
	 */
	public static DelegateDirectory defaultDelegateDirectory() {
		// The provider URL comes from the naming service, and its DN is replaced with the naming
		// service search base.
		Url url = new Url(NamingService.getDirectoryProvider());
		url.setDn(NamingService.getSearchBase());
		return new DelegateDirectory(url.toString());
	}

	/**
	* return an array of repositories
	* @return an array of repositories
	*/
	
	public Repository[] listRepositories() {
		// Every lookup and factory method here delegates to the static methods of the entry
		// classes, passing this directory.
		return Repository.listRepositories(this);
	}

	/**
	* return the repository for the supplied name
	* @return the repository
	*/
	public Repository getRepository(String name) {
		return Repository.getRepository(this, name);
	}

	/**
	 * create a new repository definition
	 * @param repositoryName - the name of the new repository
	 * @return the new repository
	 */
	public Repository newRepository(String repositoryName) {
		return Repository.newRepository(this, repositoryName);
	}
	
	/**
	 * Return an array of repository types for this directory.
	 * 	@return an array of repository types
	 */
	public RepositoryType[] listRepositoryTypes() {
		return RepositoryType.listRepositoryTypes(this);
	}

	/**
	 * Return the repository type with the supplied repository type name
	 *	@param typeName The name of the repository type
	 *	@return the identified repository type
	 */
	public RepositoryType getRepositoryType(String typeName) {
		return RepositoryType.getRepositoryType(this, typeName);
	}

	/**
	 * This is a factory method that returns a new repository type with the supplied name.
	 *  This object does not exist in the directory until it is created there.
	 *	@param typeName type name of the new repository type
	 *	@return the newly created repository type
	 */
	public RepositoryType newRepositoryType(String typeName) {
		// The returned type exists only in memory until createDn is called, as DelegateCreator
		// does.
		return RepositoryType.newRepositoryType(this, typeName);
	}

	/**
	 * test driver
	 * @param args the command line arguments
	 */
	public static void main(String args[])  {

		// load the repository
		DelegateDirectory dir = new DelegateDirectory(args[0]);
		// The test driver expects at least args[0], the provider URL, and args[1], the repository
		// name; args[2], a type id, is optional.
		Repository rep = dir.getRepository(args[1]);
		if ((rep != null)) {
			System.err.println();
			System.err.println("found repository: " + args[1]);
			System.err.println(rep);
		} else
			return;

		// repository
		RepositoryType rt = rep.getRepositoryTypeEntry();
		if ((rt != null)) {
			System.err.println();
			System.err.println("found repository type");
			System.err.println(rt);
		} else
			return;

		// any type id ?
		if (args.length > 2) {
			TypeId id = rt.getTypeId(args[2]);
			if (id == null) {
				System.err.println("no type id '" + args[2] + "'");
				return;
			} else {
				System.err.println();
				System.err.println(id);
			}
			CommandDelegate tx[] = id.listDelegates();
			// The null guard allows a list method to return null when there are no entries.
			for (int i = 0; (tx != null) && (i < tx.length); i++) {
				System.err.println();
				System.err.println("delegates[" + i + "]");
				System.err.println(tx[i]);
			}
		} else {
			TypeId tx[] = rt.listTypeIds();
			for (int i = 0; (tx != null) && (i < tx.length); i++) {
				System.err.println();
				System.err.println("ids[" + i + "]");
				System.err.println(tx[i]);
			}
		}
		
	}
		
}
