/*
 * JUnit tests for upgrading a Factory or a Setup against a schema of the same shape, with the
 * reported node and change counts checked. The expected result keeps the user's enable flag,
 * priority, user description, takeover host, auto-add flag and host. It takes the name, private
 * version, exclusive setup values and manual text from the schema, drops setup parameters the
 * schema lacks and appends new ones.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import org.junit.Test;

public class UpgradeTest {

	private static final String UUID = "uuid='{6F91F7BB-7434-4b25-A504-61FA6893AFE7}'";

	/** Counts what the upgrade reports. */
	private static class Counter implements UpgradeProgress {
		/**
		 * Sums every count reported across calls; the text given to recordChange is ignored.
		 */
		int nodes;
		int changes;

		public void updateNodeCount(int nodeCount) {
			nodes += nodeCount;
		}

		public void updateChangeCount(int change) {
			changes += change;
		}

		public void recordChange(String change) {
		}
	}

	@Test
	public void upgradeReshapesToTheSchema() throws Exception {
		Factory old = new Factory("<factory><monitor " + UUID + " name='Old' enableFlag='false' priority='1'"
				+ " user_description='Mine' takeoverHost='a' autoAddHost='false'>"
				+ "<private owner='net.sylerix'><version>5.0</version></private>"
				+ "<setup><mode type='exclusive'>fast</mode><obsolete/></setup>"
				+ "<manual>old text</manual><host name='h'/></monitor></factory>");
		Factory schema = new Factory("<factory><monitor " + UUID + " name='New' enableFlag='true' priority='3'"
				+ " user_description='Template' takeoverHost='b' autoAddHost='true'>"
				+ "<private owner='net.sylerix'><version>6.1</version></private>"
				+ "<setup><mode type='exclusive'>slow</mode><added>1</added></setup>"
				+ "<manual/></monitor></factory>");
		Counter progress = new Counter();
		// The old factory is changed in place, so its monitor is read back afterwards.
		old.upgrade(schema, progress);

		Monitor monitor = old.getMonitors()[0];
		assertEquals("New", monitor.getName());
		assertFalse(monitor.enabled());
		assertEquals(1, monitor.getPriority());
		assertEquals("Mine", monitor.getUserDescription());
		assertEquals("a", monitor.getTakeoverHost());
		assertFalse(monitor.autoTargetNewHost());
		assertEquals("6.1", monitor.getPrivate("net.sylerix").getParameter("version").getValue());
		Setup setup = monitor.getSetup();
		// The exclusive mode takes the schema value slow; obsolete is gone, and added appears with
		// the schema value.
		assertEquals("slow", setup.getParameter("mode").getValue());
		assertNull(setup.getParameter("obsolete"));
		assertEquals("1", setup.getParameter("added").getValue());
		assertEquals("", monitor.getManual().getText());
		// The host has no counterpart in the schema but is kept.
		assertEquals("h", monitor.getHost().getName());
		// factory, monitor, private, version, setup, mode, manual and the host, which is only counted
		assertEquals(8, progress.nodes);
		// name removed and added, version, obsolete removed, added appended, manual cleared
		assertEquals(6, progress.changes);
	}

	@Test
	public void duplicateExclusiveChildrenKeepTheFirst() throws Exception {
		// Two exclusive children share one name; after the upgrade only one remains, holding a.
		Setup setup = new Monitor("<monitor><setup><mode type='exclusive'>a</mode>"
				+ "<mode type='exclusive'>b</mode></setup></monitor>").getSetup();
		Setup schema = new Monitor("<monitor><setup><mode type='exclusive'>a</mode></setup></monitor>").getSetup();
		setup.upgrade(schema, new Counter());
		assertEquals(1, setup.getParameters().length);
		assertEquals("a", setup.getParameters()[0].getValue());
	}
}
