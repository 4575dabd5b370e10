/*
 * Describes a software configuration as parameters, resource references and installation images.
 * Each image holds command strings that the Args helpers parse and the JVM checks combine. An
 * image is startable on the JVM when its installation step is absent or JVM-runnable and its start
 * command is JVM-runnable. Features are named properties looked up by name.
 * collectReferencedResources merges the resources with each image's reference through
 * ACDefinition.addReferencedResourcesToList.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.langx.Args;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.Vars;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.ProcessUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public interface ACSoftwareConfiguration extends ACUniquelyIdentified {
	public interface Parameter extends ACProperty {
	}

	public interface Resource extends ACResourceReference {
	}

	public interface Image extends ACDefinition, ACDefinitionWithResource {
		public ACSoftwareConfiguration getSoftwareConfiguration();

		boolean isSingleton();

		public String getHostCheckCommand();

		public String getInstallationCommand();

		public String getStartCommand();
		
		public String getImportCommand();
		
		public ACResourceReference getImage();

		default Vars getInstallationArgs() {
			return Args.parseCommandLine(getInstallationCommand());
		}

		default Args getStartArgs() {
			return Args.parseCommandLine(getStartCommand());
		}

		default Args getImportArgs() {
			return Args.parseCommandLine(getImportCommand());
		}
		
		static boolean isRunnableOnJVM(String command) {
			return ProcessUtils.isRunnableOnJVM(command);
		}

		// Convenience methods
		default boolean needsInstallation() {
			return ! Strings.isEmpty(getInstallationCommand());
		}

		/**
		 * Passes the whole installation string, while the start and import checks pass only the
		 * command parsed out of their arguments.
		 */
		default boolean isInstallableWithJVM() {
			return (! needsInstallation() ||
					isRunnableOnJVM(getInstallationCommand())); 
		}

		default boolean isRunnableOnJVM() {
			return isRunnableOnJVM(getStartArgs().getCommand());
		}

		default boolean isImportDefinctionRunnableOnJVM() {
			return isRunnableOnJVM(getImportArgs().getCommand());
		}

		/**
		 * Pure adds the rule that the image declares no features.
		 */
		default boolean isRunnableOnPureJVM() {
			return (isRunnableOnJVM() && 
					CollectionUtils.isEmpty(getFeatures()));
		}

		default boolean isStartableOnJVM() {
			return (isInstallableWithJVM() &&
					isRunnableOnJVM());
		}

		default Set<String> getFeatureNames() {
			return CollectionUtils.stream(getFeatures()).
					map(f -> f.getName()).collect(Collectors.toSet());
		}

		default <T extends Enum<T>> Feature getFeature(T name) {
			return getFeature(Strings.toString(name));
		}
		
		default <T extends Enum<T>> Object getFeatureValue(T name) {
			return getFeatureValue(Strings.toString(name));
		}

		/**
		 * Null or empty names give null. When names repeat, the first feature in list order wins.
		 */
		default Feature getFeature(String name) {
			if (! Strings.isEmpty(name)) {
				for(Feature feature : CollectionUtils.noNull(getFeatures())) {
					if (name.equals(feature.getName())) {
						return feature;
					}
				}
			}
			return null;
		}
		
		default Object getFeatureValue(String name) {
			Feature feature = getFeature(name);
			return feature == null ? null : feature.getValue();
		}
		
		/**
		 * Delegates to the image reference, so getImage() must not return null.
		 */
		@Override
		default ACResourceDefinition getResource() {
			return getImage().getResource();
		}

		public List<? extends Feature> getFeatures();

		public interface Feature extends ACProperty {
			/**
			 * Returns the declared default value unless an implementation overrides it.
			 */
			default Object getValue() {
				return getDefaultValue();
			}
		}
	}

	public boolean isMultitenant();

	public List<? extends Parameter> getParameters();

	public List<? extends Resource> getResources();
	
	public List<? extends Image> getInstallationImages();

	/**
	 * Resources are added first, then each installation image's reference; the first call is given
	 * null as the starting list.
	 */
	default Collection<ACResourceDefinition> collectReferencedResources() {
		Collection<ACResourceDefinition> list = 
				ACDefinition.addReferencedResourcesToList(null, getResources());
		return ACDefinition.addReferencedResourcesToList(list, CollectionUtils.
				toList(getInstallationImages(), img -> img.getImage()));
	}
}
