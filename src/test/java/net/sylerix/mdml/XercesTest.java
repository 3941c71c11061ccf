/*
 * Tests for the Xerces-backed document: building a Factory over a new root, serializing, saving
 * and reloading, navigating and editing elements, parsing attributes, and refusing XSL transforms.
 * Each test creates its own Document, so nothing is shared.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import org.junit.Test;

public class XercesTest {

	@Test
	public void rootLoadSerializeAndSave() throws Exception {
		net.sylerix.mdml.xerces.Document document = new net.sylerix.mdml.xerces.Document();
		Factory factory = new Factory(document.root("factory"));
		factory.setName("X");
		factory.addProduct().setText("p");
		assertEquals(1, factory.getProducts().length);
		assertTrue(document.serialize().contains("<factory name=\"X\"><product>p</product></factory>"));

		java.io.File file = java.io.File.createTempFile("xerces", ".xml");
		file.deleteOnExit();
		document.save(file);
		// Reloading the saved temp file must restore the name attribute; the next load asks for
		// product, which is not the document element, and still expects its text.
		assertEquals("X", new net.sylerix.mdml.xerces.Document().load("factory", file).getAttribute("name"));
		assertEquals("p", new net.sylerix.mdml.xerces.Document()
				.load("product", document.serialize()).getText());
	}

	@Test(expected = MdmlException.class)
	public void loadWithoutTheRootThrows() throws Exception {
		new net.sylerix.mdml.xerces.Document().load("user", "<factory/>");
	}

	@Test
	public void elementOperations() throws Exception {
		net.sylerix.mdml.dom.Element root = new net.sylerix.mdml.xerces.Document()
				.load("factory", "<factory><Monitor/><product><protocol/></product></factory>");
		// The lowercase lookup is expected to find the Monitor child, while the descendant search
		// returns nothing for it.
		assertEquals(1, root.getChildElements("monitor").length);
		assertEquals(0, root.getDecendantElements("monitor").length);
		net.sylerix.mdml.dom.Element protocol = root.getDecendantElements("protocol")[0];
		assertEquals("product", protocol.getParentElement().getNodeName());

		net.sylerix.mdml.dom.Element copy = root.appendChild(root.createElement("notify"));
		root.replaceChild(root.createElement("process"), copy);
		// notify was appended after Monitor and product, so it and its replacement sit at index 2.
		assertEquals("process", root.getChildElements()[2].getNodeName());
		root.removeChild(root.getChildElements()[2]);
		assertEquals(2, root.getChildElements().length);

		net.sylerix.mdml.dom.Element clone = root.cloneElement(false);
		assertEquals(0, clone.getChildElements().length);
		root.setAttribute("size", "2.9");
		// The value 2.9 is expected to truncate to 2, and a missing attribute yields the default.
		assertEquals(2, root.getAttributeAsInt("size", -1));
		assertEquals(-1, root.getAttributeAsInt("name", -1));
	}

	@Test
	public void transformIsRefused() throws Exception {
		net.sylerix.mdml.xerces.Document document = new net.sylerix.mdml.xerces.Document();
		Factory factory = new Factory(document.root("factory"));
		try {
			factory.transform("sheet.xsl");
			fail();
		} catch (MdmlException expected) {
		}
		try {
			factory.transform(factory);
			fail();
		} catch (MdmlException expected) {
		}
		try {
			document.transform("sheet.xsl");
			fail();
		} catch (MdmlException expected) {
		}
	}
}
