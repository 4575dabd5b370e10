package com.lorvitec.object;

import com.lorvitec.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX handler that reads Info*Engine XML into IE objects.<br>
 * <br>
 * The routine is complicated by difficult data structures: <br>
 * Attributes should hold data Collections should hold nodes. <br>
 * Nodes can hold other nodes <br>
 * THere IS no parent to hold a collection <br>
 */

public class XML2IeObject extends I_readIeObjectXML {

	/** Answer found by the process */
	private IeObject answer;

	/** Maps NC values to their keys, used to rename attributes */
	private Map attValues = new HashMap();

	/** The handler is in the middle of reading data */
	private boolean datumStarted = false;

	/** Name of last meta tag found */
	private String metaName = null;

	/** Holds partially complete IE objects */
	private Stack objectStack = new Stack();

	/** Holds types of partially complete IE objects */
	private Stack typeStack = new Stack();

	/** Returned XML String - recoverable errors are collected */
	private StringBuilder returnData = new StringBuilder();

	/** Identifies the last object created. */
	private static final int NODE = 1;
	private static final int META = 2;
	private static final int ATTR = 3;
	private static final int DATUM = 4;
	private static final int NA = 5;
	/** Set when the attribute is opened. */
	private int lastObject;

	/** indicates that the parsing detected an error */
	private int foundErrorLevel;

	private boolean DEBUG = false;

	public static final String DATUM_TAG = "D";
	public static final String META_TAG = "M";
	public static final String REQUEST_TAG = "REQUEST";
	public static final String COLLECTION_TAG = "C";
	public static final String GROUP_TAG = "G";
	public static final String NODE_TAG = "N";
	public static final String ATT_TAG = "A";
	public static final String NC_TAG = "NC";
	public static final String KEY_TAG = "KEY";
	public static final String VALUE_TAG = "VALUE";
	

	@Override
	public IeObject getOutput() {
		return answer;
	}

	@Override
	public int getErrorLevel() {
		return foundErrorLevel;
	}
	
	public String getErrorMessage() {
		// An empty message is returned when no warning or error was reported, even if returnData
		// is not empty.
		if(foundErrorLevel == 0) return new String();
		return returnData.toString();
	}	

	////////////////////////////////////////////////////////////////////
	// Event handlers.
	////////////////////////////////////////////////////////////////////

	@Override
	public void startDocument() {

		if (LogWriter.log.verboseDebug) {
			String debug = System.getProperty("request.xmlParser.debug");
			if (debug != null && debug.equalsIgnoreCase("true")) {
				DEBUG = true;
				LogWriter.log.println("debug", "Start document");
			} else DEBUG = false;
		}

		// Fresh stacks per document so a reused handler does not inherit a half-built tree;
		// attValues and returnData are not reset.
		objectStack = new Stack();
		typeStack = new Stack();

	} // startDocument()

	@Override
	public void endDocument() {

		Object last = null;

		// The single object left on the stack after all closes is the result; an empty stack
		// leaves answer null.
		if (!objectStack.empty()) {
			last = objectStack.pop();
			if(DEBUG)LogWriter.log.println("debug", "Top of Stack was: " + last.toString());

			answer = (IeObject) last;
		} else {
          if(DEBUG)LogWriter.log.println("debug", "Stack is Empty!! And that ain't good...");
		}

        if(DEBUG){
			LogWriter.log.println("debug", "End document");
			// Leftover entries mean some element was never closed; only the top object was kept as
			// the answer.
			if (!objectStack.empty()) LogWriter.log.println("debug", "Document not well formed! Parse stack not empty.");            
        }
		
		
	} // endDocument()

	/**
	 * This should only be called when endDocument has completed;
	 * 
	 */
	public IeObject getIeObject() {
		return answer;
	}

