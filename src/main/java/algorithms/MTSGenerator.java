package algorithms;

import IO.TextInput;
import IO.TextOutput;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class generates random MTSs for testing
 */
public class MTSGenerator
{
	/**
	 * Generate a MTS
	 * @param name Name of the MTS
	 * @param numberOfProcesses Number of processes of the MTS
	 * @param numberOfTransitions Number of transitions of the MTS
	 * @param maximumNumberOfActions Maximum number of actions
	 * @return Generated MTS
	 */
	public static MTS generateMTS( String name, int numberOfProcesses, int numberOfTransitions, int maximumNumberOfActions )
	{
		MTS mts = new MTS( name );
		ArrayList<Process> reachableProcesses = new ArrayList<Process>();
		ArrayList<Process> unreachableProcesses = new ArrayList<Process>();
		
		// Create all processes
		for( int i = 0; i < numberOfProcesses; i++ )    // iterate over all processes.
		{
			// Processes get ids 0 to numberOfProcesses - 1.
			Process process = new Process( i, mts );		
			mts.addProcess( process );
			unreachableProcesses.add( process );
		}
		
		// What is the initial process
		double random1 = Math.random();      // random number in [0, 1)
		if( random1 == 1.0 )
			random1 = 0;
		// Process 0 is always the start. numberOfProcesses must be at least 1, or remove(0) throws
		// IndexOutOfBoundsException.
		Process currentProcess = unreachableProcesses.remove( 0 );
		reachableProcesses.add( currentProcess );

		// Create all transitions
		int totalNumberOfTransitions = 0;
		// Only accepted transitions count, so a rejected attempt just repeats the loop with new
		// random values.
		while( totalNumberOfTransitions < numberOfTransitions )
		{
			// Create three random numbers
			double random2 = Math.random();
			double random3 = Math.random();
			double random4 = Math.random();		
			
			if( random2 == 1.0 ) 
				random2 = 0;
			if( random3 == 1.0 ) 
				random3 = 0;
			if( random4 == 1.0 )
				random4 = 0;
			
			boolean successful = false;			
			
			// Action index lies in [0, maximumNumberOfActions - 1]. For example, 3 actions and
			// random2 = 0.5 give floor(1.5) = 1, so the action is "a1".
			String action = "a" + (int)Math.floor( maximumNumberOfActions * random2 );
			Process target;
               
			// While any process is unreachable, the target comes from that list, so each accepted
			// transition links one more process. After numberOfProcesses - 1 accepted transitions,
			// all processes are reachable from process 0.
			if( !unreachableProcesses.isEmpty() )
				target = unreachableProcesses.get( (int)Math.floor( random4 * unreachableProcesses.size() )  );
			else
				target = reachableProcesses.get( (int)Math.floor( random4 * reachableProcesses.size() ) );
			
			// About 70% may and 30% must transitions.
			if( random3 < 0.7 )        				// deployment of MAY transitions
				successful = currentProcess.addMayTransition( new Transition( action, target ) );	
                else        // probabilistic ratio of MAY and MUST transitions
				successful = currentProcess.addMustTransition( new Transition( action, target ) );

			if( successful )   // the transition was added
			{	
				// If the target was already reachable, remove does nothing and add puts a second
				// copy in the list, so that process is picked more often as a later source.
				unreachableProcesses.remove( target ); 
				reachableProcesses.add( target );  // the target is now reachable
				// A must transition that replaces a may one adds none, so the MTS itself is counted.
				totalNumberOfTransitions = mts.getNumberOfTransitions();
			}
                        
			random1 = Math.random();              // pick a random reachable process as next source
			if( random1 == 1.0 )
				random1 = 0;
			// The source always comes from the reachable list, so every transition starts at a
			// process reachable from process 0.
			currentProcess = reachableProcesses.get( (int)Math.floor( random1 * reachableProcesses.size() ) );
                        
		}
                
		return mts;
	}
        
        
        
