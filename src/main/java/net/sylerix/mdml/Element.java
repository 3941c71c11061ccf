/*
 * Wraps a DOM element in a typed object chosen by reflection, and adds typed attribute reads,
 * child and descendant lookups, private blocks and a recursive upgrade that reconciles this tree
 * with a newer template tree. Navigation methods take raw dom elements from the wrapped node and
 * pass them through newElement, newDefaultElement or a given class, so each returned wrapper holds
 * the dom element handed to its constructor. upgrade walks both trees together: it drops what the
 * template lacks, recurses into children matched by getEquivelent, then adds what is missing,
 * reporting node and change counts to the progress object.
 */
package net.sylerix.mdml;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a net.sylerix.mdml.dom.Element and picks a typed subclass for each node by reflection.
 * Every subclass needs a public constructor taking that dom Element, or the factories below return
 * null for it.
 */
public class Element {

    /**
     * Null after the no-argument constructor, and every method apart from the constructors and
     * equals dereferences it, so it must be set before such an instance is used.
     */
    protected net.sylerix.mdml.dom.Element element = null;

    public Element(){
    }
    
    public Element(net.sylerix.mdml.dom.Element elt){
    	element = elt;
    }

    public net.sylerix.mdml.dom.Element getElement(){
    	return element;
    }

    public String getNodeName() {
    	return element.getNodeName();
	}

	/**
	 * The copy is wrapped in getClass() rather than resolved from its node name, so a subclass
	 * instance clones to the same subclass.
	 */
	public Element cloneElement(){
		net.sylerix.mdml.dom.Element ce = element.cloneElement(true);
		return newElement(getClass(), ce);
	}

	public String serialize() {
		return element.serialize();
	}

	public String transform(String stylesheet) throws MdmlException {
		return element.transform(stylesheet);
	}

	public String transform(Element scriptElement) throws MdmlException {
		return element.transform(scriptElement.getElement());
	}

    public java.util.Map<String,String> getAttributes(){
    	return element.getAttributes();
    }

    public String getAttribute(String name){
    	return element.getAttribute(name);
    }
    
    /**
     * Both an absent attribute and text that is not a valid int give defaultValue, e.g. "12" gives
     * 12 while "12.5", "abc" or the out-of-range "3000000000" all give defaultValue, because
     * parseInt throws NumberFormatException for each.
     */
    public int getAttributeAsInt(String name, int defaultValue){
    	try{
    		String attr = element.getAttribute(name);
    		if(attr == null)
    			return defaultValue;
    		
    		return Integer.parseInt(attr);
    	}
    	catch(NumberFormatException nfe){}
    	return defaultValue;
    }
    
    /**
     * Same fallback rules as the int version, but with the long range.
     */
    public long getAttributeAsLong(String name, long defaultValue){
    	try{
    		String attr = element.getAttribute(name);
    		if(attr == null)
    			return defaultValue;
    		
    		return Long.parseLong(attr);
    	}
    	catch(NumberFormatException nfe){}
    	return defaultValue;
    }
    
    
    /**
     * Empty or missing text gives defaultValue, and any other text is true only if it equals
     * "true" ignoring case, so "yes" or "1" yield false rather than the default.
     */
    public boolean getAttributeAsBoolean(String name, boolean defaultValue){
    	String attr = element.getAttribute(name);
    	if(attr == null || attr.length() == 0)
    		return defaultValue;
    	
    	return Boolean.valueOf(attr).booleanValue();
    }
    
    
    public void setAttribute(String name, String value){
    	element.setAttribute(name, value);
    }
    
	public String getText(){
		return element.getText();
    }

	public void setText(String text){
		element.setText(text);
    }

	/**
	 * The wrapper class comes from nodeName through newElement(String, ...), so a name with no
	 * matching class yields a Parameter.
	 */
	public Element createElement(String nodeName){
		net.sylerix.mdml.dom.Element ce = element.createElement(nodeName);
		return newElement(nodeName, ce);
	}

	public Element createElement(Class eltClass, String nodeName){
		net.sylerix.mdml.dom.Element ce = element.createElement(nodeName);
		return newElement(eltClass, ce);
	}

	public Element createChild(String nodeName){
		net.sylerix.mdml.dom.Element ce = element.createChild(nodeName);
		return newElement(nodeName, ce);
	}