	/** Start element. */
	@Override
	public void startElement(String namespaceURI, String localName,
			String rawName, Attributes atts) throws SAXException {

		IeObject metaObj;
		int foundIe = 0;

		if(DEBUG){
             LogWriter.log.println("debug", "Start of startElement: " + rawName);

			// Print the attributes.
			for (int i = 0; i < atts.getLength(); i++) {
				LogWriter.log.println("debug", "  Attribute: " + atts.getQName(i) + ' ' + atts.getType(i)
						+ " \"" + atts.getValue(i) + '"');
			}
		}

		if (rawName.equals(DATUM_TAG)) {
			IeObject parentTag;
			foundIe = NODE;
			// Assumes an enclosing object is already open; a D element first in the document
			// throws EmptyStackException out of the handler.
			parentTag = (IeObject) objectStack.peek();

			// handle empty data value

			if (metaName == null && parentTag instanceof IeAtt) {
				IeDatum curDatumV = IeDatum.newIeDatum("");
				((IeAtt) parentTag).addDatum(curDatumV);
			}
			// initialize the future data value
			datumStarted = true;

		} else if (rawName.equals(NC_TAG)) {
			foundIe = NODE;
			String key = getElementKey(atts);
			String value = getElementValue(atts);

			// remember the mapping so later attributes named by the value get the key
			attValues.put(value, key);
			lastObject = NA;
		} else if (rawName.equals(ATT_TAG)) {
			foundIe = NODE;
			String name = getElementName(atts);

			// rename the attribute through a previously read NC mapping
			if (attValues.containsKey(name)) {
				name = (String) attValues.get(name);
			}

			IeObject next = new IeAtt(name);
			String type = getElementType(atts);
			next.setType(type);
			objectStack.push(next);
			typeStack.push(ATT_TAG);

            lastObject = NA;
		} else if (rawName.equals(META_TAG)) {
			foundIe = NODE;
			metaName = getElementName(atts);
			lastObject = META;

		} else if (rawName.equals(NODE_TAG)) {
			foundIe = NODE;
			String name = getElementName(atts);
			String type = getElementType(atts);
			// An empty or missing NAME builds an unnamed node through the no-argument constructor.
			if (!"".equals(name)) {
				metaObj = new IeNode(name);
			} else {
				metaObj = new IeNode();
			}

			((IeNode)metaObj).setType(type);

			objectStack.push(metaObj);
			typeStack.push(NODE_TAG);

			lastObject = NA;
		} else if (rawName.equals(GROUP_TAG)) {
			foundIe = NODE;
			String name = getElementName(atts);
			IeObject next = new IeGroup(name);
			String type = getElementType(atts);
			next.setType(type);
			objectStack.push(next);

			typeStack.push(GROUP_TAG);

			lastObject = NA;
		} else if (rawName.equals(COLLECTION_TAG)) {
			foundIe = NODE;
			String name = getElementName(atts);
			IeObject next = new IeCollection(name);
			String type = getElementType(atts);
			next.setType(type);
			objectStack.push(next);
			typeStack.push(COLLECTION_TAG);

			lastObject = NA;
		} else if (rawName.equals(REQUEST_TAG)) {
			foundIe = NODE;
			IeObject next;
			String root = getElementName(atts);

			if (!"".equals(root)) {
				next = new IeRequest(root);
			} else {
				next = new IeRequest();
			}

			String type = getElementType(atts);
			next.setType(type);
			objectStack.push(next);
			typeStack.push(REQUEST_TAG);
			lastObject = NA;
		}

		if (foundIe != NODE)
			LogWriter.log.println("error", "Non Info*Engine XML element read: " + rawName);
		if(DEBUG)LogWriter.log.println("debug", "End of StartElement for " + rawName);
	} // startElement(String,AttributeList)

