/*
 * Computes a common implementation of several deterministic MTSs as a DMTS whose states are
 * SubsetNodes, each holding one process from every input MTS in a fixed order. The constructor
 * checks determinism and only then creates the two work lists, so computeCID refuses to run after
 * a failed check. computeCID explores tuples breadth-first and turns each must action of any
 * member into one must transition that every member follows by a may transition; getCI returns the
 * DMTS built.
 */
package algorithms;

import dataStructure.DMTS;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class CommonImplementationD {
	private DMTS commonImplementation;
	private LinkedList<SubsetNode> processedSubsetNodes;
	private LinkedList<SubsetNode> unprocessedSubsetNodes;
	/**
	 * Id for the next SubsetNode; it is never reset, so a second computeCID call continues
	 * numbering where the first stopped.
	 */
	private int processCounter;
	private int mtsCounter;
	
	public CommonImplementationD(List<MTS> mtss, int mtsCounter) {
		this.mtsCounter = mtsCounter;
		boolean check = true;
		
		for(MTS mts : mtss) {
			// The loop stops at the first MTS that reports non-determinism, so check ends false if
			// any MTS does.
			check = mts.isDeterministic();
			if(check == false) break;
		}
		if(check == true) {
			this.unprocessedSubsetNodes = new LinkedList<SubsetNode>();
			this.processedSubsetNodes = new LinkedList<SubsetNode>();
			processCounter = 0;
		} else {
			// The work lists stay null on this path, which computeCID tests to return false.
			JOptionPane.showMessageDialog(null, "At least one of the MTSs is non-deterministic! This alorithm only works for deterministic MTSs!");
		}
		
	}

	/**
	 * Builds the common implementation breadth-first over tuples that hold one process per input
	 * MTS. It returns false as soon as a reached tuple cannot follow a must action, and the
	 * partial result stays in the field. It also returns false when the constructor found a
	 * non-deterministic MTS. The list must not be empty.
	 */
	public boolean computeCID(LinkedList<Process> processes) {
		if(unprocessedSubsetNodes == null) {
			return false;
		}
		String name = "";
		for(Process p : processes) {
			name += p.getExtendedName() + ",";
		}
		// Swaps the trailing comma for a semicolon, e.g. names a and b give "a,b," and then
		// "a,b;".
		name = name.substring(0, name.length() - 1) + ";";
		
		commonImplementation = new DMTS("[" + mtsCounter + "] Common Implementation of " + name);
		unprocessedSubsetNodes.add(new SubsetNode(processCounter, commonImplementation, processes));
		processCounter++;
		while(!unprocessedSubsetNodes.isEmpty()) {
			SubsetNode currentSubsetNode = unprocessedSubsetNodes.removeFirst();
			processedSubsetNodes.add(currentSubsetNode);
			commonImplementation.addProcess(currentSubsetNode);

			LinkedList<Transition> mustTransitionsToProcess = new LinkedList<Transition>();
			for(Process process : currentSubsetNode.getProcesses()) {
				mustTransitionsToProcess.addAll(process.getMustTransitions());
			}
			
			// Each pass handles one action: the first remaining transition with it is taken and
			// later ones with the same action are filtered out, so each action yields at most one
			// must transition from this node.
			while(!mustTransitionsToProcess.isEmpty()) {			
				Transition currentTransition = mustTransitionsToProcess.removeFirst();
				LinkedList<Transition> copyOfMustTransitionsToProcess = new LinkedList<Transition>();
				
				// drop all remaining transitions with the same action
				for(Transition nextTransition : mustTransitionsToProcess) {
					if(!nextTransition.getAction().equals(currentTransition.getAction())) {
						copyOfMustTransitionsToProcess.add(nextTransition);
					}
				}
				mustTransitionsToProcess = copyOfMustTransitionsToProcess;

				LinkedList<Process> processesForNextSubsetNode = new LinkedList<Process>();
				for(Process process : currentSubsetNode.getProcesses()) {
					if(process.getMayTransitions(currentTransition.getAction()).size() == 0) {
						return false;
					} else {
						// Only the first may transition for the action is followed in each member,
						// which relies on the determinism checked in the constructor.
						processesForNextSubsetNode.addLast(
								process.getMayTransitions(currentTransition.getAction()).getFirst().getTarget());
					}
				}

				// The target tuple is reused if it is already in either list, so each tuple gets a
				// single node; otherwise a new one is queued.
				SubsetNode nextNode = null;
				for(SubsetNode node : processedSubsetNodes) {
					if(node.isEqual(processesForNextSubsetNode)) {
						nextNode = node;
						break;
					}
				}
				if(nextNode == null) {
					for(SubsetNode node : unprocessedSubsetNodes) {
						if(node.isEqual(processesForNextSubsetNode)) {
							nextNode = node;
							break;
						}
					}
				}
				if(nextNode == null) {
					nextNode = new SubsetNode(processCounter, commonImplementation, processesForNextSubsetNode);
					unprocessedSubsetNodes.addLast(nextNode);
					commonImplementation.addProcess(nextNode);
					processCounter++;
				}
				currentSubsetNode.addMustTransition(new Transition(currentTransition.getAction(), nextNode));
			}
		}
		
		for(SubsetNode node : processedSubsetNodes) {
			commonImplementation.addProcess(node);
		}
		return true;
	}
	
	public MTS getCI() {
		return commonImplementation;
	}
	
}
