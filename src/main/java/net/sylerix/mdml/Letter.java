package net.sylerix.mdml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 *A paragraph of human-decipherable information associated with a potential future action
 */
public class Letter extends Document
{
    public final static String mdml = "letter";
	
    public Letter(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    /**Returns the plain text of this document, with paragraphs separated by
     *newlines.
     */
    public String getTextPlain() {
        Element[] text = getChildElements(Parameter.class,"text-plain");
        // Without a text-plain child this returns null, while an empty text-plain gives "".
        if (text.length == 0)return null;
        Element[] paragraphs = ((Parameter) text[0]).getChildElements(Parameter.class,"paragraph");

        StringWriter writer = new StringWriter();

        // Every paragraph, including the last, gets a trailing "\n", so stored text "a\nb" reads
        // back as "a\nb\n".
        for (int x = 0; x < paragraphs.length; x++) {
            writer.write(paragraphs[x].getText());
            writer.write("\n");
        }
        return writer.toString();
    }

    /**Splits an input string of plain text into paragraphs and stores it in the
     *Letter Document.
     *@param text A string of plain text
     */
    public void setTextPlain(String text) {
        String paragraph;
        //Remove old text, if any
        Element oldRoot = getFirstChild(Element.class,"text-plain");
        if (oldRoot != null) removeChild(oldRoot);
        //Create new text
        Element root = createChild(Element.class,"text-plain");
        try {
            // A null text throws NullPointerException here, after the old text has already been
            // removed.
            BufferedReader reader = new BufferedReader(new StringReader(text));
            // readLine splits on "\n", "\r" or "\r\n" and drops the terminators, so a final line
            // break adds no empty paragraph.
            for (paragraph = reader.readLine(); paragraph != null; paragraph = reader.readLine()) {
                root.createChild(Element.class,"paragraph").setText(paragraph);
            }
        }
        catch (IOException ioe) {}
    }

}
