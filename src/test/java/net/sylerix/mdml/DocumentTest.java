package net.sylerix.mdml;

import static org.junit.Assert.*;

import org.junit.Test;

public class DocumentTest {

	@Test
	public void createLoadSerializeAndSave() throws Exception {
		Factory created = new Factory();
		created.setName("F");
		assertTrue(created.serialize().endsWith("<factory name=\"F\"/>"));
		assertEquals("F", new Factory(created.serialize()).getName());

		java.io.File file = java.io.File.createTempFile("factory", ".xml");
		file.deleteOnExit();
		created.getOwnerDocument().save(file);
		assertEquals("F", new Factory(file).getName());
	}

	@Test(expected = MdmlException.class)
	public void missingRootThrows() throws Exception {
		new Factory("<user/>");
	}

	@Test
	public void childrenComeBackAsTheirTypedClass() throws Exception {
		Message message = new Message("<message><host name='h'/><STATUS/><note/></message>");
		Element[] children = message.getChildElements();
		assertTrue(children[0] instanceof Host);
		assertTrue(children[1] instanceof Status);
		// A name that maps to no class is wrapped as Parameter.
		assertTrue(children[2] instanceof Parameter);
		assertTrue(message.getChildElements("host")[0] instanceof Host);
		assertNull(Element.newElement(String.class, message.getElement()));
	}

	@Test
	public void defaultChildElementsMapStoreDirAndConnectionHosts() throws Exception {
		Host host = new Host("<host><store><store-dir type='delivery'/><other/></store>"
				+ "<connection><host/></connection></host>");
		Element[] storeChildren = host.getStores()[0].getDefaultChildElements(Label.class);
		assertTrue(storeChildren[0] instanceof StoreDir);
		assertTrue(storeChildren[1] instanceof Label);

		Element connection = host.getChildElements("connection")[0];
		assertTrue(connection.getDefaultChildElements(Label.class)[0] instanceof Parameter);
	}

	@Test
	public void messageWrapsACopyOfItsContent() throws Exception {
		Factory factory = new Factory("<factory name='F'/>");
		Message message = new Message(factory);
		factory.setName("G");
		assertEquals("F", ((Factory) message.getFirstChild()).getName());
	}

	@Test
	public void privateSectionsAreOnePerOwnerIgnoringCase() throws Exception {
		Monitor monitor = new Monitor();
		monitor.newPrivate("net.sylerix").addParameter("version", "text", "Version", "6.1");
		assertEquals("6.1", monitor.newPrivate("NET.SYLERIX").getParameter("version").getValue());
		assertEquals(1, monitor.getChildElements("private").length);
		assertNull(monitor.getPrivate("other"));
		assertNull(monitor.newPrivate(null));

		monitor.removePrivate(monitor.getPrivate("Net.Sylerix"));
		assertNull(monitor.getPrivate("net.sylerix"));
	}
}
