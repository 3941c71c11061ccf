package net.sylerix.mdml;

/** Parameter context interface describes classes that implement parameter contexts. */
public interface ParameterContext
{
	/** Check for parameters. */
	public boolean hasParameters();

	/** Get an array of parameters. */
	public Parameter[] getParameters();

	/** Get a single parameter. */
	public Parameter getParameter(String name);

	/** Get an array of parameters. */
	public Parameter[] getParameters(String type);

	/** Add an parameter to this parameter context. */
	public Parameter addParameter(Parameter parameter);

	/** Add a new parameter to this parameter context . */
	public Parameter addParameter(String name, String type, String description);

	/** Add a new parameter to this parameter context with a default value. */
	public Parameter addParameter(String name, String type, String description, String defaultValue);

	/** Remove an parameter. */
	public void removeParameter(Parameter parameter);

	/** Replace the existing parameter. */
	public Parameter replaceParameter(Parameter existing, Parameter replacement);
}
