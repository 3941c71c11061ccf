package net.sylerix.mdml;

public class Process extends Document {

	public static final String mdml = "process";

	public Process(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

}
