package IO;

import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.Collection;
import java.util.Iterator;

/**
* This class translates an input MTS into the syntax of this project.
* That syntax can be considered as a conventional textual syntax, used
* to write MTS in the standard output panel.
* <p>
* Each process with outgoing transitions is rendered on its own line, listing
* its disjunctive transitions, then its may-only transitions, 
* then its must-transitions.
* <p>
* The textual output will be saved as an object and will not be returned
* until the object calls {@code getTextVersion}.
*/

public class MTSOutput{
	
	private Collection<Process> processes; // These are all the processes
	private String textVersion; // This will eventually become the output
	private boolean compatible;
	
	/**
	* Construct a new {@code MTSOutput} instance, using the mts which
	* has been drawn.
	* @param mts The {@code MTS} to be translated.
	* @param compatible Whether processes and actions are written in the compatible form
	*/
	
	public MTSOutput(MTS mts, boolean compatible){
		this.compatible = compatible;
		this.processes = mts.getProcesses();
		textVersion = "";
		
		for (Process currentProcess : this.processes){
			
			// A process with no may-transitions gets no line of its own and appears only where it
			// is a target.
			if (!currentProcess.getMayTransitions().isEmpty()){
						
				textVersion += exploreProcess(currentProcess);
				// CRLF follows every line, which is the separator MTSInput splits on; the text
				// therefore ends with one.
				textVersion += "\r\n";
			}
		}
	}
	
	/*
	 * Renders the definition of a process: its disjunctive transitions, then its
	 * may-only transitions, then its must-transitions, separated by '+'.
	 * @param currentProcess the {@code Process} to be rendered.
	 * @return The string representation of the currentProcess
	 */
	
	private String exploreProcess(Process currentProcess){
		String output = writeProcess(currentProcess);
		output += "=";
		
		// Only a DProcess has groups, each written as "{t1|t2}" and placed first; a whole line
		// reads e.g. "s$0={a.s$1|b.s$2}+?c.s$0+d.s$3".
		if (currentProcess instanceof DProcess){
			Collection<DisjunctiveTransition> disjunctiveTransitions = ((DProcess) currentProcess).getDisjunctiveTransitions();
			Iterator<DisjunctiveTransition> dIterator = disjunctiveTransitions.iterator();
		
			for (int i = 0; i < disjunctiveTransitions.size(); i++){
				
				output += "{";
				output += writeDisjunctiveTransition(dIterator.next());
				output += "}";
				
				// A '+' follows the last group only when may-only or must-transitions come after
				// it.
				if (i+1 == disjunctiveTransitions.size() && currentProcess.getMayOnlyTransitions().isEmpty() && currentProcess.getMustTransitions().isEmpty()){
					// Do nothing, i.e. avoid putting a '+'
				} else {
					output += "+";
				}
			}
		}	
		
		Collection<Transition> transitions = currentProcess.getMayOnlyTransitions();
		Iterator<Transition> iterator = transitions.iterator();
		
		for(int i = 0; i < currentProcess.getMayOnlyTransitions().size(); i++) {
			output += writeTransition(iterator.next());
			
			// No '+' follows the last may-only transition when no must-transitions follow.
			if (i+1 == currentProcess.getMayOnlyTransitions().size() && currentProcess.getMustTransitions().isEmpty()){
				// Do nothing, i.e. avoid putting a '+'
			} else {
				output += "+";
			}
		}
		transitions = currentProcess.getMustTransitions();
		iterator = transitions.iterator();
		
		for(int i = 0; i < currentProcess.getMustTransitions().size(); i++) {
			
			output += writeTransition(iterator.next());
			
			if (i+1 == currentProcess.getMustTransitions().size()){
				// Do nothing, i.e. avoid putting a '+'
			} else {
				output += "+";
			}
		}
		return output;
	}
	
	/**
	 * Write the string representation of a {@code DisjunctiveTransition}.
	 * @param currentTransition The {@code DisjunctiveTransition} to be rendered
	 * @return The String that represent the transition
	 */
	
	private String writeDisjunctiveTransition(DisjunctiveTransition currentTransition) {

		String output = "";
		
		Iterator<Transition> iterator = currentTransition.getTransitions().iterator();
		
		for (int i = 0; i < currentTransition.getTransitions().size(); i++){
			output += writeTransition(iterator.next());
			// A '|' separates the members of a group, with none after the last.
			if (i+1 != currentTransition.getTransitions().size())
				output += "|";
		}
		
		return output;
	}

	/**
	 * Write the string representation of a {@code Process}, 
	 * in order to serve as source or target of an action.
	 * <p>
	 * @param currentProcess The {@code Process} to be rendered.
	 * @return the String representing the {@code Process} instance.
	 * Example : "name$0", or "Pname_0" in the compatible form.
	 */
	
	private String writeProcess(Process currentProcess){	
		String output = "";

		// For name "s" and ID 2 this gives "Ps_2"; otherwise it gives "s$2".
		if (compatible){
			output += "P" + currentProcess.getName() + "_" + currentProcess.getID();
		} else {
			output += currentProcess.getName() + "$" + currentProcess.getID();
		}
		return output;		
	}
	
	/**
	 * Write the string representation of a Transition, 
	 * as well as of its target process.
	 * @param transition The transition to be rendered
	 * @return A string representing the transition. 
	 * Example : may-transition: "?make_coffee.name$4";
	 * Example : must-transition: "sugar.name$3".
	 */
	
	private String  writeTransition(Transition transition){
		String output = "";
		
		if (transition.getType() == TypeOfTransition.MAY){
			output += "?";
		} 
		
		// The "a" prefix goes after the '?' marker, so a may-transition "coffee" to that process
		// reads "?acoffee.Ps_2".
		if (compatible){
			output += "a";
		}
		
		output += transition.getAction();
		output += "." + writeProcess(transition.getTarget());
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
