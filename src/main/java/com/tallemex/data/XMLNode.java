/*
 * Holds a mutable XML tree in which each node has an optional tag, a parent link, ordered
 * children, attributes and accumulated inner text. The static factories wrap their input in an
 * InputSource and let XMLContentHandler build the tree during construction, returning its root.
 * Nodes with a null tag are text nodes: getChildren and getChildrenByTag skip them, and toXML
 * prints them as escaped text. add and remove keep each child's parent link in step with the
 * children list.
 */
package com.tallemex.data;

import java.io.CharArrayReader;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.InputSource;

/**
 * A simple mutable XML tree node built from SAX events.
 */
@Deprecated
public class XMLNode {
	private String tag;
	private XMLNode parent;
	private List<XMLNode> children;
	private Map<String, String> attributes;
	/**
	 * Public and appended to directly by the SAX handler; constructors start it as an empty
	 * string.
	 */
	public String innerText;

	public static void main(String[] args) {
		XMLNode root = XMLNode.fromFile("file.xml");
		System.out.println(root.toXML());
	}

	public static XMLNode fromFile(String filepath) {
		return fromFile(new File(filepath));
	}

	public static XMLNode fromFile(File file) {
		return new XMLContentHandler(new InputSource(file.getPath())).getRoot();
	}

	public static XMLNode fromXML(String xml) {
		return fromReader(new CharArrayReader(xml.toCharArray()));
	}

	public static XMLNode fromReader(Reader characterStream) {
		return fromSource(new InputSource(characterStream));
	}

	public static XMLNode fromStream(InputStream byteStream) {
		return fromSource(new InputSource(byteStream));
	}

	public static XMLNode fromSource(InputSource source) {
		return new XMLContentHandler(source).getRoot();
	}

	public XMLNode(String tag) {
		children = new ArrayList<XMLNode>();
		attributes = new HashMap<String, String>();
		innerText = "";
		this.tag = tag;
	}

	/**
	 * Parses body by wrapping it in a contents element, so it may hold several top-level elements
	 * and text but must be well-formed; its top-level nodes are then moved under this node.
	 */
	public XMLNode(String tag, String body) {
		children = new ArrayList<XMLNode>();
		attributes = new HashMap<String, String>();
		innerText = "";
		this.tag = tag;

		XMLNode contents = XMLNode
				.fromXML("<contents>" + body + "</contents>");

		// The copy is needed because remove changes contents.children during the loop.
		ArrayList<XMLNode> tmp = new ArrayList<XMLNode>();
		tmp.addAll(contents.children);

		for (XMLNode child : tmp) {
			// Detaching first is required, since add throws for a child that still has a parent.
			contents.remove(child);
			this.add(child);
		}

	}

	/**
	 * Throws when the child has any parent, this node included, so a node is added to at most one
	 * parent.
	 */
	public void add(XMLNode child) {
		if (child.parent != null)
			throw new RuntimeException(
					"ERROR 291: Child already belongs to a different XML Node!");

		children.add(child);
		child.parent = this;
	}

	public void remove(XMLNode child) {
		if (child.parent != this)
			throw new RuntimeException(
					"ERROR 292: this node does not seem to be the child's parent");

		if (!children.contains(child))
			throw new RuntimeException(
					"ERROR 293: this node does not contain the specified child");
		
		children.remove(child);
		child.parent = null;
	}

	public XMLNode getParent() {
		return parent;
	}

	public String getTag() {
		return tag;
	}

	public Set<String> getAttributes() {
		return attributes.keySet();
	}

	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		setAttribute(key, "" + value);
	}

	public void setAttribute(String key, double value) {
		setAttribute(key, "" + value);
	}

	public void setAttribute(String key, boolean value) {
		setAttribute(key, "" + value);
	}

	public String toXML() {
		StringBuffer output = new StringBuffer();

		if (tag != null) {
			// Non-blank text or any child, text nodes included, gets open and close tags;
			// otherwise a self-closing tag is written. Attribute order follows the HashMap.
			if ((children.size() > 0) || (!innerText.trim().equals(""))) {
				output.append("\n<" + tag);

				for (String key : attributes.keySet()) {
					String attribute = " " + key + "=" + "\""
							+ StringUtilities.asciiToXML(attributes.get(key))
							+ "\"";
					output.append(attribute);
				}
				output.append(">");

				String innerTextToOutput = innerText.trim();
				// An element's own text escapes only &, < and >, while text nodes go through
				// asciiToXML.
				innerTextToOutput = innerTextToOutput.replaceAll("&", "&amp;");
				innerTextToOutput = innerTextToOutput.replaceAll("<", "&lt;");
				innerTextToOutput = innerTextToOutput.replaceAll(">", "&gt;");
				output.append(innerTextToOutput);

				// Tagged children begin with a newline, so replacing newlines with newline-tab
				// indents each nested line one level deeper.
				for (XMLNode child : children)
					output.append(child.toXML().replaceAll("\n", "\n\t"));

				// getChildren counts only tagged children, so the closing tag moves to its own
				// line only when one exists.
				if (this.getChildren().size() > 0)
					output.append("\n");

				output.append("</" + tag + ">");
			} else {
				output.append("\n<" + tag);

				for (String key : attributes.keySet()) {
					String attribute = " " + key + "=" + "\""
							+ StringUtilities.asciiToXML(attributes.get(key))
							+ "\"";
					output.append(attribute);
				}
				output.append(" />");
			}
		} else
			output.append(StringUtilities.asciiToXML(innerText.trim()));
		return output.toString();
	}

	public String getInnerXML() {
		String output = "";

		for (XMLNode child : children) {
			output += child.toXML();
		}

		return output;
	}

	public List<XMLNode> getChildren() {
		List<XMLNode> output = new ArrayList<XMLNode>();
		for (XMLNode child : children)
			if (child.getTag() != null)
				output.add(child);
		return output;
	}

	public List<XMLNode> getChildrenByTag(String tag) {
		List<XMLNode> output = new ArrayList<XMLNode>();

		for (XMLNode child : children)
			if (child.tag != null && child.tag.equals(tag))
				output.add(child);

		return output;
	}

	/**
	 * Throws unless exactly one child has the tag; two item children make getChild("item") fail.
	 */
	public XMLNode getChild(String tag) {
		List<XMLNode> children = getChildrenByTag(tag);

		if (children.size() == 0)
			throw new RuntimeException(this.tag + " has no children of type: "
					+ tag);

		if (children.size() > 1)
			throw new RuntimeException("Ambigious - " + this.tag
					+ " has multiple children of type: " + tag);

		return children.get(0);
	}

	/**
	 * Matches a stored value equal to value; when value is null, children without the key also
	 * match.
	 */
	public List<XMLNode> getChildrenByAttribute(String key, String value) {
		List<XMLNode> output = new ArrayList<XMLNode>();

		for (XMLNode child : children)
			if (child.attributes.get(key) == value
					|| (value != null && value.equals(child.attributes
							.get(key))))
				output.add(child);

		return output;
	}
}
