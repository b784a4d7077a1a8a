/*
 * Extends an MTS so its processes can be replaced by DProcess objects holding disjunctive
 * transitions, and issues sequential IDs for those transitions.
 */
package dataStructure;

import java.util.Collection;

public class DMTS extends MTS{
	private int disjunctiveTransitionsCounter;
	
	public DMTS(String name) {
		super(name);
		disjunctiveTransitionsCounter = 0;
	}

	public DMTS(MTS mts) {
		super(mts.getName());
		this.setProcesses(mts.getProcesses());
		this.setGraph(mts.getGraph());
		disjunctiveTransitionsCounter = 0;
	}
	
	/**
	 * Swaps the process with this ID for a DProcess copy; removal matches by ID, and the edited
	 * copy becomes the new process set.
	 */
	public DProcess extendProcess(int processID){
		Process unextendedProcess = this.getProcess(processID);
		DProcess extendedProcess = new DProcess(unextendedProcess);
		Collection<Process> processes = this.getProcesses();
		processes.remove(unextendedProcess);
		processes.add(extendedProcess);
		this.setProcesses(processes);

		return extendedProcess;
	}

	public boolean isDisjunctive() {
		for(Process process: this.getProcesses()) {
			if(process instanceof DProcess && !(((DProcess) process).getDisjunctiveTransitions().isEmpty()))
				return true;
		}
		return false;
	}
	
	public int getDisjunctiveTransitionsCounter() {
		// Post-increment: the first call returns 0, then 1, 2 and so on.
		return disjunctiveTransitionsCounter++;
	}
}
