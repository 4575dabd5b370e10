/*
 * Models a software configuration as a tree with fixed child positions. The named constructor adds
 * the parameters group at index 0, the resources group at 1 and the installation-images group at
 * 2. Each image created by name holds its installation resource at 0 and its features group at 1.
 * The accessors cast children by index, so the order of those add calls is what they rely on.
 * Icons are picked by matching names, commands or values against keyword lists registered in two
 * static selectors.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.lorlevik.ac.defs.db.base.DbIconSelector;
import com.lorlevik.ac.defs.model.ACProperty;
import com.lorlevik.ac.defs.model.ACResourceReference;
import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

import javax.swing.Icon;

@XMLSerializable
public class DbSoftwareConfiguration extends DbDefinitionUniquelyIdentified<DbDefinition<DbDefinitionDatabase>>
		implements DbNonResizable, ACSoftwareConfiguration {

	@UIImage(name = "program")
	private static Icon programIcon;

	@UIImage(name = "windows", group = "apps")
	private static Icon windowsIcon;
	@UIImage(name = "linux", group = "apps")
	private static Icon linuxIcon;

	@UIImage(name = "parameters")
	private static Icon parametersIcon;
	@UIImage(name = "parameter")
	private static Icon parameterIcon;

	@UIImage(name = "installations")
	private static Icon imagesIcon;
	@UIImage(name = "installation")
	private static Icon imageIcon;
	@UIImage(name = "cd")
	private static Icon cdIcon;
	@UIImage(name = "features")
	private static Icon featuresIcon;
	@UIImage(name = "feature")
	private static Icon featureIcon;

	@UIImage(name = "creo", group = "apps")
	private static Icon creoIcon;
	@UIImage(name = "mathcad", group = "apps")
	private static Icon mathcadIcon;
	@UIImage(name = "excel", group = "apps")
	private static Icon excelIcon;
	@UIImage(name = "jscript", group = "apps")
	private static Icon jscriptIcon;
	@UIImage(name = "vb", group = "apps")
	private static Icon vbIcon;
	@UIImage(name = "perl", group = "apps")
	private static Icon perlIcon;
	@UIImage(name = "java", group = "apps")
	private static Icon javaIcon;
	@UIImage(name = "jar", group = "apps")
	private static Icon jarIcon;
	@UIImage(name = "ansys", group = "apps")
	private static Icon ansysIcon;

	/**
	 * Each put maps one icon to several keys. select(text, fallback) returns the icon matching the
	 * text, or the fallback when none does.
	 */
	private static final DbIconSelector appIcons = new DbIconSelector();
	private static final DbIconSelector osIcons = new DbIconSelector();

	static {
		// Runs before the selectors are filled, so the icon fields are processed before being
		// registered below.
		UIImageInfo.initializeImages(DbSoftwareConfiguration.class);

		appIcons.put(creoIcon, "creo", "xtop", "proe", "pro/e");
		appIcons.put(jscriptIcon, "js", "java.*script", "jscript");
		appIcons.put(excelIcon, "excel", "xsl", "csv");
		appIcons.put(mathcadIcon, "mathcad");
		appIcons.put(ansysIcon, "ansys");
		appIcons.put(javaIcon, "java");
		appIcons.put(jarIcon, "\\.jar");
		appIcons.put(perlIcon, "perl");
		appIcons.put(vbIcon, "vb");

		osIcons.put(windowsIcon, "window");
		osIcons.put(linuxIcon, "linux");
	}

	@XMLSerializable
	public static class Parameters extends DbPropertiesGroup<DbSoftwareConfiguration, Parameter> {

		@XMLInstantiator
		public Parameters() {
			super("Parameters");
		}

		@Override
		public Icon getIcon() {
			return getIcon(parametersIcon);
		}

		public static Icon ICON() {
			return parametersIcon;
		}

		public List<Parameter> getParameters() {
			return this.<DbSoftwareConfiguration.Parameter>getProperties();
		}
	}

	@XMLSerializable
	public static class Parameter extends DbProperty<Parameters>
			implements ACSoftwareConfiguration.Parameter, DbNonResizable {

		@XMLInstantiator
		public Parameter() {
			super();
		}

		public Parameter(String name) {
			super(name);
		}

		@Override
		protected ACProperty.Type inferType() {
			// The name is lowercased before the checks. The boolean test runs before the integer
			// test, so a name passing both is typed BOOLEAN; anything else is STRING.
			String lcName = getName().toLowerCase();
			if (isBooleanName(lcName))
				return ACProperty.Type.BOOLEAN;
			if (isIntegerName(lcName))
				return ACProperty.Type.INTEGER;
			return ACProperty.Type.STRING;
		}

		public static Icon ICON() {
			return parameterIcon;
		}
	}

	@XMLSerializable
	public static class Resources extends DbResourceReferencesGroup<DbSoftwareConfiguration, Resource> {

		@XMLInstantiator
		public Resources() {
			super();
		}

		@Override
		public DbResourceReference<?> newResourceReference(String name) {
			// Makes the inherited newResourceReference(definition) create Resource children
			// instead of plain references.
			return new Resource(name);
		}
	}

	@XMLSerializable
	public static class Resource extends DbResourceReference<Resources>
			implements ACSoftwareConfiguration.Resource, DbNonResizable {

		@XMLInstantiator
		public Resource() {
			super();
		}

		public Resource(String name) {
			super(name);
		}

		@Override
		public int getErrorCount() {
			// Resource references in a configuration never contribute errors, whatever the
			// inherited count would be.
			return 0;
		}
	}

	@XMLSerializable
	public static class Images extends DbGroup<DbSoftwareConfiguration> {
		@XMLInstantiator
		public Images() {
			super("Installation Images");
		}

		@Override
		public Icon getIcon() {
			return getIcon(imagesIcon);
		}

		@Override
		public int getErrorCount() {
			// An empty images group counts one extra error. Example: no children and an inherited
			// count of 0 gives 1.
			return super.getErrorCount() + (getChildren().size() == 0 ? 1 : 0);
		}
	}

	@XMLSerializable
	public static class ImageResource extends DbResourceReference<DbSoftwareConfiguration> {

		@XMLInstantiator
		public ImageResource() {
			// The fixed name applies to XML-loaded instances and to the one Image(String) adds.
			super("Installation Resource");
		}

		@Override
		public Icon getIcon() {
			return cdIcon;
		}
	}

	@XMLSerializable
	public static class Image extends DbDefinition<Images> implements ACSoftwareConfiguration.Image, DbNonResizable {
		private String hostCheckCommand = null;
		private String installationCommand = null;
		private String startCommand = null;
		private String importCommand = null;
		private boolean isSingleton = false;

		@XMLInstantiator
		public Image() {
			super();
		}

		public Image(String name) {
			super(name);
			// The add order fixes child 0 as the image resource and child 1 as the features group,
			// which getImage and getFeaturesGroup read by index.
			add(new ImageResource());
			add(new Features());
		}

		@Override
		public String getHostCheckCommand() {
			return hostCheckCommand;
		}

		@XMLInitializer
		public void setHostCheckCommand(@SetterFor("hostCheckCommand") String hostCheckCommand) {
			this.hostCheckCommand = hostCheckCommand;
		}

		@Override
		public String getInstallationCommand() {
			return installationCommand;
		}

		@XMLInitializer
		public void setInstallationCommand(@SetterFor("installationCommand") String installationCommand) {
			this.installationCommand = installationCommand;
		}

		@Override
		public String getStartCommand() {
			return startCommand;
		}

		@XMLInitializer
		public void setStartCommand(@SetterFor("startCommand") String startCommand) {
			this.startCommand = startCommand;
		}

		@Override
		public String getImportCommand() {
			return importCommand;
		}

		@XMLInitializer
		public void setImportCommand(@SetterFor("importCommand") String importCommand) {
			this.importCommand = importCommand;
		}

		@Override
		public boolean isSingleton() {
			return isSingleton;
		}

		@XMLInitializer
		public void setSingleton(@SetterFor("isSingleton") boolean isSingleton) {
			this.isSingleton = isSingleton;
		}

		@Override
		public ACResourceReference getImage() {
			return (ACResourceReference) getChild(0);
		}

		public Features getFeaturesGroup() {
			return (Features) getChild(1);
		}

		@Override
		public List<? extends Feature> getFeatures() {
			return getFeaturesGroup().getList();
		}

		@Override
		public Icon getIcon() {
			// The start command is tried first with a null fallback. Only when it matches nothing
			// is the name tried, ending at imageIcon.
			Icon icon = appIcons.select(Strings.noNull(getStartCommand()), null);
			return icon != null ? icon : appIcons.select(Strings.noNull(getName()), imageIcon);
		}

		@Override
		public List<DbAttribute> getDefinitionAttributes() {
			List<DbAttribute> attrs = super.getDefinitionAttributes();
			// Each row pairs a getter with a setter lambda, so these attributes can be written
			// back through DbAttribute as well as read.
			attrs.add(new DbAttribute("Singleton", Boolean.class, () -> isSingleton(),
					singleton -> setSingleton((Boolean) singleton)));
			attrs.add(new DbAttribute("Host Check Command", String.class, () -> getHostCheckCommand(),
					cmd -> setHostCheckCommand((String) cmd)));
			attrs.add(new DbAttribute("Installation Command", String.class, () -> getInstallationCommand(),
					cmd -> setInstallationCommand((String) cmd)));
			attrs.add(new DbAttribute("Start Command", String.class, () -> getStartCommand(),
					cmd -> setStartCommand((String) cmd)));
			attrs.add(new DbAttribute("Import Command", String.class, () -> getImportCommand(),
					cmd -> setImportCommand((String) cmd)));
			return attrs;
		}

		@Override
		public ACSoftwareConfiguration getSoftwareConfiguration() {
			// Two hops: an image's parent is the Images group, whose parent is the configuration.
			return getParent().getParent();
		}

		@XMLSerializable
		public static class Features extends DbPropertiesGroup<Image, Feature> {

			@XMLInstantiator
			public Features() {
				super("Required Features");
			}

			@Override
			public Icon getIcon() {
				return getIcon(featuresIcon);
			}

			public List<Feature> getFeatures() {
				return this.<Image.Feature>getProperties();
			}
		}

		@XMLSerializable
		public static class Feature extends DbProperty<Features>
				implements ACSoftwareConfiguration.Image.Feature, DbNonResizable {
			@XMLInstantiator
			public Feature() {
				super();
			}

			public Feature(String name) {
				super(name);
			}

			@Override
			public Icon getIcon() {
				// The OS selector matches the feature's default value, falling back to the generic
				// feature icon.
				return osIcons.select(Strings.noNull(getDefaultValue()), featureIcon);
			}

			@Override
			public String getLabel() {
				// Example: name "os" with default value "windows" gives "os: windows".
				return getName() + ": " + Strings.noNull(getDefaultValue());
			}

			@Override
			protected ACProperty.Type inferType() {
				// Features are always typed STRING, unlike Parameter, which infers a type from its
				// name.
				return ACProperty.Type.STRING;
			}
		}
	}

	public Parameters getParametersGroup() {
		// Index 0 holds the Parameters group only when the named constructor's add order is kept.
		return (Parameters) getChild(0);
	}

	@Override
	public List<Parameter> getParameters() {
		return getParametersGroup().getList();
	}

	public Resources getResourcesGroup() {
		// Index 1 is the Resources group, per the constructor order.
		return (Resources) getChild(1);
	}

	@Override
	public List<Resource> getResources() {
		return getResourcesGroup().getList();
	}

	public Images getInstallationImagesGroup() {
		// Index 2 is the Images group, per the constructor order.
		return (Images) getChild(2);
	}

	@Override
	public List<? extends Image> getInstallationImages() {
		return getInstallationImagesGroup().getList();
	}

	@XMLInstantiator
	public DbSoftwareConfiguration() {
		super();
	}

	public DbSoftwareConfiguration(String name) {
		super(name, true);

		// This order must match the indices used by getParametersGroup, getResourcesGroup and
		// getInstallationImagesGroup.
		add(new Parameters());
		add(new Resources());
		add(new Images());
	}

	public static Icon getDefaultIcon() {
		return programIcon;
	}

	/**
	 * Defaults to false; it is set from XML under "isMultitenant" or through the Multitenant
	 * attribute.
	 */
	private boolean isMultitenant = false;

	@Override
	public boolean isMultitenant() {
		return isMultitenant;
	}

	@XMLInitializer
	public void setMultitenant(@SetterFor("isMultitenant") boolean isMultitenant) {
		this.isMultitenant = isMultitenant;
	}

	@Override
	public Icon getIcon() {
		// The configuration's own name is matched against the application keywords, falling back
		// to the generic program icon.
		return appIcons.select(getName(), programIcon);
	}

	@Override
	public List<DbAttribute> getDefinitionAttributes() {
		List<DbAttribute> attrs = super.getDefinitionAttributes();
		attrs.add(new DbAttribute("Multitenant", Boolean.class, () -> isMultitenant(),
				mt -> setMultitenant((Boolean) mt)));
		return attrs;
	}
}
