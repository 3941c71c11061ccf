package net.sylerix.mdml;

public class Composite extends Document {

	public static final String mdml = "composite";

	public Composite(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
