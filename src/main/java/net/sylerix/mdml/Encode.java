/*
 * Holds the encoders as a format context document, whose containers and streams can be merged in
 * from another Encode.
 */
package net.sylerix.mdml;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Encode extends FormatContextDocument
{
	public static final String mdml = "encode";
	
	public Encode( net.sylerix.mdml.dom.Element e)
	{
		super(e);
	}

	/**
	 * Adds each container and stream of e that contains() does not find here, which compares them
	 * with their equals. The existing lists are taken before any add, so items from e are checked
	 * only against what this object held at the start.
	 */
	public void merge(Encode e){
		Collection existingContainerList = Arrays.asList(getContainers());
		Collection updateContainerList = Arrays.asList(e.getContainers());
		Iterator updateContainers = updateContainerList.iterator();
		while(updateContainers.hasNext()){
			Container updateContainer = (Container)updateContainers.next();
			if(existingContainerList.contains(updateContainer))
				continue;
			
			addContainer(updateContainer);
		}	
		
		Collection existingStreamList = Arrays.asList(getStreams());
		Collection updateStreamList = Arrays.asList(e.getStreams());
		Iterator updateStreams = updateStreamList.iterator();
		while(updateStreams.hasNext()){
			Stream updateStream = (Stream)updateStreams.next();
			if(existingStreamList.contains(updateStream))
				continue;
			
			addStream(updateStream);
		}	
	}

	public String toString(){
		return "Encoders";
	}
}
