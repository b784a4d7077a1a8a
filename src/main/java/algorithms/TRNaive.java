package algorithms;

import dataStructure.DMTS;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Naive subset-based algorithm that tests whether a process is a transition-refinement of another.
 */
public class TRNaive extends TR 
{
	
	/** The subset nodes that are processed by the algorithm */
	private ArrayList<SubsetNode> nodesToProcess; 
	/** The Con-Set from the algorithm, kept by identity, since nodes of one process are equal by ID */
	private Set<SubsetNode> con;
	
	//Helper structures for the subset creation
	/** Set that helps for the creation of new sets in a subset-creation algorithm */
	private TrSet[] setsForSubsetCreation;
	/** Set that helps for the check if some subset is not included in the Con-Set */
	private LinkedList<TrSet> subSet;
	/** Set that helps for the check if some subset is not included in the Con-Set */
	private HashSet<TrSet[]> setsToCheck;

	/** List of abstraction processes */
	private ArrayList<Process> abstractionProcesses;
	
	/**
	 * Creates a new instance of this class that tests if some process is a transition-refinement of another.
	 * @param abstractionMTS MTS containing the processes on the abstraction side of the relation the algorithm computes
	 * @param refinementMTS MTS containing the processes on the refinement side of the relation the algorithm computes
	 */
	public TRNaive(MTS abstractionMTS, MTS refinementMTS) 
	{
		super(abstractionMTS, refinementMTS);
	}

