package net.sylerix.mdml;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * General URL parser and URL manipulation API. Improved URL parser based upon File API. This should be used in place of the
 * java.net.URL API.
 * 
 * @see File
 */
public class URLParser {
    /**
     * A null field means the part is absent, and port -1 means no port. toString depends on both.
     */
    private String protocol = null;
    private String domain   = null;
    private String username = null;
    private String password = null;
    private String host     = null;
    private int    port     = -1;
    private String file     = null;
    private String query    = null;
    private String reference= null;


    /**
     * Construct URLParser from URL in URL Java API format.
     * 
     * @param url URL string in any format
     */
    public URLParser(String url) {
        parse(url);
    }
    
    /**
     * Construct URLParser from protocol, host and port. Write URL from components
     * 
     * @param protocol URL protocol
     * @param host URL host
     * @param port URL port
     * @param file URL file
     */
    public URLParser(String protocol, String host, int port, String file) {
        // Empty strings are stored as null, so the output leaves them out.
        if(protocol != null && protocol.length() > 0) {
            this.protocol = protocol;
        }
        
        if(host != null && host.length() > 0) {
            this.host = host;
        }
        
        if(file != null && file.length() > 0) {
            this.file = file;
        }
        
        this.port = port;
    }

    /**
     * Construct URLParser from protocol, host and port. Write URL from components
     * 
     * @param protocol URL protocol
     * @param host URL host
     * @param port URL port
     * @param file URL file
     * @param username User authentication user name
     * @param password User authentication password string
     */
    public URLParser(String protocol, String host, int port, String file, String username, String password) {
        if(protocol != null && protocol.length() > 0) {
            this.protocol = protocol;
        }
        
        if(username != null && username.length() > 0) {
            this.username = username;
        }
        
        if(password != null && password.length() > 0) {
            this.password = password;
        }
        
        if(host != null && host.length() > 0) {
            this.host = host;
        }
        
        if(file != null && file.length() > 0) {
            this.file = file;
        }
        
        this.port = port;
    }

    /**
     * Construct URLParser from protocol, host and port. Write URL from components
     * 
     * @param protocol URL protocol
     * @param host URL host
     * @param port URL port
     * @param file URL file
     * @param username User authentication user name
     * @param password User authentication password string
     * @param query User page URL query parameters
     */
    public URLParser(String protocol, String host, int port, String file, String username, String password, String query) {
        if(protocol != null && protocol.length() > 0) {
            this.protocol = protocol;
        }
        
        if(username != null && username.length() > 0) {
            this.username = username;
        }
        
        if(password != null && password.length() > 0) {
            this.password = password;
        }
        
        if(host != null && host.length() > 0) {
            this.host = host;
        }
        
        if(file != null && file.length() > 0) {
            this.file = file;
        }
        
        if(query != null && query.length() > 0) {
            this.query = query;
        }
        
        this.port = port;
    }

    /**
     * Construct URLParser from URL in Java API URL only.
     * 
     * @param url URL string in any format
     */
    public URLParser(URL url) {
        parse(url.toString());
    }

