/*
 * Keeps the progress of a session as string attributes on a wrapped element: a unit, a name,
 * current and total counts, a flag for compressed percentages, and start and completion
 * timestamps. The count getters parse their attribute and fall back to 0. The date getters parse
 * with one fixed pattern and fall back to null. percentage, hasStarted and isComplete are built on
 * those getters.
 */
package net.sylerix.mdml;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Session extends Document {
	
	public static final String mdml = "session";
	
	public static interface Unit {
		public static final String TIME = "time";
		public static final String BYTE = "byte";
	}
	
	public Session(net.sylerix.mdml.dom.Element element) {
		super(element);
	}
	
	public void setUnit(String unit) {
		setAttribute("unit", unit);
	}
	
	public String getUnit() {
		return getAttribute("unit");
	}
	
	public void setName(String name) {
		setAttribute("name", name);
	}
	
	public String getName() {
		return getAttribute("name");
	}
	
	/**
	 * A missing or non-numeric attribute reads as 0, so an unset count cannot be told apart from a
	 * stored zero; getTotal behaves the same way.
	 */
	public long getCurrent() {
		String current = getAttribute("current");
		if(current == null) return 0;
		try {
			return Long.parseLong(current);
		}
		catch(NumberFormatException e) {
			return 0;
		}
	}
	
	public void setCurrent(long current) {
		setAttribute("current", Long.toString(current));
	}
	
	public long getTotal() {
		String total = getAttribute("total");
		if(total == null) return 0;
		try {
			return Long.parseLong(total);
		}
		catch(NumberFormatException e) {
			return 0;
		}
	}
	
	public void setTotal(long total) {
		setAttribute("total", Long.toString(total));
	}
	
	public void setCompressPercentage(boolean value) {
		setAttribute("compress", value ? "true" : "false");
	}
	
	public boolean getCompressPercentage() {
		return getAttributeAsBoolean("compress", true);
	}

	/**
	 * A zero total returns 0 before any division. Without compression the result is linear. With
	 * compression, values of 50 and up are bent by 100 - 562.5 / (p - 38.75), so 50 stays 50, 75
	 * becomes 84 and 100 becomes 90. This keeps the figure below 100 even when current reaches
	 * total.
	 */
	public int percentage() {
		long total = getTotal();
		if(total == 0) return 0;
		long current = getCurrent();
		if(!getCompressPercentage())
			return (int)(current * 100 / total);
		else {
			// The long division truncates before the value becomes a float, so current 1 of total
			// 3 gives exactly 33, not 33.33.
			float percent = (current * 100 / total);
			return percent >= 50 ?
				(int)(100 - (375 * 1.5F / (percent - 38.75F))) :
				(int)(current * 100 / total);
		}
	}
	
	public void setStarted(Date started) {
		// Each call builds its own SimpleDateFormat, so no formatter instance is shared between
		// threads. getStarted must parse with this same pattern for the value to round-trip, and
		// the two-digit year drops the century.
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		setAttribute("started", sdf.format(started));
	}
	
	public Date getStarted() {
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		String started = getAttribute("started");
		// Empty text means no start time was recorded; text the pattern cannot parse also gives
		// null, which hasStarted then reports as not started.
		if(started.length() == 0)
			return null;
		try {
			return sdf.parse(started);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public void setCompleted(Date completed) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		setAttribute("completed", sdf.format(completed));
	}
	
	public Date getCompleted() {
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
		String completed = getAttribute("completed");
		if(completed.length() == 0)
			return null;
		try {
			return sdf.parse(completed);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public boolean hasStarted() {
		if(getStarted() == null) return false;
		else
			return true;
	}
	
	public boolean isComplete() {
		if(getCompleted() == null) return false;
		else
			return true;
	}
	
}
