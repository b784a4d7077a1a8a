package gui;

import com.mxgraph.model.mxCell;

import dataStructure.DisjunctiveTransition;

/**
 * Ties a disjunctive transition to the fork node that draws it.
 */
public class GDisjunctiveTransition 
{
	private DisjunctiveTransition disjunctiveTransition;
	private mxCell node;
	
	public GDisjunctiveTransition(DisjunctiveTransition disjunctiveTransition, mxCell node)
	{
		this.disjunctiveTransition = disjunctiveTransition;
		this.node = node;
	}
	
	public DisjunctiveTransition getDisjunctiveTransition()
	{
		return disjunctiveTransition;
	}
	
	public mxCell getNode()
	{
		return node;
	}
}
