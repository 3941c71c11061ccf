package net.sylerix.mdml;

/**
 * API to handle upgrade progress using external callbacks for visual tracking and interactions.
 */
public interface UpgradeProgress {
    /**
     * Update the user interface with the total number of nodes to parse. This is not used if the node count is not tracked.
     * 
     * @param nodeCount - number of nodes in loaded document for update tracking
     */
    public void updateNodeCount(int nodeCount);
    
    /**
     * Update the user interface with the current change number during upgrade callback. Call occurs at the end of the node handling
     * code so that a progress bar can be advanced.
     * 
     * @param change - current node number
     */
    public void updateChangeCount(int change);
    
    /**
     * Record the change in a upgrade progress report. The change string is some identifiable string for a field or node. It is used to
     * track what is being changed in the document. 
     * 
     * @param change - string change
     */
    public void recordChange(String change);
}
