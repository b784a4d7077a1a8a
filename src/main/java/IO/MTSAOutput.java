package IO;

import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
* This class translates an input {@code MTS} into the syntax of the MTSA tool.
* <p>
* Each process of the input {@code MTS} is rendered as a definition listing its
* outgoing transitions (first may-only transitions, then must-transitions).
* <p>
* The textual output will be saved as an object and will not be returned
* until the object calls {@code getTextVersion}.
*/

public class MTSAOutput{
	
	private Collection<Process> processes; // These are all the processes
	private String textVersion; // This will eventually become the output
	
	/**
	* Construct a new {@code MTSAOutput} instance.
	* <p>
	* A may-transition labelled "b", looping on the process itself, is added to
	* each process of the input {@code MTS} before the translation, and removed
	* again after it.
	* The first process is removed from a copy of the collection of processes of
	* the {@code MTS} once it has been rendered.
	* @param mts The {@code MTS} to be translated
	*/
	
	public MTSAOutput(MTS mts){
		
		// Entries of this collection are removed as processes are rendered.
		this.processes = mts.getProcesses();
		
		Collection<Transition> loops = new ArrayList<Transition>();
		for (Process currentProcess : this.processes){
			// Added before any rendering, so every definition, including the first one, lists this
			// "b" loop among its transitions.
			Transition loop = new Transition("b", currentProcess);
			if (currentProcess.addMayTransition(loop)){
				loops.add(loop);
			}
		}
		
		textVersion = "";
		
		// The first process to be rendered is the one with the smallest ID.
				
		Process firstProcess = Collections.min(this.processes);
		// The first process is rendered apart and then removed, so the loop below does not render
		// it a second time.
		textVersion += exploreProcess(firstProcess);
		// Each definition is closed with ")" followed by a comma and CRLF.
		textVersion += "),\r\n";
		processes.remove(firstProcess);
				
		// Then, render all the other processes:
		
		for (Process currentProcess : this.processes){
			textVersion += exploreProcess(currentProcess);
			textVersion += "),\r\n";
		}
		
		// Replace last comma of the last process with a dot:
		textVersion = textVersion.substring(0, textVersion.length() - 3) + ".";
		
		// The loops added above are taken out again, so the MTS is left as it was.
		for (Transition loop : loops){
			loop.getTarget().removeTransition(loop);
		}
	}
	
	/*
	 * Renders the definition of a process: its may-only transitions followed by
	 * its must-transitions, separated by '|'. The closing bracket is appended
	 * by the caller.
	 * @param currentProcess the {@code Process} to be rendered.
	 * @return The string representation of the currentProcess
	 */
	
	private String exploreProcess(Process currentProcess){
		
		String output = writeProcess(currentProcess);
		output += "= (";
		
		Collection<Transition> transitions = currentProcess.getMayOnlyTransitions();
		Iterator<Transition> iterator = transitions.iterator();
		
		// A '|' follows every may-only transition except the last one when no must-transitions
		// come after it; e.g. may-only a with must c and d gives "a?->xP_1|c->xP_2|d->xP_3".
		for(int i = 0; i < currentProcess.getMayOnlyTransitions().size(); i++) {
			output += writeTransition(iterator.next());
			
			if (i+1 == currentProcess.getMayOnlyTransitions().size() && currentProcess.getMustTransitions().isEmpty()){
				// Do nothing, i.e. avoid putting a '|'
			} else {
				output += "|";
			}
		}
		transitions = currentProcess.getMustTransitions();
		iterator = transitions.iterator();
		
		// No '|' follows the last must-transition; the caller closes the list with ")".
		for(int i = 0; i < currentProcess.getMustTransitions().size(); i++) {
			
			output += writeTransition(iterator.next());
			
			if (i+1 == currentProcess.getMustTransitions().size()){
				// Do nothing, i.e. avoid putting a '|'
			} else {
				output += "|";
			}
		}
		return output;
	}
	
	/**
	 * Write the string representation of a {@code Process}, 
	 * in order to serve as source or target of an action.
	 * @param currentProcess The {@code Process} to be rendered.
	 * @return the String representing the {@code Process} instance.
	 * Example : "nameP_0" for the process with name "name" and ID 0.
	 */
	
	private String writeProcess(Process currentProcess){

		String output = "";
		
		output += currentProcess.getName() + "P_" + currentProcess.getID();
		return output;		
	}
	
	/**
	 * Write the string representation of a transition's label 
	 * as well as of its target process.
	 * @param transition The transition to be rendered
	 * @return A string representing the transition. 
	 * Example : may-transition: "make_coffee?->nameP_4",
	 * Example : must-transition: "sugar->nameP_3".
	 */
	
	private String writeTransition(Transition transition){
		
		String output = "";
		
		output += transition.getAction();
		
		// May-transitions carry '?' after the action; must-transitions have no marker.
		if (transition.getType() == TypeOfTransition.MAY){
			output += "?";
		}
		output += "->" + writeProcess(transition.getTarget());
		return output;
	}

	/**
	* Access the {@code output} string.
	* @return the {@code output} string built thanks to the constructor.
	*/
	
	public String getTextVersion() {
		return textVersion;
	}
}
