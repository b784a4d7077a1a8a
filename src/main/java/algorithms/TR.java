package algorithms;

import dataStructure.MTS;
import dataStructure.Process;

/**
 * This class represents a generic transition-refinement algorithm.
 *
 */
public abstract class TR 
{
	/** MTS containing the processes on the abstraction side of the relation the algorithm computes */
	protected MTS abstractionMTS;
	/** MTS containing the processes on the refinement side of the relation the algorithm computes */
	protected MTS refinementMTS;
	
	/**
	 * Creates a new instance of this class that tests if a process is a transition-refinement of another.
	 * @param abstractionMTS MTS containing the processes on the abstraction side of the relation the algorithm computes
	 * @param refinementMTS MTS containing the processes on the refinement side of the relation the algorithm computes
	 */
	public TR(MTS abstractionMTS, MTS refinementMTS)
	{
		// Subclasses draw their candidate processes from these MTSs. The processes passed to
		// computeTR are therefore expected to belong to them.
		this.abstractionMTS = abstractionMTS;
		this.refinementMTS = refinementMTS;
	}
	
	/**
	 * Executes the algorithm and returns whether or not the given refinementProcess is a transition-refinement of the given abstractionProcess.
	 * @param abstractionProcess the process in the abstraction-relation that should may be a transition-refinement of the refinementProcess
	 * @param refinementProcess  the process in the refinement-relation that should may be a transition-refinement of the abstractionProcess
	 * @return true, if the refinementProcess is a transition-refinement of the abstractionProcess; else false
	 */
	public abstract boolean computeTR(Process abstractionProcess, Process refinementProcess);
}
