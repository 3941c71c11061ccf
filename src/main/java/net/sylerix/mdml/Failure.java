package net.sylerix.mdml;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describes a failure with a type, the time it occured and a detail message.
 */
/*
 <failure type="connect" occured="04/12/01 09:23:00 EST">Some error haspened</failure>
*/
public class Failure extends net.sylerix.mdml.Document {

	/** The name of the element in the Document **/
	public static final String mdml = "failure";
	
	public Failure(net.sylerix.mdml.dom.Element element) {
		super(element);
	}
	
	/** Set the Failure Type **/
	public void setType(String type) {
		setAttribute("type", type);
	}
	
	/** Get the Failure Type **/
	public String getType() {
		return getAttribute("type");
	}
	
	/** Set the time the Failure Occured **/
	public void setOccured(java.util.Date occured) {
		// Uses the same pattern as getOccured so values round-trip, for example "04/12/01 09:23:00
		// EST". The year has two digits.
		setAttribute("occured", new SimpleDateFormat("yy/MM/dd HH:mm:ss z").format(occured));
	}
	
	/** Get the time the Failure Occured **/
	public java.util.Date getOccured() {
		SimpleDateFormat formatter =
			new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		String occuredDateAsString = getAttribute("occured");
		Date occured = null;
		try {
			occured = formatter.parse(occuredDateAsString);
		}
		catch(Exception e) {
			occured = new Date();
		}
		return occured;
	}
	
	/** Set the Failure Detail (Error Message) **/
	public void setDetail(String detail) {
		setText(detail);
	}
	
	/** Get the Failure Detail (Error Message) **/
	public String getDetail() {
		return getText();
	}
	
}
