package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class FormatTest {

	private static final String U1 = "{6F91F7BB-7434-4b25-A504-61FA6893AFE7}";
	private static final String U2 = "{F3F7EF1B-1A41-4fe0-9ACF-6276247B29A1}";

	private static Element load(String root, String xml) throws MdmlException {
		return Element.newElement(root, new Document(root, xml).getElement());
	}

	@Test
	public void inputAndOutputFilesAndPipes() throws Exception {
		Input input = (Input) load("input", "<input><pipe/></input>");
		input.addFile("/in/a.mov", File.Version.ORIGINAL);
		input.addFiles(new File[] { new File(), null });
		input.addPipes(new Pipe[] { input.getPipes()[0], null });
		assertEquals(2, input.getFiles().length);
		assertEquals(2, input.getPipes().length);
		input.removePipe(input.getPipes()[0]);
		input.removeFile(input.getFiles()[1]);
		assertEquals(2, input.getChildElements().length);

		input.setContentInstance(new File("<file name='only'/>"));
		assertEquals(1, input.getChildElements().length);
		assertEquals("only", ((File) input.getContentInstance()).getName());

		Output output = (Output) load("output", "<output/>");
		output.addFile("/out/b.mov", File.Version.DUPLICATE);
		output.addFiles(new File[] { null, new File() });
		output.addPipe(input.addPipe((Pipe) load("pipe", "<pipe/>")));
		output.addPipes(new Pipe[] { null });
		assertEquals("/out/b.mov", output.getFiles()[0].getPath());
		assertEquals(2, output.getFiles().length);
		output.removeFile(output.getFiles()[0]);
		output.removePipe(output.getPipes()[0]);
		assertEquals(1, output.getChildElements().length);
	}

	@Test
	public void mergeSkipsStreamsAndProtocolsAlreadyThere() throws Exception {
		Encode encode = (Encode) load("encode", "<encode><container/><stream uuid='" + U1 + "'/></encode>");
		Encode update = (Encode) load("encode", "<encode><container/><stream uuid='" + U1.toLowerCase()
				+ "'/><stream uuid='" + U2 + "'/></encode>");
		encode.merge(update);
		// Containers are told apart by Element.equals, so each one of the update is added.
		assertEquals(2, encode.getContainers().length);
		assertEquals(2, encode.getStreams().length);
		assertEquals("Encoders", encode.toString());

		Source source = (Source) load("source", "<source><protocol uuid='" + U1 + "'/></source>");
		source.merge((Source) load("source", "<source><protocol uuid='" + U1 + "'/><protocol uuid='" + U2
				+ "'/><protocol uuid='" + U2 + "'/></source>"));
		assertEquals(3, source.getProtocols().length);
	}

	@Test
	public void formatContextAddsRemovesAndReplaces() throws Exception {
		Encode encode = (Encode) load("encode", "<encode/>");
		Container container = encode.addContainer(encode.addContainer());
		Container replaced = encode.replaceContainer(container, (Container) load("container", "<container extensions='mxf'/>"));
		assertEquals("mxf", encode.getContainers()[0].getExtension());
		encode.removeContainer(replaced);
		encode.removeStream(encode.addStream(encode.addStream()));
		encode.addComposite(encode.addComposite());
		assertEquals(1, encode.getComposites().length);
		encode.removeComposite(encode.getComposites()[0]);
		assertEquals(0, encode.getChildElements().length);
	}

	@Test
	public void hostsAndStores() throws Exception {
		Host host = new Host("<host name='Edit' description='Suite'><setup><http>8080.9</http><rmi>x</rmi></setup>"
				+ "<store name='main' description='Primary'><store-dir type='delivery' name='d1'/>"
				+ "<store-dir type='notify'/><store-dir type='delivery' name='d2'/></store></host>");
		assertEquals("Edit (Suite)", host.toString());
		assertEquals(8080, host.getPort(Host.Port.HTTP));
		assertEquals(-1, host.getPort(Host.Port.RMI));
		assertEquals(-1, host.getPort(Host.Port.SMTP));

		Store store = host.getFirstStore();
		assertEquals("main (Primary)", store.toString());
		assertEquals("d1", store.getStoreDir(StoreDir.DELIVERY).getName());
		assertNull(store.getStoreDir("Delivery"));
		assertEquals(2, store.getStoreDirs(StoreDir.DELIVERY).length);
		assertEquals(StoreDir.LOCALIZE, store.addStoreDir(StoreDir.LOCALIZE).getType());
		assertEquals(store, host.addStore((Store) load("store", "<store name='MAIN'/>")));
		host.addStores(new Store[] { null, new Store() });
		assertEquals(3, host.getStores().length);
		host.removeStore(host.getStores()[2]);

		assertEquals(host, new Host("<host name='edit'/>"));
		assertNotEquals(host, new Host("<host name='other'/>"));
		assertTrue(host.compareTo(new Host("<host name='Edit'><store name='MAIN'/></host>")));
		assertFalse(host.compareTo(new Host("<host name='edit'><store name='main'/></host>")));
		assertFalse(host.compareTo(new Host("<host name='Edit'><store name='other'/></host>")));
		assertFalse(host.compareTo(new Host("<host name='Edit'/>")));
		assertTrue(new Host("<host name='a'/>").compareTo(new Host("<host name='a'/>")));
	}

	@Test
	public void layersWithTheirContainerSetupAndEdits() throws Exception {
		Layer layer = (Layer) load("layer", "<layer type='VIDEO'><container/><container/></layer>");
		assertTrue(layer.isType(Layer.Type.VIDEO));
		layer.newContainer().setAttribute("extensions", "m2v");
		assertEquals(1, layer.getChildElements("container").length);
		layer.setContainer((Container) load("container", "<container extensions='mpg'/>"));
		assertEquals("mpg", layer.getContainer().getExtension());
		layer.getSetup().addParameter("gop", "variable", "GOP", "15");
		assertEquals(15, layer.getSetup().getParameter("gop").getValueAsInt());
		layer.addEdit();
		layer.addEdit();
		assertEquals(2, layer.getEdits().length);
	}

	@Test
	public void tracksAndMarkers() throws Exception {
		Track track = (Track) load("track", "<track uuid='" + U1 + "'/>");
		Marker marker = track.addMarker("scene", 300, "1.5 x 3");
		marker.setDuration(30);
		assertEquals("scene", track.getMarkers()[0].getName());
		assertEquals(300, track.getMarkers()[0].getTime());
		assertEquals(30, marker.getDuration());
		assertArrayEquals(new double[] { 1.5, Double.NaN, 3.0 }, marker.getValueAsDoubleArray(), 0);
		assertEquals("1.5 x 3", marker.getValue());

		Marker empty = track.addMarker("cut", 0, "");
		empty.setAttribute("time", "soon");
		assertEquals(-1, empty.getTime());
		assertEquals(-1, empty.getDuration());
		assertNull(empty.getValue());
		assertEquals(0, empty.getValueAsDoubleArray().length);

		assertEquals(track, load("track", "<track uuid='" + U1.toLowerCase() + "'/>"));
		assertEquals(track.hashCode(), load("track", "<track uuid='" + U1.toLowerCase() + "'/>").hashCode());
		assertNotEquals(track, load("track", "<track uuid='" + U2 + "'/>"));
	}

	@Test
	public void sessionPercentageStartAndCompletion() throws Exception {
		Session session = (Session) load("session", "<session current='100' total='100'/>");
		assertEquals(90, session.percentage());
		session.setCurrent(50);
		assertEquals(50, session.percentage());
		session.setCurrent(40);
		assertEquals(40, session.percentage());
		session.setCompressPercentage(false);
		session.setCurrent(100);
		assertEquals(100, session.percentage());
		session.setTotal(0);
		assertEquals(0, session.percentage());

		assertFalse(session.hasStarted());
		assertFalse(session.isComplete());
		Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
		session.setStarted(now);
		session.setCompleted(now);
		assertEquals(now, session.getStarted());
		assertTrue(session.isComplete());
		session.setAttribute("started", "later");
		assertFalse(session.hasStarted());
	}

	@Test
	public void labelsFiltersStreamsAndManuals() throws Exception {
		Label label = new Label();
		label.setUuid(U1);
		assertFalse(label.getHidden());
		assertEquals(label, load("label", "<label uuid='" + U1 + "'/>"));
		assertEquals(label.hashCode(), load("label", "<label uuid='" + U1 + "'/>").hashCode());
		assertNotEquals(label, new Label());

		Filter filter = (Filter) load("filter", "<filter name='Crop'/>");
		assertEquals("Crop", filter.toString());
		filter.getName("Scale");
		assertEquals("Scale", filter.toString());
		filter.addManual("text/html");
		assertEquals("text/html", filter.getManual().getContentType());
		filter.removeManual(filter.getManual());
		assertNull(filter.getManual());

		Stream stream = (Stream) load("stream", "<stream uuid='" + U1 + "' name='Video' extensions='m2v mpv'>"
				+ "<protocol/></stream>");
		assertEquals("Video", stream.toString());
		assertEquals("m2v", stream.getExtension());
		stream.addCodec();
		assertEquals(1, stream.getCodecs().length);
		assertNotNull(stream.getProtocol());
		assertEquals(stream, load("stream", "<stream uuid='" + U1 + "'/>"));
		assertNotEquals(stream, load("stream", "<stream uuid='bad'/>"));

		Manual manual = (Manual) load("manual", "<manual content-type='application/pdf' path='/doc/m.pdf'/>");
		assertEquals("/doc/m.pdf", manual.getPath());
	}

	@Test
	public void failuresAndWarnings() throws Exception {
		Date occured = new Date(System.currentTimeMillis() / 1000 * 1000 - 60000);
		Failure failure = new Message().getStatus().addFailure("connect", occured);
		failure.setDetail("refused");
		assertEquals("connect", failure.getType());
		assertEquals(occured, failure.getOccured());
		assertEquals("refused", failure.getDetail());

		Warning warning = new Message().getStatus().addWarning("slow", occured);
		warning.setDetail("late");
		assertEquals(occured, warning.getOccured());
		assertEquals("late", warning.getDetail());
		// A missing date reads as the current time.
		assertTrue(((Warning) load("warning", "<warning/>")).getOccured().after(occured));
		assertTrue(((Failure) load("failure", "<failure/>")).getOccured().after(occured));
	}
}
