/*
 * Represents an action message as a "message" element, with attributes such as id, uuid, priority,
 * scheduled time and exclusiveHost, and single child elements for host, envelope, letter, parcel,
 * render and status. Beside the tree it keeps in-memory state: an exception, an arbitrary object,
 * one-shot pause and resume flags, and a path map. buildMap fills that map by walking Parameter
 * children depth-first, and printMap reads it, so buildMap must run before printMap. getMapArray
 * is static and works on any table returned by buildMap.
 */
package net.sylerix.mdml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**The Message class is used to represent action type messages within the
 *MDML framework.
 */
public class Message extends Document
{

    /**
     * These fields live only on this Java object; replicate copies the exception across but not
     * the object or flags.
     */
    private Exception exception = null;
    private Object object = null;
    /**
     * Set by buildMap and read by printMap; null until buildMap is first called.
     */
    private Hashtable map = null;

    /**
     * One-shot flags set by pauseRecognized and resumeRecognized; nothing in this class clears
     * them.
     */
    private boolean pauseRecognized = false;
    private boolean resumeRecognized = false;

    public final static String mdml = "message";

    /**
     * Pattern used by setScheduled and getScheduled.
     */
    public static String getDateFormat() {
        return Message.Format.DATE;
    }

    public static String PriorityNames[] = {

        "1 - Top",
        "2 - High",
        "3 - Normal",
        "4 - Low"
    };
    /**
     * Value getPriority returns when the priority attribute is missing.
     */
    public static int PriorityDefault = 3;

    public Message() throws MdmlException {
        super(Message.mdml);
    }

    public Message(Document content) throws MdmlException {
        super(Message.mdml,content);
    }

