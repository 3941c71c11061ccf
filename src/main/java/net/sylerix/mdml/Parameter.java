package net.sylerix.mdml;

/**
 * Wraps a "parameter" element. The value is the element's text, and limits such as min, max and
 * mod are attributes.
 */
public class Parameter extends ParameterContextDocument
{
	/** The MDML namespace. */
	public static final String mdml = "parameter";

	/** Interface listing the parameter types. */
	public interface Type
	{
		String FIXED              = "fixed";
		String BOOLEAN            = "boolean";
		String VARIABLE           = "variable";
		String NUMERIC            = "numeric";
		String EXCLUSIVE          = "exclusive";
		String INCLUSIVE          = "inclusive";
		String SUGGESTIVE         = "suggestive";
		String TEXT               = "text";
		String FILE               = "file";
		String COLOR              = "color";
		String DIALOG             = "dialog";
		String PASSWORD           = "password";
		String USERNAME           = "username";
		String EMAIL              = "email";
		String DOMAIN             = "domain";
		String IP                 = "ip";
		String TIME               = "time";
		String DATE               = "date";
		String EEPATTERN          = "eepattern";
		String CUSTOM             = "custom";
	}
	
	/** Interface listing the attribute names. */
	public interface Attribute
	{
		String MIN              = "min";
		String MIN_LABEL        = "min-label";
		String MAX              = "max";
		String MAX_LABEL        = "max-label";
		String MOD              = "mod";
		String ADD              = "add";
		String LENGTH           = "length";
		String PRECISION        = "precision";
		String UNIT             = "unit";
		String FILE_SELECT      = "file-select";
		String CLASS            = "class";
	};

	/** Constructor. */
	public Parameter() throws MdmlException
	{
		super(mdml);
	}

	/** Constructor. */
	public Parameter(String name, String path, String key, String type, String description) throws MdmlException
	{
		super(mdml);
		setName(name);
		setPath(path);
		setKey(key);
		setType(type);
		setDescription(description);
	}

	/** Constructor. */
	public Parameter(net.sylerix.mdml.dom.Element element)
	{
		super(element);
	}

	/** Constructor. */
	public Parameter(String xml) throws MdmlException
	{
		super(mdml, xml);
	}

	/** Get the type. */
	public String getType()
	{
		return getAttribute("type");
	}
	
	public void setType(String type)
	{
		setAttribute("type", type);
	}

	/** Does the parameter match the given type? */
	public boolean isType(String type)
	{
		// Case is ignored. A null argument throws NullPointerException, while a missing type
		// attribute just gives false.
		return type.equalsIgnoreCase(getType());
	}

	/** Get the name for this parameter. */
	public String getName()
	{
		String name = getAttribute("name");
		// Without a name attribute, the element's node name serves as the name.
		if (name != null)
			return name;
		return getNodeName();
	}
	
	/** Set the name for this parameter. */
	public void setName(String name)
	{
		setAttribute("name", name);
	}

	/** Get the description for this parameter. */
	public String getDescription()
	{
		return getAttribute("description");
	}
	
	/** Set the description for this parameter. */
	public void setDescription(String description)
	{
		setAttribute("description", description);
	}

	/** Get the path for this parameter. */
	public String getPath()
	{
		return getAttribute("path");
	}
	
	/** Set the path for this parameter. */
	public void setPath(String path)
	{
		setAttribute("path", path);
	}

	/** Get the key. */
	public String getKey()
	{
		return getAttribute("key");
	}

	public void setKey(String key)
	{
		setAttribute("key", key);
	}


	/** Get an attribute (or null). */
	public String getUnit()
	{
		return getAttribute("unit");
	}
	
	/** Set an attribute. */
	public void setUnit(String unit)
	{
		setAttribute("unit", unit);
	}

	/** Get an attribute (or null). */
	public String getDefault()
	{
		return getAttribute("default");
	}
	
	/** Set an attribute. */
	public void setDefault(String defaultValue)
	{
		setAttribute("default", defaultValue);
	}

	/** Get the value as a string, or null. */
	public String getValue()
	{
		String value = getText();
		if (value == null)
			return null;
		// Empty text counts as no value, the same as missing text.
		if (value.length() == 0)
			return null;
		return value;
	}

	/** Get a number as a int, or return 0. */
	public int getValueAsInt()
	{
		String value = getValue();
		if (value == null)
			return 0;
		try
		{
			// Parsed as a double and then truncated toward zero. For example, "7.9" gives 7,
			// "-2.5" gives -2 and "1e3" gives 1000, while unparseable text gives 0.
			return new Double(value).intValue();
		}
		catch (NumberFormatException exception)
		{
		}
		return 0;
	}

	/** Get a number as a float, or return 0. */
	public float getValueAsFloat()
	{
		String value = getValue();

		if (value == null)
			return 0.0f;

		try
		{
			return new Double(value).floatValue();
		}
		catch (NumberFormatException exception)
		{
		}
		return 0.0f;
	}

	/** Get a number as a double, or return 0. */
	public double getValueAsDouble()
	{
		String value = getValue();

		if (value == null)
			return 0.0;

		try
		{
			return new Double(value);
		}
		catch (NumberFormatException exception)
		{
		}
		return 0.0;
	}

