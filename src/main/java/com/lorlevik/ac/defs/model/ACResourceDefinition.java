/*
 * A resource definition counts as its own single referenced resource and as its own resource, and
 * may take a File or Url form. The static helpers test which form an instance has and return its
 * file or URL, or null otherwise.
 */
package com.lorlevik.ac.defs.model;

import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

public interface ACResourceDefinition extends ACDefinition, ACUniquelyIdentified, ACDefinitionWithResource {
	public interface File extends ACResourceDefinition {
		public java.io.File getFile();
	}

	public interface Url extends ACResourceDefinition {
		public URL getUrl();
	}

	public URI getUri();
	
	/**
	 * Arrays.asList gives a fixed-size one-element list, so callers cannot add to it.
	 */
	default Collection<ACResourceDefinition> collectReferencedResources() {
		return Arrays.asList(this);
	}

	default ACResourceDefinition getResource() {
		return this;
	}

	
	// Convenience methods
	static public boolean isUrl(ACResourceDefinition resource) {
		return resource instanceof Url;
	}

	static public boolean isFile(ACResourceDefinition resource) {
		return resource instanceof ACResourceDefinition.File;
	}

	static public java.io.File getFile(ACResourceDefinition resource) {
		if (resource instanceof ACResourceDefinition.File) {
			ACResourceDefinition.File fileResource = (ACResourceDefinition.File) resource;
			return fileResource.getFile();
		} else {
			return null;
		}
	}

	static public URL getUrl(ACResourceDefinition resource) {
		if (resource instanceof ACResourceDefinition.Url) {
			ACResourceDefinition.Url urlResource = (ACResourceDefinition.Url) resource;
			return urlResource.getUrl();
		} else {
			return null;
		}
	}

	/**
	 * Does nothing by default, so implementations ignore the resolver unless they override it.
	 */
	default void useFileResolver(ACFileResolver resolver) {}
}