	/**
	 * Generate a MTS where a transition is only added if the process has no may transition with that action yet
	 * @param name Name of the MTS
	 * @param numberOfProcesses Number of processes of the MTS
	 * @param numberOfTransitions Number of transitions of the MTS
	 * @param maximumNumberOfActions Maximum number of actions
	 * @return Generated MTS
	 */
        public static MTS generatedMTS( String name, int numberOfProcesses, int numberOfTransitions, int maximumNumberOfActions)
{
		MTS mts = new MTS( name );
		ArrayList<Process> reachableProcesses = new ArrayList<Process>();
		ArrayList<Process> unreachableProcesses = new ArrayList<Process>();

		// Create all processes
		for( int i = 0; i < numberOfProcesses; i++ )    // iterate over all processes.
		{
			Process process = new Process( i, mts );		
			mts.addProcess( process );
			unreachableProcesses.add( process );
		}
		
		// What is the initial process
		double random1 = Math.random();      // random number in [0, 1)
		if( random1 == 1.0 )
			random1 = 0;
		Process currentProcess = unreachableProcesses.remove( 0 );
		reachableProcesses.add( currentProcess );

		// Create all transitions
		int totalNumberOfTransitions = 0;
		while( totalNumberOfTransitions < numberOfTransitions )
		{
			// Create three random numbers
			double random2 = Math.random();
			double random3 = Math.random();
			double random4 = Math.random();		
			
			if( random2 == 1.0 ) 
				random2 = 0;
			if( random3 == 1.0 ) 
				random3 = 0;
			if( random4 == 1.0 )
				random4 = 0;
			
			boolean successful = false;			
			
			String action = "a" + (int)Math.floor( maximumNumberOfActions * random2 );
			Process target;
               
			if( !unreachableProcesses.isEmpty() )
				target = unreachableProcesses.get( (int)Math.floor( random4 * unreachableProcesses.size() )  );
			else
				target = reachableProcesses.get( (int)Math.floor( random4 * reachableProcesses.size() ) );
			// A process gets at most one transition per action here. If it already has a may
			// transition with this action, successful stays false and the attempt does not count.
			if(currentProcess.getMayTransitions(action).size() == 0){
			
				if( random3 < 0.7 )        				// deployment of MAY transitions
					successful = currentProcess.addMayTransition( new Transition( action, target ) );			
				else
					successful = currentProcess.addMustTransition( new Transition( action, target ) );
			}
			
			if( successful )   // the transition was added
			{	
				unreachableProcesses.remove( target ); 
				reachableProcesses.add( target );  // the target is now reachable
				totalNumberOfTransitions++;
			}
			
			random1 = Math.random();              // pick a random reachable process as next source
			if( random1 == 1.0 )
				random1 = 0;
			currentProcess = reachableProcesses.get( (int)Math.floor( random1 * reachableProcesses.size() ) );

		}
		return mts;
	}
        
        
	/**
	 * Like generateMTS, but builds a DMTS with about 30% must, 40% may and 30% disjunctive
	 * transitions of two branches.
	 */
	public static MTS generateDMTS( String name, int numberOfProcesses, int numberOfTransitions, int maximumNumberOfActions )
	{
		DMTS mts = new DMTS( name );
		ArrayList<DProcess> reachableProcesses = new ArrayList<DProcess>();
		ArrayList<DProcess> unreachableProcesses = new ArrayList<DProcess>();
		
		// Create all processes
		for( int i = 0; i < numberOfProcesses; i++ )
		{
			DProcess process = new DProcess( i, mts );
			mts.addProcess( process );
			unreachableProcesses.add( process );
		}
		
		// What is the initial process
		double random1 = Math.random();
		if( random1 == 1.0 )
			random1 = 0;
		DProcess currentProcess = unreachableProcesses.remove( 0 );
		reachableProcesses.add( currentProcess );

		// Create all transitions
		int totalNumberOfTransitions = 0;
		while( totalNumberOfTransitions < numberOfTransitions )
		{
			// Create three random numbers
			double random2 = Math.random();
			double random3 = Math.random();
			double random4 = Math.random();		
			
			if( random2 == 1.0 ) 
				random2 = 0;
			if( random3 == 1.0 ) 
				random3 = 0;
			if( random4 == 1.0 )
				random4 = 0;
			
			boolean successful = false;			
			
			String action = "a" + (int)Math.floor( maximumNumberOfActions * random2 );
			DProcess target;
			
			if( !unreachableProcesses.isEmpty() )
				target = unreachableProcesses.get( (int)Math.floor( random4 * unreachableProcesses.size() )  );
			else
				target = reachableProcesses.get( (int)Math.floor( random4 * reachableProcesses.size() ) );
			
			if( random3 < 0.3 ) 
				successful = currentProcess.addMustTransition( new Transition( action, target ) );
			else if( random3 < 0.7 )
				successful = currentProcess.addMayTransition( new Transition( action, target ) );
			else
			{
				List<Transition> transitions = new LinkedList<Transition>();
				transitions.add( new Transition( action, target ) );
				
				// The second branch draws a new action and target, which may equal the first ones.
				random2 = Math.random();
				random4 = Math.random();	
				
				if( random2 == 1.0 ) 
					random2 = 0;
				if( random4 == 1.0 )
					random4 = 0;
				
				action = "a" + (int)Math.floor( maximumNumberOfActions * random2 );
				
				if( !unreachableProcesses.isEmpty() )
					target = unreachableProcesses.get( (int)Math.floor( random4 * unreachableProcesses.size() ) );
				else
					target = reachableProcesses.get( (int)Math.floor( random4 * reachableProcesses.size() ) );
				
				transitions.add( new Transition( action, target ) );
				DisjunctiveTransition dTransition = new DisjunctiveTransition( mts, transitions );
				// target now holds the second branch's target, so only that process is moved to
				// the reachable list below.
				successful = currentProcess.addDisjunctiveTransition( dTransition );
			}

			if( successful )
			{
				unreachableProcesses.remove( target );
				reachableProcesses.add( target );
				totalNumberOfTransitions++;
			}
			
			random1 = Math.random();
			if( random1 == 1.0 )
				random1 = 0;
			currentProcess = reachableProcesses.get( (int)Math.floor( random1 * reachableProcesses.size() ) );
		}
		
		return mts;
	}

