/*
 * JUnit tests for XSLT transforms of a Message with a text-output stylesheet that prints id= and
 * the message id. The sheet is given as a file path, as a parsed element, or inside a renderer
 * chosen by name.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class TransformTest {

	private static final String SHEET = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:output method='text'/><xsl:template match='/'>id=<xsl:value-of select='//message/@id'/></xsl:template>"
			+ "</xsl:stylesheet>";

	@Test
	public void transformWithASheetFile() throws Exception {
		// The sheet goes to a temporary file deleted when the JVM exits, and only its path is
		// passed.
		java.io.File sheet = java.io.File.createTempFile("sheet", ".xsl");
		sheet.deleteOnExit();
		Files.write(sheet.toPath(), SHEET.getBytes("UTF-8"));
		assertEquals("id=42", new Message("<message id='42'/>").transform(sheet.getPath()));
	}

	@Test(expected = MdmlException.class)
	public void missingSheetFileThrows() throws Exception {
		// A sheet path that does not exist raises MdmlException.
		new Message("<message/>").transform("no-such-sheet.xsl");
	}

	@Test
	public void transformWithASheetElement() throws Exception {
		// The same sheet is parsed into a Document and passed as an element.
		Element sheet = new Document("xsl:stylesheet", SHEET);
		assertEquals("id=7", new Message("<message id='7'/>").transform(sheet));
	}

	@Test
	public void messageRendersByRendererNameIgnoringCase() throws Exception {
		// render picks the renderer by name ignoring case and applies the stylesheet inside it;
		// getRenderer returns null for a name that is not present.
		Message message = new Message("<message id='42'><render><renderer name='html'><p/></renderer>"
				+ "<renderer name='text'>" + SHEET + "</renderer></render></message>");
		assertEquals("id=42", message.render("TEXT"));
		assertNull(message.getRender().getRenderer("pdf"));
	}
}
