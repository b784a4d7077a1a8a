/*
 * Groups transitions into one disjunctive transition, with an ID taken from its DMTS counter.
 */
package dataStructure;

import java.util.Collection;

public class DisjunctiveTransition {
	private Collection<Transition> transitions;
	private int transitionID;
	
	public DisjunctiveTransition(DMTS underlyingDMTS, Collection<Transition> transitions) {
		// Each construction consumes one counter value; the collection is kept by reference, not
		// copied.
		transitionID = underlyingDMTS.getDisjunctiveTransitionsCounter();
		this.transitions = transitions;
	}

	public Collection<Transition> getTransitions() {
		return transitions;
	}

	public int getID() {
		return transitionID;
	}

	public void setTransitions(Collection<Transition> newTransitions) {
		transitions = newTransitions;
	}
}