	public Element createChild(Class eltClass, String nodeName){
		net.sylerix.mdml.dom.Element ce = element.createChild(nodeName);
		return newElement(eltClass, ce);
	}

	/**
	 * A null child is ignored and gives null; otherwise the node returned by the dom append is
	 * wrapped fresh in the child's class.
	 */
	public Element appendChild(Element child){
		if(child == null)
			return null;

		net.sylerix.mdml.dom.Element ce = element.appendChild(child.getElement());
		return newElement(child.getClass(), ce);
	}

	/**
	 * A null newChild turns the call into a removal of oldChild and returns null.
	 */
	public Element replaceChild(Element newChild, Element oldChild){
		if (newChild == null) {
			removeChild(oldChild);
			return null;
		}
		net.sylerix.mdml.dom.Element ce = element.replaceChild(newChild.getElement(), oldChild.getElement());
		return newElement(newChild.getClass(), ce);
	}

	public void removeChild(Element child){
		if(child == null)
			return;
		
		element.removeChild(child.getElement());
	}

	/**
	 * The parent's class must be supplied, and a class without the dom Element constructor makes
	 * the result null.
	 */
	public Element getParentElement(Class eltClass){
		net.sylerix.mdml.dom.Element pe = element.getParentElement();
		return newElement(eltClass, pe);
	}

	public net.sylerix.mdml.dom.Document getOwnerDocument(){
		return element.getOwnerDocument();
	}

	/**
	 * Only the first child element is used, and its wrapper class is picked from its own node
	 * name.
	 */
	public Element getFirstChild(){
		net.sylerix.mdml.dom.Element[] elts = element.getChildElements();
		if(elts.length == 0)
			return null;

		return newElement(elts[0].getNodeName(), elts[0]);
	}

	public Element getFirstChild(Class eltClass){
		net.sylerix.mdml.dom.Element[] elts = element.getChildElements();
		if(elts.length == 0)
			return null;

		return newElement(eltClass, elts[0]);
	}

	public Element getFirstChild(Class eltClass, String nodeName){
		net.sylerix.mdml.dom.Element[] elts = element.getChildElements(nodeName);
		if(elts.length == 0)
			return null;
		
		return newElement(eltClass, elts[0]);
	}
	
	/**
	 * Entries can be null when a resolved class lacks the required constructor, which is why
	 * upgrade and its helpers skip null children.
	 */
	public Element[] getChildElements(){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getChildElements();
		Element elements[] = new Element[childElements.length];
		for( int i=0;i<elements.length;i++) {
			elements[i] = newElement(childElements[i].getNodeName(), childElements[i]);
		}
		
		return elements;
	}
		
	public Element[] getChildElements(String nodeName){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getChildElements(nodeName);
		Element elements[] = new Element[childElements.length];
		for( int i=0;i<elements.length;i++) {
			elements[i] = newElement(nodeName, childElements[i]);
		}
		
		return elements;
	}	
	
	public Element[] getChildElements(Class eltClass){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getChildElements();
		Element elements[] = new Element[childElements.length];
		for( int i=0;i<elements.length;i++) {
			elements[i] = newElement(eltClass, childElements[i]);
		}
		
		return elements;
	}
		
	/**
	 * Each child's class is resolved from its own name, and defaultClass is used wherever that
	 * name does not lead to a class.
	 */
	public Element[] getDefaultChildElements(Class defaultClass){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getChildElements();
		Element elements[] = new Element[childElements.length];
		for( int i=0;i<elements.length;i++) {
			elements[i] = newDefaultElement(childElements[i].getNodeName(), defaultClass, childElements[i]);
		}
		
		return elements;
	}

	public Element[] getChildElements(Class eltClass, String nodeName){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getChildElements(nodeName);
		Element elements[] = new Element[childElements.length];
		for( int i=0;i<elements.length;i++) {
			elements[i] = newElement(eltClass, childElements[i]);
		}
		
		return elements;
	}	
	
	/**
	 * The dom layer interprets idOrPathToDecendant, and only the first match is wrapped.
	 */
	public Element getFirstDecendant(Class eltClass, String idOrPathToDecendant){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getDecendantElements(idOrPathToDecendant);
		if(childElements.length == 0)
			return null;
			
		return newElement(eltClass, childElements[0]);
	}	
	
