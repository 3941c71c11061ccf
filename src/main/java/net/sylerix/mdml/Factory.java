package net.sylerix.mdml;

import java.io.StringReader;
import java.util.Comparator;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/** All the headend elements go under the factory element.
  * It has a name and a desciption, may contain one monitor or more, pre or post processors and MDMLfiles or notifications.
  */
public class Factory extends net.sylerix.mdml.Document {

	/** The name of the element in the Document **/
	public static final String mdml = "factory";
	
	public Factory(net.sylerix.mdml.dom.Element element) {
		super(element);
	}
	
	/** Create a FlipFactory/BNS Factory Configuration file. **/
	public Factory() throws MdmlException {
		super(mdml);
	}
	
	/** Create a FlipFactory/BNS Factory Configuration file from a serialized string. **/
	public Factory(String xml) throws MdmlException {
		super(mdml, xml);
	}
	
	/** Creates a new instance of Factory */
	public Factory(java.io.File file) throws MdmlException {
		super(mdml, file);
	}

	/** Get the name of the factory **/
	public String getName() {
		return getAttribute("name");
	}
	
	/** Set the name of the factory **/
	public void setName(String name) {
		setAttribute("name", name);
	}
	
	/** Get the description of the factory **/
	public String getDescription() {
		return getAttribute("description");
	}
	
	/** Set the description of the factory **/
	public void setDescription(String description) {
		setAttribute("description", description);
	}
	
	/** Get all the products defined for this factory.
	/ * This method should be called as @verbatim Product[] products = factory.getProducts() @endverbatim
	/ */
	public Product[] getProducts() {
		Element[] childElements = getChildElements(Product.class, "product");
		Product[] products = new Product[childElements.length];
		for(int i = 0; i < childElements.length; i++) {
			products[i] = (Product)childElements[i];
		}
		return products;
	}
	
	/** Set the product for this factory **/
	public Product setProduct(Product product) {
		// Every existing product child is removed first, so afterwards the given product is the
		// only one.
		Element[] productElements = getChildElements(Product.class, "product");
		for(int i = 0; i < productElements.length; i++) {
			removeChild(productElements[i]);
		}
		return (Product)appendChild(product);
	}
	
	/** Add a new product to this factory. **/
	public Product addProduct() {
		return (Product)createChild(Product.class, "product");
	}
	
	/** Add a Product to this factory. **/
	public Product addProduct(Product mdmlProduct) {
		return (Product)appendChild(mdmlProduct);
	}
	
	/** Remove a product from this factory. **/
	public void removeProduct(Product mdmlProduct) {
		removeChild(mdmlProduct);
	}
	
	/** Add a Notify element to this factory. **/
	public Notify addNotify(Notify mdmlNotify) {
		return (Notify)appendChild(mdmlNotify);
	}
	
	/** Remove a notify element from this factory. **/
	public void removeNotify(Notify mdmlNotify) {
		removeChild(mdmlNotify);
	}
	
	/** Get all the notify elements from this factory. **/
	public Notify[] getNotifys() {
		Element[] childElements = getChildElements(Notify.class, "notify");
		Notify[] notifys = new Notify[childElements.length];
		for(int i = 0; i < childElements.length; i++) {
			notifys[i] = (Notify)childElements[i];
		}
		return notifys;
	}
	
	/** Add a monitor element to this factory. **/
	public Monitor addMonitor(Monitor mdmlMonitor) {
		return (Monitor)appendChild(mdmlMonitor);
	}
	
	/** Remove a monitor element from this factory. **/
	public void removeMonitor(Monitor mdmlMonitor) {
		removeChild(mdmlMonitor);
	}
	
	/** Get all the monitor elements from this factory. **/
	public Monitor[] getMonitors() {
		Element[] childElements = getChildElements(Monitor.class, "monitor");
		Monitor[] monitors = new Monitor[childElements.length];
		for(int i = 0; i < childElements.length; i++) {
			monitors[i] = (Monitor)childElements[i];
		}
		return monitors;
	}
	
