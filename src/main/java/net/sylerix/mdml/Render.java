package net.sylerix.mdml;

/**
 * The renderers of a message, each a renderer child holding an XSL stylesheet.
 */
public class Render extends Document {

	public static final String mdml = "render";

	public Render(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	/**
	 * The stylesheet of the renderer whose name matches ignoring case, or null.
	 */
	public Element getRenderer(String name) {
		Element[] renderers = getChildElements(Element.class, "renderer");
		for (int i = 0; i < renderers.length; i++) {
			if (name.equalsIgnoreCase(renderers[i].getAttribute("name")))
				return renderers[i].getFirstChild(Element.class);
		}
		return null;
	}

}