    /**
     * Handle all URL configurations and parse them into username, host, port and file components.
     * 
     * @param url URL in string format
     */
    public void parse(String url) {
        // Null input changes nothing. Fields are not cleared first, so a second call keeps any
        // value the new URL does not set.
        if(url == null) return;
        
        String userInfo = null;
        String endpoint = null;
        String hostPort = null;
        String path     = null;
        
        // The protocol is split only at "://", so "mailto:x" has no protocol and the whole string
        // becomes the file.
        int index = url.indexOf("://");
        if(index > -1) {
            protocol = url.substring(0, index);
            url      = url.substring(index + 3);
            
            // User info only counts when "@" comes before any slash or backslash
            int at = url.indexOf("@");
            int   i = url.indexOf("/");
            int   h = url.indexOf("\\");
            if(at > -1 && (at < i || i == -1) && (at < h || h == -1)) {
                userInfo = url.substring(0, at);
                endpoint = url.substring(at + 1);
  
                // Now we separate up non-domain userInfo
                int index2 = userInfo.indexOf(";");
                if(index2 > -1) {
                    domain   = userInfo.substring(0, index2);
                    userInfo = userInfo.substring(index2 + 1);
                }
                
                // Now we separate up username and password
                index2 = userInfo.indexOf(":");
                // Only the first ":" splits, so a password may itself contain ":".
                if(index2 > -1) {
                    username = userInfo.substring(0, index2);
                    password = userInfo.substring(index2 + 1);
                } else {
                    username = userInfo;
                }
                
                // After user info only "/" ends the host. Without a slash the rest becomes the
                // path and no host is set.
                i = endpoint.indexOf("/");
                if(i > -1) {
                    hostPort = endpoint.substring(0, i);
                    path     = endpoint.substring(i);
                } else {
                    hostPort = null;
                    path     = endpoint;
                }
            } else {
                // Pull out host and file
                index = url.indexOf("/");
                if(index > 0) {
                    hostPort = url.substring(0, index);
                    path     = url.substring(index);
                } else {
                    // No host!
                    hostPort = null;
                    path     = url;
                }
            }
        } else {
            // With no protocol the text before the first slash is still taken as host, so
            // "dir/f.txt" gives host "dir".
            index = url.indexOf("/");
            if(index > 0) {
                hostPort = url.substring(0, index);
                path     = url.substring(index);
            } else {
                hostPort = null;
                path     = url;
            }
        }
        
        // Now set the host and the port, if they exist
        if(hostPort != null) {
            // The first ":" separates the port; a non-numeric port becomes -1.
            index = hostPort.indexOf(":");
            if(index > -1) {
                host = hostPort.substring(0, index);
                try {
                    port = Integer.parseInt(hostPort.substring(index + 1));
                } catch(NumberFormatException nfe) {
                    // What port!
                    port = -1;
                }
            } else {
                // No port specified
                host = hostPort;
                port = -1;
            }
        }
        
        if(path != null) {
            // "?" is checked first, so in "/a?x=1#top" the query is "x=1#top" and no reference is
            // set.
            index = path.indexOf("?");
            if(index > -1) {
                file  = path.substring(0, index);
                query = path.substring(index + 1);
            } else {
                index = path.indexOf("#");
                if(index > -1) {
                    file      = path.substring(0, index);
                    reference = path.substring(index + 1);
                } else {
                    file = path;
                }
            }
        }
    }

    /**
     * Construct URLParser from fully formed URL.
     * 
     * @return {@link URL} URL string in any format
     * @throws MalformedURLException Wrong URL syntax
     */
    public URL getURL() throws MalformedURLException {
        // Domain, user info, query and reference are not passed, so the returned URL does not
        // carry them.
        return new URL(protocol, host, port, file);
    }
    
    /**
     * Getter for protocol.
     * 
     * @return {@link String} protocol
     */
    public String getProtocol() {
        return protocol;
    }
    
    /**
     * Getter for host.
     * 
     * @return {@link String} host
     */
    public String getHost() {
        return host;
    }
    
    /**
     * Getter for port.
     * 
     * @return {@link int} port
     */
    public int getPort() {
        return port;
    }

    /**
     * Getter for file.
     * 
     * @return {@link String} request file
     */
    public String getFile() {
        return file;
    }

    /**
     * Getter for domain.
     * 
     * @return {@link String} domain
     */
    public String getDomain() {
        return domain;
    }
    
    /**
     * Getter for username.
     * 
     * @return {@link String} user name
     */
    public String getUsername() {
        return username;
    }
    
    /**
     * Getter for password.
     * 
     * @return {@link String} password
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * Getter for URL query parameters.
     * 
     * @return {@link String} HTTP URL parameters
     */
    public String getQuery() {
        return query;
    }
    
    /**
     * Getter for URL reference string.
     * 
     * @return {@link String} reference string
     */
    public String getReference() {
        return reference;
    }
    
