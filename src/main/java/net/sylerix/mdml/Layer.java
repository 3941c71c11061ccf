package net.sylerix.mdml;

/**A Layer is a component of a Scene, corresponding to an audio, video or
 *MUXed stream container. Output from any number of containers can be rendered
 *as the output of the Scene.
 */
public class Layer extends Document
{
    public final static String mdml = "layer";

    public Layer(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    /**Returns the type of the Layer.(audio | video | movie)
     */
    public String getType() {
        return getAttribute("type");
    }
	
    /**Sets the type of the Layer.
     *@param type A string containing the layer type (audio | video | movie)
     */
    public void setType(String type) {
        setAttribute("type",type);
    }

    /**Returns true if the Layers type is the same as the parameter. This
     *method is not case sensitive.
     *@param type A string containing a layer's type.
     */
    public boolean isType(String type) {
        String typeAttribute = getAttribute("type");
        // A Layer without a type attribute matches no type at all.
        if (typeAttribute == null) return false;
        else return typeAttribute.equalsIgnoreCase(type);
    }

    /**Returns the Layers container.
     */
    public Container getContainer() {
        // Only the first container child is returned, or null when there is none.
        Element[] array = getChildElements(Container.class,"container");
        if (array.length == 0) return null;
        else return (Container) array[0];
    }

    /**Sets the Layer's container.
     *@param container A container.
     */
    public Container setContainer(Container container) {
        //Remove existing container, if any
        Element[] array = getChildElements(Container.class,"container");
        // Existing containers are removed before the append, so a Layer holds at most one
        // container.
        for (int x = 0; x < array.length; x++) removeChild(array[x]);
        return (Container) appendChild(container);
    }

    /**Creates a new container element as a child of this Layer, and returns
     *it.
     */
    public Container newContainer() {
        //Remove existing container, if any
        Element[] array = getChildElements(Container.class,"container");
        // This removes existing containers too, keeping at most one container after the new one is
        // created.
        for (int x = 0; x < array.length; x++) removeChild(array[x]);
        return (Container) createChild(Container.class,"container");
    }

    /**Returns the setup element.
     */
    public Setup getSetup() {
        // The first call creates the setup child, so reading it can change the document.
        Setup setup = (Setup) getFirstChild(Setup.class,"setup");
        if (setup == null)
            setup = (Setup) createChild(Setup.class,"setup");
        return setup;
    }

    /**Returns an array of Edits which have been registered upon the Layer.
     *Edits are used to define effects associated with certain Layer content,
     *for example the &lt;encoded&gt; segment of a source.
     */
    public Edit[] getEdits() {
        Element[] elements = getChildElements(Edit.class,"edit");
        // The children are copied into a typed array because getChildElements returns Element[].
        Edit[] edits = new Edit[elements.length];
        for (int x = 0; x < elements.length; x++) edits[x] = (Edit) elements[x];
        return edits;
    }

    /**Adds an edit to the Layer.
     */
    public Edit addEdit() {
        return (Edit) createChild(Edit.class,"edit");
    }

    public interface Type
    {
        public static final String AUDIO = "audio";
        public static final String VIDEO = "video";
        public static final String MOVIE = "movie";
    }
}
