package net.sylerix.mdml;

/**
 * An implementation of the
 * {@link net.sylerix.mdml.ParameterContext interface}: each child element is a parameter named by
 * its node name.
 */
public class ParameterContextDocument extends Document implements ParameterContext {

	public ParameterContextDocument(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public ParameterContextDocument(String root) throws MdmlException {
		super(root);
	}

	public ParameterContextDocument(String root, String xml) throws MdmlException {
		super(root, xml);
	}

	public boolean hasParameters() {
		return getParameters().length > 0;
	}

	public Parameter[] getParameters() {
		Element[] elements = getChildElements(Parameter.class);
		Parameter[] parameters = new Parameter[elements.length];
		for (int i = 0; i < elements.length; i++) {
			parameters[i] = (Parameter)elements[i];
		}
		return parameters;
	}

	public Parameter getParameter(String name) {
		return (Parameter)getFirstChild(Parameter.class, name);
	}

	public Parameter[] getParameters(String type) {
		Parameter[] all = getParameters();
		java.util.Vector parameters = new java.util.Vector();
		for (int i = 0; i < all.length; i++) {
			if (all[i].isType(type))
				parameters.addElement(all[i]);
		}
		Parameter[] result = new Parameter[parameters.size()];
		parameters.copyInto(result);
		return result;
	}

	public Parameter addParameter(Parameter parameter) {
		return (Parameter)appendChild(parameter);
	}

	public Parameter addParameter(String name, String type, String description) {
		Parameter parameter = (Parameter)createChild(Parameter.class, name);
		parameter.setType(type);
		parameter.setDescription(description);
		return parameter;
	}

	public Parameter addParameter(String name, String type, String description, String defaultValue) {
		Parameter parameter = addParameter(name, type, description);
		parameter.setValue(defaultValue);
		return parameter;
	}

	public void removeParameter(Parameter parameter) {
		removeChild(parameter);
	}

	public Parameter replaceParameter(Parameter existing, Parameter replacement) {
		return (Parameter)replaceChild(replacement, existing);
	}
}
