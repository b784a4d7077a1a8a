package gui;

import algorithms.MTSGenerator;

import dataStructure.DMTS;
import dataStructure.MTS;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * User interface. Holds two GUIS (leftGUI & rightGUI), offers the possibilities to close the gui/open a single gui, insert a DrawPanel to both/one of the GUIs and the execution of algorithms.
 */
public class MainWindow extends JApplet{
	/**Counts the number of MTS it has already created. Is used as an identifier.**/
	private int mtsCounter;
	/**Left gui**/
	protected GUI leftMainPanel;
	/**Right gui**/
	protected GUI rightMainPanel;
	/**Holds all the MTSs that are created with/by the program, including imported ones.**/
	private LinkedList<MTS> createdMTSs = new LinkedList<MTS>();
	/**Holds the opened MTSs.**/
	private LinkedList<MTS> openedMTSs = new LinkedList<MTS>();

	/**
	 * Starts the program in a window of its own, doing the part of an applet host.
	 * @param args not used
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Proofs and algorithms");
		MainWindow mainWindow = new MainWindow();
		frame.add(mainWindow);
		mainWindow.init();
		mainWindow.start();
		frame.setSize(1200, 800);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * Inits the program
	 */
	public void init() {
		new MainWindow();
	}
	
	/**
	 * Constructs a mainWindow-object
	 */
	public MainWindow() {
		// Starts at 1, so the first imported MTS is named "Imported MTS 1".
		mtsCounter=1;
		buildGUI();
	}
	
	/**
	 * Builds the mainWindow-object and adds the components to it
	 */
	private void buildGUI() {
		JOptionPane.setDefaultLocale(Locale.ENGLISH);//get english dialogue
		
		buildMenu(this);
		buildMainPanels();
		buildExamples(); //see the Examples - class

		// switchToSingleGUI reads rightMainPanel, so it must run after buildMainPanels; it removes
		// the right GUI, so the program starts in single view with an empty left GUI.
		leftMainPanel.setVisible(true);
		switchToSingleGUI();
		leftMainPanel.setCurrentComponent(null);
		setVisible(true);
	}//END buildGUI
	
	/**
	 * Creates the two gui's that constitute the user interface.
	 */
	private void buildMainPanels() {
		leftMainPanel = new GUI(this, true);
		add("West", leftMainPanel);
		rightMainPanel = new GUI(this, false);
		add("East", rightMainPanel);
	}
	
	/**
	 * Builds some MTSs.
	 */
	private void buildExamples() {
		createdMTSs.addLast(Examples.buildVM1Example());
		createdMTSs.addLast(Examples.buildVM2Example());
		createdMTSs.addLast(Examples.buildVMCExample());
		createdMTSs.addLast(Examples.buildFigure3aExample());
		createdMTSs.addLast(Examples.buildFigure3bExample());
		createdMTSs.addLast(Examples.buildFigure5Example());
		createdMTSs.addLast(Examples.buildSampleDMTS());
		// Each random MTS is named after the numeric arguments passed with it.
		createdMTSs.addLast(MTSGenerator.generateMTS("Random 5, 10, 2",5,10, 2));
		createdMTSs.addLast(MTSGenerator.generateMTS("Random 10, 15, 3",10,15, 3));
		createdMTSs.addLast(MTSGenerator.generateMTS("Random 25, 50, 4",25,50, 4));
		createdMTSs.addLast(MTSGenerator.generateMTS("Random 100, 500, 5",100,500, 5));
	}

