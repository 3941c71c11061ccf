/*
 * Groups monitor and notify children under a signal element. Each add method appends an existing
 * element and returns appendChild's result cast to its type, and the array forms loop over the
 * single form. Each getter fetches the children of one tag and copies them into an array of the
 * matching class.
 */
package net.sylerix.mdml;

public class Signal extends Document {

	public static final String mdml = "signal";

	public Signal(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public Monitor addMonitor(Monitor monitor) {
		return (Monitor) appendChild(monitor);
	}

	public void addMonitor(Monitor[] monitors) {
		for (int i = 0; i < monitors.length; i++)
			addMonitor(monitors[i]);
	}

	public Monitor[] getMonitors() {
		Element[] monitors = getChildElements(Monitor.class, "monitor");
		Monitor[] result = new Monitor[monitors.length];
		for (int i = 0; i < monitors.length; i++)
			result[i] = (Monitor) monitors[i];
		return result;
	}

	public Notify addNotify(Notify notify) {
		return (Notify) appendChild(notify);
	}

	public void addNotifys(Notify[] notifys) {
		for (int i = 0; i < notifys.length; i++)
			addNotify(notifys[i]);
	}

	public Notify[] getNotifys() {
		Element[] notifys = getChildElements(Notify.class, "notify");
		Notify[] result = new Notify[notifys.length];
		for (int i = 0; i < notifys.length; i++)
			result[i] = (Notify) notifys[i];
		return result;
	}

	public String toString() {
		return "Signals";
	}

}
