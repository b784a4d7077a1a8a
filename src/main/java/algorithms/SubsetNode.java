package algorithms;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a set of DProcessses and connects this set with a process for usage in subset-based algorithms computing a deterministic MTS-process from an 
 * arbitrary number of other processes.
 *
 */
public class SubsetNode extends DProcess
{

	/** The underlying set of processes */
	private LinkedList<Process> processes;
	
	/**
	 * Initializes an new instance of this class.
	 * @param processID the ID of this process - it should be unique in order to avoid errors in the usage of this instance
	 * @param mts the underlying deterministic MTS for this process
	 * @param processes the underlying set of processes represented by this node
	 */
	public SubsetNode(int processID, DMTS mts, LinkedList<Process> processes) 
	{
		// The list is stored by reference, so later changes to it by the caller change the set of
		// this node.
		super(processID, mts);
		this.processes = processes;
	}
	
	/**
	 * Returns whether or not the underlying set of processes is equal to another set.
	 * @param processes the other set
	 * @return true, either if in each set the processes are the same; else returns false
	 */
	public boolean isEqual(List<Process> processes)
	{
		// Compares by size and containment via Process.equals, so element order does not matter.
		// The result is set equality when neither list holds duplicates.
		if(processes.size() != this.processes.size())
		{
			return false;
		}
		
		for(Process p : processes)
		{
			if(!this.processes.contains(p))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Returns all outgoing actions of the underlying set.
	 * @return all outgoing actions of the underlying set
	 */
	public LinkedList<String> getAllOutgoingActions()
	{
		// Returns the union over all processes without duplicates, in order of first appearance.
		// An empty set yields an empty list.
		LinkedList<String> listToReturn = new LinkedList<String>();
		
		for(Process p : processes)
		{	
			LinkedList<String> actions = p.getOutgoingActions();
			
			for(String action : actions)
			{
				if(!listToReturn.contains(action))
					listToReturn.addLast(action);
			}
		}
		
		return listToReturn;
	}
	
	/**
	 * Returns all processes reachable by a may transition that is labeled with the given action.
	 * @param action the action that the returning transitions should be labeled with
	 * @return all processes reachable by a may transition that is labeled with the given action
	 */
	public LinkedList<Process> getAllSuccessors(String action)
	{
		// Targets are deduplicated across all processes. A process without such transitions
		// contributes nothing.
		LinkedList<Process> listToReturn = new LinkedList<Process>();
		
		for(Process p : processes)
		{	
			for(Transition transition : p.getMayTransitions(action))
			{
				if(!listToReturn.contains(transition.getTarget()))
					listToReturn.addLast(transition.getTarget());
			}
		}
		
		return listToReturn;
	}
	
	/**
	 * Returns the underlying set of processes.
	 * @return the underlying set of processes
	 */
	public LinkedList<Process> getProcesses()
	{
		return processes;
	}
}