	/** Add a new Process to this factory. **/
	public Process addProcess(Process mdmlProcess) {
		return (Process)appendChild(mdmlProcess);
	}
	
	/** Remove a Process from this factory. **/
	public void removeProcess(Process mdmlProcess) {
		removeChild(mdmlProcess);
	}
	
	/** get all the process in this factory. **/
	public Process[] getProcessors() {
		Element[] childElements = getChildElements(Process.class, "process");
		Process[] processes = new Process[childElements.length];
		for(int i = 0; i < childElements.length; i++) {
			processes[i] = (Process)childElements[i];
		}
		return processes;
	}
	
	/** See if two factories are the same. **/
	public boolean equals(Object obj) {
		// Identity is checked first. After that, a factory without a name never equals another
		// factory, even one that also has no name. Names are compared ignoring case.
		if(obj == this) {
			return true;
		}
		else if(obj instanceof Factory) {
			Factory otherFactory = (Factory)obj;
			String selfName = getName();
			if(selfName == null) {
				return false;
			}
			return selfName.equalsIgnoreCase(otherFactory.getName());
		}
		return false;
	}
	
	/** Check if the factory has the current version of all factory specific actions they contain.
	/ * This checks a private attribute "version" in net.sylerix under all monitors, processes, containers, protocols and notifies of the factory. 
	/ * If a value is missing while doing the comparison this will return false.
	/ * @return True if this factory contains the most current version description of all its actions, false if it does not or a value is missing.
	/ */
	public boolean isCurrentVersion() {
		boolean result = true;
		// The reference version comes from the package's specification version. It falls back to
		// "6.1" when there is no package or no version.
		Package myPackage = getClass().getPackage();
		String compareVersion = null;
		if(myPackage != null) {
			compareVersion = myPackage.getSpecificationVersion();
		}
		if(compareVersion == null) {
			compareVersion = "6.1";
		}
		// A null anywhere in a getPrivate("net.sylerix").getParameter("version").getValue()
		// chain raises NullPointerException, which is caught below so the result becomes false.
		try {
			Monitor[] monitors = getMonitors();
			for(Monitor i : monitors) {
				String tempVersion = i.getPrivate("net.sylerix").getParameter("version").getValue();
				// The scan does not stop at the first outdated action; result can only move from
				// true to false.
				if(MdmlUtil.compareVersions(tempVersion, compareVersion) < 0) {
					result = false;
				}
			}	
			Process[] processes = getProcessors();
			for(Process i : processes) {
				String tempVersion = i.getPrivate("net.sylerix").getParameter("version").getValue();
				if(MdmlUtil.compareVersions(tempVersion, compareVersion) < 0) {
					result = false;
				}
			}
			Product[] products = getProducts();
			for(Product i : products) {
				Container container = i.getContainer();
				// A product without a container skips that check, but its protocols are still
				// checked.
				if(container != null) {
					String tempVersion = container.getPrivate("net.sylerix").getParameter("version").getValue();
					if(MdmlUtil.compareVersions(tempVersion, compareVersion) < 0) {
						result = false;
					}
				}
				Protocol[] protocols = i.getProtocols();
				for(Protocol j : protocols) {
					String tempVersion = j.getPrivate("net.sylerix").getParameter("version").getValue();
					if(MdmlUtil.compareVersions(tempVersion, compareVersion) < 0) {
						result = false;
					}
				}
			}
			Notify[] notifys = getNotifys();
			for(Notify i : notifys) {
				String tempVersion = i.getPrivate("net.sylerix").getParameter("version").getValue();
				if(MdmlUtil.compareVersions(tempVersion, compareVersion) < 0) {
					result = false;
				}
			}
		}
		catch(NullPointerException e) {
			result = false;
		}
		return result;
	}
	
