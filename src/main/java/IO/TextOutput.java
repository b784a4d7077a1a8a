package IO;

import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
* This class translates an input MTS into a {@code String}. That translation
* is made in order to be read simply by the user, in the standard output panel.
* <p>
* This algorithm implements a recursive call through each {@code Process}
* outgoing transitions, and every process is rendered with its transitions
* only the first time it is reached.
* <p>
* The textual output will be saved as an object and will not be returned
* until the object calls {@code getTextVersion}.
*/

public class TextOutput{
	
	private Collection<Process> processes; // These are all the processes
	private Process currentProcess; // The actual process to be rendered 
	private String textVersion; // This will eventually become the output
	
	/**
	* Construct a new {@code TextOutput} instance, using the smallest
	* {@code Process} as a starting process.
	* @param mts The {@code MTS} to be translated
	*/
	
	public TextOutput(MTS mts){
		// This is the collection returned by the MTS; processes are removed from it as they are
		// rendered.
		this.processes = mts.getProcesses();
		// Collections.min needs Process to be Comparable and throws NoSuchElementException on an
		// empty collection.
		this.currentProcess = Collections.min(this.processes);
		textVersion = performOutput(mts);
	}
	
	/**
	* Construct a new {@code TextOutput} instance, using a specified
	* starting process.
	* @param mts the input {@code MTS}
	* @param startingProcess the selected statring {@code Process}
	*/
	
	public TextOutput(MTS mts, Process startingProcess){
		this.processes = mts.getProcesses();
		this.currentProcess = startingProcess;
		textVersion = performOutput(mts);
	}

	/**
	 * This is the "little main" which does the job.
	 * <p>
	 * The output starts with the MTS name followed by ':', then the starting
	 * process is explored. While some process has not been rendered yet,
	 * the smallest one is explored, separated by ';'.
	 * @param mts the input {@code MTS}
	 * @return The {@code output} string, so that it can be memorized in the fields.
	 */
	
	private String performOutput(MTS mts){
		String output = "";
		
		output += mts.getName();
		output += ":";
		output += exploreProcess(currentProcess);
		
		// The loop ends because each call on a process still in the collection removes it.
		while (!processes.isEmpty()){
			currentProcess = Collections.min(processes);
			output += ";" + exploreProcess(currentProcess);
		}
		return output;
	}
	
	/**
	 * Renders a process and, recursively, the targets of its outgoing transitions
	 * (first must-transitions, then may-only transitions), depth first.
	 * <p>
	 * A process which has already been rendered is written without its transitions;
	 * otherwise it is removed from {@code processes} and its transitions are rendered.
	 * @param currentProcess the {@code Process} to be rendered.
	 * @return The string representation of the currentProcess
	 */
	
	private String exploreProcess(Process currentProcess){
		String output = writeProcess(currentProcess);
		
		// A process that was already rendered is written as a bare reference, which also ends the
		// recursion on cycles.
		if (!processes.contains(currentProcess)){
			return output;
		}
		
		// The process is removed before its transitions are rendered, so a loop back to it prints
		// only its ID.
		processes.remove(currentProcess);
		
		// The may-transition count drives both the brackets and the separators. It is counted down
		// over must and may-only transitions, so no '+' follows the last one; e.g. must a to 1 and
		// may-only b back to 0 give "0.(&a>1+|b>0)".
		int numberOfOutgoingTransitions = currentProcess.getMayTransitions().size();
		
		if (numberOfOutgoingTransitions > 0){
			
			output += ".";
			
			boolean needsClosingBracket = false;
			
			if (numberOfOutgoingTransitions > 1){
				output += "(";
				needsClosingBracket = true;
			}
			
			if(!currentProcess.getMustTransitions().isEmpty()){
				Iterator<Transition> iterator = currentProcess.getMustTransitions().iterator();
				
				while (iterator.hasNext()){
					output += writeTransition(iterator.next());
					
					if(--numberOfOutgoingTransitions != 0){
						output += "+";
					}
				}
			}
			if(!currentProcess.getMayOnlyTransitions().isEmpty()){
				Iterator<Transition> iterator = currentProcess.getMayOnlyTransitions().iterator();
			
				while (iterator.hasNext()){
					output += writeTransition(iterator.next());
					
					if(--numberOfOutgoingTransitions != 0){
						output += "+";
					}
				}
			}
			
			if (needsClosingBracket){
				output += ")";
			}
		}
		return output;
	}
	
	/**
	 * Write the string representation of a {@code Process}, 
	 * in order to serve as source or target of an action.
	 * If the process has got a name, then it is rendered under the 
	 * form "ID[name]", otherwise as it only was the process ID.
	 * <p>
	 * @param currentProcess The {@code Process} to be rendered.
	 * @return the String representing the {@code Process} instance.
	 * Example : 3[abc];
	 * Example : 3 for a process without name;
	 */
	
	private String writeProcess(Process currentProcess){	
		String output = currentProcess.getID() + "";
		
		// An empty name leaves only the ID, e.g. "3".
		if (!"".equals(currentProcess.getName())){
			output += "[" + currentProcess.getName() + "]";
		}
		
		return output;
	}
	
	/**
	 * Write the string representation of a Transition, 
	 * as well as of its target process.
	 * @param transition The transition to be rendered
	 * @return A string representing the transition. 
	 * Example : may-transition: "|make_coffee>4";
	 * Example : must-transition: "&sugar>3".
	 */
	
	private String  writeTransition(Transition transition){
		String output = "";
		
		if (transition.getType() == TypeOfTransition.MUST){
			output += "&";
		} else {
			output += "|";
		}
		
		output += transition.getAction();
		// The target is rendered inline, so the whole reachable part is written depth first.
		output += ">" + exploreProcess(transition.getTarget());
		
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
