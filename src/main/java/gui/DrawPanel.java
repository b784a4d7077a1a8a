package gui;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxGraphLayout;
import com.mxgraph.layout.mxOrganicLayout;
import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraphView;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * This is the panel on which users can draw and manipulate Modal Transition Systems.
 */
public class DrawPanel extends mxGraphComponent {
    /** MainWindow of this application. */
    private MainWindow mainWindow;
    /** Reference to the GUI. */
    private GUI gui;
    
    /** The Modal Transition System which is graphically represented in this DrawPanel. */
    private DMTS mts;
    /** The view used to draw the Modal Transition System in this DrawPanel. */
    private mxGraphView view;

    /** Used for naming the Processes, starts at 0. */
    private int processCounter;
    /** Current layout for the graph. */
    private mxGraphLayout layout;
    /** Split layout type into circle and hierarchical and organic. */
    private int layoutType;
    /** Contains Disjunctive transitions which are not connected to a process. */
    private LinkedList<GDisjunctiveTransition> disjunctiveTransitions;

    /**
     * Initializes an empty DrawPanel. All elements of the Modal Transition System that is
     * provided as parameters will be drawn on this DrawPanel, the changes done on this DrawPanel will result in
     * changes of the Modal Transition System.
     * 
     * @param mainWindow The MainWindow of this application.
     * @param gui Reference to the GUI.
     * @param mts The Modal Transition System that will be drawn on this DrawPanel.
     */
    public DrawPanel(MainWindow mainWindow, GUI gui, DMTS mts) {
        // The component draws the graph owned by the DMTS, so edits made on this panel act on that
        // same graph object.
        super(mts.getGraph());
        this.mainWindow = mainWindow;
        this.mts = mts;
        this.gui = gui;
        
        initializeJGraph(); // initialize the JGraph.
        installListeners(); // install listeners for the DrawPanel.
    }

    /**
     * This method configures the jGraph to show the Modal Transition System. It uses a CircleLayout and the
     * ParallelEdgeLayout.
     */
    private void initializeJGraph() {
        // Holds forks created by double click that no process points to yet.
        // addMainDisjunctiveTransition moves a fork from here to the graph's own list once a
        // process is connected to it.
        disjunctiveTransitions = new LinkedList<GDisjunctiveTransition>();
    	
    	// With dangling edges disallowed, an edge has to end on a cell. The connect listener below
    	// still checks for a missing target.
    	mts.getGraph().setAllowDanglingEdges(false);
        // do not disconnect or clone edges on moving or cloning a process, the edge itself will be recreated later.
        mts.getGraph().setResetEdgesOnMove(false);
        // cells are not editable, this disables renaming them using mouse click.
        mts.getGraph().setCellsEditable(false);
        
        // default layout is the circleLayout
        layoutType = 1;
        // This is the starting point for new process IDs. addProcess skips IDs already in use, so
        // IDs already present in a loaded system are not reused.
        processCounter = 0;
        
        // apply the circleLayout.
        mts.getGraph().getModel().beginUpdate();
        // Both layouts run inside one model update, which endUpdate closes below, so the graph is
        // redrawn once with the final positions.
        layout = new mxCircleLayout(mts.getGraph());
        layout.execute(mts.getGraph().getDefaultParent());
        
        // we need the parallelEdgeLayout to draw multiple edges with same source and target parallel.
        layout = new mxParallelEdgeLayout(mts.getGraph(), 50);
        // This must run after the vertex layout, because it spaces edges between vertices that
        // have already been placed. 50 is the spacing passed for parallel edges.
        layout.execute(mts.getGraph().getDefaultParent());
        
        // we introduce a view and scale it a little, thus the lines of the transitions are wider and more
        // clearly visible.
        view = new mxGraphView(mts.getGraph());
        // Scale 2 and translate (60, 20) are what MTS.addProcess undoes when it turns mouse
        // coordinates into model coordinates.
        view.setScale(2.00);
        view.setTranslate(new mxPoint(60, 20));
        mts.getGraph().setView(view);
        mts.getGraph().getModel().endUpdate();
    }

