package net.sylerix.mdml;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An action of a status, with its type and the time it occured.
 */
public class Action extends Document {

	public static final String mdml = "action";

	public Action(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public void setType(String type) {
		setAttribute("type", type);
	}

	public String getType() {
		return getAttribute("type");
	}

	public void setOccured(Date occured) {
		setAttribute("occured", new SimpleDateFormat("yy/MM/dd HH:mm:ss z").format(occured));
	}

	/** A missing or unparsable attribute gives null. */
	public Date getOccured() {
		try {
			return new SimpleDateFormat("yy/MM/dd HH:mm:ss z").parse(getAttribute("occured"));
		}
		catch (Exception e) {
			return null;
		}
	}

}
