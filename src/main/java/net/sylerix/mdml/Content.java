package net.sylerix.mdml;

import java.util.Hashtable;

/**
 * A content of a parcel: its files and the store they share.
 */
public class Content extends Document {

	public static final String mdml = "content";

	public Content(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public String getName() {
		return getAttribute("name");
	}

	/** The first store, or null. */
	public Store getStore() {
		return (Store) getFirstChild(Store.class, "store");
	}

	public ContentInstance[] getContentInstances() {
		Element[] files = getChildElements(File.class, "file");
		ContentInstance[] result = new ContentInstance[files.length];
		for (int i = 0; i < files.length; i++)
			result[i] = (File) files[i];
		return result;
	}

	/**
	 * The key of this content's store in a map built by Message.buildMap, where xpath is this
	 * content's key.
	 */
	public String getStoreTs(String xpath, Hashtable filePaths) {
		return xpath + "/store[1]";
	}

}
