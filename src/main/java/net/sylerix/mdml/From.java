/*
 * Represents a from element whose monitor child is read, replaced or recreated; setMonitor and
 * newMonitor first remove all monitor children, so at most one is left after them.
 */
package net.sylerix.mdml;

/**
 * Represents a from node of a document.
 */
public class From extends AccountContextDocument {

    public static final String mdml = "from";
    
    public From(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    public Monitor getMonitor() {

        Element[] monitors = getChildElements(Monitor.class, "monitor");

        if (monitors.length == 0) {
            // Calling the getter on a from without a monitor adds an empty one to the tree.
            return (Monitor)createChild(Monitor.class, "monitor");
        }
        return (Monitor)monitors[0];
    }


    public Monitor setMonitor(Monitor value) {
        Element[] monitors = getChildElements(Monitor.class, "monitor");
        int i = 0;
        for (i = 0; i < monitors.length; i++) {
            removeChild(monitors[i]);
        }
        return (Monitor)appendChild(value);
    }


    public Monitor newMonitor() {
        Element[] monitors = getChildElements(Monitor.class, "monitor");
        int i = 0;
        for (i = 0; i < monitors.length; i++) {
            removeChild(monitors[i]);
        }
        return (Monitor)createChild(Monitor.class, "monitor");
    }
}
