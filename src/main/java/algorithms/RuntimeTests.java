package algorithms;

import dataStructure.MTS;
import dataStructure.Process;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * This class is used to test the different algorithms in this framework with different input data.
 *
 */
public class RuntimeTests {

    /**
     * Initiates a test for one of the algorithms.
     * @param textArea the graphical component that is suppose to show the results to the user
     */
	public static void selection(JTextArea textArea)
    {
    	String[] options = new String[] {"Modal Refinement", "Deterministic Hull", "Composition", "Conjunction", "Common Implementation", "maxCI"};
    	// showInputDialog returns null when the user cancels. The first equals call on that null
    	// throws NullPointerException, which the last handler turns into the "No input" message.
    	String algorithm = (String) JOptionPane.showInputDialog(null, "", "Please select an algorithm to test:", JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    		
    	options = new String[] {"YES", "NO"};
    	String stepTest = (String)  JOptionPane.showInputDialog(null, "", "Should it be tested for MTSs of different size?", JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    	
    	
    	try
    	{
	    	int minNumberOfProcesses;
	    	int maxNumberOfProcesses;
	    	int stepWidth;
	    	
	    	if(stepTest.equals("YES"))
	    	{
    			// Integer.parseInt throws NumberFormatException on null as well. Cancelling any
    			// numeric prompt therefore ends in the "Wrong input format" message, not "No
    			// input".
    			minNumberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the lower bound for the number of processes that the test MTS(s) should have:", "Input",JOptionPane.QUESTION_MESSAGE));
		    	maxNumberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the upper bound for the number of processes that the test MTS(s) should have:", "Input", JOptionPane.QUESTION_MESSAGE));
		    	stepWidth = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert a step width:", "Input", JOptionPane.QUESTION_MESSAGE));
		    	// The sizes only grow with a positive step width, so any other is a wrong input.
		    	if(stepWidth <= 0)
		    		throw new NumberFormatException();
	    	}
	    	else
	    	{
	    		maxNumberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of processes that the test MTS(s) should have:", "Input", JOptionPane.QUESTION_MESSAGE));
		    	// With a single size, the loop below runs exactly once, for i equal to that size.
		    	minNumberOfProcesses = maxNumberOfProcesses;
		    	stepWidth = 1;
	    	}
	    	
	    	int maxSizeOfAlphabet = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert an upper bound for the size of the alphabet:", "Input", JOptionPane.QUESTION_MESSAGE) );
	    	// Stays 0 unless Composition is chosen, and only compTest reads it.
	    	int maxSizeOfSynchronizingAlphabet = 0;
	    	if(algorithm.equals("Composition"))
	    		maxSizeOfSynchronizingAlphabet = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert an upper bound for the size of the synchronizing alphabet:", "Input", JOptionPane.QUESTION_MESSAGE) );
	    	
	    	options = new String[] {"CONSTANT", "LINEAR", "QUADRATIC"};
	    	String transitionRate = (String) JOptionPane.showInputDialog(null, "", "Please choose a transition rate:",JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	    
	    	
	    	double factor = Double.parseDouble(JOptionPane.showInputDialog(null, "Please insert a factor for the transition rate:", "Input",JOptionPane.QUESTION_MESSAGE));
	    	
	    	int iterations = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of iterations:", "Input",JOptionPane.QUESTION_MESSAGE));
	    	
	    	// Sizes run min, min+step, ... up to max inclusive; for example, 5, 20 and 5 give 5,
	    	// 10, 15, 20. No size runs when min exceeds max.
	    	for(int i = minNumberOfProcesses; i <= maxNumberOfProcesses; i = i + stepWidth)
	    	{
	    		// Each iteration generates fresh random MTSs, so repeated runs of one size time
	    		// different instances.
	    		for(int t = 0; t < iterations; t++)
	    		{
	    			
	    			// CONSTANT uses the factor unchanged. Factor 1.5 with i = 10 gives 1.5, 15.0
	    			// (LINEAR) or 150.0 (QUADRATIC). The (int) casts below truncate, so 2.7
	    			// becomes 2.
	    			double numberOfTransitions = factor;
	    			if(transitionRate.equals("LINEAR"))
	    				numberOfTransitions = numberOfTransitions * i;
	    			else if(transitionRate.equals("QUADRATIC"))
	    				numberOfTransitions = numberOfTransitions * (i*i);
	    				    				
	    			MTS mts1 = null;
	    			// Common Implementation uses generatedMTS, Conjunction and maxCI use
	    			// generateDMTS, and all others use generateMTS. The name of mts1 keeps the
	    			// unrounded double, for example "Random 10, 15.0, 5".
	    			if(algorithm.equals("Common Implementation"))
	    				mts1 = MTSGenerator.generatedMTS("Random " + i + ", " + numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
	    			else if(algorithm.equals("Conjunction") || algorithm.equals("maxCI"))
	    				mts1 = MTSGenerator.generateDMTS("Random " + i + ", " + numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
	    			else
	    				mts1 = MTSGenerator.generateMTS("Random " + i + ", " + numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
	    			
	    			// Every test returns lines ending in \r\n, which are appended, so the area
	    			// accumulates results over all sizes and iterations.
	    			if(algorithm.equals("Modal Refinement"))
	    				textArea.setText(textArea.getText() + mrTest(mts1));
	    			else if(algorithm.equals("Deterministic Hull"))
	    				textArea.setText(textArea.getText() + dhTest(mts1));
	    			else if(algorithm.equals("Composition"))
	    			{
	    				// The second operand is generated independently with the same parameters.
	    				// Its name holds the truncated transition count.
	    				MTS mts2 = MTSGenerator.generateMTS("Random " + i + ", " + (int)numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
	    				textArea.setText(textArea.getText() + compTest(mts1, mts2, maxSizeOfSynchronizingAlphabet));	
	    			}
	    			else if(algorithm.equals("Conjunction"))
	    			{
	    				MTS mts2 = MTSGenerator.generateDMTS("Random " + i + ", " + (int)numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
	    				textArea.setText(textArea.getText() + cjTest(mts1, mts2));
	    			}
	    			else if(algorithm.equals("Common Implementation"))
	    				textArea.setText(textArea.getText() + ciTest(mts1));
	    			else if(algorithm.equals("maxCI"))
	    			{
	    				MTS mts2 = MTSGenerator.generateDMTS("Random " + i + ", " + (int)numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
	    				textArea.setText(textArea.getText() + maxCITest(mts1, mts2));
	    			}
	    		}
	    	}    
    	}
    	catch (NumberFormatException exception)
    	{
    		JOptionPane.showMessageDialog(null, "Wrong input format - the execution will be cancelled!",
    			    "Error", JOptionPane.WARNING_MESSAGE);
    	}
    	catch (NullPointerException exception)
    	{
    		JOptionPane.showMessageDialog(null, "No input - the execution will be cancelled!",
    			    "Error", JOptionPane.WARNING_MESSAGE);
    	}
    	
    }
	
	/**
	 * Executes a test for the maxCI algorithm on two MTSs.
	 * @param mts1 one of the MTS of the test instance
	 * @param mts2 one of the MTS of the test instance
	 * @return the information about the execution time needed for this instance
	 */
	private static String maxCITest(MTS mts1, MTS mts2)
	{
		String output = "";
		
		MaxCI maxCI = new MaxCI(mts1, mts2, 0);
		
		// Only the compute call is timed; construction, generation and reading the result sizes
		// fall outside. currentTimeMillis has millisecond resolution, so short runs report 0 ms.
		long initTime = System.currentTimeMillis();
		// Process 0 of each MTS serves as the start process.
		maxCI.computeMaxCI(mts1.getProcess(0), mts2.getProcess(0));
		
		long endTime = System.currentTimeMillis();
		int resultingNumberOfProcesses = maxCI.getMaxCI().getProcesses().size();
		int resultingNumberOfTransitions = maxCI.getMaxCI().getNumberOfTransitions();
		
		output = output + "Time for MTS " + mts1.getName() + ": " + (endTime - initTime) +
				" ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
    	return output;
	}
	
	/**
	 * Executes a test for the common-implementation algorithm on an MTS and a modal refinement of it.
	 * @param mts1 the MTS
	 * @return the information about the execution time needed for this instance
	 */
	private static String ciTest(MTS mts1)
	{
		String output = "";
		
		// The second operand is built from mts1 instead of being generated independently.
		MTS mts2 = MTSGenerator.createModalRefinement(mts1, 0.3, 0);
		
		// Both lists are filled in the same order, so the i-th process belongs to the i-th MTS.
		List<MTS> mtss = new LinkedList<MTS>();
		LinkedList<Process> processes = new LinkedList<Process>();
		
		processes.add(mts1.getProcess(0));
		processes.add(mts2.getProcess(0));
		
		mtss.add(mts1);
		mtss.add(mts2);
		
		
		CommonImplementationD ci = new CommonImplementationD(mtss, 0);
		
		long initTime = System.currentTimeMillis();
		
		ci.computeCID(processes);
		
		long endTime = System.currentTimeMillis();
		
		output = output + "Time for MTS " + mts1.getName() + ": " + (endTime - initTime) +
				" ms \r\n";
		
    	return output;
	}
	
	/**
	 * Executes a test for the conjunction of MTS algorithm.
	 * @param mts1 one of the MTS of the test instance
	 * @param mts2 one of the MTS of the test instance
	 * @return the information about the execution time needed for this instance
	 */
	private static String cjTest(MTS mts1, MTS mts2)
	{
		String output = "";
		
		
		Conjunction conjunction = new Conjunction(0);
		
		long initTime = System.currentTimeMillis();
		conjunction.computeConjunction(mts1.getProcess(0), mts2.getProcess(0));
		
		long endTime = System.currentTimeMillis();
		int resultingNumberOfProcesses = conjunction.getConjunction().getProcesses().size();
		int resultingNumberOfTransitions = conjunction.getConjunction().getNumberOfTransitions();
		
		output = output + "Time for MTS " + mts1.getName() + ": " + (endTime - initTime) +
				" ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
    	return output;
	}
	
	/**
	 * Executes a test for the composition algorithm.
	 * @param mts1 one of the MTS of the test instance
	 * @param mts2 one of the MTS of the test instance
	 * @return the information about the execution time needed for this instance
	 */
	private static String compTest(MTS mts1, MTS mts2, int maxSizeOfSynchronizingAlphabet)
	{
		String output = "";
		
		// Action names are a0, a1, and so on. Size 3 gives {a0, a1, a2}, and size 0 gives an empty
		// alphabet.
		String[] synchronizingAlphabet = new String[maxSizeOfSynchronizingAlphabet];
		
		for(int a = 0; a < maxSizeOfSynchronizingAlphabet; a++)
			synchronizingAlphabet[a] = "a" + a;
		
		Composition composition = new Composition(synchronizingAlphabet, 0);
		
		long initTime = System.currentTimeMillis();
		composition.computeComposition(mts1.getProcess(0), mts2.getProcess(0));
		
		long endTime = System.currentTimeMillis();
		int resultingNumberOfProcesses = composition.getComposition().getProcesses().size();
		int resultingNumberOfTransitions = composition.getComposition().getNumberOfTransitions();
		
		output = output + "Time for MTS " + mts1.getName() + ": " + (endTime - initTime) +
				" ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
    	return output;
	}
	
	/**
	 * Executes a test for the deterministic-hull algorithm.
	 * @param mts1 the MTS of the test instance
	 * @return the information about the execution time needed for this instance
	 */
	private static String dhTest(MTS mts1)
	{
		String output = "";
		
		DeterministicHull dh = new DeterministicHull(0);
		
		long initTime = System.currentTimeMillis();
		dh.computeDH(mts1.getProcess(0));
		
		long endTime = System.currentTimeMillis();
		int resultingNumberOfProcesses = dh.getDeterministicHull().getProcesses().size();
		int resultingNumberOfTransitions = dh.getDeterministicHull().getNumberOfTransitions();
		
		output = output + "Time for MTS " + mts1.getName() + ": " + (endTime - initTime) +
				" ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
    	return output;
	}
	
	/**
	 * Executes two modal-refinement algorithms on the same test instance and returns the runtime information about the executions.
	 * @param mts1 the MTS of the test instance
	 * @return the information about the execution time needed for the two algorithms
	 */
	private static String mrTest(MTS mts1)
	{
		String output = "";
		
		// Both algorithms run on the same pair of MTSs, so their times are comparable. Each
		// constructor runs outside its timed span.
		MTS mts2 = MTSGenerator.createModalRefinement(mts1, 0.3, 0);
		
		MRNaive mrNaive = new MRNaive(mts1, mts2);
		
		// MRNaive
		long initTime = System.currentTimeMillis();
		mrNaive.computeMR(mts1.getProcess(0), mts2.getProcess(0));
		
		long endTime = System.currentTimeMillis();
		
		output = output + "Time for MTS " + mts1.getName() + " for MRNaive: " + (endTime - initTime) + " ms \r\n";
		
		
		MRImproved mrImproved = new MRImproved(mts1, mts2);
		
		// MRImproved
		initTime = System.currentTimeMillis();
		mrImproved.computeMR(mts1.getProcess(0), mts2.getProcess(0));
		
		endTime = System.currentTimeMillis();
		
		output = output + "Time for MTS " + mts1.getName() + " for MRImproved: " + (endTime - initTime) + " ms \r\n";
		
    	return output;
	}
}