	/** End element. */
	@Override
	public void endElement(String namespaceURI, String localName, String rawName)
			throws SAXException {

		try {

			if(DEBUG){
				LogWriter.log.println("debug", "Start of endElement: " + rawName);
				if (!typeStack.empty()) {
					LogWriter.log.println("debug", "Stack is: " + objectStack.toString());
					LogWriter.log.println("debug", "Stack's types are: " + typeStack.toString());
				}
			}

			int foundIe = NA;

			// End tags are ignored while nothing has been pushed, such as a stray close before any
			// open element.
			if (!objectStack.empty()) { // skip any object
				// END of IE based objects - form closed object structure

				if (rawName.equals(META_TAG)) { // completed field so
					foundIe = META;
					metaName = null;
					// object stack and type stack are untouched.

				} else if (rawName.equals(NC_TAG)) {// this doens't really go
													// anywhere
					foundIe = ATTR;

				} else if (rawName.equals(ATT_TAG)) { // attributes choke

					foundIe = ATTR;
					IeAtt oldObj = (IeAtt) objectStack.pop();
					IeObject parentObj = null;

					/**
					 * Look up the parent object - if this is the top object,
					 * push the att, and pop the types. We don't need to do
					 * anything more.
					 */

					if (!objectStack.isEmpty()) {
						parentObj = (IeObject) objectStack.pop();
						parentObj.addAtt(oldObj);
						// re-add the parent attribute

						objectStack.push(parentObj);
					} else {
						// With no parent the attribute stays alone on the stack, so endDocument
						// can return it as the answer.
						objectStack.push(oldObj);
					}

					// we need to pop the types. Always.
					String popType = (String) typeStack.pop();

				} else if (rawName.equals(NODE_TAG)) { // possibilities:
					// Another Node, or a Group. The parent holds.
					// if a Node comes next, this node gets nested,
					// if a group comes next, it gets assigned into such.

					String oldType = (String) typeStack.pop();
					foundIe = NODE;

					// The node's own type is popped first; the next type describes the parent and
					// decides whether the node nests in a node or joins a group. It is pushed back
					// afterwards so the parent keeps its entry.
					if (!typeStack.isEmpty()) {
						IeNode oldObj;
						oldType = (String) typeStack.pop();

						/**
						 * Determine whether this is a Node or a Group. We have
						 * to switch objects on this event. Option 1: there is
						 * another Node. Nest on collapse (both this the parent
						 * has to go, as the new NODE is the parent) Option 2:
						 * this is a Group. Assign to collapse (the Node is not
						 * the top and not the parent, the Group is)
						 * 
						 */
						if (oldType.equals(NODE_TAG)) {
							oldObj = (IeNode) objectStack.pop();
							IeNode parentObj = null;

							if (!objectStack.isEmpty()) {
								parentObj = (IeNode) objectStack.pop();
								parentObj.addNode(oldObj);
								// re-add the parent node
								objectStack.push(parentObj);
							} else {
								objectStack.push(oldObj);
							}

						} else if (oldType.equals(GROUP_TAG)) {

							oldObj = (IeNode) objectStack.pop();
							IeObject parentObj = null;

							if (!objectStack.isEmpty()) {

								// A node closed under a group requires an IeGroup beneath it; the
								// cast fails otherwise and the exception is logged, not thrown.
								parentObj = (IeGroup) objectStack.pop();
								IeNode nodeObj = oldObj;
								((IeGroup) parentObj).addNode(nodeObj);

								objectStack.push(parentObj);

							} else {
								objectStack.push(oldObj);
							}

						}
						// Restores the parent's type entry; only the closing node's entry stays
						// removed.
						typeStack.push(oldType);
					} // end if not last
				} else if (rawName.equals(DATUM_TAG)) { // definately completed
					// field so close
					foundIe = NODE;
					datumStarted = false;
				} else if (rawName.equals(GROUP_TAG)) { // accept and push a copy
					foundIe = NODE;
					IeCollection parentObj;
					IeGroup oldObj = (IeGroup) objectStack.pop();
					parentObj = null;

					if (!objectStack.isEmpty()) {

						parentObj = (IeCollection) objectStack.pop();
						parentObj.addGroup(oldObj);
						// re-add the parent collection
						objectStack.push(parentObj);
					} else {
						objectStack.push(oldObj);
					}

					String popType = (String) typeStack.pop();

				} else if (rawName.equals(COLLECTION_TAG)) { // accept and push
					// a copy
					foundIe = NODE;
					IeRequest parentObj;
					IeCollection oldObj = (IeCollection) objectStack.pop();
					parentObj = null;

					if (!objectStack.isEmpty()) {

						// Only an IeRequest may sit under a collection; any other object below it
						// throws ClassCastException, which the catch below logs, leaving the
						// collection and parent already popped.
						parentObj = (IeRequest) objectStack.pop();
						parentObj.addCollection(oldObj);

						// re-add the parent request
						objectStack.push(parentObj);
					} else {
						objectStack.push(oldObj);
					}

					String popType = (String) typeStack.pop();
				} else if (rawName.equals(REQUEST_TAG)) { // leave the request on the stack
					foundIe = NODE;
					IeRequest oldObj = (IeRequest) objectStack.pop();

					objectStack.push(oldObj);

					String popType = (String) typeStack.pop();

				} // end else if AND endElement() handlers

				if (foundIe == NA) {
					LogWriter.log.println("error", "End of XML element detected, but it is not an I*E object");
				}
			}
		} catch (Exception e){
			LogWriter.log.println("error",e);
		}
		         if(DEBUG)LogWriter.log.println("debug", "End of endElement: " + rawName);

	} // endElement(String)

