/*
 * JUnit tests for Monitor and Notify settings, children and equality, and for the Signal and
 * Targets host lists. Monitor and Notify equal each other by uuid regardless of case, while
 * Monitor.compareTo and Targets.compareTo compare their content instead. Notify keeps its priority
 * as a setup parameter, and sortPriority orders by it.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import org.junit.Test;

public class MonitorNotifyTest {

	private static final String UUID = "{6F91F7BB-7434-4b25-A504-61FA6893AFE7}";

	@Test
	public void monitorSettingsAndTheirDefaults() throws Exception {
		// A bare monitor is enabled, with collectives and takeover on, media recovery and
		// user-defined time off, priority 3 and no takeover host.
		Monitor monitor = new Monitor();
		assertTrue(monitor.enabled());
		assertTrue(monitor.useCollectives());
		assertTrue(monitor.takeoverEnabled());
		assertFalse(monitor.mediaRecoveryEnabled());
		assertFalse(monitor.userDefinedTimeEnabled());
		assertEquals(3, monitor.getPriority());
		assertNull(monitor.getTakeoverHost());

		monitor.setEnableFlag(false);
		monitor.setMediaRecoveryFlag(true);
		monitor.setUserDefinedTime(5);
		// setType stores the type in lower case, and isType matches the enum constant against it.
		monitor.setType("SYSTEM");
		assertFalse(monitor.enabled());
		assertTrue(monitor.mediaRecoveryEnabled());
		assertEquals(5, monitor.userDefinedTime());
		assertEquals("system", monitor.getType());
		assertTrue(monitor.isType(Monitor.Type.SYSTEM));

		monitor.setName("Watch");
		// toString is the name, with the user description added in parentheses once it is set.
		assertEquals("Watch", monitor.toString());
		monitor.setUserDescription("Incoming");
		assertEquals("Watch (Incoming)", monitor.toString());
	}

	@Test
	public void monitorChildren() throws Exception {
		Monitor monitor = new Monitor();
		// Arguments are name, type, description and value; the parameter is then found by name.
		monitor.getSetup().addParameter("path", "text", "Path", "/in");
		assertEquals("/in", monitor.getSetup().getParameter("path").getValue());
		assertNull(monitor.getHost());
		monitor.setHost(new Host("<host name='a'/>"));
		monitor.setHost(new Host("<host name='b'/>"));
		assertEquals("b", monitor.getHost().getName());
		assertEquals(1, monitor.getChildElements("host").length);

		monitor.addLabel().setName("one");
		monitor.addLabel(new Label()).setName("two");
		assertEquals("two", monitor.getLabels()[1].getName());

		// newProtocol replaces any existing protocol, so after two calls one protocol with the
		// second name remains.
		monitor.newProtocol().setAttribute("name", "first");
		monitor.newProtocol().setAttribute("name", "second");
		assertEquals("second", monitor.getProtocol().getAttribute("name"));
		assertEquals(1, monitor.getChildElements("protocol").length);

		monitor.getStatus().setHost("h");
		assertEquals("h", monitor.removeStatus().getHost());
		assertNull(monitor.removeStatus());
		monitor.getTargets().addHost("t");
		assertEquals("t", monitor.getTargets().getHosts()[0].getName());
		// addManual returns the manual it added, which removeManual takes back, leaving none.
		monitor.removeManual(monitor.addManual("text/plain"));
		assertNull(monitor.getManual());
	}

	@Test
	public void monitorEqualsByUuidAndComparesSettings() throws Exception {
		// One monitor with every compared setting; each entry of differences below changes or
		// removes exactly one of them.
		String xml = "<monitor uuid='" + UUID + "' user_description='d' userDefinedTime='1' takeoverHost='H'>"
				+ "<setup><a>1</a></setup><protocol name='p'/><host name='h'><store name='s'/></host>"
				+ "<targets><host name='t'/></targets></monitor>";
		Monitor monitor = new Monitor(xml);
		assertEquals(monitor, new Monitor("<monitor uuid='" + UUID.toLowerCase() + "'/>"));
		assertNotEquals(monitor, new Monitor());
		// A takeover host that differs only in case still compares equal, while each single change
		// in differences, or an empty monitor, makes compareTo false.
		assertTrue(monitor.compareTo(new Monitor(xml.replace("'H'", "'h'"))));

		String[] differences = {
				xml.replace("user_description='d'", "user_description='e'"),
				xml.replace("takeoverHost='H'", ""),
				xml.replace("<a>1</a>", "<a>2</a>"),
				xml.replace("<protocol name='p'/>", ""),
				xml.replace("<protocol name='p'/>", "<protocol name='q'/>"),
				xml.replace("<store name='s'/>", ""),
				xml.replace("<host name='t'/>", "<host name='u'/>") };
		for (String other : differences)
			assertFalse(other, monitor.compareTo(new Monitor(other)));
		assertFalse(monitor.compareTo(new Monitor()));
	}

	@Test
	public void notifyPriorityIsASetupParameter() throws Exception {
		Notify notify = new Notify();
		// A fresh notify has priority 0; setting it creates one setup parameter of type VARIABLE
		// with maximum 100, and setting it again updates that parameter instead of adding one.
		assertEquals(0, notify.getPriority());
		notify.setPriority(70);
		assertEquals(70, notify.getPriority());
		Parameter priority = notify.getSetup().getParameter(Notify.Reserved.PRIORITY);
		assertEquals(Parameter.Type.VARIABLE, priority.getType());
		assertEquals(100.0, priority.getMaximum(), 0);
		notify.setPriority(20);
		assertEquals(1, notify.getSetup().getParameters().length);

		Notify[] notifys = { new Notify(), notify, new Notify("<notify><setup><priority>80</priority></setup></notify>") };
		// sortPriority orders the array in place from highest to lowest: 80, 70, then the default
		// 0.
		Notify.sortPriority(notifys);
		assertEquals(80, notifys[0].getPriority());
		assertSame(notify, notifys[1]);
	}

	@Test
	public void notifyChildrenAndEquality() throws Exception {
		Notify notify = new Notify("<notify uuid='" + UUID + "' name='Mail'/>");
		assertEquals("Mail", notify.toString());
		// The same uuid in lower case and without a name is still equal; toString gives the name.
		assertEquals(notify, new Notify("<notify uuid='" + UUID.toLowerCase() + "'/>"));
		assertNotEquals(notify, new Notify());

		notify.addManual("application/pdf");
		assertEquals("application/pdf", notify.getManual().getContentType());
		notify.addLabel().setName("l");
		assertEquals(1, notify.getLabels().length);
		// As with Monitor, a second newProtocol replaces the first.
		notify.newProtocol();
		notify.newProtocol();
		assertEquals(1, notify.getChildElements("protocol").length);
		assertNotNull(notify.getProtocol());
	}

	@Test
	public void signalsAndTargets() throws Exception {
		Signal signal = new Signal(new Document("signal").getElement());
		// addMonitor and addNotifys append every element of the given array.
		signal.addMonitor(new Monitor[] { new Monitor(), new Monitor() });
		signal.addNotifys(new Notify[] { new Notify() });
		assertEquals(2, signal.getMonitors().length);
		assertEquals(1, signal.getNotifys().length);

		Targets targets = new Targets();
		// Four entries give three hosts; after removeHost of a, b comes first.
		targets.addHosts(new String[] { "a", null, "b", "a" });
		assertEquals(3, targets.getHosts().length);
		targets.removeHost("a");
		assertEquals("b", targets.getHosts()[0].getName());

		Targets same = new Targets();
		same.addHost("B");
		// Host names compare ignoring case, an extra host makes the result false, and order
		// counts: b,c against c,b is false.
		assertTrue(targets.compareTo(same));
		same.addHost("c");
		assertFalse(targets.compareTo(same));
		targets.addHost("c");
		Targets reordered = new Targets();
		reordered.addHosts(new String[] { "c", "b" });
		assertFalse(targets.compareTo(reordered));
	}
}
