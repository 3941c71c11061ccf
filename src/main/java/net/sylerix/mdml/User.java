/*
 * Wraps a "user" mdml element and exposes its account details, its factories, and its destination
 * and decode children. The account getters read from the first account child, creating that child
 * when it is absent. When a value there is null, they fall back to the same-named attribute on the
 * user element and copy it into the account, so even reading can change the tree. Factory lookups
 * go through getFactories, which returns a fresh array sorted by Factory.FactoryComparator, so
 * names and searches follow that order.
 */
package net.sylerix.mdml;

import java.util.ArrayList;
import java.util.Collection;

import java.io.File;
import java.util.Arrays;

public class User extends Document {
  
  public static final String mdml="user";  
  
  /**
   * Create a new instance of this mdml document.
   */
  public User() throws MdmlException {
    super(mdml);
  }
  
  /**
   * Create this mdml document from an xml formatted string.
   */
  public User(String xml) throws MdmlException {
    super(mdml,xml);
  }
  
  /**
   * Create this mdml document from an xml file.
   */
  public User(File file) throws MdmlException {
    super(mdml,file);
  }

  /**
   * Create a new instance of a mdml document.
   */
  public User(net.sylerix.mdml.dom.Element element) {
    super(element);
  }
  
  public void setVersion(String version) {
    setAttribute("version",version);
  }
  
  public String getVersion() {
    return getAttribute("version");
  }
  
  public String getUserName() {
     String userName=getAccount().getUserName();
     if(userName==null) {
       //fall back to the attribute on the user element
       userName=getAttribute("username");
       // Once the fallback is written into the account, later calls read it from there.
       // getPassword, getAddress and getPersonal repeat the same copy-on-read step.
       getAccount().setUserName(userName);
     }
     return userName;
  }

  public void setUserName(String us) {
    getAccount().setUserName(us);
  }
  
  public String getPassword() {
    String password=getAccount().getPassword();
    if(password==null) {
      //fall back to the attribute on the user element
      password=getAttribute("password");
      getAccount().setPassword(password);
    }
    return password;
  }

  public void setPassword(String pw) {
    getAccount().setPassword(pw);
  }
  
  public String getAddress() {
    String address=getAccount().getAddress();
    if(address==null) {
      //fall back to the attribute on the user element
      address=getAttribute("address");
      getAccount().setAddress(address);
    }
    return address;
  }

  public void setAddress(String a) {
    getAccount().setAddress(a);
  }
  
  public String getPersonal() {
    String personal=getAccount().getPersonal();
    if(personal==null) {
      //fall back to the attribute on the user element
      personal=getAttribute("personal");
      getAccount().setPersonal(personal);
    }
    return personal;
  }

  public void setPersonal(String p) {
    getAccount().setPersonal(p);
  }
  
  public Account getAccount() {
    // Only the first account child is used, and a missing one is created and returned in its
    // place.
    Account account = (Account)getFirstChild(Account.class,"account");
    if (account==null) {
      account = (Account)createChild(Account.class,"account");
    }
    return account;    
  }
  
  public Account setAccount(Account account) {
    // An existing account child is removed first so that getAccount, which takes the first match,
    // does not keep returning the old one.
    Account oldAccount = (Account)getFirstChild(Account.class,"account");
    if (oldAccount!=null) {
       removeChild(oldAccount);
    }
    return (Account)appendChild(account);
  }

  public Factory addFactory() {
    return (Factory)this.createChild(Factory.class,"factory");
  }

  public Factory addFactory(Factory factory) {
    return (Factory)this.appendChild(factory);
  }

  /**
   * A null name gives null. Names compare ignoring case, and when several factories share a name,
   * the first one in getFactories' sorted order wins.
   */
  public Factory getFactory(String name) {
    if (name==null) {
      return null;
    }
    Factory[] factories = getFactories();
    for (int i=0; i<factories.length; i++) {
      if (name.equalsIgnoreCase(factories[i].getName())) {
        return factories[i];
      }
    }
    return null;
  }
  
  public Factory[] getFactories() {
    // A new array is built and sorted on every call. Callers may therefore reorder it freely, and
    // the order they see is the comparator's, not the document's.
    Element[] factories =  getChildElements(Factory.class,"factory");
    Factory[] results = new Factory[factories.length];
    for (int i=0; i<factories.length; i++) {
      results[i] = (Factory)factories[i];
    }
    //sort with the factory comparator
    Arrays.sort(results,new Factory.FactoryComparator());
    return results;
  }
  
  public Collection getFactoryNames() {
    Factory[] factories = getFactories();
    ArrayList results = new ArrayList(factories.length);
    for (int i=0; i<factories.length; i++) {
      results.add(factories[i].getName());
    }
    return results;
  }

  public void removeFactory(Factory factory) {
    this.removeChild(factory);
  }  
  
  public Destination getDestination() {
    // A first call on a user without a destination adds one to the tree. Later calls return the
    // first destination child.
    Element[] destinations = getChildElements(Destination.class,"destination");
    if (destinations.length==0) {
      return (Destination)createChild(Destination.class,"destination");
    } else {
      return (Destination)destinations[0];
    }
  }

  public Decode getDecode() {
    Element[] decodes = getChildElements(Decode.class,"decode");
    if (decodes.length==0) {
      return (Decode)createChild(Decode.class,"decode");
    } else {
      return (Decode)decodes[0];
    }
  }

  public boolean isCurrentVersion() {
    // Starts true, so a user with no factories counts as current. Every factory is checked, and a
    // single outdated one makes the result false.
    boolean good = true;
    Factory[] factories = getFactories();
    for (int i=0; i<factories.length; i++) {
      if (!factories[i].isCurrentVersion()) {
        good = false;
      }
    }
    return good;
  }
  
  /**
   * User.toString returns a display name of the form
   * UserName (Personal), which does not actually
   * exist in the DOM
   */
  public String toString() {
    String rc=null;
    // getUserName and getPersonal may create the account child and copy attributes into it, so
    // toString can change the tree.
    String username = this.getUserName();
    String personal = this.getPersonal();
    // An empty personal name counts as absent. With user name "admin" and personal "", the result
    // is "admin"; with personal "Ops", it is "admin (Ops)".
    if (personal!=null && personal.length()==0) {
      personal=null;
    }
    if (username!=null && personal!=null) {
      rc = username + " (" + personal + ")";
    } else if (personal!=null) {
      rc= personal;
    } else if (username!=null) {
      rc= username;
    } else {
      rc="User";
    }
    return rc;
  }
  
}
