/*
 * Backs the element interface with a single JAXP DOM element and wraps every returned node in a
 * new Element, so two wrappers of one node are separate objects. appendChild and replaceChild
 * insert copies made by cloneNode, and the returned wrapper points at that copy while the argument
 * stays where it was. Reads of attributes, text and children go straight to the DOM. Serialization
 * and transforms run the element through a JAXP Transformer.
 */
package net.sylerix.mdml.jaxp;

import java.io.FileInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sylerix.mdml.MdmlException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Element implements net.sylerix.mdml.dom.Element {

  protected org.w3c.dom.Element element=null;

  public Element() {
    super();
  }

  public Element(org.w3c.dom.Element element) {
    super();
    this.element=element;
  }

  public org.w3c.dom.Element getElement() {
    return element;
  }

  public Node getNode() {
    return element;
  }

  /**
   * The DOM refuses to insert a node owned by another document, so such a node is imported, which
   * gives ownership to the target document. Within one document a deep clone is enough. Either way
   * the result is a detached deep copy.
   */
  public Node cloneNode(org.w3c.dom.Document document) {
    Node clone = null;
    if(document==this.element.getOwnerDocument()) {
      clone=this.element.cloneNode(true);
    } else {
      clone=document.importNode(this.element,true);      
    }
    return clone;
  }

  public String getNodeName() {
    return element.getNodeName();
  }
  
  public net.sylerix.mdml.dom.Element cloneElement(boolean deep) {
    // The clone has no parent but keeps the same owner document. With deep false it keeps its
    // attributes but has no children.
    org.w3c.dom.Element clone = (org.w3c.dom.Element)element.cloneNode(deep);
    return new Element(clone);
  }

  public String serialize() {
    org.w3c.dom.Document doc=element.getOwnerDocument();
    // An element with no owner document gives null. Transformer errors are swallowed and also give
    // null.
    if (doc==null) {
      return null;
    }    
    String xml=null;
    Transformer transformer;
    try {
      transformer = TransformerFactory.newInstance().newTransformer();
      Source source = new DOMSource(element);
      StringWriter output = new StringWriter();
      Result result = new StreamResult(output);
      transformer.transform(source, result);
      xml=output.toString();
    } catch (TransformerConfigurationException e) {
    } catch (TransformerException e) {
    }
    return xml;
  }
  
  public String transform(String sheet) throws MdmlException {
    try (FileInputStream in = new FileInputStream(sheet)) {
      Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(in));
      Source source=new DOMSource(element);
      StringWriter output = new StringWriter();
      Result result = new StreamResult(output);
      transformer.transform(source,result);
      return output.toString();
    } catch (Exception e) {
      throw new MdmlException(e);
    }
  }

  /**
   * e is the stylesheet element. Its serialized text is compiled as the stylesheet and applied to
   * this element.
   */
  public String transform(net.sylerix.mdml.dom.Element e) throws MdmlException {
    String out=null;
    try {
        // The stylesheet element is serialized to text and compiled, so on its own it must form a
        // complete XSLT stylesheet.
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(e.serialize())));
        Source source = new DOMSource(element);
        StringWriter output = new StringWriter();
        Result result = new StreamResult(output);
        transformer.transform(source,result);
        out=output.toString();
    } catch (TransformerConfigurationException ex) {
      throw new MdmlException(ex);
    } catch (TransformerException ex) {
      throw new MdmlException(ex);
    }
    return out;
  }

  public Map<String,String> getAttributes() {
	  NamedNodeMap nodes = element.getAttributes();
	  // A new map is built on every call, so changing it does not touch the element. Attribute
	  // order is not kept.
	  Map<String,String> attributes = new HashMap<String,String>();
	  for (int i=0; i<nodes.getLength(); i++) {
		  Node node = nodes.item(i);
		  String key=node.getNodeName();
		  String value=node.getNodeValue();		  
		  attributes.put(key,value);
	  }
	  return attributes;
	  
  }
  
  public String getAttribute(String name) {
    // Under DOM rules, an absent attribute reads as the empty string rather than null.
    return element.getAttribute(name);
  }

  public int getAttributeAsInt(String name, int defaultValue) {
    String value = element.getAttribute(name);
    if (value==null) {
      return defaultValue;
    } else {
      try {
        // The value is parsed as a double and truncated toward zero: "3.7" gives 3, "-2.9" gives
        // -2 and "1e3" gives 1000. Text that does not parse gives defaultValue, including the
        // empty string returned for a missing attribute.
        return new Double(value).intValue();
      } catch (NumberFormatException e) {        
        return defaultValue;
      }
    }
  }
    
  public void setAttribute(String name, String value) {
    if (name==null) {
      return;
    }
    if (value==null) {
      // A null value is stored as the empty string, so getAttribute cannot tell it apart from an
      // attribute set to "".
      element.setAttribute(name,"");
    }
    else {
      element.setAttribute(name,value);          
    }
  }
  
  public void removeAttribute(String name) {
    element.removeAttribute(name);
  }

  public String getText() {
    if (!element.hasChildNodes()) {
      return null;
    }
    String text=null;
    NodeList children = element.getChildNodes();
    // Only direct children are checked, and only the first plain text node is returned, so for
    // <w>a<b/>c</w> the result is "a". CDATA sections are a different node type and are skipped.
    // With no text child the result is null.
    for (int i=0; i<children.getLength(); i++) {
      if (children.item(i).getNodeType()==Node.TEXT_NODE) {
        text=children.item(i).getNodeValue();
        break;
      }
    }
    return text;
  }

  public void setText(String text) {
    if (text==null) {
      return;
    }
    // A null text leaves the element untouched. The first direct text node is overwritten in place
    // and any later text nodes keep their content. With no text node, a new one is appended after
    // the existing children.
    NodeList children = element.getChildNodes();
    for (int i=0; i<children.getLength(); i++) {
      if (children.item(i).getNodeType()==Node.TEXT_NODE) {
        children.item(i).setNodeValue(text);
        return;
      }
    }
    Node node=element.getOwnerDocument().createTextNode(text);
    element.appendChild(node);
  }
    
  public net.sylerix.mdml.dom.Element createElement(String tag) {
    org.w3c.dom.Document doc=element.getOwnerDocument();
    // The new element belongs to this element's document but is not inserted anywhere until it is
    // passed to appendChild or replaceChild.
    org.w3c.dom.Element e=doc.createElement(tag);
    return new Element(e);
  }

  public net.sylerix.mdml.dom.Element createChild(String tag) {
    org.w3c.dom.Document doc=element.getOwnerDocument();
    org.w3c.dom.Element child=doc.createElement(tag);    
    // Appended after all existing children, so repeated calls keep creation order.
    element.appendChild(child);
    return new Element(child);
  }

  public net.sylerix.mdml.dom.Element appendChild(net.sylerix.mdml.dom.Element child) {
     // child must be this jaxp Element class, or the cast throws ClassCastException. The copy is
     // what gets inserted, so later edits or removal must use the returned wrapper, not the
     // argument.
     Node clone = ((net.sylerix.mdml.jaxp.Element)child).cloneNode(element.getOwnerDocument());
     element.appendChild(clone);
     return new Element((org.w3c.dom.Element)clone);
  }

  public net.sylerix.mdml.dom.Element replaceChild(net.sylerix.mdml.dom.Element child, net.sylerix.mdml.dom.Element old) {
     Node clone = ((net.sylerix.mdml.jaxp.Element)child).cloneNode(element.getOwnerDocument());
     // old must be a direct child of this element, or the DOM throws. The new child is copied the
     // same way as in appendChild.
     element.replaceChild(clone,((net.sylerix.mdml.jaxp.Element)old).getNode());
     return new Element((org.w3c.dom.Element)clone);
  }

  public void removeChild(net.sylerix.mdml.dom.Element child) {
     // The wrapped node must be a direct child, or the DOM throws a DOMException. An element
     // passed to appendChild is not itself that child; use the returned wrapper instead.
     element.removeChild(((net.sylerix.mdml.jaxp.Element)child).getNode());
  }

  
  public net.sylerix.mdml.dom.Element getParentElement() {
    // The parent node is cast to an element, so call this only where the parent is an element.
    org.w3c.dom.Element parent = (org.w3c.dom.Element)element.getParentNode();
    return new Element(parent);
    }
  
  
  public net.sylerix.mdml.dom.Document getOwnerDocument() {
    // The new wrapper shares the same DOM document, so saving or serializing it writes the whole
    // tree, not only this element.
    return new Document(element.getOwnerDocument());
  }
  
  public net.sylerix.mdml.dom.Element[] getChildElements() {
     NodeList nodes = element.getChildNodes();
     Vector children = new Vector(nodes.getLength());
     for (int i=0; i<nodes.getLength(); i++) {
       Node node=nodes.item(i);
       // Only direct element children are kept, in document order, while text, comments and other
       // nodes are skipped. The returned array is a snapshot and does not follow later changes.
       if (node.getNodeType()==Node.ELEMENT_NODE) {
         children.addElement(new Element((org.w3c.dom.Element)node));
       }
     }
     Element[] results = new Element[children.size()];
     children.copyInto(results);
     return results;
   }
   
   public net.sylerix.mdml.dom.Element[] getChildElements(String name) {
     NodeList nodes = element.getChildNodes();
     Vector children = new Vector(nodes.getLength());
     for (int i=0; i<nodes.getLength(); i++) {
       Node node=nodes.item(i);
       // Names match ignoring case, unlike DOM tag lookups, so "factory" also finds <Factory>. A
       // null name matches nothing and gives an empty array.
       if (node.getNodeType()==Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(name)) {
         children.addElement(new Element((org.w3c.dom.Element)node));
       }
     }
     Element[] results = new Element[children.size()];
     children.copyInto(results);
     return results;
   }
   
   public net.sylerix.mdml.dom.Element[] getDecendantElements(String name) {
     // Uses the DOM's case-sensitive tag search over all descendants in document order, not
     // including this element itself. "*" matches every descendant element.
     NodeList nodes = element.getElementsByTagName(name);
     Element[] children = new Element[nodes.getLength()];
     for (int i=0; i<nodes.getLength(); i++) {
       org.w3c.dom.Element e = (org.w3c.dom.Element)nodes.item(i);
       children[i]=new Element(e);
     }
     return children;
   }

}
