package algorithms;

import dataStructure.MTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.Collection;
import java.util.HashSet;

/**
 * Calculate Modal Refinement naively
 */
public class MRNaive extends MR
{
	/**
	 * Counts calls to checkMRConditions, one per pair checked per round. Nothing here resets it,
	 * so it keeps adding up across computeMR calls.
	 */
	public int stepcounter = 0;
	
	/**
	 * Constructor
	 * @param abstractionMTS Abstraction MTS
	 * @param refinementMTS Refinement MTS
	 */
	public MRNaive(MTS abstractionMTS, MTS refinementMTS )
	{
		super(abstractionMTS, refinementMTS);
	}

	/**
	 * Check whether refinementProcess modally refines abstractionProcess
	 * @param abstractionProcess Process of the abstraction MTS
	 * @param refinementProcess Process of the refinement MTS
	 * @return True if refinementProcess modally refines abstractionProcess, otherwise false
	 */
	@Override
	public boolean computeMR( Process abstractionProcess, Process refinementProcess )
	{
		// A new set on each call, so a relation left over from an earlier call never affects this
		// one.
		pairsOfProcesses = new HashSet<PairOfProcesses>();
		computeCartesianProduct();										// first is the abstraction, second the refinement ...
		// Greatest fixed point: start from every pair and only ever remove pairs, so what survives
		// is the largest relation meeting both conditions.
		performFixedPointComputation();
		
		// A new pair object is built, so the lookup depends on PairOfProcesses equality and hash
		// code, not on identity.
		return pairsOfProcesses.contains( new PairOfProcesses( abstractionProcess, refinementProcess ) );		// is the pair in there?

	}

	/**
	 * Compute the Cartesian Product of the processes from the first MTS and the second MTS
	 */
	private void computeCartesianProduct()
	{
	   		
		Collection<Process> abstractionMTSProcesses = abstractionMTS.getProcesses();
		Collection<Process> refinementMTSProcesses = refinementMTS.getProcesses();
		
		
		for( Process currentabstractionMTSProcess : abstractionMTSProcesses )			// iterate over all abstractionMTS processes ...
			for( Process currentRefinementMTSProcess : refinementMTSProcesses )		// ...and over all refinementMTS processes. combine all.
				pairsOfProcesses.add( new PairOfProcesses( currentabstractionMTSProcess, currentRefinementMTSProcess ) );    // we are doing a product.
		
	}

	/**
	 * Perform the fixed-point computation, removing pairs that violate the MR conditions until nothing changes
	 */
	protected void performFixedPointComputation() 
	{
		boolean convergenceReached = false;
		
		while( !convergenceReached )
		{
			
			convergenceReached = true;
			
			// Removals go into a copy. Changing the set being iterated would throw
			// ConcurrentModificationException, and this way every check in one round sees the same
			// relation.
			HashSet<PairOfProcesses> pairsOfProcessesCopy = new HashSet<PairOfProcesses>( pairsOfProcesses );
						
			for( PairOfProcesses currentPairOfProcesses : pairsOfProcesses )
			{
				// checkMRConditions reads pairsOfProcesses as it stood at the start of this round,
				// so a removal here only affects other pairs in the next round.
				if( !checkMRConditions( currentPairOfProcesses ) )			// check whether MR holds
				{
					pairsOfProcessesCopy.remove( currentPairOfProcesses );
					// Any removal forces another round. Since the set only shrinks, the loop ends
					// after at most (number of pairs + 1) rounds; for example, 3 x 4 processes
					// give at most 13 rounds.
					convergenceReached = false;
				}
			}
			
			pairsOfProcesses = pairsOfProcessesCopy;
		
		}
		
	}

