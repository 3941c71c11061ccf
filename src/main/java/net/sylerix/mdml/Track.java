package net.sylerix.mdml;

import java.text.ParseException;

/**
 * Metadata "track" item in the document. Tracks may be within annotations (within lists of items) and are specific portions
 * of media files.
 * 
 * @see Media
 * @see Marker
 */
public class Track extends Document {
    /** Track mdml tag */
    public static final String mdml = "track"; //$NON-NLS-1$
    
    /**
     * Constructor for Track.
     * 
     * @param element - mdml "track" node element.
     */
    public Track(net.sylerix.mdml.dom.Element element) {
        super(element);
    }

    /**
     * Set the UUID for this Track.
     * 
     * @param uuid - track UUID
    */
    public void setUuid(String uuid) {
        setAttribute("uuid", uuid);
    }

    /**
     * Get the UUID for this Track.
     * 
     * @return {@link String} UUID
     */
    public String getUuid() {
        return getAttribute("uuid");
    }

    /**
     * Set the project Track name.
     * 
     * @param name - track name
     */
    public void setName(String name) {
        setAttribute("name", name);
    }
    
    /**
     * Get the project Track name.
     * 
     * @return {@link String} track name
     */
    public String getName() {
        return getAttribute("name");
    }
    
    /**
     * Get markers for this track.
     * 
     * @return {@link Marker}[] markers
     */
    public Marker[] getMarkers() {
        Element[] elements = getChildElements(Marker.class);
        Marker[]  markers  = new Marker[elements.length];

        // Copy the marker child elements into the result array
        for(int i = 0; i < elements.length; i++) {
            // The cast needs every element returned for Marker.class to be a Marker. No markers
            // gives an empty array, never null.
            markers[i] = (Marker) elements[i];
        }

        return markers;
    }
    
    /**
     * Add marker to track. Returns new unattached marker.
     * 
     * @param trackId - mdml element id (not UUID) 
     * @param time - time value
     * @param value - string value
     * @return {@link Marker} marker
     */
    public Marker addMarker(String trackId, long time, String value) {
        // trackId is used as the element id, not the track UUID.
        Marker marker = (Marker) createChild(Marker.class, trackId);
        marker.setTime(time);
        marker.setValue(value);
        
        return marker;
    }
    
    /**
     * Compare for equality the uuid of the Track with another track object. Two tracks are equal when their
     * UUIDs are equal.
     * 
     * @param object - object to compare against
     * @return true if the object equals this item
     */
    public boolean equals(Object object) {
        // The same instance is equal even when its uuid would not parse.
        if (object == this) {
            return true;
        }

        if(object instanceof Track) {
            try {
                Track  aTrack  = (Track) object;
                // Compares parsed Uuid objects, not raw attribute strings. If either uuid fails to
                // parse, the tracks are unequal, even when both hold the same text.
                Uuid bUuid = new Uuid(getUuid());
                return (bUuid.equals(new Uuid(aTrack.getUuid())));
            } catch (ParseException pe) {
                // Invalid or null UUID string
                return false;
            }
        }

        return false;
    }
}
