package net.sylerix.mdml;

/**
 * Citation "To" structure. This structure is the source of a citation relationship.  This contains an embedded citation
 * "account" and user "context" that identifies the current user and artifact within an application that are acted upon
 * by the citation owner.
 * 
 * @see Citation
 * @see From
 */
public class To extends AccountContextDocument {
    /** mdml tag value */
    public static final String mdml = "to"; //$NON-NLS-1$

    /**
     * Construct a To instance from node element.
     * 
     * @param element - mdml "to" node element.
     */
    public To(net.sylerix.mdml.dom.Element element) {
        // Passes the element up unchanged; the "to" tag name is carried by the mdml constant.
        super(element);
    }
}
