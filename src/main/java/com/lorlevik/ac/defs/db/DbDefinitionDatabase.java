/*
 * Forms the root of a definitions tree whose four fixed child groups, added in order by the named
 * constructor, are digital twin definitions, analysis definitions, software configurations and
 * cloud resources; the index-based getters rely on that order. The database also resolves files:
 * once a root directory is set it counts as a project, relative files resolve against that root,
 * and absolute files under the root are turned back into relative ones.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.lorlevik.ac.defs.model.ACDefinitionDatabase;
import com.lorlevik.ac.defs.model.ACFileResolver;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

@XMLSerializable
public class DbDefinitionDatabase extends DbDefinitionUniquelyIdentified<DbDefinition<?>> implements 
				DbNonResizable, ACDefinitionDatabase, ACFileResolver {
	
	@UIImage(name="proj")
	private static Icon databaseIcon;
	
	@UIImage(name="digitaltwins")
	private static Icon digitalTwinsIcon;
	
	@UIImage(name="software")
	private static Icon softwareIcon;
	
	@UIImage(name="services")
	private static Icon servicesIcon;
	
	@UIImage(name="resource_folder")
	private static Icon resourcesIcon;
	
    private Path rootDirectory;

	static {
		UIImageInfo.initializeImages(DbDefinitionDatabase.class);
	}
	
    public void setRootDirectory(final File rootDirectory) {
    	// The path is normalized so that the startsWith check in relativize matches normalized
    	// file paths, and every referenced resource is then told to resolve files through this
    	// database.
    	this.rootDirectory = (rootDirectory == null) ? null : rootDirectory.toPath().normalize();
		collectReferencedResources().forEach(res -> res.useFileResolver(this));
    	
    }

	public Path getRootDirectory() {
		return rootDirectory;
	}
	
	/**
	 * Unlike the File overload, this setter stores the path as given, without normalizing it or
	 * re-registering resources.
	 */
	public void setRootDirectory(Path rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	public static Icon ICON() {
		return databaseIcon;
	}
	
	@XMLInstantiator
	public DbDefinitionDatabase() {
	}
	public DbDefinitionDatabase(String name) {
		// The add order fixes child indices 0 to 3 for the group getters below.
		super(name, true);
		add(new DigitalTwinDefinitions());
		add(new AnalysisDefinitions());
		add(new SoftwareConfigurations());
		add(new CloudResources());
	}
	public Map<String, DbDefinitionUniquelyIdentified<?>> getAllUniquelyIdentifiedDefinitions() {
		// A new map is filled on each call by walking the tree from this node.
		HashMap<String, DbDefinitionUniquelyIdentified<?>> definitions = new HashMap<>();
		collectUniquelyIdentifiedDefinitions(definitions, this);
		return definitions;
	}
	
	public DigitalTwinDefinitions getDigitalTwinDefinitionsGroup() {
		return (DigitalTwinDefinitions)getChild(0);
	}
	@Override
	public List<DbDigitalTwinDefinition> getDigitalTwinDefinitions() {
		return getDigitalTwinDefinitionsGroup().getList();
	}
	
	public AnalysisDefinitions getAnalysisDefinitionsGroup() {
		return (AnalysisDefinitions)getChild(1);
	}
	@Override
	public List<DbAnalysisDefinition> getAnalysisDefinitions() {
		return getAnalysisDefinitionsGroup().getList();
	}
	
	public SoftwareConfigurations getSoftwareConfigurationsGroup() {
		return (SoftwareConfigurations)getChild(2);
	}
	@Override
	public List<DbSoftwareConfiguration> getSoftwareConfigurations() {
		return getSoftwareConfigurationsGroup().getList();
	}

	public CloudResources getCloudResourcesGroup() {
		return (CloudResources)getChild(3);
	}
	@Override
	public List<DbResourceDefinition> getCloudResources() {
		return getCloudResourcesGroup().getList();
	}
	
	@XMLSerializable
	public static class DigitalTwinDefinitions extends DbGroup<DbDefinitionDatabase> {
		@XMLInstantiator
		public DigitalTwinDefinitions() {
			super("Digital Twin Definitions");
		}
		@Override
		public Icon getIcon() {
			return getIcon(digitalTwinsIcon);
		}
	}
	@XMLSerializable
	public static class SoftwareConfigurations extends DbGroup<DbDefinitionDatabase> {
		@XMLInstantiator
		public SoftwareConfigurations() {
			super("Software Configurations");
		}
		@Override
		public Icon getIcon() {
			return getIcon(softwareIcon);
		}
	}
	@XMLSerializable
	public static class CloudResources extends DbGroup<DbDefinitionDatabase>implements DbNonResizable {
		@XMLInstantiator
		public CloudResources() {
			super("Cloud Resources");
		}
		@Override
		public Icon getIcon() {
			return getIcon(resourcesIcon);
		}
	}
	@XMLSerializable
	public static class AnalysisDefinitions extends DbGroup<DbDefinitionDatabase> {
		@XMLInstantiator
		public AnalysisDefinitions() {
			super("Analysis Definitions");
		}
		@Override
		public Icon getIcon() {
			return getIcon(servicesIcon);
		}
	}

	@Override
	public Icon getIcon() {
		return getIcon(databaseIcon);
	}
	
	/**
	 * A database is a project exactly when a root directory is set.
	 */
	public boolean isProject() {
		if (rootDirectory != null) {
			return true;
		}
		return false;
	}

	@Override
	public File resolve(File file) {
		// With root /data/proj, the file models/a.xml becomes /data/proj/models/a.xml; absolute or
		// null files, and any file in a non-project database, are returned unchanged.
		if (isProject() && file != null) {
			if (!file.isAbsolute()) {
				file = rootDirectory.resolve(file.toPath()).toFile();
			}
		}
		return file;
	}

	@Override
	public File relativize(File file) {
		if (isProject() && file != null && file.isAbsolute()) {
			Path path = file.toPath().normalize();
			if (path.startsWith(rootDirectory)) {
				file = rootDirectory.relativize(path).toFile();
			}
		}
		return file;		
	}

	public DbResourceDefinition.File newFileResource(File file) {
		// Passes this database to the new file resource as its second argument.
		return new DbResourceDefinition.File(file, this);
	}

}
