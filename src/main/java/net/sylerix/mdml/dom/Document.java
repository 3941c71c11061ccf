package net.sylerix.mdml.dom;

import java.io.File;

import net.sylerix.mdml.MdmlException;

/**
 * Interface for a XML document capable of reading and
 * writing the xml source.
 */
public interface Document {

  /**
   * Replaces any held document with one holding only an empty element named root, and returns that
   * element.
   */
  public Element root(String root) throws MdmlException;

  public Element fragment(String xml);
  
  /**
   * Returns the first element named root in the parsed xml, or throws MdmlException when there is
   * none.
   */
  public Element load(String root, String xml) throws MdmlException;
  
  public Element load(String root, File file) throws MdmlException;

  public void save(String file) throws MdmlException;
  
  public void save(File file) throws MdmlException;

  public String serialize() throws MdmlException;

  /**
   * Transform the XML from this document using the stylesheet
   * at sheet.
   */
  public String  transform(String sheet)  throws MdmlException;

}