	/** Get a String representation of this factory.
	/ * @return A string representing the factory supplied by its name and description
	/ */
	public String toString() {
		String name = getName();
		String description = getDescription();
		// An empty description is treated as absent. For example, name "A" with description "B"
		// gives "A (B)", name "A" with description "" gives "A", and neither gives "Factory".
		if(description != null && description.length() == 0) {
			description = null;
		}
		if(name != null && description != null) {
			return name + " (" + description + ")";
		}
		else if(description != null) {
			return description;
		}
		else if(name != null) {
			return name;
		}
		else {
			return "Factory";
		}
	}
	
	/** Use this to sort a list of factories in abbecedaric order by name. **/
	public static class FactoryComparator implements java.util.Comparator {
		
		public int compare(Object first, Object second) {
			// Both arguments must be Factory instances with a non-null name, because the first
			// name is dereferenced and the cast is unchecked.
			return ((Factory)first).getName().compareToIgnoreCase(((Factory)second).getName());
		}
	}
	
	/** If changed is set to true an attribute called "changed" is added to
	   *this Factory element. If the attribute is set to false, the attribute
	   *is removed.
	   *@param changed If this Factory element has been changed.
	   **/
	public void setChanged(boolean changed) {
		// Setting the attribute and then removing it when false means a false value leaves no
		// "changed" attribute at all.
		setAttribute("changed", Boolean.toString(changed));
		if(!changed) {
			element.removeAttribute("changed");
		}
	}
	
	/** Check to see if the "changed" attribute the factory element is set.
	   *@return If the "changed" attribute is set to true, return true, else return false.
	   **/
	public boolean changed() {
		// A missing attribute reads as false.
		return getAttributeAsBoolean("changed", false);
	}

	/** Returns a restructured version of th factory given.
	 **/
	public static Factory restructureFactory(final Factory factory) {

		//First load an dom4j representation of the factory
		SAXReader reader = new SAXReader();
		// Starts as the input factory, so any early return or failed rebuild below hands back the
		// caller's factory unchanged.
		Factory newFactory = factory;
		org.dom4j.Document copyDocument =  null;
		try {
			// All edits below work on this dom4j copy parsed from the serialized text, never on
			// the input factory.
			copyDocument = reader.read( new StringReader(factory.serialize()) );
		}
		catch (DocumentException xDocumentCreation)
		{
			// If the serialized factory cannot be parsed, the input factory is returned without
			// restructuring.
			return factory;
		}

		//Metadata parse-filename
		List<org.dom4j.Element> xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/monitor[@uuid = '{6F91F7BB-7434-4b25-A504-61FA6893AFE7}']/setup/parse-filename");
		for( org.dom4j.Element element : xList  )
		{
			// Renaming keeps the element's attributes, text and children.
			element.setName("metadata");					
		}

		//Playback label
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/monitor[@uuid = '{F3F7EF1B-1A41-4fe0-9ACF-6276247B29A1}']/setup/label");
		for( org.dom4j.Element element : xList  )
		{
			element.setName("playback_label");					
		}		
		//MPEG2 encode EIA608 to VBI Data
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[eia608]");
		for( org.dom4j.Element element : xList  )
		{
			// An element can have only one parent, so each video-codec gets its own copy of eia608
			// before the original is removed from the codec.
			org.dom4j.Element codecEia608 = (org.dom4j.Element)element.selectSingleNode("eia608");
			List<org.dom4j.Element> videoCodecEIA = element.selectNodes("video-codec");
			for( org.dom4j.Element element2 : videoCodecEIA )
			{
				element2.add(codecEia608.createCopy());
			}
			element.remove(codecEia608);
		}

		//Frame Mode
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid = '6343833C-5FB9-4056-A3D1-6D90E9335BBE' or @uuid = '998C4E57-3836-4449-9A19-3276FE6EC240' or @uuid = '124D67F3-4367-43C3-A810-57B4204B8DEE']/frame-mode-enable");
		for( org.dom4j.Element element : xList  )
		{
			// Each frame-mode is detached before it is added to the codec, because dom4j will not
			// add a node that still has a parent. The emptied frame-mode-enable wrapper is then
			// removed.
			List<org.dom4j.Element> frameModes = element.selectNodes("frame-mode");
			for( org.dom4j.Element elementFrameMode : frameModes )
			{
				element.remove(elementFrameMode);
				element.getParent().add(elementFrameMode);				
			}
			element.getParent().remove(element);
		}
		
