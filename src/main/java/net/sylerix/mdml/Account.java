package net.sylerix.mdml;

/**
 * The account of a user. Each getter returns null for a missing or empty attribute.
 */
public class Account extends Document {

	public static final String mdml = "account";

	public Account(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public String getUserName() {
		return getValue("username");
	}

	public void setUserName(String userName) {
		setAttribute("username", userName);
	}

	public String getPassword() {
		return getValue("password");
	}

	public void setPassword(String password) {
		setAttribute("password", password);
	}

	public String getAddress() {
		return getValue("address");
	}

	public void setAddress(String address) {
		setAttribute("address", address);
	}

	public String getPersonal() {
		return getValue("personal");
	}

	public void setPersonal(String personal) {
		setAttribute("personal", personal);
	}

	private String getValue(String name) {
		String value = getAttribute(name);
		if (value == null || value.length() == 0)
			return null;
		return value;
	}

}
