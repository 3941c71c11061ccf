/*
 * Holds a five-part identifier as separate long fields and converts it to and from the braced
 * 8-4-4-4-12 hex text form. New values come from one shared SecureRandom, seeded from the local
 * host address in a static block and again with the current time on every random construction.
 * Formatting and parsing round-trip for values that fit each group's width. equals accepts either
 * another Uuid or a string that parses to the same fields.
 */
package net.sylerix.mdml;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Date;

public class Uuid {
  

  /**
   * The random and numeric constructors keep b1 within 32 bits, b2 to b4 within 16 bits and b5
   * within 48 bits. The string constructor stores each hex group as parsed.
   */
  public long b1=0;
  public long b2=0;
  public long b3=0;
  public long b4=0;
  public long b5=0;

  
  static private SecureRandom random = new SecureRandom();

  static {
    //get the network IP of this host we are running on
    //this will be used as one input into the random number generator
    //that builds the guid's
    try {
      InetAddress inetAddress=InetAddress.getLocalHost();
      byte[] addressBytes = inetAddress.getAddress();
      // If the host lookup fails, the exception is ignored and the generator keeps only its own
      // seeding.
      random.setSeed(addressBytes);
    } catch (UnknownHostException e) {
    }
  }


  public Uuid() {
    Date now = new Date();
    // Setting a seed on a SecureRandom adds to its existing seed rather than replacing it, so the
    // time is one more input, not the sole source.
    random.setSeed(now.getTime());
    // Each mask keeps only the low bits of the group's width; for example, 0xFFFFL leaves the low
    // 16 bits.
    b1 = random.nextLong()  & 0xFFFFFFFFL;
    b2 = random.nextLong()  & 0xFFFFL;
    b3 = random.nextLong()  & 0xFFFFL;
    b4 = random.nextLong()  & 0xFFFFL;
    b5 = random.nextLong()  & 0xFFFFFFFFFFFFL;
  }
  
  public Uuid(String s) throws ParseException {
    int i = 0;
    int j = 0;
    if (s==null) {
      throw new ParseException("Null uuid",0);
    }
    try {
      // strip the {} from the uuid
      String s2 = s.replace('{',' ').replace('}',' ').trim();
      // timeLow
      i = 0;
      j = s2.indexOf("-");
      if (j < 0)
        throw new ParseException("Missing hyphen",i);
      // Each group is read as hex up to the next hyphen. i marks the start of the current group
      // and is reported as the error offset. For "1a-2-3-4-5", the fields become 26, 2, 3, 4 and
      // 5.
      b1 = Long.parseLong(s2.substring(i,j),16);
      // timeMid
      i = j+1;
      j = s2.indexOf("-",i);
      if (j < 0)
        throw new ParseException("Missing hyphen",i);
      b2 = Long.parseLong(s2.substring(i,j),16);
      // timeHigh
      i = j+1;
      j = s2.indexOf("-",i);
      if (j < 0)
        throw new ParseException("Missing hyphen",i);
      b3 = Long.parseLong(s2.substring(i,j),16);
      // ClockSeq
      i = j+1;
      j = s2.indexOf("-",i);
      if (j < 0)
        throw new ParseException("Missing hyphen",i);
      b4 = Long.parseLong(s2.substring(i,j),16);
      // Node
      i = j+1;
      // The last group runs to the end of the string, so everything after the fourth hyphen must
      // be hex or parsing fails.
      b5 = Long.parseLong(s2.substring(i),16);
    } catch (NumberFormatException e ) {
      throw new ParseException("NumberFormatException",i);
    }
  }

  public Uuid(int tl, short tm, short th, short cs, long n) {
    // Masking undoes sign extension of negative arguments: a short of -1 becomes 0xFFFF (65535),
    // not -1.
    b1 = tl & 0xFFFFFFFFL;
    b2 = tm & 0xFFFFL;
    b3 = th & 0xFFFFL;
    b4 = cs & 0xFFFFL;
    b5 = n  & 0xFFFFFFFFFFFFL;
  }

  public Object clone() {
    // The random values drawn by the no-argument constructor are all overwritten by the copies
    // below.
    Uuid b = new Uuid();
    b.b1=b1;
    b.b2=b2;
    b.b3=b3;
    b.b4=b4;
    b.b5=b5;

    return b;
  }

  public boolean equals(Object o) {
    if (o == this){
      return true;
    }
    if (o instanceof Uuid) {
      Uuid b = (Uuid)o;
      if (b.b1!=b1){
        return false;
      }
      if (b.b2!=b2){
        return  false;
      }
      if (b.b3!=b3){
        return  false;
      }
      if (b.b4!=b4){
        return  false;
      }
      if (b.b5!=b5){
        return  false;
      }
      return  true;
    } else if (o instanceof String) {
      Uuid b;
      try {
        b = new Uuid((String) o);
        if (b.b1!=b1){
          return false;
        }
        if (b.b2!=b2){
          return  false;
        }
        if (b.b3!=b3){
          return  false;
        }
        if (b.b4!=b4){
          return  false;
        }
        if (b.b5!=b5){
          return  false;
        }
        return  true;
      } catch (ParseException e) {
        return false;
      }
    }
    return false;
  }

  /** Equal values give the same hash code, however they were built. */
  public int hashCode() {
    return Long.hashCode(b1 ^ (b2 << 32) ^ (b3 << 48) ^ (b4 << 16) ^ b5);
  }
  
  // Convert this object to a string
  public String toString () {
    StringBuffer sb = new StringBuffer();
    
    sb.append("{");
    
    // Groups print as lowercase hex padded to 8, 4, 4, 4 and 12 digits, so a b1 of 26 prints as
    // 0000001a.
    String s = zeroPad(Long.toHexString(b1), 8);
    sb.append(s);
    sb.append("-");
    
    s = zeroPad(Long.toHexString(b2), 4);
    sb.append(s);
    sb.append("-");
    
    s = zeroPad(Long.toHexString(b3), 4);
    sb.append(s);
    sb.append("-");

    s = zeroPad(Long.toHexString(b4), 4);
    sb.append(s);
    sb.append("-");

    s = zeroPad(Long.toHexString(b5), 12);
    sb.append(s);

    sb.append("}");
    return sb.toString();
  }
  
  private String zeroPad(String s, int fieldWidth) {
    // A string already at or beyond the width is returned unchanged; otherwise, one zero is
    // prefixed for each missing digit.
    int leadZeroCount = fieldWidth - s.length();
    if (leadZeroCount == 0) {
      return s;
    } else {
      for (int i=0; i<leadZeroCount; i++) {
        s="0"+s;
      }
    }
    return s;    
  }
}
