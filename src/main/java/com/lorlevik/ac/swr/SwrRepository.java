package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.lorlevik.ac.defs.model.ACDefinitionDatabase;
import com.lorlevik.ac.defs.model.ACModelPrinter;
import com.lorlevik.ac.defs.model.ACResourceDefinition;
import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.lorlevik.ac.net.ACServer;
import com.sm.javax.iox.IOZipUtils;
import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.CatcherBiConsumer;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for SWR server connections that keeps a lazily created, per-instance cache of downloaded
 * definitions keyed by UUID, so that repeated downloads can skip the server.
 */
public abstract class SwrRepository<REPOSITORY extends SwrRepository<REPOSITORY>>
		extends
		ACServer<SwrException> {

	/**
	 * Stays null until the first download puts something into it; every reader checks for null, so
	 * the cache costs nothing when unused.
	 */
	private ConcurrentHashMap<String, ACUniquelyIdentified> definitionsCache = null;

	private ACUniquelyIdentified getFromCache(
			String uuid) {
		return (definitionsCache != null) ? definitionsCache.get(uuid) : null;
	}

	private void putToCache(
			ACUniquelyIdentified definition) {
		// Lazy creation is unsynchronized: two threads doing their first put at once may each
		// create a map and one map's entries are lost.
		if (definitionsCache == null) {
			definitionsCache = new ConcurrentHashMap<>();
		}
		definitionsCache.put(definition.getUuid(), definition);
	}

	/**
	 * Removes specified definition from the cache.
	 * 
	 * @param definition
	 *            the definition to be removed
	 */
	public void removeFromCache(
			ACUniquelyIdentified definition) {
		if (definitionsCache != null) {
			// A database's child definitions were cached together with it on download, so they are
			// evicted as well; copies into sets keep the eviction off the database's own lists.
			if (definition instanceof ACDefinitionDatabase) {
				ACDefinitionDatabase dbdef = (ACDefinitionDatabase) definition;
				removeFromCache(new HashSet<>(dbdef.getCloudResources()));
				removeFromCache(new HashSet<>(dbdef.getSoftwareConfigurations()));
				removeFromCache(new HashSet<>(dbdef.getAnalysisDefinitions()));
				removeFromCache(new HashSet<>(dbdef.getDigitalTwinDefinitions()));
			}
			definitionsCache.remove(definition.getUuid());
		}
	}

	/**
	 * Removes specified definitions from the cache.
	 * 
	 * @param definitions
	 *            the definitions to be removed
	 */
	public void removeFromCache(
			Collection<ACUniquelyIdentified> definitions) {
		// A null or empty collection is a no-op; removal is by UUID, so the instance in the cache
		// need not be the one passed in.
		if ((definitionsCache != null) && (CollectionUtils.size(definitions) > 0)) {
			definitions.stream().forEach(def -> definitionsCache.remove(def.getUuid()));
		}
	}

	/**
	 * Compares last modifications of specified SWR definitions with current
	 * definitions in cache:<br>
	 * definitions that have different last modifications are removed from the
	 * cache.</br>
	 * 
	 * @param defintions
	 *            SWR definitions
	 */
	private <T extends SwrDefinition<?>> void cleanCache(
			List<T> defintions) {
		if ((defintions == null) || (definitionsCache == null)) {
			return;
		}
		// Any query result for a UUID with a different modification than the cached copy evicts
		// that copy, so the next download fetches it again.
		for (SwrDefinition<?> definition : defintions) {
			ACUniquelyIdentified cached = getFromCache(definition.getUuid());
			if ((cached != null) && !Objects.equals(cached.getModified(), definition.getModification())) {
				removeFromCache(cached);
			}
		}
	}

	public SwrRepository(
			URI serverURI) {
		super(serverURI);
	}

	/**
	 * Publish top-level definition to SWR, i.e. creates or updates definition.
	 * If definition refers files as their resources, their content is zipped
	 * and transfered to SWR.
	 * 
	 * @param definition
	 *            top-level definition or resource definition
	 */
	public void publishDefinition(
			ACUniquelyIdentified definition) throws SwrException {

		/*
		 * Collect all UUID-identified definitions referenced from given
		 * top-level definition.
		 */
		Map<String, DbDefinitionUniquelyIdentified<?>> publishCandidates = collectUniquelyIdentifiedDefinitions(
				(DbDefinitionUniquelyIdentified<?>) definition);

		/*
		 * Check for new modification in all file resources.
		 */
		CatcherBiConsumer<String, DbDefinitionUniquelyIdentified<?>, IOException> modificationFinder = new CatcherBiConsumer<>((
				uuid,
				candidate) -> {
			// Only file resources get a refreshed timestamp; all other candidates keep their
			// modification as loaded.
			if (candidate instanceof ACResourceDefinition.File) {
				ACResourceDefinition.File fileResource = (ACResourceDefinition.File) candidate;
				java.io.File file = fileResource.getFile();
				if (file != null) {
					long resourceModification = fileResource.getModified().getTime();
					long newModification = resourceModification;
					if (file.isDirectory()) {
						// For a directory, any file newer than the resource counts; findAny means
						// the new time is some newer file's time, not necessarily the newest one.
						Optional<Path> later = Files.walk(file.toPath(), FileVisitOption.FOLLOW_LINKS)
								.filter(path -> path.toFile().lastModified() > resourceModification).findAny();
						if (later.isPresent()) {
							newModification = later.get().toFile().lastModified();
						}
					} else {
						long lastModified = file.lastModified();
						// For a plain file any difference counts, older or newer, since it is
						// compared for equality with the repository later.
						if (lastModified != resourceModification) {
							newModification = lastModified;
						}
					}
					if (newModification != resourceModification) {
						// The candidate's modification is overwritten in memory, so the equality
						// check below compares against the file time rather than the stored one.
						candidate.setModified(new Date(newModification));
					}
				}
			}
		});
		// Must run before the repository comparison, otherwise a changed file with an unchanged
		// definition would look already published.
		publishCandidates.forEach(modificationFinder);

		/*
		 * Do the following only for collected definitions from given top-level.
		 */
		if (Maps.size(publishCandidates) > 0) {
			/*
			 * Get the same information for all repository definitions with
			 * identifiers of candidates, i.e. with identifiers of all
			 * definitions lying beneath top-level definition to be published.
			 */
			List<SwrDefinition<?>> publishedDefinitions = getPublishedDefinitions(publishCandidates.keySet());
			/*
			 * Remove from candidates all definitions which are already
			 * published with the same modification.
			 */
			publishedDefinitions.stream().forEach(swrDef -> {
				String uuid = swrDef.getUuid();
				DbDefinitionUniquelyIdentified<?> candidate = publishCandidates.get(uuid);
				// Candidates missing from the repository, or published with another modification,
				// stay in the map and are saved.
				if ((candidate != null) && Objects.equals(swrDef.getModification(), candidate.getModified())) {
					publishCandidates.remove(uuid);
				}
			});

			// Each definition is saved before its content is uploaded; a missing file throws after
			// earlier definitions have already been saved.
			for (DbDefinitionUniquelyIdentified<?> def : publishCandidates.values()) {
				/*
				 * save UUID definition
				 */
				saveDefinition(def);
				/*
				 * upload resources
				 */
				if (def instanceof ACResourceDefinition.File) {
					ACResourceDefinition.File fileResource = (ACResourceDefinition.File) def;
					java.io.File file = fileResource.getFile();
					if (file == null) {
						throw new SwrException(new StringBuilder("File for resource ") //$NON-NLS-1$
								.append(Strings.quote(def.getName())).append(" not assigned").toString()); //$NON-NLS-1$
					}
					if (!file.exists()) {
						throw new SwrException(new StringBuilder("File ") //$NON-NLS-1$
								.append(Strings.quote(file.getAbsolutePath())).append(" for resource ") //$NON-NLS-1$
								.append(Strings.quote(def.getName())).append(" not found").toString()); //$NON-NLS-1$
					}
					uploadResourceFromFile(def.getUuid(), file);
				}
				/*
				 * The definition has been changed;
				 */
				removeFromCache(def);
			}
		}
	}

	/**
	 * Makes query to the repository to get definitions which have the given
	 * identifiers.
	 * 
	 * @param IdsOfDefinitionsToBePublished
	 *            identifiers of requested definitions
	 * @return list of repository definitions which have the given identifiers,
	 *         if they exist in the repository. The list does not include those
	 *         definitions which have the requested identifiers but are absent
	 *         in the repository
	 */
	private List<SwrDefinition<?>> getPublishedDefinitions(
			Collection<String> IdsOfDefinitionsToBePublished) {
		// Any query failure is treated as nothing being published yet, so all candidates are saved
		// again instead of the publish failing.
		try {
			return getDefintions(IdsOfDefinitionsToBePublished);
		} catch (Exception ex) {
			System.out.println("Failed to get SwrDefinitions From Repository");
			return Collections.emptyList();
		}
	}

	/**
	 * Collects <b>all</b> definitions with UUIDs from given top-level
	 * definition.<br>
	 * </br>
	 * 
	 * If top-level definition is a database definition, the database itself is
	 * not a part of collected definitions.
	 * 
	 * @param definition
	 *            definition to be published
	 * @return all definitions collected from given top-level definition
	 */
	private Map<String, DbDefinitionUniquelyIdentified<?>> collectUniquelyIdentifiedDefinitions(
			DbDefinitionUniquelyIdentified<?> definition) {
		Map<String, DbDefinitionUniquelyIdentified<?>> uniquelyIdentifiedDefs = new HashMap<>();
		DbDefinitionUniquelyIdentified.collectUniquelyIdentifiedDefinitions(uniquelyIdentifiedDefs, definition);
		/*
		 * A definition database itself is excluded from the collected definitions.
		 */
		if (definition instanceof ACDefinitionDatabase) {
			// The database itself is never saved or cached through this path, only the definitions
			// beneath it.
			uniquelyIdentifiedDefs.remove(definition.getUuid());
		}
		return uniquelyIdentifiedDefs;
	}

	/**
	 * Store (post, insert) definitions to SWR. This method doesn't upload
	 * resources and doesn't recheck correctness of this set.
	 * 
	 * @param definitions
	 *            definitions to be saved
	 */
	public void saveDefinitions(
			Collection<? extends ACUniquelyIdentified> definitions) throws SwrException {
		if (CollectionUtils.size(definitions) > 0) {
			for (ACUniquelyIdentified def : definitions) {
				saveDefinition(def);
			}
		}
	}

	/**
	 * Downloads from SWR UUID-identified definition with specified UUID from
	 * used SWR server connection.
	 * 
	 * @param definitionUuid
	 *            definition's UUID
	 * @param refresh
	 *            {@code true} to download definition from the server otherwise
	 *            the definition could be taken from local cache
	 * @return the definition
	 */
	public ACUniquelyIdentified downloadDefinition(
			String definitionUuid,
			boolean refresh) throws SwrException {
		// Only a cache miss reaches the server when refresh is false; a refresh always reloads.
		if (!refresh) {
			ACUniquelyIdentified definition = getFromCache(definitionUuid);
			if (definition != null) {
				return definition;
			}
		}
		ACUniquelyIdentified definition = loadDefinition(definitionUuid);
		if (definition != null) {
			// Caches every UUID-identified definition beneath the loaded one, but not a loaded
			// database itself, which this map excludes; so a database is downloaded again each
			// time.
			collectUniquelyIdentifiedDefinitions((DbDefinitionUniquelyIdentified<?>) definition).values()
					.forEach(def -> putToCache(def));
		}
		return definition;
	}

	/**
	 * Downloads from SWR UUID-identified definition with specified UUID from
	 * used SWR server connection.
	 * 
	 * @param definitionUuid
	 *            definition's UUID
	 * @return the definition
	 */
	public ACUniquelyIdentified downloadDefinition(
			String definitionUuid) throws SwrException {
		return downloadDefinition(definitionUuid, /* refresh */ false);
	}

	public void debugDefintion(
			OutputStream out,
			ACUniquelyIdentified definition) {
		new ACModelPrinter(out).printDefinition(definition).flush();
	}

	public abstract void saveDefinition(
			ACUniquelyIdentified definition) throws SwrException;

	public abstract ACUniquelyIdentified loadDefinition(
			String definitionUuid) throws SwrException;

	public void deleteDefinition(
			SwrDefinition<?> definition) throws SwrException {
		deleteDefinitions(Collections.singletonList(definition));
	}

	public void deleteDefinitions(
			Collection<SwrDefinition<?>> definitions) throws SwrException {
		// Server removal comes first; if it throws, the cache keeps the entries.
		removeDefinitions(definitions);
		definitions.forEach(def -> {
			ACUniquelyIdentified definition = getFromCache(def.getUuid());
			if (definition != null) {
				removeFromCache(definition);
			}
		});
	}

	protected abstract void removeDefinitions(
			Collection<SwrDefinition<?>> definitions) throws SwrException;

	public <T extends SwrDefinition<?>> T getDefinition(
			String definitionUuid) throws SwrException {
		List<SwrDefinition<?>> defintions = getDefintions(Collections.singletonList(definitionUuid));
		// With a single UUID the query yields at most that definition, or null when absent; the
		// cast to T is unchecked.
		return (T) defintions.stream().findAny().orElse(null);
	}

	public List<SwrDefinition<?>> getDefintions(
			Collection<String> definitionUuids) throws SwrException {
		List<SwrDefinition<?>> defintions = queryDefinitions(definitionUuids);
		// Every query result is used to evict stale cache entries before being returned.
		cleanCache(defintions);
		return defintions;
	}

	public abstract List<SwrDefinition<?>> queryDefinitions(
			Collection<String> definitionUuids) throws SwrException;

	public List<SwrDefinition<?>> listAllDefintions() throws SwrException {
		List<SwrDefinition<?>> defintions = queryAllDefintions();
		cleanCache(defintions);
		return defintions;
	}

	protected abstract List<SwrDefinition<?>> queryAllDefintions() throws SwrException;

	public <T extends SwrDefinition> List<SwrDefinition<?>> listDefintions(
			Class<T> type) throws SwrException {
		List<SwrDefinition<?>> defintions = queryDefintions(type);
		cleanCache(defintions);
		return defintions;
	}

	protected abstract <T extends SwrDefinition<?>> List<SwrDefinition<?>> queryDefintions(
			Class<T> type) throws SwrException;

	public List<SwrDefinition<?>> listDefintions(
			Collection<Class<? extends SwrDefinition<?>>> types) throws SwrException {
		List<SwrDefinition<?>> defintions = queryDefintions(types);
		cleanCache(defintions);
		return defintions;
	}

	protected abstract List<SwrDefinition<?>> queryDefintions(
			Collection<Class<? extends SwrDefinition<?>>> types) throws SwrException;

	public abstract OutputStream openResourceUploadStream(
			String resourceUuid) throws SwrException;

	public void uploadResourceFromFile(
			String resourceUuid,
			java.io.File file) throws SwrException {
		try (OutputStream stream = openResourceUploadStream(resourceUuid)) {
			/*
			 * if file to be uploaded is directory, then specified file itself
			 * should be zipped inside archive
			 */
			String entry = file.isDirectory()
					? file.getName()
					: null;
			new IOZipUtils().zip(stream, entry, file);
		} catch (IOException e) {
			throw new SwrException(e);
		}
	}

	public abstract InputStream openResourceDownloadStream(
			String resourceUuid) throws SwrException;

	public void downloadResourceToDirectory(
			String resourceUuid,
			java.io.File dir) throws SwrException {
		try (InputStream stream = openResourceDownloadStream(resourceUuid)) {
			new IOZipUtils().unzip(stream, dir);
		} catch (IOException e) {
			throw new SwrException(e);
		}
	}
}
