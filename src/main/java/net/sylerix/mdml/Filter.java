/*
 * Reads and writes the attributes of a filter element and manages its manual children; each
 * property accessor maps onto the one attribute of the same name.
 */
package net.sylerix.mdml;

/**
 * The filter definition.
 */
public class Filter extends ParameterContextDocument {

    public static final String mdml = "filter";
    
    public Filter(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    public void setUuid(String uuid) {
        setAttribute("uuid", uuid);
    }

    public String getUuid() {
        return getAttribute("uuid");
    }

    public String getType() {
        return getAttribute("type");
    }

    public void setType(String type) {
        setAttribute("type", type);
    }
    
    public String getName() {
        return getAttribute("name");
    }

    /**
     * Takes a name and stores it in the name attribute, returning nothing.
     */
    public void getName(String name) {
        setAttribute("name", name);
    }

    public String getDescription() {
        return getAttribute("description");
    }

    public void setDescription(String description) {
        setAttribute("description", description);
    }

    public String getCopyright() {
        return getAttribute("copyright");
    }

    public void setCopyright(String copyright) {
        setAttribute("copyright", copyright);
    }

    public Manual addManual(String contentType) {
        // Each call adds another manual child; earlier manuals stay, and getManual returns only
        // the first of them.
        Manual manual = (Manual)createChild(Manual.class, "manual");
        manual.setAttribute("content-type", contentType);
        return manual;
    }
    
    public Manual getManual() {
        Element[] manuals = getChildElements(Manual.class, "manual");
        if (manuals.length == 0) {
            return null;
        }
        return (Manual)manuals[0];
    }
    
    public void removeManual(Manual manual) {
        removeChild(manual);
    }

    @Override
    public String toString() {
        // Falls back to the inherited toString when no name attribute is set.
        String name = getName();
        if (name != null) {
            return name;
        }
        return super.toString();
    }
    
    /**
     * Known values for the type attribute; setType itself accepts any string.
     */
    public interface Type {
        public final static String AUDIO = "audio";
        public final static String VIDEO = "video";
        public final static String MOVIE = "movie";
    }
}
