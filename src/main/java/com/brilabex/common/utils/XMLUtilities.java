package com.brilabex.common.utils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for reading DOM elements: child elements by tag and the text of a node.
 */
public final class XMLUtilities {

	private XMLUtilities() {
	}

	/**
	 * The direct child elements with the given tag name, in document order.
	 */
	public static ArrayList<Element> getChildElementsByTagName(Element element, String tagName) {
		ArrayList<Element> result = new ArrayList<Element>();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only direct children are checked, unlike Element.getElementsByTagName, which
			// searches all descendants. The name is compared as written, prefix included.
			if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(child.getNodeName())) {
				result.add((Element) child);
			}
		}
		return result;
	}

	/**
	 * The first direct child element with the given tag name, or null.
	 */
	public static Element getChildElementByTagName(Element element, String tagName) {
		ArrayList<Element> children = getChildElementsByTagName(element, tagName);
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * The text (and CDATA) content of the node.
	 */
	public static String getNodeValue(Node node) {
		// Concatenates all descendant text, so the text of nested elements is included.
		return node.getTextContent();
	}
}
