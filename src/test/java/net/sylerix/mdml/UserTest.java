/*
 * JUnit tests for User: account fields that fall back to the user's own attributes, factory lists
 * sorted and found by name, children created once, and a version check across all factories.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class UserTest {

	@Test
	public void accountFieldsFallBackToTheUserAttributes() throws Exception {
		// Without an account child the getters read the user attributes, and getAccount reports
		// the same user name.
		User user = new User("<user username='jane' password='pw' address='jane@mail.example' personal='Jane'/>");
		assertEquals("jane", user.getUserName());
		assertEquals("pw", user.getPassword());
		assertEquals("jane@mail.example", user.getAddress());
		assertEquals("Jane", user.getPersonal());
		assertEquals("jane", user.getAccount().getUserName());

		// An account child's username wins over the user's own, and toString adds the personal
		// name in parentheses only when it is not empty.
		User withAccount = new User("<user username='old'><account username='jane' personal=''/></user>");
		assertEquals("jane", withAccount.getUserName());
		assertEquals("jane", withAccount.toString());
		withAccount.setPersonal("Jane");
		assertEquals("jane (Jane)", withAccount.toString());
	}

	@Test
	public void factoriesSortedAndFoundByName() throws Exception {
		User user = new User("<user><factory name='b'/><factory name='A'/><factory name='c'/></user>");
		// Names sort ignoring case, so A comes before b.
		assertEquals(Arrays.asList("A", "b", "c"), user.getFactoryNames());
		assertEquals("b", user.getFactory("B").getName());
		assertNull(user.getFactory("d"));
		// getFactory matches ignoring case and returns null for an unknown or a null name.
		assertNull(user.getFactory(null));

		user.removeFactory(user.getFactory("a"));
		// After A is removed, the new factory named 0 is the first returned, ahead of b and c.
		user.addFactory().setName("0");
		assertEquals("0", user.getFactories()[0].getName());
	}

	@Test
	public void destinationAndDecodeAreCreatedOnce() throws Exception {
		User user = new User();
		// Repeated calls reuse the one child instead of adding another.
		user.getDestination();
		user.getDestination();
		user.getDecode();
		assertEquals(1, user.getChildElements("destination").length);
		assertEquals(1, user.getChildElements("decode").length);
	}

	@Test
	public void currentVersionNeedsEveryFactoryCurrent() throws Exception {
		String current = "<factory name='a'><monitor><private owner='net.sylerix'><version>6.1</version></private></monitor></factory>";
		// A user with no factories counts as current, and so does one whose factory has a monitor
		// with private version 6.1; a single monitor with no private version makes the whole user
		// not current.
		assertTrue(new User().isCurrentVersion());
		assertTrue(new User("<user>" + current + "</user>").isCurrentVersion());
		assertFalse(new User("<user>" + current + "<factory name='b'><monitor/></factory></user>").isCurrentVersion());
	}
}
