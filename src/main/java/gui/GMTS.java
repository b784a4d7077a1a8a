/*
 * Extends the JGraphX mxGraph to draw processes and transitions and keep each drawn cell tied to
 * its model object. Each process becomes a vertex recorded as a GProcess in a list, and every
 * later lookup (transition edges, removal, disjunctive branches) goes through that list, so
 * processes must be added before the transitions that touch them. Ordinary transitions become
 * labelled edges, dashed blue for MAY and solid red otherwise; a disjunctive transition becomes a
 * small ellipse vertex with green edges fanning out to its targets.
 */
package gui;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

public class GMTS extends mxGraph 
{
	// keep track of the processes
	private LinkedList<GProcess> processes;
	/**
	 * Disjunctive transitions, each paired with the ellipse vertex that draws it.
	 */
	private LinkedList<GDisjunctiveTransition> disjunctiveTransitions;
	
	public GMTS()
	{
		processes = new LinkedList<>();
		disjunctiveTransitions = new LinkedList<>();
	}
	
	public LinkedList<GProcess> getProcesses()
	{
		// Returns the list itself, so changes made by callers alter what later lookups see.
		return processes;
	}
	
	public Process getProcessForCell(mxCell cell)
	{
		for (GProcess p : processes)
		{
			// Matches by cell identity; the result is null for a cell that belongs to no process,
			// such as an edge or a disjunctive node.
			if (p.getNode() == cell)
				return p.getProcess();
		}
		return null;
	}

	public GProcess getGProcessForProcess(Process p)
	{
		for (GProcess gP : processes)
		{
			// Matches by ID rather than identity, so a different Process object with the same ID
			// finds the same entry; the first match in the list wins.
			if (gP.getProcess().getID() == p.getID())
				return gP;
		}
		return null;
	}

	public LinkedList<GDisjunctiveTransition> getDisjunctiveTransitions()
	{
		return disjunctiveTransitions;
	}

	public void addGProcess(Process process, int x, int y)
	{
		// Draws a 20 by 20 vertex labelled with the extended name at (x, y), then records the
		// pairing.
		mxCell node = (mxCell) insertVertex(getDefaultParent(), null, process.getExtendedName(), x, y, 20, 20);
		processes.add(new GProcess(process, node));
	}
	
	public void removeGProcess(Process process)
	{
		// Throws NullPointerException if the process was never added. The vertex and its entry in
		// processes are removed, so a later process with the same ID gets its own.
		GProcess gProcess = getGProcessForProcess(process);
		removeCells(new Object[] {gProcess.getNode()});
		processes.remove(gProcess);
	}
	
	public void addTransition(Process startProcess, Transition transition)
	{
		for (GProcess gP : processes)
		{
			// Start and target are matched with equals, unlike the ID match in
			// getGProcessForProcess; if several entries equal the target, the last one is used.
			if (gP.getProcess().equals(startProcess))
			{
				mxCell target = null;
				for (GProcess gQ : processes)
				{
					if (gQ.getProcess().equals(transition.getTarget()))
					{
						target = gQ.getNode();
					}
				}
				if (transition.getType() == TypeOfTransition.MAY)
					insertEdge(getDefaultParent(), null, transition.getAction(), gP.getNode(), target, "dashed=1;strokeColor=#0000ff");
				else 
					insertEdge(getDefaultParent(), null, transition.getAction(), gP.getNode(), target, "strokeColor=#ff0000");
			}
		}
	}

	public void removeTransition(Process startProcess, Transition transition)
	{
		for (GProcess gP : processes)
		{
			// The arguments ask for outgoing edges including self-loops, so a transition from a
			// process to itself can be found too.
			Object[] outgoingEdges = getEdges(gP.getNode(), null, false, true, true);
			for (Object edge : outgoingEdges)
			{
				// the transition is found
				if ((((mxCell)edge).getSource() == getGProcessForProcess(startProcess).getNode()) && 
					(((mxCell)edge).getTarget() == getGProcessForProcess(transition.getTarget()).getNode()) &&
					(((mxCell)edge).getValue().equals(transition.getAction())))
				{
					removeCells(new Object[] {edge});
					break;
				}
			}
		}
	}

	public void drawDisjunctiveTransition(DProcess startProcess, DisjunctiveTransition disjunctiveTransition, int x, int y)
	{
		// The 5 by 5 ellipse with an empty label is the branching point; it is registered the same
		// way addDisjunctiveTransition does it.
		mxCell disjunctiveNode = (mxCell) insertVertex(getDefaultParent(), null, "", x, y, 5, 5, "ellipse");
		getDisjunctiveTransitions().add(new GDisjunctiveTransition(disjunctiveTransition, disjunctiveNode));

		// add a connection from the start process to the disjunctive node
		insertEdge(getDefaultParent(), null, "", getGProcessForProcess(startProcess).getNode(), disjunctiveNode, "strokeColor=#008000");
		for (Transition t : disjunctiveTransition.getTransitions())
		{
			// now create an edge from the disjunctive node to the other process
			insertEdge(getDefaultParent(), null, t.getAction(), disjunctiveNode, getGProcessForProcess(t.getTarget()).getNode(), "strokeColor=#008000");
		}
	}

	public void addDisjunctiveTransition(GDisjunctiveTransition disjunct)
	{
		// Records an existing pairing without drawing anything, unlike drawDisjunctiveTransition.
		disjunctiveTransitions.add(disjunct);	
	}
}
