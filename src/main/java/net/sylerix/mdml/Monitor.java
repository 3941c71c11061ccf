package net.sylerix.mdml;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

/**
 * Wraps a "monitor" MDML element. Most settings are string attributes, and each getter supplies
 * its own default when the attribute is absent, so an unset flag reads as that default rather than
 * false.
 */
public class Monitor extends Document
{
	/** The MDML namespace. */
	public static final String mdml = "monitor";

	public interface Type
	{
		String SYSTEM = "system";
		String ACCOUNT = "account";
	}

	/** Constructor. */
	public Monitor() throws MdmlException
	{
		super(mdml);
	}

	/** Constructor. */
	public Monitor(net.sylerix.mdml.dom.Element element)
	{
		super(element);
	}

	/** Constructor. */
	public Monitor(String xml) throws MdmlException
	{
		super(mdml, xml);
	}

	public void setUuid(String uuid)
	{
		setAttribute("uuid", uuid);
	}

	public String getUuid()
	{
		return getAttribute("uuid");
	}

	public void setPriority(int priority)
	{
		setAttribute("priority", Integer.toString(priority));
	}

	public int getPriority()
	{
		return getAttributeAsInt("priority", Message.PriorityDefault);
	}

	public void setEnableFlag(boolean flag)
	{
		setAttribute("enableFlag", Boolean.toString(flag));
	}

	public boolean enabled()
	{
		return getAttributeAsBoolean("enableFlag", true);
	}

	public void setUseCollectivesFlag(boolean enabled)
	{
		setAttribute("useCollectives", Boolean.toString(enabled));
	}

	public boolean useCollectives()
	{
		return getAttributeAsBoolean("useCollectives", true);
	}

	public void setSupportsCollectives(boolean enabled)
	{
		setAttribute("supportsCollectives", Boolean.toString(enabled));
	}

	public boolean supportsCollectives()
	{
		return getAttributeAsBoolean("supportsCollectives", true);
	}

	public void setCheckLocalPaths(boolean enabled)
	{
		setAttribute("checkLocalPaths", Boolean.toString(enabled));
	}

	public boolean checkLocalPaths()
	{
		return getAttributeAsBoolean("checkLocalPaths", true);
	}

	public void setTakeoverFlag(boolean takeover)
	{
		setAttribute("takeoverFlag", Boolean.toString(takeover));
	}

	public boolean takeoverEnabled()
	{
		return getAttributeAsBoolean("takeoverFlag", true);
	}

	public void setAutoTargetNewHost(boolean autoTarget)
	{
		setAttribute("autoAddHost", Boolean.toString(autoTarget));
	}

	public boolean autoTargetNewHost()
	{
		return getAttributeAsBoolean("autoAddHost", true);
	}

	public void setSupportsMediaRecovery(boolean enabled)
	{
		setAttribute("supportsMediaRecovery", Boolean.toString(enabled));
	}

	public boolean supportsMediaRecovery()
	{
		return getAttributeAsBoolean("supportsMediaRecovery", true);
	}

	public void setMediaRecoveryFlag(boolean enabled)
	{
		setAttribute("mediaRecoveryFlag", Boolean.toString(enabled));
	}

	public boolean mediaRecoveryEnabled()
	{
		return getAttributeAsBoolean("mediaRecoveryFlag", false);
	}


	public void setUserDefinedTimeFlag(boolean enabled)
	{
		setAttribute("userDefinedTimeFlag", Boolean.toString(enabled));
	}

	public boolean userDefinedTimeEnabled()
	{
		return getAttributeAsBoolean("userDefinedTimeFlag", false);
	}

	public void setUserDefinedTime(long time)
	{
		setAttribute("userDefinedTime", Long.toString(time));
	}

	public long userDefinedTime()
	{
		// With no attribute stored, this returns the current clock time on each call, so two
		// reads can differ; compareTo reads both monitors against one clock reading.
		return getAttributeAsLong("userDefinedTime", new Date().getTime());
	}

	public void setTakeoverHost(String host)
	{
		setAttribute("takeoverHost", host);
	}

	public String getTakeoverHost()
	{
		String host = getAttribute("takeoverHost");
		// An empty attribute is reported as null. This gives callers and compareTo a single "no
		// takeover host" value.
		return host.equals("") ? null : host;
	}

	public void setType(String type)
	{
		// The type is stored lower-cased, but isType still compares ignoring case.
		setAttribute("type", type.toLowerCase());
	}

