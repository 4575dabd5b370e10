/*
 * Defines a reference node that points at either a resource definition or another resource
 * reference, and follows chains of references down to a definition. Its icon and its "Resource"
 * attribute come from that final definition, with defaults when the chain ends somewhere else.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbDefinitionReference;
import com.lorlevik.ac.defs.model.ACResourceReference;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

import javax.swing.Icon;

@XMLSerializable
public class DbResourceReference<PARENT extends DbDefinition<?>>
		extends DbDefinitionReference<PARENT, DbDefinition<?>> implements DbNonResizable, ACResourceReference {

	@XMLInstantiator
	public DbResourceReference() {
		super();
	}

	public DbResourceReference(String name) {
		super(name);
	}

	public void setResource(DbResourceDefinition resource) {
		// Both setters write the same single reference slot, so setting one replaces whatever the
		// other set.
		setReference(resource);
	}

	public void setResourceReference(DbResourceReference<?> resource) {
		setReference(resource);
	}

	@Override
	public DbResourceDefinition getResource() {
		DbDefinition<?> reference = getReference();
		if (reference instanceof DbResourceReference)
			return ((DbResourceReference) reference).getResource();
		if (reference instanceof DbResourceDefinition)
			return (DbResourceDefinition) reference;
		// Any other referenced definition type, or no reference at all, resolves to null.
		return null;
	}

	@Override
	public DbResourceReference<?> getResourceReference() {
		DbDefinition<?> reference = getReference();
		if (reference instanceof DbResourceReference)
			return (DbResourceReference) reference;
		return null;
	}

	@Override
	public Icon getIcon() {
		DbResourceDefinition resource = getResource();
		// An unresolved reference shows the generic resource icon instead of failing.
		return resource == null ? DbResourceDefinition.getDefaultIcon() : resource.getIcon();
	}

	@Override
	public List<DbAttribute> getDefinitionAttributes() {
		List<DbAttribute> attrs = super.getDefinitionAttributes();
		attrs.add(new DbAttribute("Resource", String.class, () -> {
			DbResourceDefinition resource = getResource();
			// Shown as an empty string when unresolved or when the resource's URI is null.
			return resource == null || resource.getUri() == null ? "" : resource.getUri().toString();
		}));
		return attrs;
	}
}
