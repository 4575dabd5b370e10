/*
 * Maps five definition classes to a Swing extension filter and file extension each, and uses that
 * mapping to pick or locate definition files. A static table built at class load is the shared
 * state. fileFilter and fileExt look it up either by exact class or by instance. filter and
 * guessingFilter turn a file list into a stream for one definition class, the latter through
 * DefinitionFileMapper, which resolves the filter and extension once instead of per file.
 */
package com.lorlevik.ac.defs.utils;

import com.lorlevik.ac.defs.db.DbAnalysisDefinition;
import com.lorlevik.ac.defs.db.DbDefinitionDatabase;
import com.lorlevik.ac.defs.db.DbDigitalTwinDefinition;
import com.lorlevik.ac.defs.db.DbResourceDefinition;
import com.lorlevik.ac.defs.db.DbSoftwareConfiguration;
import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.utilx.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.filechooser.FileNameExtensionFilter;

public class DbStorage
{
	public static final String			DB_FILE_EXT			= "acdb";
	public static final FileNameExtensionFilter	DB_FILE_FILTER		= new FileNameExtensionFilter("Analysis Cloud Definition Database", DB_FILE_EXT);
	
	public static final String			DT_DEF_FILE_EXT		= "acdt";
	public static final FileNameExtensionFilter	DT_DEF_FILE_FILTER	= new FileNameExtensionFilter("Digital Twin Definition", DT_DEF_FILE_EXT);
	
	public static final String			ANALYSIS_DEF_FILE_EXT	= "acad";
	public static final FileNameExtensionFilter	ANALYSIS_DEF_FILE_FILTER = new FileNameExtensionFilter("Analysis Definition", ANALYSIS_DEF_FILE_EXT);
	
	public static final String			SOFTWARE_DEF_FILE_EXT	= "acsc";
	public static final FileNameExtensionFilter	SOFTWARE_DEF_FILE_FILTER = new FileNameExtensionFilter("Software Configuration Definition", SOFTWARE_DEF_FILE_EXT);
	
	public static final String			RESOURCE_DEF_FILE_EXT	= "acrd";
	public static final FileNameExtensionFilter	RESOURCE_DEF_FILE_FILTER = new FileNameExtensionFilter("Software Configuration Definition", RESOURCE_DEF_FILE_EXT);
	
	/**
	 * Keyed by exact class, so lookups by Class find only these five classes and not their
	 * subclasses; each filter is built with one extension, which fileExt relies on.
	 */
	private static final HashMap<Class<? extends DbDefinitionUniquelyIdentified<?>>, FileNameExtensionFilter> definitionClassFilters =  new HashMap<>();
	static {
		definitionClassFilters.put(DbDefinitionDatabase.class, DB_FILE_FILTER);
		definitionClassFilters.put(DbDigitalTwinDefinition.class, DT_DEF_FILE_FILTER);
		definitionClassFilters.put(DbAnalysisDefinition.class, ANALYSIS_DEF_FILE_FILTER);
		definitionClassFilters.put(DbSoftwareConfiguration.class, SOFTWARE_DEF_FILE_FILTER);
		definitionClassFilters.put(DbResourceDefinition.class, RESOURCE_DEF_FILE_FILTER);
	}
	
	public static <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
		FileNameExtensionFilter fileFilter(Class<DEF_TYPE> defClass)
	{
		return definitionClassFilters.get(defClass);
	}
	
	public static class DefinitionFileMapper <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
	{
		private final FileNameExtensionFilter filter;
		private final String			ext;
		
		/**
		 * Both lookups run here, and fileExt dereferences the filter directly, so defClass must be
		 * one of the registered classes.
		 */
		public DefinitionFileMapper(Class<DEF_TYPE> defClass) {
			this.filter = fileFilter(defClass);
			this.ext = fileExt(defClass);
		}
		
		/**
		 * Returns the file itself when the filter accepts it. Otherwise it asks
		 * FileUtils.changeExtension for a file with this type's extension and returns that only if
		 * it exists, else null. For example, a DbDigitalTwinDefinition mapper given a file not
		 * ending in acdt returns the acdt candidate only when it is on disk.
		 */
		public File mapToDefinitionFile(File file) {
			if (file != null) {
				if (filter != null) {
					if (filter.accept(file))
						return file;
					
					file = FileUtils.changeExtension(file, ext);
					if (file.exists())
						return file;
				}
			}
			return null;
		}
	}
		
	/**
	 * Strict selection that keeps only files the class's filter accepts, with no guessing; a null
	 * list yields an empty stream.
	 */
	public static <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
		Stream<File> filter(
					List<File> files, 
					Class<DEF_TYPE> defClass)
	{
		if (files == null)
			return Stream.empty();
		
		FileNameExtensionFilter filter = fileFilter(defClass);
		return files.stream().filter((it)-> filter.accept(it));
	}
	
	/**
	 * Like filter, but a file with another extension is replaced by its existing
	 * definition-extension candidate, and files with neither are dropped.
	 */
	public static <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
		Stream<File> guessingFilter(
					List<File> files, 
					Class<DEF_TYPE> defClass)
	{
		if (files == null)
			return Stream.empty();
		
		DefinitionFileMapper<DEF_TYPE> mapper = new DefinitionFileMapper<>(defClass);
		return files.stream()
			.map((file)-> mapper.mapToDefinitionFile(file))
			.filter((file)-> file != null);
	}
	
	/**
	 * Matches by isInstance in HashMap iteration order, so subclasses of a registered class also
	 * resolve; an unmatched definition throws what ProgrammingError.shouldNotHappen returns
	 * instead of yielding null.
	 */
	public static <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
			FileNameExtensionFilter fileFilter(DEF_TYPE definition) {
		for (Map.Entry<Class<? extends DbDefinitionUniquelyIdentified<?>>, FileNameExtensionFilter> filter : definitionClassFilters.entrySet()) {
			if (filter.getKey().isInstance(definition))
				return filter.getValue();
		}
		
		throw ProgrammingError.shouldNotHappen("File chooser not found for \"%s\"" + definition.getClass().getName());
	}
	
	/**
	 * Returns the single extension of the class's filter, for example acdt for
	 * DbDigitalTwinDefinition.
	 */
	public static <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
		String fileExt(Class<DEF_TYPE> defClass)
	{
		return fileFilter(defClass).getExtensions()[0];
	}
	
	public static <DEF_TYPE extends DbDefinitionUniquelyIdentified<?>>
		String fileExt(DEF_TYPE definition)
	{
		return fileFilter(definition).getExtensions()[0];
	}
}
