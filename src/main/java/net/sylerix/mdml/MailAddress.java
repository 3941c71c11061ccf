package net.sylerix.mdml;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.ParseException;

/**A MailAddress is an extension to the InternetAddress class, providing a few
 *additional methods:
 *<ul>
 *<li>getResource: Returns a string representing the local part of the local part
 *of the address, i.e. everything before the first "." in the local address
 *<li>getUserName: Returns the local part of the address after the first ".",
 *or the whole local part if it has no "."
 *<li>getDomain(): Returns the domain part of the address, e.g. "mail.example"
 *</ul>
 */
public class MailAddress extends InternetAddress
{
	
    public MailAddress() {
        super();
    }

    public MailAddress(String address) throws AddressException {
        super(address);
    }

	
    /**Returns the local part of the address after the first ".", or the
     *whole local part if it has no ".", as a string.
     */
    public String getUserName() throws ParseException {
        int index = address.indexOf("@");
        // This ParseException is the javax.mail one, not java.text.ParseException.
        if (index == -1) throw new ParseException("@ not located in mail address");
        String local = address.substring(0,index);
		
        // Only the first "." splits the local part, so "a.b.c@x" gives user name "b.c".
        int index2 = local.indexOf(".");
        if (index2 == -1) {
            return local;
        }
        else return local.substring(index2 + 1);
    }
	
    /**Returns a string representing the local part of the local part
     *of the address, i.e. everything before the first "." in the local address
     */
    public String getResource() throws ParseException {
        int index = address.indexOf("@");
        if (index == -1) throw new ParseException("@ not located in mail address"); 
        String local = address.substring(0,index);
		
        int index2 = local.indexOf(".");
        // A local part with no "." has no resource, so the result is null rather than "".
        if (index2 == -1) {
            return null;
        }
        else return local.substring(0,index2);
    }
	
    /**Returns the domain part of the address, e.g. "mail.example"
     */
    public String getDomain() throws ParseException {
        int index = address.indexOf("@");
        if (index == -1) throw new ParseException("@ not located in mail address");
        return address.substring(index+1);
    }
}
