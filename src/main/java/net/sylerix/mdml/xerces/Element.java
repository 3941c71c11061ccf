/*
 * Adapts a single W3C DOM element to the mdml Element interface, forwarding most calls to the
 * wrapped node. When appendChild or replaceChild adds a child, cloneNode copies it into this
 * element's owner document first. The caller's element therefore stays where it was, and the
 * returned wrapper points at the inserted copy. Lookup methods build a new wrapper for each
 * matched node on every call. The text helpers read or write only the first text child. Arguments
 * typed as the interface are cast to this class, so they must come from this implementation.
 */
package net.sylerix.mdml.xerces;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sylerix.mdml.MdmlException;

import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Element
	implements net.sylerix.mdml.dom.Element {

	/**
	 * Set by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	protected org.w3c.dom.Element element = null;

	public Element() {}
	public Element(org.w3c.dom.Element e) {
		this.element = e;
	}

	public org.w3c.dom.Element getElement() {
		return element;
	}

	public org.w3c.dom.Node getNode() {
		return element;
	}

	public org.w3c.dom.Node cloneNode(org.w3c.dom.Document doc) {
		// When doc already owns this element, a deep clone is enough. Otherwise importNode
		// deep-copies it into doc, because DOM rejects inserting a node from another document. In
		// both cases the original is left in place.
		org.w3c.dom.Document myOwner = this.element.getOwnerDocument();
		if (doc == myOwner) {
			return element.cloneNode(true);
		}
		return doc.importNode(element, true);
	}

	public String getNodeName() {
		return element.getNodeName();
	}

	public net.sylerix.mdml.dom.Element cloneElement(boolean deep) {		
		// With deep false, DOM copies only the element and its attributes, not its children; the
		// copy has no parent.
		org.w3c.dom.Element cloned_e = (org.w3c.dom.Element) element.cloneNode(deep);
		return new Element(cloned_e);
	}

	public String serialize() {
		// Returns null rather than throwing, both here and when writing fails.
		if (element.getOwnerDocument() == null) {
			return null;
		}
		try {
			StringWriter sw = new StringWriter();
			// Uses the same settings as Document.serialize but writes only this element's subtree.
			OutputFormat of = new OutputFormat("xml", "UTF-8", false);
			XMLSerializer serializer = new XMLSerializer(sw, of);
			DOMSerializer domSerializer = serializer.asDOMSerializer();
			domSerializer.serialize(element);		

			return sw.toString();
		} catch (IOException e) {
			return null;
		}
	}		

	public String transform(String xslSheet) 
			throws MdmlException {
		throw new MdmlException("Implmentation does not support XSLT transforms");
	}

	public String transform(net.sylerix.mdml.dom.Element xslSheet) 
			throws MdmlException {
		throw new MdmlException("Implmentation does not support XSLT transforms");
	}

	public Map<String,String> getAttributes() {
		org.w3c.dom.NamedNodeMap node_attrs = element.getAttributes();
		// Copies names and values into a new map, so editing the result does not touch the
		// element, and attribute order is not kept.
		Map<String,String> attrs = new HashMap<String,String>();
		for (int i = 0; i < node_attrs.getLength(); i++) {
			org.w3c.dom.Node n = node_attrs.item(i);
			attrs.put(n.getNodeName(), n.getNodeValue());
		}
		return attrs;
	}

	public String getAttribute(String attributeName) {
		return element.getAttribute(attributeName);
	}

	public int getAttributeAsInt(String attributeName, int defaultValue) {
		String s = element.getAttribute(attributeName);
		// DOM getAttribute gives an empty string for an absent attribute, which Double rejects, so
		// that case also returns defaultValue. Decimal text is accepted and truncated toward zero:
		// "3.7" gives 3, "-2.9" gives -2, "1e3" gives 1000.
		if (s == null) {
			return defaultValue;
		}
		try {
			Double d = new Double(s);
			return d.intValue();
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}

	public void setAttribute(String name, String value) {
		// A null name is ignored, and a null value is stored as an empty attribute.
		if (name == null) {
			return;
		}
		if (value == null) {
			element.setAttribute(name, "");
		} else {
			element.setAttribute(name, value);
		}
	}

	public void removeAttribute(String name) {
		element.removeAttribute(name);
	}

	public String getText() {
		// Returns the first text child only, so "<a>x<b/>y</a>" yields "x". It returns null when
		// there are no children or only non-text ones.
		if (!element.hasChildNodes()) {
			return null;
		}
		NodeList children = element.getChildNodes();
		for (int i =0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
				return children.item(i).getNodeValue();
			}
		}
		return null;
	}

	public void setText(String text) {
		// Null is ignored. Otherwise the first text child is overwritten, or a new text node is
		// appended after any existing children. Other text nodes are left unchanged.
		if (text == null) {
			return;
		}
		NodeList children = element.getChildNodes();
		for (int i =0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
				children.item(i).setNodeValue(text);
				return;
			}
		}
		org.w3c.dom.Text t = element.getOwnerDocument().createTextNode(text);
		element.appendChild(t);
	}

	public net.sylerix.mdml.dom.Element createElement(String elementName) {
		// The element is created in the same document but left detached; createChild below also
		// appends it as the last child.
		org.w3c.dom.Element e = element.getOwnerDocument().createElement(elementName);
		return new Element(e);
	}

	public net.sylerix.mdml.dom.Element createChild(String elementName) {
		org.w3c.dom.Element e = element.getOwnerDocument().createElement(elementName);
		element.appendChild(e);
		return new Element(e);
	}

	public net.sylerix.mdml.dom.Element appendChild(net.sylerix.mdml.dom.Element child) {
		// The caller's element is copied rather than moved, so the returned wrapper refers to the
		// copy now in this tree, not to the argument.
		org.w3c.dom.Node new_node = ((Element) child).cloneNode(this.element.getOwnerDocument());
		element.appendChild(new_node);
		return new Element((org.w3c.dom.Element) new_node);
	}

	public net.sylerix.mdml.dom.Element replaceChild(
			net.sylerix.mdml.dom.Element newChild, 
			net.sylerix.mdml.dom.Element oldChild) {
		// newChild is copied the same way, and oldChild must currently be a child of this element
		// for DOM to accept the replacement.
		org.w3c.dom.Node new_node = ((Element) newChild).cloneNode(this.element.getOwnerDocument());
		element.replaceChild(new_node, ((Element) oldChild).getNode());
		return new Element((org.w3c.dom.Element) new_node);
	}

	public void removeChild(net.sylerix.mdml.dom.Element child) {
		element.removeChild(((Element) child).getNode());
	}

	public net.sylerix.mdml.dom.Element getParentElement() {
		org.w3c.dom.Element e = (org.w3c.dom.Element) element.getParentNode();
		return new Element(e);
	}
	
	public net.sylerix.mdml.dom.Document getOwnerDocument() {
		// Builds a new wrapper around the same DOM document on each call, so saving it writes the
		// whole tree this element belongs to.
		return new Document(element.getOwnerDocument());
	}

	public net.sylerix.mdml.dom.Element[] getChildElements() {
		org.w3c.dom.NodeList children = element.getChildNodes();
		// Sized for every child node, but only element children are kept; text and comment nodes
		// are dropped.
		Vector<net.sylerix.mdml.dom.Element> ee = new Vector<net.sylerix.mdml.dom.Element>(children.getLength());
		for (int i =0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				ee.addElement(new Element((org.w3c.dom.Element) child));
			}
		}
		Element[] cc = new Element[ee.size()];
		ee.copyInto(cc);
		return cc;
	}

	public net.sylerix.mdml.dom.Element[] getChildElements(String name) {
		org.w3c.dom.NodeList children = element.getChildNodes();
		Vector<net.sylerix.mdml.dom.Element> ee = new Vector<net.sylerix.mdml.dom.Element>(children.getLength());
		for (int i =0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			// Name matching ignores case, whereas getDecendantElements matches exactly.
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE &&
					child.getNodeName().equalsIgnoreCase(name)) {
				ee.addElement(new Element((org.w3c.dom.Element) child));
			}
		}
		Element[] cc = new Element[ee.size()];
		ee.copyInto(cc);
		return cc;
	}

	public net.sylerix.mdml.dom.Element[] getDecendantElements(String name) {
		// Searches all descendants in document order, excluding this element itself; the name "*"
		// matches every descendant element.
		org.w3c.dom.NodeList children = element.getElementsByTagName(name);
		Element[] ee = new Element[children.getLength()];
		for (int i =0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			ee[i] = new Element((org.w3c.dom.Element) child);
		}
		return ee;
	}
}
