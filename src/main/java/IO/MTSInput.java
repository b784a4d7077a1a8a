package IO;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

import javax.swing.JOptionPane;

/**
 * This class translates an input textual specification into an {@code MTS}
 * instance. It implements a simple parsing algorithm, written using
 * String processing methods.
 */

public class MTSInput {
	
	private String []processes; // The processes to be parsed
	private boolean compatible; // Whether names and actions carry one extra trailing character to be dropped
	private MTS mts; // The final result

	private int processCounter; // Counter of the processes
	
	private boolean mistakeFound; // This will point out the presence of mistakes in the input, and will cause the algorithm to stop.
	
	/**
	* Construct a new {@code MTSInput} instance, using an input {@code String}.
	* @param mtsName The name of the MTS, taken from the output panel 
	* @param textVersion The input string typed by user
	* @param compatible Whether the last character of process names and actions has to be dropped
	*/
	
	public MTSInput(String mtsName, String textVersion, boolean compatible){
		mts = new MTS(mtsName);
		this.compatible = compatible;
		processCounter = 0;
		mistakeFound = false;
		// A line end, with or without CR, separates definitions; each array element is one line,
		// consumed in place as it is parsed.
		processes = textVersion.split("\r?\n");
		
		for (int i = 0; i < processes.length; i++){
			processes[i] = processes[i].trim();
			// All spaces are removed, so names and actions cannot contain spaces and the character
			// checks below never meet one.
			processes[i] = processes[i].replaceAll(" ","");
			
			// Consumes the leading process name and the delimiter after it, normally '='.
			Process currentProcess = parseProcess(i);
			
			// A mistake stops the whole input, not only this line; the MTS is then discarded
			// below.
			if (mistakeFound){
				break;
			}
			
			mts.addProcess(currentProcess);
			
			// Each pass consumes one summand: either a "{...}" group or a single transition.
			while (!processes[i].isEmpty()){
				if (processes[i].charAt(0) == '{'){		
					processes[i] = processes[i].substring(1);
					
					LinkedList<Transition> transitions = new LinkedList<Transition>();
					
					// Ends because parseProcess leaves a '}' at the front of the string.
					while (processes[i].charAt(0) != '}'){
						transitions.add(parseTransition(i));
						if (mistakeFound){
							break;
						}
					}
					
					if (mistakeFound){
						break;
					}
										
					// get rid of the closing '}' and of the following '+':
					
					if (processes[i].length() > 2){
						processes[i] = processes[i].substring(2);
					} else {
						processes[i] = "";
					}
					
					// The first group turns the MTS into a DMTS, which then replaces the field for
					// the rest of the parse.
					if (!(mts instanceof DMTS)){ 
						mts = new DMTS(mts);}
					
					DProcess newProcess;
					
					if (currentProcess instanceof DProcess){
						newProcess = (DProcess) currentProcess;
					} else {
						// A plain process is swapped for its DProcess extension, looked up by ID,
						// so that the group and the rest of the line can be attached.
						newProcess = ((DMTS) mts).extendProcess(currentProcess.getID());
						currentProcess = newProcess;
					}
					newProcess.addDisjunctiveTransition(new DisjunctiveTransition((DMTS) mts, transitions));
				} else {
					Transition transition = parseTransition(i);
					
					if (mistakeFound){
						break;
					}
				
					if (transition.getType() == TypeOfTransition.MAY){
						currentProcess.addMayTransition(transition);
					} else {
						currentProcess.addMustTransition(transition);
					}	
				}
			}
		}	
		// On any mistake getMTS returns null.
		if (mistakeFound){
			mts = null;
			JOptionPane.showMessageDialog(null, "No MTS generated! There was an error in the input!");
		}
	}
	
	/**
	 * Parses the process at the beginning of the string in position i, removes it
	 * (together with the following delimiter) from that string and returns the
	 * corresponding {@code Process} instance, reusing an already existing one when possible.
	 * <p>
	 * Two forms are accepted: "name$ID", where processes are identified by ID,
	 * and a plain name, where processes are identified by name.
	 * @param i The position of the string under analysis, which is 
	 * contained into the {@code processes} array 
	 * @return The {@code Process} instance built starting from the {@code String}
	 */
	