    /**
     * This method installs the necessary listeners for the DrawPanel.
     */
    private void installListeners() {
        // connection of two Processes alters the Modal Transition System.
        getConnectionHandler().addListener("connect", new mxEventSource.mxIEventListener() {
            // The "cell" property is the edge the user just drew. A process node is recognised
            // through findProcess; any other vertex, such as a fork node, counts as "not a
            // process".
            @Override
            public void invoke(Object sender, mxEventObject evt) {
                // This is important for editing existing transitions and adding new ones. We need all of the adding
                // to be done on the mTS-data structure. Therefore we delete all the newly added or edited edges.
                
            	// check the source and target of the new edge:
            	// 
            	// target is process and source is process -> add a transition
            	// target is process and source is not process -> add or extend a DisjunctiveTransition and remove the edge
            	// target is not process and source is process -> add DisjunctiveTransition and remove the edge
            	// target is not process and source is not process -> delete the edge
            	
            	if(((mxCell) evt.getProperty("cell")).getTarget() != null) { // target is valid
            		
                	if(findProcess((mxCell) ((mxCell) evt.getProperty("cell")).getTarget()) != null) {  // target is a process
                		
                		if(findProcess((mxCell) ((mxCell) evt.getProperty("cell")).getSource()) != null) { // source is a process

                    		addTransition((mxCell) evt.getProperty("cell"));
                    		
                    	} else {

                    		// target is process and source is not process -> add a transition option.
                    		addDisjunctiveTransitionOption((mxCell) evt.getProperty("cell"));
                    		
                    	}
                		
                	} else { // target is not a process
                		
                		if(findProcess((mxCell) ((mxCell) evt.getProperty("cell")).getSource()) != null) { // source is a process

                			// target is not process and source is process -> add new disjunctive transition.
                			addMainDisjunctiveTransition((mxCell) evt.getProperty("cell"));
                    		
                    	} else {

                    		// target is not a process and source is not process -> delete the Edge.
                    		mts.getGraph().removeCells(new Object[] {evt.getProperty("cell")} );
                    		
                    	}
                		
                	}
            		
            	} else {
            		
            		// An edge that has a source but was dropped on empty space is removed again.
            		// If both ends are missing, nothing is done.
            		if(((mxCell) evt.getProperty("cell")).getSource() != null) {
                		
                		mts.getGraph().removeCells(new Object[] {evt.getProperty("cell")} );
            			
            		}
            	}
            }
        });
        
        getGraphControl().addMouseListener(new MouseAdapter() {
            
        	@Override
            public void mouseClicked(MouseEvent e) {
                
                // double click adds a process or a fork
                if(e.getClickCount() > 1) {
                    // Transition type 3 is fork mode, in which a double click creates a fork node
                    // instead of a process.
                    if(gui.getCurrentTransitionType() != 3) {
                        addProcess(e.getX(), e.getY());
                    } else {
                    	addFork(mts, e);
                    }
                }
                // This is not an else branch, so a right double click both adds a node and opens a
                // context menu.
                if(e.getButton() == MouseEvent.BUTTON3) {
                	
                    // open context menu
                    mxCell cell = (mxCell) getCellAt(e.getX(), e.getY());
                    if(cell != null) {
                    	
                        if(cell.isVertex()) {
                            // get the process behind this node.
                            dataStructure.Process selectedProcess = findProcess(cell);
                            // A vertex without a process is looked up only among forks already
                            // attached to a process. Forks still kept in disjunctiveTransitions
                            // get no menu.
                            if(selectedProcess == null) {
                            	
                            	// it is a transition, maybe?
                            	for(GDisjunctiveTransition gTransition : mts.getGraph().getDisjunctiveTransitions()) {
                            		if(gTransition.getNode() == cell) {
                            			showDisjunctiveTransitionContextMenu(gTransition, e.getX(), e.getY());
                            			break;
                            		}
                            	}
                            } else {
                                showProcessContextMenu(selectedProcess, e.getX(), e.getY());
                            }
                        }
                        
                        if(cell.isEdge()) {
                            // find the transition behind this edge
                            dataStructure.Process sourceProcess = findProcess((mxCell) cell.getSource());
                            Transition selectedTransition = null;
                            if(sourceProcess != null) {
                                // The edge is matched to a transition by its target node and
                                // action label. Must transitions are searched first, then may-only
                                // ones.
                                for(Transition transition : sourceProcess.getMustTransitions()) {
                                    if(cell.getTarget() == mts.getGraph().getGProcessForProcess(transition.getTarget()).getNode() && cell.getValue() == transition.getAction()) {
                                        selectedTransition = transition;
                                        break;
                                    }
                                }
                                if(selectedTransition == null) {
	                                for(Transition transition : sourceProcess.getMayOnlyTransitions()) {
	                                    if(cell.getTarget() == mts.getGraph().getGProcessForProcess(transition.getTarget()).getNode() && cell.getValue() == transition.getAction()) {
	                                        selectedTransition = transition;
	                                        break;
	                                    }
	                                }
                                }
                                // open new context menu if this edge represents a transition.
                                if(selectedTransition != null) {
                                    showEdgeContextMenu(sourceProcess, selectedTransition, e.getX(), e.getY());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Context menu for a fork that is attached to a process. Removing the fork deletes its edges,
     * its entry in every DProcess, its node and its entry in the graph's list.
     */
    private void showDisjunctiveTransitionContextMenu(final GDisjunctiveTransition gTransition, int x, int y) {
    	
    	JPopupMenu menu = new JPopupMenu();
        
        JMenuItem item = new JMenuItem("Remove Transition");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		
                // remove the JGraph edges
                mts.getGraph().removeCells(mts.getGraph().getEdges(gTransition.getNode(), null, true, true, true));
            	
                // remove the disjunctive transition from all processes
        		for(dataStructure.Process process : mts.getProcesses()) {
        			if(process instanceof DProcess) { // only dProcesses have disjunctive transitions.
	        			for(DisjunctiveTransition transition : ((DProcess) process).getDisjunctiveTransitions()) {
	        				// Matching is by ID, so every DProcess holding a disjunctive
	        				// transition with this ID loses it.
	        				if(transition.getID() == gTransition.getDisjunctiveTransition().getID()) {
	        					Collection<DisjunctiveTransition> transitions = ((DProcess) process).getDisjunctiveTransitions();
	        					transitions.remove(transition);
	        					((DProcess) process).setDisjunctiveTransitions(transitions);
	        				}
	        			}
        			}
        		}
        		
        		// remove the disjunctive transition from the graph
        		mts.getGraph().removeCells(new Object[] { gTransition.getNode() });
        		
        		// remove the transition
        		mts.getGraph().getDisjunctiveTransitions().remove(gTransition);
        	}
        });
        menu.add(item);
        
        menu.show(this, x, y);
    }
    
    /**
     * Shows a context menu for Processes. It allows to add a self-transition of type MAY or MUST with a given action
     * name to this Process. Also the Process can be removed or renamed using this context menu.
     * 
     * @param process The Process for which this context menu will be shown.
     * @param x The x-coordinate at which the menu will be shown, this should be the x-coordinate of the mouse click.
     * @param y The y-coordinate at which the menu will be shown, this should be the y-coordinate of the mouse click.
     */
    private void showProcessContextMenu(final dataStructure.Process process, int x, int y) {
        JPopupMenu menu = new JPopupMenu();
        
        JMenuItem item = new JMenuItem("Add Self-Transition");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancelling the dialog returns null and adds nothing.
                String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
                if(action != null) {
                    // Any transition type other than 1 (MAY), fork mode 3 included, adds a MUST
                    // self-transition.
                    if(gui.getCurrentTransitionType() != 1) {
                        process.addMustTransition(new Transition(action, process));
                    } else {
                        process.addMayTransition(new Transition(action, process));
                    }
                }
            }
        });
        menu.add(item);
        
        item = new JMenuItem("Remove Process");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mts.removeProcess(process);
            }
        });
        menu.add(item);
        
        item = new JMenuItem("Rename Process");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = JOptionPane.showInputDialog("Please insert a name for this process:");
                if(name != null) {
                    process.setName(name);
                    // now we have to redraw the DrawPanel
                    mts.getGraph().getGProcessForProcess(process).getNode().setValue(process.getExtendedName());
                    // just by repainting it won't work, we have to reset the view.
                    mts.getGraph().setSelectionCell(null);
                    mts.getGraph().setView(view);
                }
            }
        });
        menu.add(item);
        
        menu.show(this, x, y);
    }

    /**
     * Shows a simple context menu which allows users to remove a transition. This context menu is meant for transitions
     * which have been drawn on this DrawPanel.
     * 
     * @param sourceProcess The Process from where the Transition starts.
     * @param transition The Transition for which this context menu will be shown.
     * @param x The x-coordinate at which the menu will be shown, this should be the x-coordinate of the mouse click.
     * @param y The y-coordinate at which the menu will be shown, this should be the y-coordinate of the mouse click.
     */
    private void showEdgeContextMenu(final dataStructure.Process sourceProcess, final Transition transition, int x, int y) {
        JPopupMenu menu = new JPopupMenu();
        
        JMenuItem item = new JMenuItem("Remove Transition");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the source Process is asked to remove the transition; this menu never
                // touches the edge cell itself.
                sourceProcess.removeTransition(transition);
            }
        });
        menu.add(item);
        
        menu.show(this, x, y);
    }

    /**
     * This method will find the Process behind the given mxCell which represents the node of the Process in the
     * DrawPanel. If there is no Process for it's node, it will return null.
     * 
     * @param cell The mxCell which represents the node in the jGraph in the DrawPanel.
     * @return The Process which is represented by the mxCell, null if there is none, this can happen if its a
     *     transition.
     */
    private dataStructure.Process findProcess(mxCell cell) {
        // get the process behind this node.
        for(GProcess process : mts.getGraph().getProcesses()) {
            // Matching is by node identity, so only the exact mxCell of a GProcess is found. Fork
            // nodes and edges give null.
            if(process.getNode() == cell) return mts.getProcess(process.getProcess().getID());
        }
        return null;
    }
    
    /**
     * Inserts a new Process into the Modal Transition System that this DrawPanel is drawing, a ProcessNode for the
     * DrawPanel will be created and inserted into it aswell.
     * 
     * @param x The x-component of the mouseclick when the Process was added, this will be the initial position of the
     * Process on the DrawPanel.
     * @param y The y-component of the mouseclick when the Process was added, this will be the initial position of the
     * Process on the DrawPanel.
     */
    private void addProcess(int x, int y) {
    	// we assign the next free id, so no process will have the same id.
    	while(mts.getProcess(processCounter) != null) {
    		// For example, with IDs 0 and 1 taken and the counter at 0, the loop stops at 2, the
    		// process gets ID 2, and the counter ends at 3.
    		processCounter++;
    	}
        // create a new Process with this ID.
        dataStructure.Process process = new dataStructure.Process(processCounter, mts);
        // add the process to the MTS and DrawPanel, thus draw it. MTS.addProcess undoes scale 2 and
        // translate (60, 20), so the point is handed on as that view would see it.
        mts.addProcess(process, (int) ((x / view.getScale() - view.getTranslate().getX() + 60) * 2),
                (int) ((y / view.getScale() - view.getTranslate().getY() + 20) * 2));
        processCounter++;
    }

    /**
     * Inserts a new Fork into the Modal Transition System and Drawpanel this DrawPanel is drawing,
     * a Fork will be created and inserted into it and the mts as well.
     * 
     * @param mts The ModalTransitionSystem this Fork will be inserted and created for.
     * @param e The MouseEvent holding the coordinates where this Fork was created.
     */
    private void addFork(DMTS mts, MouseEvent e) {
    	
        // Create a basic vertex
        mxCell node = (mxCell) mts.getGraph().insertVertex(
                mts.getGraph().getDefaultParent(), null, "",
                e.getX() / view.getScale() - view.getTranslate().getX() - 2,
                e.getY() / view.getScale() - view.getTranslate().getY() - 2, 5, 5, "ellipse");	
    	
        // create a new DisjunctiveTransition
    	GDisjunctiveTransition disjunctiveTransition = new GDisjunctiveTransition(new DisjunctiveTransition(mts,
    			new LinkedList<Transition>()), node);
    	// The node above was placed at the click. Model x = screen x / scale - translate x, and a
    	// further 2 centres the 5x5 node, so with scale 2 and translate (60, 20) a click at
    	// (300, 200) gives (88, 78). Until a process is connected to it, the fork lives only in this
    	// panel's list, with an empty option list.
    	disjunctiveTransitions.add(disjunctiveTransition);
    	
    }

    /**
     * Handles an edge from a process to a fork. The drawn edge is replaced by a green one, and the
     * fork's disjunctive transition is added to the source process.
     */
    private void addMainDisjunctiveTransition(mxCell edge) {
    	// remove the edge from the graph
		mts.getGraph().removeCells(new Object[] { edge });
    	
		// get source and target
		dataStructure.Process sourceProcess = null;
		GDisjunctiveTransition target = null;
		
        for(dataStructure.Process process : mts.getProcesses()) {
        	if(mts.getGraph().getGProcessForProcess(process).getNode() == edge.getSource()) {
        		sourceProcess = process;
        		break;
        	}
        }
        
        // Only unattached forks are searched. An edge from a process to a fork that is already
        // attached has been removed above, and nothing else happens.
        for(GDisjunctiveTransition gTransition : disjunctiveTransitions) {
        	if(gTransition.getNode() == edge.getTarget()) {
        		target = gTransition;
        		break;
        	}
        }
        
		if(target != null) {
			
			DProcess newSourceProcess;
			if(sourceProcess instanceof DProcess) {
				newSourceProcess = (DProcess) sourceProcess;
			} else {
				// A plain Process cannot hold disjunctive transitions, so the MTS first turns it
				// into a DProcess.
				newSourceProcess = mts.extendProcess(sourceProcess.getID());
			}
			
			// add the removed DisjunctiveTransition
			LinkedList<DisjunctiveTransition> dTransitions = new LinkedList<DisjunctiveTransition>(newSourceProcess.getDisjunctiveTransitions());
			dTransitions.add(target.getDisjunctiveTransition());
			newSourceProcess.setDisjunctiveTransitions(dTransitions);
			
			// The fork moves from this panel's list to the graph's list. From then on it counts as
			// attached, which gives it a context menu and lets edges leaving it become options.
			mts.getGraph().addDisjunctiveTransition(target);
			disjunctiveTransitions.remove(target);
            // The green stroke #008000 marks edges that belong to disjunctive transitions.
            mts.getGraph().insertEdge(mts.getGraph().getDefaultParent(), null, "",
                    edge.getSource(), target.getNode(), "strokeColor=#008000");
		}
	}
    
    /**
     * This method adds a Transition option leading from a DisjunctiveTransition to a Process.
     * 
     * @param edge The mxCell which represents the edge in the jGraph in the DrawPanel, this is used to get the 
     *     source DisjunctiveTransition and target process of this edge
     */
    private void addDisjunctiveTransitionOption(mxCell edge) {
    	
    	// remove the edge from the graph
		mts.getGraph().removeCells(new Object[] { edge });
    	
		// get source and target
		dataStructure.Process targetProcess = null;
		// Handles an edge from a fork to a process, which adds that process as an option of the
		// fork's disjunctive transition.
		GDisjunctiveTransition source = null;
		
        for(dataStructure.Process process : mts.getProcesses()) {
        	if(mts.getGraph().getGProcessForProcess(process).getNode() == edge.getTarget()) {
        		targetProcess = process;
        		break;
        	}
        }
        
        // Attached forks are searched first. Their options are stored in the DProcess that owns
        // the disjunctive transition.
        for(GDisjunctiveTransition gTransition : mts.getGraph().getDisjunctiveTransitions()) {
        	if(gTransition.getNode() == edge.getSource()) {
        		source = gTransition;
        		break;
        	}
        }
        
		if(source != null) {
			
			for(dataStructure.Process process : mts.getProcesses()) {
	        	if(process instanceof DProcess) {
					for(DisjunctiveTransition disjunctiveTransition : ((DProcess) process).getDisjunctiveTransitions()) {
						// Matching is by ID, and each match prompts for its own action.
						if(disjunctiveTransition.getID() == source.getDisjunctiveTransition().getID()) {
				            String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
				            if(action != null) {
				            	
				            	// check if this action already exists
				            	boolean alreadyInserted = false;
				            	for(Transition transition : disjunctiveTransition.getTransitions()) {
				            		// An option with the same target and action already exists, so
				            		// the new one is skipped and no edge is drawn.
				            		if(transition.getTarget().equals(targetProcess) && transition.getAction().equals(action)) {
				            			alreadyInserted = true;
				            			break;
				            		}
				            	}
				            	
				            	if(!alreadyInserted) {
					        		// create a transition object
					        		Transition t = new Transition(action, targetProcess);
					        		// Options are always stored as MAY transitions.
					        		t.setType(TypeOfTransition.MAY);
					        		
					        		// remove the same transition from mayOnly transitions
					        		if(process.getMayOnlyTransitions().contains(t)) {
					        			process.removeTransition(t);
					        		}
					        		
					        		// add the transition to the disjunctiveTransition
					        		Collection<Transition> newTransitions = disjunctiveTransition.getTransitions();
					        		newTransitions.add(t);
					        		disjunctiveTransition.setTransitions(newTransitions);
					        		
					        		mts.getGraph().insertEdge(mts.getGraph().getDefaultParent(), null, action,
					                        source.getNode(), edge.getTarget(), "strokeColor=#008000");
	                    			// This break leaves only the inner loop over disjunctive
	                    			// transitions; the outer loop over processes goes on.
	                    			break;
				            	}
				            }
						}
					}
	        	}
			}
		} else {
			// For an unattached fork, the option is stored only in the fork's own disjunctive
			// transition. No type is set and no edge is inserted on this path.
			for(GDisjunctiveTransition gTransition : disjunctiveTransitions) {
	        	if(gTransition.getNode() == edge.getSource()) {
	        		source = gTransition;
	        		break;
	        	}
	        }
            String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
            if(action != null) {
        		// create a transition object
        		Transition t = new Transition(action, targetProcess);
        		// add the transition to the disjunctiveTransition
        		Collection<Transition> newTransitions = source.getDisjunctiveTransition().getTransitions();
        		newTransitions.add(t);
        		source.getDisjunctiveTransition().setTransitions(newTransitions);
            }
		}
    }


    /**
     * This method allows to add an Transition of the type MAY or MUST between two Processes.
     * 
     * @param edge The mxCell which represents the edge in the jGraph in the DrawPanel, this is used to get the 
     *     source and target process of this edge
     */
    private void addTransition(mxCell edge) {
    	// remove the edge, so it won't be redrawn by the Listener and we can handle
    	// the new edge directly by our code
    	mts.getGraph().removeCells(new Object[] { edge } );
        // get the source and target process from these edges.
        dataStructure.Process sourceProcess = null;
        dataStructure.Process targetProcess = null;
        // Both lookups go by node identity. The connect listener calls this only when both ends
        // are process nodes.
        for(dataStructure.Process process : mts.getProcesses()) {
            if(mts.getGraph().getGProcessForProcess(process).getNode() 
                    == edge.getSource()) {
                sourceProcess = process;
                break;
            }
        }
        for(dataStructure.Process process : mts.getProcesses()) {
            if(mts.getGraph().getGProcessForProcess(process).getNode() 
                    == edge.getTarget()) {
                targetProcess = process;
                break;
            }
        }
        // create the transition.
        String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
        // On cancel the drawn edge is already gone and no transition is made.
        if(action != null) {
            // Type 1 means MAY; every other type value gives MUST.
            if(gui.getCurrentTransitionType() != 1) {
                // create a MUST transition.
                sourceProcess.addMustTransition(new Transition(action, targetProcess));
            } else {
                // create a MAY transition.
                sourceProcess.addMayTransition(new Transition(action, targetProcess));
            }
        }
    }
    
    /**
     * Returns the Modal Transition System that this DrawPanel is drawing.
     * 
     * @return The Modal Transition System that is drawn on this DrawPanel.
     */
    public MTS getMTS() {
        return mts;
    }
    
    /**
     * Switches the layout of the jGraph in this DrawPanel, we can choose between:
     * CircleLayout, HierarchicalLayout and OrganicLayout.
     */
    public void switchLayout() {
        // layoutType cycles 1 (circle), 2 (hierarchical), 3 (organic), then back to 1.
        mts.getGraph().getModel().beginUpdate();
        // The field holds the parallel-edge layout here, because every run ends by storing it, so
        // edges are re-spaced before the new vertex layout runs.
        layout.execute(mts.getGraph().getDefaultParent());
        // set the new layout.
        if(layoutType == 1) {
            layout = new mxHierarchicalLayout(mts.getGraph());
            layoutType = 2;
        } else if(layoutType == 2) {
            layout = new mxOrganicLayout(mts.getGraph());
            ((mxOrganicLayout) layout).setOptimizeEdgeLength(true);
            layoutType = 3;
        } else {
            layout = new mxCircleLayout(mts.getGraph());
            layoutType = 1;
        }
        layout.execute(mts.getGraph().getDefaultParent());
        // we need the parallelEdgeLayout to draw multiple edges with same source and target parallel.
        layout = new mxParallelEdgeLayout(mts.getGraph(), 50);
        layout.execute(mts.getGraph().getDefaultParent());

        // we introduce a view and scale it a little, thus the lines of the transitions are wider and more
        // clearly visible.
        view = new mxGraphView(mts.getGraph());
        view.setScale(2.00);
        // The organic layout gets no translate. The circle and hierarchical layouts keep (60, 20),
        // as in initializeJGraph.
        if(layoutType != 3) {
            view.setTranslate(new mxPoint(60, 20));
        }
        // The view field is replaced, so Rename Process and addFork use the view of this layout.
        mts.getGraph().setView(view);
        mts.getGraph().repaint();
        // Closes the update opened at the start, so all layout steps reach the view together.
        mts.getGraph().getModel().endUpdate();
    }
    
    @Override
    public Dimension getPreferredSize() {
        // The width is half the main window's width less 2 %, and integer division comes first: a
        // 1001 pixel window gives 500 * 0.98 = 490. The height is left as it is.
        return new Dimension((int) (mainWindow.getWidth() / 2 * 0.98), getHeight());
    }
}
