package net.sylerix.mdml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The MDML file.
 */
public class File extends Document implements ContentInstance {

    /**
     * Element name used when a new file document is created or parsed.
     */
    public static final String mdml = "file";

    public File(net.sylerix.mdml.dom.Element elem) {
        super(elem);
    }

    public File() throws MdmlException {
        super(mdml);
    }

    /**
     * Create a MDML file initialized from the supplied
     * xml representation.
     * @param xml the xml document representation.
     */
    public File(String xml) throws MdmlException {
        super(mdml, xml);
    }

    /**
     * Create a media interchange file initialized from the supplied file.
     * @param file the file to initialize from.
     */
    public File(java.io.File file) throws MdmlException {
        super(mdml, file);
    }

    public boolean isType(String type) {
        // The argument must be non-null. The comparison ignores case and is false when the type
        // attribute is absent.
        return type.equalsIgnoreCase(getAttribute("type"));
    }

    public void setType(String type) {
        setAttribute("type", type);
    }

    public String getType() {
        return getAttribute("type");
    }

    public boolean isVersion(String version) {
        return version.equalsIgnoreCase(getAttribute("version"));
    }

    public void setVersion(String version) {
        setAttribute("version", version);
    }

    public String getVersion() {
        return getAttribute("version");
    }

    public void setResubmitSource(boolean resubmit) {
        // Writes the literal "true" or "false", which getResubmitSource reads back ignoring case.
        setAttribute("resubmitSource", resubmit ? "true" : "false");
    }

    public boolean getResubmitSource() {
        String resubmit = getAttribute("resubmitSource");
        // An absent or empty attribute reads as false, and so does any value other than "true".
        if (null == resubmit || 0 == resubmit.length()) {
            return false;
        }
        return resubmit.equalsIgnoreCase("true");
    }

    public String assignUuid() {
        // Reuses an existing uuid, so repeated calls return the same value. An empty uuid
        // attribute counts as absent and is replaced.
        String uuidText = getUuid();
        if (uuidText == null) {
            Uuid uuid = new Uuid();
            uuidText = uuid.toString();
            setUuid(uuidText);
        }
        return uuidText;
    }

    public void setUuid(String uuid) {
        setAttribute("uuid", uuid);
    }