	public Element[] getDecendantElements(Class eltClass, String idOrPathToDecendant){
		net.sylerix.mdml.dom.Element[] childElements;
		childElements = element.getDecendantElements(idOrPathToDecendant);
		Element elements[] = new Element[childElements.length];
		for( int i=0;i<elements.length;i++) {
			elements[i] = newElement(eltClass, childElements[i]);
		}
		
		return elements;
	}	
	
	// Complex element utility methods

	public Private newPrivate(String owner){
		// An existing private child for this owner is reused, so repeated calls add no duplicates;
		// only when none is found is a new one created and stamped with the owner.
		if(owner == null)
			return null;
				
		Private p = getPrivate(owner);
		if(p != null)
			return p;
		
		p = (Private) createChild(Private.class, "private");
		p.setOwner(owner);
		
		return p;
	}

	public Private getPrivate(String owner){
		if(owner == null)
			return null;
		
		// Owners are compared ignoring case, so "Admin" and "admin" find the same block, and the
		// first match wins.
		Element ps[] = getChildElements(Private.class, "private");
		for( int i=0;i<ps.length;i++){
			String po = ps[i].getAttribute("owner");
			if(owner.equalsIgnoreCase(po))
				return (Private)ps[i];
		}
		
		return null;
	}
	
	public void removePrivate(Private p){
		removeChild(p);
	}
	
    /**
     * The node name is lower-cased and its first letter capitalised, so "container" or "CONTAINER"
     * becomes net.sylerix.mdml.Container. name must be non-empty for cc[0].
     */
    public static Element newElement(String name, net.sylerix.mdml.dom.Element e){ 
    	char[] cc = name.toLowerCase().toCharArray();
    	cc[0] = Character.toUpperCase(cc[0]);
    	name = new String( cc ); 
            
        String classname = "net.sylerix.mdml." + name;
        try {
        	// Only a failed lookup here falls through to the Parameter wrapper; a class that loads
        	// but lacks the constructor makes newElement(Class, ...) return null, and that null is
        	// returned unchanged.
        	Class eltClass = Class.forName(classname);
        	return newElement(eltClass, e);
		} 
        catch (Exception eax1) {
        	try {
				return new Parameter(e);
			} 
        	catch (Exception eax2) {
		        return null;
			}
		}
    }

    /**
     * Needs a public constructor taking exactly one dom Element; any reflective failure, including
     * a class that is not an Element, is swallowed and gives null.
     */
    public static Element newElement(Class eltClass, net.sylerix.mdml.dom.Element e){ 
    	try {
			Class parameters[] = {net.sylerix.mdml.dom.Element.class};
			Object arguments[] = {e};
			return (Element)(eltClass.getConstructor(parameters).newInstance(arguments));
		} 
    	catch (Exception eax) {
	        return null;
		}
    }
    
    /**
     * Uses the same name mangling as newElement, plus remappings: under a "connection" parent,
     * "host" and "alias" go to Parameter, and "store-dir" becomes "Store-dir", which is mapped to
     * StoreDir.
     */
    public static Element newDefaultElement(String name, Class defaultClass, net.sylerix.mdml.dom.Element e){
    	char[] cc = name.toLowerCase().toCharArray();
    	cc[0] = Character.toUpperCase(cc[0]);
    	name = new String( cc ); 
            
        String classname = "net.sylerix.mdml." + name;

        
        try {
            if(e.getParentElement().getNodeName().equalsIgnoreCase("connection")){
            	if(name.equalsIgnoreCase("host"))
            		classname = "net.sylerix.mdml.Parameter";
            	else if(name.equalsIgnoreCase("alias"))
            		classname = "net.sylerix.mdml.Parameter";
            }
            
            if(classname.equalsIgnoreCase("net.sylerix.mdml.Store-dir"))
            	classname = "net.sylerix.mdml.StoreDir";
            
            // Any exception in this block, including one from the parent lookup, falls back to
            // defaultClass.
            Class eltClass = Class.forName(classname);
        	return newElement(eltClass, e);
		} 
        catch (Exception eax1) {
			try {
				Class parameters[] = {net.sylerix.mdml.dom.Element.class};
				Object arguments[] = {e};
				return (Element)(defaultClass.getConstructor(parameters).newInstance(arguments));
			} 
	       	catch (Exception eax) {
		        return null;
			}
		}
	    catch(NoClassDefFoundError ncdfe){
	    	
	    }
	    // NoClassDefFoundError is an Error, not an Exception, so the catch above misses it; it is
	    // caught separately and ends here with null instead of a defaultClass instance.
	    return null;
    }
	 
