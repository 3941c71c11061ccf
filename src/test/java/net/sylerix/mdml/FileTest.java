package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class FileTest {

	@Test
	public void attributes() throws Exception {
		File file = new File("<file type='FILE' version='original' size='12' modified='x' resubmitSource='TRUE'/>");
		assertTrue(file.isType(File.Type.FILE));
		assertTrue(file.isOriginal());
		assertEquals(12, file.getSize());
		assertEquals(-1, file.getModified());
		assertTrue(file.isResubmitSource());
		assertFalse(new File().getResubmitSource());
		assertNull(file.getExpires());

		Date expires = new Date(System.currentTimeMillis() / 1000 * 1000);
		file.setExpirationDate(expires);
		assertEquals(expires, file.getExpires());
		file.setUserData("u");
		file.setPath("/media/clip.mov");
		assertEquals("u", file.getUserData());
		assertEquals("/media", file.getParentDirectory());
		assertNull(new File("<file path='clip.mov'/>").getParentDirectory());
	}

	@Test
	public void uuidIsAssignedOnce() throws Exception {
		File file = new File("<file uuid=''/>");
		assertNull(file.getUuid());
		String uuid = file.assignUuid();
		new Uuid(uuid);
		assertEquals(uuid, file.assignUuid());
		assertEquals(uuid, file.getUuid());
	}

	@Test
	public void urlKeepsAnAnonymousForm() throws Exception {
		File file = new File();
		assertNull(file.getURL());
		file.setURL("ftp://jane:secret@host.example:21/in/clip.mov");
		assertEquals("ftp://host.example:21/in/clip.mov", file.getAttribute("anon_url"));
		assertEquals("jane", file.getURL().getUsername());
		file.setURL(new URLParser("http://h/a.txt"));
		assertEquals("http://h/a.txt", file.getAttribute("anon_url"));
	}

	@Test
	public void setFileRecordsPathSizeAndModified() throws Exception {
		java.io.File disk = java.io.File.createTempFile("clip", ".mov");
		disk.deleteOnExit();
		java.nio.file.Files.write(disk.toPath(), new byte[5]);
		File file = new File();
		file.setFile(disk);
		assertEquals(5, file.getSize());
		assertEquals(disk.lastModified(), file.getModified());
		assertEquals("mov", file.getFile().getExtension());
		assertEquals(disk.getParent(), file.getParentDirectory());
	}

	@Test
	public void containersProtocolsAndSubFiles() throws Exception {
		File file = new File("<file><container extensions='mov qt'/><container/></file>");
		assertEquals("mov", file.getContainer().getExtension());
		file.newContainer();
		assertEquals(1, file.getChildElements("container").length);
		file.removeContainer();
		assertNull(file.getContainer());

		assertFalse(file.needsTransport());
		file.addProtocol();
		file.addProtocols(new Protocol[] { null, file.getProtocol() });
		assertEquals(2, file.getProtocols().length);
		assertTrue(file.needsTransport());
		file.setProtocols(new Protocol[0]);
		assertFalse(file.needsTransport());

		file.addFile(new File("<file name='a'/>"));
		file.addFiles(new File[] { new File("<file name='b'/>"), null });
		File[] instance = file.getInstanceFiles();
		assertEquals(3, instance.length);
		assertSame(file, instance[0]);
		assertEquals("b", instance[2].getName());

		Map<String, File> map = file.getInstanceFilesMap(2);
		assertSame(file, map.get("file[2]"));
		assertEquals("a", map.get("file[2]/file[1]").getName());
		assertEquals(3, map.size());

		file.removeFiles(file.getFiles());
		assertEquals(0, file.getFiles().length);
	}

	@Test
	public void storeIsTheFilesOwnElseTheContents() throws Exception {
		Content content = new Message("<message><parcel><content name='clip'><store name='shared'/>"
				+ "<file><container extensions='mxf'/></file><file><store name='own'/></file></content></parcel></message>")
				.getParcel().getContents()[0];
		File[] files = (File[]) content.getContentInstances()[0].getInstanceFiles();
		File first = (File) content.getContentInstances()[0];
		File second = (File) content.getContentInstances()[1];
		assertEquals(1, files.length);
		assertEquals("shared", first.getStore().getName());
		assertEquals("own", second.getStore().getName());
		assertEquals("clip.mxf", first.getNameByContent());

		Store store = new Store();
		store.setName("new");
		first.setStore(store);
		assertEquals("new", first.getStore().getName());
	}

	@Test
	public void fileParserNames() throws Exception {
		FileParser parser = new FileParser("/media.v1/clip.v2.mov");
		assertEquals("clip.v2", parser.getBase());
		assertEquals("clip", parser.getRoot());
		assertEquals("mov", parser.getExtension());
		assertNull(new FileParser("/media.v1/readme").getExtension());
		assertEquals("readme", new FileParser("/media.v1/readme").getBase());
		assertNull(parser.getHost());
	}

	@Test
	public void fileParserNewUniqueNeverReusesAName() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("unique").toFile();
		FileParser first = FileParser.newUnique(dir.getPath(), "job", "xml");
		FileParser second = FileParser.newUnique(dir.getPath(), "job", "xml");
		assertEquals("job.xml", first.getName());
		assertEquals("job.1.xml", second.getName());
		assertTrue(second.exists());
		assertNull(FileParser.newUnique(dir.getPath(), null, "xml"));
		first.delete();
		second.delete();
		dir.delete();
	}

	@Test
	public void urlParserParsesAndComposes() throws Exception {
		URLParser url = new URLParser("smb://corp;jane:se:cret@host.example:445/share/dir/clip.tar.gz?x=1#top");
		assertEquals("smb", url.getProtocol());
		assertEquals("corp", url.getDomain());
		assertEquals("jane", url.getUsername());
		assertEquals("se:cret", url.getPassword());
		assertEquals("host.example", url.getHost());
		assertEquals(445, url.getPort());
		assertEquals("x=1#top", url.getQuery());
		assertEquals("/share/dir", url.getPath());
		assertEquals("clip.tar.gz", url.getName());
		assertEquals("clip.tar", url.getBase());
		assertEquals("clip", url.getRoot());
		assertEquals("gz", url.getExtension());
		assertEquals("readme", new URLParser("http://h/dir.v1/readme").getBase());
		assertEquals("smb://corp;jane:se:cret@host.example:445/share/dir/clip.tar.gz?x=1#top", url.toString());
		assertEquals("smb://host.example:445/share/dir/clip.tar.gz?x=1#top", url.toAnonymousString());

		URLParser relative = new URLParser("http", "h", -1, "my dir/a b.txt", "u", null);
		assertEquals("http://u@h/my dir/a b.txt", relative.toString());
		assertEquals("http://u@h/my+dir/a+b.txt", relative.toString("UTF-8"));
		assertEquals("/a+b/c", URLParser.encode("/a b/c", "UTF-8"));
		assertEquals(new java.net.URL("http://h:8080/a.txt"), new URLParser("http://h:8080/a.txt#r").getURL());
		assertEquals("r", new URLParser("http://h:8080/a.txt#r").getReference());
		assertNull(new URLParser("http://h").getHost());
		assertEquals(-1, new URLParser("http://h:x/a").getPort());
	}
}
