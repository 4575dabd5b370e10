/*
 * Converts definitions between three forms: repository definitions (Swr*), model definitions
 * (AC*), and IPC records. Each conversion copies the UUID, the name and the modification time,
 * kept as epoch milliseconds on the IPC side and as Date elsewhere. The dispatching converters
 * pick the target by instanceof and throw IllegalArgumentException for unknown kinds. Errors while
 * building repository objects are reported as ProgrammingError.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.defs.model.ACDigitalTwinDefinition;
import com.lorlevik.ac.defs.model.ACResourceDefinition;
import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;
import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.lorlevik.ac.swr.SwrAnalysisDefinition;
import com.lorlevik.ac.swr.SwrDefinition;
import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;
import com.lorlevik.ac.swr.SwrRepository;
import com.lorlevik.ac.swr.SwrResourceDefinition;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.lorlevik.granitex.usxobject;
import com.sm.javax.langx.ProgrammingError;

import java.util.Date;

public class Definition {

	public static IPCDigitalTwinDefinition toIPCDigitalTwinDefinition(SwrDigitalTwinDefinition<?> definition) {
		return IPCDigitalTwinDefinition.create()
				.UUID(definition.getUuid())
				.Name(definition.getName())
				.Modification(definition.getModification().getTime());
	}

	public static IPCSoftwareConfigurationDefinition toIPCSoftwareConfiguration(SwrSoftwareConfigurationDefinition<?> definition) {
		return IPCSoftwareConfigurationDefinition.create()
				.UUID(definition.getUuid())
				.Name(definition.getName())
				.Modification(definition.getModification().getTime());
	}

	/**
	 * A DefinitionId carries no name, so the record gets a null Name and only the id and time.
	 */
	public static IPCSoftwareConfigurationDefinition toIPCSoftwareConfiguration(DefinitionId software) {
		return IPCSoftwareConfigurationDefinition.create()
				.Name(null)
				.UUID(software.id())
				.Modification(software.time());
	}

	/**
	 * As with the software overload, the name is unknown here and is set to null.
	 */
	public static IPCAnalysisDefinition toIPCAnalysisDefinition(DefinitionId software) {
		return IPCAnalysisDefinition.create()
				.Name(null)
				.UUID(software.id())
				.Modification(software.time());
	}

	/**
	 * Null input gives null output. For example, a definition modified at Date(1000) becomes a
	 * record with Modification 1000. A subtype that matches none of the four checks throws
	 * IllegalArgumentException.
	 */
	public static IPCDefinition toIPCDefinition(SwrDefinition<?> definition) {
		if (definition == null) {
			return null;
		}
		if (definition instanceof SwrDigitalTwinDefinition) {
			return toIPCDigitalTwinDefinition((SwrDigitalTwinDefinition<?>) definition);
		}
		if (definition instanceof SwrAnalysisDefinition<?>) {
			return IPCAnalysisDefinition.create()
					.UUID(definition.getUuid())
					.Name(definition.getName())
					.Modification(definition.getModification().getTime());
		}
		if (definition instanceof SwrSoftwareConfigurationDefinition<?>) {
			return IPCSoftwareConfigurationDefinition.create()
					.UUID(definition.getUuid())
					.Name(definition.getName())
					.Modification(definition.getModification().getTime());
		}
		if (definition instanceof SwrResourceDefinition<?>) {
			return IPCResourceDefinition.create()
					.UUID(definition.getUuid())
					.Name(definition.getName())
					.Modification(definition.getModification().getTime());
		}
		throw unsupportedDefinitionType(definition);
	}

    /**
     * This mirrors the Swr overload for model types and reads the time from getModified instead of
     * getModification.
     */
    public static IPCDefinition toIPCDefinition(ACUniquelyIdentified definition) {
        if (definition == null) {
            return null;
        }
        if (definition instanceof ACDigitalTwinDefinition) {
            return IPCDigitalTwinDefinition.create()
                    .UUID(definition.getUuid())
                    .Name(definition.getName())
                    .Modification(definition.getModified().getTime());
        }
        if (definition instanceof ACAnalysisDefinition) {
            return IPCAnalysisDefinition.create()
                    .UUID(definition.getUuid())
                    .Name(definition.getName())
                    .Modification(definition.getModified().getTime());
        }
        if (definition instanceof ACSoftwareConfiguration) {
            return IPCSoftwareConfigurationDefinition.create()
                    .UUID(definition.getUuid())
                    .Name(definition.getName())
                    .Modification(definition.getModified().getTime());
        }
        if (definition instanceof ACResourceDefinition) {
            return IPCResourceDefinition.create()
                    .UUID(definition.getUuid())
                    .Name(definition.getName())
                    .Modification(definition.getModified().getTime());
        }
        throw unsupportedDefinitionType(definition);
    }

	/**
	 * This returns the error instead of throwing it, so callers write "throw
	 * immutableAccessExpected(...)" and the compiler sees that the branch ends.
	 */
	public static ProgrammingError immutableAccessExpected(usxobject object) {
		return ProgrammingError.shouldNotHappen("Immutable access is expected for " + object.getClass().getName());
	}

	/**
	 * definition must not be null, because its runtime class is used in the message.
	 */
	public static IllegalArgumentException unsupportedDefinitionType(Object definition) {
		return unsupportedDefinitionType(definition.getClass());
	}

	public static IllegalArgumentException unsupportedDefinitionType(Class<?> cls) {
		return new IllegalArgumentException("Unsupported defintion type " + cls.getName());
	}

    /**
     * The repository is cast unchecked to REPOSITORY. Modification milliseconds go back into a
     * Date, so 0 becomes the epoch. Any exception from a constructor is reported as an
     * immutable-access ProgrammingError naming the IPC object's class.
     */
    public static <REPOSITORY extends SwrRepository<REPOSITORY>> SwrDefinition<REPOSITORY> toSwrDefinition(SwrRepository<?> repository, IPCDefinition definition) {
		if (definition == null) {
			return null;
		}
		if (definition instanceof IPCDigitalTwinDefinition) {
			// Every Exception is caught here, not only specific ones, and rethrown as
			// ProgrammingError.
			try {
				return new SwrDigitalTwinDefinition<REPOSITORY>(
						(REPOSITORY) repository, 
						definition.getName(), 
						definition.getUUID(), 
						new Date(definition.getModification()));
			}
			catch(Exception e) {
				throw immutableAccessExpected(definition);
			}
		}
		if (definition instanceof IPCAnalysisDefinition) {
			try {
				return new SwrAnalysisDefinition<REPOSITORY>(
						(REPOSITORY) repository, 
						definition.getName(),
						definition.getUUID(), 
						new Date(definition.getModification()));
			}
			catch(Exception e) {
				throw immutableAccessExpected(definition);
			}
		}
		if (definition instanceof IPCSoftwareConfigurationDefinition) {
			try {
				return new SwrSoftwareConfigurationDefinition<REPOSITORY>(
						(REPOSITORY) repository, 
						definition.getName(),
						definition.getUUID(), 
						new Date(definition.getModification()));
			}
			catch(Exception e) {
				throw immutableAccessExpected(definition);
			}
		}
		if (definition instanceof IPCResourceDefinition) {
			try {
				return new SwrResourceDefinition<REPOSITORY>(
						(REPOSITORY) repository, 
						definition.getName(),
						definition.getUUID(), 
						new Date(definition.getModification()));
			}
			catch(Exception e) {
				throw immutableAccessExpected(definition);
			}
		}
		throw unsupportedDefinitionType(definition);
	}

	/**
	 * The raw-type constructor skips the generic check. def must be non-null.
	 */
	public static SwrDigitalTwinDefinition<?> toSwrDigitalTwinDefinition(SwrRepository<?> repository, IPCDigitalTwinDefinition def) {
		try {
			return new SwrDigitalTwinDefinition(repository, def.getName(), def.getUUID(), new Date(def.getModification()));
		}
		catch(Exception e) {
			throw immutableAccessExpected(def);
		}
	}
}
