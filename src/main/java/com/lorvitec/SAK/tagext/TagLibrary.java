/*
 * Builds a tag library for a URI. It parses an XML descriptor file found under the template root,
 * or, when no such file exists, introspects the task types whose type id comes from the URI.
 * getTagLibrary builds each library on first request and keeps it in a shared ObjectCache, whose
 * purge also clears TagManager's cache. A library maps tag names to TagDefinitions and rejects
 * unknown names with a syntax error.
 */
package com.lorvitec.SAK.tagext;

import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.ObjectCache;
import com.lorvitec.task.dynamic.DynamicParameter;
import com.lorvitec.util.IEException;
import com.lorvitec.util.TaskIntrospector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.NotCompliantMBeanException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TagLibrary {

	private static final TagCache LIBRARIES;

	static {
		try {
			// Building the cache can throw NotCompliantMBeanException, which is turned into an
			// initializer error, so the class fails to load.
			LIBRARIES = new TagCache();
		} catch (NotCompliantMBeanException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private String uri;
	private String description;
	private Map<String, TagDefinition> tags;

	private TagLibrary(String uri) throws IESyntaxException {
		tags = new HashMap<String, TagDefinition>();

		this.uri = uri;

		// The URI is resolved against the directory set by the templateRoot system property, or
		// against the current directory when the property is unset.
		File tmf = new File(System.getProperty(
				"com.lorvitec.taskProcessor.templateRoot", "."), uri);

		if (tmf.exists() && !tmf.isDirectory()) {
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = dbf.newDocumentBuilder().parse(tmf);
				// Only direct element children of the root are read, and text and comment nodes
				// are skipped.
				NodeList children = doc.getDocumentElement().getChildNodes();
				int numChildren = children.getLength();
				for (int i = 0; i < numChildren; i++) {
					Node node = children.item(i);
					if (node instanceof Element) {
						Element element = (Element) node;
						String nodeName = element.getNodeName();
						if ("description".equals(nodeName)) {
							// An empty description element has no first child, and the resulting
							// failure comes out as a syntax error.
							description = element.getFirstChild().getNodeValue();
						} else if ("tag".equals(nodeName)) {
							TagDefinition td = new TagDefinition(element);
							// A later tag with the same name replaces an earlier one.
							tags.put(td.getName(), td);
						} else {
							throw new IESyntaxException("Unknown xml element '" + nodeName + "'");
						}
					}
				}

				if (tags.isEmpty()) {
					throw new IESyntaxException("TagLirary with uri '" + uri + "' contains no tags.");
				}
			} catch (Exception e) {
				// Syntax errors pass through unchanged, and parser and I/O failures are wrapped as
				// syntax errors.
				if (e instanceof IESyntaxException) {
					throw (IESyntaxException) e;
				} else {
					throw new IESyntaxException(e);
				}
			}
		} else {
			String altInputType = null;
			// Only a URI without a slash is also used as the alternate input type.
			if (uri.indexOf('/') == -1) {
				altInputType = uri;
			}

			// Slashes become dots and one leading and one trailing dot are dropped, for example
			// "/wt/query/" gives "wt.query".
			String typeId = uri.replace('/', '.');
			if (typeId.startsWith(".")) {
				typeId = typeId.substring(1);
			}
			if (typeId.endsWith(".")) {
				typeId = typeId.substring(0, typeId.length() - 1);
			}
			try {
				TaskIntrospector[] introspectors = TaskIntrospector
						.introspectTypeId(typeId);

				if (introspectors == null || introspectors.length == 0) {
					// No matching task type is reported with the absolute path of the descriptor
					// file that was not found.
					throw new IENotFoundException(tmf.getAbsolutePath());
				}

				for (TaskIntrospector introspector : introspectors) {
					try {
						TagDefinition td = new TagDefinition(introspector,
								altInputType);
						tags.put(td.getName(), td);
					} catch (IEException ex) {
						// A task whose definition fails is printed and skipped, and the remaining
						// tags still load.
						ex.printStackTrace(System.err);
					}
				}

				// A "param" tag for DynamicParameter, with attributes name (String) and data
				// (Object), is added unless introspection already supplied one.
				if (tags.get("param") == null) {
					AttributeDefinition adParamName = new AttributeDefinition(
							"name", String.class, true, true);
					AttributeDefinition adParamValue = new AttributeDefinition(
							"data", Object.class, true, true);

					adParamName.initSetter(DynamicParameter.class);
					adParamValue.initSetter(DynamicParameter.class);

					List<AttributeDefinition> tagAttribs = new ArrayList<AttributeDefinition>();
					tagAttribs.add(adParamName);
					tagAttribs.add(adParamValue);
					TagDefinition tdParam = new TagDefinition("param",
							DynamicParameter.class, "dynamic parameter",
							tagAttribs, null);
					tags.put("param", tdParam);
				}
			} catch (IEException rdi) {
				rdi.printStackTrace(System.err);
				throw new IESyntaxException(new IENotFoundException(tmf
						.getAbsolutePath()));
			}
		}
	}

	public String getUri() {
		return uri;
	}

	public String getDescription() {
		return description;
	}

	public TagDefinition getTag(String name) throws IESyntaxException {
		TagDefinition td = tags.get(name);
		if (td == null) {
			// Prints the whole library to standard error before failing, to show which tags were
			// available.
			System.err.printf("this=%s\n", this.toString());
			throw new IESyntaxException("Unknown tag '" + name + "'");
		}
		return td;
	}

	public static TagLibrary getTagLibrary(String uri) throws IESyntaxException {

		// The lookup and the put are separate calls, so concurrent misses may each build the
		// library and the last put is kept.
		TagLibrary tl = LIBRARIES.get(uri);
		if (tl == null) {
			tl = new TagLibrary(uri);
			LIBRARIES.put(uri, tl);
		}
		return tl;
	}

	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("taglib:").append(getUri()).append("\n").append(
				"description: ").append(getDescription()).append("\n");

		for (TagDefinition td : tags.values()) {
			sb.append(td).append("\n");
		}

		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		System.out.println(getTagLibrary(args[0]));
	}

	static final class TagCache extends ObjectCache<String, TagLibrary> {
		public TagCache() throws NotCompliantMBeanException {
			super("TagLibraryCache", "com.lorvitec.taglibTimeToLive", 60000L,
					null, -1L);
		}

		@Override
		public void purge() {
			TagManager.clearCache();
			super.purge();
		}
	}

}