		//MPEG2 Transport settings belong with codec instead of video-profile
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec/video-profile[video-pid]");
		for( org.dom4j.Element element : xList  )
		{
			// Only video-pid moves up to the codec; the video-profile element itself stays in
			// place.
			List<org.dom4j.Element> transportSettings = element.selectNodes("video-pid");
			for( org.dom4j.Element elementTransport : transportSettings )
			{
				element.remove(elementTransport);
				element.getParent().add(elementTransport);				
			}
		}

		//Monitor recovery element changed to an attribute
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/monitor[recovery]");
		for( org.dom4j.Element element : xList  )
		{
			// Only the exact text "true" gives mediaRecoveryFlag="true"; any other text gives
			// "false". The recovery element is removed in both cases.
			Node nodeRecoveryMode = element.selectSingleNode("recovery");
			if ( nodeRecoveryMode != null && nodeRecoveryMode.getText().equals("true") )
				element.addAttribute("mediaRecoveryFlag", "true");
			else
				element.addAttribute("mediaRecoveryFlag", "false");
			element.remove(nodeRecoveryMode);
		}

		//Changed ANSI dublist format to a fixed format with a dublist type option
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/monitor[@uuid='{41B65C76-001A-4e6b-A2BC-C9C996ED28F8}']/setup");
		for( org.dom4j.Element element : xList  )
		{
			org.dom4j.Element houseId = (org.dom4j.Element)element.selectSingleNode("houseId"); 
			org.dom4j.Element isci = (org.dom4j.Element)element.selectSingleNode("isci");
			org.dom4j.Element date = (org.dom4j.Element)element.selectSingleNode("date");
			// The conversion runs only when houseId, isci and date are all present. They are
			// moved, in that order, under dublist-type inside the new dublist-format element.
			if ( houseId != null && isci != null && date != null )
			{
				//Found changed format, add fixed format
				org.dom4j.Element dubFormat = element.addElement("dublist-format");
				dubFormat.addAttribute("name", "Dublist Format");
				dubFormat.addAttribute("type", "fixed");

				org.dom4j.Element dubType = dubFormat.addElement("dublist-type");
				dubType.addAttribute("name", "Dublist Type");
				dubType.addAttribute("type", "exclusive");
				dubType.setText("Column Format");

				//Move existing children into dublist type
				element.remove(houseId);
				element.remove(isci);
				element.remove(date);

				dubType.add(houseId);
				dubType.add(isci);
				dubType.add(date);				
			}
		}


