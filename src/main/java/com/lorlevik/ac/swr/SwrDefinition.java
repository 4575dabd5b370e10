/*
 * Holds a lightweight reference to a repository definition: its name, UUID and modification date,
 * without the definition body. A reference can be built from fields, from a model object or from
 * URI query arguments. getUuidParameters writes those same three arguments back, so a reference
 * survives a round trip through a URI. The full model object is fetched from the repository by
 * UUID only when getDefinition is called. The static create method and SWR_TO_AC_TYPES_MAP link
 * each reference subclass with its model type.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.defs.model.ACDigitalTwinDefinition;
import com.lorlevik.ac.defs.model.ACResourceDefinition;
import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;
import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.lorlevik.ac.net.ACServerConnectedUniquelyIdentified;
import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.UIIdentifiable;
import com.sm.javax.utilx.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class SwrDefinition<REPOSITORY extends SwrRepository<REPOSITORY>>
        extends ACServerConnectedUniquelyIdentified<REPOSITORY> implements UIIdentifiable {

    /**
     * These three fields form the identity of the reference. equals and hashCode use all of them,
     * so two references to one UUID with different modification dates are not equal.
     */
    private final String name;
    private final String uuid;
    private final Date   modification;

    public static final String URI_ARG_DEFINITION_UUID      = "defUuid";
    public static final String URI_ARG_DEFINITION_NAME      = "defName";
    public static final String URI_ARG_DEFINITION_TIMESTAMP = "defMod";

    public SwrDefinition(REPOSITORY repository, String name, String uuid, Date modification) {
        super(repository);
        this.name = name;
        this.uuid = uuid;
        this.modification = modification;
    }

    public SwrDefinition(REPOSITORY repository, ACUniquelyIdentified definition) {
        this(repository, definition.getName(), definition.getUuid(), definition.getModified());
    }

    @Override
    public String getUIId() {
        // Joins the subclass type and the name, so type "Analysis" and name "Pump" give
        // "Analysis.Pump". String.valueOf turns a null type into "null" instead of failing.
        return new StringBuilder(String.valueOf(getType())).append(".").append(this.name).toString();
    }

    protected abstract String getType();

    /**
     * Accepts the arguments only when defName and defUuid are non-empty and defMod parses as a
     * long count of milliseconds. Every other case, including a null or empty map, ends in the
     * SwrException below.
     */
    public SwrDefinition(REPOSITORY repository, Map<String, String> uriArgs) throws SwrException {
        super(repository);
        if (CollectionUtils.size(uriArgs) > 0) {
            String name = uriArgs.get(URI_ARG_DEFINITION_NAME);
            String uuid = uriArgs.get(URI_ARG_DEFINITION_UUID);
            if (!Strings.isEmpty(name) && !Strings.isEmpty(uuid)) {
                this.name = name;
                this.uuid = uuid;
                try {
                    // A missing or empty defMod becomes "NaN", which Long.parseLong rejects, so it
                    // fails the same way as a malformed number. For example, defMod=1500 gives a
                    // Date 1.5 seconds after the epoch.
                    this.modification = new Date(Long
                            .parseLong(Strings.noEmptyOr(uriArgs.get(URI_ARG_DEFINITION_TIMESTAMP), "NaN")));
                    return;
                } catch (NumberFormatException e) {
                }
            }
        }
        throw new SwrException("Wrong definition URL format ", uriArgs);
    }

    public REPOSITORY getRepository() {
        return getServer();
    }

    @Override
    public String getUuidParameters() {
        // Writes the same keys the map constructor reads. Uuid u1, name Pump and a date of 1500 ms
        // give "defUuid=u1&defName=Pump&defMod=1500". A null modification date fails here.
        return String.format("%s=%s&%s=%s&%s=%s", URI_ARG_DEFINITION_UUID, this.uuid, URI_ARG_DEFINITION_NAME,
                this.name, URI_ARG_DEFINITION_TIMESTAMP, this.modification.getTime());
    }

    @SuppressWarnings("unchecked")
    public <DEF_TYPE extends ACUniquelyIdentified> DEF_TYPE getDefinition() throws SwrException {
        // Each call asks the repository to download the definition by UUID. The unchecked cast
        // trusts the caller's DEF_TYPE, so a mismatch surfaces as a ClassCastException where the
        // result is used.
        return (DEF_TYPE) (getRepository().<DEF_TYPE> downloadDefinition(this.uuid));
    }

    public String getName() {
        return this.name;
    }

    public String getUuid() {
        return this.uuid;
    }

    public Date getModification() {
        return this.modification;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.modification == null) ? 0 : this.modification.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.uuid == null) ? 0 : this.uuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requiring the exact same class keeps an analysis and a digital twin with equal fields
        // apart. The repository is not compared.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SwrDefinition<?> other = (SwrDefinition<?>) obj;
        if (this.modification == null) {
            if (other.modification != null) {
                return false;
            }
        } else if (!this.modification.equals(other.modification)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.uuid == null) {
            if (other.uuid != null) {
                return false;
            }
        } else if (!this.uuid.equals(other.uuid)) {
            return false;
        }
        return true;
    }

    protected String getKindName() {
        return "definition";
    }

    @Override
    public String toDebugString() {
        return String.format("%s (uuid=%s, name=%s)", getKindName(), this.uuid, this.name);
    }

    /**
     * Wraps a model object in the matching reference subclass and returns null for null input. The
     * checks run in order, so an object matching several model types gets the first match: digital
     * twin, then analysis, software configuration and resource.
     */
    public static <REPOSITORY extends SwrRepository<REPOSITORY>> SwrDefinition<REPOSITORY> create(REPOSITORY repository,
            ACUniquelyIdentified definition) {
        if (definition != null) {
            if (definition instanceof ACDigitalTwinDefinition) {
                ACDigitalTwinDefinition digitalTwin = (ACDigitalTwinDefinition) definition;
                return new SwrDigitalTwinDefinition<REPOSITORY>(repository, digitalTwin);
            } else if (definition instanceof ACAnalysisDefinition) {
                ACAnalysisDefinition analysis = (ACAnalysisDefinition) definition;
                return new SwrAnalysisDefinition<REPOSITORY>(repository, analysis);
            } else if (definition instanceof ACSoftwareConfiguration) {
                ACSoftwareConfiguration software = (ACSoftwareConfiguration) definition;
                return new SwrSoftwareConfigurationDefinition<REPOSITORY>(repository, software);
            } else if (definition instanceof ACResourceDefinition) {
                ACResourceDefinition resource = (ACResourceDefinition) definition;
                return new SwrResourceDefinition<REPOSITORY>(repository, resource);
            } else {
                throw new ProgrammingError(
                        new StringBuilder("Cannot create SwrDefinition from ").append(definition.getClass().getName()).toString());
            }
        } else {
            return null;
        }
    }

    /**
     * Maps each of the four reference classes to its model class. It is read-only once the static
     * block finishes, and toModelTypes uses it for lookups.
     */
    public final static Map<Class<? extends SwrDefinition>, Class<? extends ACUniquelyIdentified> > SWR_TO_AC_TYPES_MAP;

    static {
        HashMap<Class<? extends SwrDefinition>, Class<? extends ACUniquelyIdentified> > map = new HashMap<Class<? extends SwrDefinition>, Class<? extends ACUniquelyIdentified> >();
        map.put(SwrDigitalTwinDefinition.class, ACDigitalTwinDefinition.class);
        map.put(SwrAnalysisDefinition.class, ACAnalysisDefinition.class);
        map.put(SwrSoftwareConfigurationDefinition.class, ACSoftwareConfiguration.class);
        map.put(SwrResourceDefinition.class, ACResourceDefinition.class);

        SWR_TO_AC_TYPES_MAP = Collections.unmodifiableMap(map);
    }


    /**
     * Converts reference classes to model classes, so {SwrAnalysisDefinition} gives
     * {ACAnalysisDefinition}. Duplicates collapse in the set. Lookup uses the exact class, so a
     * class not listed in SWR_TO_AC_TYPES_MAP, including a further subclass, raises a
     * ProgrammingError.
     */
    public static Set<Class<? extends ACUniquelyIdentified>> toModelTypes(
            Collection<Class<? extends SwrDefinition<?>>> refTypes) {
        HashSet<Class<? extends ACUniquelyIdentified> > modelTypes = null;
        if (!CollectionUtils.isEmpty(refTypes)) {
            modelTypes = new HashSet<Class<? extends ACUniquelyIdentified> >();
            for (Class<? extends SwrDefinition> refType : refTypes) {
                Class<? extends ACUniquelyIdentified> modelType = SWR_TO_AC_TYPES_MAP.get(refType);
                if (modelType == null) {
                    throw ProgrammingError.shouldNotHappen(
                            new StringBuilder("Cannot map ").append(refType.getName()).append(" to any model type").toString());
                }
                modelTypes.add(modelType);
            }
        }
        // When the input was null or empty no set was built, so the empty-set fallback is
        // returned.
        return CollectionUtils.noEmptyOr(modelTypes, Collections.emptySet());
    }

}
