/*
 * Describes a store by name and description attributes and holds store-dir children told apart by
 * their type string. Lookups by type compare exactly and case-sensitively. getStoreDir takes the
 * first match and getStoreDirs takes every match in child order. getStoreDirsTs filters store-dirs
 * drawn from Message.getMapArray instead of this element's children.
 */
package net.sylerix.mdml;

import java.util.Hashtable;
import java.util.Vector;

public class Store extends ParameterContextDocument {

	public static final String mdml = "store";

	public Store() throws MdmlException {
		super(mdml);
	}

	public Store(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public void setName(String name) {
		setAttribute("name", name);
	}

	public String getName() {
		return getAttribute("name");
	}

	public void setDescription(String description) {
		setAttribute("description", description);
	}

	public String getDescription() {
		return getAttribute("description");
	}

	public StoreDir addStoreDir(String type) {
		StoreDir child = (StoreDir) createChild(StoreDir.class,
				StoreDir.mdml);
		child.setType(type);
		return child;
	}

	/**
	 * type must be non-null, since equals is called on it; null comes back when no child has that
	 * type.
	 */
	public StoreDir getStoreDir(String type) {
		Element[] children = this.getChildElements(StoreDir.class,
				StoreDir.mdml);
		for (int i = 0; i < children.length; i++) {
			if (type
					.equals(((StoreDir) children[i]).getType()))
				return (StoreDir) children[i];
		}
		return null;
	}

	public StoreDir[] getStoreDirs(String type) {
		Element[] children = this.getChildElements(StoreDir.class,
				StoreDir.mdml);
		Vector array = new Vector();
		for (int i = 0; i < children.length; i++) {
			if (type
					.equals(((StoreDir) children[i]).getType()))
				array.add(children[i]);
		}
		StoreDir[] objects = new StoreDir[array.size()];
		array.copyInto(objects);
		return objects;
	}

	public StoreDir[] getStoreDirsTs(String parent,
			Hashtable map, String type) {
		// The key is the parent path with /store-dir appended, so parent setup looks up
		// setup/store-dir; each returned element is cast to StoreDir.
		Element[] children = Message.getMapArray(parent
				+ "/store-dir", map);
		Vector array = new Vector();
		for (int i = 0; i < children.length; i++) {
			if (type
					.equals(((StoreDir) children[i]).getType()))
				array.add(children[i]);
		}
		StoreDir[] objects = new StoreDir[array.size()];
		array.copyInto(objects);
		return objects;
	}

	/**
	 * Stores are equal when their names match ignoring case; a store with no name equals only
	 * itself.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof Store) {
			Store s = (Store) o;
			String name = getName();
			if (name == null)
				return false;
			return (name.equalsIgnoreCase(s.getName()));
		}
		return false;
	}

	public String toString() {
		String description = getDescription();
		if (description != null && description.length() > 0)
			return getName() + " (" + description + ")";
		else
			return getName();
	}

}
