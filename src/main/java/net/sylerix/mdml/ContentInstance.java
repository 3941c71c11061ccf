package net.sylerix.mdml;

/**
 * A file of a content, with its sub-files.
 */
public interface ContentInstance {

	/** The instance file first, followed by its sub-files. */
	public File[] getInstanceFiles();
}
