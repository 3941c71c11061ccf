package net.sylerix.mdml;

public class Setup extends ParameterContextDocument {

	public static final String mdml = "setup";
	
	public Setup(net.sylerix.mdml.dom.Element element) {
		super(element);
	}
	
	/**
	 * Returns the parameter at the given index. Warning, this does not guarantee that
	 * the type of the parameter is correct, but goes by index.
	 */
	public Parameter getParameter(String parent, int index) {
		// The parent argument is not consulted. Only the position among Parameter children counts,
		// and an index past the end gives null.
		Element[] params = getChildElements(Parameter.class);
		if(index >= params.length) return null;
		return (Parameter)params[index];
	}
	
	/**
	 * Compare the serialized form of both setups
	 * 
	 */
	public boolean compareTo(Object o) {
		if(o == this) return true;
		if(o instanceof Setup) {
			Setup s = (Setup)o;
			// Setups whose serialized text differs only in letter case count as equal.
			return serialize().equalsIgnoreCase(s.serialize());
		}
		return false;
	}

}
