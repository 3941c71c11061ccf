package net.sylerix.mdml;

import java.text.ParseException;

public class Protocol extends Document {

	public static final String mdml = "protocol";

	public Protocol(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof Protocol) {
			try {
				// Identity rests on the uuid alone, as for Stream.
				return new Uuid(getAttribute("uuid"))
						.equals(new Uuid(((Protocol) o).getAttribute("uuid")));
			} catch (ParseException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Compare the serialized form of both protocols, ignoring case.
	 */
	public boolean compareTo(Object o) {
		if (o == this)
			return true;
		if (o instanceof Protocol)
			return serialize().equalsIgnoreCase(((Protocol) o).serialize());
		return false;
	}

}
