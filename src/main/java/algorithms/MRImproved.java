package algorithms;

import dataStructure.MTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * This algorithm is used to compute the modal refinement relation of two processes, 
 * refinementProcess is checked to refine abstractionProcess
 * also see {@link MR}
 * 
 *
 */
public class MRImproved extends MRNaive{
	
	public int bfsStepCounter = 0;
		
	private LinkedList<PairOfProcesses> unprocessedPairsOfProcesses;
	/**
	 * This set mirrors the queue for constant-time membership tests, so every add and remove must
	 * touch both.
	 */
	private HashSet<PairOfProcesses> unprocessedPairsOfProcessesSet;
	
	//Constructor
	
	/**
	 * Constructor of {@link MRImproved}
	 * @param originalMTS potentially more abstract MTS
	 * @param refinementMTS potentially refined MTS
	 */
	public MRImproved(MTS originalMTS, MTS refinementMTS) {
		super(originalMTS, refinementMTS);
	}
	
	//Methods
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean computeMR(Process originalProcess, Process refinementProcess) {
		// The queues are reset on every call, but pairsOfProcesses and bfsStepCounter keep their
		// values from earlier calls on the same instance.
		unprocessedPairsOfProcessesSet = new HashSet<PairOfProcesses>();
		unprocessedPairsOfProcesses = new LinkedList<PairOfProcesses>();
		performBFS(originalProcess, refinementProcess);
		performFixedPointComputation();
		// The answer is read from pairsOfProcesses after the fixed-point step has worked on the
		// pairs the BFS collected.
		return pairsOfProcesses.contains(new PairOfProcesses(originalProcess, refinementProcess));
	}
	
	/**
	 * Collects all pairs of processes reachable from the start pair by a Breadth First Search
	 * @param originalProcess start process in the abstraction MTS
	 * @param refinementProcess start process in the refinement MTS
	 */
	public void performBFS(Process originalProcess, Process refinementProcess){
		unprocessedPairsOfProcesses.add(new PairOfProcesses(originalProcess, refinementProcess));
		unprocessedPairsOfProcessesSet.add(new PairOfProcesses(originalProcess, refinementProcess));
		PairOfProcesses currentPair;
		while(!unprocessedPairsOfProcesses.isEmpty()){
			currentPair = unprocessedPairsOfProcesses.removeFirst();
			unprocessedPairsOfProcessesSet.remove(currentPair);
			performStep(currentPair);
		}

	}
	
	/**
	 * 
	 * This method is used for the Breadth First Search to work through all reachable {@link PairOfProcesses}. 
	 * These are processes which might be in the modal refinement relation.
	 * 
	 * @param pairOfProcesses a unprocessed pair of processes
	 */
	private void performStep(PairOfProcesses pairOfProcesses){
		bfsStepCounter++;
		
		// Marking the pair before its successors are queued keeps a self-loop from queueing it
		// again.
		pairsOfProcesses.add(pairOfProcesses);
		PairOfProcesses resultingPair;
		// Only may transitions of the refinement that are matched by may transitions of the
		// abstraction with the same action lead to new pairs.
		Collection<Transition> transitionsToProcess = pairOfProcesses.getSecondProcess().getMayTransitions();
		for(Transition currentRefinementTransition: transitionsToProcess){
			LinkedList<Transition> abstractionTransitions = pairOfProcesses.getFirstProcess().getMayTransitions(currentRefinementTransition.getAction());
			for(Transition currentabstractionTransition: abstractionTransitions){
				resultingPair = new PairOfProcesses(currentabstractionTransition.getTarget(), currentRefinementTransition.getTarget());
				// Each pair enters the queue at most once.
				if(!pairsOfProcesses.contains(resultingPair) && !unprocessedPairsOfProcessesSet.contains(resultingPair)){
					unprocessedPairsOfProcesses.add(resultingPair);
					unprocessedPairsOfProcessesSet.add(resultingPair);
				}
			}
		}
	}
}
