package net.sylerix.mdml;

/**
 * Base class of the MDML element classes. The constructors that take a root name build a new DOM
 * through the jaxp implementation, which is the one that supports XSLT.
 */
public class Document extends Element {

	public Document(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	/** A new document holding only an empty element named root. */
	public Document(String root) throws MdmlException {
		super(newDocument().root(root));
	}

	/** The first element named root in the parsed xml. */
	public Document(String root, String xml) throws MdmlException {
		super(newDocument().load(root, xml));
	}

	/** The first element named root in the xml read from file. */
	public Document(String root, java.io.File file) throws MdmlException {
		super(newDocument().load(root, file));
	}

	/** A new element named root holding a copy of content. */
	public Document(String root, Document content) throws MdmlException {
		this(root);
		appendChild(content);
	}

	private static net.sylerix.mdml.dom.Document newDocument() throws MdmlException {
		try {
			return new net.sylerix.mdml.jaxp.Document();
		}
		catch (Exception e) {
			throw new MdmlException(e);
		}
	}
}
