package com.lorvitec.administration.delegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A task file met while walking a task tree, seen as a command delegate: the delegate is
 * named after the file (without ".xml"), refers to the task by its path below the root,
 * and takes its repository type, type id and whether to install it from the
 * .delegateInfo settings of its directory.  Its description is the text of the first
 * comment in the task file.
 */
public class Task {

	private File file;
	private File root;
	private DotDelegateInfo info;

	public Task(File file, File root, DotDelegateInfo info) {
		this.file = file;
		this.root = root;
		this.info = info;
	}

	/**
	 * A task becomes a delegate when its directory does not turn installing off and names
	 * the type id the delegate belongs to.
	 */
	public boolean install() {
		// A missing .delegateInfo (null info) and a directory that names no type id both leave the
		// task out.
		return info != null && info.install() && getTypeId() != null;
	}

	public String getRepositoryType() {
		return info != null ? info.getRepositoryType() : null;
	}

	public String getTypeId() {
		return info != null ? info.getTypeId() : null;
	}

	public String getDelegateName() {
		String name = file.getName();
		// The ".xml" test ignores case and cuts its 4 characters, so "Query.XML" gives "Query";
		// other names stay whole.
		return name.toLowerCase().endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
	}

	/**
	 * The task's path below the root, with '/' separators and a leading '/', for example
	 * "/com/acme/Query.xml".
	 */
	public String getTaskRef() {
		// Assumes file lies below root. Root "/t" and file "/t/com/acme/Query.xml" give
		// "/com/acme/Query.xml"; on Windows the '\' separators become '/'.
		String path = file.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
		// When root's path ends in a separator, the cut leaves no leading '/', so one is added.
		return path.startsWith("/") ? path : "/" + path;
	}

	/**
	 * The trimmed text of the first JSP (<%-- --%>) or XML (<!-- -->) comment of the task,
	 * or null if it has none or cannot be read.
	 */
	public String getComment() {
		String text;
		// The whole file is read as UTF-8 before searching.
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int len;
			while ((len = in.read(buf)) != -1)
				sb.append(buf, 0, len);
			text = sb.toString();
		} catch (IOException e) {
			// An unreadable file is treated like a task with no comment.
			return null;
		}
		int jsp = text.indexOf("<%--");
		int xml = text.indexOf("<!--");
		String start, end;
		int begin;
		// Whichever comment kind opens first wins.
		if (jsp != -1 && (xml == -1 || jsp < xml)) {
			start = "<%--";
			end = "--%>";
			begin = jsp;
		} else if (xml != -1) {
			start = "<!--";
			end = "-->";
			begin = xml;
		} else {
			return null;
		}
		// The end marker is searched only after the opener, so the opener's own dashes cannot
		// close it.
		int stop = text.indexOf(end, begin + start.length());
		if (stop == -1)
			return null;
		String comment = text.substring(begin + start.length(), stop).trim();
		// A blank comment counts as none.
		return comment.length() > 0 ? comment : null;
	}
}
