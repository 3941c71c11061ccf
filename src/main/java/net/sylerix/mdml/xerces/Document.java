/*
 * Wraps a Xerces DOM document behind the mdml Document interface and holds one DOM tree at a time.
 * The root method and both load methods replace that tree by parsing XML, then return the first
 * element with the requested name, wrapped as an Element. The fragment method creates detached
 * elements owned by the current tree. The save and serialize methods write the whole held tree
 * through XMLSerializer. Because the tree is replaced outright, Elements taken from an earlier
 * tree stay tied to that old document.
 */
package net.sylerix.mdml.xerces;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import net.sylerix.mdml.MdmlException;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.InputSource;

public class Document
	implements net.sylerix.mdml.dom.Document {

	/**
	 * The wrapped DOM tree, replaced by root and both load methods and read by fragment, save and
	 * serialize.
	 */
	protected org.w3c.dom.Document document = null;


	/**
	 * Takes the document of a parser that has parsed nothing yet; the null checks in save,
	 * serialize and transform cover the case where no document exists.
	 */
	public Document() {
		DOMParser dp = new DOMParser();
		this.document = dp.getDocument();		
	}

	public Document(org.w3c.dom.Document doc) {
		this.document = doc;
	}

	public net.sylerix.mdml.dom.Element root(String rootName) 
		throws MdmlException {
		try {
			DOMParser dp = new DOMParser();
			// Builds a one-element document by parsing an empty tag, e.g. rootName "config" gives
			// "<config/>", so rootName must be a well-formed XML name or the parse fails.
			StringReader sr = new StringReader("<" + rootName + "/>");
			dp.parse(new InputSource(sr));
	
			this.document = dp.getDocument();
	
			org.w3c.dom.Element e = (org.w3c.dom.Element) (document.getElementsByTagName(rootName)).item(0);
			if (e == null) {
				// Caught just below and rewrapped, so callers only ever receive MdmlException.
				throw new RuntimeException("error parsing '" + rootName + "' xml, no root");
			}
	
			return new Element(e);
		} catch (Exception e) {
			throw new MdmlException(e);
		}
	}

	public net.sylerix.mdml.dom.Element fragment(String elementName) {
		// The new element is owned by the held document but is not attached to it; it stays
		// outside the tree until inserted, e.g. through Element.appendChild.
		org.w3c.dom.Element e = document.createElement(elementName);
		return new Element(e);
	}

	public net.sylerix.mdml.dom.Element load(String rootName, String xml) 
			throws MdmlException {
		try {
			DOMParser dp = new DOMParser();
			// do not resolve external entities or DTDs
			dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader(xml);
			dp.parse(new InputSource(sr));
	
			// Replaces the held tree, so Elements obtained before this call keep pointing into the
			// old one.
			this.document = dp.getDocument();
	
			// getElementsByTagName searches the whole document in document order, so this returns
			// the first element named rootName even if it is nested; rootName "item" on
			// "<list><item/></list>" returns the inner item, not the list.
			org.w3c.dom.Element e = (org.w3c.dom.Element) (document.getElementsByTagName(rootName)).item(0);
			if (e == null) {
				throw new RuntimeException("error parsing '" + rootName + "' xml, no root");
			}
			return new Element(e);
		} catch (Exception e) {
			throw new MdmlException(e);
		}
	}

	public net.sylerix.mdml.dom.Element load(String rootName, File xmlFile) 
			throws MdmlException {
		// Declared outside the try so the finally block can close the stream however the parse
		// ends; errors on close are ignored.
		FileInputStream fis = null;
		try {
			DOMParser dp = new DOMParser();
			// do not resolve external entities or DTDs
			dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			fis = new FileInputStream(xmlFile);
			dp.parse(new InputSource(fis));
	
			this.document = dp.getDocument();
	
			org.w3c.dom.Element e = (org.w3c.dom.Element) (document.getElementsByTagName(rootName)).item(0);
			if (e == null) {
				throw new RuntimeException("error parsing '" + rootName + "' xml, no root");
			}
	
			return new Element(e);
		} catch (Exception e) {
			throw new MdmlException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public void save(String fileName) 
		throws MdmlException {
		// Returns early when no tree is held, before any output file is created.
		if (document == null) {
			throw new MdmlException("Not the root element");
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			// Takes the output settings from the document itself, unlike serialize, which fixes
			// them.
			OutputFormat of = new OutputFormat(document);
			XMLSerializer serializer = new XMLSerializer(fos, of);
			DOMSerializer domSerializer = serializer.asDOMSerializer();
			domSerializer.serialize(this.document);		
			fos.close();
		} catch (Exception e) {
			throw new MdmlException(e);
		} finally {
			try {
				if (fos !=  null) {
					fos.close();
				}
			} catch (IOException ioe) {			}
		}
	}

	/**
	 * Same steps as save(String), with the target given as a File.
	 */
	public void save(File fileName) 
		throws MdmlException {
		if (document == null) {
			throw new MdmlException("Not the root element");
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			OutputFormat of = new OutputFormat(document);
			XMLSerializer serializer = new XMLSerializer(fos, of);
			DOMSerializer domSerializer = serializer.asDOMSerializer();
			domSerializer.serialize(this.document);		
			fos.close();
		} catch (Exception e) {
			throw new MdmlException(e);
		} finally {
			try {
				if (fos !=  null) {
					fos.close();
				}
			} catch (IOException ioe) {			}
		}
	}

	public String serialize() 
		throws MdmlException {
		if (document == null) {
			throw new MdmlException("Not the root element");
		}
		try {
			StringWriter sw = new StringWriter();
			// The method is "xml", the encoding is UTF-8 and indenting is off, so the result is
			// the whole tree as one unindented string.
			OutputFormat of = new OutputFormat("xml", "UTF-8", false);
			XMLSerializer serializer = new XMLSerializer(sw, of);
			DOMSerializer domSerializer = serializer.asDOMSerializer();
			domSerializer.serialize(this.document);		

			return sw.toString();
		} catch (Exception e) {
			throw new MdmlException(e);
		}
	}		

	/**
	 * Always throws: with no tree the message is "Not the root element", otherwise XSLT is
	 * reported as unsupported.
	 */
	public String transform(String xslSheet) 
			throws MdmlException {
		if (document == null) {
			throw new MdmlException("Not the root element");
		}
		throw new MdmlException("Implmentation does not support XSLT transforms");
	}
}
