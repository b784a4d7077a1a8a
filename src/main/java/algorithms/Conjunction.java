package algorithms;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.LinkedList;

/**
 * Conjunction of two {@link Process} Processes
 * Algorithm starts at the two starting nodes and builds a graph of combinations of two processes
 * Already explored combinations are reused to avoid cycles in the exploration phase
 * 
 */
public class Conjunction {
	
	//Parameters
	
	private int processCounter;
	private int mtsCounter;
	
	/**
	 * A pair sits in exactly one of these two lists, and checkNode searches both, so each
	 * combination of processes gets a single SubsetNode. The lists and the counter are set only in
	 * the constructor, so a second computeConjunction call on the same instance starts with the
	 * pairs and counter of the first.
	 */
	private LinkedList<SubsetNode> processedPairs;
	private LinkedList<SubsetNode> unprocessedPairs;
		
	/**
	 * Null until computeConjunction has run.
	 */
	private DMTS conjunction;
	
	//Constructor and Getter
	
	/**
	 * constructor of {@link Conjunction}
	 * @param mtsCounter number used in the name of the combined {@link MTS}
	 */
	public Conjunction(int mtsCounter) {
		this.mtsCounter= mtsCounter;
		unprocessedPairs = new LinkedList<SubsetNode>();
		processedPairs = new LinkedList<SubsetNode>();
		processCounter = 0;
	}
	
	/**
	 * returns the combined {@link MTS}
	 * @return combined {@link MTS}
	 */
	public MTS getConjunction(){
		return conjunction;
	}
	
	//Methods
	
	/**
	 * this method computes the conjunction and builds a graph of combinations of two nodes
	 * @param first first {@link Process} 
	 * @param second second {@link Process}
	 */
	public void computeConjunction(Process first, Process second){
		conjunction = new DMTS("["+mtsCounter+"]"+ " Conjunction of " + first.getExtendedName() + " and " + second.getExtendedName());
		LinkedList<Process> list = new LinkedList<Process>();
		list.add(first);
		list.add(second);	
		// The start pair gets ID 0, and every later node takes the next counter value, so IDs are
		// unique within one result.
		unprocessedPairs.addLast(new SubsetNode(processCounter, conjunction, list));
		processCounter++;
		// The loop ends because checkNode queues each combination of processes at most once.
		while(!unprocessedPairs.isEmpty()){
			SubsetNode currentSubsetNode = unprocessedPairs.removeFirst();
			processedPairs.addLast(currentSubsetNode);
			conjunction.addProcess(currentSubsetNode);			
			exploreNode(currentSubsetNode);	
		}
	}
	