    /**
     * Getter for folder path for file.
     * 
     * @return {@link String} folder path
     */
    public String getPath() {
        if(file == null) {
            return null;
        }
        
        int index = file.lastIndexOf("/");
        
        // "/dir/f.txt" gives "/dir", while "f.txt" and "/f.txt" both give "".
        if(index == -1) {
            return "";
        }
        
        return file.substring(0, index);
    }
    
    /**
     * Getter for name.
     * 
     * @return {@link String} name
     */
    public String getName() {
        if(file == null) {
            return null;
        }

        int spos = file.lastIndexOf("/");
        // parse already strips "?" and "#", but the constructors store the file as given.
        int epos = file.lastIndexOf("?");
        if(epos == -1) {
            epos = file.lastIndexOf("#");
        }
        
        if(epos == -1) {
            epos = file.length();
        }
        
        return file.substring(spos + 1, epos);
    }

    /**
     * Getter for base.
     * 
     * @return {@link String} base
     */
    public String getBase() {
        if(file == null) {
            return null;
        }

        // A backslash counts only when there is no "/".
        int spos = file.lastIndexOf("/");
        if(spos == -1) {
            spos = file.lastIndexOf("\\");
        }
        
        // Uses the last dot, so "/d/f.tar.gz" gives "f.tar". getRoot uses the first dot and gives
        // "f". A dot in a folder name, before spos, is not the name's.
        int epos = file.lastIndexOf(".");
        if(epos <= spos) {
            epos = file.lastIndexOf("?");
        }
        
        if(epos == -1) {
            epos = file.lastIndexOf("#");
        }

        if(epos == -1) {
            epos = file.length();
        }
        
        return file.substring(spos + 1, epos);
    }
    
    /**
     * Getter for file root. If the url is http://www.sample.example/this/that.txt, this returns that.
     * 
     * @return {@link String} file root
     */
    public String getRoot() {
        if(file == null) {
            return null;
        }
        
        int spos = file.lastIndexOf("/");
        // The search starts after the last slash, so a dot in a folder name is skipped.
        int epos = file.indexOf(".", spos + 1);
        
        if(epos == -1) {
            epos = file.lastIndexOf("?");
        }
        
        if(epos == -1) {
            epos = file.lastIndexOf("#");
        }
        
        if(epos == -1) {
            epos = file.length();
        }
        
        return file.substring(spos + 1, epos);
    }
        
    /**
     * Getter for file extension.
     * 
     * @return {@link String} file extension (after "." at end of string). If no "." exists, returns null
     */
    public String getExtension() {

        if(file == null) {
            return null;
        }

        // Only the last segment is searched, so "/dir.v1/readme" gives null and "/a/f.tar.gz"
        // gives "gz".
        int index = file.lastIndexOf('/');
        
        String fileName = file;
        if (index != -1)
            fileName = file.substring(index + 1, file.length());

        index = fileName.lastIndexOf("."); //$NON-NLS-1$
        if (index == -1)
            return null; // no extension at all

        String extension = fileName.substring(index + 1, fileName.length());
        if (extension == null)
            return null;

        int eIndex = extension.lastIndexOf("?");
        if (eIndex == -1) {
            eIndex = extension.lastIndexOf("#"); //$NON-NLS-1$
        }
        if (eIndex == -1) {
            eIndex = extension.length();
        }

        return extension.substring(0, eIndex);
    }

    /**
     * Output a standard string for a parsed URL.
     * 
     * @return {@link String} URL in standard File or http form
     */
    public String toString() {
        // Without a file the result is null, even when a host is set.
        if(file == null) {
            return null;
        }
        
        String ret = "";
        if(protocol != null) {
            ret += protocol + "://";
        }
        
        if(username != null) {
            if(domain != null) {
                ret += domain + ";";
            }
            
            ret += username;
            
            if(password != null) {
                ret += ":" + password;
            }
            
            ret += "@";
        }
        
        if(host != null) {
            ret += host;
            if(port != -1) {
                ret += ":" + Integer.toString(port);
            }
        }
        
        if(ret.endsWith("/")) {
            if(file.startsWith("/")) {
                ret += file.substring(file.indexOf("/"));
            } else {
                ret += file;
            }
        } else {
            if(file.startsWith("/")) {
                ret += file;
            } else {
                // A relative file gets a separator, so host "h" with file "a.txt" gives "h/a.txt".
                ret += "/" + file;
            }
        }
        
        // Only one of query and reference is written, and the query wins.
        if(query != null) {
                ret += "?" + query;
        } else if(reference != null){
            ret += "#" + reference;
        }
        
        return ret;
    }

