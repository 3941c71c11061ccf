/*
 * Wraps a warning element holding a type attribute, an occurrence time stored as text in the
 * format yy/MM/dd HH:mm:ss z, and a detail kept as the element's text.
 */
package net.sylerix.mdml;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sylerix.mdml.dom.Element;

public class Warning extends Document {
  
public static final String mdml = "warning";
  
  /**
   * Create reference to a mdml element.
   */
  public Warning(Element element) {
    super(element);
  }

  public void setType(String type) {
    setAttribute("type",type);
  }
  
  public String getType() {
    return getAttribute("type");
  }

  public void setOccured(Date date) {
    setAttribute("occured",new SimpleDateFormat("yy/MM/dd HH:mm:ss z").format(date));
  }
  
  public Date getOccured() {
      SimpleDateFormat f=new SimpleDateFormat("yy/MM/dd HH:mm:ss z");
      String d=getAttribute("occured");
      Date date=null;
      try {
        date = f.parse(d);
      } catch (Exception e) {
        // A missing or unparsable "occured" value yields the current time instead of an error.
        // Stored times keep only whole seconds and a two-digit year.
        date=new Date();
      }
      return date;
  }

  public void setDetail(String detail) {
    setText(detail);
  }
  
  public String getDetail() {
    return getText();
  }

}
