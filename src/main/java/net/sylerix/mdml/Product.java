package net.sylerix.mdml;

/**
 * A product of a factory: a container and the protocols that deliver it.
 */
public class Product extends Document {

	public static final String mdml = "product";

	public Product(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	/** The first container, or null. */
	public Container getContainer() {
		return (Container) getFirstChild(Container.class, "container");
	}

	public Protocol[] getProtocols() {
		Element[] protocols = getChildElements(Protocol.class, "protocol");
		Protocol[] result = new Protocol[protocols.length];
		for (int i = 0; i < protocols.length; i++)
			result[i] = (Protocol) protocols[i];
		return result;
	}

}