    /**
     * Identity comparison only.
     */
    public boolean equals(java.lang.Object that){
    	if(that == this){
    		return true;
    	}
    	else {
    		return false;
    	}
    }

    /**
     * The classes that equal by uuid (Label, Message, Monitor, Track and the others) share the
     * hash code of their parsed uuid; without one the identity hash code stands.
     */
    public int hashCode(){
    	// A uuid that the Uuid constructor rejects with ParseException falls back to the identity
    	// hash.
    	try {
    		return new Uuid(getAttribute("uuid")).hashCode();
    	}
    	catch (ParseException pe) {
    		return super.hashCode();
    	}
    }

	/**
	 * The node is counted before the null check, so a node with no template counterpart is tallied
	 * once and its children are not visited. Removals run before the children are listed, so
	 * deleted children are not upgraded, and additions run after, so cloned template children are
	 * not visited.
	 */
	public void upgrade(Element eltNew, UpgradeProgress progress){
		progress.updateNodeCount(1);
		if(eltNew == null)
			return;
		removeExtraAttributes(eltNew, progress);
		removeExtraChildElements(eltNew, progress);
		updateText(eltNew, progress);
		
		Element children[] = getChildElements();
		for(int i=0;i<children.length;i++){
			if(children[i] != null){
				// Each child looks for its counterpart under eltNew; a null result still recurses,
				// which only counts that child.
				Element eltNewChild = children[i].getEquivelent(eltNew);
				children[i].upgrade(eltNewChild,progress);
			}
		}
		

		addMissingAttributes(eltNew, progress);
		addMissingChildElements(eltNew,progress);
	}

	/**
	 * An attribute is removed when the template's value differs, even only by case. For uuid, a
	 * case-insensitive match first copies in the template's spelling, so "abc" against "ABC" keeps
	 * the attribute with the template's case and counts no change.
	 */
	protected void removeExtraAttributes(Element eltNew, UpgradeProgress progress){
		Set attrNames = getAttributes().keySet();
		Iterator names = attrNames.iterator();
		while(names.hasNext()){
			String name = (String)names.next();
			String thisValue = getAttribute(name);
			String thatValue = eltNew.getAttribute(name);

			// make an exception for UUIDs
			if(name.equals("uuid") && thatValue.equalsIgnoreCase(thisValue)){
				element.setAttribute("uuid",eltNew.getAttribute(name));
				thisValue = thatValue;
			}

			if(!thatValue.equals(thisValue)){
				element.removeAttribute(name);
				progress.updateChangeCount(1);
			}
		}
	}

	/**
	 * Sets each template attribute for which this node's getAttribute yields "", copying the
	 * template's value and counting one change each.
	 */
	protected void addMissingAttributes(Element eltNew, UpgradeProgress progress){
		java.util.Map amNew = eltNew.getAttributes();
		Set names = amNew.keySet();
		Iterator newNames = names.iterator();

		while(newNames.hasNext()){
			String name = (String)newNames.next();
			String old = getAttribute(name);
			if(old == ""){
				setAttribute(name,(String)amNew.get(name));
				progress.updateChangeCount(1);
			}
		}
	}

	/**
	 * Children named host, manual or targets are never removed. For exclusive or suggestive
	 * parameters only the first child of a name is kept, and later ones of that name are removed
	 * without counting a change. Any other child with no counterpart in eltNew is removed and
	 * counted.
	 */
	protected void removeExtraChildElements(Element eltNew, UpgradeProgress progress){
		Element thisKids[] = getChildElements();
		Map enums = new HashMap();

		for(int i=0;i<thisKids.length;i++){
			if(thisKids[i] == null)
				continue;
			
			String childName = thisKids[i].getNodeName();
			if(childName.equals("host") ||
			   childName.equals("manual") ||
			   childName.equals("targets")){
				continue;
			}
			
			if((thisKids[i] instanceof Parameter) && (
			   ((Parameter)thisKids[i]).isType("exclusive") ||
			   ((Parameter)thisKids[i]).isType("suggestive"))){
				// E.g. with two exclusive "rate" children, the first is recorded in enums and
				// still checked for a counterpart, and the second is removed here.
				if(enums.get(childName) != null){
					removeChild(thisKids[i]);
					continue;
				}
				else
					enums.put(childName, thisKids[i]);
			}
				
			Element equivalent = thisKids[i].getEquivelent(eltNew);
			if(equivalent == null){
				removeChild(thisKids[i]);
				progress.updateChangeCount(1);
			}
		}
	}

