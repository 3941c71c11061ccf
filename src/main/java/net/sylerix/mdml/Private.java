package net.sylerix.mdml;

/**
 * A section of settings private to one owner, such as the "net.sylerix" version parameter.
 */
public class Private extends ParameterContextDocument {

	public static final String mdml = "private";

	public Private(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	/** Sets the owner that Element.getPrivate matches ignoring case. */
	public void setOwner(String owner) {
		setAttribute("owner", owner);
	}
}
