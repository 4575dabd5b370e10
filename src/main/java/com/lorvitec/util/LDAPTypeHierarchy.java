package com.lorvitec.util;

import com.lorvitec.au.NamingService;
import com.lorvitec.au.delegateprovider.DomainSpecificTypeHierarchy;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.schema.type.LDAPTypeHierarchyNode;
import com.lorvitec.schema.type.TypeHierarchyNode;

import java.util.Vector;

/**
 * The type hierarchy of the delegate directory (the naming service's provider and search base):
 * a type followed by its super types (ptcSuperTypeId, first one of each), looked up in the
 * repository type of the domain's repository and its super repository types, as
 * LDAPTypeHierarchyNode walks them. Without a domain (Generate-Schema sets none) the domain is the
 * VM's default domain ([vmname].defaultDomain), as for the SOAP RPC handler. A type the directory
 * does not hold is a hierarchy of itself alone.
 */
public class LDAPTypeHierarchy implements DomainSpecificTypeHierarchy
{
	private String domain = null;
	private Vector<String> types = new Vector<String>();

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public void createTypeHierarchy(String typeName) throws IEException
	{
		// A fresh vector on each call, so no earlier hierarchy is left in it; the type itself
		// always comes first.
		types = new Vector<String>();
		types.addElement(typeName);

		// the node reads the repository from the REPOSITORY parameter of its task's webject
		Webject webject = new Webject("Type-Hierarchy");
		// An explicit domain wins over the VM's default domain; with neither, no REPOSITORY
		// parameter is set.
		String repository = domain != null ? domain
			: System.getProperty(NamingService.getVMName() + ".defaultDomain");
		if (repository != null)
			webject.addParam(new Param("REPOSITORY", repository));
		TypeHierarchyNode node;
		try
		{
			node = new LDAPTypeHierarchyNode(typeName, new Task(webject));
		}
		catch (IENotFoundException e)
		{
			// A type the directory does not hold stays a hierarchy of itself alone.
			return;
		}

		TypeHierarchyNode[] ancestors = node.getAncestors();
		// Only the first ancestor of each level is followed; stopping at a type already listed
		// ends a chain that comes back on itself.
		while (ancestors != null && ancestors.length > 0 && !types.contains(ancestors[0].getTypeName()))
		{
			types.addElement(ancestors[0].getTypeName());
			ancestors = ancestors[0].getAncestors();
		}
	}

	public int numTypesInHierarchy()
	{
		return types.size();
	}

	public String typeNameAt(int index)
	{
		return types.elementAt(index);
	}

	public String lastTypeName()
	{
		// Before createTypeHierarchy the list is empty, and these give null.
		return types.isEmpty() ? null : types.lastElement();
	}

	public String firstTypeName()
	{
		return types.isEmpty() ? null : types.firstElement();
	}
}
