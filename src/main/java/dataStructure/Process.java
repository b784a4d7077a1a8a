package dataStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Equality, hashing and ordering use only the ID, so processes with the same ID are
 * interchangeable in sets and maps.
 */
public class Process implements Comparable<Process>{
	private int processID;
	private String name;
	private MTS mts;
	private Collection<Transition> mustTransitions;
	/**
	 * Holds may-only transitions; must-transitions are kept apart and added in by
	 * getMayTransitions.
	 */
	private Collection<Transition> mayTransitions;
	
	public Process(int processID, MTS mts) {
		this.processID = processID;
		this.mts = mts;
		this.name = "";
		mustTransitions = new ArrayList<Transition>();
		mayTransitions = new ArrayList<Transition>();
	}
	
	public Process(int processID, MTS mts, String name) {
		this.processID = processID;
		this.mts = mts;
		this.name = name;
		mustTransitions = new ArrayList<Transition>();
		mayTransitions = new ArrayList<Transition>();
	}
	
	/**
	 * @param The transition should be added to the process
	 * @return True if the transition was added and false if it existed already.
	 */
	public boolean addMayTransition(Transition transitionToBeAdded) {
		// The type is set even when the transition is rejected as a duplicate.
		transitionToBeAdded.setType(TypeOfTransition.MAY);
		boolean existsAlready = false;
		// The check includes must-transitions, so a may-transition that duplicates an existing
		// must-transition is rejected. Duplicates are matched by action and target ID.
		for(Transition existingTransition:this.getMayTransitions(transitionToBeAdded.getAction())) {
			if(existingTransition.getTarget().getID() == transitionToBeAdded.getTarget().getID()) {
				existsAlready = true;
				break;
			}
		}
		if(existsAlready == false) {
			mayTransitions.add(transitionToBeAdded);
			this.getUnderlyingMTS().getGraph().addTransition(this, transitionToBeAdded);
		}
		return !existsAlready;
	}
	/**
	 * @param The transition, which should be added
	 * @return True if the transition was added and false if it already existed.
	 * <p> if there was already a may-transition with equal action and target, the may-transiton will be deleted.
	 */
	public boolean addMustTransition(Transition transitionToBeAdded) {
		transitionToBeAdded.setType(TypeOfTransition.MUST);
		boolean existsAlready = false;
		// Only must-transitions count as duplicates here. A matching may-only transition is
		// replaced below, so the same pair is never in both lists.
		for(Transition existingTransition:this.getMustTransitions(transitionToBeAdded.getAction())) {
			if(existingTransition.getTarget().getID() == transitionToBeAdded.getTarget().getID()) {
				existsAlready = true;
				break;
			}
		}
		if (existsAlready == false) {
			// Iterates a copy, so removing from mayTransitions inside the loop is allowed.
			for(Transition existingTransition:this.getMayOnlyTransitions(transitionToBeAdded.getAction())) {
				if(existingTransition.getTarget().getID() == transitionToBeAdded.getTarget().getID()) {
					mayTransitions.remove(existingTransition);
					this.getUnderlyingMTS().getGraph().removeTransition(this, existingTransition);
					break;
				}
			}
			mustTransitions.add(transitionToBeAdded);
			this.getUnderlyingMTS().getGraph().addTransition(this, transitionToBeAdded);
		}
		return !existsAlready;
	}
	
	/**
	 * @return the may-transitions of this process
	 * <p> The must-transitions are also may-transitions.
	 */
	public Collection<Transition> getMayTransitions(){
		// Returns a new list with may-only transitions first, then must-transitions.
		Collection<Transition> collectionToReturn = new ArrayList<Transition>();
		collectionToReturn.addAll(mayTransitions);
		collectionToReturn.addAll(mustTransitions);
		return collectionToReturn;
	}
	
	/**
	 * @return the must-transitions of this process 
	 */
	public Collection<Transition> getMustTransitions(){
		Collection<Transition> collectionToReturn = new ArrayList<Transition>();
		collectionToReturn.addAll(mustTransitions);
		return collectionToReturn;
	}
	
	/**
	 * @return the may only transitions of this process
	 */
	public Collection<Transition> getMayOnlyTransitions(){
		Collection<Transition> collectionToReturn = new ArrayList<Transition>();
		collectionToReturn.addAll(mayTransitions);
		return collectionToReturn;
	}
	
