package net.sylerix.mdml;

public class Parcel extends Document {

	public static final String mdml = "parcel";

	public Parcel(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public Content[] getContents() {
		Element[] contents = getChildElements(Content.class, "content");
		Content[] result = new Content[contents.length];
		for (int i = 0; i < contents.length; i++)
			result[i] = (Content) contents[i];
		return result;
	}

}
