/*
 * Builds the parallel composition of two processes as a DMTS whose states are SubsetNodes holding
 * a pair of processes, first from p1's MTS and second from p2's. Pairs are explored breadth-first
 * from (p1, p2); for each pair the must step and then the may step add outgoing transitions. An
 * action in the synchronizing alphabet moves both sides together and needs a matching action on
 * each side, while any other action moves one side and leaves the other in place. The two node
 * lists and processCounter are shared by all helpers, and every target pair is looked up in both
 * lists before a new node is made, so each pair becomes one state.
 */
package algorithms;

import dataStructure.DMTS;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class Composition {
	/**
	 * Pairs already expanded; together with unprocessedNodes this is the set searched to reuse an
	 * existing pair node.
	 */
	private LinkedList<SubsetNode> processedNodes;
	private LinkedList<SubsetNode> unprocessedNodes;
	/**
	 * Id for the next pair node; only the constructor sets it to zero, so numbering continues
	 * across calls to computeComposition.
	 */
	private int processCounter;
	private int mtsCounter;
	private DMTS composition;
	/**
	 * Actions on which both sides must move together; an empty array makes every action
	 * interleave.
	 */
	String[] synchronizingAlphabet;
	
	public Composition(String[] synchronizingAlphabet, int mtsCounter) {
		this.mtsCounter = mtsCounter;
		this.synchronizingAlphabet = synchronizingAlphabet;
		processCounter = 0;
	}
	
	public MTS getComposition() {
		return composition;
	}
	
	/**
	 * This method computes the composition of two MTSs, available afterwards
	 * through getComposition().
	 * 
	 * @param p1 Process of the first MTS
	 * @param p2 Process of the second MTS
	 */
	public void computeComposition(Process p1, Process p2) {
		composition = new DMTS("[" + this.mtsCounter + "] Composition of " + p1.getExtendedName() + " and " + p2.getExtendedName());
		
		// Fresh lists per call, so pairs from an earlier composition are never matched against
		// this one.
		processedNodes = new LinkedList<SubsetNode>();
		unprocessedNodes = new LinkedList<SubsetNode>();			
		LinkedList<Process> processList = new LinkedList<Process>();
		processList.addLast(p1);
		processList.addLast(p2);
		// The start pair (p1, p2) is the first state explored and takes the current counter value
		// as its id.
		unprocessedNodes.addLast(new SubsetNode(processCounter, composition, processList));
		processCounter++;
		
		while(unprocessedNodes.isEmpty() == false) {
			SubsetNode n = unprocessedNodes.removeFirst();
			processedNodes.addLast(n);
			composition.addProcess(n);
			exploreNode(n);	
		}
		for(SubsetNode processToAdd : processedNodes) {
			composition.addProcess(processToAdd);
		}
	}

	/**
	 * Computes the composition for the given subset node.
	 * 
	 * @param subsetNode the node whose transitions are explored
	 */
	private void exploreNode(SubsetNode subsetNode) {
		// Both steps attach their transitions to the same node and may enqueue new pairs that the
		// main loop expands later.
		performMustTransitionsStep(subsetNode);
		performMayTransitionsStep(subsetNode);
	}

	private void performMustTransitionsStep(SubsetNode subsetNode) {
		// Side 1 is index 0 and side 2 index 1 of the node's process list. Copying into HashSets
		// makes iteration, and so the numbering of new pairs, follow hash order rather than the
		// process's own order.
		Collection<Transition> mustTransitions1 = new HashSet<Transition>();
		Collection<Transition> mustTransitions1_Copy = new HashSet<Transition>();
		mustTransitions1.addAll(subsetNode.getProcesses().get(0).getMustTransitions());
		
		Collection<Transition> mustTransitions2 = new HashSet<Transition>();
		Collection<Transition> mustTransitions2_Copy = new HashSet<Transition>();
		mustTransitions2.addAll(subsetNode.getProcesses().get(1).getMustTransitions());
		
		for(Iterator<Transition> it_1 = mustTransitions1.iterator(); it_1.hasNext();) {
			Transition mustTransition_1 = it_1.next();
			boolean isSynchronized = false;
			
			// Linear scan with equals on the action string; membership decides between joint and
			// single-side moves.
			for(int i = 0; i < synchronizingAlphabet.length; i++) {
				if(mustTransition_1.getAction().equals(synchronizingAlphabet[i])) {
					isSynchronized = true;
					break;
				}
			}
			if(isSynchronized == true) {
				Iterator<Transition> it_2 = mustTransitions2.iterator();
				
				// Every matching pair of synchronized transitions yields a joint move, e.g. two
				// "a" transitions on side 1 and three on side 2 give six transitions. A
				// synchronized action with no partner on side 2 produces nothing.
				while(it_2.hasNext()) {
					Transition mustTransition_2 = it_2.next();
					
					if(mustTransition_1.getAction().equals(mustTransition_2.getAction())) {
						LinkedList<Process> processesOfTargetState = new LinkedList<Process>();
						processesOfTargetState.addLast(mustTransition_1.getTarget());
						processesOfTargetState.addLast(mustTransition_2.getTarget());
						SubsetNode targetNode = null;
						
						// Processed nodes are searched first, then the queue, so a pair already
						// seen is reused instead of duplicated.
						for(SubsetNode node : processedNodes) {
							if(node.isEqual(processesOfTargetState)) {
								targetNode = node;
								break;
							}
						}
						if(targetNode == null) {
							for(SubsetNode node : unprocessedNodes) {
								if(node.isEqual(processesOfTargetState)) {
									targetNode = node;
									break;
								}
							}
						}
						// A new pair is queued at the back, keeping the exploration breadth-first.
						if(targetNode == null) {
							targetNode = new SubsetNode(processCounter, composition, processesOfTargetState);
							unprocessedNodes.addLast(targetNode);
							composition.addProcess(targetNode);
							processCounter++;
						}
						
						subsetNode.addMustTransition(new Transition(mustTransition_1.getAction(), targetNode));
					}
				}
			} else {
				// Non-synchronized side 1 transitions are kept for the interleaving pass below.
				mustTransitions1_Copy.add(mustTransition_1);
			}
		}
		// Synchronized side 2 transitions were already consumed as partners above, so this pass
		// only collects the non-synchronized ones; a synchronized side 2 action with no side 1
		// partner is dropped.
		for(Iterator<Transition> it_2 = mustTransitions2.iterator(); it_2.hasNext();) {
			Transition mustTransition_2 = it_2.next();
			boolean isSynchronized = false;
			
			for(int i = 0; i < synchronizingAlphabet.length; i++) {
				if(mustTransition_2.getAction().equals(synchronizingAlphabet[i])) {
					isSynchronized = true;
					break;
				}
			}
			if(isSynchronized == false) {
				mustTransitions2_Copy.add(mustTransition_2);
			}
		}
		
		// Side 1 moves alone: the target pair keeps the current side 2 process, e.g. from (s, t) a
		// non-synchronized "b" to s' gives (s', t).
		for(Iterator<Transition> it_1 = mustTransitions1_Copy.iterator(); it_1.hasNext();) {
			Transition mustTransition1 = it_1.next();
			LinkedList<Process> processesOfTargetState = new LinkedList<Process>();
			processesOfTargetState.addLast(mustTransition1.getTarget());
			processesOfTargetState.addLast(subsetNode.getProcesses().get(1));
			SubsetNode targetNode = null;
			
			for(SubsetNode node : processedNodes) {
				if(node.isEqual(processesOfTargetState)) {
					targetNode = node;
					break;
				}
			}
			if(targetNode == null) {
				for(SubsetNode node : unprocessedNodes) {
					if(node.isEqual(processesOfTargetState)) {
						targetNode = node;
						break;
					}
				}
			}
			if(targetNode == null) {
				targetNode = new SubsetNode(processCounter, composition, processesOfTargetState);
				unprocessedNodes.addLast(targetNode);
				composition.addProcess(targetNode);
				processCounter++;
			}
			
			subsetNode.addMustTransition(new Transition(mustTransition1.getAction(), targetNode));
		}
		// Mirror of the pass above: side 2 moves while the side 1 process stays, e.g. (s, t) with
		// "c" to t' gives (s, t').
		for(Iterator<Transition> it_2 = mustTransitions2_Copy.iterator(); it_2.hasNext();) {
			Transition mustTransition2 = it_2.next();
			LinkedList<Process> processesOfTargetState = new LinkedList<Process>();
			processesOfTargetState.addLast(subsetNode.getProcesses().get(0));
			processesOfTargetState.addLast(mustTransition2.getTarget());
			SubsetNode targetNode = null;
			
			for(SubsetNode node : processedNodes) {
				if(node.isEqual(processesOfTargetState)) {
					targetNode = node;
					break;
				}
			}
			if(targetNode == null) {
				for(SubsetNode node : unprocessedNodes) {
					if(node.isEqual(processesOfTargetState)) {
						targetNode = node;
						break;
					}
				}
			}
			if(targetNode == null) {
				targetNode = new SubsetNode(processCounter, composition, processesOfTargetState);
				unprocessedNodes.addLast(targetNode);
				composition.addProcess(targetNode);
				processCounter++;
			}
			
			subsetNode.addMustTransition(new Transition(mustTransition2.getAction(), targetNode));
		}
	}

	/**
	 * Same scheme as the must step applied to may transitions, so a synchronized may move needs
	 * may transitions with that action on both sides.
	 */
	private void performMayTransitionsStep(SubsetNode subsetNode) {
		Collection<Transition> mayTransitions1 = new HashSet<Transition>();
		Collection<Transition> mayTransitions1_Copy = new HashSet<Transition>();
		mayTransitions1.addAll(subsetNode.getProcesses().get(0).getMayTransitions());
		
		Collection<Transition> mayTransitions2 = new HashSet<Transition>();
		Collection<Transition> mayTransitions2_Copy = new HashSet<Transition>();
		mayTransitions2.addAll(subsetNode.getProcesses().get(1).getMayTransitions());
		
		for(Iterator<Transition> it_1 = mayTransitions1.iterator(); it_1.hasNext();) {
			Transition mayTransition_1 = it_1.next();
			boolean isSynchronized = false;
			
			for(int i = 0; i < synchronizingAlphabet.length; i++) {
				if(mayTransition_1.getAction().equals(synchronizingAlphabet[i])) {
					isSynchronized = true;
					break;
				}
			}
			if(isSynchronized == true) {
				Iterator<Transition> it_2 = mayTransitions2.iterator();
				
				while(it_2.hasNext()) {
					Transition mayTransition2 = it_2.next();
					
					// Pairs every side 2 may transition with the same action, giving one joint may
					// transition per matching pair of transitions.
					if(mayTransition_1.getAction().equals(mayTransition2.getAction())) {
						LinkedList<Process> processesOfTargetState = new LinkedList<Process>();
						processesOfTargetState.addLast(mayTransition_1.getTarget());
						processesOfTargetState.addLast(mayTransition2.getTarget());
						SubsetNode targetNode = null;
						
						for(SubsetNode node : processedNodes) {
							if(node.isEqual(processesOfTargetState)) {
								targetNode = node;
								break;
							}
						}
						if(targetNode == null) {
							for(SubsetNode node : unprocessedNodes) {
								if(node.isEqual(processesOfTargetState)) {
									targetNode = node;
									break;
								}
							}
						}
						if(targetNode == null) {
							targetNode = new SubsetNode(processCounter, composition, processesOfTargetState);
							unprocessedNodes.addLast(targetNode);
							composition.addProcess(targetNode);
							processCounter++;
						}
						
						subsetNode.addMayTransition(new Transition(mayTransition_1.getAction(), targetNode));
					}
				}
			} else {
				// Kept for the side 1 interleaving pass; side 2 stays in place there.
				mayTransitions1_Copy.add(mayTransition_1);
			}
		}
		for(Iterator<Transition> it_2 = mayTransitions2.iterator(); it_2.hasNext();) {
			Transition mayTransition_2 = it_2.next();
			boolean isSynchronized = false;
			
			for(int i = 0; i < synchronizingAlphabet.length; i++) {
				if(mayTransition_2.getAction().equals(synchronizingAlphabet[i])) {
					isSynchronized = true;
					break;
				}
			}
			// Only non-synchronized side 2 may transitions are kept; synchronized ones without a
			// side 1 partner yield no transition.
			if(isSynchronized == false) {
				mayTransitions2_Copy.add(mayTransition_2);
			}
		}
		
		// The target pair keeps the current side 2 process, and the node is reused if already
		// present in either list.
		for(Iterator<Transition> it_1 = mayTransitions1_Copy.iterator(); it_1.hasNext();) {
			Transition mayTransition1 = it_1.next();
			LinkedList<Process> processesOfTargetState = new LinkedList<Process>();
			processesOfTargetState.addLast(mayTransition1.getTarget());
			processesOfTargetState.addLast(subsetNode.getProcesses().get(1));
			SubsetNode targetNode = null;
			
			for(SubsetNode node : processedNodes) {
				if(node.isEqual(processesOfTargetState)) {
					targetNode = node;
					break;
				}
			}
			if(targetNode == null) {
				for(SubsetNode node : unprocessedNodes) {
					if(node.isEqual(processesOfTargetState)) {
						targetNode = node;
						break;
					}
				}
			}
			if(targetNode == null) {
				targetNode = new SubsetNode(processCounter, composition, processesOfTargetState);
				unprocessedNodes.addLast(targetNode);
				composition.addProcess(targetNode);
				processCounter++;
			}
			
			subsetNode.addMayTransition(new Transition(mayTransition1.getAction(), targetNode));
		}
		// The target pair keeps the current side 1 process, and new pairs join the back of the
		// queue.
		for(Iterator<Transition> it_2 = mayTransitions2_Copy.iterator(); it_2.hasNext();) {
			Transition mayTransition2 = it_2.next();
			LinkedList<Process> processesOfTargetState = new LinkedList<Process>();
			processesOfTargetState.addLast(subsetNode.getProcesses().get(0));
			processesOfTargetState.addLast(mayTransition2.getTarget());
			SubsetNode targetNode = null;
			
			for(SubsetNode node : processedNodes) {
				if(node.isEqual(processesOfTargetState)) {
					targetNode = node;
					break;
				}
			}
			if(targetNode == null) {
				for(SubsetNode node : unprocessedNodes) {
					if(node.isEqual(processesOfTargetState)) {
						targetNode = node;
						break;
					}
				}
			}
			if(targetNode == null) {
				targetNode = new SubsetNode(processCounter, composition, processesOfTargetState);
				unprocessedNodes.addLast(targetNode);
				composition.addProcess(targetNode);
				processCounter++;
			}
			
			subsetNode.addMayTransition(new Transition(mayTransition2.getAction(), targetNode));
		}
	}
	
}
