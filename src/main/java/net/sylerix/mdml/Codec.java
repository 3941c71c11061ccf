package net.sylerix.mdml;

public class Codec extends Document {

	public static final String mdml = "codec";

	public Codec(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
