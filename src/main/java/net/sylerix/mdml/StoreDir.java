/*
 * Wraps a store-dir element as a File. The no-argument constructor builds a new store-dir document
 * and wraps its element, and the four constants are plain string values.
 */
package net.sylerix.mdml;

public class StoreDir extends File {

	public static final String mdml = "store-dir";

	public static final String LOCALIZE = "localize";
	public static final String TRANSCODE = "transcode";
	public static final String DELIVERY = "delivery";
	public static final String NOTIFY = "notify";

	public StoreDir() throws MdmlException {
		super(new Document(mdml).getElement());
	}
	
	public StoreDir(net.sylerix.mdml.dom.Element element) {
		super(element);
	}


}
