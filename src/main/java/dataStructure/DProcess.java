/*
 * A process variant that also holds disjunctive transitions, each a group of ordinary transitions.
 * Adding a group moves its member transitions out of the ordinary may- and must-lists into the
 * group and draws it in the MTS graph. The may-transition queries append every group member, so
 * determinism and outgoing-action checks see them.
 */
package dataStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class DProcess extends Process{
	private Collection<DisjunctiveTransition> disjunctiveTransitions;
	
	public DProcess(int processID, DMTS mts) {
		super(processID, mts);
		disjunctiveTransitions = new ArrayList<DisjunctiveTransition>();
	}

	/**
	 * Receives copies of the source's may-only and must lists (the getters copy), holding the same
	 * Transition objects.
	 */
	public DProcess(Process unextendedProcess) {
		super(unextendedProcess.getID(), unextendedProcess.getUnderlyingMTS(), unextendedProcess.getName());
		this.setTransitions(unextendedProcess.getMayOnlyTransitions(), unextendedProcess.getMustTransitions());
		disjunctiveTransitions = new ArrayList<DisjunctiveTransition>();
	}

	/**
	 * @param The Disjunctive Transition, which should be added to this DProcess 
	 * @return true if the Disjunctive Transition could be added successfully and false if not.
	 * <br> The DT could be added successfully if it is not already in this DProcess. Its transitions are removed from the ordinary may- and must-transitions.
	 */
	public boolean addDisjunctiveTransition(DisjunctiveTransition disjunctiveTransition) {
		// A duplicate is a stored group of equal size that contains all of the new group's
		// transitions; Transition equality ignores type.
		boolean alreadyAdded = false;
		for(DisjunctiveTransition disjunctiveTransitionInList: disjunctiveTransitions)
			if(disjunctiveTransitionInList.getTransitions().size() == disjunctiveTransition.getTransitions().size() 
					&& disjunctiveTransitionInList.getTransitions().containsAll(disjunctiveTransition.getTransitions())) {
				alreadyAdded = true;
				break;
			}
		if(alreadyAdded)
			return false;
		
		// setType must come before removeTransition, which picks the list to remove from by type;
		// members found in neither list stay untouched.
		for(Transition transition: disjunctiveTransition.getTransitions()) {			
			if(super.getMayOnlyTransitions(transition.getAction()).contains(transition)) {
				transition.setType(TypeOfTransition.MAY);
				this.removeTransition(transition);
			}else if (super.getMustTransitions(transition.getAction()).contains(transition)) {
				transition.setType(TypeOfTransition.MUST);
				this.removeTransition(transition);
			}
		}
		disjunctiveTransitions.add(disjunctiveTransition);
		this.getUnderlyingMTS().getGraph().drawDisjunctiveTransition(this, disjunctiveTransition, 0, 0);
		return true;
	}

	/**
	 * The returned list is fresh, but the groups themselves are shared.
	 */
	public Collection<DisjunctiveTransition> getDisjunctiveTransitions() {
		Collection<DisjunctiveTransition> collectionToReturn = new ArrayList<DisjunctiveTransition>();
		collectionToReturn.addAll(disjunctiveTransitions);
		return collectionToReturn;
	}

	@Override
	public LinkedList<Transition> getMayTransitions(String action) {
		LinkedList<Transition> mayTransitionsToReturn = new LinkedList<Transition>();
		mayTransitionsToReturn.addAll(super.getMayTransitions(action));
		// Adds every group member with this action after the ordinary ones, so one group with two
		// "a" members makes getMayTransitions("a") larger by two.
		for(DisjunctiveTransition disjunctiveTransition: disjunctiveTransitions)
			for(Transition transSource: disjunctiveTransition.getTransitions())
				if(transSource.getAction().equals(action))
					mayTransitionsToReturn.addLast(transSource);
		return mayTransitionsToReturn;
	}

	@Override
	public LinkedList<Transition> getMayTransitions() {
		LinkedList<Transition> mayTransitionsToReturn = new LinkedList<Transition>();
		mayTransitionsToReturn.addAll(super.getMayTransitions());
		for(DisjunctiveTransition disjunctiveTransition: disjunctiveTransitions)
			for(Transition transSource: disjunctiveTransition.getTransitions())
				mayTransitionsToReturn.addLast(transSource);
		return mayTransitionsToReturn;
	}
	
	public void setDisjunctiveTransitions(Collection<DisjunctiveTransition> newDisjunctiveTransitions) {
		// Stores the given collection itself, so later changes to it show here.
		disjunctiveTransitions = newDisjunctiveTransitions;
	}
}
