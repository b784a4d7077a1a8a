/*
 * A labelled edge to a target process, with a MAY or MUST type that is null until setType is
 * called.
 */
package dataStructure;

public class Transition implements Comparable<Transition>{
	private TypeOfTransition type;
	private String action;
	private Process target;
	
	public Transition(String action, Process target) {
		this.action = action;
		this.target = target;
	}
	
	public void setType(TypeOfTransition type) {
		this.type = type;
	}
	
	public TypeOfTransition getType() {
		return type;
	}
	
	public String getAction() {
		return action;
	}
	
	public Process getTarget() {
		return target;
	}

	/**
	 * Orders by action, then by target ID.
	 */
	public int compareTo(Transition otherTransition) {
		int byAction = action.compareTo(otherTransition.action);
		// Example: ("a", target 3) sorts before ("b", target 1) because the action decides first.
		return byAction != 0 ? byAction : target.compareTo(otherTransition.getTarget());
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Transition) {
			Transition otherTransition = (Transition) o;
			// Type is ignored, and the targets must be the same object; hashCode uses the ID-based
			// target hash, so equal transitions hash alike.
			if(target == otherTransition.target && action.equals(otherTransition.getAction()))
				return true;
			else
				return false;
		}else
			return false;
	}
	
	@Override
	public int hashCode() {
		int hashCode = 17;
		hashCode = 31 * hashCode + action.hashCode();
		hashCode = 31 * hashCode + target.hashCode();
		return hashCode;
	}
}
