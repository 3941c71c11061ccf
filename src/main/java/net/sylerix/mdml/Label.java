package net.sylerix.mdml;

import java.text.ParseException;

public class Label extends ParameterContextDocument
{
    /**
     * Tag name that the no-argument constructor passes to the superclass.
     */
    public final static String mdml = "label";

    public Label() throws MdmlException {
        super(Label.mdml);
    }

    public Label(net.sylerix.mdml.dom.Element element) {
        super(element);
    }	

    public void setUuid(String uuid) {
        setAttribute("uuid",uuid);
    }

    public String getUuid() {
        return getAttribute("uuid");
    }
	
    public void setName(String name) {
        setAttribute("name",name);
    }

    public String getName() {
        return getAttribute("name");
    }
	
    public void setDescription(String description) {
        setAttribute("description",description);
    }

    public String getDescription() {
        return getAttribute("description");
    }
	
    public void setCopyright(String copyright) {
        setAttribute("copyright",copyright);
    }

    public String getCopyright() {
        return getAttribute("copyright");
    }
	
    public void setHidden(boolean hidden) {
        setAttribute("hidden",Boolean.toString(hidden));
    }

    public boolean getHidden() {
        // A missing hidden attribute reads as false.
        return getAttributeAsBoolean("hidden",false);
    }
	
    public boolean equals(Object o) {
        if (o == this) return true;

        try {
            if (o instanceof Label) {
                Label l = (Label) o;
                // Both UUID strings are parsed before comparing; if either parse throws
                // ParseException, the labels count as unequal.
                Uuid alpha = new Uuid(getUuid());
                Uuid beta = new Uuid(l.getUuid());
                return alpha.equals(beta);
            }
            else return false;
        }
        catch (ParseException pe) {
            return false;
        }
    }
}
