/*
 * Extends java.io.File with parsing of its stored path text and a factory for new empty files with
 * unused names. getHost, getBase, getRoot and getExtension work only on getPath() and never touch
 * the disk, splitting at the platform separator and at dots. newUnique does touch the disk: it may
 * create directories, probes names until one is free, then creates the file.
 */
package net.sylerix.mdml;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An implementation of java.io.File that includes additional methods
 * for address parsing.
 */
public class FileParser extends java.io.File {
    
    public FileParser(String pathname) {
        super(pathname);
    }
    
    public FileParser(String parent, String child) {
        super(parent, child);
    }
    
    /**
     * Creates a unique empty disk file with the supplied prefix and suffix.
     * The directory may be null.
     */
    public static synchronized FileParser newUnique(String directory, String prefix, String extension)
        throws IOException {
        
        String directoryPath = "";
        if (directory != null) {
            directoryPath = directory;
            if (!directoryPath.endsWith(java.io.File.separator)) {
                directoryPath += java.io.File.separator;
            }
            
            java.io.File dir = new java.io.File(directory);
            // Creates any missing directories without checking the result, and runs even when
            // prefix is null and the method then returns null.
            dir.mkdirs();
        }
        
        if (prefix == null) return null;
        String basePath = directoryPath + prefix;
        
        String ending = "";
        if (extension != null) {
            ending = "." + extension;
        }
        
        FileParser temporaryFile = new FileParser(basePath + ending);
        
        int index = 1;
        while (temporaryFile.exists()) {
            // Numbers start at 1 between prefix and extension: with directory /tmp, prefix clip
            // and extension mov it tries /tmp/clip.mov, then /tmp/clip.1.mov, /tmp/clip.2.mov
            // until one does not exist.
            temporaryFile = new FileParser(basePath + "." + Integer.toString(index) + ending);
            index++;
        }
        
        // create the file.
        FileOutputStream out = new FileOutputStream(temporaryFile);
        out.close();
        return temporaryFile;
    }
    
    public String getHost() {
        
        // Now get the host value.
        String path = getPath();
        // Looks for two adjacent separators, so with separator \ the path \\server\share\a.mov
        // yields server; null when there is no such pair or no separator follows the host.
        int hostStart = path.indexOf(java.io.File.separator + java.io.File.separator);
        if (hostStart == -1) return null;
        
        int hostEnd = path.indexOf(java.io.File.separator, hostStart + 2);
        if (hostEnd == -1) return null;
        
        return path.substring(hostStart + 2, hostEnd);
    }
    
    
    public String getBase() {
        
        String path = getPath();
        
        int nameStartIndex = path.lastIndexOf(java.io.File.separator);
        
        int nameEndIndex = path.lastIndexOf(".");
        // A dot before the last separator belongs to a directory, so the name runs to the end:
        // dir.v1/clip gives clip, while dir/clip.v2.mov gives clip.v2.
        if (nameEndIndex == -1 || nameEndIndex < nameStartIndex) {
            nameEndIndex = path.length();
        }
        return path.substring(nameStartIndex + 1, nameEndIndex);
    }
    
    
    public String getRoot() {
        
        String path = getPath();
        
        int nameStartIndex = path.lastIndexOf(java.io.File.separator);
        
        // Unlike getBase, stops at the first dot of the name, so dir/clip.v2.mov gives clip.
        int nameEndIndex = path.indexOf(".", nameStartIndex + 1);
        if (nameEndIndex == -1) {
            nameEndIndex = path.length();
        }
        return path.substring(nameStartIndex + 1, nameEndIndex);
    }
    
    
    public String getExtension() {
        
        String path = getPath();
        int hostStart = path.lastIndexOf(java.io.File.separator);
        if (hostStart != -1) {
            path = path.substring(hostStart + 1, path.length());
        }
        int extensionIndex = path.lastIndexOf(".");
        // Searching only the name part keeps dots in directories out: clip.v2.mov gives mov, a
        // name without a dot gives null and clip. gives an empty string.
        if (extensionIndex == -1) {
            return null;
        }
        return path.substring(extensionIndex + 1, path.length());
    }
}
