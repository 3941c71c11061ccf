/*
 * Describes a stream through string attributes such as uuid, name, standard, extensions, mime type
 * and user, plus codec children and one protocol child. Equality goes through the uuid alone,
 * parsed into Uuid objects. toString falls back to a fixed label when no name is set.
 */
package net.sylerix.mdml;

import java.text.ParseException;

public class Stream extends Document {

	public static final String mdml = "stream";

	public Stream(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public void setUuid(String uuid) {
		setAttribute("uuid", uuid);
	}

	public String getUuid() {
		return getAttribute("uuid");
	}

	public String getName() {
		return getAttribute("name");
	}

	public void setName(String name) {
		setAttribute("name", name);
	}

	public String getDescription() {
		return getAttribute("description");
	}

	public void setDescription(String description) {
		setAttribute("description", description);
	}

	public String getStandard() {
		return getAttribute("standard");
	}

	/**
	 * Despite its name this method writes the standard attribute.
	 */
	public void getStandard(String s) {
		setAttribute("standard", s);
	}

	public String getCopyright() {
		return getAttribute("copyright");
	}

	public void setCopyright(String copyright) {
		setAttribute("copyright", copyright);
	}

	/**
	 * Returns the first space-separated entry of the extensions attribute, so mp4 m4v gives mp4
	 * and a single entry comes back whole.
	 */
	public String getExtension() {
		String extensions = getAttribute("extensions");
		int blank = extensions.indexOf(" ");
		if (blank != -1)
			extensions = extensions.substring(0, blank);
		return extensions;
	}

	public String getExtensions() {
		return getAttribute("extensions");
	}

	/**
	 * Writes the whole extensions list, not just the first entry that getExtension returns.
	 */
	public void setExtension(String extensions) {
		setAttribute("extensions", extensions);
	}

	public String getMimeType() {
		return getAttribute("mime-type");
	}

	public void setMimeType(String mimeType) {
		setAttribute("mime-type", mimeType);
	}

	public Codec[] getCodecs() {
		Element[] codecs = getChildElements(Codec.class, "codec");
		Codec[] result = new Codec[codecs.length];
		for (int i = 0; i < codecs.length; i++)
			result[i] = (Codec) codecs[i];
		return result;
	}

	public Codec addCodec() {
		return (Codec) createChild(Codec.class, "codec");
	}

	public Protocol getProtocol() {
		return (Protocol) getFirstChild(Protocol.class,
				"protocol");
	}

	public void setUser(String user) {
		setAttribute("user", user);
	}

	public String getUser() {
		return getAttribute("user");
	}

	/**
	 * Two streams are equal when their parsed uuids are equal; if either uuid fails to parse, the
	 * result is false.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof Stream) {
			try {
				Stream s = (Stream) o;
				return new Uuid(getUuid())
						.equals(new Uuid(s.getUuid()));
			} catch (ParseException e) {
				return false;
			}
		}
		return false;
	}

	public String toString() {
		if (getName() != null)
			return getName();
		else
			return "Stream";
	}

}