	/**
	 * Create a modal refinement of a given MTS
	 * @param mts MTS
	 * @param refinementRate The refinement rate
	 * @param mtsCounter Number used in the name of the refinement
	 * @return A refinement of a given MTS
	 */
	public static MTS createModalRefinement( MTS mts, double refinementRate , int mtsCounter)
	{
		// The rate is a probability per process; 0 and 1 are both allowed.
		if( refinementRate < 0 || refinementRate > 1 )
			throw new RuntimeException( "Refinement rate must lay between 0 and 1" );
		
		
		// The refinement is built from the text form of mts, so the edits below go to the new MTS
		// rather than to mts.
		MTS refinementMTS = new TextInput( ( new TextOutput( mts ) ).getTextVersion() ).getMTS();
		refinementMTS.setName( " [" + mtsCounter + "] Refinement of " + refinementMTS.getName() );
		
		for( Process currentProcess : refinementMTS.getProcesses() )
		{
			double random = Math.random();
			
			if( random < refinementRate )
			{
				if( !currentProcess.getMayOnlyTransitions().isEmpty() )
				{
					double random2 = Math.random();
					
					// Only the first may-only transition in iteration order is changed.
					Iterator<Transition> iterator = currentProcess.getMayOnlyTransitions().iterator();
					Transition transitionToChange = iterator.next();
					currentProcess.removeTransition( transitionToChange );
					
					// Half the time the transition is re-added as must, otherwise it is dropped.
					// Both moves keep the result a modal refinement of mts.
					if( random2 > 0.5 )
						currentProcess.addMustTransition( transitionToChange );
				}
			}
		}
		
		return refinementMTS;
	}
}
