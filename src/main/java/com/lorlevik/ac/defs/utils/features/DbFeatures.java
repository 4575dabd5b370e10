/*
 * Decides whether the local machine meets the features a software image requires, each feature
 * being a dotted name with a value. Discoverers supply checkers; adding one sets a refresh flag,
 * and the next lookup rebuilds a name-to-checker map from all discoverers. getChecker resolves a
 * feature name to the closest registered prefix, isSatisfied applies that checker, and the
 * feature, image and configuration methods build on it to list failures or pick installation
 * images. A new instance starts with OS, MIN_CPU and MIN_RAM, not AC_JARS.
 */
package com.lorlevik.ac.defs.utils.features;

import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;
import com.sm.javax.langx.Cast;
import com.sm.javax.langx.Environment;
import com.sm.javax.langx.Objects;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.ValueCastException;
import com.sm.javax.utilx.CollectionUtils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public class DbFeatures
{	
	
	public static final Checker		AC_JARS = checker("ac.feature.ACJars");
	/**
	 * Compares by equality against the value Environment.getOSArchitecture returned when the class
	 * loaded.
	 */
	public static final Checker		OS = checker("ac.feature.OS", Environment.getOSArchitecture());
	/**
	 * Local value must be at least the required one, so requiring 4 CPUs is met on a machine with exactly 4.
	 */
	public static final Checker		MIN_CPU = checker("ac.feature.MinCPU", Cast.Integer, Environment.getAvailableProcessors(), (exist, required) -> exist >= required);
	/**
	 * Free Java memory is sampled once at class load, not per check; a feature passes when that
	 * sample is at least the required value converted to Long.
	 */
	public static final Checker		MIN_RAM	= checker("ac.feature.MinRAM", Cast.Long, Environment.getFreeJavaMemory(), (exist, required) -> exist >= required);
		
	public static DbFeatureChecker checker(String name, Object checkValue) {
		return new DbFeatureChecker(name) {
				@Override
				public boolean checkValue(Object value) {
				return Objects.equals(value, checkValue);
			}
		};
	}
	
	/**
	 * checkValue is the local value and goes first, so in MIN_CPU exist is local and required is
	 * the converted feature value.
	 */
	public static <T, U, V extends T> DbFeatures.Checker checker(String name, Cast<U> converter, V checkValue, BiFunction<T, U, Boolean> checker) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkValue(Object value) {
				try {
					return checker.apply(checkValue, converter.apply(value));
				} catch (ValueCastException ex) {
					return false;
				}
			}
		};
	}
	
	public static DbFeatures.Checker checker(String name) {
		return checker(name, true);
	}
	
	public static DbFeatures.Checker checker(String name, Function<Object, Boolean> checker) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkValue(Object value) {
				return checker.apply(value);
			}
		};
	}
	
	public static DbFeatures.Checker checker(String name, BiFunction<String, Object, Boolean> checker) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkNameAndValue(String name, Object value) {
				return checker.apply(name, value);
			}
		};
	}
	
	/**
	 * Each discoverer(Checker) call wraps its checker in a new lambda, so registering the same
	 * checker twice adds two entries here.
	 */
	private final HashSet<Discoverer> 		discoverers = new HashSet<>();
	private final HashMap<String, Checker>		checkers = new HashMap<>(); 
	private Consumer<Exception>			exceptionHandler;
	/**
	 * Set by every discoverer call and cleared by rediscover; checkers is rebuilt only while it is
	 * true.
	 */
	private boolean					refresh = false;
	
	public DbFeatures() 
	{
		discoverer(OS);
		discoverer(MIN_CPU);
		discoverer(MIN_RAM);
	}
	
	public synchronized DbFeatures discoverer(Discoverer discoverer)
	{
		discoverers.add(discoverer);
		refresh = true;
		return this;
	}
	
	public DbFeatures discoverer(Checker checker)
	{
		Set<Checker> singleton = Collections.singleton(checker);
		return discoverer(()->singleton);
	}

	public DbFeatures discoverer(String name)
	{
		return discoverer(DbFeatureChecker.create(name));
	}
	
	public DbFeatures discoverer(String name, Object checkValue)
	{
		return discoverer(DbFeatureChecker.create(name, checkValue));
	}
	
	public <T, U, V extends T> DbFeatures discoverer(String name, Cast<U> converter, V checkValue, BiFunction<T, U, Boolean> checker)
	{
		return discoverer(DbFeatureChecker.create(name, converter, checkValue, checker));
	}
	
	public DbFeatures discoverer(String name, Function<Object, Boolean> checker)
	{
		return discoverer(checker(name, checker));
	}
	
	public DbFeatures discoverer(String name, BiFunction<String, Object, Boolean> checker)
	{
		return discoverer(checker(name, checker));
	}
	
	public synchronized DbFeatures exceptionHandler(Consumer<Exception> exceptionHandler)
	{
		this.exceptionHandler = exceptionHandler;
		return this;
	}
	
	/**
	 * Clears and refills checkers from every discoverer; when two yield the same name, the one met
	 * later in the set's unspecified order wins. A failing discoverer is passed to the handler, or
	 * printed if none is set, and the others still load.
	 */
	private void rediscover()
	{
		if (refresh) {
			checkers.clear();
			discoverers.forEach((d) -> {
				try {
					d.getCheckers().forEach((c) -> {
						checkers.put(c.getName(), c);
					});
				} catch (Exception ex) {
					if (exceptionHandler != null)
						exceptionHandler.accept(ex);
					else
						ex.printStackTrace();
				}
			});
			refresh = false;
		}
	}
	
	public HashMap<String, Checker> getCheckers()
	{
		rediscover();
		return checkers;
	}
	
	/**
	 * Falls back to shorter prefixes: "ac.feature.OS.linux", if unregistered, is retried as
	 * "ac.feature.OS". An empty name, or one with no dot left to strip, gives null.
	 */
	public synchronized Checker getChecker(String name)
	{
		rediscover();
		Checker result = null;
		if (!Strings.isEmpty(name)) {
			result = checkers.get(name);
			if (result == null) {
				int lastDot = name.lastIndexOf('.');
				if (lastDot > 0) {
					return getChecker(name.substring(0, lastDot));
				}
			}
		}
		return result;
	}
	
	/**
	 * An unknown feature is not satisfied; the checker receives the full name and, as a
	 * DbFeatureChecker, strips its own prefix.
	 */
	public boolean isSatisfied(String name, Object value) throws Exception
	{
		Checker checker = getChecker(name);
		if (checker != null)
		{
			if (checker.isSatisfied(name, value))
				return true;
		}

		return false;
	}
	
	/**
	 * A null feature counts as satisfied; otherwise its default value is the required value
	 * checked.
	 */
	public boolean isSatisfied(ACSoftwareConfiguration.Image.Feature feature) throws Exception 
	{	
		if (feature != null) {
			if (!isSatisfied(feature.getName(), feature.getDefaultValue()))
				return false;
		}
		return true;
	}
	/**
	 * Stays null unless some feature fails, so callers get null rather than an empty collection
	 * when all pass.
	 */
	public Collection<ACSoftwareConfiguration.Image.Feature> getNonsatisfied(Collection<? extends ACSoftwareConfiguration.Image.Feature> features) throws Exception
	{
		ArrayList<ACSoftwareConfiguration.Image.Feature> 	result = null;
		for (ACSoftwareConfiguration.Image.Feature feature : CollectionUtils.noNull(features))
		{
			if (!isSatisfied(feature))
				result = CollectionUtils.add(result, feature);
		}
		return result;
	}
	
	public boolean isSatisfied(ACSoftwareConfiguration.Image image) throws Exception
	{
		return CollectionUtils.isEmpty(getNonsatisfied(image.getFeatures()));
	}
	
	/**
	 * Null when no image passes; otherwise the passing images in installation-image order.
	 */
	public Collection<ACSoftwareConfiguration.Image> getSatisfiedImages(ACSoftwareConfiguration software) throws Exception
	{
		ArrayList<ACSoftwareConfiguration.Image> 	result = null;
		for (ACSoftwareConfiguration.Image image : software.getInstallationImages())
		{
			if (isSatisfied(image))
				result = CollectionUtils.add(result, image);
		}
		return result;
	}

	/**
	 * Returns the first passing image in installation-image order, or null.
	 */
	public ACSoftwareConfiguration.Image getSatisfiedImage(ACSoftwareConfiguration software) throws Exception
	{
		for (ACSoftwareConfiguration.Image image : software.getInstallationImages())
		{
			if (isSatisfied(image))
				return image;
		}
		return null;
	}
	
	/**
	 * Returns the names of failing entries, or null when every entry passes.
	 */
	public Set<String> getNonsatisfied(Map<String, Object> features) throws Exception
	{
		HashSet<String> nonsatisfied = null;
		for (Map.Entry<String, Object> entry : CollectionUtils.noNull(features).entrySet())
		{
			String name = entry.getKey();
			if (!isSatisfied(name, entry.getValue()))
				nonsatisfied = CollectionUtils.add(nonsatisfied, name);
		}
		
		return nonsatisfied;
	}
	
	public void printCheckers(PrintStream out)
	{
		getCheckers().keySet().forEach((k) -> out.println("Feature checker: " + k));
	}
	
	/*
	 * Feature checker
	 */
	public static interface Checker
	{
		/**
		 * getName is the lookup key in DbFeatures, and isSatisfied receives the full requested
		 * feature name.
		 */
		public String 		getName();
		public boolean		isSatisfied(String name, Object value) throws Exception;
	}


	/*
	 * Feature checker discoverer
	 */
	public static interface Discoverer
	{
		/**
		 * May throw; rediscover reports the exception and keeps loading the other discoverers.
		 */
		public Collection<Checker> getCheckers() throws Exception;
	}
}
