/*
 * Represents a resource entry of an SWR repository by name, UUID and modification date, and
 * forwards each resource transfer to its repository, keyed by its own UUID. Uploads zip the given
 * file, or a directory under its own name, into the repository's upload stream; downloads unzip
 * the resource stream into a directory.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.model.ACResourceDefinition;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class SwrResourceDefinition<REPOSITORY extends SwrRepository<REPOSITORY>>
		extends
		SwrDefinition<REPOSITORY> {

	public SwrResourceDefinition(
			REPOSITORY repository,
			String name,
			String uuid,
			Date modification) {
		super(repository, name, uuid, modification);
	}

	public SwrResourceDefinition(
			REPOSITORY repository,
			ACResourceDefinition definition) {
		super(repository, definition);
	}

	@Override
	public ACResourceDefinition getDefinition() throws SwrException {
		// The cast requires the loaded definition to be an ACResourceDefinition; any other type
		// throws ClassCastException here.
		return (ACResourceDefinition) super.getDefinition();
	}

	public OutputStream openResourceUploadStream() throws SwrException {
		return getRepository().openResourceUploadStream(getUuid());
	}

	public void uploadResourceFromFile(
			File file) throws SwrException {
		getRepository().uploadResourceFromFile(getUuid(), file);
	}

	public InputStream openResourceDownloadStream() throws SwrException {
		return getRepository().openResourceDownloadStream(getUuid());
	}

	public void downloadResourceToDirectory(
			File directory) throws SwrException {
		getRepository().downloadResourceToDirectory(getUuid(), directory);
	}

	@Override
	protected String getType() {
		return "Resource"; //$NON-NLS-1$
	}
}
