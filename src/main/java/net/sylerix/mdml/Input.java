/*
 * Holds the children of an input element: files, pipes or a single content instance. Children are
 * kept in append order; getContentInstance casts whatever the first child is, and
 * setContentInstance clears every child first, so that instance is left alone.
 */
package net.sylerix.mdml;

/**
 * The MDML input document.
 */
public class Input extends Document {

    public static final String mdml = "input";
    
    public Input(net.sylerix.mdml.dom.Element elem) {
        super(elem);
    }


    public ContentInstance setContentInstance(ContentInstance inst) {

        Element[] children = getChildElements();
        int i = 0;
        // Removes children of every kind, files and pipes included, before appending the instance.
        for (i = 0; i < children.length; i++) {
            removeChild(children[i]);
        }
        // The instance must itself be an Element, since it is cast before being appended.
        return (ContentInstance)appendChild((Element)inst);
    }

    public ContentInstance getContentInstance() {
        return (ContentInstance)getFirstChild();
    }

    public File addFile(File value) {
        return (File)appendChild(value);
    }

    public void addFiles(File[] values) {
        for (int i = 0; i < values.length; i++) {
            // Null entries are skipped; the rest are appended in array order.
            if (values[i] == null) continue;
            addFile(values[i]);
        }
    }

    public Pipe addPipe(Pipe value) {
        return (Pipe)appendChild(value);
    }

    public void addPipes(Pipe[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) continue;
            addPipe(values[i]);
        }
    }
    
    public File addFile(String path, String version) {
        
        // Creates and attaches an empty file child, then sets path and version on it, e.g. a path
        // with Version.ORIGINAL.
        File aFile = (File)createChild(File.class, "file");
        aFile.setPath(path);
        aFile.setVersion(version);
        return aFile;
    }

    public File[] getFiles() {

        Element[] elements = getChildElements(File.class, "file");
        File[] files = new File[elements.length];
        for (int i = 0; i < elements.length; i++) {
            files[i] = (File)elements[i];
        }
        return files;
    }

    public Pipe[] getPipes() {

        Element[] elements = getChildElements(Pipe.class, "pipe");
        Pipe[] pipes = new Pipe[elements.length];
        for (int i = 0; i < elements.length; i++) {
            pipes[i] = (Pipe)elements[i];
        }
        return pipes;
    }

    public void removeFile(File file) {
        removeChild(file);
    }

    public void removePipe(Pipe pipe) {
        removeChild(pipe);
    }
}
