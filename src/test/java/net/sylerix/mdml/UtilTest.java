/*
 * Unit tests for the utility classes: Uuid generation, parsing, formatting and equality,
 * version-string comparison, and splitting a mail address into resource, user name and domain.
 * Each test builds its own values, so no state is shared.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.text.ParseException;

import org.junit.Test;

public class UtilTest {

	@Test
	public void uuidsGenerateParseAndFormat() throws Exception {
		Uuid generated = new Uuid();
		// Formatting must give lowercase hex in braces with 8-4-4-4-12 digits, and the result must
		// parse back to an equal value.
		assertTrue(generated.toString().matches("\\{[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\}"));
		assertEquals(generated, new Uuid(generated.toString()));

		Uuid parsed = new Uuid("6F91F7BB-7434-4b25-A504-61fa6893afe7");
		assertEquals("{6f91f7bb-7434-4b25-a504-61fa6893afe7}", parsed.toString());
		// equals is expected to accept a String and ignore case and braces.
		assertTrue(parsed.equals("{6F91F7BB-7434-4B25-A504-61FA6893AFE7}"));
		assertEquals(parsed.hashCode(), new Uuid("{6F91F7BB-7434-4B25-A504-61FA6893AFE7}").hashCode());
		assertFalse(parsed.equals("not a uuid"));
		// Each field prints as zero-padded hex: 0x1a fills eight digits as 0000001a, and 4 fills
		// twelve.
		assertEquals("{0000001a-0001-0002-0003-000000000004}",
				new Uuid(0x1a, (short) 1, (short) 2, (short) 3, 4).toString());
	}

	@Test
	public void malformedUuidsThrow() {
		String[] bad = { null, "6F91F7BB", "6F91F7BB-7434-4b25-A504-zz" };
		for (String s : bad) {
			try {
				new Uuid(s);
				fail(s);
			} catch (ParseException expected) {
			}
		}
	}

	@Test
	public void versionsCompareNumberByNumber() {
		assertEquals(1, MdmlUtil.compareVersions("1.10", "1.9"));
		assertEquals(-1, MdmlUtil.compareVersions("5.9", "6.1"));
		// A missing trailing part is expected to count as zero, and null against an unparsable
		// version is expected to give 0.
		assertEquals(0, MdmlUtil.compareVersions("1.0", "1"));
		assertEquals(0, MdmlUtil.compareVersions(null, "0.x"));
	}

	@Test
	public void mailAddressParts() throws Exception {
		MailAddress address = new MailAddress("desk.jane@mail.example");
		assertEquals("jane", address.getUserName());
		assertEquals("desk", address.getResource());
		assertEquals("mail.example", address.getDomain());
		assertNull(new MailAddress("jane@mail.example").getResource());
		assertEquals("jane", new MailAddress("jane@mail.example").getUserName());
	}

	@Test(expected = javax.mail.internet.ParseException.class)
	public void mailAddressWithoutAtThrows() throws Exception {
		MailAddress address = new MailAddress();
		address.setAddress("jane");
		address.getDomain();
	}
}