	/**
	 * @param The action of the may-transitions
	 * @return All must- and may-transitions with the given action
	 */
	public LinkedList<Transition> getMayTransitions(String action){
		LinkedList<Transition> mayTransitionsToReturn = new LinkedList<Transition>();
		Iterator<Transition> itMayTransitions = mayTransitions.iterator();
		while(itMayTransitions.hasNext()) {
			Transition mayTransition = itMayTransitions.next();
			if(mayTransition.getAction().equals(action))
				mayTransitionsToReturn.addLast(mayTransition);
		}
		mayTransitionsToReturn.addAll(getMustTransitions(action));
		return mayTransitionsToReturn;
	}
	
	/**
	 * @param The action of the must-transitions
	 * @return The must-transitions of the process with the given action
	 */
	public LinkedList<Transition> getMustTransitions(String action){
		LinkedList<Transition> mustTransitionsToReturn = new LinkedList<Transition>();
		Iterator<Transition> itMustTransitions = mustTransitions.iterator();
		while(itMustTransitions.hasNext()) {
			Transition mustTransition = itMustTransitions.next();
			if(mustTransition.getAction().equals(action))
				mustTransitionsToReturn.addLast(mustTransition);
		}
		return mustTransitionsToReturn;
	}
	
	/**
	 * @param The action of the transitions
	 * @return The may only transitions with the given action
	 */
	public LinkedList<Transition> getMayOnlyTransitions(String action){
		LinkedList<Transition> mayTransitionsToReturn = new LinkedList<Transition>();
		Iterator<Transition> itMayTransitions = mayTransitions.iterator();
		while(itMayTransitions.hasNext()) {
			Transition mayTransition = itMayTransitions.next();
			if(mayTransition.getAction().equals(action))
				mayTransitionsToReturn.addLast(mayTransition);
		}
		return mayTransitionsToReturn;
	}
	
	/**
	 * @param The transition, which should be removed
	 * @return True if the transition existed and was removable. False if the transition didn't exist or has no type
	 */
	public boolean removeTransition(Transition transition) {
		// The graph entry is removed whatever the outcome. A transition whose type was never set
		// returns false.
		this.getUnderlyingMTS().getGraph().removeTransition(this, transition);
		if(transition.getType()== TypeOfTransition.MAY)
			return mayTransitions.remove(transition);
		else if(transition.getType() == TypeOfTransition.MUST) {
			return mustTransitions.remove(transition);
		}
		return false;
	}
	
	/**
	 * @return A collection with all different outgoing actions of the process
	 */
	public LinkedList<String> getOutgoingActions(){
		LinkedList<String> listToReturn = new LinkedList<String>();
		// Calls the overridable getMayTransitions, so in a DProcess disjunctive members are
		// included. Actions appear in order of first occurrence.
		Iterator<Transition> itMayTransitions = this.getMayTransitions().iterator();
		while(itMayTransitions.hasNext()) {
			Transition mayTransition = itMayTransitions.next();
			if(!listToReturn.contains(mayTransition.getAction()))
				listToReturn.add(mayTransition.getAction());
		}
		return listToReturn;
	}
	
	public MTS getUnderlyingMTS() {
		return mts;
	}
	
	public int getID() {
		return processID;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * @return the name of the process if it has one
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the ID of the process, followed by the name in brackets if there is a name.
	 * <ul>
	 * <li> <code>#ID[name]</code> if the process has a name</li>
	 * <li> <code>#ID</code> if the process doesn't have a name</li>
	 * </ul>
	 */
	public String getExtendedName() {
		String additional = "";
		// name must not be null. ID 3 with name "a" gives "3[a]", and ID 3 with no name gives "3".
		if(!name.equals(""))
			additional = "["+name+"]";
		return processID + additional;
	}

	protected void setTransitions(Collection<Transition> mayTransitions, Collection<Transition> mustTransitions) {
		// Stores the given collections themselves, without copying.
		this.mayTransitions = mayTransitions;
		this.mustTransitions = mustTransitions;
	}

	public int compareTo(Process otherProcess) {
		if(this.getID() < otherProcess.getID())
			return -1;
		if(this.getID() == otherProcess.getID())
			return 0;
		return 1;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof Process) {
			Process otherProcess = (Process) o;
			if(processID == otherProcess.getID())
				return true;
			else
				return false;
		}
		return false;
	}
	@Override
	public int hashCode() {
		int hashCode = 17;
		// For ID 5 this gives 17*31+5 = 532.
		hashCode = 31 * hashCode + processID;
		return hashCode;
	}
}
