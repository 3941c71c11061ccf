package net.sylerix.mdml;

/** Output list. */
public class Output extends Document
{
	/** The MDML namespace. */
	public final static String mdml = "output";

	/** Constructor. */
	public Output(net.sylerix.mdml.dom.Element element)
	{
		super(element);
	}

	/** Add an output file. */
	public File addFile(File file)
	{
		return (File)appendChild(file);
	}

	/** Add output files, skipping null entries. */
	public void addFiles(File[] files)
	{
		// Null entries are skipped. Passing a null array throws NullPointerException.
		for (int i = 0; i < files.length; i++)
			if (files[i] != null)
				addFile(files[i]);
	}

	/** Add an output pipe. */
	public Pipe addPipe(Pipe pipe)
	{
		return (Pipe)appendChild(pipe);
	}

	/** Add output pipes, skipping null entries. */
	public void addPipes(Pipe[] pipes)
	{
		for (int i = 0; i < pipes.length; i++)
			if (pipes[i] != null)
				addPipe(pipes[i]);
	}

	/** Add an output file. */
	public File addFile(String path, String version)
	{
		// Creates a new file child each time, even when a file with the same path already exists.
		File file = (File)createChild(File.class, "file");
		file.setPath(path);
		file.setVersion(version);
		return file;
	}

	/** Get all output files. */
	public File[] getFiles()
	{
		// Files come back in the order getChildElements returns them, as typed copies of that
		// array.
		Element[] files = getChildElements(File.class, "file");
		File[] list = new File[files.length];
		for (int i = 0; i < files.length; i++)
			list[i] = (File)files[i];
		return list;
	}

	/** Get all output pipes. */
	public Pipe[] getPipes()
	{
		Element[] pipes = getChildElements(Pipe.class, "pipe");
		Pipe[] list = new Pipe[pipes.length];
		for (int i = 0; i < pipes.length; i++)
			list[i] = (Pipe)pipes[i];
		return list;
	}

	/** Remove a single output file. */
	public void removeFile(File file)
	{
		removeChild(file);
	}

	/** Remove a single output pipe. */
	public void removePipe(Pipe pipe)
	{
		removeChild(pipe);
	}
}