	/**
	 * Executes the algorithm and returns whether or not the given refinementProcess is a transition-refinement of the given abstractionProcess.
	 * @param abstractionProcess the process in the abstraction-relation that should may be a transition-refinement of the refinementProcess
	 * @param refinementProcess  the process in the refinement-relation that should may be a transition-refinement of the abstractionProcess
	 * @return true, if the refinementProcess is a transition-refinement of the abstractionProcess; else false
	 */
	@Override
	public boolean computeTR(Process abstractionProcess, Process refinementProcess) 
	{
		// All working state is rebuilt on every call, so one instance can run computeTR
		// repeatedly.
		this.nodesToProcess = new ArrayList<SubsetNode>();
		
		this.con = Collections.newSetFromMap(new IdentityHashMap<SubsetNode, Boolean>());
		
		this.abstractionProcesses = new ArrayList<Process>();
		abstractionProcesses.addAll(this.abstractionMTS.getProcesses());
		
		// Builds one node per refinement process and per subset of the abstraction processes. A node
		// joins con when some implementation of its process is an implementation of none of its set.
		// For example, 3 refinement and 4 abstraction processes give 3 * 2^4 = 48 nodes.
		for(Process p : this.refinementMTS.getProcesses())
		{
			LinkedList<Process> processList = new LinkedList<Process>();
			subsetCreation(0, processList, p);
		}
		
		// Passes repeat until one adds nothing to con. Con only grows and the node set is finite,
		// so the loop ends.
		boolean unchanged = false;
		while(!unchanged)
		{
			unchanged = true;
			
			for(SubsetNode node : nodesToProcess)
			{
				
				if(!con.contains(node))
				{		
					// A node whose underlying set is empty joins con at once.
					if(node.getProcesses().size() == 0)
					{
						con.add(node);
						unchanged = false;
					}
	
					else
					{
						HashSet<String> actions = new HashSet<String>();
						actions.addAll(node.getAllOutgoingActions());
						actions.addAll(node.getOutgoingActions());

						ArrayList<TrSet> trSets = new ArrayList<TrSet>();
						
						for(String action : actions)
						{	
							// Each action yields two TrSets. One holds all processes of the set,
							// as a step on it can break any of them (disallowed). The other holds
							// the targets of their must transitions (unrealized).
							ArrayList<Process> disallowed = new ArrayList<Process>(node.getProcesses());
							
							ArrayList<Process> unrealized = new ArrayList<Process>();
							
							for(Process process : node.getProcesses())
							{
								for(Transition transition : process.getMustTransitions(action))
									unrealized.add(transition.getTarget());
							}
							
							trSets.add(new TrSet(action, true, disallowed));
							trSets.add(new TrSet(action, false, unrealized));
						}
						
						this.setsForSubsetCreation = new TrSet[trSets.size()];
						int i = 0;
						for(TrSet currentSet : trSets)
						{
							setsForSubsetCreation[i] = currentSet;
							i++;
						}
													
						this.setsToCheck = new HashSet<TrSet[]>();
						subSet = new LinkedList<TrSet>();					
						addSetsToCheck(0, new TrSet[this.setsForSubsetCreation.length]);
						
						
						//Every must transition of the node has to be matched by a non-disallowed set in Con
						for(TrSet[] currentSet : setsToCheck) 
						{
							// In phase one, each must transition of the node needs a con node of
							// its target whose set equals the processes of the non-disallowed
							// TrSet with its action. A node without must transitions passes.
							boolean conditionHoldsForThisTransition = true;
							
							for(Transition transition : node.getMustTransitions())
							{
								conditionHoldsForThisTransition = false;
								
								transitionCheck:
								for(TrSet currentTRSet : currentSet)
								{
									if(currentTRSet.action.equals(transition.getAction()))
									{
										if(!currentTRSet.isDisallowed)
										{
											Iterator<SubsetNode> iterator = con.iterator();
											while(iterator.hasNext())
											{
												SubsetNode currentSubsetNode = iterator.next();
												if(currentSubsetNode.getID() == transition.getTarget().getID() && currentSubsetNode.isEqual(currentTRSet.processes))
												{
													conditionHoldsForThisTransition = true;
													break transitionCheck;
												}											
											}
										}									
									}
								}
								
								if(!conditionHoldsForThisTransition)
									break;
							}
							
							
							//Every disallowed process needs a may transition of the node leading into Con
							if(conditionHoldsForThisTransition)
							{
								// In phase two, for a disallowed process, a may transition of the
								// node needs a con node of its target whose set equals the may
								// targets of the process together with the unrealized sets of the
								// same action. With no disallowed process the phase passes.
								boolean possibilityFound = true;
								
								for(TrSet trSet: currentSet)
								{
									if(trSet.isDisallowed) //disallowed set
									{
										processCheck:
										for(Process currentProcess : trSet.processes)
										{
											// Each disallowed process needs a possibility of its own.
											possibilityFound = false;
											HashSet<Process> processes = new HashSet<Process>();
											
											for(Transition currentTransition : currentProcess.getMayTransitions(trSet.action))
												processes.add(currentTransition.getTarget());
											
											for(TrSet secondLevelTrSet: currentSet)
											{
												if(!secondLevelTrSet.isDisallowed && secondLevelTrSet.action == trSet.action)
													processes.addAll(secondLevelTrSet.processes);
											}
											
											LinkedList<Process> list = new LinkedList<Process>(processes);
											
											for(Transition transition : node.getMayTransitions(trSet.action))
											{
												for(SubsetNode currentSubsetNode : con)
												{
													if(currentSubsetNode.getID() == transition.getTarget().getID() && currentSubsetNode.isEqual(list))
														possibilityFound = true;
												}
											}
											if(!possibilityFound)
												break processCheck;
										}
									}
									if(!possibilityFound)
										break;
								}
								
								// Every process of the set has to be broken: it is in a chosen disallowed set, or
								// a must transition of it leads into the chosen unrealized set of its action.
								for(Process process : node.getProcesses())
								{
									boolean broken = false;
									for(TrSet trSet : currentSet)
									{
										if(trSet.isDisallowed && trSet.processes.contains(process))
											broken = true;
										for(Transition transition : process.getMustTransitions(trSet.action))
										{
											if(!trSet.isDisallowed && trSet.processes.contains(transition.getTarget()))
												broken = true;
										}
									}
									if(!broken)
										possibilityFound = false;
								}
								
								if(possibilityFound)
								{
									con.add(node);
									unchanged = false;
								}
							}
						}										
					}
				}
			}
		}
		
		// Returns false exactly when con holds the node of refinementProcess with the set
		// {abstractionProcess}, that is, some implementation of the one is none of the other.
		LinkedList<Process> finalList = new LinkedList<Process>();
		finalList.add(abstractionProcess);
		Iterator<SubsetNode> iterator = this.con.iterator();
		while(iterator.hasNext())
		{
			SubsetNode currentSubsetNode = iterator.next();
			if(currentSubsetNode.getID() == refinementProcess.getID() && currentSubsetNode.isEqual(finalList))
				return false;
		}
		return true;
	}
	
	
	/**
	 * Creates a subset node for the given process and every subset of the abstraction processes.
	 * @param index the actual position in the list of abstraction processes
	 * @param processList current possible set of processes
	 * @param process the process the node is created for
	 */
	private void subsetCreation(int index, LinkedList<Process> processList, Process process)
	{
		LinkedList<Process> processList2 = new LinkedList<Process>(processList);
		
		// At this leaf of the include/exclude recursion, processList is the finished subset. The
		// node takes the process's ID and copies its may-only and must transitions into a DMTS of
		// its own, so that the copies are not drawn into the graph of the process's MTS.
		if(index == abstractionProcesses.size())
		{
			SubsetNode newNode = new SubsetNode(process.getID(), new DMTS(process.getUnderlyingMTS().getName()), processList);
			
			
			for(Transition currentTransition : process.getMayOnlyTransitions())
				newNode.addMayTransition(currentTransition);
			
			for(Transition currentTransition : process.getMustTransitions())
				newNode.addMustTransition(currentTransition);
			
			nodesToProcess.add(newNode);
			
			return;
		}

		processList2.addLast(abstractionProcesses.get(index));
		
		// The first branch leaves out the abstraction process at index and the second includes it.
		// n abstraction processes give 2^n leaves, the first with the empty set.
		subsetCreation(index+1, processList, process);
		subsetCreation(index+1, processList2, process);
	}
	
