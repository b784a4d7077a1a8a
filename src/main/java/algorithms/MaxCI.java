package algorithms;

import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

/**
 *	Compute the maximal common implementation of two MTSs
 */
public class MaxCI 
{
	/**
	 * Holds the MTS named in the constructor until computeMaxCI replaces it.
	 */
	private MTS maxCI;
	private Conjunction conjunction;
	/**
	 * Constructor
	 * @param mts1 First MTS
	 * @param mts2 Second MTS
	 * @param mtsCounter Number used in the name of the result
	 */
	public MaxCI( MTS mts1, MTS mts2, int mtsCounter )
	{
		maxCI = new MTS( "["+ mtsCounter + "] maxCI of " + mts1.getName() + " and " + mts2.getName() );
		conjunction = new Conjunction(mtsCounter);
		
	}
	
	/**
	 * Getter
	 * @return maximalCommonImplementation
	 */
	public MTS getMaxCI()
	{
		return maxCI;
	}
	
	/**
	 * compute Maximal common implementation
	 * @param process1 Process of the first MTS
	 * @param process2 Process of the second MTS
	 */
	public void computeMaxCI(Process process1, Process process2)
	{
		// turn all may-only transitions of the conjunction into must transitions
		conjunction.computeConjunction(process1, process2);
		
		// Making every may-only transition must means the result allows nothing beyond what it
		// requires.
		for( Process process : conjunction.getConjunction().getProcesses() ){
			for( Transition may : process.getMayOnlyTransitions() ){
				process.removeTransition(may);
				process.addMustTransition(may);
			}
		}
		
		
		maxCI = conjunction.getConjunction();

		// This replaces the name built in the constructor.
		maxCI.setName("maxCI");
	}
}
