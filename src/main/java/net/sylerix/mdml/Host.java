/*
 * Models a host element: name and description attributes, a setup child holding parameters such as
 * port numbers, and any number of store children. getSetup creates the setup on first use, so
 * reading a port can add an element to the tree. equals matches on name alone ignoring case, while
 * compareTo also needs exact-case names and matching first stores.
 */
package net.sylerix.mdml;

/**
 * The host element. A top level element of a media interchange document.
 */
public class Host extends Document {

    public static final String mdml = "host";

    public Host() throws MdmlException {
        super(mdml);
    }
    
    public Host(net.sylerix.mdml.dom.Element element) {
        super(element);
    }
    
    public Host(String doc) throws MdmlException {
        super(mdml, doc);
    }

    public void setName(String name) {
        setAttribute("name", name);
    }

    public String getName() {
        return getAttribute("name");
    }

    public void setDescription(String description) {
        setAttribute("description", description);
    }

    public String getDescription() {
        return getAttribute("description");
    }

    public Setup getSetup() {
        Setup setup = (Setup)getFirstChild(Setup.class, "setup");
        if (setup != null) {
            return setup;
        }
        // Created and attached when missing, so later calls return the same setup.
        return (Setup)createChild(Setup.class, "setup");
    }

    /**
     * Extracts an int port number from the named parameter in this host's setup.
     * @param parameterName the parameter name, see {@link Port}
     * @return -1 if not found or not a number
     */
    public int getPort(String parameterName) {
        Parameter param = getSetup().getParameter(parameterName);
        if (param == null) return -1;
        String valueStr = param.getValue();
        try {
            // Parsing through Double accepts forms such as 8080.0 and truncates fractions, so 80.9
            // becomes 80; text such as abc gives -1.
            return (new Double(valueStr)).intValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public Store getFirstStore() {
        return (Store)getFirstChild(Store.class, "store");
    }

    public Store[] getStores() {

        Element[] elements = getChildElements(Store.class, "store");
        Store[] stores = new Store[elements.length];
        for (int i = 0; i < elements.length; i++) {
            stores[i] = (Store)elements[i];
        }
        return stores;
    }

    public Store addStore() {
        return (Store)createChild(Store.class, "store");
    }

    public Store addStore(Store store) {
        return (Store)appendChild(store);
    }

    public void addStores(Store[] stores) {
        for (int i = 0; i < stores.length; i++) {
            if (stores[i] == null) continue;
            addStore(stores[i]);
        }
    }

    public void removeStore(Store store) {
        removeChild(store);
    }

    public void upgrade(Element schema, UpgradeProgress progress) {
        // Counts this host as one node and changes nothing; the schema argument is not read.
        progress.updateNodeCount(1);
    }

    public interface Port {

        public final static String HTTP = "http";
        public final static String SMTP = "smtp";
        public final static String TELNET = "telnet";
        public final static String RMI = "rmi";
    }

    /**
     * Two hosts are equal if they have the same name.
     */
    public boolean equals(Object obj) {
        
        if (obj == this) {
            return true;
        }
        else if (obj instanceof Host) {

            Host host = (Host)obj;
            String ourName = getName();
            // A host without a name equals only itself, even when the other host also has no name.
            if (ourName == null) return false;
            return ourName.equalsIgnoreCase(host.getName());
        }
        
        return false;
    }

    /**
     * Compares two hosts. Two hosts match if they have the same name
     * and equal first stores.
     */
    public boolean compareTo(Object obj) {

        if (equals(obj) == false) return false;

        Host host = (Host)obj;
        // equals already matched the names ignoring case, so this adds an exact-case check: Alpha
        // and alpha are equal but do not compare as matching.
        if (getName().equals(host.getName()) == false) {
            return false;
        }
        
        Store theirFirstStore = host.getFirstStore();
        Store ourFirstStore = getFirstStore();
        if (theirFirstStore == null && ourFirstStore != null) return false;
        if (theirFirstStore != null && ourFirstStore == null) return false;
        // Both lacking stores counts as a match; only one lacking a store does not.
        if (theirFirstStore == null) return true;

        if (theirFirstStore.equals(ourFirstStore) == false) {
            return false;
        }

        return true;
    }

    public String toString() {
        
        String description = getDescription();
        if (description == null || description.length() <= 0) {
            // Gives only the name when the description is null or empty, otherwise for example
            // edit1 (Edit suite).
            return getName();
        }
        
        return getName() + " (" + description + ")";
    }

}