	/**
	 * Template children named codec, filter or protocol, and any of type inclusive, are never
	 * added. For exclusive or suggestive types only one child per name is wanted, so a template
	 * child is skipped when this node already has one of the same name and type. Other template
	 * children with no counterpart here are cloned in and counted.
	 */
	protected void addMissingChildElements(Element eltNew, UpgradeProgress progress){
		Element thatKids[] = eltNew.getChildElements();
		Map thisEnums = new HashMap();
		
		Element thisKids[] = getChildElements();
		for(int i=0;i<thisKids.length;i++){
			if(thisKids[i] == null)
				continue;
			
			String type = thisKids[i].getAttribute("type");
			if(type.equals(""))
				continue;
			
			if(type.equals("exclusive") || type.equals("suggestive")){
				thisEnums.put(thisKids[i].getNodeName(), type);
			}
		}
		
		for(int i=0;i<thatKids.length;i++){
			if((thatKids[i] == null) ||
			   (thatKids[i].getNodeName().equals("codec")) ||
			   (thatKids[i].getNodeName().equals("filter")) ||
			   (thatKids[i].getNodeName().equals("protocol"))){
				continue;
			}

			String type = thatKids[i].getAttribute("type");
			if("inclusive".equals(type)){
				continue;
			}
			
			if("exclusive".equals(type) || "suggestive".equals(type)){
				if(type.equals(thisEnums.get(thatKids[i].getNodeName())))
					continue;
				else
					thisEnums.put(thatKids[i].getNodeName(), type);
			}
			
			// The match is searched from the template child's side against this node, so the
			// template child's class and uuid decide it.
			Element thisKid = thatKids[i].getEquivelent(this);
			if(thisKid == null){
				appendChild(thatKids[i].cloneElement());
				progress.updateChangeCount(1);
			}
		}
	}
	
	/**
	 * Base elements keep their text, and subclasses can override this to take text from eltNew
	 * during upgrade.
	 */
	protected void updateText(Element eltNew, UpgradeProgress progress){
		return;
	}

	/**
	 * Candidates are children of thatParent with this node's name, wrapped in this object's class.
	 * With a uuid, the first candidate whose uuid matches ignoring case wins. Without one, a
	 * single candidate is taken as is, and otherwise the first candidate equivelentTo this wins.
	 */
	public Element getEquivelent(Element thatParent){
		if(thatParent == null)
			return null;

		Element matches[] = thatParent.getChildElements(getClass(), getNodeName());
		
		// this particular uuid is matched like a missing one
		String uuid = getAttribute("uuid");
		if(uuid == null || uuid == "" || uuid.equals("E10B6215-B1BE-474B-A377-2B900D95F18D")){
			if(matches.length == 1)
				return matches[0];
			
			for(int i=0;i<matches.length;i++){
				if(matches[i].equivelentTo(this))
					return matches[i];
			}
		}
		else {
			for(int i=0;i<matches.length;i++){
				if(uuid.equalsIgnoreCase(matches[i].getAttribute("uuid")))
					return matches[i];
			}
		}
		
		return null;
	}

	/**
	 * Requires the same node name and the same attribute count with equal values, so an extra
	 * attribute on either side fails. For exclusive or inclusive types the text must match too,
	 * e.g. exclusive "mode" elements with text "a" and "b" are not equivalent.
	 */
	protected boolean equivelentTo(Element that){
		if(that == null || !that.getNodeName().equals(getNodeName()))
			return false;

		Map amThis = getAttributes();
		Map amThat = that.getAttributes();
		if(amThis.size() != amThat.size())
			return false;
		
		Set names = amThis.keySet();
		Iterator namesIterator = names.iterator();
		while(namesIterator.hasNext()){
			String name = (String)namesIterator.next();
			String thisValue = getAttribute(name);
			String thatValue = that.getAttribute(name);
			if(!thisValue.equals(thatValue))
				return false;
		}
		
		String type = getAttribute("type");
		if("exclusive".equals(type) || "inclusive".equals(type))
			return getText().equals(that.getText());

		return true;
	}
}
