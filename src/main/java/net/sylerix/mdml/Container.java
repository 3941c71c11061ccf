package net.sylerix.mdml;

public class Container extends Document {

	public static final String mdml = "container";

	public Container(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public String getExtension() {
		String extensions = getAttribute("extensions");
		// The first space-separated entry, as in Stream.getExtension.
		int blank = extensions.indexOf(" ");
		if (blank != -1)
			extensions = extensions.substring(0, blank);
		return extensions;
	}

}