	private Process parseProcess(int i){
		int z = 0;
		String processName = "";
		int processID = 0;
		
		// The test looks at the whole remaining line, not only the leading process.
		if (processes[i].contains("$")){ // the process is written as name$ID
			while (processes[i].charAt(z) != '$'){ // finds '$' in the string
				z++;
			}
			
			processName = processes[i].substring(0, z); // from 0 to '$'-1
			processes[i] = processes[i].substring(z+1);
			
			// Now search for the end of the ID, i.e. the first occurence in the string of the following characters:
			for (z = 0; z < processes[i].length() && processes[i].charAt(z) != '=' && 
					processes[i].charAt(z) != '+' && processes[i].charAt(z) != '|' &&
					processes[i].charAt(z) != '}'; z++) {
			}
			
			// A non-numeric ID is a mistake in the input.
			try {
				if (z == processes[i].length()){ 
					processID = Integer.parseInt(processes[i].trim());// from 0 to end of string
					processes[i] = "";
				} else {
					processID = Integer.parseInt(processes[i].substring(0, z).trim()); // from 0 to first occurence -1
					// The '}' is kept, as in the plain-name form, so the group loop in the constructor
					// can see the end of the group.
					if (processes[i].charAt(z) == '}'){
						processes[i] = processes[i].substring(z); // the string is cut, keeping the '}'
					} else {
						processes[i] = processes[i].substring(z+1); // the string is cut
					}
				}
			} catch (NumberFormatException e) {
				mistakeFound = true;
				return null;
			}
		
			z++;
				
			// A process with the same ID may have been created before
			// (e.g. A transition. P0$0 -> P1$0 where P1$0 was created before)
			
			boolean isAlreadyInserted = false;
			Process currentProcess = null;
			
			// Lookup is by ID alone, so a later occurrence with another name reuses the first
			// process and keeps its name.
			for (Process process : mts.getProcesses()){
				if (process.getID() == processID){
					currentProcess = process;
					isAlreadyInserted = true;
					break;
				}
			}
			
			if (!isAlreadyInserted){
				currentProcess = new Process(processID, this.mts, processName);
			}
			mts.addProcess(currentProcess);
			return currentProcess;
		} else { // Compatible Modal
			for (z = 0; z < processes[i].length() && processes[i].charAt(z) != '=' && 
					processes[i].charAt(z) != '+' && processes[i].charAt(z) != '|' &&
					processes[i].charAt(z) != '}'; z++) {
			}
			
			if (z == processes[i].length()){ // No delimiter found
				processName = processes[i]; // from 0 to last character
				processes[i] = "";
			} else {
				processName = processes[i].substring(0, z); // from 0 to first occurence -1
				// The '}' is kept so the group loop in the constructor can see the end of the
				// group.
				if (processes[i].charAt(z) == '}'){
					processes[i] = processes[i].substring(z); // the string is cut, keeping the '}'
				} else {
					processes[i] = processes[i].substring(z+1); // the string is cut, and the delimiter is skipped
				}
			}
				
			z++;
				
			// A process with the same name may have been created before
			// (e.g. A transition. P0 -> P1 where P1 was created before)
			
			boolean isAlreadyInserted = false;
			Process currentProcess = null;
			
			// The last character is dropped, e.g. "idle1" becomes "idle"; an empty name here makes
			// substring throw.
			if (compatible){
				processName = processName.substring(0, processName.length() - 1);
			}
			
			for (Process process : mts.getProcesses()){
				if (processName.equals(process.getName())){
					currentProcess = process;
					isAlreadyInserted = true;
					break;
				}
			}
			
			// New names get IDs in order of first appearance, starting at 0: in "s=a.t", s gets 0
			// and t gets 1.
			if (!isAlreadyInserted){
				processID = processCounter;
				processCounter++;
				currentProcess = new Process(processID, this.mts, processName);
			}
			mts.addProcess(currentProcess);
			return currentProcess;
		}
	}
	
	/**
	 * Parses the transition at the beginning of the string in position i,
	 * written as "action.target", where a leading '?' marks a may-transition.
	 * The transition is removed from the string.
	 * <p>
	 * If no '.' separating the action from the target is found, 
	 * a mistake is recorded and {@code null} is returned.
	 * @param i The position of the string under analysis, which is 
	 * contained into the {@code processes} array  
	 * @return The new {@code Transition} instance built, or {@code null} on a mistake.
	 */
	
	private Transition parseTransition(int i){
		int z = 0;
		 
		boolean isMayTransition;
		
		if (processes[i].charAt(0) == '?'){
			isMayTransition = true;
			processes[i] = processes[i].substring(1); // "?" is removed
		} else {
			isMayTransition = false;
		}
	
		// Looks for the '.' between action and target; meeting '$', '=' or '?' first, or reaching
		// the last character, records a mistake.
		while (processes[i].charAt(z) != '.')
		{
			if (z == processes[i].length() - 1 || processes[i].charAt(z) == '$' || 
					processes[i].charAt(z) == '=' || processes[i].charAt(z) == '?' ){
				mistakeFound = true;
				break;
			}
			z++;
		}
		
		if (!mistakeFound){
			String action = processes[i].substring(0, z); // from beginning of string to '.' character -1
			if (compatible){
				action = action.substring(0, action.length() - 1);
			}
			// Cuts past the '.', so the target is now at the front and parseProcess consumes it
			// together with its delimiter.
			processes[i] = processes[i].substring(z+1); // the string is cut
			z = 0; 
		
			Process target = parseProcess(i);
		
			if (!mistakeFound){
				Transition transition = new Transition(action, target);
			
				if (isMayTransition){
					transition.setType(TypeOfTransition.MAY);
				} else {
					transition.setType(TypeOfTransition.MUST);
				}
			
				return transition;
			} 
			else {
				return null;
			}
		} else
			return null;
	}
	
	/**
	 * Returns the {@code MTS} build thanks to {@code textVersion}.
	 * @return the generated {@code MTS}
	 */
	
	public MTS getMTS(){
		return mts;
	}
	
}
