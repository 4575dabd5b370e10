/*
 * Defines a group node titled "Resources" whose children are resource references.
 * newResourceReference(definition) builds a reference with a unique name based on "Resource" and
 * points it at the definition. The reference itself comes from the overridable
 * newResourceReference(String), so subclasses decide its concrete type.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

import javax.swing.Icon;

@XMLSerializable
public class DbResourceReferencesGroup<PARENT extends DbDefinition<?>, RESOURCE_REF extends DbResourceReference<?>>
		extends DbGroup<PARENT> {

	@UIImage(name = "resources")
	private static Icon resourcesIcon;

	static {
		// Runs at class load, so resourcesIcon has been processed before getIcon or ICON() can
		// read it.
		UIImageInfo.initializeImages(DbResourceReferencesGroup.class);
	}

	@XMLInstantiator
	public DbResourceReferencesGroup() {
		super("Resources");
	}

	@Override
	public Icon getIcon() {
		return getIcon(resourcesIcon);
	}

	public static Icon ICON() {
		return resourcesIcon;
	}

	public List<RESOURCE_REF> getResources() {
		return this.<RESOURCE_REF>getList();
	}

	public DbResourceReference<?> newResourceReference(DbResourceDefinition definition) {
		// Calls the overridable factory rather than the constructor, so a subclass such as a
		// software configuration's Resources yields its own reference type.
		DbResourceReference<?> resource = newResourceReference(uniqueChildName("Resource"));
		resource.setResource(definition);
		return resource;
	}

	public DbResourceReference<?> newResourceReference(String name) {
		return new DbResourceReference<>(name);
	}
}