    /**
     * Output a string without authentication for a parsed URL.
     * 
     * @return {@link String} URL in standard File or http form
     */
    public String toAnonymousString() {
        if(file == null) {
            return null;
        }
        
        String ret = "";
        if(protocol != null) {
            ret += protocol + "://";
        }
        
        // Same layout as toString(), but domain, username and password are left out.
        if(host != null) {
            ret += host;
            if(port != -1) {
                ret += ":" + Integer.toString(port);
            }
        }
        
        if(ret.endsWith("/")) {
            if(file.startsWith("/")) {
                ret += file.substring(file.indexOf("/"));
            } else {
                ret += file;
            }
        } else {
            if(file.startsWith("/")) {
                ret += file;
            } else {
                ret += "/" + file;
            }
        }
        
        if(query != null) {
                ret += "?" + query;
        } else if(reference != null){
            ret += "#" + reference;
        }

        return ret;
    }

    /**
     * Output a standard string for a parsed URL, with the file part URL encoded as UTF-8.
     * 
     * @param charSet - character set name (not used; the file is always encoded as UTF-8)
     * @return {@link String} parsed URL
     * @throws UnsupportedEncodingException Unknown or unimplemented encodings
     */
	public String toString(String charSet) throws UnsupportedEncodingException {
        if(file == null) {
            return null;
        }
        
        String ret = "";
        if(protocol != null) {
            ret += protocol + "://";
        }
        
        if(username != null) {
            if(domain != null) {
                ret += domain + ";";
            }
            
            ret += username;
            
            if(password != null) {
                ret += ":" + password;
            }
            
            ret += "@";
        }
        
        if(host != null) {
            ret += host;
            if(port != -1) {
                ret += ":" + Integer.toString(port);
            }
        }
        
        // Only the file is encoded; query and reference are appended as stored. "/my dir/a b.txt"
        // becomes "/my+dir/a+b.txt".
        String encodedFile = encode(file, "UTF-8");
        
        if(ret.endsWith("/")) {
            if(encodedFile.startsWith("/")) {
                ret += encodedFile.substring(encodedFile.indexOf("/"));
            } else {
                ret += encodedFile;
            }
        } else {
            if(encodedFile.startsWith("/")) {
                ret += encodedFile;
            } else {
                ret += "/" + encodedFile;
            }
        }
        
        if(query != null) {
                ret += "?" + query;
        } else if(reference != null){
            ret += "#" + reference;
        }
        
        return ret;
    }
	
    /**
     * URL encodes each path segment of the string, after converting platform file separators to '/'.
	 * 
	 * @param str - URL to encode
	 * @param encoding - encoding string
	 * @return {@link String} URL encoded string
	 * @throws UnsupportedEncodingException Unknown or unimplemented encoding
     */
    public static String encode(String str, String encoding) throws UnsupportedEncodingException {
        // On platforms with "\" as separator, backslashes become "/" before splitting.
        String working = str.replace(java.io.File.separatorChar, '/');
        String name = "";

        int index = working.indexOf('/');
        while(index > -1) {
            // A leading "/" yields an empty first segment, so the leading slash is kept.
            String nodeName = working.substring(0, index);
            working = working.substring(index + 1);
            
            String encodedNode = URLEncoder.encode(nodeName, encoding);
            name += encodedNode + "/";
            
            index = working.indexOf('/');
        }
        
        // After the loop index is -1, so this encodes the whole last segment: "/a b/c" gives
        // "/a+b/c".
        name += URLEncoder.encode(working.substring(index + 1), encoding);
        return name;
    }
}
