/*
 * Holds a list of host children identified by name. addHosts skips null names, and removeHost
 * removes every host whose name matches exactly. compareTo treats two lists as equal only when
 * they have the same length and Host.equals holds pair by pair in child order, so the same hosts
 * in a different order compare unequal.
 */
package net.sylerix.mdml;

public class Targets extends Document {

	public static final String mdml = "targets";

	public Targets() throws MdmlException {
		super(mdml);
	}

	public Targets(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public Host addHost(String name) {
		Host host = (Host) createChild(Host.class, "host");
		host.setName(name);
		return host;
	}

	public void addHosts(String[] hosts) {
		for (int i = 0; i < hosts.length; i++)
			if (hosts[i] != null)
				addHost(hosts[i]);
	}

	public Host[] getHosts() {
		Element[] hosts = getChildElements(Host.class, "host");
		Host[] result = new Host[hosts.length];
		for (int i = 0; i < hosts.length; i++)
			result[i] = (Host) hosts[i];
		return result;
	}

	public void removeHost(String name) {
		// The hosts are collected first, so removing matches inside the loop works from a fixed
		// list.
		Host[] hosts = getHosts();
		for (int i = 0; i < hosts.length; i++) {
			if (hosts[i].getName().equals(name))
				removeChild(hosts[i]);
		}
	}

	public boolean compareTo(Object o) {
		if (o == this)
			return true;
		if (o instanceof Targets) {
			Targets targets = (Targets) o;
			Host[] thisHosts = getHosts();
			Host[] targetHosts = targets.getHosts();
			if (thisHosts.length != targetHosts.length)
				return false;
			for (int i = 0; i < thisHosts.length; i++) {
				if (!thisHosts[i].equals(targetHosts[i]))
					return false;
			}
			return true;
		}
		return false;
	}

}
