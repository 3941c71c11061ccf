/*
 * Declares how a node lists, adds and removes its container, stream and composite children; each
 * kind has an array getter, an add that creates a new child, an add of an existing object and a
 * remove, and containers can also be replaced.
 */
package net.sylerix.mdml;

/**
 * Represents the container, stream and composite node.
 */
public interface FormatContext {

    public Container[] getContainers();

    public Container addContainer();

    public Container addContainer(Container container);

    public void removeContainer(Container container);

    public Container replaceContainer(Container existingContainer, Container newContainer);

    public Stream[] getStreams();

    public Stream addStream();

    public Stream addStream(Stream stream);

    public void removeStream(Stream stream);
    
    public Composite[] getComposites();

    public Composite addComposite();

    public Composite addComposite(Composite composite);

    public void removeComposite(Composite composite);
}
