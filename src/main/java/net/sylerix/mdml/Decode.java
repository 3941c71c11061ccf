package net.sylerix.mdml;

public class Decode extends Document {

	public static final String mdml = "decode";

	public Decode(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
