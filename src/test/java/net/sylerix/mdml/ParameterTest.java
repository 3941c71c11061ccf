/*
 * JUnit tests for Parameter and for the contexts that hold parameters, using a helper that parses
 * a fragment inside a setup element. They cover the add, lookup, replace and remove operations
 * shared by every ParameterContext, typed reads with their fallbacks, numeric limits read from
 * attributes, value writing, equality and Setup comparison.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import org.junit.Test;

public class ParameterTest {

	/**
	 * Wraps the fragment in a setup element so it is parsed as that setup's first parameter.
	 */
	private static Parameter parameter(String xml) throws MdmlException {
		return (Parameter) new Setup(new Document("setup", "<setup>" + xml + "</setup>").getElement())
				.getParameters()[0];
	}

	@Test
	public void everyParameterContextAddsListsAndRemoves() throws Exception {
		// One context of each kind; every one must pass the same checks in the loop below.
		ParameterContext[] contexts = {
				new Setup(new Document("setup").getElement()),
				new Store(),
				new Filter(new Document("filter").getElement()),
				new Label(),
				new Parameter(),
				new Monitor().newPrivate("net.sylerix") };
		for (ParameterContext context : contexts) {
			assertFalse(context.hasParameters());
			// Lookup by name and by type ignores case; width and height are variable and mode is
			// exclusive, hence two variables.
			Parameter width = context.addParameter("width", "variable", "Width", "720");
			context.addParameter("height", "variable", "Height");
			Parameter mode = context.addParameter(parameter("<mode type='exclusive'>fast</mode>"));
			assertTrue(context.hasParameters());
			assertEquals("720", context.getParameter("WIDTH").getValue());
			assertEquals("Height", context.getParameters()[1].getDescription());
			assertEquals(2, context.getParameters("VARIABLE").length);
			assertNull(context.getParameter("depth"));

			// replaceParameter keeps the position, so depth takes width's first place; the two
			// removals then leave only height.
			Parameter depth = context.replaceParameter(width, parameter("<depth>8</depth>"));
			assertEquals("depth", context.getParameters()[0].getNodeName());
			context.removeParameter(depth);
			context.removeParameter(mode);
			assertEquals(1, context.getParameters().length);
		}
	}

	@Test
	public void typedValues() throws Exception {
		// Integer reads truncate, so 7.9 gives 7, and text gives 0; doubles accept exponent form,
		// and empty reads 0; booleans accept true in any case, read other text such as yes as
		// false, and use the default only when the value is absent.
		assertEquals(7, parameter("<p>7.9</p>").getValueAsInt());
		assertEquals(0, parameter("<p>abc</p>").getValueAsInt());
		assertEquals(2.5f, parameter("<p>2.5</p>").getValueAsFloat(), 0);
		assertEquals(1000.0, parameter("<p>1e3</p>").getValueAsDouble(), 0);
		assertEquals(0.0, parameter("<p/>").getValueAsDouble(), 0);
		assertTrue(parameter("<p>TRUE</p>").getValueAsBoolean(false));
		assertFalse(parameter("<p>yes</p>").getValueAsBoolean(true));
		assertTrue(parameter("<p/>").getValueAsBoolean(true));
		assertNull(parameter("<p/>").getValue());
	}

	@Test
	public void limits() throws Exception {
		// mod is read as an int, truncating 2.5 to 2, while add stays a double.
		Parameter limited = parameter("<p min='-1' max='10' mod='2.5' add='0.5' length='12' precision='3'/>");
		assertEquals(-1.0, limited.getMinimum(), 0);
		assertEquals(10.0, limited.getMaximum(), 0);
		assertEquals(2, limited.getModulus());
		assertEquals(0.5, limited.getIncrement(), 0);
		assertEquals(12, limited.getLength());
		assertEquals(3, limited.getPrecision());

		// Missing min and max open to the full double range; length and precision that are not
		// plain integers, such as 10.0 and x, read as 0, as does a missing mod.
		Parameter open = parameter("<p length='10.0' precision='x'/>");
		assertEquals(-Double.MAX_VALUE, open.getMinimum(), 0);
		assertEquals(Double.MAX_VALUE, open.getMaximum(), 0);
		assertEquals(0, open.getModulus());
		assertEquals(0, open.getLength());
		assertEquals(0, open.getPrecision());
	}

	@Test
	public void setValueWritesWholeNumbersWithoutAFraction() throws Exception {
		Parameter p = new Parameter();
		// A zero fraction is dropped: 3.0 is stored as "3", while 2.5 stays "2.5".
		p.setValue(3.0);
		assertEquals("3", p.getValue());
		p.setValue(2.5);
		assertEquals("2.5", p.getValue());
		p.setValue(true);
		assertEquals("true", p.getValue());
	}

	@Test
	public void fileSelectEqualsAndToString() throws Exception {
		assertEquals("*.mov", parameter("<p file-select='*.mov'/>").getFileSelect());
		// An empty file-select reads as null.
		assertNull(parameter("<p file-select=''/>").getFileSelect());

		// Equality compares name and value only: element name and type differ here, and an empty
		// element equals a self-closed one.
		assertEquals(parameter("<p name='a' type='x'>1</p>"), parameter("<q name='a'>1</q>"));
		assertNotEquals(parameter("<p name='a'>1</p>"), parameter("<p name='a'>2</p>"));
		assertEquals(parameter("<p name='a'/>"), parameter("<p name='a'></p>"));

		// toString shows the value, or the name when there is no value.
		assertEquals("1", parameter("<p name='a'>1</p>").toString());
		assertEquals("a", parameter("<p name='a'/>").toString());
	}

	@Test
	public void setupParameterByIndexAndCompare() throws Exception {
		Setup setup = new Setup(new Document("setup", "<setup><a>1</a><b>2</b></setup>").getElement());
		// The index lookup ignores the name argument and returns null past the end.
		assertEquals("2", setup.getParameter("ignored", 1).getValue());
		assertNull(setup.getParameter("ignored", 2));

		Setup same = new Setup(new Document("setup", "<setup><A>1</A><B>2</B></setup>").getElement());
		// compareTo ignores the case of element names and is false for a missing parameter and for
		// null.
		assertTrue(setup.compareTo(same));
		assertFalse(setup.compareTo(new Setup(new Document("setup", "<setup><a>1</a></setup>").getElement())));
		assertFalse(setup.compareTo(null));
	}
}