	/**
	 * Creates all possible subsets of the processes of the TrSet at the given position and stores them in subSet.
	 * @param index the position of the TrSet in setsForSubsetCreation
	 * @param internalIndex the actual position in the processes of that TrSet
	 * @param processList current possible set of processes
	 */
	private void subsetCreation(int index, int internalIndex, ArrayList<Process> processList)
	{
		ArrayList<Process> processList2 = new ArrayList<Process>(processList);
		
		// Uses the same include/exclude scheme over one TrSet's processes. n processes add 2^n
		// TrSets to subSet, all with that TrSet's action and flag.
		if(internalIndex == setsForSubsetCreation[index].processes.size())
		{
			subSet.add(new TrSet(setsForSubsetCreation[index].action, setsForSubsetCreation[index].isDisallowed,processList));
			return;
		}

		processList2.add(setsForSubsetCreation[index].processes.get(internalIndex));
		
		subsetCreation(index, internalIndex+1, processList);
		subsetCreation(index, internalIndex+1, processList2);
	}
	
	/**
	 * Collects combinations of subsets, one for each TrSet from the given position on, into setsToCheck.
	 * @param index the position of the current TrSet
	 * @param list the subsets chosen so far
	 */
	private void addSetsToCheck(int index, TrSet[] list)
	{
		if(index < setsForSubsetCreation.length)
		{
			subsetCreation(index,0,new ArrayList<Process>());
			// The subsets of this TrSet are kept apart, because the recursion below fills subSet anew.
			LinkedList<TrSet> subsetsOfThisSet = subSet;
			
			for(int z = 0; z < subsetsOfThisSet.size(); z++)
			{
				TrSet[] newList = new TrSet[list.length];
				
				for(int t = 0; t < index; t++)
					newList[t] = list[t];
				
				newList[index] = new TrSet(subsetsOfThisSet.get(z).action, subsetsOfThisSet.get(z).isDisallowed, subsetsOfThisSet.get(z).processes);
												
				subSet = new LinkedList<TrSet>();
				
				addSetsToCheck(index+1, newList);
			}
		}

		else
			setsToCheck.add(list);
	}
}