    public Message(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    public Message(String string) throws MdmlException {
        super(Message.mdml,string);
    }

    public Message(java.io.File file) throws MdmlException {
        super(Message.mdml,file);
    }

    public Message replicate() {
        try {
            // Copies the tree by serializing and reparsing. The object field, recognition flags
            // and map start empty in the replica, and a MdmlException from reparsing yields null.
            Message replica = new Message(this.serialize());
            replica.setException(getException());
            return replica;
        }
        catch (MdmlException me) {
            return null;
        }
    }

    /**Returns the Exception associated with this Message, if any.
     */
    public Exception getException() {
        return exception;
    }

    /**Sets the exception of this Message.
     */
    public void setException(Exception e) {
        exception = e;
    }
    
    /**Returns the Java object associated with this Message, if any.
	 */
    public synchronized Object getObject() {
        return object;
    }
	
    /**Sets the Java object associated with this Message.
     */
    public synchronized void setObject(Object o) {
        object = o;
    }
	
    /**Returns true if a pause was already recognized; otherwise marks it
     *as recognized and returns false.
     */
    public synchronized boolean pauseRecognized() {
        // Test-and-set under the object lock: across concurrent callers only the first gets false,
        // so only that caller acts on the pause.
        if (pauseRecognized) {
            return true;
        }
        else {
            pauseRecognized = true;
            return false;
        }
    }

    /**Returns true if a resume was already recognized; otherwise marks it
     *as recognized and returns false.
     */
    public synchronized boolean resumeRecognized() {
        // Same test-and-set as pauseRecognized, on the resume flag.
        if (resumeRecognized) {
            return true;
        }
        else {
            resumeRecognized = true;
            return false;
        }
    }

    public void setMessageID(String string) {
        setAttribute("id",string);
    }

    public String getMessageID() {
        String string = getAttribute("id");
        // An empty id attribute is reported as null, the same as a missing one.
        if ((string == null) || (string.length() == 0)) return(null);
        return string;
    }

    /**Sets the unique serial number (UUID) of this item
     *@param uuid The uuid in string format
     */
    public void setUuid(String uuid) {
        setAttribute("uuid",uuid);
    }

    /**Returns the unique serial number (UUID) of this item
     */
    public String getUuid() {
        String uuid = getAttribute("uuid");
        if ((uuid == null) || (uuid.length() == 0)) return null;
        else return uuid;
    }
	
    public void setPriority(int priority) {
        setAttribute("priority",Integer.toString(priority));
    }

    public int getPriority() {
        return getAttributeAsInt("priority",PriorityDefault);
    }

    public Host setHost(Host host)
    {
        // Removes every existing host child first, so the appended host is the only one.
        Element[] array = getChildElements(Host.class,"host");
        for (int x = 0; x < array.length; x++) removeChild(array[x]);
        return (Host) appendChild(host);
    }
	
    public Host getHost() {
        Element element = getFirstChild(Host.class,"host");
        if (element == null) return null;
        return (Host) element;
    }
	
    public void removeHost() {
        Host host = (Host) getFirstChild(Host.class,"host");
        if (host == null) return;
        removeChild(host);
    }
	
    public void setScheduled(Date date) {
        // The pattern ends in a time zone, so getScheduled can parse back exactly what this
        // writes.
        SimpleDateFormat format = new SimpleDateFormat(Message.Format.DATE);
        setAttribute("scheduled",format.format(date));
    }
	
    public Date getScheduled() {
        SimpleDateFormat format = new SimpleDateFormat(Message.Format.DATE);
        String dateString = getAttribute("scheduled");
        if (dateString == null) return null;
        try {
            return format.parse(dateString);
        }
        catch (Exception pe) {
            return null;
        }
    }
	
    public Envelope getEnvelope() {
        // This getter and those for letter, parcel, render and status create the child when it is
        // absent rather than returning null, so calling them alters the document.
        Envelope envelope = (Envelope) getFirstChild(Envelope.class,"envelope");
        if (envelope != null) return envelope;
        return (Envelope) createChild(Envelope.class,"envelope");
    }
	
    public Letter getLetter() {
        Letter letter = (Letter) getFirstChild(Letter.class,"letter");
        if (letter != null) return letter;
        return (Letter) createChild(Letter.class,"letter");
    }
	
    public void removeLetter() {
        Letter letter = (Letter) getFirstChild(Letter.class,"letter");
        if (letter == null) return;
        removeChild(letter);
    }
	
    public Parcel getParcel() {
        Parcel parcel = (Parcel) getFirstChild(Parcel.class,"parcel");
        if (parcel != null) return parcel;
        return (Parcel) createChild(Parcel.class,"parcel");
    }
	
    public void removeParcel() {
        Parcel parcel = (Parcel) getFirstChild(Parcel.class,"parcel");
        if (parcel == null) return;
        removeChild(parcel);
    }
	
    public Render getRender() {
        Render render = (Render) getFirstChild(Render.class,"render");
        if (render != null) return render;
        return (Render) createChild(Render.class,"render");
    }
	
    public void removeRender() {
        Render render = (Render) getFirstChild(Render.class,"render");
        if (render == null) return;
        removeChild(render);
    }
	
    public Status getStatus() {
        Status s = (Status) getFirstChild(Status.class,"status");
        if (s != null) return s;
        return (Status) createChild(Status.class,"status");
    }
	
    public Status removeStatus() {
        Status s = (Status) getFirstChild(Status.class,"status");
        // Returns the removed status, or null when there was none.
        if (s == null) return null;
        removeChild(s);
        return s;
    }

    public void setExclusiveHostFlag(boolean flag) {
        setAttribute("exclusiveHost",Boolean.toString(flag));
    }

    public boolean exclusiveHost() {
        return getAttributeAsBoolean("exclusiveHost",false);
    }

    /**Returns the result of rendering this Message into a report.
     *@param rendererName The name of the Renderer to be used.
     */
    public String render(String rendererName) throws Exception {
        // Goes through getRender, so a message without a render element gains an empty one before
        // the renderer lookup.
        return transform(getRender().getRenderer(rendererName));
    }
	
    /**Returns true if any instance file of the parcel's contents needs transport.
     */
    public boolean needsTransport() {
        // Walks parcel, then content, then instance, then file, returning true at the first file
        // that needs transport. An empty parcel yields false, but getParcel adds one if it is
        // missing.
        Content[] contents = getParcel().getContents();
        for (int x = 0; x < contents.length; x++) {
            ContentInstance[] instances = contents[x].getContentInstances();
            for (int y = 0; y < instances.length; y++) {
                File[] files = instances[y].getInstanceFiles();
                for (int z = 0; z < files.length; z++)
                    if (files[z].needsTransport())return true;
            }
        }
        return false;
    }

    /**Builds a map of every Parameter defined in the Message, keyed
     *by the path, e.g. /message[1]/item[2].
     */
    public Hashtable buildMap() {
        // Starts a fresh table on each call, replacing any earlier map. The root key is the node
        // name with index 1, e.g. "/message[1]".
        map = new Hashtable(350);
        String path = "/" + getNodeName() + "[1]";
        map.put(path,this);
        mapChildElements(path,this);
        return map;
    }

    /**
     * Keys each Parameter child by its parent's path plus "name[n]", where n counts same-named
     * siblings from 1, then recurses into that child.
     */
    protected void mapChildElements(String path, Element parent) {
        if (parent == null) return;
        Element[] children = 
            parent.getDefaultChildElements(Parameter.class);
        int length = children.length;
        if (length == 0) return;
        String[] names = new String[length];
        int[] position = new int[length];
        for (int x = 0; x < length; x++) {
            Element child = children[x];
            if (child == null) continue;
            names[x] = child.getNodeName();
        }
        for (int x = 0; x < length; x++) {
            Element child = children[x];
            if (child == null) continue;
            String name = names[x];
            if (name == null) continue;
            // A codec child is skipped together with its whole subtree.
            if (name.equals("codec")) continue;
            // A zero position means this name has not been numbered yet, so this pass numbers it
            // and every later sibling with the same name. For names item, note, item the positions
            // become 1, 1, 2, giving keys item[1], note[1] and item[2].
            if (position[x] == 0) {
                // Number this name and all later siblings with the same name
                int count = 1;
                position[x] = count;
                if (x < (length - 1)) {
                    for (int y = x + 1; y < length; y++) {
                        if (name.equals(names[y])) {
                            count++;
                            position[y] = count;
                        }
                    }
                }
            }
            // Numbering per name keeps these paths unique among siblings, so no put overwrites
            // another child of the same parent.
            String newPath = path + "/" + name + "[" + position[x] + "]";
            map.put(newPath,child);
            mapChildElements(newPath,child);
        }
    }

		
    /**Returns an array of all the repititions of a given element
     *@param path The path, e.g. /message/item[1]/content
     *@param map The Hashtable created by buildMap()
     */
    public static Element[] getMapArray(String path, Hashtable map)
    {
        // The path must carry indices on its ancestors as buildMap writes them, e.g.
        // "/message[1]/item". The loop probes item[1], item[2] and so on, stopping at the first
        // index not in the map.
        Vector v = new Vector();
        int index = 1;
        path = path + "[" + Integer.toString(index) + "]";
        while (map.containsKey(path)) {
            v.addElement(map.get(path));
            index++;
            // Strips the previous "[n]" suffix before appending the next index.
            path = path.substring(0,path.lastIndexOf("["));
            path = path + "[" + Integer.toString(index) + "]";
        }
        Element array[] = new Element[v.size()];
        v.copyInto(array);
        return array;
    }
	
    public void printMap(Logger logger) {
        // Logs every key with its element's node name at INFO. This throws if buildMap has not
        // run, because map is still null.
        Enumeration e = map.keys();
        String key;
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            Element element = (Element) map.get(key);
            logger.log(Level.INFO,"printMap: key = '" + key + "', '" + element.getNodeName() + "'.");
        }
    }
	
    public boolean equals(Object o) {
        if (o == this) return true;

        try {
            if (o instanceof Message) {
                Message m = (Message) o;
                // getUuid turns an empty attribute into null before parsing. A ParseException from
                // either side makes the messages unequal.
                Uuid alpha = new Uuid(getUuid());
                Uuid beta = new Uuid(m.getUuid());
                return alpha.equals(beta);
            }
            else return false;
        }
        catch (ParseException pe) {
            return false;
        }
    }
	
    interface Format
    {
        /**
         * Four-digit year, month and day with slashes, then 24-hour time and a time-zone name.
         */
        public final static String DATE = "yyyy/MM/dd HH:mm:ss z";
    }
}