	/**
	 * Builds the graphical menu for the executing of different algorithms on given MTSs.
	 * Only offers the possibility to execute the algorithm if the to specified MTSs really exist.
	 * @param mainWindow user interface
	 */
	private void buildMenu(final MainWindow mainWindow) {
		JMenuBar menuBar = new JMenuBar();
		JMenu algorithmsMenu = new JMenu("Current MTSs");
		menuBar.add(algorithmsMenu);
		Action computeMR = new AbstractAction("Compute Modal Refinement") {
			/**
			 * The modal refinement can only be checked in double GUI view, and only if the contents of the
			 * 2 GUIs are both MTSs/dMTSs.
			 */
			public void actionPerformed(ActionEvent e) {
				// Only leftMainPanel holds the view flag, and rightMainPanel is null in single
				// view, so this check has to come before any use of the right GUI.
				if(leftMainPanel.isSingleGUI) {
					JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!", "Error", JOptionPane.WARNING_MESSAGE);
				} else {
					// If either GUI does not show a DrawPanel, nothing happens and no message is
					// shown.
					if(leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
						MTS mts1 = ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS();
						MTS mts2 = ((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS();
						// Refused when either side is a DMTS that reports itself disjunctive; a
						// plain MTS always passes.
						if(!(mts1 instanceof DMTS && ((DMTS)mts1).isDisjunctive() || mts2 instanceof DMTS && ((DMTS)mts2).isDisjunctive())) {
							showAlgorithmPanel("<html>≤<sub>m</sub></html>", ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS(),((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS());
						} else {
							showDisjunctiveException();
						}
					}
				}
			}
		};
		algorithmsMenu.add(computeMR);

		Action computeTR = new AbstractAction("Compute Thorough Refinement") {
			public void actionPerformed(ActionEvent e) {
				if(leftMainPanel.isSingleGUI) {
					JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!", "Error", JOptionPane.WARNING_MESSAGE);
				} else {
					if(leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
						MTS mts1 = ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS();
						MTS mts2 = ((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS();
						if(!(mts1 instanceof DMTS && ((DMTS)mts1).isDisjunctive() || mts2 instanceof DMTS && ((DMTS)mts2).isDisjunctive())) {
							showAlgorithmPanel("<html>≤<sub>t</sub></html>", mts1, mts2);
						} else {
							showDisjunctiveException();
						}
					}
				}
			}
		};
		algorithmsMenu.add(computeTR);
		
		Action computeComposition = new AbstractAction("Compute Composition") {
			public void actionPerformed(ActionEvent e) {
				if(leftMainPanel.isSingleGUI) {
					JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!", "Error", JOptionPane.WARNING_MESSAGE);
				} else {
					if(leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
						MTS mts1 = ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS();
						MTS mts2 = ((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS();
						if(!(mts1 instanceof DMTS && ((DMTS)mts1).isDisjunctive() || mts2 instanceof DMTS && ((DMTS)mts2).isDisjunctive())) {
							showAlgorithmPanel("||", ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS(),((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS());
						} else {
							showDisjunctiveException();
						}
					}
				}
			}
		};
		algorithmsMenu.add(computeComposition);
		
		Action dCI = new AbstractAction("Compute Common Implementation for dMTS") {
			public void actionPerformed(ActionEvent e) {
				if(leftMainPanel.isSingleGUI) {
					JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!", "Error", JOptionPane.WARNING_MESSAGE);
				} else {
					if(leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
						MTS mts1 = ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS();
						MTS mts2 = ((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS();
						if(!(mts1 instanceof DMTS && ((DMTS)mts1).isDisjunctive() || mts2 instanceof DMTS && ((DMTS)mts2).isDisjunctive())) {
							// The common implementation also needs both MTSs to be deterministic.
							if((((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS()).isDeterministic() && ((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS().isDeterministic())
								showAlgorithmPanel("∩", ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS(),((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS());
							else 
								JOptionPane.showMessageDialog(null, "At least one of the MTS not deterministic! The algorithm only works for deterministic MTS!", "Error", JOptionPane.WARNING_MESSAGE);
						} else {
							showDisjunctiveException();
						}
					}
				}
			}
		};
		algorithmsMenu.add(dCI);

		Action conjunction = new AbstractAction("Compute Conjunction for DMTS") {
			public void actionPerformed(ActionEvent e) {
				if(leftMainPanel.isSingleGUI) {
					JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!", "Error", JOptionPane.WARNING_MESSAGE);
				} else {
					if(leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
						// Conjunction and maxCI have no disjunctive check, so disjunctive DMTSs
						// are passed on.
						showAlgorithmPanel("˄", ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS(),((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS());
					}
				}
			}
		};
		algorithmsMenu.add(conjunction);

		Action maxCI = new AbstractAction("Compute maxCI for DMTS") {
			public void actionPerformed(ActionEvent e) {
				if(leftMainPanel.isSingleGUI) {
					JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!", "Error", JOptionPane.WARNING_MESSAGE);
				} else {
					if(leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
						showAlgorithmPanel("<maxCI>", ((DrawPanel)leftMainPanel.getCurrentComponent()).getMTS(),((DrawPanel)rightMainPanel.getCurrentComponent()).getMTS());
					}
				}
			}
		};
		algorithmsMenu.add(maxCI);
		
	    JMenu viewMenu = new JMenu("View");
	    Action view = new AbstractAction("Switch between single / double gui") {
			public void actionPerformed(ActionEvent e) {
				if(leftMainPanel.isSingleGUI) {
					switchToDoubleGUI();
				} else {
					switchToSingleGUI();
				}
			}
	    };
	    viewMenu.add(view);
	    menuBar.add(viewMenu);

		setJMenuBar(menuBar);
	}//END buildMenu

	/**
	 * Lets the user select a mts out of those in createdMTSs using a JOptionPane and returns the selected MTS
	 * @param jOptionPaneText title of the JOptionPane
	 * @return the selected MTS
	 */
	public MTS selectMTS(String jOptionPaneText) {
		// Needs at least one created MTS, because the last entry, the most recently added one, is
		// preselected. Cancel gives null and no name matches; with duplicate names the first match
		// is returned.
		String[] selectionValues = new String[createdMTSs.size()];//The string-array for the JOptionPane
		for (int i = 0;i<createdMTSs.size();i++) {
			selectionValues[i] = createdMTSs.get(i).getName();
		}
		String selectedValue = (String)JOptionPane.showInputDialog(null, "", jOptionPaneText, JOptionPane.PLAIN_MESSAGE, null, selectionValues, selectionValues[selectionValues.length-1]);//Let the user choose a mts
		for(MTS mts : createdMTSs) {
			if(mts.getName().equals(selectedValue))
				return mts;
		}
		return null;
	}

	/**
	 * Lets the user select a process of the given mts using a JOptionPane and returns the selected process
	 * @param mts MTS whose processes are offered
	 * @param jOptionPaneText title of the JOptionPane
	 * @return the selected process
	 */
	dataStructure.Process selectProcess(MTS mts, String jOptionPaneText) {
		String[] selectionValues = new String[mts.getProcesses().size()];//The string-array for the JOptionPane
		Iterator<dataStructure.Process> iter = mts.getProcesses().iterator();
		for (int i = 0;i<mts.getProcesses().size();i++) {
			dataStructure.Process p = iter.next();
			selectionValues[i] = p.getExtendedName();
		}
		// Sorting lists the names alphabetically, so the preselected last entry is the last name
		// in sort order, not the last process.
		Arrays.sort(selectionValues);
		String selectedValue = (String)JOptionPane.showInputDialog(null, "", jOptionPaneText, JOptionPane.PLAIN_MESSAGE, null, selectionValues, selectionValues[selectionValues.length-1]);//Let the user choose a process
		for(dataStructure.Process p : mts.getProcesses()) {
			if(p.getExtendedName().equals(selectedValue))
				return p;
		}
		return null;
	}


	/**
	 * @return the value of createdMTSs
	 */
	public LinkedList<MTS> getCreatedMTSs() {	
		return createdMTSs;
	}
	
	/**
	 * @return the value of openedMTSs
	 */
	public LinkedList<MTS> getOpenedMTSs() {
		return openedMTSs;
	}
	
	/**
	 * Adds an AlgorithmPanel to the leftMainPanel. Creates the panel and gives a title to the tab depending on the type of the algorithm
	 * @param type 	Modal refinement(≤m) = <html>≤<sub>m</sub></html>; Thorough refinement(≤t) = <html>≤<sub>t</sub></html>; Composition = ||; Common implementation (∩) = ∩; Conjunction (˄) = ˄; maxCI = <maxCI>
	 * @param mts1	MTS/DMTS
	 * @param mts2	MTS/DMTS
	 */
	private void showAlgorithmPanel(final String type, MTS mts1, MTS mts2) {
		// The type must equal one of the strings below exactly; any other value shows the panel
		// without adding a tab for it.
		leftMainPanel.setCurrentComponent(new AlgorithmPanel(type, mts1, mts2, this));
		if(type.equals("<html>≤<sub>m</sub></html>")) {
			leftMainPanel.tabbedPane.addCloseTab("Compute Modal Refinement", leftMainPanel.getCurrentComponent());
		} else if(type.equals("<html>≤<sub>t</sub></html>")) {
			leftMainPanel.tabbedPane.addCloseTab("Compute Thorough Refinement", leftMainPanel.getCurrentComponent());
		} else if(type.equals("||")) {
			leftMainPanel.tabbedPane.addCloseTab("Compute Composition", leftMainPanel.getCurrentComponent());
		} else if(type.equals("∩")) {
			leftMainPanel.tabbedPane.addCloseTab("Compute Common Implementation", leftMainPanel.getCurrentComponent());
		} else if(type.equals("˄")) {
			leftMainPanel.tabbedPane.addCloseTab("Compute Conjunction", leftMainPanel.getCurrentComponent());
		} else if(type.equals("<maxCI>")) {
			leftMainPanel.tabbedPane.addCloseTab("Compute MaxCI", leftMainPanel.getCurrentComponent());
		}
	}
	
	/**
	 * Displays an errormessage (Disjunctive MTS are not applicable for the algorithm)
	 */
	private void showDisjunctiveException() {
		JOptionPane.showMessageDialog(null, "At least one of the MTS is disjunctive! The algorithm only works for normal MTS!", "Error", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * @return a uniqueIdentifier
	 */
	public int getMTSCounter(){
		// Post-increment returns the current value and then advances it, e.g. 1 and then 2, so
		// each call uses up one number.
		return mtsCounter++;
	}
	
	/**
	 * Closes the rightMainPanel, keeps the contents in the leftMainPanel
	 */
	private void switchToSingleGUI() {
		leftMainPanel.isSingleGUI = true;
		// The right tabbed pane is kept before the field is set to null so its tabs can still be
		// moved to the left GUI.
		JCloseTabbedPane rightMainPanelTabbedPane = rightMainPanel.tabbedPane;
		remove(rightMainPanel);
		rightMainPanel = null;
		// Moving a tab removes it from the right pane, so the first tab is taken each time, which
		// keeps the tabs in their order; i counts the tabs still to be moved.
		for (int i = rightMainPanelTabbedPane.getTabCount() - 1; i >= 0; i--){
			leftMainPanel.tabbedPane.addCloseTab(rightMainPanelTabbedPane.getTitleAt(0), rightMainPanelTabbedPane.getComponentAt(0));
			if (i + 1 == rightMainPanelTabbedPane.getComponentCount()) {
				leftMainPanel.setCurrentComponent(leftMainPanel.getCurrentComponent());
			}
		}
		// Sets the current preferred size as fixed so the left GUI keeps its width after the
		// layout change.
		leftMainPanel.setPreferredSize(leftMainPanel.getPreferredSize());
		// Lays out the applet again after the right GUI was removed.
		validate();
	}
	
	/**
	 * Opens a rightMainPanel, keeps the contents in the leftMainPanel
	 */
	private void switchToDoubleGUI() {
		leftMainPanel.isSingleGUI = false;
		leftMainPanel.setPreferredSize(leftMainPanel.getPreferredSize());
		// A fresh, empty right GUI is created; tabs moved to the left earlier stay there.
		rightMainPanel = new GUI(this, false);
		rightMainPanel.setCurrentComponent(null);
		// The switch button is shown only when the left GUI has something to move.
		if(leftMainPanel.getCurrentComponent() != null) {
			leftMainPanel.switchTabButton.setVisible(true);
		}
		add("East", rightMainPanel);
		validate();
	}
}
