package net.sylerix.mdml;

public class Pipe extends Document {

	public static final String mdml = "pipe";

	public Pipe(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
