package net.sylerix.mdml;

import java.text.ParseException;

/** Notify module wrapper. */
public class Notify extends Document
{
	public static final String mdml = "notify";

	/** Construct an empty Notify. */
	public Notify() throws MdmlException
	{
		super(mdml);
	}

	/** Construct Notify on top of a DOM element. */
	public Notify(net.sylerix.mdml.dom.Element element)
	{
		super(element);
	}

	/** Construct Notify from its xml. */
	public Notify(String xml) throws MdmlException
	{
		super(mdml, xml);
	}

	/** Set the Notify unique ID. */
	public void setUuid(String uuid)
	{
		setAttribute("uuid", uuid);
	}

	/** Get the Notify unique ID. */
	public String getUuid()
	{
		return getAttribute("uuid");
	}

	/** Set the name of this Notify. */
	public void setName(String name)
	{
		setAttribute("name", name);
	}

	/** Get the name of this Notify. */
	public String getName()
	{
		return getAttribute("name");
	}

	/** Set the unit info of this Notify. */
	public void setUnit(String unit)
	{
		setAttribute("unit", unit);
	}

	/** Get the unit info of this Notify. */
	public String getUnit()
	{
		return getAttribute("unit");
	}

	/** Set the description of this Notify. */
	public void setDescription(String description)
	{
		setAttribute("description", description);
	}

	/** Get the description of this Notify. */
	public String getDescription()
	{
		return getAttribute("description");
	}

	/** Set the copyright of this Notify. */
	public void setCopyright(String copyright)
	{
		setAttribute("copyright", copyright);
	}

	/** Get the copyright of this Notify. */
	public String getCopyright()
	{
		return getAttribute("copyright");
	}
	
	/**
	 * Priority is stored as a setup parameter, not an attribute. On first use that parameter is
	 * created with default "50" and min 0, mod 1, max 100. The value passed in is stored without
	 * checking it against that range.
	 */
	public void setPriority(int priority)
	{
		Setup setup = getSetup();
		if (setup == null)
			return;
		
		Parameter parameter = setup.getParameter(Reserved.PRIORITY);
	
		if (parameter == null)
		{
			parameter = setup.addParameter(Reserved.PRIORITY, Parameter.Type.VARIABLE, "Priority", "50");
			parameter.setAttribute(Parameter.Attribute.MIN, "0");
			parameter.setAttribute(Parameter.Attribute.MOD, "1");
			parameter.setAttribute(Parameter.Attribute.MAX, "100");
		}
		
		parameter.setValue(priority);
	}
	
	public int getPriority()
	{
		Setup setup = getSetup();
		if (setup == null)
			return 0;
		
		// A missing priority parameter reads as 0, not the 50 default used when it is created.
		Parameter parameter = setup.getParameter(Reserved.PRIORITY);
		if (parameter == null)
			return 0;
		
		return parameter.getValueAsInt();
	}
	
	/**
	 * Sorts in place by descending priority, swapping pairs so each position ends up holding the
	 * highest remaining value. For example, priorities 10, 80, 50 become 80, 50, 10. The sort is
	 * not stable, and getPriority may add a setup element to each module.
	 */
	public static void sortPriority(Notify[] notifyModules)
	{
		for (int i = 0; i < notifyModules.length - 1; ++i)
		{
			for (int j = i + 1; j < notifyModules.length; ++j)
			{
				if (notifyModules[i].getPriority() < notifyModules[j].getPriority())
				{
					Notify temp         = notifyModules[i];
					notifyModules[i]    = notifyModules[j];
					notifyModules[j]    = temp;
				}
			}
		}
	}

	/** Add a manual of some given content type. */
	public Manual addManual(String contentType)
	{
		Manual manual = (Manual)createChild(Manual.class, "manual");
		manual.setContentType(contentType);
		return manual;
	}

	/** Get the manual (or null). */
	public Manual getManual()
	{
		return (Manual)getFirstChild(Manual.class, "manual");
	}

	/** Remove the given manual. */
	public void removeManual(Manual manual)
	{
		removeChild(manual);
	}

	/** Get the setup element (or create one). */
	public Setup getSetup()
	{
		Element[] setups = getChildElements(Setup.class, "setup");
		if (setups.length == 0)
			return (Setup)createChild(Setup.class, "setup");
		else
			return (Setup)setups[0];
	}

	/** Get an array of the label elements. */
	public Label[] getLabels()
	{
		Element[] labels = getChildElements(Label.class, "label");
		Label[] list = new Label[labels.length];
		for (int i = 0; i < labels.length; i++)
			list[i] = (Label)labels[i];
		return list;
	}

	/** Add a label element. */
	public Label addLabel()
	{
		return (Label)createChild(Label.class, "label");
	}
	/** Add a label element. */
	public Label addLabel(Label label)
	{
		return (Label)appendChild(label);
	}

	/** Create a new protocol, replacing any existing one. */
	public Protocol newProtocol()
	{
		Protocol protocol = (Protocol)getFirstChild(Protocol.class, "protocol");
		if (protocol != null)
			removeChild(protocol);
		return (Protocol)createChild(Protocol.class, "protocol");
	}

	/** Get the protocol (or null). */
	public Protocol getProtocol()
	{
		return (Protocol)getFirstChild(Protocol.class, "protocol");
	}

	/** Compare two Notify for equality. */
	public boolean equals(Object other)
	{
		if (other == this)
			return true;
		// As with Monitor, identity is the parsed uuid alone, and an unparseable uuid makes the
		// two unequal.
		if (other instanceof Notify)
		{
			try
			{
				Notify that = (Notify)other;
				Uuid uuid = new Uuid(getUuid());
				Uuid thatUuid = new Uuid(that.getUuid());
				return uuid.equals(thatUuid);
			}
			catch (ParseException exception)
			{
			}
		}
		return false;
	}

	/** Get the Notify name. */
	public String toString()
	{
		return getName();
	}
	
	/**
	 * Name of the setup parameter that holds the priority.
	 */
	public interface Reserved
	{
		public String PRIORITY    = "priority";
	}
}
