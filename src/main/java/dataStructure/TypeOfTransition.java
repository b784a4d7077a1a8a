package dataStructure;

/**
 * MUST transitions also count as may-transitions; removeTransition uses the type to choose a list.
 */
public enum TypeOfTransition {
	//Needed to know the type of a transition
	MAY,
	MUST;
}