	public String getType()
	{
		return getAttribute("type");
	}

	public boolean isType(String compare)
	{
		String type = getAttribute("type");

		// With no type recorded, no comparison string matches.
		if (type == null)
			return false;

		return type.equalsIgnoreCase(compare);
	}


	/** Set the name of this Monitor. */
	public void setName(String name)
	{
		setAttribute("name", name);
	}

	/** Get the name of this Monitor. */
	public String getName()
	{
		return getAttribute("name");
	}

	/** Set the unit of this Monitor. */
	public void setUnit(String unit)
	{
		setAttribute("unit", unit);
	}

	/** Get the unit of this Monitor. */
	public String getUnit()
	{
		return getAttribute("unit");
	}

	/** Set the description of this Monitor. */
	public void setDescription(String description)
	{
		setAttribute("description", description);
	}

	/** Get the description of this Monitor. */
	public String getDescription()
	{
		return getAttribute("description");
	}

	public void setUserDescription(String description)
	{
		setAttribute("user_description", description);
	}

	/** Get the user description of this Monitor. */
	public String getUserDescription()
	{
		return getAttribute("user_description");
	}

	/** Set the copyright of this Monitor. */
	public void setCopyright(String copyright)
	{
		setAttribute("copyright", copyright);
	}

	/** Get the copyright of this Monitor. */
	public String getCopyright()
	{
		return getAttribute("copyright");
	}

	/** Add a manual to this Monitor, with the given content type. */
	public Manual addManual(String contentType)
	{
		Manual manual = (Manual)createChild(Manual.class, "manual");
		manual.setContentType(contentType);
		return manual;
	}

	/** Get the manual for this Monitor. */
	public Manual getManual()
	{
		return (Manual)getFirstChild(Manual.class, "manual");
	}

	/** Remove a manual from this Monitor. */
	public void removeManual(Manual manual)
	{
		removeChild(manual);
	}

	/** Get the setup for this Monitor (or create one). */
	public Setup getSetup()
	{
		Element[] setups = getChildElements(Setup.class, "setup");

		// Reading the setup creates an empty one when none exists, so this getter can modify the
		// document.
		if (setups.length == 0)
			return (Setup)createChild(Setup.class, "setup");
		else
			return (Setup)setups[0];
	}

	/** Set the host according to the given host object. */
	public Host setHost(Host host)
	{
		// get rid of any existing hosts, because this host replaces it
		Element[] hosts = getChildElements(Host.class, "host");
		// Every existing host is removed before the append, so at most one host child is left
		// afterwards.
		for (int i = 0; i < hosts.length; i++)
			removeChild(hosts[i]);
		return (Host)appendChild(host);
	}

	/** Get the host. */
	public Host getHost()
	{
		Element host = getFirstChild(Host.class, "host");

		if (host == null)
			return null;

		return (Host)host;
	}

	/** Get the labels. */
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
		// Only the first existing protocol child is removed before the new one is created.
		Protocol protocol = (Protocol)getFirstChild(Protocol.class, "protocol");
		if (protocol != null)
			removeChild(protocol);