		//Fix the MPEG2 ES issue with the starting stream number being required
		String[] myUuids = {"545E958C-5FAC-474e-8BE1-8AB5688B2167",
				"8B9C1CF2-92FF-44d8-9785-9E959E83C58C",
				"BCA885DD-FDC4-45cb-83E8-3DBB0CAE32BF",
				"ED1700C1-D109-44d2-8296-49F90E7D8534"};
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='B71511E8-6664-4413-A690-A10D9A6A0B76']/codec");
		for( org.dom4j.Element element : xList  )
		{
			org.dom4j.Element sampleRate = (org.dom4j.Element)element.selectSingleNode("audio-subcodec/sample-rate");			
			org.dom4j.Element audioSubcodec = (org.dom4j.Element)element.selectSingleNode("audio-subcodec");			
			org.dom4j.Element additionalAudio = (org.dom4j.Element)element.selectSingleNode("audio-subcodec/additional-audio-stream");
			// Only codecs still in the old layout are converted: sample-rate moves up to the
			// codec, and the rest of the old audio-subcodec goes under a new "Stream 1"
			// codec-profile inside sample-rate.
			if ( sampleRate != null && audioSubcodec != null )
			{
				//The old format contained elements not in the new format
				audioSubcodec.remove(sampleRate);
				// additional-audio-stream is detached here but keeps its own audio-subcodec
				// children, which the loop below moves into numbered profiles.
				audioSubcodec.remove(additionalAudio);

				//Move the rest of the old format subcodec up to the sample rate
				element.add(sampleRate);
				element.remove(audioSubcodec);

				//Add our first codec profile
				org.dom4j.Element codecProfile = sampleRate.addElement("codec-profile");
				codecProfile.addAttribute("name", "Audio Streams");
				codecProfile.addAttribute("uuid", myUuids[0]);
				codecProfile.addAttribute("type", "inclusive");
				codecProfile.setText("Stream 1");

				//Insert the subcodec node into the newly created profile
				codecProfile.add(audioSubcodec);

				//Now insert additional if we have anything
				//Get any existing audio-subcodecs
				if ( additionalAudio != null && "true".equals(additionalAudio.getText()) )
				{
					// The list is built before the loop, so removing entries from additionalAudio
					// does not disturb the iteration.
					List<org.dom4j.Element> audioSubCodecs = additionalAudio.selectNodes("audio-subcodec");
					// Numbering is offset from the first profile. For example, pos 0 gives
					// streamNum "1", myUuids[1] and the text "Stream 2". myUuids has four entries,
					// so index 0 is stream 1 and indices 1 to 3 are the additional streams.
					for ( int pos = 0; pos < audioSubCodecs.size(); pos++ )
					{
						//Remove from the additional audio, no longer needed
						additionalAudio.remove(audioSubCodecs.get(pos));

						//Create new "Stream x" codec profile
						codecProfile = sampleRate.addElement("codec-profile");
						codecProfile.addAttribute("name", "Audio Streams");
						codecProfile.addAttribute("streamNum", Integer.toString(pos+1));
						codecProfile.addAttribute("uuid", myUuids[pos+1]);
						codecProfile.addAttribute("type", "inclusive");
						codecProfile.setText("Stream "+(pos+2));
						//Insert the subcodec node into the newly created profile
						codecProfile.add(audioSubCodecs.get(pos));
					}
				}
			}
		}

		//Aspect Ratio in codec 74DBEF53-DB1B-4713-ABC8-08387D1959C1 gets a new name
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='74DBEF53-DB1B-4713-ABC8-08387D1959C1']/codec/aspect-ratio");
		for( org.dom4j.Element element : xList  )
		{
			element.addAttribute("name", "Aspect Ratio Setting (Headers only)");
		}				

		//Harris changed to LXF Wanstreamer
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/protocol[@type='x-leitch-ftp']");
		for( org.dom4j.Element element : xList  )
		{
			element.addAttribute("name", "Harris LXF WANStreamer");
			org.dom4j.Element associatedConnection = (org.dom4j.Element)element.selectSingleNode("connection");
			if ( associatedConnection != null )
			{
				associatedConnection.addAttribute("name", "Harris LXF WANStreamer");				
			}
		}	

		//Suretrak Export Container uuid update Drop to disk
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='2F51CCC6-9EE7-49BF-ADC1-507561DDE22A']");
		for( org.dom4j.Element element : xList  )
		{
			// addAttribute replaces the existing uuid value rather than adding a second one.
			element.addAttribute("uuid", "3995B900-7DC9-419A-A5F3-FCBDD9F2A098");
		}	

		//Suretrak Export Container uuid update Raw Audio
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='13CE9A26-A271-4B58-A73B-EB4FEE4F7484']");
		for( org.dom4j.Element element : xList  )
		{
			element.addAttribute("uuid", "01F8E277-43C3-41EC-B18C-5F3A21543A36");
		}	

		//Suretrak Export Container uuid update MXF
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='29793A5C-EF6D-4DA6-B363-2FB10564F4E8']");
		for( org.dom4j.Element element : xList  )
		{
			element.addAttribute("uuid", "68B54B08-43D7-4F9A-B69E-0A719DACE6BF");
		}	
		
		//Protocol name changed from Local Storage to FlipFactory Storage
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/protocol[@name='Local Storage']");
		for( org.dom4j.Element element : xList  )
		{
			element.addAttribute("name", "FlipFactory Storage");
		}

		//Move the audio-pid from the audio-profile up to the codec
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid='0F1A856D-7F43-4AC1-ADE9-91CEE022EB78']/audio-profile[audio-pid]");
		for( org.dom4j.Element element : xList  )
		{
			// The predicate guarantees an audio-pid child, so node is found. It is detached first
			// and then appended to the codec.
			Node node = element.selectSingleNode("audio-pid");
			element.remove(node);
			element.getParent().add(node);
		}	

		//Enable LFE Filter name needed an update to DOlby E codecs
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid='C64E79D8-BE58-4633-BADF-E3CDD552443D']/audio-profile/lfe-filter-enable[@name='Enable LFE Filter']");
		for( org.dom4j.Element element : xList  )
		{
			element.addAttribute("name", "Enable LFE Lowpass Filter");
		}	


		//For the MXF codec the audio settings belong as direct children of the codec
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF'][audio-profile/audio-pid]");
		for( org.dom4j.Element element : xList  )
		{
			// Each of these four blocks moves only the first matching child per codec, because
			// selectSingleNode returns a single node.
			Node nodeAudioPid = element.selectSingleNode("audio-profile/audio-pid");
			nodeAudioPid.getParent().remove(nodeAudioPid);
			element.add(nodeAudioPid);
		}	
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF'][audio-profile/dialog-norm]");
		for( org.dom4j.Element element : xList  )
		{
			Node nodeAudioPid = element.selectSingleNode("audio-profile/dialog-norm");
			nodeAudioPid.getParent().remove(nodeAudioPid);
			element.add(nodeAudioPid);
		}	
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF'][audio-profile/line-mode]");
		for( org.dom4j.Element element : xList  )
		{
			Node nodeAudioPid = element.selectSingleNode("audio-profile/line-mode");
			nodeAudioPid.getParent().remove(nodeAudioPid);
			element.add(nodeAudioPid);
		}	
		xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container/codec[@uuid='68B54B08-43D7-4F9A-B69E-0A719DACE6BF'][audio-profile/rf-mode]");
		for( org.dom4j.Element element : xList  )
		{
			Node nodeAudioPid = element.selectSingleNode("audio-profile/rf-mode");
			nodeAudioPid.getParent().remove(nodeAudioPid);
			element.add(nodeAudioPid);
		}	

		//PCM Mono UUIDs
		{
			String[] pcmMonoUuid = {"4A01F5B9-E275-45CD-A35D-36CA897E5DDB",
					"4A01F5B1-E275-45CD-A35D-36CA897E5DDB",
					"4A01F5B3-E275-45CD-A35D-36CA897E5DDB",
					"4A01F5B5-E275-45CD-A35D-36CA897E5DDB",
					"4A01F5B7-E275-45CD-A35D-36CA897E5DDB"};
			// The four older UUIDs listed in the predicate are all rewritten to pcmMonoUuid[0],
			// and their audio-rate is marked exclusive.
			xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='B71511E8-6664-4413-A690-A10D9A6A0B76']/codec/audio-profile[@uuid='4A01F5B1-E275-45CD-A35D-36CA897E5DDB' or "+
			"@uuid='4A01F5B3-E275-45CD-A35D-36CA897E5DDB' or "+
			"@uuid='4A01F5B5-E275-45CD-A35D-36CA897E5DDB' or "+
			"@uuid='4A01F5B7-E275-45CD-A35D-36CA897E5DDB']");
			for( org.dom4j.Element element : xList  )
			{
				element.addAttribute("uuid", pcmMonoUuid[0]);
				org.dom4j.Element rate = element.element("audio-rate");
				rate.addAttribute("type", "exclusive");
			}	

			//PCM Mono 48kHz UUIDs
			String[] pcmMono48Uuid= {"F126E84C-4726-480A-B5F7-D48BF3893660", "B6976D15-28B0-49FD-9225-6C872196C4E4", "E3685E95-3295-4905-B715-05126C6BFCB9"};
			xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='B71511E8-6664-4413-A690-A10D9A6A0B76']/codec/audio-profile[@uuid='B6976D15-28B0-49FD-9225-6C872196C4E4' or "+
			"@uuid='E3685E95-3295-4905-B715-05126C6BFCB9']");
			for( org.dom4j.Element element : xList  )
			{
				// Both older 48kHz UUIDs collapse to the first entry of the array.
				element.addAttribute("uuid", pcmMono48Uuid[0]);
				org.dom4j.Element rate = element.element("audio-rate");
				rate.addAttribute("type", "exclusive");
			}	


			//PCM Stereo UUIDs
			{
				String[] pcmStereoUuid = {"F5791602-D869-4BBC-AB2A-87D4F8F85DA0", "E81E00BE-383C-4080-95A4-CA4F322033F5", "76CCF72F-6A5A-4C5E-AB7D-DB494B425B09"};
				xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='B71511E8-6664-4413-A690-A10D9A6A0B76']/codec/audio-profile[@uuid='E81E00BE-383C-4080-95A4-CA4F322033F5' or "+
				"@uuid='76CCF72F-6A5A-4C5E-AB7D-DB494B425B09']");
				for( org.dom4j.Element element : xList  )
				{
					element.addAttribute("uuid", pcmStereoUuid[0]);
					org.dom4j.Element rate = element.element("audio-rate");
					rate.addAttribute("type", "exclusive");
				}	
			}

			//PCM 5.1 Interlvd UUIDs
			{				
				String[] pcm51InterUuid = {"3973FCEC-845B-4050-9BF3-09964CE8FFD1", "A7BAB5FA-DCC9-435F-AD15-B82775BBAAE6"};
				xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='B71511E8-6664-4413-A690-A10D9A6A0B76']/codec/audio-profile[@uuid='A7BAB5FA-DCC9-435F-AD15-B82775BBAAE6']");
				for( org.dom4j.Element element : xList  )
				{
					element.addAttribute("uuid", pcm51InterUuid[0]);
					org.dom4j.Element rate = element.element("audio-rate");
					rate.addAttribute("type", "exclusive");
				}	
			}

			//PCM 5.1 Discrete UUIDs
			{
				String[] pcm51DiscUuid = {"08601332-7543-48A3-9307-112E8F2C4F99", "7031EBE7-5991-4384-A538-F4E4F4C02FA3"};
				xList = (List<org.dom4j.Element>) copyDocument.selectNodes("/factory/product/container[@uuid='B71511E8-6664-4413-A690-A10D9A6A0B76']/codec/audio-profile[@uuid='7031EBE7-5991-4384-A538-F4E4F4C02FA3']");
				for( org.dom4j.Element element : xList  )
				{
					element.addAttribute("uuid", pcm51DiscUuid[0]);
					org.dom4j.Element rate = element.element("audio-rate");
					rate.addAttribute("type", "exclusive");					
				}	
			}
		}


		try
		{
			// Rebuilds a Factory from the edited copy; if that throws MdmlException, newFactory
			// still holds the input factory.
			newFactory = new Factory(copyDocument.asXML());
		}
		catch (MdmlException xExcep) {}
		return newFactory;
	}
}