	/** Get the value as a boolean, or the default. */
	public boolean getValueAsBoolean(boolean defaultValue)
	{
		String value = getText();
		if (value == null)
			return defaultValue;
		if (value.length() == 0)
			return defaultValue;
		// Only "true" in any case gives true. Any other non-empty text gives false, not the
		// default.
		return value.equalsIgnoreCase("true");
	}

	/** Set a text value. */
	public void setValue(String value)
	{
		setText(value);
	}

	/** Set a boolean value. */
	public void setValue(boolean value)
	{
		setText(value ? "true" : "false");
	}

	/** Set an integer value. */
	public void setValue(int value)
	{
		setText(Integer.toString(value));
	}

	/** Set a numeric value. */
	public void setValue(double value)
	{
		// Whole numbers are written without a fraction, so 3.0 is stored as "3" and 2.5 as "2.5".
		// NaN and infinities fail this test because their remainder is NaN.
		if (value % 1 == 0)
		{
			setText(Long.toString(new Double(value).longValue()));
		}
		else
		{
			setText(Double.toString(value));
		}
	}

	/** Get the minimum value for this parameter. */
	public double getMinimum()
	{
		String value = getAttribute("min");
		// A missing or unparseable min means no lower bound, and the same applies to max below.
		if (value == null)
			return -Double.MAX_VALUE;
		try
		{
			return new Double(value);
		}
		catch (NumberFormatException exception)
		{
		}
		return -Double.MAX_VALUE;
	}

	/** Get the maximum value for this parameter. */
	public double getMaximum()
	{
		String value = getAttribute("max");
		if (value == null)
			return Double.MAX_VALUE;
		try
		{
			return new Double(value);
		}
		catch (NumberFormatException exception)
		{
		}
		return Double.MAX_VALUE;
	}

	/** Get the modulus for this parameter. */
	public int getModulus()
	{
		String value = getAttribute("mod");
		if (value == null)
			return 0;
		try
		{
			// The modulus goes through a double, so "2.5" gives 2.
			return new Double(value).intValue();
		}
		catch (NumberFormatException exception)
		{
		}
		return 0;
	}

	/** Get the increment for this parameter (or 0). */
	public double getIncrement()
	{
		String value = getAttribute("add");
		if (value == null)
			return 0.0;
		try
		{
			return new Double(value);
		}
		catch (NumberFormatException exception)
		{
		}
		return 0.0;
	}

	/** Get the length for this parameter. */
	public int getLength()
	{
		String value = getAttribute("length");
		if (value == null)
			return 0;
		try
		{
			// Unlike mod, length is parsed as an integer, so "10.0" fails and gives 0.
			return new Integer(value).intValue();
		}
		catch (NumberFormatException exception)
		{
		}
		return 0;
	}

	/** Get the precision for this parameter. */
	public int getPrecision()
	{
		String value = getAttribute("precision");
		if (value == null)
			return 0;
		try
		{
			return new Integer(value).intValue();
		}
		catch (NumberFormatException exception)
		{
		}
		return 0;
	}

	/** Get the "file-select" attribute. */
	public String getFileSelect()
	{
		String value = getAttribute(Attribute.FILE_SELECT);
		// An empty attribute is reported as null.
		if (value == null || value.length() == 0)
			return null;
		return value;
	}


	/** Compare two Parameters. */
	public boolean equals(Object other)
	{
		if (other instanceof Parameter)
		{
			// Only the name and value are compared. Type and other attributes are ignored, and
			// empty and missing text are treated as the same value.
			Parameter that = (Parameter)other;
			if (!getName().equals(that.getName()))
				return false;
			String value = getValue();
			if (value == null ? that.getValue() != null : !value.equals(that.getValue()))
				return false;
			return true;
		}
		return false;
	}

	/** Upgrade old versions to the current version. */
	public void upgrade(Element schema, UpgradeProgress progress)
	{
		// cause private parameter to match current version
		if (getNodeName().equals("version") && getParentElement(Private.class).getNodeName().equals("private"))
		{
			String version = null;
			Package pkg = getClass().getPackage();
			if (pkg != null)
				version = pkg.getSpecificationVersion();
			if (version == null)
				version = "6.1";
			if (!version.equals(getText()))
			{
				setText(version);
				progress.updateChangeCount(1);
			}
		}
		super.upgrade(schema, progress);
	}

	/** Update the value of this parameter to match the given schema. */
	protected void updateText(Element schemaNode, UpgradeProgress progress)
	{
		String type = getAttribute("type");

		// For exclusive and inclusive parameters, the schema's text replaces the current
		// selection, and no change is added to the progress count.
		if (Type.EXCLUSIVE.equals(type) || Type.INCLUSIVE.equals(type))
			setText(schemaNode.getText()); // select the default value for this
		else
			super.updateText(schemaNode, progress);
	}

	/** Get the Parameter value as a string. */
	public String toString()
	{
		// Falls back from the value to the name, then to the literal "Parameter".
		String value = getValue();
		if (value != null)
			return value;
		String name = getName();
		if (name != null)
			return name;
		return "Parameter";
	}
}