		return (Protocol)createChild(Protocol.class, "protocol");
	}

	/** Get the current protocol. */
	public Protocol getProtocol()
	{
		return (Protocol)getFirstChild(Protocol.class, "protocol");
	}

	/** Get the current status. */
	public Status getStatus()
	{
		// Like getSetup, this creates the status element when it is absent.
		Status status = (Status)getFirstChild(Status.class, "status");
		if (status != null)
			return status;
	
		return (Status)createChild(Status.class, "status");
	}
	
	/**
	 * Detaches the first status element and returns it, or returns null if there is none.
	 */
	public Status removeStatus()
	{
		Status status = (Status)getFirstChild(Status.class, "status");
		if (status == null)
		    return null;
		
		removeChild(status);
		
		return status;
	}

	/**
	 * Creates an empty targets element when none exists.
	 */
	public Targets getTargets()
	{
		Targets targets = (Targets)getFirstChild(Targets.class, "targets");
		if (targets != null)
			return targets;
		
		return (Targets)createChild(Targets.class, "targets");
	}

	/** Compare two Monitors for equality. */
	public boolean equals(Object other)
	{
		if (other == this)
			return true;

		// Identity rests only on the uuid attribute. If either uuid fails to parse, the monitors
		// count as unequal unless they are the same instance.
		if (other instanceof Monitor)
		{
			try
			{
				Monitor that = (Monitor)other;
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
	
	/**
	 * A deeper check than equals that returns true or false, not an ordering. The uuids must match
	 * first, then each setting below. Attributes not checked here, such as enableFlag or
	 * checkLocalPaths, do not affect the result.
	 */
	public boolean compareTo(Object obj)
	{
		if (!equals(obj))
			return false;
		
		// This cast holds because equals only returns true for a Monitor.
		Monitor other = (Monitor)obj;
		
		if (!getUserDescription().equals(other.getUserDescription()))
			return false;
		
		if (getPriority() != other.getPriority())
			return false;
		
		if (useCollectives() != other.useCollectives())
			return false;
		
		if (takeoverEnabled() != other.takeoverEnabled())
			return false;
		
		if (autoTargetNewHost() != other.autoTargetNewHost())
			return false;
		
		// Takeover hosts are compared ignoring case, and two unset hosts count as a match.
		String host1 = getTakeoverHost();
		String host2 = other.getTakeoverHost();
		if (host1 != null && host2 == null)
			return false;

		if (host1 == null && host2 != null)
			return false;

		if (host1 != null && host2 != null)
		{
			if (!host1.equalsIgnoreCase(host2))
				return false;
		}
		
		if (mediaRecoveryEnabled() != other.mediaRecoveryEnabled())
			return false;

		if (userDefinedTimeEnabled() != other.userDefinedTimeEnabled())
			return false;
		
		// Both sides read a missing time as the same clock reading, so two unset times match.
		long now = new Date().getTime();
		if (getAttributeAsLong("userDefinedTime", now) != other.getAttributeAsLong("userDefinedTime", now))
			return false;
		
		// getSetup and getTargets create missing children, so a comparison can add elements to
		// both monitors.
		Setup mySetup = getSetup();
		if (mySetup == null && other.getSetup() != null)
			return false;
		
		if (mySetup != null)
		{
			if (!mySetup.compareTo(other.getSetup()))
				return false;
		}
		
		Protocol myProtocol = getProtocol();
		if (myProtocol == null && other.getProtocol() != null)
			return false;
		
		if (myProtocol != null)
		{
			if (!myProtocol.compareTo(other.getProtocol()))
				return false;
		}
		
		Host myHost = getHost();
		if (myHost == null && other.getHost() != null)
			return false;
		
		if (myHost != null)
		{
			if (!myHost.compareTo(other.getHost()))
				return false;
		}
		
		Targets myTargets = getTargets();
		Targets otherTargets = other.getTargets();
		if (myTargets == null && otherTargets != null)
			return false;
		
		if (myTargets != null && otherTargets != null)
		{
			if (!myTargets.compareTo(otherTargets))
				return false;
		}
		
		
		return true;
	}
	
	/** Get the Monitor name. */
	public String toString()
	{
		String description = getUserDescription();
		// An empty user description is treated as none. For example, name "Disk" with description
		// "Main" gives "Disk (Main)", and with no description just "Disk".
		if (description.equals(""))
			description = null;

		if (description != null)
			return getName() + " (" + description + ")";
		else
			return getName();
	}

	/** Remove attributes that differ from the given element, except the user-set ones. */
	protected void removeExtraAttributes(Element other, UpgradeProgress progress)
	{
		// Drops each attribute whose value differs from the one in other, except the user-set
		// flags, priority, time, description and takeover host skipped below. Each removal adds
		// one to the progress change count.
		Map<String, String> attribs = getAttributes();

		for (String key: attribs.keySet())
		{
			if ("mediaRecoveryFlag".equals(key))
				continue;
			if ("enableFlag".equals(key))
				continue;
			if ("useCollectives".equals(key))
				continue;
			if ("priority".equals(key))
				continue;
			if ("userDefinedTime".equals(key))
				continue;
			if ("takeoverFlag".equals(key))
				continue;
			if ("userDefinedTimeFlag".equals(key))
				continue;
			if ("user_description".equals(key))
				continue;
			if ("takeoverHost".equals(key))
				continue;
			if ("autoAddHost".equals(key))
				continue;
			if (other.getAttribute(key).equals(getAttribute(key)))
				continue;

			element.removeAttribute(key);

			progress.updateChangeCount(1);
		}
	}
}
