package com.brilabex.communications.client.things.filetransfer;

import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.things.VirtualThing;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * A virtual thing that serves local folders to the server's file transfers: each folder is
 * published under a virtual directory name, and files are addressed as "/name/file".
 */
public class FileTransferVirtualThing extends VirtualThing {

	private final Map<String, String> _virtualDirectories = new HashMap<String, String>();

	public FileTransferVirtualThing(String name, String description, ConnectedThingClient client) {
		super(name, description, client);
	}

	public synchronized void addVirtualDirectory(String name, String path) {
		// Giving a name again replaces the folder it was mapped to.
		_virtualDirectories.put(name, path);
	}

	/**
	 * Moves a file between virtual paths ("Dir/sub/file", the first part naming a virtual
	 * directory), creating the target's folders; an existing target is replaced only with
	 * overwrite.
	 */
	public void MoveFile(String sourcePath, String targetPath, boolean overwrite) throws Exception {
		File source = resolve(sourcePath);
		File target = resolve(targetPath);
		// The source must be a regular file, so folders are not moved.
		if (!source.isFile()) {
			throw new IOException("File [" + sourcePath + "] does not exist");
		}
		if (target.getParentFile() != null) {
			// Missing parent folders of the target are created first.
			target.getParentFile().mkdirs();
		}
		if (overwrite) {
			Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			// Without REPLACE_EXISTING, an existing target makes the move throw
			// FileAlreadyExistsException.
			Files.move(source.toPath(), target.toPath());
		}
	}

	/**
	 * Deletes the file at a virtual path.
	 */
	public void DeleteFile(String path) throws Exception {
		File file = resolve(path);
		// A path that does not exist is not an error. A non-empty folder makes Files.delete throw.
		if (file.exists()) {
			Files.delete(file.toPath());
		}
	}

	private synchronized File resolve(String virtualPath) throws IOException {
		// Backslashes count as separators and leading slashes are dropped, so "\Dir\a.txt" and
		// "//Dir/a.txt" both resolve inside "Dir".
		String path = virtualPath.replace('\\', '/');
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		int slash = path.indexOf('/');
		String directory = slash < 0 ? path : path.substring(0, slash);
		String base = _virtualDirectories.get(directory);
		if (base == null) {
			throw new IOException("Virtual directory [" + directory + "] is not defined");
		}
		// A bare directory name yields the configured folder itself.
		if (slash < 0) {
			return new File(base);
		}
		Path root = new File(base).toPath().toAbsolutePath().normalize();
		Path resolved = new File(base, path.substring(slash + 1)).toPath().toAbsolutePath().normalize();
		// Both paths are normalized first, so ".." is resolved before the check. With base
		// "/data", "Dir/../etc/x" becomes "/etc/x" and is refused. startsWith compares whole path
		// components, so "/data2" does not count as inside "/data".
		if (!resolved.startsWith(root)) {
			throw new IOException("Path [" + virtualPath + "] is outside virtual directory [" + directory + "]");
		}
		return resolved.toFile();
	}
}
