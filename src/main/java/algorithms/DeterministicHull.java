package algorithms;

import dataStructure.DMTS;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.LinkedList;

/**
 * Subset construction: each node holds the set of processes reached by the same action sequence,
 * and each action from a node leads to exactly one successor node.
 */
public class DeterministicHull {
	
	//Parameters
	
	private int processCounter;
	private int mtsCounter;
	
	private LinkedList<SubsetNode> unprocessedSubsetNodes;
	private LinkedList<SubsetNode> processedSubsetNodes;
	
	public DMTS deterministicHull;
	
	//Constructor
	
	/**
	 * constructor of {@link DeterministicHull}
	 * @param mtsCounter number used in the name of the combined {@link MTS}
	 */
	public DeterministicHull(int mtsCounter) {
		this.mtsCounter = mtsCounter;
	}

	//Methods
	
	/**
	 * this method starts at the starting node the {@link MTS} process and searches all deterministic sub-processes that
	 * simulate the original nondeterministic process.
	 * @param startProcess start {@link Process} of the original nondeterministic {@link MTS}
	 */
	public void computeDH(Process startProcess){
		deterministicHull = new DMTS("["+mtsCounter+"] Deterministic Hull of process "+startProcess.getID() + " of " + startProcess.getUnderlyingMTS().getName());
		// The state is reset on every call, so one instance can compute several hulls.
		processCounter = 0;
		unprocessedSubsetNodes = new LinkedList<SubsetNode>();
		processedSubsetNodes = new LinkedList<SubsetNode>();
		
		LinkedList<Process> list = new LinkedList<Process>();
		list.addLast(startProcess);
		SubsetNode startingNode = new SubsetNode(processCounter, deterministicHull ,list);
		startingNode.setName(startProcess.getExtendedName());
		processCounter++;
		unprocessedSubsetNodes.addLast(startingNode);
		
		while(!unprocessedSubsetNodes.isEmpty()){
			exploreNode(unprocessedSubsetNodes.removeFirst());
		}
		for(Process currentProcess: processedSubsetNodes){
			deterministicHull.addProcess(currentProcess);
		}
	}
	
	/**
	 * expands the {@link SubsetNode}
	 * @param currentNode {@link SubsetNode} to be expanded
	 */
	private void exploreNode(SubsetNode currentNode){
		deterministicHull.addProcess(currentNode);
		processedSubsetNodes.addLast(currentNode);
		for(String action : currentNode.getAllOutgoingActions()){
			LinkedList<Process> list = currentNode.getAllSuccessors(action);	
			// Actions without successors are skipped, so no node with an empty process set is
			// created.
			if(list.isEmpty()){
				continue;
			}			
			SubsetNode nextNode = null;
			for(SubsetNode node: processedSubsetNodes){
				if(node.isEqual(list)){				
					nextNode = node;
					break;
				}
			}
			if(nextNode == null){
				for(SubsetNode node: unprocessedSubsetNodes){
					if(node.isEqual(list)){
						nextNode = node;
						break;
					}
				}
			}
			
			//node does not exist yet
			if(nextNode == null){
				nextNode = new SubsetNode(processCounter, deterministicHull, list);
				
				// The label joins the extended names with commas, so p1 and p2 give "p1,p2".
				String nodeLabel ="";
				for(int i=0; i<list.size(); i++){
					nodeLabel = nodeLabel + list.get(i).getExtendedName();
					if((i+1) != list.size()){
						nodeLabel = nodeLabel + ",";
					}
				}
				nextNode.setName(nodeLabel);
				deterministicHull.addProcess(nextNode);
				unprocessedSubsetNodes.addLast(nextNode);
				processCounter++;
			}		
			
			//Is edge must or may?
			boolean mustIsPossible = false;
			for(Process process: currentNode.getProcesses()){
				mustIsPossible = false;
				for(Transition transition: process.getMustTransitions(action)){
					if(list.contains(transition.getTarget())){
						mustIsPossible = true;
						break;
					}
				}
				if(!mustIsPossible){
					break;
				}
			}
			if(mustIsPossible){
				currentNode.addMustTransition(new Transition(action, nextNode));
			}else{
				currentNode.addMayTransition(new Transition(action, nextNode));
			}
		}
	}	
	
	/**
	 * @return {@link MTS} deterministic hull
	 */
	public MTS getDeterministicHull(){
		return deterministicHull;
	}	
}
