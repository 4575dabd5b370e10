/*
 * Represents a software configuration entry of an SWR repository, built either from name, UUID and
 * modification date or from an ACSoftwareConfiguration, and returns its stored definition narrowed
 * to that type.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;

import java.util.Date;

public class SwrSoftwareConfigurationDefinition<REPOSITORY extends SwrRepository<REPOSITORY>>
		extends
		SwrDefinition<REPOSITORY> {

	public SwrSoftwareConfigurationDefinition(
			REPOSITORY repository,
			String name,
			String uuid,
			Date modification) {
		super(repository, name, uuid, modification);
	}

	public SwrSoftwareConfigurationDefinition(
			REPOSITORY repository,
			ACSoftwareConfiguration definition) {
		super(repository, definition);
	}

	public static SwrSoftwareConfigurationDefinition<?> createUnbound(
			ACSoftwareConfiguration softwareConfig) {
		// A null repository is passed, so the result is bound to no repository.
		return new SwrSoftwareConfigurationDefinition<>(null, softwareConfig);
	}

	@Override
	public ACSoftwareConfiguration getDefinition() throws SwrException {
		return (ACSoftwareConfiguration) super.getDefinition();
	}

	@Override
	protected String getType() {
		return "Software"; //$NON-NLS-1$
	}
}
