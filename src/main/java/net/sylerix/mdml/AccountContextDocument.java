package net.sylerix.mdml;

/**
 * Base of the from and to nodes of an envelope.
 */
public class AccountContextDocument extends Document {

	public AccountContextDocument(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