	/** Characters. */
	@Override
	public void characters(char ch[], int start, int length) {

		StringBuffer outputBuf = null;

		if(DEBUG)display("Start of characters: ", ch, start, length);

		// Only text between D start and end tags is kept; whitespace between other elements is
		// ignored. The parser may split one text run into several calls, each appended separately.
		if (datumStarted) {
			outputBuf = new StringBuffer(length + 1);
			outputBuf.append(ch, start, length);

			IeDatum datumV = IeDatum.newIeDatum(outputBuf.toString());
			IeObject parentTag = (IeObject) objectStack.peek();

			// Text inside an M element goes into the named metadata of the top object, taking
			// precedence over attribute data.
			if (metaName != null) {
				parentTag.appendMetaDatum(metaName, datumV);
			} else if (parentTag instanceof IeAtt) {

				((IeAtt) parentTag).appendDatum(datumV);
			} else {
				LogWriter.log.println("error", "characters discarded -" + outputBuf.toString() + "-");
			}
		}

		if(DEBUG)LogWriter.log.println("debug", "End of characters");

		return;
	} // characters(char[],int,int)


	public String getElementName(Attributes atts) {

		String retName = "";
		String checkName = "NAME";

		// The first NAME attribute wins; an absent one yields the empty string, which the node and
		// request branches treat as no name.
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getQName(i).equals(checkName)) {
				retName = atts.getValue(i);
				break;
			}
		}

		return retName;
	}

	public String getElementValue(Attributes atts) {

		String retName = "";
		String checkName = "VALUE";

		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getQName(i).equals(checkName)) {
				retName = atts.getValue(i);
				break;
			}
		}

		return retName;
	}

	public String getElementKey(Attributes atts) {

		String retName = "";
		String checkName = "KEY";

		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getQName(i).equals(checkName)) {
				retName = atts.getValue(i);
				break;
			}
		}

		return retName;
	}

	public String getElementType(Attributes atts) {

		String retValue = "";
		String checkName = "TYPE";

		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getQName(i).equals(checkName)) {
				retValue = atts.getValue(i);
				break;
			}
		}

		return retValue;
	}

	@Override
	public void warning(SAXParseException ex) {
		// Level rises with severity: 1 warning, 2 recoverable error, 3 fatal. A warning never
		// lowers a higher level already recorded.
		foundErrorLevel = Math.max(foundErrorLevel, 1);
        if(DEBUG){
			LogWriter.log.println(
					"debug",
					"Warning: " + ex.getMessage() + " (" + ex.getSystemId()
							+ ':' + ex.getLineNumber() + ','
							+ ex.getColumnNumber() + ')');
        }
		// Messages are wrapped as XML comments so the collected text can be embedded in returned
		// XML.
		returnData.append("<!-- Warning: ").append(ex.getMessage())
				.append(" (L:").append(ex.getLineNumber()).append(",C:")
				.append(ex.getColumnNumber()).append(')').append(" -->\n");

	}

	@Override
	public void error(SAXParseException ex) {

		foundErrorLevel = 2;
        if(DEBUG){
			LogWriter.log.println("debug",
					"Recoverable Error: " + ex.getMessage() + " ("
							+ ex.getSystemId() + ':' + ex.getLineNumber() + ','
							+ ex.getColumnNumber() + ')');
        }
		returnData.append("<!-- Recoverable Error: ").append(ex.getMessage())
				.append(" (L:").append(ex.getLineNumber()).append(",C:")
				.append(ex.getColumnNumber()).append(')').append(" -->\n");

	}

	@Override
	public void fatalError(SAXParseException ex) {
		foundErrorLevel = 3;
        if(DEBUG){
			LogWriter.log.println("debug", "Fatal Error: " + ex.getMessage() + " ("
					+ ex.getSystemId() + ':' + ex.getLineNumber() + ','
					+ ex.getColumnNumber() + ')');
        }
		returnData.append("<!-- Fatal Error: ").append(ex.getMessage())
				.append(" (L:").append(ex.getLineNumber()).append(",C:")
				.append(ex.getColumnNumber()).append(')').append(" -->\n");


	}

	/**
	 * Escapes newlines and tabs so a text chunk logs on one line.
	 */
	private static void display(String trace, char ch[], int start, int length) {
		StringBuilder out = new StringBuilder(trace);

		for (int i = start; i < start + length; i++) {
			switch (ch[i]) {

			case '\n':
				out.append("\\n");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				out.append(ch[i]);
				break;
			}
		}
		LogWriter.log.println("debug", out.toString());

	}

}
