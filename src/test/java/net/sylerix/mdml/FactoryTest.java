package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;

import org.dom4j.io.SAXReader;
import org.junit.Test;

public class FactoryTest {

	private static final String VERSION = "<private owner='net.sylerix'><version>6.1</version></private>";

	@Test
	public void namesDescriptionsAndChildren() throws Exception {
		Factory factory = new Factory("<factory name='Dailies' description='Proxies'/>");
		assertEquals("Dailies (Proxies)", factory.toString());
		factory.setDescription("");
		assertEquals("Dailies", factory.toString());

		Product product = factory.addProduct();
		Monitor monitor = factory.addMonitor(new Monitor());
		Notify notify = factory.addNotify(new Notify());
		Process process = factory.addProcess(new Process(new Factory("<factory><process/></factory>")
				.getChildElements("process")[0].getElement()));
		assertEquals(1, factory.getProducts().length);
		assertEquals(1, factory.getMonitors().length);
		assertEquals(1, factory.getNotifys().length);
		assertEquals(1, factory.getProcessors().length);

		factory.removeProduct(product);
		factory.removeMonitor(monitor);
		factory.removeNotify(notify);
		factory.removeProcess(process);
		assertEquals(0, factory.getChildElements().length);
	}

	@Test
	public void equalsByNameIgnoringCaseAndSortsByName() throws Exception {
		Factory b = new Factory("<factory name='b'/>");
		Factory a = new Factory("<factory name='A'/>");
		assertEquals(b, new Factory("<factory name='B'/>"));

		Factory[] factories = { b, a };
		Arrays.sort(factories, new Factory.FactoryComparator());
		assertSame(a, factories[0]);
	}

	@Test
	public void changedFlag() throws Exception {
		Factory factory = new Factory();
		assertFalse(factory.changed());
		factory.setChanged(true);
		assertTrue(factory.changed());
		factory.setChanged(false);
		assertEquals("", factory.getAttribute("changed"));
	}

	@Test
	public void currentVersionNeedsEveryActionAtTheVersion() throws Exception {
		String actions = "<monitor>" + VERSION + "</monitor><process>" + VERSION + "</process>"
				+ "<product><container>" + VERSION + "</container><protocol>" + VERSION + "</protocol></product>"
				+ "<notify>" + VERSION + "</notify>";
		assertTrue(new Factory("<factory>" + actions + "</factory>").isCurrentVersion());
		// A product without a container still has its protocols checked.
		assertTrue(new Factory("<factory><product><protocol>" + VERSION + "</protocol></product></factory>")
				.isCurrentVersion());

		String[] kinds = { "monitor", "process", "container", "protocol", "notify" };
		for (String kind : kinds) {
			String old = actions.replaceFirst("<" + kind + ">" + VERSION,
					"<" + kind + "><private owner='net.sylerix'><version>5.9</version></private>");
			assertFalse(kind, new Factory("<factory>" + old + "</factory>").isCurrentVersion());
			String missing = actions.replaceFirst("<" + kind + ">" + VERSION, "<" + kind + ">");
			assertFalse(kind, new Factory("<factory>" + missing + "</factory>").isCurrentVersion());
		}
	}

