/*
 * Implements FormatContext on top of the Document tree methods: each getter collects the typed
 * child elements with getChildElements and copies them into an array of the narrower type, and
 * each add, remove or replace call passes straight to the matching tree operation. Nothing is
 * cached, so every getter reflects the current children.
 */
package net.sylerix.mdml;

/**
 * An implementation of the
 * {@link net.sylerix.mdml.FormatContext interface}.
 */
public class FormatContextDocument extends Document implements FormatContext {

    public FormatContextDocument(net.sylerix.mdml.dom.Element element) {
        super(element);
    }


    public Container[] getContainers() {

        Element[] elements = getChildElements(Container.class, "container");
        // A fresh array on each call, so changing its entries does not add or remove children.
        Container[] files = new Container[elements.length];
        for (int i = 0; i < elements.length; i++) {
            files[i] = (Container)elements[i];
        }
        return files;
    }


    public Container addContainer() {
        return (Container)createElement(Container.class, "container");
    }


    public Container addContainer(Container container) {
        return (Container)appendChild(container);
    }


    public void removeContainer(Container container) {
        removeChild(container);
    }


    public Container replaceContainer(Container oldContainer, Container newContainer) {
        // Arguments are swapped for the DOM-style replaceChild, which takes the new node first and
        // the old one second; the value returned is whatever replaceChild returns, cast to
        // Container.
        return (Container)replaceChild(newContainer, oldContainer);
    }


    public Stream[] getStreams() {

        Element[] elements = getChildElements(Stream.class, "stream");
        Stream[] streams = new Stream[elements.length];
        for (int i = 0; i < elements.length; i++) {
            streams[i] = (Stream)elements[i];
        }
        return streams;
    }


    public Stream addStream() {
        return (Stream)createElement(Stream.class, "stream");
    }


    public Stream addStream(Stream stream) {
        return (Stream)appendChild(stream);
    }


    public void removeStream(Stream stream) {
        removeChild(stream);
    }


    public Composite[] getComposites() {

        Element[] elements = getChildElements(Composite.class, "composite");
        Composite[] composites = new Composite[elements.length];
        for (int i = 0; i < elements.length; i++) {
            composites[i] = (Composite)elements[i];
        }
        return composites;
    }


    public Composite addComposite() {
        return (Composite)createElement(Composite.class, "composite");
    }


    public Composite addComposite(Composite composite) {
        return (Composite)appendChild(composite);
    }


    public void removeComposite(Composite composite) {
        removeChild(composite);
    }
}
