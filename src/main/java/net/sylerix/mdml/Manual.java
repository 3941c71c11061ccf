package net.sylerix.mdml;

/**Alike to a Note, a Manual contains explanatory text, however in the
 *case of a Manual the content is significantly longer, possibly in a
 *format such as PDF, and/or stored upon the file system rather than inside
 *the .xml file. This content could contain significant information related to the
 *use of certain equipment, features of the workflow, or operation of the
 *application.
 */
public class Manual extends Document
{
    public final static String mdml = "manual";

    public Manual(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    public String getContentType() {
        return getAttribute("content-type");
    }

    public void setContentType(String contentType) {
        setAttribute("content-type",contentType);
    }

    public String getPath() {
        return getAttribute("path");
    }

    public void setPath(String path) {
        setAttribute("path",path);
    }

    /**
     * Upgrading always discards the element's inline text and counts exactly one change, whatever
     * the old text held.
     */
    protected void updateText(Element schemaNode, UpgradeProgress progress)
    {
        setText("");
        progress.updateChangeCount(1);
    }

}