    public String getUuid() {
        String uuid = getAttribute("uuid");
        // An empty string is reported as null, so callers and assignUuid need only test for null.
        if (null == uuid || 0 == uuid.length()) {
            return null;
        }
        return uuid;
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

    public void setSize(long size) {
        setAttribute("size", Long.toString(size));
    }

    public long getSize() {
        String size = getAttribute("size");
        // -1 stands for both absent and unparsable. A stored "-1" cannot be told apart from
        // either.
        if (size == null) {
            return -1;
        }
        try {
            return Long.parseLong(size);
        } catch (NumberFormatException ignore) {
        }
        return -1;
    }

    /**
     * Get media file duration.
     * 
     * @return duration as string.
     */
    public String getDuration() {
        return getAttribute("duration");
    }

    /**
     * Set file duration.
     * 
     * @param duration duration as string.
     */
    public void setDuration(String duration) {
        setAttribute("duration", duration);
    }
    
    /**
     * @param modified the modified date in milliseconds since
     * January 1, 1970, 00:00:00 GMT.
     * @see java.lang.System#currentTimeMillis java.lang.System.currentTimeMillis
     */
    public void setModified(long modified) {
        setAttribute("modified", Long.toString(modified));
    }
    
    /**
     * @return the modified date in milliseconds since
     * January 1, 1970, 00:00:00 GMT.
     * @see java.lang.System#currentTimeMillis java.lang.System.currentTimeMillis
     */
    public long getModified() {
        String modified = getAttribute("modified");
        // Same rule as getSize: -1 for absent or unparsable.
        if (modified == null) {
            return -1;
        }
        try {
            return Long.parseLong(modified);
        } catch (NumberFormatException ignore) {
        }
        return -1;
    }

    public void setExpirationDate(Date expires) {
        // The setter and getExpires must use the same pattern or the value will not parse back.
        // The year has two digits, so parsing places it within 80 years before and 20 after the
        // current date. A new formatter is made per call because SimpleDateFormat keeps mutable
        // state.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
        String formatted = sdf.format(expires);
        setAttribute("expires", formatted);
    }

    public Date getExpires() {
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
        String formatted = getAttribute("expires");
        if (formatted == null) {
            return null;
        }
        try {
            // A value that does not parse returns null, the same as when the attribute is absent.
            return sdf.parse(formatted);
        } catch (Exception ignore) {
        }
        return null;
    }

    public void setPath(String path) {
        setAttribute("path", path);
    }

    public String getPath() {
        return getAttribute("path");
    }

    public void setUserData(String userData) {
        setAttribute("userData", userData);
    }

    public String getUserData() {
        return getAttribute("userData");
    }

    public void setFile(java.io.File file) {
        
        // Takes a snapshot when called. For a file that does not exist, java.io.File reports
        // length and lastModified as 0, so 0 is stored, not -1.
        setAttribute("path", file.getAbsolutePath());
        setAttribute("size", Long.toString(file.length()));
        setAttribute("modified", Long.toString(file.lastModified()));
    }

    public FileParser getFile() {
        
        String path = getAttribute("path");
        if (path == null) return null;
        
        return new FileParser(path);
    }

    public String getParentDirectory() {
        
        String file = getAttribute("path");
        if (file == null) return null;

        // Remove the file name.
        int lastSeparator = file.lastIndexOf(java.io.File.separator);
        if (lastSeparator == -1) return null;
        
        return file.substring(0, lastSeparator);
    }

    public void setURL(String url) {
        setAttribute("url", url);
        // Both setters always write url and anon_url together, so the two stay in step.
        setAttribute("anon_url", new URLParser(url).toAnonymousString());
    }

    public void setURL(URLParser url) {
        setAttribute("url", url.toString());
        setAttribute("anon_url", url.toAnonymousString());
    }

    public URLParser getURL() {
        String url = getAttribute("url");
        // An empty url counts as absent.
        if (null == url || 0 == url.length()) {
            return null;
        }
        return new URLParser(url);
    }

    public void setNeedsProtocol(boolean needsProtocol) {
        setAttribute("needsProtocol", Boolean.toString(needsProtocol));
    }

    public boolean needsProtocol() {
        return getAttributeAsBoolean("needsProtocol", false);
    }

    public Content getParentContent() {
        return (Content)getParentElement(Content.class);
    }

    public String getNameByContent() {
        // Requires a container child and an enclosing content. Either one missing throws
        // NullPointerException. Content "clip" with extension "mov" gives "clip.mov".
        String extension = getContainer().getExtension();
        String name = getParentContent().getName();
        return name + "." + extension;
    }
    

    public Store setStore(Store newStore) {
        // Removes every existing store first, so the new one is the only store child.
        Element[] stores = getChildElements(Store.class, "store");
        int storeNumber = 0;
        for (storeNumber = 0; storeNumber < stores.length; storeNumber++) {
            removeChild(stores[storeNumber]);
        }
        return (Store)appendChild(newStore);
    }
    
    public Store getStore() {
        // A store on this file takes precedence. Otherwise it is inherited from the enclosing
        // content, and null if neither has one.
        Element store = getFirstChild(Store.class, "store");
        if (store != null) {
            return (Store)store;
        }

        Content content = getParentContent();
        if (content == null) {
            return null;
        }
        return content.getStore();
    }

    /**
     * filePaths maps xpath strings to elements. The xpath must contain "/". For
     * "/content[1]/file[2]/file[1]" the walk passes "/content[1]/file[2]" (a File) and stops at
     * "/content[1]".
     */
    public Store getStoreTs(String xpath, Hashtable filePaths) {

        // Check if this file has an explicit store.
        Store store = (Store) filePaths.get(xpath + "/store[1]");
        if (store != null) {
            return store;
        }

        // Walk up the path past any enclosing files to the content.
        int lastSlash = xpath.lastIndexOf("/");
        xpath = xpath.substring(0, lastSlash);

        Object content = filePaths.get(xpath);
        while (content instanceof File) {
            lastSlash = xpath.lastIndexOf("/");
            xpath = xpath.substring(0, lastSlash);

            content = filePaths.get(xpath);
        }

        if (content == null) return null;
        
        // The result of Content.getStoreTs is used as a key into filePaths, not as the store
        // itself.
        return (Store) filePaths.get( ((Content)content).getStoreTs( xpath, filePaths ) );
    }

    /**
     * Returns the container metadata for the file object.
     * @return the container metadata or null if not set.
     */
    public Container getContainer() {
        // Only the first container is returned. The setters below remove all containers before
        // adding one.
        Element[] containers = getChildElements(Container.class, "container");

        if (containers.length == 0) {
            return null;
        }
        return (Container)containers[0];
    }

    /**
     * Sets the container metadata for the file object.
     * @param value the container metadata.
     * @return the container metadata.
     */
    public Container setContainer(Container value) {
        
        Element[] containers = getChildElements(Container.class, "container");
        int i = 0;
        for (i = 0; i < containers.length; i++) {
            removeChild(containers[i]);
        }
        return (Container)appendChild(value);
    }

    /**
     * Creates an empty container metadata for the file object.
     * @return the container metadata.
     */
    public Container newContainer() {
        Element[] containers = getChildElements(Container.class, "container");
        int i = 0;
        for (i = 0; i < containers.length; i++) {
            removeChild(containers[i]);
        }
        // Unlike setContainer, this attaches a newly created empty container.
        return (Container)createChild(Container.class, "container");
    }

    public void removeContainer() {

        Element[] containers = getChildElements(Container.class, "container");
        int i = 0;
        for (i = 0; i < containers.length; i++) {
            removeChild(containers[i]);
        }
    }

    /**
     * Gets the protocol for this file.
     * @return the protocol.
     * @see #getProtocols()
     */
    public Protocol getProtocol() {
        // Returns only the first protocol. needsTransport relies on it being non-null.
        return (Protocol)getFirstChild(Protocol.class, "protocol");
    }

    /**
     * Gets protocols for this file.
     * @return the protocols.
     * @see #getProtocol()
     */
    public Protocol[] getProtocols() {
        Element[] elements = getChildElements(Protocol.class, "protocol");
        Protocol[] docs = new Protocol[elements.length];
        for (int i = 0; i < elements.length; i++) {
            docs[i] = (Protocol)elements[i];
        }
        return docs;
    }

    /**
     * Sets the protocol for the file object.
     * @param value the protocol.
     * @see #setProtocols(Protocol[])
     */
    public Protocol setProtocol(Protocol value) {
        
        Element[] elements = getChildElements(Protocol.class, "protocol");
        int i = 0;
        for (i = 0; i < elements.length; i++) {
            removeChild(elements[i]);
        }
        return (Protocol)appendChild(value);
    }

    /**
     * Sets protocols for the file object.
     * @param values the protocols.
     * @see #setProtocol(Protocol)
     */
    public void setProtocols(Protocol[] values) {
        
        Element[] elements = getChildElements(Protocol.class, "protocol");
        int i = 0;
        for (i = 0; i < elements.length; i++) {
            removeChild(elements[i]);
        }
        // Clears all protocols before adding. Null entries in values are skipped.
        addProtocols(values);
    }

    /**
     * Creates and sets a protocol object for the file object.
     * @return the protocol.
     */
    public Protocol newProtocol() {
        Element[] elements = getChildElements(Protocol.class, "protocol");
        int i = 0;
        for (i = 0; i < elements.length; i++) {
            removeChild(elements[i]);
        }
        return (Protocol)createChild(Protocol.class, "protocol");
    }

    /**
     * Adds a protocol for the file object.
     * @return the protocol.
     */
    public Protocol addProtocol() {
        return (Protocol)createChild(Protocol.class, "protocol");
    }

    /**
     * Adds a protocol for the file object.
     * @param value the protocol.
     * @return the protocol.
     */
    public Protocol addProtocol(Protocol value) {
        return (Protocol)appendChild(value);
    }

    /**
     * Adds protocols for the file object.
     * @param values the protocols.
     */
    public void addProtocols(Protocol[] values) {
        for (int i = 0; i < values.length; i++) {
            // The array itself must be non-null. Null entries are skipped.
            if (values[i] == null) continue;
            addProtocol(values[i]);
        }
    }

    public void removeProtocol(Protocol value) {
        removeChild(value);
    }

    public boolean needsTransport() {
        // Any protocol child means the file needs transport.
        Protocol protocol = getProtocol();
        if (protocol != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Values for the type attribute. isType compares them ignoring case.
     */
    public interface Type {
        String FILE = "file";
        String DIRECTORY = "directory";
        String HIDDEN = "hidden";
    }

    /**
     * Values for the version attribute. isOriginal tests against ORIGINAL.
     */
    public interface Version {
        String ORIGINAL = "original";
        String REFERENCE = "reference";
        String DUPLICATE = "duplicate";
        String ANCILLARY = "ancillary";
        String TEMPORARY = "temporary";
    }

    /**
     * Adds a file for the file object.
     * @param value the file.
     * @return the file.
     */
    public File addFile(File value) {
        return (File)appendChild(value);
    }

    /**
     * Adds files for the file object.
     * @param values the files.
     */
    public void addFiles(File[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) continue;
            addFile(values[i]);
        }
    }

    /**
     * Gets the files for the file object.
     * @return the files.
     */
    public File[] getFiles() {
        
        Element[] elements = getChildElements(File.class, "file");
        File[] fileLists = new File[elements.length];
        for (int i = 0; i < elements.length; i++) {
            fileLists[i] = (File)elements[i];
        }
        return fileLists;
    }

    /**
     * Removes the file object from the media interchange document.
     * @param value the file.
     */
    public void removeFile(File value) {
        removeChild(value);
    }

    /**
     * Removes files from the media interchange document.
     * @param values the files.
     */
    public void removeFiles(File[] values) {
        for (int i = 0; i < values.length; i++) {
            removeChild(values[i]);
        }
    }
    
    
    /**
     * Gets all the file and sub file references for the instance file.
     * The instance file is the first element in the file array.
     * @return the file array.
     */
    public File[] getInstanceFiles() {
        Element[] elements = getChildElements(File.class, "file");
        // One extra slot because this file always sits at index 0, followed by its file children
        // in order.
        File[] files = new File[elements.length + 1];
        
        int fileCount = 0;
        files[fileCount++] = this;
        for (int i = 0; i < elements.length; i++) {
            files[fileCount++] = (File)elements[i];
        }
        return files;
    }
    
    /**
     * Gets all the file and sub file references for the instance file.
     * The element path name is added to the elements object name.
     * That is, /file[1]/file[1] for the first sub-file.
     * @return a map with the element path name key and a reference to its file value.
     */
    public Map<String,File> getInstanceFilesMap(int index) {
 
        // Positions are 1-based as in XPath, and keys have no leading slash. For index 2 with two
        // children the keys are "file[2]", "file[2]/file[1]" and "file[2]/file[2]".
        final String parentPath = "file[" + index + "]";
        
        Element[] elements = getChildElements(File.class, "file");
        Map<String,File> files = new HashMap<String,File>();
        
        files.put(parentPath, this);
        for (int i = 0; i < elements.length; i++) {
            files.put(parentPath + "/file[" + (i + 1) + "]", (File)elements[i]);
        }
        return files;
    }

    public boolean isOriginal() {
        return isVersion(File.Version.ORIGINAL);
    }

    public boolean isResubmitSource() {
        return getResubmitSource();
    }
}
