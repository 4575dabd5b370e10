/*
 * Holds a definition's id and its modification time in epoch milliseconds, and converts it to and
 * from an "id.time" file name. Equality uses both fields.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.defs.model.ACUniquelyIdentified;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefinitionId {

	private final String id;
	private final long   time;
	
	public DefinitionId(String id, long date) {
		this.id   = id;
		this.time = date;
	}
	
	public DefinitionId(String id, Date date) {
		this(id, date.getTime());
	}
	
	public DefinitionId(ACUniquelyIdentified definition) {
		this(definition.getUuid(), definition.getModified());
	}
	
	/**
	 * The first group is greedy, so the split happens at the last dot: "a.b.123" gives id "a.b"
	 * and time 123. A non-numeric suffix makes parseLong throw NumberFormatException. A name
	 * without a dot keeps the whole name as the id with time 0.
	 */
	private static final Pattern NAME_PATTERN = Pattern.compile("(.*)\\.(.*)");
	
	public DefinitionId(String name) {
		Matcher matcher = NAME_PATTERN.matcher(name);
		if (matcher.matches()) {
			this.id   = matcher.group(1);
			this.time = Long.parseLong(matcher.group(2));
		}
		else {
			this.id   = name;
			this.time = 0;
		}
	}

	public DefinitionId(Path path) {
		this(path.getFileName().toString());
	}

	/**
	 * This is the inverse of the string constructor: id "a.b" with time 123 gives "a.b.123".
	 */
	public String getFileName() {
		return String.format("%s.%s", id, time);
	}
	
	public File getFile(File directory) {
		return new File(directory, getFileName());
	}
	
	public String id() {
		return id;
	}

	public long time() {
		return time;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DefinitionId)) {
			return false;
		}
		DefinitionId def = (DefinitionId)obj;
		if (!id.equals(def.id) || time != def.time) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return id.hashCode() + Long.hashCode(time);
	}
}
