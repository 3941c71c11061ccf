/*
 * JUnit tests that pin down how a Message element behaves: its defaults and attributes, the single
 * children it creates on demand and can remove, copying and uuid equality, one-shot pause and
 * resume flags, the path-keyed map built over its tree, and its envelope, letter and status
 * children. Each test builds its own Message, either empty or from an XML string, so no state
 * passes from one test to another. Dates are cut to whole seconds before they are stored, so a
 * date that is written and read back compares equal.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class MessageTest {

	private static final String UUID = "{6F91F7BB-7434-4b25-A504-61FA6893AFE7}";

	/**
	 * Drops the millisecond part by integer division, e.g. 12345 becomes 12000, so equality holds
	 * even when only whole seconds survive storage.
	 */
	private static Date seconds(long time) {
		return new Date(time / 1000 * 1000);
	}

	@Test
	public void attributesAndChildren() throws Exception {
		// A fresh Message has no id and no uuid, and its priority is 3.
		Message message = new Message();
		assertNull(message.getMessageID());
		assertNull(message.getUuid());
		assertEquals(3, message.getPriority());
		message.setMessageID("42");
		message.setPriority(1);
		Date now = seconds(System.currentTimeMillis());
		message.setScheduled(now);
		message.setExclusiveHostFlag(true);

		assertEquals("42", message.getMessageID());
		assertEquals(1, message.getPriority());
		assertEquals(now, message.getScheduled());
		assertTrue(message.exclusiveHost());
		// A scheduled attribute that cannot be read as a date yields null rather than an
		// exception.
		assertNull(new Message("<message scheduled='soon'/>").getScheduled());

		// setHost replaces rather than adds: after two calls exactly one host child remains, and
		// it is the second one.
		message.setHost(new Host("<host name='a'/>"));
		message.setHost(new Host("<host name='b'/>"));
		assertEquals(1, message.getChildElements("host").length);
		assertEquals("b", message.getHost().getName());
		message.removeHost();
		assertNull(message.getHost());

		// These getters create each child when it is absent; envelope, letter, parcel and status
		// are the four children counted below.
		message.getEnvelope();
		message.getLetter();
		message.getParcel();
		message.getStatus().setHost("h");
		assertEquals("h", message.getStatus().getHost());
		assertEquals(4, message.getChildElements().length);
		// Removing letter and parcel, and a render that was never created, leaves envelope and
		// status; removeStatus returns what it removed, and a second call returns null, leaving
		// only the envelope.
		message.removeLetter();
		message.removeParcel();
		message.removeRender();
		assertEquals("h", message.removeStatus().getHost());
		assertNull(message.removeStatus());
		assertEquals(1, message.getChildElements().length);
	}

	@Test
	public void replicaKeepsTheExceptionAndEqualsByUuid() throws Exception {
		// The uuid is braced and upper case; the lower-case comparison below shows that uuid
		// equality ignores case.
		Message message = new Message("<message uuid='" + UUID + "' id='1'/>");
		Exception problem = new Exception();
		message.setException(problem);
		// replicate gives a distinct object that keeps the same exception instance and the id, and
		// it equals the original through the shared uuid; a message without a uuid is not equal.
		Message replica = message.replicate();
		assertNotSame(message, replica);
		assertSame(problem, replica.getException());
		assertEquals("1", replica.getMessageID());
		assertEquals(message, replica);
		assertEquals(message, new Message("<message uuid='" + UUID.toLowerCase() + "'/>"));
		assertNotEquals(message, new Message("<message/>"));
	}

	@Test
	public void pauseAndResumeAreRecognizedOnce() throws Exception {
		// Each flag reads false on the first query and true afterwards, so the first call both
		// reports and records it.
		Message message = new Message();
		assertFalse(message.pauseRecognized());
		assertTrue(message.pauseRecognized());
		assertFalse(message.resumeRecognized());
		assertTrue(message.resumeRecognized());
	}

	@Test
	public void mapKeysCountEachNameAmongSiblings() throws Exception {
		Message message = new Message("<message><parcel>"
				+ "<content><store name='s'><store-dir type='delivery'/><store-dir type='notify'/>"
				+ "<store-dir type='delivery'/></store><file><codec><x/></codec><file/></file></content>"
				+ "<note/><content><file><store name='own'/></file></content></parcel></message>");
		// Keys are paths whose index counts only same-named siblings: the second content is
		// content[2] even with a note between, and the third store-dir is store-dir[3] whatever
		// its type; note maps to a Parameter, while codec gets no entry.
		Hashtable map = message.buildMap();
		assertTrue(map.get("/message[1]") instanceof Message);
		assertTrue(map.get("/message[1]/parcel[1]/content[2]") instanceof Content);
		assertTrue(map.get("/message[1]/parcel[1]/note[1]") instanceof Parameter);
		assertTrue(map.get("/message[1]/parcel[1]/content[1]/store[1]/store-dir[3]") instanceof StoreDir);
		assertNull(map.get("/message[1]/parcel[1]/content[1]/file[1]/codec[1]"));
		// getMapArray takes a path without a final index and returns every entry of that name at
		// that level, here both contents.
		assertEquals(2, Message.getMapArray("/message[1]/parcel[1]/content", map).length);

		String content = "/message[1]/parcel[1]/content[1]";
		// The nested file has no store of its own and resolves to the content's store s; the file
		// with its own store child gets that one, named own.
		File subFile = (File) map.get(content + "/file[1]/file[1]");
		assertEquals("s", subFile.getStoreTs(content + "/file[1]/file[1]", map).getName());
		File own = (File) map.get("/message[1]/parcel[1]/content[2]/file[1]");
		assertEquals("own", own.getStoreTs("/message[1]/parcel[1]/content[2]/file[1]", map).getName());

		Store store = (Store) map.get(content + "/store[1]");
		// Only the two store-dirs of type delivery out of the three are returned.
		assertEquals(2, store.getStoreDirsTs(content + "/store[1]", map, StoreDir.DELIVERY).length);

		// A handler collects the log text, and parent handlers are turned off so each record is
		// counted once and none reaches the console.
		final StringBuilder logged = new StringBuilder();
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.append(record.getMessage()).append('\n');
			}
			public void flush() {
			}
			public void close() {
			}
		});
		message.printMap(logger);
		// printMap logs one line per map entry, and each line names the key path and the element.
		assertEquals(map.size(), logged.toString().split("\n").length);
		assertTrue(logged.toString().contains("key = '/message[1]/parcel[1]', 'parcel'"));
	}

	@Test
	public void needsTransportWhenAnInstanceFileHasAProtocol() throws Exception {
		// The only protocol sits on a file nested in the second top-level file; once it is removed
		// through the accessor chain below, needsTransport turns false, and an empty message needs
		// none.
		Message message = new Message("<message><parcel><content><file/><file><file><protocol/></file></file>"
				+ "</content></parcel></message>");
		assertTrue(message.needsTransport());
		File sub = message.getParcel().getContents()[0].getContentInstances()[1].getInstanceFiles()[1];
		sub.removeProtocol(sub.getProtocol());
		assertFalse(message.needsTransport());
		assertFalse(new Message().needsTransport());
	}

	@Test
	public void envelopeDatesSubjectAndAddresses() throws Exception {
		// An unset received date reads null, but setReceivedDate(null) stores a non-null date
		// instead of clearing it; a null subject reads back as "(no subject)".
		Envelope envelope = new Message().getEnvelope();
		Date sent = seconds(System.currentTimeMillis() - 60000);
		envelope.setSentDate(sent);
		assertEquals(sent, envelope.getSentDate());
		assertNull(envelope.getReceivedDate());
		envelope.setReceivedDate(null);
		assertNotNull(envelope.getReceivedDate());
		envelope.setSubject(null);
		assertEquals("(no subject)", envelope.getSubject());

		// getFrom and getMonitor return the same child on every call, so a name set through one
		// chain is seen through the other; setMonitor replaces it, leaving one.
		Monitor monitor = envelope.getFrom().getMonitor();
		monitor.setName("watch");
		assertEquals("watch", envelope.getFrom().getMonitor().getName());
		envelope.getFrom().setMonitor(new Monitor());
		assertEquals(1, envelope.getFrom().getChildElements("monitor").length);
		// getTo likewise creates a single to child.
		envelope.getTo();
		assertEquals(1, envelope.getChildElements("to").length);
	}

	@Test
	public void letterSplitsPlainTextIntoParagraphs() throws Exception {
		Letter letter = new Message().getLetter();
		assertNull(letter.getTextPlain());
		// CRLF line ends become \n and the trailing line end is kept; empty text reads back as
		// empty, not null.
		letter.setTextPlain("first\r\nsecond\n");
		assertEquals("first\nsecond\n", letter.getTextPlain());
		letter.setTextPlain("");
		assertEquals("", letter.getTextPlain());
	}

	@Test
	public void statusLatestOfEachAndRemoval() throws Exception {
		Status status = new Message().getStatus();
		Date earlier = seconds(System.currentTimeMillis() - 60000);
		Date later = seconds(System.currentTimeMillis());
		// Actions are added out of time order; getLatestAction goes by date, not insertion, so
		// queued wins, and getAction matches the type ignoring case and returns null when absent.
		status.addAction("queued", later);
		status.addAction("started", earlier);
		status.addFailure("connect", earlier);
		status.addFailure("timeout", later);
		status.addWarning("slow", earlier);
		assertEquals(2, status.getActions().length);
		assertEquals("queued", status.getLatestAction().getType());
		assertEquals("started", status.getAction("STARTED").getType());
		assertNull(status.getAction("done"));
		assertEquals("timeout", status.getLatestFailure().getType());
		assertEquals("slow", status.getWarnings()[0].getType());

		Status nested = status.addStatus(new Status("<status host='n'/>"));
		assertEquals("n", nested.getHost());
		// removeAll drops every child, including the nested status, after which both latest
		// queries return null.
		status.removeAll();
		assertEquals(0, status.getChildElements().length);
		assertNull(status.getLatestAction());
		assertNull(status.getLatestFailure());

		// An action whose occured attribute is emptied loses to a dated one, so the older started
		// is the latest.
		status.addAction("queued", later).setAttribute("occured", "");
		status.addAction("started", earlier);
		assertEquals("started", status.getLatestAction().getType());
	}
}
