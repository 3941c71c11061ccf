/*
 * Holds a list of protocol children and can absorb the protocols of another Source. newProtocol
 * creates an empty protocol child, addProtocol appends a given one, and merge builds on
 * getProtocols and addProtocol.
 */
package net.sylerix.mdml;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Source extends Document {

	public static final String mdml = "source";
	
	public Source(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public Protocol[] getProtocols() {
		Element[] protocols = getChildElements(Protocol.class, "protocol");
		Protocol[] result = new Protocol[protocols.length];
		for (int i = 0; i < protocols.length; i++)
			result[i] = (Protocol) protocols[i];
		return result;
	}

	public Protocol newProtocol() {
		return (Protocol) createChild(Protocol.class, "protocol");
	}

	public Protocol addProtocol(Protocol protocol) {
		return (Protocol) appendChild(protocol);
	}

	/**
	 * The list of existing protocols is taken once before the loop, and contains compares with
	 * Protocol's equals. So if the incoming source holds two equal protocols that this source
	 * lacks, both are added.
	 */
	public void merge(Source source) {
		Collection protocols = Arrays.asList(getProtocols());
		for (Iterator i = Arrays.asList(source.getProtocols()).iterator(); i
				.hasNext();) {
			Protocol protocol = (Protocol) i.next();
			if (protocols.contains(protocol))
				continue;
			addProtocol(protocol);
		}
	}

	public String toString() {
		return "Sources";
	}

}