	@Test
	public void restructureRewritesEachOldLayout() throws Exception {
		String pcm = "<codec>"
				+ "<audio-profile uuid='4A01F5B3-E275-45CD-A35D-36CA897E5DDB'><audio-rate/></audio-profile>"
				+ "<audio-profile uuid='E3685E95-3295-4905-B715-05126C6BFCB9'><audio-rate/></audio-profile>"
				+ "<audio-profile uuid='76CCF72F-6A5A-4C5E-AB7D-DB494B425B09'><audio-rate/></audio-profile>"
				+ "<audio-profile uuid='A7BAB5FA-DCC9-435F-AD15-B82775BBAAE6'><audio-rate/></audio-profile>"
				+ "<audio-profile uuid='7031EBE7-5991-4384-A538-F4E4F4C02FA3'><audio-rate/></audio-profile></codec>";
		String xml = "<factory>"
				+ "<monitor uuid='{6F91F7BB-7434-4b25-A504-61FA6893AFE7}'><setup><parse-filename/></setup><recovery>true</recovery></monitor>"
				+ "<monitor uuid='{F3F7EF1B-1A41-4fe0-9ACF-6276247B29A1}'><setup><label/></setup><recovery>no</recovery></monitor>"
				+ "<monitor uuid='{41B65C76-001A-4e6b-A2BC-C9C996ED28F8}'><setup><houseId/><isci/><date/></setup></monitor>"
				+ "<product>"
				+ "<container><codec><eia608/><video-codec/><video-codec/></codec>"
				+ "<codec uuid='6343833C-5FB9-4056-A3D1-6D90E9335BBE'><frame-mode-enable><frame-mode/><frame-mode/></frame-mode-enable></codec>"
				+ "<codec><video-profile><video-pid/></video-profile></codec>"
				+ "<codec uuid='0F1A856D-7F43-4AC1-ADE9-91CEE022EB78'><audio-profile><audio-pid/></audio-profile></codec>"
				+ "<codec uuid='C64E79D8-BE58-4633-BADF-E3CDD552443D'><audio-profile><lfe-filter-enable name='Enable LFE Filter'/></audio-profile></codec>"
				+ "<codec uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF'><audio-profile><audio-pid/><dialog-norm/><line-mode/><rf-mode/></audio-profile></codec>"
				+ "</container>"
				+ "<container uuid='B71511E8-6664-4413-A690-A10D9A6A0B76'>"
				+ "<codec><audio-subcodec><sample-rate/><bits/><additional-audio-stream>true<audio-subcodec/><audio-subcodec/></additional-audio-stream></audio-subcodec></codec>"
				+ pcm + "</container>"
				+ "<container uuid='74DBEF53-DB1B-4713-ABC8-08387D1959C1'><codec><aspect-ratio/></codec></container>"
				+ "<container uuid='2F51CCC6-9EE7-49BF-ADC1-507561DDE22A'/>"
				+ "<container uuid='13CE9A26-A271-4B58-A73B-EB4FEE4F7484'/>"
				+ "<container uuid='29793A5C-EF6D-4DA6-B363-2FB10564F4E8'/>"
				+ "<protocol type='x-leitch-ftp'><connection/></protocol>"
				+ "<protocol name='Local Storage'/>"
				+ "</product></factory>";
		org.dom4j.Document out = new SAXReader().read(new StringReader(
				Factory.restructureFactory(new Factory(xml)).serialize()));

		String[] present = {
				"/factory/monitor/setup/metadata",
				"/factory/monitor/setup/playback_label",
				"/factory/monitor[1][@mediaRecoveryFlag='true'][not(recovery)]",
				"/factory/monitor[2][@mediaRecoveryFlag='false'][not(recovery)]",
				"/factory/monitor/setup/dublist-format[@type='fixed']/dublist-type[.='Column Format'][houseId][isci][date]",
				"/factory/product/container/codec[not(eia608)][count(video-codec/eia608)=2]",
				"/factory/product/container/codec[count(frame-mode)=2][not(frame-mode-enable)]",
				"/factory/product/container/codec[video-pid][video-profile[not(video-pid)]]",
				"/factory/product/container/codec[@uuid='0F1A856D-7F43-4AC1-ADE9-91CEE022EB78'][audio-pid]",
				"//lfe-filter-enable[@name='Enable LFE Lowpass Filter']",
				"/factory/product/container/codec[@uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF'][audio-pid][dialog-norm][line-mode][rf-mode]",
				"//codec/sample-rate/codec-profile[.='Stream 1'][audio-subcodec/bits]",
				"//codec/sample-rate/codec-profile[@streamNum='2'][.='Stream 3'][@uuid='BCA885DD-FDC4-45cb-83E8-3DBB0CAE32BF']",
				"//aspect-ratio[@name='Aspect Ratio Setting (Headers only)']",
				"/factory/product/container[@uuid='3995B900-7DC9-419A-A5F3-FCBDD9F2A098']",
				"/factory/product/container[@uuid='01F8E277-43C3-41EC-B18C-5F3A21543A36']",
				"/factory/product/container[@uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF']",
				"/factory/product/protocol[@name='Harris LXF WANStreamer']/connection[@name='Harris LXF WANStreamer']",
				"/factory/product/protocol[not(@type)][@name != 'Local Storage']",
				"//audio-profile[@uuid='4A01F5B9-E275-45CD-A35D-36CA897E5DDB']/audio-rate[@type='exclusive']",
				"//audio-profile[@uuid='F126E84C-4726-480A-B5F7-D48BF3893660']/audio-rate[@type='exclusive']",
				"//audio-profile[@uuid='F5791602-D869-4BBC-AB2A-87D4F8F85DA0']/audio-rate[@type='exclusive']",
				"//audio-profile[@uuid='3973FCEC-845B-4050-9BF3-09964CE8FFD1']/audio-rate[@type='exclusive']",
				"//audio-profile[@uuid='08601332-7543-48A3-9307-112E8F2C4F99']/audio-rate[@type='exclusive']" };
		for (String path : present)
			assertNotNull(path, out.selectSingleNode(path));
		assertNull(out.selectSingleNode("//parse-filename | //frame-mode-enable | //additional-audio-stream"));
	}
}