	/**
	 * this method performs a cross product between the transitions of the subnodes
	 * @param currentSubsetNode {@link SubsetNode} to be processed
	 */
	private void exploreNode(SubsetNode currentSubsetNode){
		//.MAY
		for(Transition currentTransition1: currentSubsetNode.getProcesses().get(0).getMayTransitions()){
			// A may transition is built for every pair of may transitions with the same action.
			// For example, two a-transitions in the first process and three in the second give six
			// a-transitions here.
			for(Transition currentTransition2: currentSubsetNode.getProcesses().get(1).getMayTransitions(currentTransition1.getAction())){
				SubsetNode nextNode = checkNode(currentTransition1.getTarget(), currentTransition2.getTarget());
				currentSubsetNode.addMayTransition(new Transition(currentTransition1.getAction(), nextNode));
			}
		}
		//.MUST
		for(Transition currentTransition1:currentSubsetNode.getProcesses().get(0).getMustTransitions()){
			// A must transition of one side is kept only if the other side has a may transition
			// with the same action. Otherwise no transition is added for it.
			LinkedList<Transition> mayTransitions = currentSubsetNode.getProcesses().get(1).getMayTransitions(currentTransition1.getAction()) ;
			if(!mayTransitions.isEmpty()){
				LinkedList<Transition> dTransitions = new LinkedList<Transition>();
				for(Transition currentTransition2: mayTransitions){
					SubsetNode nextNode = checkNode(currentTransition1.getTarget(), currentTransition2.getTarget());
					dTransitions.add(new Transition(currentTransition1.getAction(), nextNode));
				}
				// One matching target gives a plain must transition, and several become one
				// disjunctive transition over all targets. The empty case cannot occur here,
				// because mayTransitions was checked to be non-empty.
				if(dTransitions.size()==1){
					currentSubsetNode.addMustTransition(dTransitions.get(0));
				}else if(dTransitions.size() != 0){
					currentSubsetNode.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, dTransitions));
				}		
			}
		}
		// This is the same step with the roles of the two processes swapped.
		for(Transition currentTransition1:currentSubsetNode.getProcesses().get(1).getMustTransitions()){
			LinkedList<Transition> mayTransitions = currentSubsetNode.getProcesses().get(0).getMayTransitions(currentTransition1.getAction()) ;
			if(!mayTransitions.isEmpty()){
				LinkedList<Transition> dTransitions = new LinkedList<Transition>();
				for(Transition currentTransition2: mayTransitions){
					SubsetNode nextNode = checkNode(currentTransition1.getTarget(), currentTransition2.getTarget());
					dTransitions.add(new Transition(currentTransition1.getAction(), nextNode));
				}
				if(dTransitions.size()==1){
					currentSubsetNode.addMustTransition(dTransitions.get(0));
				}else if(dTransitions.size() != 0){
					currentSubsetNode.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, dTransitions));
				}		
			}
		}
		
		// Each branch of a disjunctive transition is combined with every matching may transition
		// of the other side, and all results form one new disjunction. Branches without a match
		// drop out. If none match, nothing is added, and a single survivor becomes a plain must
		// transition.
		if(currentSubsetNode.getProcesses().get(0) instanceof DProcess){
			for(DisjunctiveTransition disjunctiveTransition: ((DProcess)currentSubsetNode.getProcesses().get(0)).getDisjunctiveTransitions()){
				LinkedList<Transition> dTransitions = new LinkedList<Transition>();
				for(Transition currentTransition1: disjunctiveTransition.getTransitions()){
					LinkedList<Transition> mayTransitions = currentSubsetNode.getProcesses().get(1).getMayTransitions(currentTransition1.getAction()) ;
					if(!mayTransitions.isEmpty()){
						for(Transition currentTransition2: mayTransitions){
							SubsetNode nextNode = checkNode(currentTransition1.getTarget(), currentTransition2.getTarget());
							dTransitions.add(new Transition(currentTransition1.getAction(), nextNode));
						}						
					}
				}
				if(dTransitions.size()==1){
					currentSubsetNode.addMustTransition(dTransitions.get(0));
				}else if(dTransitions.size() != 0){
					currentSubsetNode.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, dTransitions));
				}		
			}
		}
		

		if(currentSubsetNode.getProcesses().get(1) instanceof DProcess){
			for(DisjunctiveTransition disjunctiveTransition: ((DProcess)currentSubsetNode.getProcesses().get(1)).getDisjunctiveTransitions()){
				LinkedList<Transition> dTransitions = new LinkedList<Transition>();
				for(Transition currentTransition1: disjunctiveTransition.getTransitions()){
					LinkedList<Transition> mayTransitions = currentSubsetNode.getProcesses().get(0).getMayTransitions(currentTransition1.getAction()) ;
					if(!mayTransitions.isEmpty()){
						for(Transition currentTransition2: mayTransitions){
							SubsetNode nextNode = checkNode(currentTransition1.getTarget(), currentTransition2.getTarget());
							dTransitions.add(new Transition(currentTransition1.getAction(), nextNode));
						}						
					}
				}
				if(dTransitions.size()==1){
					currentSubsetNode.addMustTransition(dTransitions.get(0));
				}else if(dTransitions.size() != 0){
					currentSubsetNode.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, dTransitions));
				}		
			}
		}
	}
	
	/**
	 * this method returns the existing {@link SubsetNode} of the two processes or adds a new one
	 * @param node1 first {@link Process}
	 * @param node2 second {@link Process}
	 * @return {@link SubsetNode} existing or new (un)processed subset node
	 */
	private SubsetNode checkNode(Process node1, Process node2){
		LinkedList<Process> list = new LinkedList <Process>();
		// The order matters, because exploreNode reads get(0) as the first process and get(1) as
		// the second.
		list.addLast(node1);
		list.addLast(node2);
		SubsetNode nextNode = null;
		// This is a linear search over both lists, so each lookup costs time in proportion to the
		// number of pairs found so far.
		for(SubsetNode node: processedPairs){
			if(node.isEqual(list)){
				nextNode = node;
				break;
			}
		}
		if(nextNode == null){
			for(SubsetNode node: unprocessedPairs){
				if(node.isEqual(list)){
					nextNode = node;
					break;		
				}	
			}
		}
		
		// A new combination is numbered, registered with the result and queued for exploration in
		// one step.
		if(nextNode == null){
			nextNode = new SubsetNode(processCounter, conjunction, list);
			unprocessedPairs.addLast(nextNode);	
			conjunction.addProcess(nextNode);
			processCounter++;
		}
		return nextNode;
	}
}
