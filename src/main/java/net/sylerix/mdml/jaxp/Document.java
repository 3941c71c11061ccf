/*
 * Backs the document interface with a JAXP DOM document held in one field. root and load each
 * parse new input, replace that field and return the first element with the requested tag, so
 * elements obtained earlier stay tied to the old DOM. save, serialize and transform write the
 * whole current DOM through a JAXP Transformer, either as a plain copy or through an XSLT sheet
 * read from a file. Parse, file and transform failures reach callers wrapped in MdmlException.
 */
package net.sylerix.mdml.jaxp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sylerix.mdml.MdmlException;

import org.xml.sax.InputSource;

/**
 * Implementation for a XML document utilizing the
 * JAXP DOM and transform interfaces.
 */
public class Document implements net.sylerix.mdml.dom.Document {
  
  /**
   * Replaced by every root or load call. It can be null when the object is built from a null DOM
   * document, which the save, serialize and transform methods check for.
   */
  protected org.w3c.dom.Document document=null;

  public Document() throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();
    document = db.newDocument();
  }

  public Document(org.w3c.dom.Document document) {
    this.document=document;
  }
  
  public net.sylerix.mdml.dom.Element root(String root) throws MdmlException {
    org.w3c.dom.Element obj;
    try {        
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      // The root name becomes an empty element, so "user" parses "<user/>". A name that is not
      // valid XML makes the parse fail.
      StringReader reader = new  StringReader("<"+root+"/>");
      document = db.parse(new InputSource(reader));      
      obj = (org.w3c.dom.Element) document.getElementsByTagName(root).item(0);          
      if (obj==null) {
        // Thrown inside the try, so the catch below wraps it and callers only ever see
        // MdmlException.
        throw new RuntimeException("error parsing '"+root+"' xml, no root");
      }
    } catch (Exception e) {
      throw new MdmlException(e);
    }
    return new Element(obj);
  }
  
  public net.sylerix.mdml.dom.Element fragment(String xml) {
    // The argument is used as a tag name, not parsed as markup, and the new element is not
    // attached to the document. A name that is not a valid XML name makes the DOM throw a
    // DOMException, which is not wrapped.
    org.w3c.dom.Element obj = document.createElement(xml);
    return new Element(obj);
  }

  public net.sylerix.mdml.dom.Element load(String root, String xml) throws MdmlException {
    org.w3c.dom.Element obj;
    try {        
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // do not resolve external entities from the loaded xml
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      StringReader reader = new  StringReader(xml);
      document = db.parse(new InputSource(reader));      
      // The tag is searched anywhere in the parsed tree in document order, so naming a nested tag
      // returns that element. Loading a user document with root "account" yields its first account
      // element.
      obj = (org.w3c.dom.Element) document.getElementsByTagName(root).item(0);          
      if (obj==null) {
        throw new RuntimeException("error parsing '"+root+"' xml, no root");
      }
    } catch (Exception e) {
      throw new MdmlException(e);
    }
    return new Element(obj);
  }

  public net.sylerix.mdml.dom.Element load(String root, File file) throws MdmlException {
    org.w3c.dom.Element obj;
    InputStream input=null;
    try {        
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // do not resolve external entities from the loaded xml
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      input = new FileInputStream(file);
      // The stream is handed straight to the parser, which works out the character encoding from
      // the XML itself.
      document = db.parse(new InputSource(input));      
      obj = (org.w3c.dom.Element) document.getElementsByTagName(root).item(0);          
      if (obj==null) {
        throw new RuntimeException("error parsing '"+root+"' xml, no root");
      }
    } catch (Exception e) {
      throw new MdmlException(e);
    } finally {
      // The stream is closed whether or not parsing succeeded, and a failure to close is ignored.
      try {
        if (input!=null) {
          input.close();
        }
      } catch (IOException e) {
      }
    }
    return new Element(obj);
  }
  
  public void save(String path) throws MdmlException {
    if (document==null) {
      return;
    }    
    Transformer transformer;
    OutputStream output=null;
    try {
      // A transformer made without a stylesheet copies the DOM unchanged to the output.
      transformer = TransformerFactory.newInstance().newTransformer();
      Source source = new DOMSource(document);
      // Creates or truncates the file. If the transform then fails, the file keeps whatever was
      // already written and the error is rethrown as MdmlException.
      output= new FileOutputStream(path);
      Result result = new StreamResult(output);
      transformer.transform(source, result);
    } catch (Exception e) {
      throw new MdmlException(e);
    }  finally {
      try {
        if (output!=null) {
          output.close();
        }
      } catch (IOException e) {
        
      }
    }
  }

  /**
   * Follows the same steps as the path form, with the target given as a File.
   */
  public void save(File file) throws MdmlException {
    if (document==null) {
      return;
    }    
    Transformer transformer;
    OutputStream output=null;
    try {
      transformer = TransformerFactory.newInstance().newTransformer();
      Source source = new DOMSource(document);
      output = new FileOutputStream(file);
      Result result = new StreamResult(output);
      transformer.transform(source, result);
    } catch (Exception e) {
      throw new MdmlException(e);
    }  finally {
      try {
        if (output!=null) {
          output.close();
        }
      } catch (IOException e) {
        
      }
    }
  }
  
  public String serialize() throws MdmlException  {
    if (document==null) {
      return null;
    }    
    String xml=null;
    Transformer transformer;
    try {
      transformer = TransformerFactory.newInstance().newTransformer();
      Source source = new DOMSource(document);
      StringWriter output = new StringWriter();
      Result result = new StreamResult(output);
      transformer.transform(source, result);
      // The result is the whole document as text, using the transformer's default output settings.
      xml=output.toString();
    } catch (Exception e) {
      throw new MdmlException(e);
    }
      return xml;
  }

  public String  transform(String sheet) throws MdmlException {
    if (document==null) {
      return null;
    }    
    // sheet is the file path of an XSLT stylesheet. try-with-resources closes the stream when the
    // block ends, whether or not the transform succeeds.
    try (FileInputStream in = new FileInputStream(sheet)) {
      Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(in));
      Source source=new DOMSource(document);
      StringWriter output = new StringWriter();
      Result result = new StreamResult(output);
      transformer.transform(source,result);
      return output.toString();
    } catch (Exception e) {
      throw new MdmlException(e);
    }
  }
  
}
