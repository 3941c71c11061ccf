package net.sylerix.mdml;

public class Edit extends Document {

	public static final String mdml = "edit";

	public Edit(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