	/**
	 * Check if all may transitions have a corresponding transition in the other system
	 * @param pairOfProcesses The pair of processes
	 * @return True if all may transitions have a corresponding transition, otherwise false
	 */
	private boolean checkMayTransitions( PairOfProcesses pairOfProcesses )
	{
		// A refinement process without may transitions passes this check trivially.
		Collection<Transition> refinementTransitionsToProcess = pairOfProcesses.getSecondProcess().getMayTransitions();      // collect all may transitions of the refinement process.
		
		
		for( Transition currentRefinementTransition : refinementTransitionsToProcess ) 			// iterate over all refinement transitions.
		{
			// Only abstraction may transitions with the same action can match the refinement move.
			Collection<Transition> abstractionTransitionsToProcess = pairOfProcesses.getFirstProcess().getMayTransitions( currentRefinementTransition.getAction() ); // collect all transition from the abstraction system, with the same labels.
		
			if( abstractionTransitionsToProcess.isEmpty() )		// if there is no corresp. transition ...
				return false;  // refinement will not apply, if there is no corresponding transition. 
			
			boolean possibleTransitionFound = false;			// check now, if the target of the transitions result in "good" processes.
			
			for( Transition currentabstractionTransition : abstractionTransitionsToProcess ) // iterate over all transitions in the abstract system with same labels ...
			{
				PairOfProcesses resultingPair = new PairOfProcesses( currentabstractionTransition.getTarget(), currentRefinementTransition.getTarget() ); // make a new pair of corr. targets
				
				if( pairsOfProcesses.contains( resultingPair ) ) // check if this new pair is still in the relation
				{
					possibleTransitionFound = true;		
					break;		// one matching pair is enough.
				}
			}
			
			if( !possibleTransitionFound )
				return false;
			
		}
		
		return true;  // concluding that there is a corr. for every transition. 
		
	}

	/**
	 * Check if all must transitions have a corresponding transition in the other system
	 * @param pairOfProcesses The pair of processes
	 * @return True if all must transitions have a corresponding transition, otherwise false
	 */
	private boolean checkMustTransitions( PairOfProcesses pairOfProcesses )
	{
		// must transitions of abstraction system.  
		Collection<Transition> abstractionTransitionsToProcess = pairOfProcesses.getFirstProcess().getMustTransitions();  // nearly identical structure to the may part.
		
		// Every abstraction must transition needs a refinement must transition with the same
		// action whose target pair is still related. This is the reverse direction of the may
		// check.
		for( Transition currentabstractionTransition : abstractionTransitionsToProcess ) 
		{
			// corr. refinement transitions according to abstraction transitions.   // Refinement must be able to *mimic* the abstraction moves. 
			Collection<Transition> refinementTransitionsToProcess = pairOfProcesses.getSecondProcess().getMustTransitions( currentabstractionTransition.getAction() );
			
			if( refinementTransitionsToProcess.isEmpty() ) // if there is no corr. must transition ...
				return false;
			
			boolean possibleTransitionFound = false;	  	// at least one transition has to follow "good" processes.		
			
			for( Transition currentRefinementTransition : refinementTransitionsToProcess )			// iterate over refinement transitions, with the sole purpose of get the target.
			{
				PairOfProcesses resultingPair = new PairOfProcesses( currentabstractionTransition.getTarget(), currentRefinementTransition.getTarget() ); 
				
				if( pairsOfProcesses.contains( resultingPair ) )   // only one has to be in there. 
				{
					possibleTransitionFound = true;  
					break;
				}
			}
			
			if( !possibleTransitionFound )
				return false;
			
		}
		
		return true;
		
	}

	/**
	 * Check if the conditions for MR are fulfilled
	 * @param pairOfProcesses The pair of processes
	 * @return true if the conditions for MR are fulfilled, otherwise false
	 */
	private boolean checkMRConditions( PairOfProcesses pairOfProcesses )
	{
		stepcounter++; 
		// Must is checked first, and may only if must passes; both have to hold.
		if( checkMustTransitions( pairOfProcesses ) )
			if( checkMayTransitions( pairOfProcesses ) )
				return true;
		return false;
		
	}

}
