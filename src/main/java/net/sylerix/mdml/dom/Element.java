/*
 * Declares the element operations the mdml classes rely on, independent of the parser behind them.
 * They cover reading and writing attributes and text, creating, appending, replacing and removing
 * children, and walking to the parent, owner document, children or descendants. They also turn the
 * element into XML text, either by serializing it or by applying a stylesheet.
 */
package net.sylerix.mdml.dom;

import java.util.Map;

import net.sylerix.mdml.MdmlException;

/**
 * Interface for a XML element.
 */
public interface Element {
  
  public String getNodeName();
  
  public Element cloneElement(boolean deep);
  
  public String serialize();

  /**
   * Transform the XML from this element using the stylesheet
   * at sheet.
   */
  public String transform(String sheet) throws MdmlException;
  /**
   * Works like the path form, except the stylesheet is supplied as an element instead of a file
   * path.
   */
  public String transform(Element sheet) throws MdmlException;

  public String getAttribute(String name);
  
  public Map<String,String>getAttributes();

  public int getAttributeAsInt(String name, int defaultValue);
  
  public void setAttribute(String name, String value);
  
  public void removeAttribute(String name);

  public String getText();

  public void setText(String text);
    
  public Element createElement(String tag);
 
  public Element createChild(String tag);

  public Element appendChild(Element child);

  public Element replaceChild(Element child, Element old);

  public void removeChild(Element child);

  public Element getParentElement();
  
  public Document getOwnerDocument();
  
  public Element[] getChildElements();
  
  public Element[] getChildElements(String name);
  
  public Element[] getDecendantElements(String name);
}
