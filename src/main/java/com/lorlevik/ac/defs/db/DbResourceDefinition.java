/*
 * Defines resource entries whose parent is the database's CloudResources node, in three kinds: a
 * base definition with no address, a URL-backed subtype and a file-backed subtype. Each subtype
 * supplies its own URI, icon and attribute rows, and the base label and attribute list pick up
 * whichever URI the subtype reports. The file subtype stores its path through a pluggable resolver
 * and resolves it again whenever the file or its URI is requested. On a status recalculation it
 * can also move its modification date forward. Instances come either from the no-argument
 * constructors followed by the XML initializer setters, or from the typed constructors.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbDeletable;
import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.lorlevik.ac.defs.model.ACFileResolver;
import com.lorlevik.ac.defs.model.ACResourceDefinition;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.UIIcons;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.utilx.PathUtils;
import com.sm.javax.utilx.TimeUtils;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

@XMLSerializable
public class DbResourceDefinition extends DbDefinitionUniquelyIdentified<DbDefinitionDatabase.CloudResources>
		implements DbDeletable, ACResourceDefinition {

	@UIImage(name = "url")
	private static Icon urlIcon;

	@UIImage(name = "resource")
	private static Icon resourceIcon;

	static {
		// Runs once at class load, before any static or instance method can read urlIcon or
		// resourceIcon.
		UIImageInfo.initializeImages(DbResourceDefinition.class);
	}

	public static Icon getDefaultIcon() {
		return resourceIcon;
	}

	@XMLInstantiator
	public DbResourceDefinition() {
		super();
	}

	public DbResourceDefinition(URI uri) {
		// The URI's string form becomes the definition name, which is why getLabel treats a name
		// equal to the URI as nothing extra to show.
		super(uri.toString(), true);
	}

	public DbResourceDefinition(String name) {
		super(name, true);
	}

	@Override
	public URI getUri() {
		// The base kind has no address, so its label is the inherited one and its URI attribute
		// yields null; subclasses override this.
		return null;
	}

	@Override
	public Icon getIcon() {
		return getDefaultIcon();
	}

	@Override
	public String getLabel() {
		String name = getName();
		// A definition whose getUri returns null gets the plain label.
		URI uriValue = getUri();
		String uri = uriValue == null ? null : uriValue.toString();
		// Example: name "data" with URI "file:/x/data" gives "data: file:/x/data". A name equal to
		// the URI string, as the URI constructor produces, falls back to super.getLabel().
		return uri == null || Objects.equals(name, uri) ? super.getLabel() : (name + ": " + uri);
	}

	@Override
	public List<DbAttribute> getDefinitionAttributes() {
		List<DbAttribute> attrs = super.getDefinitionAttributes();
		// The lambda calls getUri when the attribute is read, so a subclass override and the
		// current state are used rather than a value captured now.
		attrs.add(new DbAttribute("URI", String.class, () -> getUri()));
		return attrs;
	}

	@XMLSerializable
	public static class Url extends DbResourceDefinition implements ACResourceDefinition.Url {
		/**
		 * Stays null until the URL constructor or setUrlString sets it; getUri and getUrlString
		 * then return null.
		 */
		private URL url = null;

		@XMLInstantiator
		public Url() {
			super();
		}

		public Url(URL url) throws URISyntaxException {
			// toURI can throw URISyntaxException here, in which case construction fails before the
			// field is set.
			super(url.toURI());
			this.url = url;
		}

		@Override
		public URL getUrl() {
			return url;
		}

		public String getUrlString() {
			return url == null ? null : url.toString();
		}

		@XMLInitializer
		public void setUrlString(@SetterFor("urlString") String url) {
			try {
				// A null string clears the URL. A malformed one prints the stack trace and leaves
				// the previous value in place.
				this.url = url == null ? null : new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public URI getUri() {
			try {
				// A URL that cannot be converted yields null, so the label and URI attribute
				// behave as for an unaddressed resource.
				return url == null ? null : url.toURI();
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public List<DbAttribute> getDefinitionAttributes() {
			List<DbAttribute> attrs = super.getDefinitionAttributes();
			attrs.add(new DbAttribute("URL", String.class, () -> getUrl()));
			return attrs;
		}

		@Override
		public Icon getIcon() {
			return urlIcon;
		}
	}

	@XMLSerializable
	public static class File extends DbResourceDefinition implements ACResourceDefinition.File {
		/**
		 * The identity resolver stores and returns paths unchanged.
		 */
		public static final ACFileResolver DEFAULT_FILE_RESOLVER = new ACFileResolver() {

			@Override
			public java.io.File resolve(java.io.File relativePath) {
				return relativePath;
			}

			@Override
			public java.io.File relativize(java.io.File absoluteFile) {
				return absoluteFile;
			}
		};

		private java.io.File file = null;
		/**
		 * Replaced by useFileResolver; relativize and getFile consult whichever resolver is
		 * current.
		 */
		private ACFileResolver fileResolver = DEFAULT_FILE_RESOLVER;

		@XMLInstantiator
		public File() {
			super();
		}

		public File(java.io.File file, ACFileResolver resolver) {
			// The name and modification date come from the file as passed in, before the resolver
			// rewrites the stored path. java.io.File.lastModified gives 0 for a missing file.
			super(file.getName());
			this.file = file;
			Date modified = new Date(file.lastModified());
			setModified(modified);
			useFileResolver(resolver);
		}

		@Override
		public void useFileResolver(ACFileResolver resolver) {
			this.fileResolver = resolver;
			// Re-expresses the currently stored file through the new resolver, so the stored path
			// always reflects the latest resolver.
			relativize();
		}

		private void relativize() {
			if (fileResolver != null)
				file = fileResolver.relativize(file);
		}

		@Override
		public java.io.File getFile() {
			// Absolute paths are returned as stored; only relative ones go through the resolver.
			return file == null || file.isAbsolute() ? file : fileResolver.resolve(file);
		}

		public String getFilename() {
			// Returns the stored, possibly relative, path. This is the form serialized under
			// "filename" and shown in the File attribute.
			return file == null ? null : file.getPath();
		}

		@XMLInitializer
		public void setFilename(@SetterFor("filename") String filename) {
			// A null or empty filename clears the file; relativize then runs on whatever was set.
			this.file = Strings.isEmpty(filename) ? null : new java.io.File(filename);
			relativize();
		}

		private java.io.File getAbsoluteFile() {
			return fileResolver.resolve(file);
		}

		@Override
		public URI getUri() {
			// Unlike getFile, this passes the stored path through resolve even when it is already
			// absolute.
			return file == null ? null : getAbsoluteFile().toURI();
		}

		@Override
		public List<DbAttribute> getDefinitionAttributes() {
			List<DbAttribute> attrs = super.getDefinitionAttributes();
			attrs.add(new DbAttribute("File", String.class, () -> getFilename()));
			return attrs;
		}

		@Override
		public void calculateStatus(boolean verify, DbDefinition.ChangeListener changeListener) {
			// The inherited status is computed first; the disk check below only adds a possible
			// date change on top.
			super.calculateStatus(verify, changeListener);

			java.io.File file = getFile();
			if (file != null) {
				try {
					// The date only moves forward. Example: stored 10:00 and disk 10:05 sets 10:05
					// and notifies the listener; a disk time of 09:00 or 10:00 changes nothing.
					long lastModified = PathUtils.directoryLastModified(file.toPath());
					System.out.println(file.getAbsolutePath() + ": " + TimeUtils.toSimpleDayHourMinSecFormat(getModified())
							+ " -> " + TimeUtils.toSimpleDayHourMinSecFormat(new Date(lastModified)));
					if (lastModified > getModified().getTime()) {
						setModified(new Date(lastModified));
						reportModification(changeListener);
					}
				} catch (IOException e) {
					// unreadable file: keep the current modification date
				}
			}
		}

		@Override
		public Icon getIcon() {
			java.io.File file = getFile();
			if (file != null) {
				// The platform icon for the resolved file is preferred; with no file, or when no
				// system icon is found, the generic resource icon is used.
				Icon icon = UIIcons.getSystemIcon(file);
				if (icon != null)
					return icon;
			}
			return super.getIcon();
		}
	}
}
