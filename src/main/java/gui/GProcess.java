package gui;

import com.mxgraph.model.mxCell;

import dataStructure.Process;

/**
 * Ties a process to the vertex cell that draws it.
 */
public class GProcess 
{
	private Process process;
	private mxCell node;
	
	public GProcess(Process process, mxCell node)
	{
		this.process = process;
		this.node = node;
	}
	
	public Process getProcess()
	{
		return process;
	}
	
	public mxCell getNode()
	{
		return node;
	}
}
