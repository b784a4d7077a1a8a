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
 *
 */
public class MRMartin extends MR{
	
	public int stepcounter = 0;
				
	//Constructor
	
	/**
	 * Constructor of {@link MRMartin}
	 * @param originalMTS potentially more abstract MTS
	 * @param refinementMTS potentially refined MTS
	 */
	public MRMartin(MTS originalMTS, MTS refinementMTS) {
		super(originalMTS, refinementMTS);
	}
	
	//Methods
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean computeMR(Process abstractionProcess, Process refinementProcess) {

		// This holds the pairs on the current path of the search. Each recursive call gets its own
		// copy, so sibling branches do not see each other's visits.
		HashSet<PairOfProcesses> processedPairs = new HashSet<PairOfProcesses>();
		PairOfProcesses currentPair = new PairOfProcesses(abstractionProcess, refinementProcess);
		return explorePair(processedPairs, currentPair);
	}
	
	
	/**
	 * This method is used to check all transitions from every {@link PairOfProcesses}
	 * 
	 * @param processedPairs all processes which were already or are currently checked for
	 * @param currentPair a currently checked pair of processes
	 * @return true, if the defender has a strategy to beat the prover or false, if the prover has a winning strategy
	 */
	private boolean explorePair(HashSet<PairOfProcesses> processedPairs, PairOfProcesses currentPair){
		// This counts calls over the instance's lifetime and is never reset.
		stepcounter++;
		processedPairs.add(currentPair);
		// A pair recorded below may rest on currentPair, so if currentPair fails, the pairs
		// recorded since this point are dropped again.
		HashSet<PairOfProcesses> provenPairs = new HashSet<PairOfProcesses>(pairsOfProcesses);
		Collection<Transition> mayTransitionsToProcess = currentPair.getSecondProcess().getMayTransitions();
		for(Transition currentAttackerTransition: mayTransitionsToProcess){
			LinkedList<PairOfProcesses> pairsToProcess = new LinkedList<PairOfProcesses>();
			PairOfProcesses resultingPair;
			boolean alreadyProcessed = false;
			LinkedList<Transition> defenderTransitions = currentPair.getFirstProcess().getMayTransitions(currentAttackerTransition.getAction());
			// A may move of the refinement that the abstraction cannot match by action loses at
			// once.
			if(defenderTransitions.isEmpty()){
				pairsOfProcesses.retainAll(provenPairs);
				return false;
			}
			for(Transition currentDefenderTransition: defenderTransitions){
				resultingPair = new PairOfProcesses(currentDefenderTransition.getTarget(), currentAttackerTransition.getTarget());
				// An answer leading to a pair already proven, or back to a pair on the current
				// path, counts as a win for this move without recursion.
				if(pairsOfProcesses.contains(resultingPair)){
					alreadyProcessed = true;
					break;
				}
				if(processedPairs.contains(resultingPair)){
					alreadyProcessed = true;
					break;
				}
				pairsToProcess.addLast(resultingPair);
			}
			// Otherwise the move is won if at least one answer's recursive exploration succeeds.
			// Positive results are remembered, while negative ones are recomputed each time.
			if(!alreadyProcessed){
				HashSet<PairOfProcesses> newProcessedPairsList;
				boolean positive = false;
				for(PairOfProcesses currentPairSL: pairsToProcess){
					newProcessedPairsList = new HashSet<PairOfProcesses>(processedPairs);
					positive = explorePair(newProcessedPairsList, currentPairSL);
					if(positive){
						break;
					}
				}
				if(!positive){
					pairsOfProcesses.retainAll(provenPairs);
					return false;
				}
			}
			
		}
		// In the second phase, every must transition of the abstraction has to be answered by a
		// must transition of the refinement with the same action.
		Collection<Transition> mustTransitionsToProcess = currentPair.getFirstProcess().getMustTransitions();
		for(Transition currentAttackerTransition: mustTransitionsToProcess){
			LinkedList<PairOfProcesses> pairsToProcess = new LinkedList<PairOfProcesses>();
			PairOfProcesses resultingPair;
			LinkedList<Transition> defenderTransitions = currentPair.getSecondProcess().getMustTransitions(currentAttackerTransition.getAction());
			boolean alreadyProcessed = false;
			if(defenderTransitions.isEmpty()){
				pairsOfProcesses.retainAll(provenPairs);
				return false;
			}
			for(Transition currentDefenderTransition: defenderTransitions){
				resultingPair = new PairOfProcesses(currentAttackerTransition.getTarget(), currentDefenderTransition.getTarget());
				if(pairsOfProcesses.contains(resultingPair)){
					alreadyProcessed = true;
					break;
				}
				if(processedPairs.contains(resultingPair)){
					alreadyProcessed = true;
					break;
				}
				pairsToProcess.addLast(resultingPair);
			}
			if(!alreadyProcessed){
				boolean positive = false;
				for(PairOfProcesses currentPairSL: pairsToProcess){
					HashSet<PairOfProcesses> newProcessedPairsList = new HashSet<PairOfProcesses>(processedPairs);
					positive = explorePair(newProcessedPairsList, currentPairSL);
					if(positive){
						break;
					}
				}
				if(!positive){
					pairsOfProcesses.retainAll(provenPairs);
					return false;
				}
			}			
		}
		// Only pairs whose every move was answered are recorded, and a false result records
		// nothing and keeps nothing recorded below it.
		pairsOfProcesses.add(currentPair);
		return true;
	}
}
