package IO;

import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.Iterator;

/**
 * This class translate an input textual specification written in the 
 * newly-defined syntactic convention to an {@code MTS} instance. It implements
 * a simple parsing algorithm, written using String processing methods.
 */

public class TextInput {
	
	private String textVersion; // The input to be parsed
	private MTS mts; // The final result
	
	/**
	* Construct a new {@code TextInput} instance, using an input {@code String}.
	* @param textVersion The input string typed by user
	*/
	
	public TextInput(String textVersion){
		// Only surrounding whitespace is trimmed; spaces inside the text stay part of names,
		// actions and IDs.
		this.textVersion = textVersion.trim();
		performMTSInput();
	}
	
	/**
	 * Gets the strings that represents the process name and returns a {@code Process} instance
	 * @return The {@code Process} built starting from the {@code String}
	 */
	private Process parseProcess(){
		String processName = "";
		
		// The scan starts at 1, so the first character is taken as part of the ID without being
		// checked.
		int i = 1;
		// The ID ends at '.', '[', ')', '+', ';' or the end of the text.
		while (textVersion.length() != i && textVersion.charAt(i) != '.' &&
				textVersion.charAt(i) != '[' && 
				textVersion.charAt(i) != ')' && textVersion.charAt(i) != '+' && 
				textVersion.charAt(i) != ';'){ // Search for the end of the process ID
			i++;
		}
		
		// A non-numeric ID makes Integer.parseInt throw NumberFormatException.
		int processID = Integer.parseInt(textVersion.substring(0, i)); // from 0 to first occurence -1
		textVersion = textVersion.substring(i); // the string is cut		
		
		// A process with the same ID may have been created before
		// (e.g. A transition. P0 -> P1 where P1 was created before)
		for (Process currentProcess : mts.getProcesses()){
			if (currentProcess.getID() == processID){
				
				// A known process may be written again with "[name]"; the bracket is skipped and
				// the first name is kept.
				if (!textVersion.isEmpty() && textVersion.charAt(0) == '['){
					i = 1;
					while (textVersion.charAt(i) != ']'){
						i++;
					}
						textVersion = textVersion.substring(i+1);
				} 
			
				return currentProcess;
			}
		}
		
		// A new process has no name unless "[name]" follows the ID.
		Process toReturn = new Process(processID, mts);
		
		if (!textVersion.isEmpty() && textVersion.charAt(0) == '['){	
			i = 1;
			while (textVersion.charAt(i) != ']'){
				i++;
			}
		
			processName = textVersion.substring(1, i);
			textVersion = textVersion.substring(i+1);
			
			toReturn.setName(processName);
		}
			
		mts.addProcess(toReturn);
		return toReturn;
	}
	
	/**
	 * Gets the strings that represents the transition, its source and its target. <br>
	 * Example, from: "&action>PROCESS" literal;
	 * it will search for a '>' and then extract from the string "action", the transition
	 * name between those two simbols, just found out. Hence the rest of the string will
	 * be again the input. And the "parseProcess" method will be called.
	 * @return The new {@code Transition} instance built
	 */
	
	private Transition parseTransition(){
		// '|' marks a may-transition; any other leading character, such as '&', gives a
		// must-transition.
		char type = textVersion.charAt(0);
		
		int i = 1; 
		// The action runs up to the first '>', so it cannot contain one; a missing '>' throws
		// StringIndexOutOfBoundsException.
		while (textVersion.charAt(i) != '>'){
			i++;
		}
		
		String action = textVersion.substring(1, i); // from beginning of string to '>' character -1
		textVersion = textVersion.substring(i+1); // the string is cut
		Process destination = parseProcess();
		Transition transition = new Transition(action, destination);
		
		if (type == '|'){
			transition.setType(TypeOfTransition.MAY);		
		} else {
			transition.setType(TypeOfTransition.MUST);		
		}
		return transition;
	}
	
	/**
	 * Search for ':' and build a new {@code MTS} instance
	 */
	
	private void performMTSInput(){
		int i = 0;
		// Text before the first ':' is the MTS name; input without ':' throws
		// StringIndexOutOfBoundsException.
		while (textVersion.charAt(i) != ':'){
			i++;
		}

		mts = new MTS(textVersion.substring(0, i));
		textVersion = textVersion.substring(i+1);
	
		// Once the name has been parsed, then take the first Process
	
		while (!textVersion.isEmpty()){
		
			// A ';' separates the chains written by TextOutput.
			if (textVersion.charAt(0) == ';'){
				textVersion = textVersion.substring(1);
			}
			
			Process currentProcess = parseProcess();
			explore(currentProcess);
		}
	}
	
	/**
	 * Recursively parses the outgoing transitions of a process and of their targets.
	 * @param process The {@code Process} whose outgoing transitions are parsed
	 */
	
	private void explore(Process process){
		if (!textVersion.isEmpty() && textVersion.charAt(0) == '.'){
			textVersion = textVersion.substring(1);
			
			// "(" opens several transitions joined by '+'; each target is explored before the next
			// transition, matching the depth-first order of TextOutput.
			if (textVersion.charAt(0) == '('){
				textVersion = textVersion.substring(1);
				
				while (textVersion.charAt(0) != ')'){
				
					if (textVersion.charAt(0) == '+'){
						textVersion = textVersion.substring(1);
					}	
					Transition currentTransition = parseTransition();
				
					if (currentTransition.getType() == TypeOfTransition.MAY){
						process.addMayTransition(currentTransition);
					} else {
						process.addMustTransition(currentTransition);
					}	
					mts.addProcess(process);
					
					explore(currentTransition.getTarget());
				}
				
				// Drops the closing ')'.
				textVersion = textVersion.substring(1);
				return;
			}
			
			else {
				// A single transition is written without brackets.
				Transition currentTransition = parseTransition();
				
				if (currentTransition.getType() == TypeOfTransition.MAY){
					process.addMayTransition(currentTransition);
				} else {
					process.addMustTransition(currentTransition);
				}	
				mts.addProcess(process);
					
				explore(currentTransition.getTarget());
			}
		}
	}
	
	/**
	 * Returns the {@code MTS} build thanks to {@code textVersion}.
	 * @return the generated {@code MTS}
	 */
	public MTS getMTS(){
		return mts;
	}
	
}
