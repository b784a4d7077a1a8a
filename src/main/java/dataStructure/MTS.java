package dataStructure;

import gui.GMTS;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Processes are equal by ID, so the set holds at most one process per ID.
 */
public class MTS {
	private String name;
	private GMTS graph;
	private Collection<Process> processes;
	
	public MTS(String name) {
		super();
		this.setName(name);
		processes = new HashSet<Process>();
		graph = new GMTS();
	}
	
	/**
	 * @param Process, which should be added to the MTS
	 * @return True if there was a state with same ID already in MTS and false if not.
	 * <p> If there was already a state with same ID in the MTS the may-transitions and the must-transitions of the param Process are added to the existing Process in the MTS
	 */
	public boolean addProcess(Process processToBeAdded) {
		boolean existsAlready = false;
		// With a matching ID, the given transitions are merged into the existing process and
		// nothing new is drawn. The add methods also reset each transition's type.
		for(Process processInMTS:processes) {
			if(processInMTS.getID() == processToBeAdded.getID()) {
				existsAlready = true;
				Collection<Transition> mayOnlyTransitionsToBeAdded = processToBeAdded.getMayOnlyTransitions();
				for(Transition transition: mayOnlyTransitionsToBeAdded)
					processInMTS.addMayTransition(transition);
				Collection<Transition> mustTransitionsToBeAdded = processToBeAdded.getMustTransitions();
				for(Transition transition: mustTransitionsToBeAdded)
					processInMTS.addMustTransition(transition);
				break;
			}
		}
		if(existsAlready == false) {
			this.getGraph().addGProcess(processToBeAdded, 0, 0);
			processes.add(processToBeAdded);
		}
		return existsAlready;
	}
	
	/**
	 * @param the process to be added
	 * @param the x coordinate of the position, where the process should appear in the drawing panel
	 * @param the y coordinate of the position, where the process should appear in the drawing panel
	 * @return true if there was a process with same ID already in MTS and false if not.
	 * <p> If there was already a state with same ID in the MTS the may-transitions and the must-transitions of the param Process are added to the existing Process in the MTS
	 * <br> if the process is added the position is derived from x and y in the drawing panel
	 */
	public boolean addProcess(Process processToBeAdded, int x, int y){
		boolean existsAlready = false;
		for(Process processInMTS:processes) {
			if(processInMTS.getID() == processToBeAdded.getID()) {
				existsAlready = true;
				Collection<Transition> mayOnlyTransitionsToBeAdded = processToBeAdded.getMayOnlyTransitions();
				for(Transition transition: mayOnlyTransitionsToBeAdded)
					processInMTS.addMayTransition(transition);
				Collection<Transition> mustTransitionsToBeAdded = processToBeAdded.getMustTransitions();
				for(Transition transition: mustTransitionsToBeAdded)
					processInMTS.addMustTransition(transition);
				break;
			}
		}
		if(!existsAlready) {
			// For example, x=400 and y=300 draw the process at (130, 120).
			this.getGraph().addGProcess(processToBeAdded, x/2-70, y/2-30);
			processes.add(processToBeAdded);
		}
		return existsAlready;
	}
	
	/**
	 * @param Process, which should be removed from the MTS
	 * @return true, if the process existed in MTS and could be removed and false if not.
	 *<br>The process would be removed with its transitions. All transitions, which have the process as their target will be also removed. 
	 */
	public boolean removeProcess(Process processToBeRemoved) {
		//remove the transitions of the process
		Iterator<Transition> transitionsToBeRemoved = processToBeRemoved.getMayTransitions().iterator();
		// Iterates a copy, so removing during the loop is allowed.
		while(transitionsToBeRemoved.hasNext()) {
			processToBeRemoved.removeTransition(transitionsToBeRemoved.next());
		}
		//remove the transitions with process as target
		for(Process processInMTS: processes) {
			Iterator<Transition> transitionsInMTS = processInMTS.getMayTransitions().iterator();
			while(transitionsInMTS.hasNext()) {
				Transition transitionInMTS = transitionsInMTS.next();
				if(transitionInMTS.getTarget().getID() == processToBeRemoved.getID())
					processInMTS.removeTransition(transitionInMTS);
			}

		}
		this.getGraph().removeGProcess(processToBeRemoved);
		return processes.remove(processToBeRemoved);
	}

	/**
	 * @param the ID of the process, which should be returned
	 * @return the Process with given ID, or null if there is none
	 */
	public Process getProcess(int processID){
		Iterator<Process> processIterator = processes.iterator();
		while(processIterator.hasNext()) {
			Process process = processIterator.next();
			if(process.getID() == processID)
				return process;
		}
		return null;
	}
	
	/**
	 * Changes to the returned set only take effect through setProcesses.
	 */
	public Collection<Process> getProcesses(){
		Collection<Process> copyOfProcesses = new HashSet<Process>();
		copyOfProcesses.addAll(processes);
		return copyOfProcesses;
	}
	
	/**
	 * @return true, if the MTS is deterministic and false if not.
	 * <p> The MTS is deterministic if and only if every Process has at most one may-transition for each outgoing action
	 */
	public boolean isDeterministic() {
		Iterator<Process> itProcesses = processes.iterator();
		while(itProcesses.hasNext()) {
			Process process = itProcesses.next();
			LinkedList<String> outgoingActions = process.getOutgoingActions();
			Iterator<String> itOutgoingActions = outgoingActions.iterator();
			while(itOutgoingActions.hasNext()) {
				// Must-transitions count as may-transitions here, so one may and one must with the
				// same action already make the MTS non-deterministic.
				if(process.getMayTransitions(itOutgoingActions.next()).size() > 1)
					return false;
			}
		}
		return true;
	}

	public GMTS getGraph() {
		return graph;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Counts only may-only and must lists, so members of disjunctive transitions are not included.
	 */
	public int getNumberOfTransitions() {
		int number = 0;
		for(Process process: processes) {
			number = number + process.getMayOnlyTransitions().size();
			number = number + process.getMustTransitions().size();
		}
		return number;
	}

	protected void setProcesses(Collection<Process> processes) {
		// Stores the given collection itself, without copying.
		this.processes = processes;
	}

	protected void setGraph(GMTS graph) {
		this.graph = graph;
	}
	
}
