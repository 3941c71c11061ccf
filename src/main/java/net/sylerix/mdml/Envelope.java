/*
 * Wraps an envelope document: sent and received timestamps and a subject stored as attributes,
 * plus from and to children that the getters create when absent. Dates use the pattern yy/MM/dd
 * HH:mm:ss z, so milliseconds are lost and parsing places the two-digit year within
 * SimpleDateFormat's century window.
 */
package net.sylerix.mdml;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Envelope extends Document
{
	public static final String mdml = "envelope";
	
	public Envelope(net.sylerix.mdml.dom.Element e)
	{
		super(e);
	}	
	
	public void setSentDate(java.util.Date date)
	{
		// A null date stamps the current time.
		if(date == null)
			date = new java.util.Date();
		setAttribute("sent", new SimpleDateFormat("yy/MM/dd HH:mm:ss z").format(date));
	}
	
	/**
	 * A missing or unparsable value yields the current time, whereas getReceivedDate yields null.
	 */
	public java.util.Date getSentDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		String dateString = getAttribute("sent");
		Date date = new Date();

		try
		{
			date = sdf.parse(dateString);
		}
		catch(Exception e){}
	
		return date;
	}

	public void setReceivedDate(java.util.Date date)
	{
		if(date == null)
			date = new java.util.Date();
		setAttribute("received", new SimpleDateFormat("yy/MM/dd HH:mm:ss z").format(date));
	}
	
	public java.util.Date getReceivedDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		String dateString = getAttribute("received");
		Date date = null;

		try
		{
			date = sdf.parse(dateString);
		}
		catch(Exception e){}
	
		return date;
	}
	
	public void setSubject(String subject)
	{
		// A null subject is stored as "(no subject)", so the attribute is always set.
		if(subject == null)
			subject = "(no subject)";
		setAttribute("subject", subject);
	}

	public String getSubject()
	{
		return getAttribute("subject");
	}
	
	public From getFrom()
	{
		// Reading the sender adds an empty from child when none exists, so this getter can change
		// the document; the first from child wins.
		Element[] froms = getChildElements(From.class, "from");
		if(froms.length == 0)
			return (From)createChild(From.class, "from");
			
		return (From)froms[0];
	}
	
	public To getTo()
	{
		// Like getFrom, this creates an empty to child when none exists.
		Element[] tos = getChildElements(To.class, "to");
		if(tos.length == 0)
			return (To)createChild(To.class, "to");
			
		return (To)tos[0];
	}
}
