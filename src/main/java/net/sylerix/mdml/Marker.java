package net.sylerix.mdml;

import java.util.StringTokenizer;

/**The Marker class is used to define points at which certain events occur
 *during the processing and analysis of media essence.
 */
public class Marker extends Document
{
    /**Constructor method
     */
    public Marker(net.sylerix.mdml.dom.Element element) {
        super(element);
    }
	
    /**Returns the name of the Marker, which equates to the node name of
     *the underlying element.
     */
    public String getName() {
        // The name is the element's own tag, not an attribute, so renaming a Marker means a
        // different element.
        return element.getNodeName();
    }

    /**Returns the content type of the marker's value, which is stored
     *in a text string. 
     */
    public String getContentType() {
        return getAttribute("content-type");
    }

    /**Sets the content-type of the marker's value. 
     */
    public void setContentType(String contentType) {
        setAttribute("content-type",contentType);
    }

    /**Return the encoding used for the value-as-a-string of this marker.
     */
    public String getContentEncoding() {
        return getAttribute("content-encoding");
    }
	
    /**Sets the encoding used for the value-as-a-string of this marker
     *@param encoding A string describing the encoding, e.g. "base64"
     */
    public void setContentEncoding(String encoding) {
        setAttribute("content-encoding",encoding);
    }
	
    /**Sets the time associated with this marker, e.g. frame number of occurrence
     *@param time The time value
     */
    public void setTime(long time) {
        // The time is stored as a decimal string, which getTime parses back with Long.parseLong.
        setAttribute("time",Long.toString(time));
    }

    /**Returns the time associated with this marker, e.g. frame number of occurrence,
     *or -1 if it is missing or not a number.
     */
    public long getTime() {
        // -1 stands for both a missing and an unparseable time, so a stored time of -1 can't be
        // told apart from either.
        String string = getAttribute("time");
        if (string == null) return -1;
        try {
            return Long.parseLong(string);
        }
        catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**Returns the duration associated with this marker, e.g. frames for which it is valid,
     *or -1 if it is missing or not a number.
     */
    public long getDuration() {
        // A missing or non-numeric duration gives -1, just as getTime does.
        String string = getAttribute("duration");
        if (string == null) return -1;
        try {
            return Long.parseLong(string);
        }
        catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**Sets the duration associated with this marker, e.g. frames for which it is valid
     *@param duration The duration value, likely a frame count
     */
    public void setDuration(long duration) {
        setAttribute("duration",Long.toString(duration));
    }
	
    /**Returns the value of this Marker.
     */
    public String getValue() {
        String value = element.getText();
        if (value == null) return null;
        // Empty text reads as null, the same as no text.
        if (value.length() == 0) return null;
        return value;
    }

    /**Returns the value of this Marker as an array of doubles
     */
    public double[] getValueAsDoubleArray() {
        String value = element.getText();
        if (value == null) return new double[0];
        if (value.length() == 0) return new double[0];
        // Tokens are split on spaces only, so a tab or newline stays inside a token, and "1\t2"
        // becomes a single NaN.
        StringTokenizer st = new StringTokenizer(value," ");
        double[] doubles = new double[st.countTokens()];
        for (int x = 0; x < doubles.length; x++) {
            String token = st.nextToken();
            try {
                doubles[x] = Double.valueOf(token);
            }
            catch (NumberFormatException nfe) {
                // A bad token becomes NaN instead of failing, keeping one entry per token: "1.5 x
                // 3" gives [1.5, NaN, 3.0].
                doubles[x] = Double.NaN;
            }
        }
        return doubles;
    }

    /**Sets the value of this Marker to a character string
     */
    public void setValue(String value) {
        element.setText(value);
    }
}
