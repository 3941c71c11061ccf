package net.sylerix.mdml;

public class Destination extends Document {

	public static final String mdml = "destination";

	public Destination(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
