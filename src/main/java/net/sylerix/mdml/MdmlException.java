/*
 * Checked exception for MDML errors; the wrapping constructors append the cause's localized
 * message to their own and keep the cause for getRootCause.
 */
package net.sylerix.mdml;

/**
 * Base exception class for MDML excecptions.
 */
public class MdmlException extends Exception
{  
    Throwable cause = null;
    
    public MdmlException() {
        super();
    }

    public MdmlException(String s) {
        super(s);
    }

    public MdmlException(Throwable e, String s) {
        // E.g. s "Load failed" with cause message "bad" gives "Load failed: bad".
        super(s + ": " + e.getLocalizedMessage());
        cause = e;
    }
    
    public MdmlException(Throwable e) {
        super(e.getLocalizedMessage());
        cause = e;
    }
    
    public Throwable getRootCause() {
        return cause;
    }
}
