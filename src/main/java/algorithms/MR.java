/*
 * Abstract base for modal-refinement checks: a subclass's computeMR fills pairsOfProcesses, which
 * computeRelation then groups two ways, by first process and by second process, into sorted
 * SubsetNode lists. getRelation renders those lists as text, so the call order is computeMR, then
 * computeRelation, then getRelation. Each grouped node reuses the key process's ID and has no
 * owning MTS.
 */
package algorithms;

import dataStructure.MTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * 
 * Superclass which all algorithms computing a modal refinement must inherit from
 *
 */
public abstract class MR {
	
	//Parameters
	
	protected MTS abstractionMTS;
	protected MTS refinementMTS;
	/**
	 * Holds (first, second) process pairs recorded by the subclass; computeRelation only reads it.
	 */
	protected HashSet<PairOfProcesses> pairsOfProcesses;
	
	/**
	 * Both lists stay null until computeRelation runs, and getRelation iterates them directly.
	 */
	private LinkedList<SubsetNode> leftRelation;
	private LinkedList<SubsetNode> rightRelation;
	
	//Constructor and Getter
	
	/**
	 * Constructor of {@link MR}
	 * @param abstractionMTS       potentially more abstract MTS
	 * @param refinementMTS        potentially refined MTS
	 */
	public MR(MTS abstractionMTS, MTS refinementMTS) {
		this.abstractionMTS = abstractionMTS;
		this.refinementMTS = refinementMTS;
		pairsOfProcesses = new HashSet<PairOfProcesses>();
	}
		
	//Methods
	
	/**
	 * abstract method which needs to be overwritten in the child class
	 * @param abstractionProcess   start process in abstractionMTS
	 * @param refinementProcess    start process in refinementMTS
	 * @return                     true, if refinementProcess refines abstractionProcess
	 */
	public abstract boolean computeMR(Process abstractionProcess, Process refinementProcess);
	
	/**
	 * Method which writes the refinement relation to two linked lists, also see {@link SubsetNode}
	 */
	public void computeRelation(){
		leftRelation = new LinkedList<SubsetNode>();
		rightRelation = new LinkedList<SubsetNode>();
		
		boolean alreadyInserted;
		for(PairOfProcesses currentPair: pairsOfProcesses){
			alreadyInserted = false;
			for(SubsetNode currentNode: leftRelation){
				if(currentNode.equals(currentPair.getFirstProcess())){
					alreadyInserted = true;
					break;
				}
			}
			if(!alreadyInserted){
				LinkedList<Process> newList = new LinkedList<Process>();
				// Scans every pair again and collects each second process paired with this first
				// one. For example, pairs (a1,r1), (a1,r2) and (a2,r1) give the nodes a1 : r1, r2
				// and a2 : r1.
				for(PairOfProcesses currentPair2: pairsOfProcesses){
					if(currentPair.getFirstProcess().equals(currentPair2.getFirstProcess())){
						newList.addLast(currentPair2.getSecondProcess());
					}
				}
				leftRelation.addLast(new SubsetNode(currentPair.getFirstProcess().getID(), null, newList));
			}
		}
		
		// Mirrors the pass above with the roles swapped, so the same pairs give r1 : a1, a2 and r2
		// : a1.
		for(PairOfProcesses currentPair: pairsOfProcesses){
			alreadyInserted = false;
			for(SubsetNode currentNode: rightRelation){
				if(currentNode.equals(currentPair.getSecondProcess())){
					alreadyInserted = true;
					break;
				}
			}
			if(!alreadyInserted){
				LinkedList<Process> newList = new LinkedList<Process>();
				for(PairOfProcesses currentPair2: pairsOfProcesses){
					if(currentPair.getSecondProcess().equals(currentPair2.getSecondProcess())){
						newList.addLast(currentPair2.getFirstProcess());
					}
				}
				rightRelation.addLast(new SubsetNode(currentPair.getSecondProcess().getID(), null, newList));
			}
		}
		
		// HashSet iteration order is not fixed, so sorting both the keys and each member list
		// makes the same relation always print in the same order.
		Collections.sort(leftRelation);
		Collections.sort(rightRelation);
		
        for (SubsetNode currentNode : leftRelation){
            Collections.sort(currentNode.getProcesses());
        }
        for (SubsetNode currentNode : rightRelation){
            Collections.sort(currentNode.getProcesses());
        }
	}
	
	public String getRelation() {
		// Output is a header, then one CRLF-terminated line per node in the form "key : member,
		// member" for each list.
		String output = "Relation: "+"\r\n";	
		
		//LeftRelation
		
		output = output + "refinementProcesses: "+"\r\n";
		
        for (SubsetNode currentNode : leftRelation)
        {
            output = output + currentNode.getExtendedName() + " : ";
            for (int i = 0; i < currentNode.getProcesses().size(); i++)
            {
                output = output + currentNode.getProcesses().get(i).getExtendedName();
                // A comma goes only between members, never after the last one.
                if (i != currentNode.getProcesses().size() - 1)
                {
                    output = output + ", ";
                }
            }

            output = output + "\r\n";
        }
        
        //RightRelation
		
		output = output + "abstractionProcesses: "+"\r\n";

        for (SubsetNode currentNode : rightRelation)
        {
            output = output + currentNode.getExtendedName() + " : ";
            for (int i = 0; i < currentNode.getProcesses().size(); i++)
            {
                output = output + currentNode.getProcesses().get(i).getExtendedName();
                if (i != currentNode.getProcesses().size() - 1)
                {
                    output = output + ", ";
                }
            }

            output = output + "\r\n";
        }

		
		return output;
	}
}
