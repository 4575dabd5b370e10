/*
 * Serves a fixed set of definitions that subclasses supply as a UUID-keyed map of references.
 * Every query reads that map in memory, while saving, deleting and resource streaming always fail.
 * The create factory builds an instance from model objects: it indexes them and their nested
 * definitions by UUID, then wraps each one in a reference bound to the new repository.
 * loadDefinition answers directly from the model map.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class SwrReadOnlyRepository extends SwrRepository<SwrReadOnlyRepository> {

    /**
     * Fixed URI passed to the superclass by the no-argument constructor. Building it cannot fail,
     * so a URISyntaxException is reported as a programming error.
     */
    private static final URI DUMMY_URI;

    static {
        URI dummyUri = null;
        try {
            dummyUri = new URI("readonly://dummy");
        } catch (URISyntaxException e) {
            throw ProgrammingError.shouldNotHappen(e);
        }
        DUMMY_URI = dummyUri;
    }

    public SwrReadOnlyRepository() {
        super(DUMMY_URI);
    }

    public SwrReadOnlyRepository(URI uri) {
        super(uri);
    }

    /**
     * Runs assertConnected before raising the unsupported-operation error, so that check comes
     * first. Either way, the method never returns normally.
     */
    protected void throwNotSupported(String what) throws SwrException {
        assertConnected();
        throw new SwrException(
                new StringBuilder().append(what).append(" not supported for ").append(getClass().getSimpleName()).toString());
    }

    @Override
    public void saveDefinition(ACUniquelyIdentified definition) throws SwrException {
        throwNotSupported("Saving definitions");
    }

    @Override
    public void removeDefinitions(Collection<SwrDefinition<?>> definition) throws SwrException {
        throwNotSupported("Deleting definitions");
    }

    @Override
    public List<SwrDefinition<?>> queryDefinitions(Collection<String> definitionUuids) throws SwrException {
        // Looks up each requested UUID in input order, skipping unknown ones and repeating
        // duplicates: [a, x, a] with only a known gives two references to a. Null or empty input,
        // or an empty map, gives an empty list.
        if (!CollectionUtils.isEmpty(definitionUuids)) {
            Map<String, SwrDefinition<?>> availableDefinitions = getReadOnlyDefinitions();
            if (!CollectionUtils.isEmpty(availableDefinitions)) {
                ArrayList<SwrDefinition<?>> definitions = new ArrayList<SwrDefinition<?>>();
                for (String uuid : definitionUuids) {
                    SwrDefinition<?> definition = availableDefinitions.get(uuid);
                    if (definition != null) {
                        definitions.add(definition);
                    }
                }
                return definitions;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Keeps the map values that the filter accepts, in the map's iteration order. When nothing is
     * available, the empty-list fallback is returned.
     */
    protected List<SwrDefinition<?>> filterAllDefintions(Function<SwrDefinition<?>, Boolean> filter) throws SwrException {
        ArrayList<SwrDefinition<?>> definitions = null;
        Map<String, SwrDefinition<?>> availableDefinitions = getReadOnlyDefinitions();
        if (!CollectionUtils.isEmpty(availableDefinitions)) {
            definitions = new ArrayList<SwrDefinition<?>>();
            for (SwrDefinition<?> definition : availableDefinitions.values()) {
                // a null filter accepts every definition
                if (filter == null || filter.apply(definition)) {
                    definitions.add(definition);
                }
            }
        }
        return CollectionUtils.noEmptyOr(definitions, Collections.emptyList());
    }

    @Override
    protected List<SwrDefinition<?>> queryAllDefintions() throws SwrException {
        return filterAllDefintions(null);
    }

    @Override
    protected <T extends SwrDefinition<?>> List<SwrDefinition<?>> queryDefintions(Class<T> type) throws SwrException {
        // A null type yields an empty list instead of matching everything. isInstance also admits
        // subclasses of the type.
        return type == null ? Collections.<SwrDefinition<?>> emptyList()
                : filterAllDefintions(definition -> type.isInstance(definition));
    }

    @Override
    protected List<SwrDefinition<?>> queryDefintions(Collection<Class<? extends SwrDefinition<?>>> types)
            throws SwrException {
        // A definition is kept when it is an instance of any listed type, so overlapping types
        // never add it twice.
        return CollectionUtils.isEmpty(types) ? Collections.<SwrDefinition<?>> emptyList()
                : filterAllDefintions(
                        definition -> types.stream().filter(type -> type.isInstance(definition)).findAny().isPresent());
    }

    @Override
    public OutputStream openResourceUploadStream(String resourceUuid) throws SwrException {
        throwNotSupported("Uploading resources");
        // Never reached, since throwNotSupported always exits by an exception.
        return null;
    }

    @Override
    public InputStream openResourceDownloadStream(String resourceUuid) throws SwrException {
        throwNotSupported("Downloading resources");
        return null;
    }

    /**
     * @return the definitions served by this repository, keyed by UUID
     */
    protected abstract Map<String, SwrDefinition<?>> getReadOnlyDefinitions();

    public static SwrReadOnlyRepository create(ACUniquelyIdentified... definitions) {
        Map<String, ACUniquelyIdentified> definitionMap = Maps.toMap(definitions,
                (ACUniquelyIdentified def) -> def.getUuid(), (ACUniquelyIdentified def) -> def);
        // Adds the definitions nested in each given one. A nested entry with the same UUID as an
        // earlier entry replaces it.
        Arrays.stream(definitions).flatMap(def -> def.collectUniquelyIdentifiedDefinitions().values().stream())
                .forEach(def -> definitionMap.put(def.getUuid(), def));

        HashMap<String, SwrDefinition<?>> referencesMap = new HashMap<String, SwrDefinition<?>>();

        // The anonymous subclass reads both maps live, so the references added below are visible
        // through it.
        SwrReadOnlyRepository repository = new SwrReadOnlyRepository() {

            @Override
            protected Map<String, SwrDefinition<?>> getReadOnlyDefinitions() {
                return referencesMap;
            }

            @Override
            public ACUniquelyIdentified loadDefinition(String definitionUuid) throws SwrException {
                // Returns the stored model object for the UUID, or null when none is held.
                return definitionMap.get(definitionUuid);
            }

        };

        // References are built after the repository exists because each one must hold it. A model
        // type outside the four known kinds makes SwrDefinition.create throw ProgrammingError.
        definitionMap.entrySet()
                .forEach(entry -> referencesMap.put(entry.getKey(), SwrDefinition.create(repository, entry.getValue())));

        return repository;
    }

}
