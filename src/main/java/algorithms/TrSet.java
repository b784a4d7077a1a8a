package algorithms;

import dataStructure.Process;

import java.util.ArrayList;

/**
 * A set of processes tied to an action, used by {@link TRNaive}. A disallowed set holds processes that a
 * step with the action may break, the other set holds the targets of must transitions with it.
 */
public class TrSet 
{
	/** The action of this set */
	String action;
	/** Whether this is a set of disallowed processes */
	boolean isDisallowed;
	/** The processes of this set */
	ArrayList<Process> processes;
	
	/**
	 * Creates a new set.
	 * @param action the action of this set
	 * @param isDisallowed whether this is a set of disallowed processes
	 * @param processes the processes of this set
	 */
	public TrSet(String action, boolean isDisallowed, ArrayList<Process> processes) 
	{
		this.action = action;
		this.isDisallowed = isDisallowed;
		this.processes = processes;
	}
}
